/*
 * Turns table selection changes into a date on the calendar table. It stores the selected cell and
 * sets the shared calendar to that day, then notifies date listeners. The calendar starts from the
 * displayed month and moves a month back or forward when the cell belongs to a neighbouring month.
 */
package norrirex.shoppinglist;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class CalendarSelectionListener
  implements ListSelectionListener
{
  private final CalendarTable table;
  
  public CalendarSelectionListener(CalendarTable table)
  {
    this.table = table;
  }
  
  public void valueChanged(ListSelectionEvent e)
  {
    int newRow = this.table.getSelectedRow();
    int newColumn = this.table.getSelectedColumn();
    // An empty selection clears both stored indexes and still fires a date change.
    if ((newRow == -1) || (newColumn == -1))
    {
      this.table.selectedRow = -1;
      this.table.selectedColumn = -1;
      this.table.fireDateChanged();
    }
    else if ((this.table.selectedRow != newRow) || (this.table.selectedColumn != newColumn))
    {
      // The stored indexes make a repeat event for the same cell do nothing except repaint.
      this.table.selectedRow = newRow;
      this.table.selectedColumn = newColumn;
      Object objValue = this.table.getModel().getValueAt(newRow, newColumn);
      // Cell values must be day numbers held as strings. Other content throws
      // NumberFormatException.
      int day = Integer.parseInt((String)objValue);
      
      this.table.calendar.setTimeInMillis(this.table.displayedMillis);
      // days in the first and last rows may belong to the neighbouring months
      if ((newRow == 0) && (day > 7)) {
        // Field 2 is Calendar.MONTH and field 5 is DAY_OF_MONTH. For example, row 0 showing 30
        // moves back one month, and row 4 showing 3 moves forward one month.
        this.table.calendar.set(2, this.table.calendar.get(2) - 1);
      } else if ((newRow > 2) && (day < 7)) {
        this.table.calendar.set(2, this.table.calendar.get(2) + 1);
      }
      this.table.calendar.set(5, day);
      this.table.fireDateChanged();
      this.table.requestFocus();
    }
    this.table.repaint();
  }
}
