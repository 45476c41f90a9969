/*
 * Tree cell editor that picks its editor by node type: ShoppingItem2 nodes use the item editor,
 * CategoryNode nodes use the folder editor, and any other node is treated as a Template whose name
 * is edited as text. getCellEditorValue writes results back and records the item's parent
 * category. finishEdit runs after the listeners on both stop and cancel; it moves focus off the
 * tree and sends the model's change events. The editingNew flag links the two methods, making
 * finishEdit report a removal instead of a plain change.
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
import javax.swing.tree.TreeCellEditor;

public class ItemTreeCellEditor implements TreeCellEditor {
    protected Vector finishEditing;
    protected ToggleListener itemEditor;
    protected Callback folderEditor;
    protected MarkerInterface textEditor;
    protected JTree tree;
    /**
     * Category of the last item whose value was read; finishEdit reports it as changed.
     */
    protected CategoryNode lastParent;
    /**
     * Set by getCellEditorValue for a flagged item in an optional category, and cleared again by
     * finishEdit.
     */
    protected boolean editingNew;
    protected ChangeEvent changeEvent;
    protected Object editingNode;

    public ItemTreeCellEditor(JTree tree, ToggleListener itemEditor, Callback folderEditor, MarkerInterface textEditor) {
        this.tree = tree;
        this.itemEditor = itemEditor;
        this.folderEditor = folderEditor;
        this.textEditor = textEditor;
        finishEditing = new Vector();
        changeEvent = new ChangeEvent(this);
        editingNew = false;
    }

    public Component getTreeCellEditorComponent(JTree tree, Object obj, boolean isSelected, boolean expanded, boolean leaf, int row) {
        editingNode = obj;
        if (obj instanceof ShoppingItem2) {
            itemEditor.onItemAdded((ShoppingItem2)obj);
            // The editor objects are also Components, and these casts rely on that.
            return (Component)itemEditor;
        }
        if (obj instanceof CategoryNode) {
            folderEditor.handle((CategoryNode)obj);
            return (Component)folderEditor;
        }
        // Any other node must be a Template, or this cast fails.
        Template editable = (Template)obj;
        textEditor.setText(editable.getName());
        return (Component)textEditor;
    }

    public void addCellEditorListener(CellEditorListener l) {
        finishEditing.addElement(l);
    }

    public void removeCellEditorListener(CellEditorListener l) {
        finishEditing.remove(l);
    }

    protected void finishEdit() {
        UndoableTreeModel model = (UndoableTreeModel)tree.getModel();
        // On a 1.3 specification the tree's parent takes focus instead, because
        // transferFocusUpCycle only exists from 1.4 on.
        if (System.getProperty("java.specification.version").equals("1.3")) {
            tree.getParent().requestFocus();
        } else {
            tree.transferFocusUpCycle();
        }
        if (editingNew) {
            ShoppingItem2 item = (ShoppingItem2)editingNode;
            // The item's category and that category's parent template are both needed to describe
            // which node disappeared.
            CategoryNode parentNode = (CategoryNode)item.getParent();
            Template parentNode2 = (Template)parentNode.getParent();
            // Both indexes are read while the flag is still set, so index keeps the category's old
            // position for the removal event if the category is no longer found below.
            int childIndex = model.getIndexOfChild(parentNode, item);
            int index = model.getIndexOfChild(parentNode2, parentNode);
            item.setQuantityAdded(false);
            // If the category is no longer a child of its template once the flag is cleared, the
            // whole category is reported removed. Otherwise only the item is reported removed, and
            // the last parent is reported changed.
            if (model.getIndexOfChild(parentNode2, parentNode) == -1) {
                model.nodesWereRemoved(parentNode2, new int[]{index}, new Object[]{parentNode});
            } else {
                model.nodesWereRemoved(parentNode, new int[]{childIndex}, new Object[]{item});
                model.nodeChanged(lastParent);
            }
            editingNew = false;
        } else {
            // Ordinary edits only refresh the category recorded by getCellEditorValue.
            model.nodeChanged(lastParent);
        }
    }

    public void cancelCellEditing() {
        for (Enumeration e = finishEditing.elements(); e.hasMoreElements(); ) {
            ((CellEditorListener)e.nextElement()).editingCanceled(changeEvent);
        }
        // Listeners are notified before finishEdit, in both cancel and stop.
        finishEdit();
    }

    public Object getCellEditorValue() {
        if (editingNode instanceof ShoppingItem2) {
            ShoppingItem2 item = (ShoppingItem2)editingNode;
            UndoableTreeModel model = (UndoableTreeModel)tree.getModel();
            CategoryNode parentNode = (CategoryNode)item.getParent();
            itemEditor.onItemRemoved(item);
            // An item edited in an optional (filtered) category under index mapping is flagged, so finishEdit
            // clears the flag and announces its removal.
            if (model.isIndexMapping() && (parentNode.isOptional() && !item.isQuantityAdded())) {
                item.setQuantityAdded(true);
                editingNew = true;
            }
            // The category is kept for finishEdit, which runs after the listeners have been
            // notified.
            lastParent = parentNode;
        } else if (editingNode instanceof Template) {
            Template editable = (Template)editingNode;
            // A Template edit applies the text editor's contents as the new name.
            editable.setName(textEditor.getText());
        }
        return editingNode;
    }

    public boolean isCellEditable(EventObject evt) {
        if (evt instanceof MouseEvent) {
            MouseEvent me = (MouseEvent)evt;
            if (me.getClickCount() == 1 && me.getModifiers() == InputEvent.BUTTON1_MASK) {
                return true;
            }
            return false;
        }
        return false;
    }

    public boolean shouldSelectCell(EventObject anEvent) {
        // Returning false for a category keeps the click that starts its editing from also
        // selecting the cell.
        if (editingNode instanceof CategoryNode) {
            return false;
        }
        return true;
    }

    public boolean stopCellEditing() {
        for (Enumeration e = finishEditing.elements(); e.hasMoreElements(); ) {
            ((CellEditorListener)e.nextElement()).editingStopped(changeEvent);
        }
        finishEdit();
        // As with cancel, stopping is never refused.
        return true;
    }
}
