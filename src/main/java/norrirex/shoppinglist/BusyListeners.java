package norrirex.shoppinglist;

import java.util.Vector;

/**
 * The listeners told when the main window is locked for a lengthy or modal edit (onClose) and
 * when it is free again (onRefresh); the menus disable their items meanwhile.
 */
public class BusyListeners {
	private Vector listeners = new Vector();

	public void addListener(StateListener listener) {
		if (!listeners.contains(listener))
			listeners.add(listener);
	}

	public void removeListener(StateListener listener) {
		listeners.remove(listener);
	}

	public void notifyBusy() {
		for (int i = 0; i < listeners.size(); i++)
			((StateListener) listeners.get(i)).onClose();
	}

	public void notifyIdle() {
		for (int i = 0; i < listeners.size(); i++)
			((StateListener) listeners.get(i)).onRefresh();
	}
}
