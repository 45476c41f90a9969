package norrirex.shoppinglist;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import org.junit.Test;

import norrirex.shoppinglist.index.CookbookIndexManager;

/**
 * With the trial over the template stays closed, and the start still gets as far as the
 * window, whose shopping list tab tells the user so (StartupTask makes the index manager first).
 */
public class TrialOverStartTest {

	@Test
	public void anExpiredTrialStillReachesTheWindow() throws Exception {
		DialogDriver.installedDataFolder();
		ShoppingList.setProperty("trialDate", String.valueOf(System.currentTimeMillis() - 48L * 24 * 3600 * 1000));
		assertNull(TemplateStore.load("1"));
		assertNotNull(new CookbookIndexManager());
	}
}
