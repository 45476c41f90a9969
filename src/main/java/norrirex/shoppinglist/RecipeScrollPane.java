package norrirex.shoppinglist;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.tree.TreePath;

/**
 * Swaps its viewport between the recipe list and the recipe editor; editing records which one is
 * shown.
 */
public class RecipeScrollPane extends JScrollPane 
{
	private RecipePanel2 listView;
	private RecipeEditor editView;
	
	private boolean editing = false;
	private boolean pendingSave = false;
	
	private WindowRegistry window;
	
	protected Vector listeners = new Vector();
	
	public RecipeScrollPane(WindowRegistry window, Template currentIngredients) {
		
		this.window = window;
		
		setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_NEVER);
		
		// The views must exist before refreshTree, which reads listView.
		createViews(currentIngredients);
		refreshTree();
	}
	
	private void createViews(Template currentIngredients) {
		listView = new RecipePanel2(this, currentIngredients);
		
		editView = new RecipeEditor(this);
		
		setViewportView(listView);
	}
	
	// Does nothing here
	protected void onLayoutChanged(
			boolean fullScreen,
			boolean showMainMenu,
			boolean showNutritionInfo,
			boolean showNutritionDV,
			boolean showItemPrices,
			boolean showAisleCat, 
			boolean showCategories,
			boolean showDirections,
			boolean showQuantities,
			boolean showStoreName)
	{
	}
	
	public void reload() {
		if (editing) {
			editView.reloadRecipe();
		} else {
			listView.refreshView();
		}
	}
	
	public void showContent(Template sl) {
		try {
			if (false) {
				throw (IOException) null;
			}
			// A recipe open in the editor is saved before the list switches to the new shopping
			// list.
			if (editing) {
				Recipe r = editView.getRecipe();
				if (r != null) {
					r.save();
				}
			}
			listView.setCookbookDb(sl);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	protected void onHidden() {
		window.recipePaneHidden();
	}
	
	public void showEditor(Recipe item, Vector menu, boolean temporary, boolean pendingSave) {
		editing = true;
		this.pendingSave = pendingSave;
		window.editorShown();
		setViewportView(editView);
		editView.edit(item, menu, temporary);
		requestFocus();
	}
	
	public void showList(Recipe recipeToSelect, boolean titleToEnd, boolean pendingChangesOnRecipe) {
		
		listView.selectRecipe(recipeToSelect, titleToEnd);
		listView.refreshCategoryList();

		editing = false;
		
		window.editorHidden();
		
		setViewportView(listView);
		
		// The cookbook is saved only if showEditor asked for a pending save and the recipe has no
		// pending changes. The flag is cleared either way.
		if (pendingSave && !pendingChangesOnRecipe) {
			try {
				listView.getCookbook().commitChanges();
			} catch (IOException e) {
				e.printStackTrace();
				JOptionPane.showMessageDialog(this, AppInstaller.getLocalizedString("recipeIndexSaveFailedWarning"));
			}
		}
		pendingSave = false;
		
		listView.refreshView();
		requestFocus();
	}
	
	public void refreshTree() {
		NavigationNode root = ShoppingList.getNavigationTree().getCookbookNode();
		
		root.removeAllChildren();
		
		Vector books = Cookbook.listCookbooks(0);
		// An empty name is inserted as the first tree entry.
		books.add(0, "");

		IconTreeNode selected = null;
		IconTreeNode searchResults = null;
		String currentName = listView.getCookbookId();
		for (Enumeration en = books.elements(); en.hasMoreElements();) {
			String nextBook = (String)en.nextElement();
			IconTreeNode next = new RecipeNode(nextBook);
			root.add(next);
			if (currentName != null && nextBook.equals(currentName)) {
				selected = next;
			}
		}
		// the open cookbook shows its chapters (the categories of its recipe list) and all its
		// recipes; the chapter the list shows is the node chosen
		IconTreeNode chosen = selected;
		if (selected != null && RecipePanel2.getCategoryCombo(listView) != null) {
			selected.setAllowsChildren(true);
			Object chapter = RecipePanel2.getCategoryCombo(listView).getSelectedItem();
			for (Enumeration en = listView.getCookbook().getCategories().elements(); en.hasMoreElements();) {
				String category = (String)en.nextElement();
				IconTreeNode node = category.equals("") ? (IconTreeNode) new AllRecipesNode() : new RecipeCategoryNode(category);
				selected.add(node);
				if (!category.equals("") && category.equals(chapter))
					chosen = node;
			}
		}
		if (listView.getCookbook().isSearching()) {
			searchResults = new SearchResultsItem();
			root.add(searchResults);
		}
		ShoppingList.getNavigationTree().getTreeModel().nodeStructureChanged(root);
		if (selected != null)
			ShoppingList.getNavigationTree().expandPath(new TreePath(selected.getPath()));
		
		// Search results take precedence over the cookbook selection. If the current cookbook is
		// no longer listed, the list is cleared.
		if (listView.getCookbook().isSearching()) {
			ShoppingList.getNavigationTree().setSelectionPath(new TreePath(searchResults.getPath()));
			listView.reloadRecipe();
		}
		else if (currentName != null) {
			if (selected == null) {
				listView.closeCookbook();
			} else {
				ShoppingList.getNavigationTree().setSelectionPath(new TreePath(chosen.getPath()));
				listView.reloadRecipe();
			}
		}
	}
	
	/**
	 * Returns false only when the user cancels or closes the dialog. Yes saves and No discards,
	 * and both let the close go ahead.
	 */
	public boolean confirmClose() {
		if (editing) {
			int r = JOptionPane.showConfirmDialog(this, Messages.getString("saveRecipeBeforeQuitMss"));
			if (r == JOptionPane.CANCEL_OPTION || r == JOptionPane.CLOSED_OPTION) {
				return false;
			} else if (r == JOptionPane.YES_OPTION) {
				editView.saveAndClose();
			} else {
				// No
				editView.discardAndClose();
			}
		}
		return true;
	}
	
	public WindowRegistry getWindow() {
		return window;
	}
	
	public RecipePanel2 getListView() {
		return listView;
	}

	/** The recipe editor, which shows in place of the list while a recipe is edited. */
	public RecipeEditor getRecipeEditor() {
		return editView;
	}

	/** True while a recipe is open in the editor. */
	public boolean isEditing() {
		return editing;
	}

	/**
	 * Notifies the registered listeners that the recipe changed.
	 * @param item	the changed recipe
	 */
	protected void fireChanged(Recipe item) {
		// Listeners are called in the order they were added.
		for (Enumeration en = listeners.elements(); en.hasMoreElements();) {
			((RecipeChangeListener)en.nextElement()).recipeChanged(item);
		}
	}
	
	/**
	 * Adds the provided listener to the list of listeners that are notified of updates.
	 * @param l the listener
	 */
	public void addListener(RecipeChangeListener l) {
		listeners.add(l);
	}
	
	public String getTitle() {
		if (listView.getCookbook().isSearching()) {
			return ShoppingList.appName + " - " + Messages.getString("recipeSearchTitle");
		} else if (listView.getCookbook().isCookbookOpen()){
			return ShoppingList.appName + " - " + listView.getCookbook().getTitle();
		} else {
			return ShoppingList.appName + " - " + Messages.getString("recipeManagerTitle");
		}
	}

	/** The cookbook that the recipe list shows becomes the program's current cookbook (imports go there). */
	public void setCookbook(Cookbook cookbook) {
		ShoppingList.setCookbook(cookbook);
	}

	/** The recipe list's state changed (selection, cookbook, tab): the main window's menus follow. */
	public void updateMenus(boolean recipeSelected, boolean ingredientsTab, boolean recipeReadable,
			boolean categorySelected, boolean trialOver, boolean recipeExportable, boolean cookbookOpen,
			boolean readOnly, boolean hasIndex, boolean sectionMode) {
		window.updateActions();
	}

	/** Shows the shopping list tab, where the recipe's ingredients were just added. */
	public void showShoppingList() {
		window.selectItem(1);
	}

}
