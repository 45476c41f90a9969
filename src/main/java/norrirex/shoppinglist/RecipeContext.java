package norrirex.shoppinglist;

import java.awt.Color;
import java.awt.Font;
import java.util.Vector;

import javax.swing.UIManager;
import javax.swing.table.AbstractTableModel;

/**
 * The model of a one-column table that shows menus, and the look that ItemCellRenderer3 paints
 * them with. The grouping is one menu (a Category: its recipes, headings and comments), one day
 * (a MenuDay: each menu, then its entries) or several days (a Vector of MenuDay: each day, then
 * each menu with its recipes in one cell of several lines, an IngredientLine).
 */
public class RecipeContext extends AbstractTableModel {

	private Vector grouping = new Vector();
	private final Vector rows = new Vector();
	private int columnWidth = 300;
	private Color textColor = UIManager.getColor("Label.foreground");
	private Font plainFont = ShoppingList.getFont();
	private Font boldFont = ShoppingList.getFont().deriveFont(Font.BOLD);
	private Font smallFont = ShoppingList.getSmallFont();
	private Font headerFont = ShoppingList.getLargeFont().deriveFont(Font.BOLD);

	public RecipeContext(Vector grouping) {
		setGrouping(grouping);
	}

	/** Shows another grouping (null: nothing). */
	public void setGrouping(Vector newGrouping) {
		grouping = newGrouping == null ? new Vector() : newGrouping;
		rows.clear();
		if (grouping instanceof Category) {
			rows.addAll(grouping);
		} else if (grouping instanceof MenuDay) {
			for (int i = 0; i < grouping.size(); i++) {
				Category menu = (Category) grouping.get(i);
				rows.add(menu);
				rows.addAll(menu);
			}
		} else {
			for (int i = 0; i < grouping.size(); i++) {
				MenuDay day = (MenuDay) grouping.get(i);
				rows.add(day);
				for (int j = 0; j < day.size(); j++) {
					Category menu = (Category) day.get(j);
					rows.add(menu);
					if (menu.size() > 0)
						rows.add(new IngredientLine(this, menu));
				}
			}
		}
		fireTableDataChanged();
	}

	public Vector getGrouping() {
		return grouping;
	}

	/** What the row shows: a day, a menu, a recipe, a heading, a comment or an IngredientLine. */
	public Object getRowObject(int row) {
		return rows.get(row);
	}

	public int getRowCount() {
		return rows.size();
	}

	public int getColumnCount() {
		return 1;
	}

	public Object getValueAt(int row, int column) {
		return rows.get(row);
	}

	public String getColumnName(int column) {
		if (grouping instanceof Category)
			return ((Category) grouping).getName();
		if (grouping instanceof MenuDay)
			return grouping.toString();
		return Messages.getString("menusTitle");
	}

	public void setColumnWidth(int width) {
		columnWidth = width;
	}

	public static Vector getGrouping(RecipeContext model) {
		return model.grouping;
	}

	public static Color getTextColor(RecipeContext model) {
		return model.textColor;
	}

	public static Font getHeaderFont(RecipeContext model) {
		return model.headerFont;
	}

	public static Font getPlainFont(RecipeContext model) {
		return model.plainFont;
	}

	public static Font getBoldFont(RecipeContext model) {
		return model.boldFont;
	}

	public static Font getSmallFont(RecipeContext model) {
		return model.smallFont;
	}

	public static int getColumnWidth(RecipeContext model) {
		return model.columnWidth;
	}
}
