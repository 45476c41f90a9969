package norrirex.shoppinglist;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Vector;

import javax.swing.JTable;

public class CalendarTable extends JTable {
	
	static DateFormat dateFormat = DateFormat.getDateInstance();
	Calendar calendar;
	public static String[] monthNames = FileUtils.split(Messages.getString("calendarMonths"), ',');
	
	protected Vector entries;
	
	protected void addEntry(CalendarEntry pEntry){
		entries.add(pEntry);
	}
	
	public Date getDate(){
		return calendar.getTime();
	}
	public String getMonth(){
		// Calendar.MONTH is zero-based, hence the +1.
		return String.valueOf(calendar.get(Calendar.MONTH)+1);
	}
	
	public String getYear(){
		return String.valueOf(calendar.get(Calendar.YEAR));
	}
	
	public String getDay(){
		return String.valueOf(calendar.get(Calendar.DAY_OF_MONTH));
	}
	
	/**
	 * Builds a yyyyMMdd key with zero-padded month and day from the calendar's current date, not
	 * from the selected cell. Returns null when no cell is selected.
	 */
	public String getSelectedDateKey(){
		if (getSelectedRow() != -1 && getSelectedColumn() != -1){	
			String year = getYear();
			String month = getMonth();
			if (month.length() == 1)
				month = "0" + month;
			String day = getDay();
			if (day.length() == 1)
				day = "0" + day;
			return year + month +  day;
		}
		else return null;
	}
	
	/**
	 * Same yyyyMMdd format as getSelectedDateKey, so keys from both match and sort in date order
	 * as strings.
	 */
	public static String toDateKey(Calendar c){
		String year = String.valueOf(c.get(Calendar.YEAR));
		String month = String.valueOf(c.get(Calendar.MONTH)+1);
		if (month.length() == 1)
			month = "0" + month;
		String day = String.valueOf(c.get(Calendar.DAY_OF_MONTH));
		if (day.length() == 1)
			day = "0" + day;
		return year + month +  day;
	}

	/**
	 * Checks every cell, so it detects a selection that getSelectedRow alone would not.
	 */
	public boolean hasSelection() {
		for (int row = 0; row < getRowCount(); row++){
			for (int col = 0; col < getColumnCount(); col++){
				if (isCellSelected(row, col))
					return true;
			}
		}
		return false;
	}

}
