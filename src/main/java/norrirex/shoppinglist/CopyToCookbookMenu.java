package norrirex.shoppinglist;

import java.io.IOException;
import java.util.Iterator;

import javax.swing.JMenu;
import javax.swing.JMenuItem;

/**
 * Copy selected category to a cookbook
 */
class CopyToCookbookMenu extends JMenu implements ItemVisitor {

	/**
	 * Set by visit and read by rebuildItems, so it must be set before rebuildItems or
	 * isAvailableFor is called.
	 */
	CookbookItem selection;
	private final ActionContext owner;

	/**
	 * @param owner the owning action context
	 */
	public CopyToCookbookMenu(ActionContext owner) {

		super(Messages.getString("copyToCookbookSubmenu")); //$NON-NLS-1$

		this.owner = owner;
	}

	/* (non-Javadoc)
	 * @see norrirex.shoppinglist.ItemVisitor#visit(norrirex.shoppinglist.CookbookItem)
	 */
	public void visit(CookbookItem item) {
		// Store the new item
		this.selection = item;

		// Build relevant menu items
		if (isAvailableFor(item)) {
			setEnabled(true);
			rebuildItems();
		} else {
			removeAll();
			setEnabled(false);
		}
	}

	/**
	 * Decides whether this command is available
	 * @return true when available
	 */
	public boolean isAvailableFor(CookbookItem selected) {

		// Rebuilds from this.selection, not from the argument. visit assigns selection first, so
		// the two match there.
		rebuildItems();

		// Make sure item can be selected, and is cookbook or chapter
		return selected.isSelectable() && (selected.isCookbook() || selected.isChapter());
	}

	/**
	 * Update sub menu with items from the specified selection
	 */
	public void rebuildItems() {

		// Remove all subitems
		removeAll();

		// Cookbook and chapter selections build the same item list, one default entry plus one per
		// cookbook, but attach different listeners.
		if (this.selection.isCookbook()) {

			CommandListener2 actionListener = new CommandListener2(this);

			JMenuItem newcookbook = new JMenuItem(Messages.getString("defaultCookbookItem")); //$NON-NLS-1$

			// The default entry has no action command. Each cookbook entry's action command is its
			// cookbook identifier.
			newcookbook.setActionCommand(null);

			newcookbook.addActionListener(new MenuActionListener2(this));
			add(newcookbook);

			// Add a menu item for every cookbook
			for (Iterator iter = Cookbook.listCookbooks(2).iterator(); iter.hasNext();) {

				// A cookbook whose name cannot be read is left out of the menu, and the loop goes
				// on with the rest.
				try {

					String cookbook = (String) iter.next();

					JMenuItem item = new JMenuItem(Cookbook.readCookbookName(cookbook));
					item.setActionCommand(cookbook);
					item.addActionListener(actionListener);
					add(item);
				} catch (IOException e) {
					// Cannot add cookbook
				}
			}
		} else if (this.selection.isChapter()) {

			ItemSelectionListener2 actionListener = new ItemSelectionListener2(this);

			JMenuItem newcookbook = new JMenuItem(Messages.getString("defaultCookbookItem")); //$NON-NLS-1$

			newcookbook.setActionCommand(null);

			newcookbook.addActionListener(new RecipeSearchListener(this));
			add(newcookbook);

			// Add a menu item for every cookbook
			for (Iterator iter = Cookbook.listCookbooks(2).iterator(); iter.hasNext();) {

				try {

					String cookbook = (String) iter.next();
					JMenuItem item = new JMenuItem(Cookbook.readCookbookName(cookbook));

					item.setActionCommand(cookbook);
					item.addActionListener(actionListener);
					add(item);
				} catch (IOException e) {
					// Cannot add cookbook
				}
			}
		}
	}

	/*
	 * Access to the owner, needed by the menu item listeners
	 */
	static ActionContext getOwner(CopyToCookbookMenu menu) {
		// Static accessor so the menu item listeners can reach the owner.
		return menu.owner;
	}
}
