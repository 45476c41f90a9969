package norrirex.shoppinglist;

/**
 * The name under which most panels use GridBagHelper: a panel filled one grid cell at a time.
 */
public class GridPanel extends GridBagHelper {

	/** addComponent under the name the panels call it by. */
	public void addCell(java.awt.Component c, int x, int y, int width, int height, int hGap, int vGap,
			double weightx, double weighty, int fill) {
		addComponent(c, x, y, width, height, hGap, vGap, weightx, weighty, fill);
	}

	/** addComponent under the name the server dialogs' fields call it by. */
	public void add(java.awt.Component c, int x, int y, int width, int height, int hGap, int vGap,
			double weightx, double weighty, int fill) {
		addComponent(c, x, y, width, height, hGap, vGap, weightx, weighty, fill);
	}
}
