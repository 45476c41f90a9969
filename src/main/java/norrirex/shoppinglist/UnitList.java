package norrirex.shoppinglist;

import java.awt.Color;
import java.awt.Dimension;

/**
 * The row editor of an item of the list in the older list tables (ItemEditorCell): an item row
 * (ItemPanel) of a given width and background, whose fields take edits while the row is active.
 * An ItemPanel row is one line and shows items and entries alike, whatever singleLine and
 * ingredientMode say.
 */
public class UnitList extends ItemPanel {

	/** The units of the shopping list's language, as the unit combos offer them (ItemEditPanel). */
	public static String[] units = Inflector.getUnitNames(ShoppingList.getDefaultLocale());

	private final int width;

	public UnitList(String name, String quantities, boolean checked, int width, boolean ingredientMode,
			boolean minimal, Color background, boolean singleLine) {
		super(checked, name, quantities, -1, minimal);
		this.width = width;
		setBackground(background);
	}

	public Dimension getPreferredSize() {
		return new Dimension(width, super.getPreferredSize().height);
	}

	/** Told by the cell (a BooleanListener) when its row becomes active or not. */
	public void setActive(boolean active) {
		setEditable(active);
	}
}
