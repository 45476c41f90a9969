package norrirex.shoppinglist;

import java.awt.Dimension;

import javax.swing.JPanel;

/** The empty row that stands between groups of the printed list when it shows no headings. */
public class CategorySpacer extends JPanel {

	private final Dimension size;

	public CategorySpacer(int height, int width) {
		size = new Dimension(width, height);
		setOpaque(false);
	}

	public Dimension getPreferredSize() {
		return size;
	}
}
