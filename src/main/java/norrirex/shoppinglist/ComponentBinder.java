package norrirex.shoppinglist;

import javax.swing.JComponent;

/**
 * The recipe view (RecipePanel2) as its chapter mode item (ChapterModeAction) and the text
 * dropped or pasted on its components (BoundTextAdapter) see it.
 */
public interface ComponentBinder {

	/** Switches the recipe list between chapters and categories. */
	public void toggleChapterMode();

	/** Imports the text dropped or pasted on the component as recipes. */
	public void applyText(JComponent component, String text);
}
