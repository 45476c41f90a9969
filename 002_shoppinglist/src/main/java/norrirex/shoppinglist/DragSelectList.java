package norrirex.shoppinglist;

import javax.swing.DefaultListSelectionModel;
import javax.swing.JList;

/**
 * A list whose entries can be dragged and dropped (see DragHandler) and whose selection can be
 * switched off while its content is being replaced.
 */
public class DragSelectList extends JList {

	private boolean selectionEnabled = true;

	public DragSelectList(boolean dropEnabled, boolean dragEnabled) {
		setDragEnabled(dragEnabled);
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

	/** Clears the selection and ignores new selections until enableSelection. */
	public void disableSelection() {
		clearSelection();
		selectionEnabled = false;
	}

	public boolean hasSelection() {
		return !isSelectionEmpty();
	}

	public boolean hasMultipleSelection() {
		return getSelectedIndices().length > 1;
	}
}
