package norrirex.shoppinglist;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Vector;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.text.DateFormatSymbols;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;

public class CalendarTable extends JTable {
	
	static DateFormat dateFormat = DateFormat.getDateInstance();
	Calendar calendar;
	public static String[] monthNames = FileUtils.split(Messages.getString("calendarMonths"), ',');
	
	protected Vector entries = new Vector();

	/** The cell last selected (CalendarSelectionListener), -1 when none. */
	int selectedRow = -1, selectedColumn = -1;

	/** The first day of the month shown. */
	long displayedMillis;

	/**
	 * A month as its weeks of day numbers (strings); days of the months before and after fill the
	 * first and last rows. Selecting a day sets the date and tells the change listeners.
	 */
	public CalendarTable() {
		calendar = Calendar.getInstance();
		String[] weekDays = new DateFormatSymbols().getShortWeekdays();
		Object[] header = new Object[7];
		for (int i = 0; i < 7; i++)
			header[i] = weekDays[(calendar.getFirstDayOfWeek() - 1 + i) % 7 + 1];
		setModel(new DefaultTableModel(header, 6) {
			public boolean isCellEditable(int row, int column) {
				return false;
			}
		});
		setCellSelectionEnabled(true);
		setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		getTableHeader().setReorderingAllowed(false);
		setDefaultRenderer(Object.class, new DayRenderer());
		CalendarSelectionListener listener = new CalendarSelectionListener(this);
		getSelectionModel().addListSelectionListener(listener);
		getColumnModel().getSelectionModel().addListSelectionListener(listener);
		showMonth(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH));
	}

	/** Shows the given month (0-based) of the year; the date stays as it is. */
	public void showMonth(int year, int month) {
		Calendar c = (Calendar) calendar.clone();
		c.clear();
		c.set(year, month, 1);
		displayedMillis = c.getTimeInMillis();
		int lead = (c.get(Calendar.DAY_OF_WEEK) - c.getFirstDayOfWeek() + 7) % 7;
		// only the weeks of the month, so the last row never holds a day past the 6th of the next
		int weeks = (lead + c.getActualMaximum(Calendar.DAY_OF_MONTH) + 6) / 7;
		((DefaultTableModel) getModel()).setRowCount(weeks);
		c.add(Calendar.DAY_OF_MONTH, -lead);
		for (int row = 0; row < weeks; row++)
			for (int col = 0; col < 7; col++) {
				getModel().setValueAt(String.valueOf(c.get(Calendar.DAY_OF_MONTH)), row, col);
				c.add(Calendar.DAY_OF_MONTH, 1);
			}
		selectedRow = -1;
		selectedColumn = -1;
		clearSelection();
		repaint();
	}

	/** Shows the month n months after (n &lt; 0: before) the one shown. */
	public void moveMonth(int n) {
		Calendar c = (Calendar) calendar.clone();
		c.setTimeInMillis(displayedMillis);
		c.add(Calendar.MONTH, n);
		showMonth(c.get(Calendar.YEAR), c.get(Calendar.MONTH));
	}

	/** The month and year shown, as "March 2026". */
	public String getDisplayedMonthTitle() {
		Calendar c = (Calendar) calendar.clone();
		c.setTimeInMillis(displayedMillis);
		return monthNames[c.get(Calendar.MONTH)] + " " + c.get(Calendar.YEAR);
	}

	/** Selects the cell of the given date, showing its month. */
	public void selectDate(Calendar date) {
		showMonth(date.get(Calendar.YEAR), date.get(Calendar.MONTH));
		for (int row = 0; row < getRowCount(); row++)
			for (int col = 0; col < 7; col++)
				if (toDateKey(dateAt(row, col)).equals(toDateKey(date))) {
					changeSelection(row, col, false, false);
					return;
				}
	}

	/** The date of a cell of the month shown. */
	public Calendar dateAt(int row, int column) {
		Calendar c = (Calendar) calendar.clone();
		c.setTimeInMillis(displayedMillis);
		int day = Integer.parseInt((String) getModel().getValueAt(row, column));
		if (row == 0 && day > 7)
			c.add(Calendar.MONTH, -1);
		else if (row > 2 && day < 7)
			c.add(Calendar.MONTH, 1);
		c.set(Calendar.DAY_OF_MONTH, day);
		return c;
	}

	/** Forgets the entries; addEntry marks the dates that have something planned. */
	public void clearEntries() {
		entries.clear();
		repaint();
	}

	public void setEntries(Vector newEntries) {
		entries.clear();
		for (int i = 0; i < newEntries.size(); i++)
			addEntry((CalendarEntry) newEntries.get(i));
		repaint();
	}

	/** The entry of the date key, or null. */
	public CalendarEntry getEntry(String dateKey) {
		for (int i = 0; i < entries.size(); i++)
			if (((CalendarEntry) entries.get(i)).getDateKey().equals(dateKey))
				return (CalendarEntry) entries.get(i);
		return null;
	}

	public void addChangeListener(ChangeListener l) {
		listenerList.add(ChangeListener.class, l);
	}

	public void removeChangeListener(ChangeListener l) {
		listenerList.remove(ChangeListener.class, l);
	}

	/** Tells the change listeners that the selected date changed (or that none is selected). */
	protected void fireDateChanged() {
		ChangeListener[] listeners = (ChangeListener[]) listenerList.getListeners(ChangeListener.class);
		ChangeEvent e = new ChangeEvent(this);
		for (int i = 0; i < listeners.length; i++)
			listeners[i].stateChanged(e);
	}

	/** Days of other months in grey, days with an entry in bold with the entry as tool tip. */
	class DayRenderer extends DefaultTableCellRenderer {
		public Component getTableCellRendererComponent(JTable table, Object value,
				boolean isSelected, boolean hasFocus, int row, int column) {
			super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
			setHorizontalAlignment(CENTER);
			int day = Integer.parseInt((String) value);
			boolean otherMonth = (row == 0 && day > 7) || (row > 2 && day < 7);
			if (!isSelected)
				setForeground(otherMonth ? Color.GRAY : table.getForeground());
			CalendarEntry entry = getEntry(toDateKey(dateAt(row, column)));
			setFont(entry != null ? getFont().deriveFont(Font.BOLD) : getFont().deriveFont(Font.PLAIN));
			setToolTipText(entry != null ? entry.getText() : null);
			return this;
		}
	}
	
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
