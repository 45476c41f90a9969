/*
 * JLabel-based list cell renderer that paints the selected row and the row under the mouse pointer
 * in the highlight colour. It registers itself for mouse motion on the list it receives and
 * records the hovered row index. Cell text comes from an optional delegate renderer, or from the
 * value's toString otherwise.
 */
package norrirex.shoppinglist;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

public class HoverCellRenderer extends JLabel
implements MouseMotionListener, ListCellRenderer {
  /**
   * -1 means no row is hovered; locationToIndex also returns -1 for an empty list.
   */
  int hoverIndex = -1;
  JList list;
  /**
   * When set, the delegate must return a JLabel, because its text is read through a cast.
   */
  ListCellRenderer delegate = null;

  public HoverCellRenderer(ListPopupMenu popup, JList list){
    super();
    this.owner = popup;
    setOpaque(true);
    this.list = list;
    list.addMouseMotionListener(this);
  }

  public void mouseMoved(MouseEvent e){
    int index = list.locationToIndex(e.getPoint());
    if(index != hoverIndex){
      hoverIndex = index;
    }
  }

  public void mouseDragged(MouseEvent e){
    int index = list.locationToIndex(e.getPoint());
    if(index != hoverIndex){
      hoverIndex = index;
    }
  }

  public Component getListCellRendererComponent(JList list, Object value,
  		int index, boolean isSelected, boolean cellHasFocus){
    if(delegate != null){
      setText(((JLabel)delegate.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus)).getText());
    } else{
      // Without a delegate, value must not be null.
      setText(value.toString());
    }
    // One label is reused for every row, so the background is reset on each call before the
    // highlight is applied.
    setBackground(Color.WHITE);
    if(isSelected || index == hoverIndex){
      setBackground(ShoppingList.HIGHLIGHT_COLOR);
    }
    return this;
  }
  
  private final ListPopupMenu owner;
}
