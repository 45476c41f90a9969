package norrirex.shoppinglist;

import java.awt.BorderLayout;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Shows one recipe as a page: title, information fields, ingredients, directions and picture, as
 * RecipeHtmlWriter writes it. refresh shows the recipe again after it was rescaled or edited.
 */
public class ItemPanel2 extends JPanel {

	protected Recipe content = null;
	protected JEditorPane view;
	/** The recipe's picture, written for the page to show; null when it has none. */
	private File imageFile = null;

	public ItemPanel2(boolean scrollable) {
		super(new BorderLayout());
		view = new JEditorPane();
		view.setContentType("text/html");
		view.setEditable(false);
		add(scrollable ? (java.awt.Component) new JScrollPane(view) : view, BorderLayout.CENTER);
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
