package norrirex.shoppinglist;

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
	 * named by its tab's title, which getTabIndex maps to the tab.
	 */
	public void valueChanged(TreeSelectionEvent event) {
		
		if ((event.getPath().getPathCount() > 1)
				&& (event.isAddedPath())) {

			DefaultMutableTreeNode rootNode = (DefaultMutableTreeNode) event.getPath()
					.getPath()[1];
			String rootName = (String) rootNode
					.getUserObject();
			
			int nodeCode = owner.getTabIndex(rootName);
			
			// On the shopping list tab, the preview node shows the preview, and any other node
			// the list.
			if (nodeCode == 1) {
				
				if (event.getPath().getLastPathComponent() instanceof PreviewNode) {
					
					owner.getShoppingListPane().showPreview();
					
				} else {
					
					owner.getShoppingListPane().showDatabase();
					
				}
				
			}
			
			// a cookbook node of the recipe tab opens its cookbook
			if (event.getPath().getLastPathComponent() instanceof RecipeNode) {
				owner.getRecipePane().getListView().openCookbook(
						((RecipeNode) event.getPath().getLastPathComponent()).getCookbookName());
			}

			// make the node's tab the one shown
			if (nodeCode != -1) {
				owner.selectTab(nodeCode);
				owner.requestFocus();
			}
			
		}
		
	}

}
