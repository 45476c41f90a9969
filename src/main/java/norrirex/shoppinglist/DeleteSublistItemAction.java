/*
 * Localized list action that is offered only for items already in a sublist, and deletes the
 * selected item of the sublist view.
 */
package norrirex.shoppinglist;

import java.awt.event.ActionEvent;

class DeleteSublistItemAction extends ListAction
{
	private final MainMenuBar owner;
	
	public DeleteSublistItemAction(MainMenuBar owner) {
		super(owner, AppInstaller.getLocalizedString("deleteSublistItem"));
		this.owner = owner;
	}
		
	public boolean isApplicable(ArticleItem al)
	{
		return al.isInSublist();
	}
	
	public void actionPerformed(ActionEvent event)
	{
		// Acts on the sublist view's current selection, not on the item passed to isApplicable.
		owner.frame.getSublistPane().getListView().deleteSelectedItem();
	}
}
