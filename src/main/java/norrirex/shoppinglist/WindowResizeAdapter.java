package norrirex.shoppinglist;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

/**
 * this listener refreshes the preview, when the window is resized and the
 * preview is shown
 */
class WindowResizeAdapter extends ComponentAdapter
{
  private final ShoppingListCardPanel window;

  WindowResizeAdapter(ShoppingListCardPanel window)
  {
    this.window = window;
  }

  @Override
  public void componentShown(ComponentEvent arg0)
  {
  }

  @Override
  public void componentResized(ComponentEvent arg0)
  {
    // The preview is rebuilt only while shown, so resizing with it hidden does nothing.
    if (this.window.previewShown)
    {
      this.window.showPreview();
    }
  }
}
