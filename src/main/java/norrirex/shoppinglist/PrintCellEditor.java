package norrirex.shoppinglist;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.util.EventObject;

import javax.swing.AbstractCellEditor;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeCellEditor;
import javax.swing.tree.TreePath;

/**
 * Edits the amount of an item of the shopping list in the print preview; the new amount is kept
 * in the item and the list is marked as changed. Only item rows (not articles or headings) are
 * edited.
 */
public class PrintCellEditor extends AbstractCellEditor implements TreeCellEditor {

	private final JTree tree;
	private final PrintItemRenderer editor;
	private ShoppingItem2 item;

	public PrintCellEditor(JTree tree, PrintItemRenderer editor, int columnWidth, int indent, boolean print,
			boolean headers) {
		this.tree = tree;
		this.editor = editor;
	}

	public boolean isCellEditable(EventObject event) {
		if (!(event instanceof MouseEvent))
			return false;
		MouseEvent mouse = (MouseEvent) event;
		TreePath path = tree.getPathForLocation(mouse.getX(), mouse.getY());
		return path != null
				&& ((DefaultMutableTreeNode) path.getLastPathComponent()).getUserObject() instanceof ShoppingItem2;
	}

	public Component getTreeCellEditorComponent(JTree tree, Object value, boolean selected, boolean expanded,
			boolean leaf, int row) {
		item = (ShoppingItem2) ((DefaultMutableTreeNode) value).getUserObject();
		return editor.getComponent(item);
	}

	public Object getCellEditorValue() {
		return item;
	}

	public boolean stopCellEditing() {
		String amount = editor.getEditedAmount();
		if (!amount.equals(item.getQuantities())) {
			item.setQuantities(amount);
			ShoppingList.markModified();
		}
		return super.stopCellEditing();
	}
}
