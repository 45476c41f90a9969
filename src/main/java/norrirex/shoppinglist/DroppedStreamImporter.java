package norrirex.shoppinglist;

import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

/**
 * A picture dropped as a stream of image data (Mac OS) becomes the picture of the selected
 * recipe or of the cookbook (RecipePanel2.setDroppedImage); data that is no image beeps.
 */
class DroppedStreamImporter implements Runnable {

	private final RecipePanel2 panel;
	private final ByteArrayInputStream stream;

	DroppedStreamImporter(RecipePanel2 panel, ByteArrayInputStream stream) {
		this.panel = panel;
		this.stream = stream;
	}

	public void run() {
		try {
			BufferedImage image = ImageIO.read(stream);
			if (image != null) {
				panel.setDroppedImage(image);
				return;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		Toolkit.getDefaultToolkit().beep();
	}
}
