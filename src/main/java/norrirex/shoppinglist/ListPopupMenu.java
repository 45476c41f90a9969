/*
 * Popup menu holding a scrollable single-selection JList, with a hover-aware model and renderer.
 * Registered ActionListeners are told about a choice when fireSelection is called. setItems loads
 * the entries and sizes the list to them.
 */
package norrirex.shoppinglist;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JList;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

public class ListPopupMenu extends JPopupMenu implements PopupMenuListener{
  JList list;
  HoverListModel listModel;
  HoverCellRenderer cellRenderer;
  
  Vector listeners;

  public ListPopupMenu() {
    list = new JList();
    listModel = new HoverListModel(this, list);
    list.setModel(listModel);

    list.addMouseListener(new PopupDismissListener(this));
    list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    cellRenderer = new HoverCellRenderer(this, list);
    list.setCellRenderer(cellRenderer);
    super.add(new JScrollPane(list));

    listeners = new Vector();
    addPopupMenuListener(this);
  }
  
  public void popupMenuCanceled(PopupMenuEvent e) {
  }

  public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
  }

  /**
   * Clears the selection on each opening, so the previous choice is not shown again.
   */
  public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
    list.clearSelection();
  }
  
  public void addSelectionListener(ActionListener listener) 
  {
    // A listener already present, by equals, is not added twice.
    if ( listeners.indexOf(listener) == -1 )
    {
      listeners.add(listener);
    }
  }

  public void fireSelection()
  {
    // The event id is the selected index and the command is the selected value's text, so a
    // selection must exist when this runs.
    ActionEvent event = new ActionEvent(this, list.getSelectedIndex(), list.getSelectedValue().toString());
    for (Iterator i = listeners.iterator(); i.hasNext();)
    {
      ActionListener listener = (ActionListener)i.next();
      listener.actionPerformed(event);
    }
  }

  public void removeAll()
  {
    // Acts on the list component only, so the scroll pane stays in the popup.
    list.removeAll();
  }

  public void setItems(Vector items)
  {
    listModel.setItems(items);
    // Visible rows match the item count up to 20. For example, 5 items show 5 rows, while 35 show
    // 20 and scroll.
    if (items.size() < 20)
    {
      list.setVisibleRowCount(items.size());
    }
    else
    {
      list.setVisibleRowCount(20);
    }
  }
}
