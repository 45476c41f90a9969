package norrirex.shoppinglist;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.swing.JEditorPane;
import javax.swing.JScrollPane;

/**
 * Shows one recipe as a page: title, information fields, ingredients, directions and picture, as
 * RecipeHtmlWriter writes it, in a scroll pane. refresh shows the recipe again after it was
 * rescaled or edited.
 */
public class ItemPanel2 extends JScrollPane {

	protected Recipe content = null;
	protected JEditorPane view;
	/** The recipe's picture, written for the page to show; null when it has none. */
	private File imageFile = null;

	public ItemPanel2(boolean scrollable) {
		super(scrollable ? VERTICAL_SCROLLBAR_AS_NEEDED : VERTICAL_SCROLLBAR_NEVER, HORIZONTAL_SCROLLBAR_NEVER);
		view = new JEditorPane();
		view.setContentType("text/html");
		// The page names its character set; the view must not reload the page in it.
		view.getDocument().putProperty("IgnoreCharsetDirective", Boolean.TRUE);
		view.setEditable(false);
		setViewportView(view);
		addComponentListener(new PanelVisibilityListener(this));
	}

	public void setItem(Recipe recipe) {
		content = recipe;
		refresh();
	}

	public Recipe getItem() {
		return content;
	}

	public void refresh() {
		deleteImageFile();
		if (content == null) {
			view.setText("");
			return;
		}
		if (!content.isInMemory()) {
			content.loadFromFile(true);
		}
		String link = null;
		BufferedImage image = content.getImage();
		if (image != null) {
			try {
				imageFile = File.createTempFile("img", "0.jpg");
				imageFile.deleteOnExit();
				ImageIO.write(image, "JPEG", imageFile);
				String name = imageFile.toURI().toString();
				link = name.substring(0, name.length() - "0.jpg".length());
			} catch (IOException e) {
				e.printStackTrace();
				deleteImageFile();
			}
		}
		view.setText(new RecipeHtmlWriter(new Recipe[] { content }, "", link != null, false, link, ".jpg", false)
				.getHtml());
		view.setCaretPosition(0);
	}

	public void activate() {
		view.requestFocusInWindow();
	}

	public void updateLayout() {
		revalidate();
		repaint();
	}

	public void cleanup() {
		content = null;
		view.setText("");
		deleteImageFile();
	}

	private void deleteImageFile() {
		if (imageFile != null) {
			imageFile.delete();
			imageFile = null;
		}
	}

	static Recipe getContent(ItemPanel2 panel) {
		return panel.content;
	}
}
