package norrirex.shoppinglist;

/**
 * A menu of the menu bar (a DynamicMenu) whose registered items (TargetMenuItem) are enabled for the
 * state of the window (MainMenuBar.computeState) each time the menu opens.
 */
class MenuGroup extends DynamicMenu {

	public MenuGroup(MainMenuBar owner, String name) {
		super(owner, name);
	}

	public void registerAction(TargetMenuItem action) {
		addListener(action);
	}
}
