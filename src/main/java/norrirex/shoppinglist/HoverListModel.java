package norrirex.shoppinglist;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.util.Vector;

import javax.swing.AbstractListModel;
import javax.swing.JList;

/**
 * HoverListModel: list model that keeps track of the list element
 * under the mouse pointer and fires a change for it when it changes.
 */
public class HoverListModel extends AbstractListModel 
		implements MouseMotionListener {

	// Enclosing class
	private final ListPopupMenu	owner;

	// contain objects used or observed by this HoverListModel
	Vector	items						= null;
	/**
	 * -1 means no element is under the pointer.
	 */
	int			hoverIndex			= -1;

	// the JList used to display those objects
	JList list;

	/**
	 * HoverListModel constructor, needs a JList to display the items.
	 */
	public HoverListModel (ListPopupMenu owner, JList l) {

		super ();

		this.owner					= owner;

		list				= l;

		// Mouse motion over the list updates the hover index.
		list.addMouseMotionListener (this);

	}

	/**
	 * Sets the data for the menu.
	 */
	public void setItems (Vector items) {

		// The old range is reported removed before the swap and the new one added after it, so
		// listeners always see sizes that match the vector.
		if (this.items != null && this.items.size () != 0) {

			fireIntervalRemoved (this, 0, this.items.size () - 1);

		}

		this.items = items;

		if (this.items != null && this.items.size () != 0) {

			fireIntervalAdded (this, 0, this.items.size () - 1);

		}

	}

	/** Part of ListModel interface */
	public Object getElementAt (int index) { return items.get (index); }

	/**
	 * setItems must have been given a non-null Vector before this is called.
	 */
	public int getSize () { return items.size (); }

	/**
	 * Called when the mouse moves over the JList, and sets the hover index
	 * to the position of that event.
	 */
	public void mouseMoved (MouseEvent e) {

		// find which list element the point is over
		int newIndex = list.locationToIndex (e.getPoint ());

		// Only the newly hovered row is reported as changed. locationToIndex gives -1 for an empty
		// list.
		if (newIndex == hoverIndex) return; 

		// if index is different than the current
		// one then change it
		hoverIndex = newIndex;

		fireContentsChanged (this, hoverIndex, hoverIndex);

	}

	/**
	 * Keeps mouse pointer and hover index in sync while dragging.
	 */
	public void mouseDragged (MouseEvent e) {

		int newIndex = list.locationToIndex (e.getPoint ());

		if (newIndex == hoverIndex) return; 

		// if index is different than the current 
		// one then change it
		hoverIndex = newIndex;

		fireContentsChanged (this, hoverIndex, hoverIndex);

	}

}
