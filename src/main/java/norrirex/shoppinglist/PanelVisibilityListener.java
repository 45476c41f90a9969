package norrirex.shoppinglist;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

/**
 *  Listener that is called when the panel becomes visible or is resized.
 *  It causes the panel's layout to be recomputed.
 */
class PanelVisibilityListener extends ComponentAdapter {
   private final ItemPanel2 owner;

   PanelVisibilityListener(ItemPanel2 owner) {
      super();
      this.owner = owner;
   }

   /**
    * Showing and resizing both relayout, but never before content is set.
    */
   public void componentShown(ComponentEvent e) {
      if (ItemPanel2.getContent(owner) != null) {
         owner.updateLayout();
      }
   }

   public void componentResized(ComponentEvent e) {
      if (ItemPanel2.getContent(owner) != null) {
         owner.updateLayout();
      }
   }
}
