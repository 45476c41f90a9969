/*
 * On each action, rotates actionData's image a quarter turn clockwise. The result is drawn into a
 * new buffer with width and height swapped and handed to setImage.
 */
package norrirex.shoppinglist;

import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.geom.AffineTransform;
import java.awt.image.AffineTransformOp;
import java.awt.image.BufferedImage;
import java.awt.image.BufferedImageOp;

class RotateImageListener2 implements ActionListener {
  private final Action2 actionData;
  RotateImageListener2(Action2 actionData) {
    this.actionData = actionData;
  }
  public void actionPerformed(ActionEvent e) {
    final double angle = Math.PI/2;
    final AffineTransform rotation = AffineTransform.getRotateInstance(angle);
    // The translation is applied before the rotation, so pixel (x,y) maps to (h-y, x). For a
    // 200-wide, 100-high image, corner (0,0) lands at (100,0) and (200,100) lands at (0,200),
    // exactly filling a 100x200 buffer.
    rotation.translate(0,-actionData.image.getHeight());
    final RenderingHints renderHints = new RenderingHints(
        RenderingHints.KEY_RENDERING,
        RenderingHints.VALUE_RENDER_QUALITY);
    final BufferedImageOp filtering = new AffineTransformOp(rotation,renderHints);
    // The new buffer is sized height by width, so the rotated image fits.
    final BufferedImage filtered = new BufferedImage(
        actionData.image.getHeight(),
        actionData.image.getWidth(),
        actionData.image.getType() == BufferedImage.TYPE_CUSTOM
          ? BufferedImage.TYPE_3BYTE_BGR      // Custom types cannot be created directly
          : actionData.image.getType());
    // filter draws into the supplied buffer and returns it.
    final BufferedImage filteredImage = filtering.filter(actionData.image,filtered);
    actionData.setImage(filteredImage);
  }
}
