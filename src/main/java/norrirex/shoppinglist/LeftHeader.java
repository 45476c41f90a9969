package norrirex.shoppinglist;

import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.JLabel;

/**
 * Title of one of the lower tables of the shopping list tab: the items of the list (left) or the
 * free-text entries (right).
 */
public class LeftHeader extends JLabel {

	public LeftHeader(boolean right, int width) {
		super(right ? Messages.getString("allShoppingList") : Messages.getString("shoppingListTabTitle"));
		setBorder(BorderFactory.createEmptyBorder(4, 4, 2, 4));
		setPreferredSize(new Dimension(width, getPreferredSize().height));
		setOpaque(true);
		setBackground(ShoppingList.getBackgroundColor());
	}
}
