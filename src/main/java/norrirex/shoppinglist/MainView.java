package norrirex.shoppinglist;

/**
 * The main view of the program (the tabs of the main window), told by the shopping list panel
 * before and after another list takes the place of the current one.
 */
public interface MainView {

	/** The current list is about to be replaced: the pane shown keeps its edits. */
	public void beforeChange();

	/** Another list is in place: the panes show it. */
	public void afterChange();
}
