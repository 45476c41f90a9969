package norrirex.shoppinglist;

import java.awt.Dimension;
import java.awt.Toolkit;

/**
 * The content of a sync conflict question: the server's and this computer's versions side by
 * side. It is never taller or wider than most of the screen, so that long versions scroll.
 */
public class ConflictDialog extends GridPanel {

	private final SyncRecord record;

	public ConflictDialog(SyncRecord record) {
		this.record = record;
	}

	public Dimension getPreferredSize() {
		Dimension size = super.getPreferredSize();
		Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
		return new Dimension(Math.min(size.width, screen.width * 3 / 4), Math.min(size.height, screen.height * 2 / 3));
	}
}
