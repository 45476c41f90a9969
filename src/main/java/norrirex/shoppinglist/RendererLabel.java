package norrirex.shoppinglist;

import javax.swing.JLabel;

/**
 * The label that a table cell renderer (ItemCellRenderer3) paints every cell with. Like Swing's
 * DefaultTableCellRenderer it skips the revalidate and repaint requests that each new text would
 * send, since the table paints it as a rubber stamp.
 */
public class RendererLabel extends JLabel {

	private final ItemCellRenderer3 renderer;

	public RendererLabel(ItemCellRenderer3 renderer, String text) {
		super(text);
		this.renderer = renderer;
	}

	public void revalidate() {
	}

	public void repaint(long tm, int x, int y, int width, int height) {
	}

	public void repaint(java.awt.Rectangle r) {
	}

	public void repaint() {
	}

	public void invalidate() {
	}

	public void validate() {
	}
}
