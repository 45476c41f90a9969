/*
 * Runnable that updates the button states of the panel behind the given selection listener; it
 * reaches that panel through a static accessor on the listener.
 */
package norrirex.shoppinglist;

class ListRefreshTask implements Runnable
//========================================
{
	private final SelectionSyncListener owner;

	ListRefreshTask(SelectionSyncListener owner)
	//------------------------------------------
	{
		this.owner = owner;
	}
	
	public void run()
	/********************************************************/
	{
		SelectionSyncListener.getOwner(this.owner).updateButtonStates();
	}
}
