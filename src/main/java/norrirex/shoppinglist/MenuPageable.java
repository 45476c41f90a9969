package norrirex.shoppinglist;

import java.awt.print.PageFormat;
import java.util.Vector;

/**
 * Prints menus as the plain text that TextExporter lays out (see RecipePageable).
 */
public class MenuPageable extends RecipePageable {

	public MenuPageable(Vector menus, PageFormat pageFormat) {
		super(pageFormat);
		setText(new TextExporter(menus, getColumns(), true,
				ShoppingList.getProperty("centerPlainTextMenus").equals("true")).getText());
	}
}
