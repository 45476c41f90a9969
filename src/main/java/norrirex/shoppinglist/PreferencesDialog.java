package norrirex.shoppinglist;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

/**
 * The preferences dialog (ShoppingList.getPreferencesDialog): the pages of PreferencesTabbedPane
 * over OK and Cancel. OK saves every page; Cancel or closing the window keeps the settings as
 * they were.
 */
public class PreferencesDialog extends JDialog implements ActionListener {

	private final PreferencesTabbedPane pages;
	private final JButton okButton;
	private final JButton cancelButton;
	private boolean saved = false;

	/** book is the shopping list open in the main window, which the shopping list page updates. */
	public PreferencesDialog(Frame owner, Template book) {
		super(owner, Messages.getString("preferencesTitle"), true);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		pages = new PreferencesTabbedPane(this, book);
		okButton = new JButton(Messages.getString("OKButton"));
		cancelButton = new JButton(Messages.getString("cancelButton"));
		okButton.addActionListener(this);
		cancelButton.addActionListener(this);
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(cancelButton);
		buttons.add(okButton);
		JPanel content = new JPanel(new BorderLayout());
		content.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		content.add(pages, BorderLayout.CENTER);
		content.add(buttons, BorderLayout.SOUTH);
		setContentPane(content);
		getRootPane().setDefaultButton(okButton);
	}

	/**
	 * Shows the dialog at the page of the given index (PreferencesTabbedPane.tabCount is the e-mail
	 * page) until it is closed. Returns whether the settings were saved (OK).
	 */
	public boolean showTab(int index) {
		pages.setSelectedIndex(index);
		pack();
		setLocationRelativeTo(getOwner());
		setVisible(true);
		return saved;
	}

	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == okButton) {
			pages.saveAll();
			saved = true;
		}
		dispose();
	}
}
