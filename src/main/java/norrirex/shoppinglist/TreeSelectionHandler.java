package norrirex.shoppinglist;

import java.io.IOException;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;

class TreeSelectionHandler implements TreeSelectionListener {
	
	private final MainTabbedPane owner;

	TreeSelectionHandler(MainTabbedPane owner) {
		this.owner = owner;
	}
	
	/**
	 * Reacts only to newly added paths below the root. The node right under the root is a folder
	 * named by its tab's title, which getTabIndex maps to the tab (the page code).
	 */
	public void valueChanged(TreeSelectionEvent event) {
		
		if ((event.getPath().getPathCount() > 1)
				&& (event.isAddedPath())) {

			DefaultMutableTreeNode rootNode = (DefaultMutableTreeNode) event.getPath()
					.getPath()[1];
			String rootName = (String) rootNode
					.getUserObject();
			
			int nodeCode = owner.getTabIndex(rootName);
			
			// For code 3, a category node selects that category and the all-recipes node shows
			// every recipe. Other nodes only switch the page.
			if (nodeCode == 3) {
				
				NavigationNode selectedNode = (NavigationNode) event
						.getPath().getLastPathComponent();
				
				if (selectedNode instanceof RecipeCategoryNode) {
					
					owner.getRecipePane().getListView().selectCategory(
							(String) selectedNode.getUserObject());
					
				} else if (selectedNode instanceof AllRecipesNode) {
					
					owner.getRecipePane().getListView().selectCategory("");
					
				} else if (selectedNode instanceof RecipeNode) {
					
					// a cookbook node opens its cookbook, with all its recipes
					owner.getRecipePane().getListView().selectCategory("");
					owner.getRecipePane().getListView().openCookbook(
							((RecipeNode) selectedNode).getCookbookName());
					
				}
				
			} else if (nodeCode == 6) {
				
				NavigationNode selectedNode = (NavigationNode) event
						.getPath().getLastPathComponent();
				
				// the folder itself names no supermarket
				if (selectedNode instanceof SupermarketNode)
				try {
					
					// An empty user object clears the supermarket layout. Otherwise the named
					// layout is loaded from the data directory. A load failure clears the layout
					// and is reported to the user, and the supermarket page is shown anyway.
					if (selectedNode.getUserObject().equals("")) {
						
						owner.getSupermarketPane().getTree()
								.setSupermarket((ItemCatalog) null);
						
					} else {
						
						ItemCatalog newSupermarket = new ItemCatalog(
								selectedNode.getUserObject()
										.toString(),
								ShoppingList.getDatabase().getCurrentList(),
								true);
						owner.getSupermarketPane().getTree()
								.setSupermarket(newSupermarket);
						
					}
					
				} catch (IOException e) {
					e.printStackTrace();
					owner.getSupermarketPane().getTree()
							.setSupermarket((ItemCatalog) null);
					FileUtils.showWarning(Messages.getString("errorWhileReadingFileWarning"));
				}
				
				owner.activateSupermarketTab();
				
			} else if (nodeCode == 1) {
				
				// The preview node shows the preview, and any other node shows the list.
				if ((NavigationNode) event
						.getPath().getLastPathComponent() instanceof PreviewNode) {
					
					owner.getShoppingListPane().showPreview();
					
				} else {
					
					owner.getShoppingListPane().showDatabase();
					
				}
				
			}
			
			// check if we need to make
			// a new page the main page
			if (owner.getSelectedTab() != nodeCode) {
				
				// Runs only when the node's page code differs from the current page.
				owner.showTab(nodeCode);
				owner.refreshTabContent(owner.lastLoadedTab);
				
				if (owner.getSelectedTab() == 3
						|| owner.getSelectedTab() == 4
						|| owner.getSelectedTab() == 5
						|| owner.getSelectedTab() == 1) {
					
					// Dirty flag 5 triggers a single reload of the menus (the recipes by date) and
					// is then cleared. Their refresh happens on every switch to pages 3, 4, 5 or 1.
					if (owner.tabStale[5]) {
						
						owner.getMenuPane()
								.load(MainTabbedPane.getDatabase()
										.getShoppingList());
						
						owner.tabStale[5] = false;
						
					}
					
					owner.getMenuPane()
							.refresh();
					
				}
				
				// Holds the page chosen by showTab above. Any unmatched value falls through to
				// the shopping list page and records page 1.
				int previousMode = owner.getSelectedTab();
				
				// switch to the new mode
				if (previousMode == 0) {
					owner.refreshTemplates();
					owner.lastLoadedTab = 0;
				} else if (previousMode == 2) {
					owner.activateSublistTab();
					owner.lastLoadedTab = 2;
				} else if (previousMode == 3) {
					owner.activateRecipeTab();
					owner.lastLoadedTab = 3;
				} else if (previousMode == 4) {
					owner.activateDirectAccessTab();
					owner.lastLoadedTab = 4;
				} else if (previousMode == 5) {
					owner.activateMenuTab();
					owner.lastLoadedTab = 5;
				} else if (previousMode == 6) {
					owner.activateSupermarketTab();
					owner.lastLoadedTab = 6;
				} else if (previousMode == 7) {
					owner.activateBrowserTab();
					owner.lastLoadedTab = 7;
				} else {
					owner.activateInventoryTab();
					owner.lastLoadedTab = 1;
				}
				
				MainTabbedPane.openWindows.select(
						previousMode);
				owner.requestFocus();
				
			}
			
		}
		
	}

}
