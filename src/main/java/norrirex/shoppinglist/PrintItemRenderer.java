package norrirex.shoppinglist;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JTree;

/**
 * One item row of the printed or previewed shopping list (ListPrintPane): the item's name on the
 * left, cut to the text length, and its amount on the right. In the editor of the preview the
 * amount is a text field. Printed rows take the print font and the text colour of the settings.
 */
public class PrintItemRenderer {

	private final JTree tree;
	private final Template list;
	private final boolean editor;
	private final int width;
	private final int textLength;
	private final boolean print;
	private JPanel row;
	private JLabel nameLabel;
	private JLabel amountLabel;
	private JTextField amountField;

	public PrintItemRenderer(JTree tree, Template list, boolean editor, int width, int textLength, boolean print) {
		this.tree = tree;
		this.list = list;
		this.editor = editor;
		this.width = width;
		this.textLength = textLength;
		this.print = print;
		Font font = print ? ShoppingList.getPrintFont() : ShoppingList.getFont();
		Color color = print ? Color.decode(ShoppingList.getProperty("textColor")) : Color.black;
		row = new JPanel(new BorderLayout(5, 0));
		row.setOpaque(false);
		row.setBorder(BorderFactory.createEmptyBorder(1, 0, 1, 0));
		nameLabel = new JLabel();
		nameLabel.setFont(font);
		nameLabel.setForeground(color);
		row.add(nameLabel, BorderLayout.CENTER);
		if (editor) {
			amountField = new JTextField(8);
			amountField.setFont(font);
			row.add(amountField, BorderLayout.EAST);
		} else {
			amountLabel = new JLabel();
			amountLabel.setFont(font);
			amountLabel.setForeground(color);
			row.add(amountLabel, BorderLayout.EAST);
		}
	}

	/** Whether the value is an item row of the list (an item, or an article of a supermarket). */
	public static boolean isItem(Object value) {
		return value instanceof ShoppingItem2 || value instanceof Article;
	}

	/** The row showing the item. */
	public JPanel getComponent(Object value) {
		String name;
		String amount;
		if (value instanceof Article) {
			Article article = (Article) value;
			ShoppingItem2 item = list.findItemById(article.getItemId());
			name = article.getName();
			amount = ListFormatter.formatAmount(ShoppingList.getDatabase().computeQuantity(item, article));
			if (!article.getSellingUnit().equals(""))
				amount += " " + article.getSellingUnit();
		} else {
			ShoppingItem2 item = (ShoppingItem2) value;
			name = item.getSortName();
			amount = item.getQuantities();
		}
		if (name.length() > textLength)
			name = name.substring(0, textLength);
		nameLabel.setText(name);
		if (editor)
			amountField.setText(amount);
		else
			amountLabel.setText(amount);
		row.setPreferredSize(null);
		row.setPreferredSize(new Dimension(width, row.getPreferredSize().height));
		return row;
	}

	/** The amount typed in the editor. */
	public String getEditedAmount() {
		return amountField.getText();
	}

	public JTree getTree() {
		return tree;
	}

	/** Lets go of the row components once the print job or preview is done. */
	public void release() {
		row.removeAll();
	}
}
