package norrirex.shoppinglist;

import java.awt.Dimension;

/**
 * FixedWidthPanel: GridPanel whose preferred width is taken from
 * the CookbookTreeRenderer2 at the time it is asked.
 */
class FixedWidthPanel extends GridPanel {

	// parent renderer from which we are getting
	// the width at the time we are called
	private final CookbookTreeRenderer2	widthSource;

	FixedWidthPanel (CookbookTreeRenderer2 widthSource)
	{
		super ();

		this.widthSource			= widthSource;
	}

	public Dimension getPreferredSize () {

		// cellWidth is read on each call, so a change takes effect at the next layout.
		return new Dimension (widthSource.cellWidth,

				super.getPreferredSize ().height);

	}

}
