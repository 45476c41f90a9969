package norrirex.shoppinglist;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDialog;
import javax.swing.JTextField;

/**
 * Barcode button of the shopping list toolbar: opens the barcode lookup (BarcodeSearchPanel) in a
 * dialog; the item chosen for the barcode is then found in the list as the search field finds it.
 */
class BarcodeSearchListener implements ActionListener {
	private final ShoppingListPanel owner;
	private final JTextField searchField;

	BarcodeSearchListener(ShoppingListPanel owner, JTextField searchField) {
		this.owner = owner;
		this.searchField = searchField;
	}

	public void actionPerformed(ActionEvent e) {
		final JDialog dialog = new JDialog(ShoppingList.getMainFrame(), Messages.getString("barcodeItem"), true);
		final BarcodeSearchPanel panel = new BarcodeSearchPanel(ShoppingList.getDatabase());
		panel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dialog.dispose();
				searchField.setText(panel.getSelectedItem().getName());
				owner.search();
			}
		});
		dialog.getContentPane().add(panel);
		dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		dialog.setSize(460, 420);
		dialog.setLocationRelativeTo(ShoppingList.getMainFrame());
		dialog.setVisible(true);
	}
}
