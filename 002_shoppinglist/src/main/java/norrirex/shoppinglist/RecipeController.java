package norrirex.shoppinglist;

/**
 * What the Forward button of a page view asks of the view that keeps its history (the browser
 * tab, MainWindow3): one step forward.
 */
public interface RecipeController {

	public void goForward();
}
