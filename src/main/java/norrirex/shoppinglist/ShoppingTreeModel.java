/*
 * JTree model of a Template shopping list. The constructor takes each item with a quantity added.
 * If the item's quantity value names a database snapshot and the item qualifies, it goes under a
 * root-level node for that snapshot, directly or inside a group node per list-item key and aisle.
 * Other items go under their category node or flat under the unfiled node. Later, insertNode
 * places single nodes into the same shape and creates missing parents, and removeNode prunes
 * parents left empty.
 */
package norrirex.shoppinglist;

import java.util.Collections;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

public class ShoppingTreeModel extends DefaultTreeModel implements CellEditorListener, NameEditable {
	
	DefaultMutableTreeNode unfiledNode;
	DefaultMutableTreeNode rootNode;
	Hashtable groupNodes;
	Hashtable categoryNodes;
	JTree tree;
	Template list;
	
	public ShoppingTreeModel(Template list, JTree tree){
		
		// asksAllowsChildren is true, so leaf status comes from each node's allowsChildren flag;
		// item nodes are therefore created with false.
		super(new DefaultMutableTreeNode("ROOT", true), true);
		
		this.list = list;
		this.tree = tree;
		this.rootNode = (DefaultMutableTreeNode)getRoot();
		
		Database database = ShoppingList.getDatabase();
		// unfiledNode wraps the Template itself and holds category nodes, or loose items when
		// there are no category headers; it is added to the root only if it ends up non-empty.
		unfiledNode = new DefaultMutableTreeNode(list, true);
		groupNodes = new Hashtable();
		categoryNodes = new Hashtable();
		
		for (int i = 0; i < list.getChildCount(); i++){
			CategoryNode category = (CategoryNode)list.getChildAt(i);
			DefaultMutableTreeNode catNode = new DefaultMutableTreeNode(category, true);
			for (int j = 0; j < category.getChildCount(); j++){
				ShoppingItem2 item = (ShoppingItem2)category.getChildAt(j);
				if (item.isQuantityAdded()){
					boolean grouped = false;
					if (!item.getQuantityValue().equals("")){
						ItemSnapshot snapshot = 
							database.getSnapshot(item.getQuantityValue());
						if (snapshot != null){

							// An item qualifies if it is an IngredientTreeNode whose snapshot has
							// a nonzero unit id, or if the database has a list item for it.
							if (((item instanceof IngredientTreeNode) && (snapshot.getUnitId() != 0)) || 
									(database.getListItem(item) != null)){
								grouped = true;
								Article listItem = database.getListItem(item);
								// Keying by the quantity value string puts every item that shares
								// a snapshot key under a single node.
								DefaultMutableTreeNode qtyNode = 
									(DefaultMutableTreeNode)categoryNodes.get(item.getQuantityValue());
								if (qtyNode == null){
									qtyNode = new DefaultMutableTreeNode(snapshot, true);
									rootNode.add(qtyNode);
									categoryNodes.put(item.getQuantityValue(), qtyNode);
								}

								DefaultMutableTreeNode itemNode = 
									new DefaultMutableTreeNode(
										database.getListItem(item),
										false);
								// listItem is non-null here, because unit id 0 can pass the
								// qualifying test only through getListItem. The group key joins
								// key, "A" and aisle id: key "milk" with aisle 4 gives "milkA4".
								if (snapshot.getUnitId() == 0){
									DefaultMutableTreeNode groupNode = 
										(DefaultMutableTreeNode)groupNodes.get(
												listItem.getKey() + "A" + 
												String.valueOf(listItem.getAisle().getId()));
									if (groupNode == null){
										groupNode = new DefaultMutableTreeNode(
												database.getGroupItem(item), 
												true);
										qtyNode.add(groupNode);
										groupNodes.put(
											listItem.getKey() + "A" + 
											String.valueOf(listItem.getAisle().getId()),
											groupNode);
									}
									groupNode.add(itemNode);
								}
								else
									qtyNode.add(itemNode);
							}
						}
					}
					if (!grouped){
						DefaultMutableTreeNode itemNode = new DefaultMutableTreeNode(item, false);
						// When the printCategoryHeaders property is "true", ungrouped items stay
						// under their category; otherwise they sit flat under the unfiled node.
						if (ShoppingList.getProperty("printCategoryHeaders").equals("true"))
							catNode.add(itemNode);
						else
							unfiledNode.add(itemNode);
					}
				}
			}
			// A category whose items were all grouped, or had no quantity added, is left out.
			if (catNode.getChildCount() > 0)
				unfiledNode.add(catNode);
		}
		if (unfiledNode.getChildCount() > 0)
			rootNode.add(unfiledNode);
	    sortCategories();
		addTreeModelListener(new TreeNodeChangeListener(this));
	}
	   
