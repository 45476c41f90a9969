package norrirex.shoppinglist;

import javax.swing.JMenuBar;
import javax.swing.JMenuItem;

/**
 * What the menu items of the cookbook menus (TargetMenuItem, DynamicMenu) act in: the panes of the
 * main window and the item the menus act on. The menu bar (MainMenuBar) is the one context.
 */
abstract class ActionContext extends JMenuBar {

	/** The panes of the main window. */
	MainTabbedPane frame;

	/** The item that a DynamicMenu leaves enabled while the window is busy (the menu bar's Quit). */
	JMenuItem defaultItem;

	/** The item the menus act on now. */
	abstract CookbookItem getCurrentItem();
}
