package norrirex.shoppinglist;

import java.awt.Dimension;

import javax.swing.JProgressBar;

/**
 * The progress bar of the status bar: always 150 pixels wide, so the text beside it does not move.
 */
class FixedSizeProgressBar extends JProgressBar {
	private final ProgressPanel owner;

	FixedSizeProgressBar(ProgressPanel owner, int min, int max) {
		super(min, max);
		this.owner = owner;
	}

	public Dimension getPreferredSize() {
		return new Dimension(150, super.getPreferredSize().height);
	}

	public Dimension getMinimumSize() {
		return getPreferredSize();
	}

	public Dimension getMaximumSize() {
		return getPreferredSize();
	}
}
