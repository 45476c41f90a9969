/*
 * Action that stops editing in the container's table, whatever the event.
 */
package norrirex.shoppinglist;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class StopEditingAction extends AbstractAction {
	private final TableContainer container;

	StopEditingAction(TableContainer table) {
		super();
		container = table;
	}

	public void actionPerformed(ActionEvent e) {
		container.table.stopEditing();
	}
}
