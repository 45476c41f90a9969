package norrirex.shoppinglist;

/**
 * What the buttons of a page view ask of the view that keeps its history and favorites (the
 * browser tab, MainWindow3): one step forward, the favorites button pressed (its menu), and adding
 * the page shown to the favorites.
 */
public interface RecipeController {

	public void goForward();

	public void buttonPressed();

	public void add();
}
