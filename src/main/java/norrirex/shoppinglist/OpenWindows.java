package norrirex.shoppinglist;

import java.awt.Window;
import java.util.Vector;

/**
 * The windows the program has open besides the main window (recipe windows), each with its title,
 * for the Window menu, which is told (onOpen) whenever one opens or closes, and (onSelect) which
 * view the main window shows.
 */
public class OpenWindows {
	private Vector windows = new Vector();
	private Vector titles = new Vector();
	private Vector listeners = new Vector();

	public void addListener(StateListener listener) {
		if (!listeners.contains(listener))
			listeners.add(listener);
	}

	public void register(Window window, String title) {
		windows.add(window);
		titles.add(title);
		fireChanged();
	}

	public void unregister(Window window) {
		int i = windows.indexOf(window);
		if (i < 0)
			return;
		windows.remove(i);
		titles.remove(i);
		fireChanged();
	}

	public int getCount() {
		return windows.size();
	}

	public String getTitle(int i) {
		return (String) titles.get(i);
	}

	public Window getWindow(int i) {
		return (Window) windows.get(i);
	}

	/** The main window shows the view (tab) of that id: the Window menu checks its item. */
	public void select(int viewId) {
		for (int i = 0; i < listeners.size(); i++)
			((StateListener) listeners.get(i)).onSelect(viewId);
	}

	private void fireChanged() {
		for (int i = 0; i < listeners.size(); i++)
			((StateListener) listeners.get(i)).onOpen();
	}
}
