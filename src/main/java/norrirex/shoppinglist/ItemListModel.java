/*
 * A Swing list model of the source's items minus every item held in any of the source's stock
 * lists, rebuilt on demand by refreshItems.
 */
package norrirex.shoppinglist;

import java.util.Enumeration;
import java.util.Vector;

import javax.swing.AbstractListModel;

@SuppressWarnings("serial")
class ItemListModel extends AbstractListModel {
    
	Vector items;
	private final InventoryLists source;
	
	public ItemListModel(InventoryLists source) {
		super();
		this.source = source;
		this.refreshItems();
	}
	
	public void refreshItems() {
		
		// The clone lets the removals below leave source.items untouched.
		items = (Vector) source.items.clone();
		
		// The lock is held on the stockLists vector while walking it, so other code that
		// synchronizes on the same vector cannot change it during the enumeration.
		synchronized (source.stockLists) {
		
			// Remove the items that are already
			// in one of the stock lists
			Enumeration stockElem = source.stockLists.elements();
			
			while (stockElem.hasMoreElements()) {
				
				ElementList stockList = (ElementList) stockElem.nextElement();
				// removeAll drops every element of items that equals an element of this stock
				// list, including duplicates.
				items.removeAll(stockList);
				
			}
			
		}
		
		fireContentsChanged(this, 0, items.size());
		
	}
	
    public Object getElementAt(int index) {
    	
    	return items.elementAt(index);
    	
    }
    
    public int getSize() {
    	
        return items.size();
        
    }
    
}
