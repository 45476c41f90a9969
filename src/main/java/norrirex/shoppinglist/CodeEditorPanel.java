package norrirex.shoppinglist;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * The body of the code editor that EditCssAction shows: a hint over the HTML code that exported
 * pages show at their top, edited in the given text area.
 */
class CodeEditorPanel extends JPanel {

	private final EditCssAction action;

	CodeEditorPanel(EditCssAction action, JTextArea textArea) {
		super(new BorderLayout(0, 5));
		this.action = action;
		textArea.setFont(new Font("Monospaced", Font.PLAIN, 12));
		add(new JLabel(Messages.getString("CSSCodePrompt")), BorderLayout.NORTH);
		JScrollPane scrollPane = new JScrollPane(textArea);
		scrollPane.setPreferredSize(new Dimension(450, 250));
		add(scrollPane, BorderLayout.CENTER);
	}
}
