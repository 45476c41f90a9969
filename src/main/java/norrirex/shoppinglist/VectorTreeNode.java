package norrirex.shoppinglist;

import java.util.Enumeration;
import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Tree node built from a Vector: each nested Vector becomes a subtree
 * whose user object is the element that follows it, other elements
 * become leaves.
 */
 
public class VectorTreeNode extends DefaultMutableTreeNode {

	public VectorTreeNode (Vector objects) {
	
		Enumeration allObjects = objects.elements ();
		
		while (allObjects.hasMoreElements ()) {
		
			Object child = allObjects.nextElement ();
			
			// A nested Vector must be followed by its node value; if it is last, nextElement
			// throws. For example, [A, [B, C], G] gives leaf A and node G with leaves B and C.
			if (child instanceof Vector) {
			
				// subtree
				add (new VectorTreeNode ((Vector) child, allObjects.nextElement ()));
				
			}
			
			else
				// attach leaf
				add (new DefaultMutableTreeNode (child));
				
		}
		
	}
	
	public VectorTreeNode (Vector objects, Object nodeValue) {
	
		super (nodeValue);
		
		Enumeration allObjects = objects.elements ();
		
		while (allObjects.hasMoreElements ()) {
		
			Object child = allObjects.nextElement ();
			
			if (child instanceof Vector) {
			
				// subtree
				add (new VectorTreeNode ((Vector) child, allObjects.nextElement ()));
				
			}
			
			else
				// attach leaf
				add (new DefaultMutableTreeNode (child));
				
		}
		
	}
	
	/**
	 * Subtree nodes always report non-leaf, so they show as expandable even when empty.
	 */
	public boolean isLeaf () { return false; }
	
}
