/*
 * Edit controller that maps its selection to and from a tree path of up to three nodes: the
 * ActionHandler's root, a category and an item. getPath builds that path from the current category
 * and item. selectPath does the reverse, selecting the category row and then the item row and
 * optionally scrolling each into view.
 */
package norrirex.shoppinglist;

import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.tree.TreeNode;

public class TreeSelectionSync extends EditController {
	/**
	 * Supplies the root node that starts every path.
	 */
	ActionHandler model;

	public TreeSelectionSync(ActionHandler category, CategoryListModel newCategoryCallback, SplitPanel categoryNameCallback, SplitPanel categoryDescCallback, int cellHeight, int minHeight, SummaryPanel categoryModel, SplitPanel itemNameCallback, SplitPanel itemDescCallback, int tableWidth, int targetWidth, TotalsPanel itemModel) {
		super(newCategoryCallback, categoryNameCallback, categoryDescCallback, cellHeight, minHeight, categoryModel, itemNameCallback, itemDescCallback, tableWidth, targetWidth, itemModel);
		model = category;
	}

	public TreeNode[] getPath() {
		// An item is added only under a selected category, so a path has one, two or three nodes.
		CategoryNode category = (CategoryNode) getCategory();
		if (category != null) {
			ShoppingItem2 item = (ShoppingItem2) getItem();
			if (item != null) {
				return new TreeNode[] { model.getRoot(), category, item };
			}
			return new TreeNode[] { model.getRoot(), category };
		}
		return new TreeNode[] { model.getRoot() };
	}

	public void selectPath(TreeNode[] path, boolean scrollToVisible) {
		int catIndex, itemIndex;
		CategoryNode category;
		ShoppingItem2 item;
		Rectangle rect;
		// A path that starts at a different root is ignored and leaves the selection unchanged.
		if (path[0].equals(model.getRoot())) {
			category = null;
			item = null;
			if (path.length > 1) {
				category = (CategoryNode) path[1];
				catIndex = categoryModel.indexOf(category);
				// A category not found in the model stops here, so the item part is skipped as
				// well.
				if (catIndex != -1) {
					categoryTable.setRowSelectionInterval(catIndex, catIndex);
					if (scrollToVisible) {
						rect = categoryTable.getCellRect(catIndex, 0, false);
						categoryTable.scrollRectToVisible(rect);
					}
					if (path.length > 2) {
						item = (ShoppingItem2) path[2];
						itemIndex = itemModel.indexOf(item);
						// An item missing from itemModel leaves the item selection as it was.
						if (itemIndex != -1) {
							itemTable.setRowSelectionInterval(itemIndex, itemIndex);
							if (scrollToVisible) {
								rect = itemTable.getCellRect(itemIndex, 0, false);
								itemTable.scrollRectToVisible(rect);
							}
						}
					}
				}
			}
		}
	}
}
