/*
 * Tree renderer that reuses a single CellContent for every NamedValue node, setting the value and
 * the selection state each time. Nodes whose user object is not a NamedValue get a new JLabel
 * reading ROOT.
 */
package norrirex.shoppinglist;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeCellRenderer;

public class RecipeTreeCellRenderer implements TreeCellRenderer{

  private CellContent cellView;

  public RecipeTreeCellRenderer(CellContent view){
    this.cellView = view;
  }

  public Component getTreeCellRendererComponent(JTree tree,
                                                Object node,
                                                boolean selected,
                                                boolean expanded,
                                                boolean leaf,
                                                int row,
                                                boolean hasFocus){
    // Every node must be a DefaultMutableTreeNode, or a ClassCastException is thrown.
    Object value = ((DefaultMutableTreeNode)node).getUserObject();
    if(value instanceof NamedValue){
      NamedValue namedValue = (NamedValue)value;
      cellView.setNamedValue(namedValue);
      cellView.setSelected(selected);
      // The same component is returned for every cell, and the tree paints it before the next
      // call. The expanded, leaf and focus flags are ignored.
      return cellView;
    }else{
      return new JLabel("ROOT");
    }
  }
}
