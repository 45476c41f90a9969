/*
 * Each overridden mutator first calls the Vector method and then refreshes every registered
 * listener, inside the vector's lock, so listeners run while that lock is held; addAll notifies
 * only when it reports a change.
 */
package norrirex.shoppinglist;

import java.util.Collection;
import java.util.Vector;

/**
 * A Vector that tells its listeners (Refreshable) each time its contents change.
 */
public class ObservableVector extends Vector {

	/**
	 * Each listener is held at most once, because addListener skips one already present.
	 */
	private final Vector listeners = new Vector();

	public void addListener(Refreshable listener) {
		if (!listeners.contains(listener))
			listeners.add(listener);
	}

	public void removeListener(Refreshable listener) {
		listeners.remove(listener);
	}

	protected void fireChanged() {
		// Copying to an array first keeps this loop steady if a listener adds or removes listeners
		// during its refresh.
		Object[] all = listeners.toArray();
		for (int i = 0; i < all.length; i++)
			((Refreshable) all[i]).refresh();
	}

	public synchronized boolean add(Object o) {
		super.add(o);
		fireChanged();
		// Always true, as for Vector.add.
		return true;
	}

	public synchronized void addElement(Object o) {
		super.addElement(o);
		fireChanged();
	}

	public synchronized void insertElementAt(Object o, int index) {
		super.insertElementAt(o, index);
		fireChanged();
	}

	public synchronized boolean addAll(Collection c) {
		boolean changed = super.addAll(c);
		if (changed)
			fireChanged();
		return changed;
	}

	public synchronized Object set(int index, Object o) {
		Object old = super.set(index, o);
		fireChanged();
		return old;
	}

	public synchronized void setElementAt(Object o, int index) {
		super.setElementAt(o, index);
		fireChanged();
	}

	public synchronized Object remove(int index) {
		Object old = super.remove(index);
		fireChanged();
		return old;
	}

	public synchronized void removeElementAt(int index) {
		super.removeElementAt(index);
		fireChanged();
	}

	public synchronized void removeAllElements() {
		super.removeAllElements();
		fireChanged();
	}
}
