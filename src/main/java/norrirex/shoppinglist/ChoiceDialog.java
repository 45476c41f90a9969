/*
 * Builds a modal dialog from its choice panels, stacked in one column above OK and Cancel, and
 * blocks until the dialog closes. OK hands this dialog to a ProcessChainListener. The call returns
 * result when confirmed is set, otherwise a Match of -2.
 */
package norrirex.shoppinglist;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

/**
 * Reply step &lt;dialog&gt;: a modal dialog of texts and prompts sent by the server. OK runs the
 * elements in order (ProcessChainListener); closing it otherwise cancels.
 */
public class ChoiceDialog extends RowFactory {

	Vector panels;
	boolean confirmed = false;
	Match result = new Match(0);

	public ChoiceDialog(Vector panels) {
		this.panels = panels;
	}

	public Match createRow(SyncManager syncManager) {
		// Both are reset on each call, so a dialog shown again never returns an earlier
		// confirmation or result.
		confirmed = false;
		result = new Match(0);
		// The dialog is modal, so setVisible below blocks until it closes. Only then are confirmed
		// and result read.
		JDialog dialog = new JDialog(ShoppingList.getMainFrame(), ShoppingList.appName, true);
		GridPanel content = new GridPanel();
		content.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		int y = 0;
		// Each panel goes in column 0 of its own row, with 5 pixel insets, stretched across the
		// width.
		for (Iterator i = panels.iterator(); i.hasNext();)
			content.addCell(((ChoicePanel) i.next()).getComponent(), 0, y++, 1, 1, 5, 5, 1.0, 0.0, GridBagConstraints.HORIZONTAL);
		JButton okButton = new JButton(Messages.getString("OKButton"));
		okButton.addActionListener(new ProcessChainListener(this, dialog, syncManager));
		JButton cancelButton = new JButton(Messages.getString("cancelButton"));
		cancelButton.addActionListener(new DialogCloseListener(null, dialog));
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(okButton);
		buttons.add(cancelButton);
		dialog.getContentPane().add(content, BorderLayout.CENTER);
		dialog.getContentPane().add(buttons, BorderLayout.SOUTH);
		dialog.getRootPane().setDefaultButton(okButton);
		dialog.pack();
		dialog.setLocationRelativeTo(ShoppingList.getMainFrame());
		dialog.setVisible(true);
		if (!confirmed)
			return new Match(-2);
		return result;
	}
}
