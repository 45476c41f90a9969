/*
 * Wraps one tree node update as a Runnable. run() resolves the owner through
 * TreeNodeChangeListener.getOwner and passes it the stored node.
 */
package norrirex.shoppinglist;

import javax.swing.tree.DefaultMutableTreeNode;

class TreeNodeRunnable implements Runnable
  {
  private final DefaultMutableTreeNode node;
  private final TreeNodeChangeListener owner;

  TreeNodeRunnable( TreeNodeChangeListener owner, DefaultMutableTreeNode node )
    {
    this.owner = owner;
    this.node = node;
    }

  public void run()
    {
    TreeNodeChangeListener.getOwner( owner ).updateNode(node);
    }
  }
