package norrirex.shoppinglist;

import java.io.IOException;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;

class TreeSelectionHandler implements TreeSelectionListener {
	
	private final MainPanel owner;

	TreeSelectionHandler(MainPanel owner) {
		this.owner = owner;
	}
	
	/**
	 * Reacts only to newly added paths below the root. The node right under the root names the
	 * page, which getPageCode maps to a code.
	 */
	public void valueChanged(TreeSelectionEvent event) {
		
		if ((event.getPath().getPathCount() > 1)
				&& (event.isAddedPath())) {

			DefaultMutableTreeNode rootNode = (DefaultMutableTreeNode) event.getPath()
					.getPath()[1];
			String rootName = (String) rootNode
					.getUserObject();
			
			int nodeCode = owner.getPageCode(rootName);
			
			// For code 3, a category node selects that category and the all-recipes node shows
			// every recipe. Other nodes only switch the page.
			if (nodeCode == 3) {
				
				NavigationNode selectedNode = (NavigationNode) event
						.getPath().getLastPathComponent();
				
				if (selectedNode instanceof RecipeCategoryNode) {
					
					MainPanel.getRecipePanel(owner).getCategoryList().selectCategory(
							(String) selectedNode.getUserObject());
					
				} else if (selectedNode instanceof AllRecipesNode) {
					
					MainPanel.getRecipePanel(owner).getCategoryList().showAllRecipes(true);
					
				}
				
			} else if (nodeCode == 6) {
				
				NavigationNode selectedNode = (NavigationNode) event
						.getPath().getLastPathComponent();
				
				try {
					
					// An empty user object clears the supermarket layout. Otherwise the named
					// layout is loaded from the data directory. A load failure is only printed,
					// and the supermarket page is shown anyway.
					if (selectedNode.getUserObject().equals("")) {
						
						MainPanel.getShoppingListPanel(owner).getShoppingList()
								.setSupermarketLayout((SupermarketLayout) null);
						
					} else {
						
						SupermarketLayout newSupermarket = new SupermarketLayout(
								selectedNode.getUserObject()
										.toString(),
								MainPanel.getApplicationData().getDataDirectory(),
								true);
						MainPanel.getShoppingListPanel(owner).getShoppingList()
								.setSupermarketLayout(newSupermarket);
						
					}
					
				} catch (IOException e) {
					e.printStackTrace();
				}
				
				MainPanel.showSupermarketPage(owner);
				
			} else if (nodeCode == 1) {
				
				// A meal plan node shows the plan, and any other node shows the calendar.
				if ((NavigationNode) event
						.getPath().getLastPathComponent() instanceof MealPlanNode) {
					
					MainPanel.getMealPlanner().showMealPlan();
					
				} else {
					
					MainPanel.getMealPlanner().showCalendar();
					
				}
				
			}
			
			// check if we need to make
			// a new page the main page
			if (MainPanel.getCurrentPage(owner) != nodeCode) {
				
				// Runs only when the node's page code differs from the current page.
				owner.selectPage(nodeCode);
				MainPanel.setPreviousPage(owner, MainPanel.getCurrentPage(owner));
				
				if (MainPanel.getCurrentPage(owner) == 3
						|| MainPanel.getCurrentPage(owner) == 4
						|| MainPanel.getCurrentPage(owner) == 5
						|| MainPanel.getCurrentPage(owner) == 1) {
					
					// Dirty flag 5 triggers a single reload of the recipe index and is then
					// cleared. The browser refresh happens on every switch to pages 3, 4, 5 or 1.
					if (MainPanel.getDirtyFlags(owner)[5]) {
						
						MainPanel.getRecipeIndex(owner)
								.reload(MainPanel.getApplicationData()
										.getDataDirectory());
						
						MainPanel.getDirtyFlags(owner)[5] = false;
						
					}
					
					MainPanel.getRecipeBrowser(owner)
							.refresh();
					
				}
				
				// Holds the page chosen by selectPage above. Any unmatched value falls through to
				// the meal plan page and records page 1.
				int previousMode = owner.getSelectedPage();
				
				// switch to the new mode
				if (previousMode == 0) {
					MainPanel.showHomePage(owner);
					MainPanel.setCurrentPage(owner, 0);
				} else if (previousMode == 2) {
					MainPanel.showBrowserPage(owner);
					MainPanel.setCurrentPage(owner, 2);
				} else if (previousMode == 3) {
					MainPanel.showRecipePage(owner);
					MainPanel.setCurrentPage(owner, 3);
				} else if (previousMode == 4) {
					MainPanel.showStockPage(owner);
					MainPanel.setCurrentPage(owner, 4);
				} else if (previousMode == 5) {
					MainPanel.showPreviewPage(owner);
					MainPanel.setCurrentPage(owner, 5);
				} else if (previousMode == 6) {
					MainPanel.showSupermarketPage(owner);
					MainPanel.setCurrentPage(owner, 6);
				} else if (previousMode == 7) {
					MainPanel.showDailyPage(owner);
					MainPanel.setCurrentPage(owner, 7);
				} else {
					MainPanel.showMealPlanPage(owner);
					MainPanel.setCurrentPage(owner, 1);
				}
				
				MainPanel.navigationBar.setPage(
						previousMode);
				owner.requestFocus();
				
			}
			
		}
		
	}

}
