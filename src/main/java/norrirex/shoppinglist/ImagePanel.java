/*
 * Displays an optional BufferedImage centred on a white panel, scaled down when it is too large,
 * with an optional mouse-drawn selection rectangle. The layout size is the given minimum, or,
 * unless fixedSize is set, grown to the image's dimensions. paint derives the scale factor and
 * stores it in a field, which getSelectionBounds then uses to map the panel-space selection back
 * into image pixels. setImage resets the size and selection, triggers relayout and repaint, and
 * notifies every registered ImageChangeListener.
 */
package norrirex.shoppinglist;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JPanel;

public class ImagePanel extends JPanel {
   BufferedImage image = null;
   int width;
   int height;
   int minWidth;
   int minHeight;
   boolean fixedSize;
   boolean selectable;
   SelectionMouseHandler mouseHandler = null;
   /**
    * Image-to-screen factor, written by paint and read by getSelectionBounds. It stays 1 until the
    * first paint, so selection bounds are only meaningful after a paint with the current image.
    */
   double scale = 1;
   Vector listeners = new Vector();
   /**
    * Selection in panel coordinates, not image pixels; null means nothing is selected.
    */
   Rectangle selection = null;
   Point selectionStart = null;

   /**
    * @param clipboardImage  May be <code>null</code>, in which case no image
    *                        is displayed.
    * @param fixedSize       Whether the panel should be fixed to the given
    *                        size or whether it should adapt to the size of
    *                        the image, making this size a lower bound.
    * @param selectable      Whether it should be possible to select a region
    *                        of the image with the mouse pointer.
    */
   public ImagePanel(BufferedImage clipboardImage, int width, int height, 
                     boolean fixedSize, boolean selectable) {
      super();
      setBackground(Color.WHITE);
      setOpaque(true);
      minWidth = width;
      this.width = width;
      minHeight = height;
      this.height = height;
      this.fixedSize = fixedSize;
      this.selectable = selectable;
      if (selectable) {
         mouseHandler = new SelectionMouseHandler(this);
         addMouseListener(mouseHandler);
         addMouseMotionListener(mouseHandler);
      }
      // setImage also computes the initial size. No listener can be registered yet, so its
      // fireChange notifies nobody here.
      setImage(clipboardImage);
   }
   
   public void addListener(ImageChangeListener listener) {
      listeners.add(listener);
   }
   
   public void fireChange() {
	  Enumeration listenerEnum = listeners.elements();
	  while (listenerEnum.hasMoreElements()) {
		  ((ImageChangeListener) listenerEnum.nextElement()).imageChanged();
	  }
   }

   public void setImage(BufferedImage clipboardImage) {
      // Flushes the old image's resources, but not when the same object is set again, which would
      // otherwise flush the image still on display.
      if (image != null && image != clipboardImage)
         image.flush();
      image = clipboardImage;
      width = minWidth;
      height = minHeight;
      // The minimum acts as a lower bound per axis. For example, a 200x150 minimum with a 640x100
      // image gives 640x150, while fixedSize keeps 200x150.
      if (image != null && !fixedSize) {
         if (clipboardImage.getWidth() > minWidth)
            width = clipboardImage.getWidth();
         if (clipboardImage.getHeight() > minHeight)
            height = clipboardImage.getHeight();
      }
      // Any selection referred to the previous image, so it is discarded.
      selection = null;
      selectionStart = null;
      revalidate();
      repaint();
      fireChange();
   }

   public void flushImage() {
      if (image != null) {
         image.flush();
      }
   }

   // Methods for layout size:
   public Dimension getMinimumSize() {
      // All three sizes are identical, so layout managers keep the panel at exactly width by
      // height.
      return new Dimension(width, height);
   }

   public Dimension getPreferredSize() {
      return new Dimension(width, height);
   }

   public Dimension getMaximumSize() {
      return new Dimension(width, height);
   }

   public boolean hasSelection() {
      return selection != null;
   }

   /**
    * Requires a non-null image and selection. It clips the selection to the drawn image area, then
    * converts it to image pixels. For example, with a 400x300 panel, an 800x400 image and scale
    * 0.5, the image is drawn as 400x200 at (0,50). A selection of (10,40,100,100) is clipped to
    * (10,50,100,90) and returned as (20,0,200,180).
    */
   public Rectangle getSelectionBounds() {
      double displayWidth = image.getWidth()*scale;
      double displayHeight = image.getHeight()*scale;
      double displayX = (width - displayWidth)/2;
      double displayY = (height - displayHeight)/2;
      // Clip selection to image bounds:
      double selX = selection.x;
      double selY = selection.y;
      double selWidth = selection.width;
      double selHeight = selection.height;
      if (selX < displayX) {
         selWidth -= displayX - selX;
         selX = displayX;
      }
      if (selY < displayY) {
         selHeight -= displayY - selY;
         selY = displayY;
      }
      if (selX + selWidth > displayX + displayWidth) {
         selWidth = displayX + displayWidth - selX;
      }
      if (selY + selHeight > displayY + displayHeight) {
         selHeight = displayY + displayHeight - selY;
      }
      return new Rectangle((int) Math.floor((selX - displayX)/scale),
         (int) Math.floor((selY - displayY)/scale),
         (int) Math.floor(selWidth/scale),
         (int) Math.floor(selHeight/scale));
   }
   
   public void paint(Graphics g) {
      super.paint(g);
      if (image != null) {
         int imageWidth = image.getWidth();
         int imageHeight = image.getHeight();
         scale = 1;
         // Scaling only shrinks the image, keeping its aspect ratio: an 800x400 image in 400x300
         // gives min(0.5, 0.75), which is 0.5. Smaller images are drawn at natural size.
         if (imageWidth > width || imageHeight > height) {
            scale = Math.min((double) width/imageWidth, 
               (double) height/imageHeight);
         }
         int displayWidth = (int) (imageWidth*scale);
         int displayHeight = (int) (imageHeight*scale);
         g.drawImage(image, (width - displayWidth)/2, (height - displayHeight)/2,
            (width + displayWidth)/2, (height + displayHeight)/2,
            0, 0, image.getWidth(), image.getHeight(), null);
         if (selection != null) {
            // The outline and fill are translucent, so the image stays visible under the
            // selection.
            g.setColor(new Color(210, 210, 255, 200));
            g.drawRect(selection.x, selection.y, selection.width, 
               selection.height);
            g.setColor(new Color(230, 230, 255, 100));
            g.fillRect(selection.x, selection.y, selection.width, 
               selection.height);
         }
      }
   }
}
