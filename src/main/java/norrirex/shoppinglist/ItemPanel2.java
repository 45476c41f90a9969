package norrirex.shoppinglist;

import java.awt.Font;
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
				.getHtml().replace("</head>", "<style type='text/css'>" + font("body", "text") + font(".ingr-heading", "subtitle")
						+ font("h1.rec-title", "title") + "</style></head>"));
		view.setCaretPosition(0);
	}

	/** The rule giving the elements the font that the appearance page sets for the role (FontSettings). */
	private static String font(String selector, String role) {
		int style = Integer.parseInt(ShoppingList.getProperty(role + "FontStyle"));
		return selector + " { font-family: '" + ShoppingList.getProperty(role + "FontFamily") + "'; font-size: "
				+ ShoppingList.getProperty(role + "FontSize") + "pt; font-weight: " + ((style & Font.BOLD) != 0 ? "bold" : "normal")
				+ "; font-style: " + ((style & Font.ITALIC) != 0 ? "italic" : "normal") + "; }\r\n";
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
