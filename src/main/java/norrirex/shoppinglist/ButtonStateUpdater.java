/*
 * A StateObserver that, on each state change while list.mode is 0, enables the action button only
 * when the list panel's current document is modified, and that ignores every message by returning
 * false.
 */
package norrirex.shoppinglist;

class ButtonStateUpdater implements StateObserver {

	private final ShoppingList list;
	
	ButtonStateUpdater(ShoppingList list) {
		this.list = list;
	}
	
	public void stateChanged() {
		
		if (list.mode == 0) {
			ShoppingList.getActionButton(list).setEnabled(ShoppingList.getListPanel(list).getCurrentDocument()
					.isModified());
		}
	}

	public boolean messageReceived(Object[] message) {
		return false;
	}
	
}
