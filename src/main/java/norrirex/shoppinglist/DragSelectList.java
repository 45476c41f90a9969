package norrirex.shoppinglist;

import javax.swing.DefaultListSelectionModel;
import javax.swing.JList;
import javax.swing.SwingUtilities;

/**
 * A list whose entries can be dragged and dropped (see DragHandler) and whose selection can be
 * switched off while its content is being replaced.
 */
public class DragSelectList extends JList {

	private boolean selectionEnabled = true;

	public DragSelectList(boolean dropEnabled, boolean dragEnabled) {
		// a list with a transfer handler (dropEnabled) starts drags and lets the handler's source
		// actions decide what may be dragged
		setDragEnabled(dropEnabled || dragEnabled);
		setSelectionModel(new DefaultListSelectionModel() {
			public void setSelectionInterval(int index0, int index1) {
				if (selectionEnabled) {
					super.setSelectionInterval(index0, index1);
				}
			}

			public void addSelectionInterval(int index0, int index1) {
				if (selectionEnabled) {
					super.addSelectionInterval(index0, index1);
				}
			}
		});
		getActionMap().put("selectAll", new SelectAllAction(this));
	}

	public void enableSelection() {
		selectionEnabled = true;
	}

	/**
	 * Clears the selection and ignores new selections while the content is replaced, which the
	 * callers do in the same event: selections count again once it is handled.
	 */
	public void disableSelection() {
		clearSelection();
		selectionEnabled = false;
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				enableSelection();
			}
		});
	}

	public boolean hasSelection() {
		return !isSelectionEmpty();
	}

	public boolean hasMultipleSelection() {
		return getSelectedIndices().length > 1;
	}
}
