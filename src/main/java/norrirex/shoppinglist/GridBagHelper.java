package norrirex.shoppinglist;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JPanel;

/**
 * A panel laid out by a GridBagLayout, filled one cell at a time.
 */
public class GridBagHelper extends JPanel {

	public GridBagHelper() {
		super(new GridBagLayout());
	}

	/**
	 * Adds the component at column x, row y, spanning width columns and height rows, with
	 * hGap pixels free left and right of it and vGap above and below it. fill is one of the
	 * GridBagConstraints fill values (NONE, BOTH, HORIZONTAL, VERTICAL).
	 */
	public void addComponent(Component c, int x, int y, int width, int height, int hGap, int vGap,
			double weightx, double weighty, int fill) {
		addComponent(c, x, y, width, height, hGap, vGap, weightx, weighty, fill, GridBagConstraints.CENTER);
	}

	/** As above, placed in its cell by anchor (a GridBagConstraints anchor such as WEST). */
	public void addComponent(Component c, int x, int y, int width, int height, int hGap, int vGap,
			double weightx, double weighty, int fill, int anchor) {
		add(c, new GridBagConstraints(x, y, width, height, weightx, weighty, anchor, fill,
				new Insets(vGap, hGap, vGap, hGap), 0, 0));
	}

	/** As above, with a gap of its own on each side. */
	public void addComponent(Component c, int x, int y, int width, int height, int left, int right,
			int top, int bottom, double weightx, double weighty, int fill) {
		add(c, new GridBagConstraints(x, y, width, height, weightx, weighty, GridBagConstraints.CENTER, fill,
				new Insets(top, left, bottom, right), 0, 0));
	}

	/** As above, placed in its cell by anchor. */
	public void addComponent(Component c, int x, int y, int width, int height, int left, int right,
			int top, int bottom, double weightx, double weighty, int fill, int anchor) {
		add(c, new GridBagConstraints(x, y, width, height, weightx, weighty, anchor, fill,
				new Insets(top, left, bottom, right), 0, 0));
	}
}
