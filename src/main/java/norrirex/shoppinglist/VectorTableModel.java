/*
 * Supplies table rows from a Vector, choosing the source by its runtime type: a Category or
 * MenuDay gives its own summary rows, and any other vector is summarised by NutritionSummary into
 * ingredient rows. Editability follows the same split.
 */
package norrirex.shoppinglist;

import java.util.Vector;

public class VectorTableModel extends RecipeView {

	Vector items;
	
	public void setItems(Vector items) {
		this.items = items;
		// Marks any rows built from the previous vector as stale.
		rowsValid = false;
	}
	
	protected boolean hasItems() {
		return items != null;
	}
	
	protected boolean allowsNone() {
		return false;
	}
	
	protected Vector buildItems() {
		if (items instanceof Category) {
			return ( ((Category)items).getRowSummary()).getRowData();
		} else if (items instanceof MenuDay) {
			return ((MenuDay)items).getSummary().getRows();
		} else {
			return new NutritionSummary(items).getIngredientRows();
		}
	}

	protected String[] getHeaders() {
		return RecipeNutritionModel.getLabels();
	}
	
	protected boolean isEditable() {
		if (items instanceof Category) {
			return ((Category)items).isModifiable();
		} else if (items instanceof MenuDay) {
			return ((MenuDay)items).ensureSummary();
		}
		return true;
	}

}
