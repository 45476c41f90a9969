package norrirex.shoppinglist;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * The lines of a recipe typed or pasted as text, in a language chosen: OK (OkActionListener) puts
 * the recipe in that language and reads each line into it with the grammar of the language (a line
 * that it cannot read stays text), in place of its lines; Cancel leaves the recipe as it was.
 */
class EntryDialog extends JDialog {

	final Recipe document;
	final JTextArea entryField = new JTextArea(12, 40);
	final LanguageComboBox languageChooser;

	EntryDialog(Frame owner, Recipe document) {
		super(owner, document.getTitle(), true);
		this.document = document;
		languageChooser = new LanguageComboBox(ShoppingList.getAvailableLocales(), document.getLocale());
		JPanel language = new JPanel(new FlowLayout(FlowLayout.LEFT));
		language.add(new JLabel(Messages.getString("languagePrompt")));
		language.add(languageChooser);
		JButton okButton = new JButton(Messages.getString("OKButton"));
		okButton.addActionListener(new OkActionListener(this));
		JButton cancelButton = new JButton(Messages.getString("cancelButton"));
		cancelButton.addActionListener(new DialogCloseListener(null, this));
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(okButton);
		buttons.add(cancelButton);
		JPanel content = new JPanel(new BorderLayout(0, 5));
		content.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		content.add(language, BorderLayout.NORTH);
		content.add(new JScrollPane(entryField), BorderLayout.CENTER);
		content.add(buttons, BorderLayout.SOUTH);
		setContentPane(content);
		pack();
		setLocationRelativeTo(owner);
	}
}