    /**
     * Sorts each snapshot node's children, then detaches the snapshot nodes and reinserts them at
     * indexes 0..n-1 in TreeNodeNameComparator order, which leaves the unfiled node after them.
     */
    private void sortCategories(){
    	
		Vector catNodes = new Vector();
    	for (int i = 0; i < rootNode.getChildCount(); i++){
    		DefaultMutableTreeNode node = (DefaultMutableTreeNode)rootNode.getChildAt(i);
    		if (node.getUserObject() instanceof ItemSnapshot){
    			catNodes.add(node);
    			sortNodeChildren(node);
    		}
    	}
    	Iterator i = catNodes.iterator();
    	while (i.hasNext())
    		rootNode.remove((DefaultMutableTreeNode)i.next());
    	Collections.sort(catNodes, new TreeNodeNameComparator(this));
    	for (int j = 0; j < catNodes.size(); j++)
    		rootNode.insert((DefaultMutableTreeNode)catNodes.get(j), j);
    }
    
    /**
     * With unit id 0 the children are groups: each group's articles are sorted first, then the
     * groups are ordered by TreeNodeComparator. Otherwise the articles are ordered by
     * NodeComparator for this snapshot. Both branches copy the children, detach them, sort the
     * copy and re-add them.
     */
    private void sortNodeChildren(DefaultMutableTreeNode node){
    	
    	ItemSnapshot snapshot = (ItemSnapshot)node.getUserObject();
    	Vector children = new Vector();
    	if (snapshot.getUnitId() == 0){
    		for (int i = 0; i < node.getChildCount(); i++){
    			DefaultMutableTreeNode group = (DefaultMutableTreeNode)node.getChildAt(i);
    			children.add(group);
    			sortItems(group);
    		}
    		Iterator i = children.iterator();
        	while (i.hasNext())
        		node.remove((DefaultMutableTreeNode)i.next());
    		Collections.sort(children, new TreeNodeComparator(this));
    		i = children.iterator();
        	while (i.hasNext())
        		node.add((DefaultMutableTreeNode)i.next());
    	}
    	else {
    		for (int i = 0; i < node.getChildCount(); i++)
    			children.add((DefaultMutableTreeNode)node.getChildAt(i));
    		Iterator i = children.iterator();
        	while (i.hasNext())
        		node.remove((DefaultMutableTreeNode)i.next());
    		Collections.sort(children, new NodeComparator(this, snapshot));
    		i = children.iterator();
        	while (i.hasNext())
        		node.add((DefaultMutableTreeNode)i.next());
    	}
    }
    
    private void sortItems(DefaultMutableTreeNode node){
    	
    	Vector items = new Vector();
    	for (int i = 0; i < node.getChildCount(); i++)
    		items.add((DefaultMutableTreeNode)node.getChildAt(i));
    	Iterator i = items.iterator();
    	while (i.hasNext())
    		node.remove((DefaultMutableTreeNode)i.next());
    	Collections.sort(items, new ArticlePositionComparator());
    	i = items.iterator();
    	while (i.hasNext())
    		node.add((DefaultMutableTreeNode)i.next());
    }

	/**
	 * The rename goes to the Template shown by the unfiled node, and the controller is flagged as
	 * modified.
	 */
	public void setName(String name){
		
		list.setName(name);
		ShoppingList.getController().setModified(true);
	}
	
	public void editingCanceled(ChangeEvent e){}
	
	public void editingStopped(ChangeEvent e){

		// The refresh is deferred with invokeLater so that it runs after the editor's stop
		// handling has finished.
		SwingUtilities.invokeLater(new RefreshTask(this));
	}
	
