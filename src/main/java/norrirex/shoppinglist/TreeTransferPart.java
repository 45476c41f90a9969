package norrirex.shoppinglist;

import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;

import javax.swing.JComponent;
import javax.swing.JTree;
import javax.swing.tree.TreePath;

/**
 * Drags the selected node of a tree out as its text (the name of a list, a cookbook...), copied
 * or moved as the tree allows.
 */
public class TreeTransferPart extends TransferPart {
	private final JTree tree;
	private final boolean canCopy;
	private final boolean canMove;

	public TreeTransferPart(JTree tree, boolean canCopy, boolean canMove) {
		this.tree = tree;
		this.canCopy = canCopy;
		this.canMove = canMove;
	}

	public int getSourceActions(JComponent c) {
		return (canCopy ? COPY : NONE) | (canMove ? MOVE : NONE);
	}

	public Transferable createTransferable(JComponent c) {
		TreePath path = tree.getSelectionPath();
		return path == null ? null : new StringSelection(path.getLastPathComponent().toString());
	}
}
