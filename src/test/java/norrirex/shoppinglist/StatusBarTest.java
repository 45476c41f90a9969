package norrirex.shoppinglist;

import static org.junit.Assert.assertEquals;

import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * The recipe index manager shows its task in the status bar at level 1 and hides level 1 when its
 * queue runs dry (after a recipe that the browser downloaded is imported): the line goes then.
 */
public class StatusBarTest {

	@Test
	public void levelMessageGoesWhenItsLevelIsHidden() throws Exception {
		ShoppingList.showStatusMessage("Indexing the recipes of My Cookbook", 1);
		ShoppingList.hideProgress(10);
		SwingUtilities.invokeAndWait(() -> { });
		assertEquals("Indexing the recipes of My Cookbook", ShoppingList.getStatusView().getMessage());
		ShoppingList.hideProgress(1);
		SwingUtilities.invokeAndWait(() -> { });
		assertEquals(" ", ShoppingList.getStatusView().getMessage());
	}
}
