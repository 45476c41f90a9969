/*
 * A menu action with an icon that switches its ActionHandler between the long and short list,
 * choosing by whether the extended list is showing.
 */
package norrirex.shoppinglist;

import java.awt.event.ActionEvent;

class ExtendedListAction extends MenuAction
{
	private final ActionHandler owner;

	public ExtendedListAction(ActionHandler handler)
	{
		super(Messages.getString("longListItem"), "extendedList.png", null);
        owner = handler;
    }
    public void actionPerformed(ActionEvent e)
    {
		if (owner.isExtendedList()) owner.showShortList();
		else owner.showLongList();
    }
}
