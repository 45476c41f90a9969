/*
 * Fills the Swing Action keys of a recipe view action: each longer constructor chains to a shorter
 * one and adds its accelerator or mnemonic, so one action object carries what its tool bar button
 * and menu item display, while subclasses supply actionPerformed.
 */
package norrirex.shoppinglist;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.KeyStroke;

/**
 * An action of a recipe view (tool bar, pop-up menu, menu bar) with its label, icon, tool tip,
 * accelerator and mnemonic.
 */
public abstract class RecipeAction extends AbstractAction {

	public RecipeAction(String label) {
		super(label);
	}

	public RecipeAction(String label, KeyStroke accelerator) {
		super(label);
		putValue(ACCELERATOR_KEY, accelerator);
	}

	public RecipeAction(String label, Icon icon, String tip) {
		super(label, icon);
		if (tip != null) {
			putValue(SHORT_DESCRIPTION, tip);
		}
	}

	public RecipeAction(String label, Icon icon, String tip, int mnemonic) {
		this(label, icon, tip);
		putValue(MNEMONIC_KEY, new Integer(mnemonic));
	}

	public RecipeAction(String label, Icon icon, String tip, KeyStroke accelerator) {
		this(label, icon, tip);
		putValue(ACCELERATOR_KEY, accelerator);
	}

	public RecipeAction(String label, Icon icon, String tip, KeyStroke accelerator, int mnemonic) {
		this(label, icon, tip, accelerator);
		putValue(MNEMONIC_KEY, new Integer(mnemonic));
	}

	/**
	 * Renames the action, and buttons and menu items built from it follow the NAME change.
	 */
	public void setLabel(String label) {
		putValue(NAME, label);
	}
}
