package norrirex.shoppinglist;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Export menu of the supermarket tab: exports the supermarket in the format of the entry chosen. */
class FileAction implements ActionListener {
	private final SupermarketPanel owner;

	FileAction(SupermarketPanel owner) {
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e) {
		owner.performExport(e.getActionCommand());
	}
}
