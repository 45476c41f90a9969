package norrirex.shoppinglist;

import java.awt.Component;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/**
 * The pop-up menu of an ingredient line in the ingredients tab of the recipe view: Amount opens
 * the amount dialog over the tab for the line (halve or double the amount, convert it into
 * another unit, switch between the raw and the cooked item); Define Weight asks what one piece of
 * the ingredient weighs.
 */
class OwnerWindow extends JPopupMenu {

	private final IngredientsTabPanel window;
	private final JMenuItem amountItem = new JMenuItem(Messages.getString("amountItem"));
	private final JMenuItem weightItem = new JMenuItem(Messages.getString("defineWeightItem"));
	private WeightAction weightAction = null;

	OwnerWindow(IngredientsTabPanel window) {
		this.window = window;
		amountItem.addActionListener(new OpenDialogListener(this));
		add(amountItem);
		add(weightItem);
	}

	/** The menu of the line chosen in the tab; a line that names no item has no amount dialog. */
	void show(Recipe2 line, Component c, int x, int y) {
		amountItem.setEnabled(line.getShoppingItem() != null);
		weightItem.removeActionListener(weightAction);
		weightAction = new WeightAction(line);
		weightItem.addActionListener(weightAction);
		show(c, x, y);
	}

	static IngredientsTabPanel getWindow(OwnerWindow owner) {
		return owner.window;
	}
}
