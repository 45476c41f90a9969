/*
 * Rotates the target's image a quarter turn counter-clockwise and hands the new image back through
 * setImage.
 */
package norrirex.shoppinglist;

import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.geom.AffineTransform;
import java.awt.image.AffineTransformOp;
import java.awt.image.BufferedImage;

class RotateImageListener implements ActionListener {
	private final Action2 target;
	RotateImageListener(Action2 panel) {
		this.target=panel;
	}
		
	public void actionPerformed(ActionEvent evt) {
		AffineTransform transform = AffineTransform.getRotateInstance(-Math.PI/2);
		// The translation is applied to points first, so pixel (x, y) ends at (y, width - x). For
		// a 4-wide, 3-high image, the top-right corner (4, 0) lands at (0, 0).
		transform.translate(-target.image.getWidth(),0);
		AffineTransformOp transformOp = new AffineTransformOp(transform, 
								 new RenderingHints(RenderingHints.KEY_RENDERING,
								 RenderingHints.VALUE_RENDER_QUALITY));
		// The destination swaps width and height. A BufferedImage cannot be created with
		// TYPE_CUSTOM, so such images are drawn into a 3-byte BGR one.
		BufferedImage rotatedImage = transformOp.filter(target.image, new BufferedImage(target.image.getHeight(),target.image.getWidth(),(target.image.getType()==BufferedImage.TYPE_CUSTOM)?BufferedImage.TYPE_3BYTE_BGR:target.image.getType()));
		target.setImage(rotatedImage);
	}
}
