package norrirex.shoppinglist;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.plaf.basic.BasicTreeUI;
import javax.swing.tree.TreeCellRenderer;

/**
 *  Listener that is called when the panel gets resized. It recomputes the
 *  width available to the tree's cells and re-installs their renderer.
 */
class TreeResizeListener extends ComponentAdapter {
   /**
    * Resizes are ignored until the owner has items; the width is then read from the viewport, not
    * the pane.
    */
   private final RecipeSplitPane owner;

   TreeResizeListener(RecipeSplitPane owner) {
      super();
      this.owner = owner;
   }


   public void componentResized(ComponentEvent e) {
      if (owner.items != null) {
         RecipeSplitPane.setAvailableWidth(owner, owner.scrollPane.getViewport().getExtentSize().width);
         int indent = ((BasicTreeUI) owner.tree.getUI()).getRightChildIndent() + 
            ((BasicTreeUI) owner.tree.getUI()).getLeftChildIndent();
         // Cell width is the viewport width less both child indents and a margin on each side,
         // e.g. 400 - (7 + 13) - 2*5 = 370.
         owner.table.setCellWidth(RecipeSplitPane.getAvailableWidth(owner) - indent - 
            2*RecipeSplitPane.getMargin(owner));
         TreeCellRenderer r = owner.table.getCellRenderer();
         // Going through null makes both calls real renderer changes, so anything that reacts to a
         // renderer change fires even though the renderer is the same.
         owner.table.setCellRenderer(null);
         owner.table.setCellRenderer(r);
         owner.table.refreshLayout();
      }
   }

}
