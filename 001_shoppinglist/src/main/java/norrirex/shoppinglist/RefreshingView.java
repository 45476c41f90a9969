package norrirex.shoppinglist;

import javax.swing.JPanel;

/**
 * A view around a scroll pane of content that it refreshes later, on the event thread
 * (DeferredRefresh).
 */
abstract class RefreshingView extends JPanel {
	ContentScrollPane content;

	static ContentScrollPane getContent(RefreshingView view) {
		return view.content;
	}
}
