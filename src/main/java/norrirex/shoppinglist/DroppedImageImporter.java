package norrirex.shoppinglist;

import java.awt.Image;
import java.awt.image.BufferedImage;

import javax.swing.ImageIcon;

/**
 * An image dropped on the recipe view becomes the picture of the selected recipe, or of the
 * cookbook when no recipe is selected (RecipePanel2.setDroppedImage).
 */
class DroppedImageImporter implements Runnable {

	private final RecipePanel2 panel;
	private final Image image;

	DroppedImageImporter(RecipePanel2 panel, Image image) {
		this.panel = panel;
		this.image = image;
	}

	public void run() {
		panel.setDroppedImage(toBufferedImage(image));
	}

	static BufferedImage toBufferedImage(Image image) {
		if (image instanceof BufferedImage)
			return (BufferedImage) image;
		// ImageIcon waits until the image is loaded, so its size is known
		Image loaded = new ImageIcon(image).getImage();
		BufferedImage buffered = new BufferedImage(loaded.getWidth(null), loaded.getHeight(null),
				BufferedImage.TYPE_INT_RGB);
		buffered.getGraphics().drawImage(loaded, 0, 0, null);
		return buffered;
	}
}
