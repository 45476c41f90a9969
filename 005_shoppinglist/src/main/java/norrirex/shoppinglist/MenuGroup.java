package norrirex.shoppinglist;

import java.util.Vector;

import javax.swing.JMenu;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

/**
 * A menu of the menu bar whose registered items (ListAction) are enabled for the state of the
 * window (MainMenuBar.computeState) each time the menu opens.
 */
class MenuGroup extends JMenu implements MenuListener {

	private final Vector actions = new Vector();
	private final MainMenuBar owner;

	public MenuGroup(MainMenuBar owner, String name) {
		super(name);
		this.owner = owner;
		addMenuListener(this);
	}

	public void registerAction(ListAction action) {
		if (!actions.contains(action))
			actions.add(action);
	}

	/** Enables the registered items for the state of the window now. */
	public void updateActions() {
		ArticleItem state = owner.computeState();
		for (int i = 0; i < actions.size(); i++)
			((ListAction) actions.get(i)).update(state);
	}

	public void menuSelected(MenuEvent e) {
		updateActions();
	}

	public void menuDeselected(MenuEvent e) {
	}

	public void menuCanceled(MenuEvent e) {
	}
}