	/**
	 * Removal goes through the model, so listeners are told, and then repeats upward while parents
	 * are left empty. Removing a group's last article also removes the group, and removes its
	 * snapshot node if that was the only group. The root is never removed.
	 */
	public void removeNode(DefaultMutableTreeNode node){
		
		if (node != rootNode){
			DefaultMutableTreeNode parentNode = 
				(DefaultMutableTreeNode)node.getParent();
			removeNodeFromParent(node);
			if (parentNode.getChildCount() == 0)
				removeNode(parentNode);
		}
	}
	
	/**
	 * The parent is chosen from the user object's type, and a missing parent is created and
	 * inserted first by recursion. The index is one past the last sibling that sorts before the
	 * node: an item at category position 2, among siblings at positions 0 and 3, gets index 1.
	 */
	public void insertNode(DefaultMutableTreeNode node){
		
		if (node.getUserObject() instanceof ShoppingItem2){
				
			ShoppingItem2 item = (ShoppingItem2)node.getUserObject();
			CategoryNode category= (CategoryNode)item.getParent();
			if (ShoppingList.getProperty("printCategoryHeaders").equals("true")){
				DefaultMutableTreeNode catNode = findNode(category);
				if (catNode == null){
					catNode = new DefaultMutableTreeNode(category, true);
					insertNode(catNode);
				}
				int insertIndex = 0;
				for (int i = 0; i < catNode.getChildCount(); i++){
					ShoppingItem2 itemFromTree = 
						(ShoppingItem2)((DefaultMutableTreeNode)catNode.getChildAt(i)).getUserObject();
					if (category.getIndex(itemFromTree) < category.getIndex(item))
						insertIndex = i + 1;
				}
				insertNodeInto(node, catNode, insertIndex);
			}
			else {
				if (rootNode.getIndex(unfiledNode) == -1)
					insertNode(unfiledNode);
				int insertIndex = 0;
				for (int i = 0; i < unfiledNode.getChildCount(); i++){
					ShoppingItem2 itemFromTree = 
						(ShoppingItem2)((DefaultMutableTreeNode)unfiledNode.getChildAt(i)).getUserObject();
					CategoryNode categoryFromTree = (CategoryNode)itemFromTree.getParent();
					// Unfiled items are ordered first by their category's position in the list,
					// then by their position within the same category.
					if ((list.getIndex(categoryFromTree) < list.getIndex(category)) || 
							((categoryFromTree == category) && 
								(category.getIndex(itemFromTree) < category.getIndex(item)))){
						insertIndex = i + 1;
					}
				}
				insertNodeInto(node, unfiledNode, insertIndex);
			}
		}
		else if (node.getUserObject() instanceof Article){
				
			Article listItem = (Article)node.getUserObject();
			ItemSnapshot itemSnapshot = 
				ShoppingList.getDatabase().getSnapshot(listItem.getKey());
			if (itemSnapshot.getUnitId() == 0){
				SavedItem savedItem = ShoppingList.getDatabase().getSavedItem(
						listItem.getKey(), listItem.getAisle().getId());
				// findNode matches by identity, so an existing group is reused only when the
				// database returns the very SavedItem instance that the group holds.
				DefaultMutableTreeNode groupNode = findNode(savedItem);
				if (groupNode == null){
					groupNode = new DefaultMutableTreeNode(savedItem, true);
					insertNode(groupNode);
				}
				int insertIndex = 0;
				for (int i = 0; i < groupNode.getChildCount(); i++){
					Article itemFromTree = 
						(Article)((DefaultMutableTreeNode)groupNode.getChildAt(i)).getUserObject();
					if (ArticlePositionComparator.position(itemFromTree) < ArticlePositionComparator.position(listItem))
						insertIndex = i + 1;
				}
				insertNodeInto(node, groupNode, insertIndex);
			}
			else {
				DefaultMutableTreeNode qtyNode = findNode(itemSnapshot);
				if (qtyNode == null){
					qtyNode = new DefaultMutableTreeNode(itemSnapshot, true);
					insertNode(qtyNode);
				}
				int insertIndex = 0;
				for (int i = 0; i < qtyNode.getChildCount(); i++){
					Article itemFromTree = 
						(Article)((DefaultMutableTreeNode)qtyNode.getChildAt(i)).getUserObject();
					int compare = 0;
					// The unit id picks the sort key: 1 uses the name ignoring case, 2 the
					// supplier id, 3 the barcode. Any other id leaves compare at 0, so the article
					// goes first.
					switch (itemSnapshot.getUnitId()){
						case 1:
							compare = listItem.getName().compareToIgnoreCase(itemFromTree.getName());
							break;
						case 2:
							compare = listItem.getSupplierId().compareTo(itemFromTree.getSupplierId());
							break;
						case 3:
							compare = listItem.getBarcode().compareTo(itemFromTree.getBarcode());
							break;
					}
					if (compare > 0)
						insertIndex = i + 1;
				}
				insertNodeInto(node, qtyNode, insertIndex);
			}
		}
		else if (node.getUserObject() instanceof CategoryNode){
			
			CategoryNode category = (CategoryNode)node.getUserObject();
			if (rootNode.getIndex(unfiledNode) == -1)
				insertNode(unfiledNode);
			int insertIndex = 0;
			for (int i = 0; i < unfiledNode.getChildCount(); i++){
				CategoryNode categoryFromTree = 
					(CategoryNode)((DefaultMutableTreeNode)unfiledNode.getChildAt(i)).getUserObject();
				if (list.getIndex(category) > list.getIndex(categoryFromTree))
					insertIndex = i + 1;
			}
			insertNodeInto(node, unfiledNode, insertIndex);
		}
		else if (node.getUserObject() instanceof SavedItem){
			
			// A group is placed under the snapshot for its category and ordered by getIndex.
			SavedItem savedItem = (SavedItem)node.getUserObject();
			ItemSnapshot itemSnapshot = 
				ShoppingList.getDatabase().getSnapshot(savedItem.getCategory());
			DefaultMutableTreeNode qtyNode = findNode(itemSnapshot);
			if (qtyNode == null){
				qtyNode = new DefaultMutableTreeNode(itemSnapshot, true);
				insertNode(qtyNode);
			}
			int insertIndex = 0;
			for (int i = 0; i < qtyNode.getChildCount(); i++){
				SavedItem savedItemFromTree = 
					(SavedItem)((DefaultMutableTreeNode)qtyNode.getChildAt(i)).getUserObject();
				if (savedItem.getIndex() > savedItemFromTree.getIndex())
					insertIndex = i + 1;
			}
			insertNodeInto(node, qtyNode, insertIndex);
		}
		else if (node.getUserObject() instanceof ItemSnapshot){
			
			// Snapshot nodes are ordered by name ignoring case; other root children are not
			// compared but still count toward the index.
			ItemSnapshot itemSnapshot = (ItemSnapshot)node.getUserObject();
			int insertIndex = 0;
			for (int i = 0; i < rootNode.getChildCount(); i++){
				DefaultMutableTreeNode nodeFromTree = 
					(DefaultMutableTreeNode)rootNode.getChildAt(i);
				if (nodeFromTree.getUserObject() instanceof ItemSnapshot){
					ItemSnapshot snapshotFromTree =
						(ItemSnapshot)nodeFromTree.getUserObject();
					if (itemSnapshot.getName().compareToIgnoreCase(
							snapshotFromTree.getName()) > 0)
						insertIndex = i + 1;
				}
			}
			insertNodeInto(node, rootNode, insertIndex);
		}
		else if (node.getUserObject() instanceof Template){
			// Reached when unfiledNode itself is reinserted; it always goes last under the root.
			insertNodeInto(unfiledNode, rootNode, rootNode.getChildCount());
		}
		if (tree != null)
			tree.makeVisible(new TreePath(node.getPath()));
	}

	/** Puts a changed node back in its sorted place. */
	public void updateNode(DefaultMutableTreeNode node){
		// A node without a parent is skipped. Removing a node may prune parents it emptied, and
		// insertNode recreates them.
		if (node.getParent() == null)
			return;
		removeNode(node);
		insertNode(node);
	}

    /**
     * Breadth-first search from the root that matches user objects with ==, not equals. It returns
     * the match nearest the root, or null when nothing matches.
     */
    DefaultMutableTreeNode findNode(Object data) {
        for (Enumeration e = rootNode.breadthFirstEnumeration(); e.hasMoreElements();) {
            DefaultMutableTreeNode node = (DefaultMutableTreeNode)e.nextElement();
            if (node.getUserObject() == data) {
                return node;
            }
        }
        return null;
    }
}
