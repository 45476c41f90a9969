/*
 * Clears the search held by the shared indexer, then refreshes the recipe list view so it shows
 * the list without a search; clearing comes first so the refresh no longer uses the old search.
 */
package norrirex.shoppinglist;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ClearSearchListener implements ActionListener {

	private final ActionContext window;

	ClearSearchListener(ActionContext window) {
		this.window = window;
	}

	public void actionPerformed(ActionEvent evt) {

		/**************************************************
		 *			Efface le champ de recherche
		 **************************************************/
		ShoppingList.getIndexer().clear();

		/**************************************************
		 *		 Réinitialise la liste (sans recherche)
		 **************************************************/
		this.window.frame.getRecipePane().getListView().refresh();
	}
}
