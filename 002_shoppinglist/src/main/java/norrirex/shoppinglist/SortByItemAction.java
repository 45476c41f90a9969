package norrirex.shoppinglist;

import java.awt.event.ActionEvent;

class SortByItemAction extends MenuAction {
	private final AisleListPanel aisleListPanel;

	public SortByItemAction(AisleListPanel aisleListPanel) {
		super(Messages.getString("sortByItem"), FileUtils.loadIcon("sort.png"), null);
		this.aisleListPanel = aisleListPanel;
	}

	public void actionPerformed(ActionEvent evt) {
		// The event's ID, not a column or key, is passed to sortItems.
		aisleListPanel.sortItems(evt.getID());
	}
}
