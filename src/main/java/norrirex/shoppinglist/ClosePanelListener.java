/*
 * Callback that makes the owning direct-access recipe panel run its checkIndex each time it is
 * invoked.
 */
package norrirex.shoppinglist;

class ClosePanelListener implements Callback2
{
	private final DirectAccessRecipePanel owner;
	
	ClosePanelListener(DirectAccessRecipePanel owner)
	{
		this.owner = owner;
	}
	
	public void invoke()
	{
		owner.checkIndex();
	}

}
