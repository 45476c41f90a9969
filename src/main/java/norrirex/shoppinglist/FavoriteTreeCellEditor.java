/*
 * Tree cell editor that edits a favorite's NamedValue through one shared CellContent panel.
 * getTreeCellEditorComponent loads the node's value into the panel and remembers the node and
 * tree. getCellEditorValue later writes the panel's contents back into that same NamedValue and
 * returns the node itself. Listeners are kept in a Vector and told of a stop or cancel through one
 * reused ChangeEvent.
 */
package norrirex.shoppinglist;

import java.awt.Component;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.Enumeration;
import java.util.EventObject;
import java.util.Vector;

import javax.swing.JTree;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeCellEditor;

public class FavoriteTreeCellEditor implements TreeCellEditor {
    protected Vector listeners;
    private ChangeEvent changeEvent;
    private CellContent editorPanel;
    private JTree tree;
    private Object editingNode;

    public FavoriteTreeCellEditor(CellContent editorPanel) {
        this.editorPanel = editorPanel;
        listeners = new Vector();
        // A single event instance, with this editor as its source, is shared by every
        // notification.
        changeEvent = new ChangeEvent(this);
    }

    public Component getTreeCellEditorComponent(JTree tree, Object value, boolean selected, boolean expanded, boolean leaf, int row) {
        // The node is saved so getCellEditorValue can reach it after editing; the cast below
        // assumes a DefaultMutableTreeNode that holds a NamedValue.
        editingNode = value;
        this.tree = tree;
        DefaultMutableTreeNode favNode = (DefaultMutableTreeNode)value;
        NamedValue fav = (NamedValue)favNode.getUserObject();
        editorPanel.setNamedValue(fav);
        editorPanel.setEditing(true);
        return editorPanel;
    }

    public void addCellEditorListener(CellEditorListener l) {
        listeners.addElement(l);
    }

    public void removeCellEditorListener(CellEditorListener l) {
        listeners.remove(l);
    }

    public void cancelCellEditing() {
        for (Enumeration e = listeners.elements(); e.hasMoreElements(); ) {
            ((CellEditorListener)e.nextElement()).editingCanceled(changeEvent);
        }
    }

    public Object getCellEditorValue() {
        Object userObject = ((DefaultMutableTreeNode)editingNode).getUserObject();
        // If the user object is not a NamedValue, nothing is stored, but the node is still
        // returned.
        if (userObject instanceof NamedValue) {
            NamedValue value = (NamedValue)userObject;
            editorPanel.storeValue(value);
        }
        return editingNode;
    }

    public boolean isCellEditable(EventObject evt) {
        if (evt instanceof MouseEvent) {
            MouseEvent me = (MouseEvent)evt;
            // Only a single click of the left button with no modifier keys starts editing; double
            // clicks, other buttons and non-mouse events do not.
            if (me.getClickCount() == 1 && me.getModifiers() == InputEvent.BUTTON1_MASK) {
                return true;
            }
            return false;
        }
        return false;
    }

    public boolean shouldSelectCell(EventObject anEvent) {
        return true;
    }

    public boolean stopCellEditing() {
        for (Enumeration e = listeners.elements(); e.hasMoreElements(); ) {
            ((CellEditorListener)e.nextElement()).editingStopped(changeEvent);
        }
        // Stopping is never refused. Listeners are told and true is returned, and the value is
        // stored only through getCellEditorValue.
        return true;
    }
}
