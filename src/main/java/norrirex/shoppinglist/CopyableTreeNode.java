/*
 * Category node whose copy holds clones of its items, while clone gives only an empty node with
 * the same name and no list.
 */
package norrirex.shoppinglist;

import javax.swing.tree.MutableTreeNode;

/** tree node that can be copied
*/
public class CopyableTreeNode extends CategoryNode {

	public CopyableTreeNode(Template list, String data) {
		super(list, -3, data, false );
	}
	
	public Object copy() {
		CopyableTreeNode newNode = new CopyableTreeNode( getList(), getName() );
		for ( int i = 0; i < getChildCount(); i++)
		{
			// Each child is cloned and inserted at the index it came from, so the copy keeps the
			// original order.
			newNode.insert( (MutableTreeNode) getItem(i).clone(), i);
		}
		return newNode;
	}

	public Object clone() {
		return new CopyableTreeNode( null, getName() ); // returns empty
	}

	public boolean equals(Object obj)
	{
		if (obj instanceof CopyableTreeNode)
		{
			return super.equals(obj);
		}
		else
			return false;
	}

  

}
