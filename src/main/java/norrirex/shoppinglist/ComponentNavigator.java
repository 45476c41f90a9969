/*
 * Tracks one component per row index and binds the Up and Down keys on each one. Up and down moves
 * are broadcast to every registered RowNavigator, and the focus can be sent to a row's component.
 * Components must be registered through bindKeys before focusComponent can reach them.
 */
package norrirex.shoppinglist;

import java.awt.event.KeyEvent;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.KeyStroke;

public class ComponentNavigator implements ItemModel {
  static final KeyStroke UP_KEY = KeyStroke.getKeyStroke(KeyEvent.VK_UP,0);
  static final KeyStroke DOWN_KEY = KeyStroke.getKeyStroke(KeyEvent.VK_DOWN,0);
  /**
   * Holds RowNavigator listeners, with no duplicates, in registration order.
   */
  Vector listeners;
  /**
   * Maps each Integer row index to its component. Binding the same index again replaces the
   * earlier component.
   */
  Hashtable components;

  public ComponentNavigator(){
    listeners = new Vector();
    components = new Hashtable();
  }

  public void addListener(RowNavigator listener) {
    if(!listeners.contains(listener))
      listeners.add(listener);
  }

  /**
   * The no-argument getInputMap is the WHEN_FOCUSED map, so the arrows act only while this
   * component has focus.
   */
  public void bindKeys(JComponent component, int index) {
    InputMap inputMap = component.getInputMap();
    inputMap.put(UP_KEY, "up");
    ActionMap actionMap = component.getActionMap();
    actionMap.put("up", new IndexedAction(this,index));
    inputMap = component.getInputMap();
    inputMap.put(DOWN_KEY,"down");
    actionMap = component.getActionMap();
    actionMap.put("down",new IndexedAction2(this,index));
   components.put(new Integer(index),component);
  }

  public void notifyUp(int rowIndex) {
    // Listeners are told in the order they were added.
    Enumeration e = listeners.elements();
    while (e.hasMoreElements()) {
      RowNavigator listener = (RowNavigator) e.nextElement();
      listener.moveUp(rowIndex);
    }
  }

  public void notifyDown(int rowIndex) {
    Enumeration e = listeners.elements();
    while (e.hasMoreElements()) {
      RowNavigator listener = (RowNavigator) e.nextElement();
      listener.moveDown(rowIndex);
    }
  }

  // falls back to the component of row 0 when the row has none
  public void focusComponent(int rowIndex) {
    JComponent component = (JComponent) components.get(new Integer(rowIndex));
    if(component==null) {
      component = (JComponent) components.get(new Integer(0));
    }
    // Row 0 must have been bound before this is called for a row that has no component.
    component.requestFocusInWindow();
  }



  /**
   * The up arrow on the component of a row (IndexedAction): the navigator moves up from that row.
   */
  public void selectIndex(int rowIndex) {
    notifyUp(rowIndex);
  }
}
