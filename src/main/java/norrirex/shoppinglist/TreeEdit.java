/*
 * Value holder describing one queued tree edit through a type code, an adding flag, an index, a
 * parent, a child and a sibling. Instances come from the static factories, which always leave
 * sibling null and adding false.
 */
package norrirex.shoppinglist;

import javax.swing.tree.MutableTreeNode;

/**
 *  General queueable edit of a tree.
 */
public class TreeEdit {
    private int type;
    private MutableTreeNode parent;
    private MutableTreeNode child;
    private MutableTreeNode sibling;
    private boolean adding;
    private int index;


   protected TreeEdit(int type, boolean adding, int index, MutableTreeNode parent, 
      MutableTreeNode child) {
      this.type = type;
      this.adding = adding;
      this.index = index;
      this.parent = parent;
      this.child = child;
      sibling = null;
   }
   
   public static TreeEdit removal(MutableTreeNode parent) {
      // A removal records only the parent, with type 2, index -1 and no child.
      return new TreeEdit(2, false, -1,
         parent, null);
   }
   
   public static TreeEdit insertion(MutableTreeNode newParent,
      MutableTreeNode newChild, int index) {
      // An insertion records the new parent, child and target index, with type 3.
      return new TreeEdit(3, false, index,
         newParent, newChild);
   }
}
