package norrirex.shoppinglist;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

/**
 *  Listener that is called when the panel gets resized. It causes the
 *  panel's layout to be recomputed.
 */
class PanelResizeListener extends ComponentAdapter {
   private final ContentPanel owner;

   PanelResizeListener(ContentPanel owner) {
      super();
      this.owner = owner;
   }

   public void componentResized(ComponentEvent e) {
      // Resizes before any content is set are ignored; sizes are updated before relayout uses
      // them.
      if (ContentPanel.getContent(owner) != null) {
         owner.updateSizes();
         owner.relayout();
      }
   }
}
