/*
 * When run, has the listener's owner stop any cell editing and then update its button states.
 */
package norrirex.shoppinglist;

class RefreshRunnable implements Runnable
{
	private final SelectionUpdateListener owner;

	RefreshRunnable(SelectionUpdateListener owner1)
	{
		super();
		owner = owner1;
	}

	public void run() {
		SelectionUpdateListener.getOwner(owner).stopCellEditing();
		SelectionUpdateListener.getOwner(owner).updateButtonStates();
	}
}
