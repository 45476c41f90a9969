package norrirex.shoppinglist;

import java.awt.Frame;

/**
 * A modal dialog asking about a recipe: OK confirms it (ConfirmDialogListener); a button of a
 * choice closes it and hands the choice to its owner (DialogCloseListener5).
 */
class RecipeCheck extends OptionDialog {

	/** Who acts on the choice made in the dialog. */
	interface Owner {
		void handleChoice(int choice);
	}

	final Owner owner;
	int choice = -1;

	RecipeCheck(Frame frame, String title, Owner owner) {
		super(frame, title);
		this.owner = owner;
	}
}
