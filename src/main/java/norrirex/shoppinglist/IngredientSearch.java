package norrirex.shoppinglist;

import java.util.Vector;

import javax.swing.tree.TreeNode;

/**
 * Searches the items of a template (Template, its categories, their items) by name.
 * <p>
 * find looks for the next item whose name contains the text, case-insensitively, starting after
 * the given selection and wrapping around, so a repeated search moves on to the next match; each
 * item is tested at most once. search gathers every item whose name or synonyms hold the
 * clause as whole words, with * as a wildcard, as RecipeIndex matches recipe titles.
 * <p>
 * The extended flag is the shopping list's long-list mode: the search works on the short list
 * only (see "searchInExtendedModeQuestion"), so in extended mode nothing is found and the caller
 * offers to switch to the short list.
 */
public class IngredientSearch {

	private Template template;
	private TreeNode[] resultPath = null;

	public IngredientSearch(Template template) {
		this.template = template;
	}

	/**
	 * @param selection a path from the template (root, category, item) or the selected nodes;
	 *   the search starts after its last node, or at the first item when it names none
	 * @return true if an item was found; its path is then in getResultPath
	 */
	public boolean find(String text, TreeNode[] selection, boolean extended) {
		resultPath = null;
		if (extended || text == null || text.trim().equals(""))
			return false;
		Vector items = allItems();
		if (items.size() == 0)
			return false;
		int start = 0;
		TreeNode last = (selection == null || selection.length == 0) ? null : selection[selection.length - 1];
		if (last instanceof ShoppingItem2 && items.indexOf(last) != -1) {
			start = items.indexOf(last) + 1;
		} else if (last instanceof CategoryNode) {
			// the first item of the selected category, or of the next one that has items
			for (int i = 0; i < items.size(); i++) {
				if (template.getIndex(((ShoppingItem2) items.get(i)).getParent()) >= template.getIndex(last)) {
					start = i;
					break;
				}
			}
		}
		String lower = text.toLowerCase();
		for (int n = 0; n < items.size(); n++) {
			ShoppingItem2 item = (ShoppingItem2) items.get((start + n) % items.size());
			if (item.getName().toLowerCase().indexOf(lower) > -1) {
				resultPath = new TreeNode[] { template, item.getParent(), item };
				return true;
			}
		}
		return false;
	}

	/** The path (template, category, item) of what find found, or null. */
	public TreeNode[] getResultPath() {
		return resultPath;
	}

	/** The node that find found, to be selected. */
	public TreeNode[] getFoundNodes() {
		return resultPath == null ? new TreeNode[0] : new TreeNode[] { resultPath[2] };
	}

	/**
	 * Every item (ShoppingItem2) whose name or synonyms match the clause.
	 */
	public Vector search(String clause, boolean extended) {
		Vector found = new Vector();
		if (extended)
			return found;
		String regEx = clause.toLowerCase() + "x";
		regEx = regEx.replaceAll("\\*", "\\\\E.*?\\\\Q");
		regEx = ".*?\\b\\Q" + regEx.substring(0, regEx.length() - 1) + "\\E\\b.*";
		Vector items = allItems();
		for (int i = 0; i < items.size(); i++) {
			ShoppingItem2 item = (ShoppingItem2) items.get(i);
			boolean match = FileUtils.matches(item.getName().toLowerCase(), regEx);
			if (!match && item.getSynonyms() != null)
				match = FileUtils.matches(item.getSynonyms().toLowerCase(), regEx);
			if (match)
				found.add(item);
		}
		return found;
	}

	/** The items of all categories in tree order, without the free-text entries. */
	private Vector allItems() {
		Vector items = new Vector();
		for (int i = 0; i < template.getCategoryCount(); i++) {
			CategoryNode c = template.getCategory(i);
			for (int j = 0; j < c.getItemCount(); j++)
				items.add(c.getItem(j));
		}
		return items;
	}
}
