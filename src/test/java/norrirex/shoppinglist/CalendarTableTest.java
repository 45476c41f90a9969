package norrirex.shoppinglist;

import static org.junit.Assert.assertEquals;

import java.util.Calendar;

import org.junit.Test;

/**
 * A day chosen on the meal planner's calendar is a day of the month shown, or, in the first
 * and last rows, of the month before or after.
 */
public class CalendarTableTest {

	@Test
	public void aCellOfTheFirstRowPastTheSeventhIsInTheMonthBefore() {
		CalendarTable calendar = new CalendarTable();
		calendar.showMonth(2026, Calendar.APRIL);
		// April 2026 starts on a Wednesday: the first row begins with the last days of March.
		calendar.changeSelection(0, 0, false, false);
		assertEquals(Calendar.MARCH, calendar.calendar.get(Calendar.MONTH));
		calendar.changeSelection(4, 6, false, false);
		assertEquals(Calendar.MAY, calendar.calendar.get(Calendar.MONTH));
		calendar.changeSelection(2, 3, false, false);
		assertEquals(Calendar.APRIL, calendar.calendar.get(Calendar.MONTH));
	}
}
