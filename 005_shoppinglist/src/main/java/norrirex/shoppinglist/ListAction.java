package norrirex.shoppinglist;

import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

/**
 * An item of the menu bar (MainMenuBar) whose enabling follows the state of the window: each time
 * its menu (MenuGroup) opens, the state (ArticleItem) is handed to it and isApplicable decides.
 * Choosing the item runs actionPerformed.
 */
public abstract class ListAction extends JMenuItem implements ActionListener {

	/** The state the item was last enabled for. */
	ArticleItem target;

	private final MainMenuBar owner;

	public ListAction(MainMenuBar owner, String title) {
		super(title);
		this.owner = owner;
		addActionListener(this);
	}

	/** Keeps the state and enables the item when it applies to it. */
	public void update(ArticleItem state) {
		target = state;
		setEnabled(isApplicable(state));
	}

	public abstract boolean isApplicable(ArticleItem state);
}
