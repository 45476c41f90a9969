/*
 * Starts the whole application once, with three cookbooks written to disk first, and drives its
 * navigation tree, recipe list and menu bar from the test thread. All tests share that one running
 * application, its open cookbook and the server from DialogDriver.startStandIn, and they change it
 * as they go: Soups is deleted, a chapter renamed, recipes copied, so most tests begin by choosing
 * Desserts. Swing state is read and changed through invokeAndWait, right-clicks are dispatched as
 * mouse events at a node's bounds, drags use a Robot, and background copying, deleting and
 * indexing are awaited by polling files or the indexer.
 */
package norrirex.shoppinglist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.FileDialog;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;
import java.util.Vector;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * From the main window: the right-click menus of a cookbook, a chapter and a recipe
 * (copy to another cookbook, rename, delete, view, full screen), Cookbook > Rebuild Search Index
 * and a search afterwards; Sync > Log In to Another Account.
 */
public class CookbookMenusTest {

	/**
	 * The running window's menu bar, cast to reach its shared popup menus and the recipe editor.
	 */
	private static MainMenuBar menuBar;

	@BeforeClass
	public static void startWithThreeCookbooks() throws Exception {
		// made before the start, as the index thread reads every cookbook while it is idle
		DialogDriver.freshInstall();
		ShoppingList.setProperty("trialDate", String.valueOf(System.currentTimeMillis()));
		// One English template serves all three cookbooks; each is made by createCookbook and then
		// named by newCookbook.
		Template template = new Template(1, Locale.ENGLISH, "Template", "");
		Cookbook desserts = Cookbook.createCookbook(template);
		desserts.newCookbook("Desserts");
		addRecipe(desserts, "Apple pie", "Pies");
		addRecipe(desserts, "Cherry pie", "Pies");
		addRecipe(desserts, "Lemon cake", "Cakes");
		Cookbook soups = Cookbook.createCookbook(template);
		soups.newCookbook("Soups");
		addRecipe(soups, "Tomato soup", "Vegetables");
		Cookbook breads = Cookbook.createCookbook(template);
		breads.newCookbook("Breads");
		// Only the rye bread gets a note, holding the word caraway that the search test looks for;
		// it is marked modified so save writes the note.
		Recipe rye = addRecipe(breads, "Rye bread", "Breads");
		rye.setNote("Knead the rye flour with caraway.");
		rye.setModified(true);
		rye.save();
		DialogDriver.startStandIn();
		ShoppingList.logToFile = false;
		// Starts the application as from the command line, with no arguments.
		ShoppingList.main(new String[0]);
		// Waits up to 60 seconds (600 times 100 ms) for the main frame to exist and show; the loop
		// ends either way, and the steps below then fail if it never came.
		for (int i = 0; i < 600 && (ShoppingList.getMainFrame() == null || !ShoppingList.getMainFrame().isShowing()); i++)
			Thread.sleep(100);
		menuBar = (MainMenuBar) ShoppingList.getMainWindow().getJMenuBar();
	}

	/**
	 * Sets the category, which the tree shows as a chapter node, saves the recipe and puts it into
	 * the cookbook, then commits so it is on disk before the application starts.
	 */
	private static Recipe addRecipe(Cookbook book, String title, String category) throws Exception {
		Recipe recipe = RecipeTestData.addRecipe(book, title);
		recipe.setCategories(category);
		recipe.setModified(true);
		recipe.save();
		book.saveRecipe(recipe);
		book.commitChanges();
		return recipe;
	}

	/** The node of the navigation tree with the label. */
	private static TreePath node(String label) {
		// Breadth-first from the root, so the node with the label nearest the root wins; labels
		// come from each node's toString.
		Enumeration nodes = ((DefaultMutableTreeNode) ShoppingList.getNavigationTree().getModel().getRoot()).breadthFirstEnumeration();
		while (nodes.hasMoreElements()) {
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) nodes.nextElement();
			if (label.equals(node.toString()))
				return new TreePath(node.getPath());
		}
		throw new AssertionError("No node " + label);
	}

	private static void choose(String label) throws Exception {
		// The selection changes on the event thread, and invokeAndWait returns only after its
		// listeners ran.
		SwingUtilities.invokeAndWait(() -> ShoppingList.getNavigationTree().setSelectionPath(node(label)));
	}

	/** Right-clicks the component where it shows the node (or at the top when there is none). */
	private static void rightClick(Component c, String label) throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			// With no label the press lands near the top-left corner of the component; otherwise
			// two pixels inside the node's bounds. It is a button-3 press marked as popup trigger,
			// so listeners that check isPopupTrigger on press show their menu.
			Rectangle r = label == null ? new Rectangle(0, 0, 1, 1) : ShoppingList.getNavigationTree().getPathBounds(node(label));
			c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(),
					InputEvent.BUTTON3_DOWN_MASK, r.x + 2, r.y + 2, 1, true, MouseEvent.BUTTON3));
		});
	}

	private static JMenuItem item(JPopupMenu menu, String key) {
		// Matches the item text against the localized text of the key.
		for (Component c : menu.getComponents())
			if (c instanceof JMenuItem && Messages.getString(key).equals(((JMenuItem) c).getText()))
				return (JMenuItem) c;
		throw new AssertionError("No item " + key);
	}

	private static int recipeFiles(String cookbook) throws Exception {
		// Counts only files with the recipe extension in the cookbook's folder; the default
		// cookbook is reached with the empty name.
		return Cookbook.resolveCustomFile(cookbook).list((dir, name) -> name.endsWith(RecipeIndex.fileExtension)).length;
	}

	private static Window waitForWindow(Class type) throws Exception {
		// Up to 100 tries 100 ms apart; only a showing window of the class counts.
		for (int i = 0; i < 100; i++) {
			for (Window w : Window.getWindows())
				if (type.isInstance(w) && w.isShowing())
					return w;
			Thread.sleep(100);
		}
		throw new AssertionError("No " + type.getSimpleName());
	}

	@Test
	public void aChapterIsCopiedAndRenamedAndACookbookDeletedFromTheirMenus() throws Exception {
		// the default cookbook is neither renamed nor deleted
		rightClick(ShoppingList.getNavigationTree(), Messages.getString("defaultCookbookItem"));
		// The same cookbookItemMenu comes up for cookbook and chapter nodes, with items enabled to
		// suit the node clicked.
		assertTrue(menuBar.cookbookItemMenu.isShowing());
		assertFalse(item(menuBar.cookbookItemMenu, "deleteCookbookItem").isEnabled());
		assertFalse(item(menuBar.cookbookItemMenu, "renameCookbookItem").isEnabled());
		// Hidden directly, since no item was chosen to close it.
		SwingUtilities.invokeAndWait(() -> menuBar.cookbookItemMenu.setVisible(false));

		choose("Desserts");
		// Choosing a cookbook opens it and selects tab 3, the recipe tab.
		assertEquals(3, ShoppingList.getMainPane().getSelectedTab());
		assertEquals("Desserts", ShoppingList.getCookbook().getTitle());
		// a chapter of the open cookbook shows its recipes; its menu copies them to another cookbook
		rightClick(ShoppingList.getNavigationTree(), "Pies");
		// Two of the three Desserts recipes are in Pies.
		assertEquals(2, RecipePanel2.getRecipeList(menuBar.getRecipeEditor()).getModel().getSize());
		CopyToCookbookMenu copy = (CopyToCookbookMenu) DialogDriver.find(menuBar.cookbookItemMenu, CopyToCookbookMenu.class);
		assertTrue(copy.isEnabled());
		// The copy runs in the background, so the loop waits up to ten seconds for Soups to hold
		// its own recipe plus the two copied pies.
		DialogDriver.click(copy.getPopupMenu(), "Soups");
		for (int i = 0; i < 100 && recipeFiles("Soups") < 3; i++)
			Thread.sleep(100);
		assertEquals(3, recipeFiles("Soups"));

		rightClick(ShoppingList.getNavigationTree(), "Pies");
		DialogDriver.click(menuBar.cookbookItemMenu, Messages.getString("renameCookbookItem"));
		Window rename = DialogDriver.waitFor(Messages.getString("renameCategoryPrompt1"));
		DialogDriver.type(rename, "Tarts");
		DialogDriver.answer(rename, "OK");
		Vector categories = ShoppingList.getCookbook().getCategories();
		assertTrue(categories.contains("Tarts"));
		assertFalse(categories.contains("Pies"));
		// Throws if the tree was not rebuilt with the new chapter name.
		node("Tarts");

		// Right-clicking a cookbook node also opens it, as the title check shows.
		rightClick(ShoppingList.getNavigationTree(), "Soups");
		assertEquals("Soups", ShoppingList.getCookbook().getTitle());
		DialogDriver.click(menuBar.cookbookItemMenu, Messages.getString("deleteCookbookItem"));
		DialogDriver.answer(DialogDriver.waitFor(Messages.getString("confirmationDeleteCookbookMss1")), "OK");
		// Deletion is polled until the cookbook list drops Soups; its folder must then be gone as
		// well.
		for (int i = 0; i < 100 && Cookbook.listCookbooks(0).contains("Soups"); i++)
			Thread.sleep(100);
		assertFalse(Cookbook.listCookbooks(0).contains("Soups"));
		assertFalse(new File(Cookbook.cookbooksDir, "Soups").exists());
	}

	@Test
	public void aRecipeDraggedFromTheListIsDroppedOnACookbookAboveOrBelow() throws Exception {
		choose("Desserts");
		choose(Messages.getString("allCategories"));
		final IngredientSelectionList list = RecipePanel2.getRecipeList(menuBar.getRecipeEditor());
		// The title index is keyed by lower-case title and maps to a Vector of recipes; the first
		// is taken.
		final Recipe cake = (Recipe) ((Vector) ShoppingList.getCookbook().getTitleIndex().get("lemon cake")).get(0);
		SwingUtilities.invokeAndWait(() -> list.selectItem(cake));
		// the drag opens nothing on its way, and a tab's folder takes no recipes
		drag(list, Messages.getString("menuTabTitle"));
		assertEquals("Desserts", ShoppingList.getCookbook().getTitle());
		// the default cookbook, above, gets a copy and opens
		drag(list, Messages.getString("defaultCookbookItem"));
		// The default cookbook's folder is read through the empty name; the loop waits for its
		// first recipe file.
		for (int i = 0; i < 50 && recipeFiles("") == 0; i++)
			Thread.sleep(100);
		assertEquals(1, recipeFiles(""));
		// The drop opened the default cookbook, so its first recipe is the copied cake.
		assertEquals("Lemon cake", ShoppingList.getCookbook().getRecipe(0).getTitle());
		// and from there a cookbook below it, past the open one's chapters
		int desserts = recipeFiles("Desserts");
		SwingUtilities.invokeAndWait(() -> list.setSelectedIndex(0));
		drag(list, "Desserts");
		for (int i = 0; i < 50 && recipeFiles("Desserts") == desserts; i++)
			Thread.sleep(100);
		assertEquals(desserts + 1, recipeFiles("Desserts"));
	}

	/** Drags the list's selected row with the mouse onto the node, where the recipe tab still shows. */
	private static void drag(IngredientSelectionList list, String label) throws Exception {
		// Screen points of the drag's start and end, worked out on the event thread and used by
		// the Robot outside it.
		final Point[] ends = new Point[2];
		SwingUtilities.invokeAndWait(() -> {
			// a menu left open would take the mouse
			MenuSelectionManager.defaultManager().clearSelectedPath();
			Rectangle cell = list.getCellBounds(list.getSelectedIndex(), list.getSelectedIndex());
			// Ten pixels in from the left edge and at mid-height of the selected cell.
			ends[0] = new Point(cell.x + 10, cell.y + cell.height / 2);
			SwingUtilities.convertPointToScreen(ends[0], list);
			Rectangle target = ShoppingList.getNavigationTree().getPathBounds(node(label));
			ends[1] = new Point(target.x + 10, target.y + target.height / 2);
			SwingUtilities.convertPointToScreen(ends[1], ShoppingList.getNavigationTree());
		});
		Robot robot = new Robot();
		robot.mouseMove(ends[0].x, ends[0].y);
		robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
		// Twenty steps 40 ms apart, so the list sees a drag gesture and the tree sees the mouse
		// pass the nodes between; at step 20 the integer arithmetic lands exactly on the target.
		for (int i = 1; i <= 20; i++) {
			robot.mouseMove(ends[0].x + (ends[1].x - ends[0].x) * i / 20, ends[0].y + (ends[1].y - ends[0].y) * i / 20);
			robot.delay(40);
		}
		robot.delay(500);
		robot.waitForIdle();
		// The recipe tab must still be selected while the mouse rests over the target, before the
		// drop.
		assertEquals(3, ShoppingList.getMainPane().getSelectedTab());
		robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
		robot.waitForIdle();
	}

	@Test
	public void aRecipeIsViewedAndShownFullScreenFromItsMenus() throws Exception {
		choose("Desserts");
		choose(Messages.getString("allCategories"));
		final RecipePanel2 list = menuBar.getRecipeEditor();
		final Recipe pie = (Recipe) ((Vector) ShoppingList.getCookbook().getTitleIndex().get("apple pie")).get(0);
		SwingUtilities.invokeAndWait(() -> RecipePanel2.getRecipeList(list).selectItem(pie));
		assertEquals(pie, list.getSelectedRecipe());

		IngredientSelectionList recipes = RecipePanel2.getRecipeList(list);
		rightClick(recipes, null);
		// The popup opened by the right-click is the first element of the selected menu path.
		JPopupMenu popup = (JPopupMenu) MenuSelectionManager.defaultManager().getSelectedPath()[0];
		assertTrue(popup.isShowing());
		DialogDriver.click(popup, Messages.getString("viewRecipeItem"));
		RecipeFrame frame = (RecipeFrame) waitForWindow(RecipeFrame.class);
		assertEquals("Apple pie", frame.getTitle());
		SwingUtilities.invokeAndWait(frame::dispose);

		// Full Screen of the recipe list's menu, and of the Recipes menu (the first commit's item)
		rightClick(recipes, null);
		DialogDriver.click(popup, Messages.getString("fullScreenRecipeItem"));
		CookingViewDialog view = (CookingViewDialog) waitForWindow(CookingViewDialog.class);
		assertTrue(view.isUndecorated());
		// recipeScroll.view holds the shown recipe text, which must name the selected recipe.
		assertTrue(view.recipeScroll.view.getText().contains("Apple pie"));
		SwingUtilities.invokeAndWait(view::dispose);
		// getMenu(3) is the Recipes menu.
		DialogDriver.click(menuBar.getMenu(3).getPopupMenu(), Messages.getString("fullScreenRecipeItem"));
		view = (CookingViewDialog) waitForWindow(CookingViewDialog.class);
		assertTrue(view.recipeScroll.view.getText().contains("Apple pie"));
		SwingUtilities.invokeAndWait(view::dispose);
	}

	/** While a recipe is edited the menus keep the busy rule: File opens, only Quit is on. */
	@Test
	public void quitStaysInReachWhileARecipeIsEdited() throws Exception {
		choose("Desserts");
		choose(Messages.getString("allCategories"));
		final Recipe pie = (Recipe) ((Vector) ShoppingList.getCookbook().getTitleIndex().get("apple pie")).get(0);
		SwingUtilities.invokeAndWait(() -> RecipePanel2.getRecipeList(menuBar.getRecipeEditor()).selectItem(pie));
		DialogDriver.click(menuBar.getRecipeEditor(), Messages.getString("editRecipeButtonText"));
		RecipeScrollPane pane = ShoppingList.getMainPane().getRecipePane();
		// Waits up to five seconds for the pane to enter editing.
		for (int i = 0; i < 100 && !pane.isEditing(); i++)
			Thread.sleep(50);
		// The File menu is selected before its items are read, as a user opening it would.
		SwingUtilities.invokeAndWait(() -> menuBar.getMenu(0).setSelected(true));
		assertTrue(menuBar.getMenu(0).isEnabled());
		// During editing the File menu and defaultItem stay enabled while the menu's first item is
		// off.
		assertTrue(menuBar.defaultItem.isEnabled());
		assertFalse(menuBar.getMenu(0).getItem(0).isEnabled());
		SwingUtilities.invokeAndWait(() -> menuBar.getMenu(0).setSelected(false));
		// Cancels the edit so other tests find the recipe pane no longer editing.
		DialogDriver.click(pane, Messages.getString("cancelButton"));
	}

	/** File > Import Recipe of the menu's second group asks for the recipe file too. */
	@Test
	public void bothImportRecipeItemsAskForTheFile() throws Exception {
		// Collects both File menu items with the Import Recipe text; the second is the one
		// clicked.
		List<JMenuItem> imports = new ArrayList<JMenuItem>();
		for (Component c : menuBar.getMenu(0).getMenuComponents())
			if (c instanceof JMenuItem && Messages.getString("importRecipeItem").equals(((JMenuItem) c).getText()))
				imports.add((JMenuItem) c);
		assertEquals(2, imports.size());
		// invokeLater, because the click opens a FileDialog, which is modal and would block
		// invokeAndWait until closed.
		SwingUtilities.invokeLater(imports.get(1)::doClick);
		// A showing FileDialog shows the item asked for the file; it is closed at once.
		waitForWindow(FileDialog.class).dispose();
	}

	@Test
	public void aRecipePutInTheCookbookFolderIsFoundOnceTheSearchIndexIsRebuilt() throws Exception {
		choose("Desserts");
		// a recipe file copied into the cookbook's folder from elsewhere
		File rye = new File(Cookbook.cookbooksDir, "Breads").listFiles((dir, name) -> name.endsWith(RecipeIndex.fileExtension))[0];
		Files.copy(rye.toPath(), new File(new File(Cookbook.cookbooksDir, "Desserts"), "R199999" + RecipeIndex.fileExtension).toPath());
		// Read before the reset, so the reset must add exactly the copied file.
		int recipes = ShoppingList.getCookbook().getRecipeCount();

		DialogDriver.click(menuBar.getMenu(2).getPopupMenu(), Messages.getString("resetIndexItem"));
		DialogDriver.answer(DialogDriver.waitFor(Messages.getString("confirmResetCurrentCookbookIndexMss")), "Yes");
		assertEquals(recipes + 1, ShoppingList.getCookbook().getRecipeCount());
		// the search index is made again in the background, from the recipe files
		for (int i = 0; i < 30 && ShoppingList.getIndexer().hasNoWork(); i++)
			Thread.sleep(100);
		for (int i = 0; i < 100 && !ShoppingList.getIndexer().hasNoWork(); i++)
			Thread.sleep(100);

		DialogDriver.click(menuBar.getMenu(2).getPopupMenu(), Messages.getString("findItem"));
		Window search = DialogDriver.waitFor(Messages.getString("recipeSearchTitle"));
		DialogDriver.type(search, "caraway");
		DialogDriver.answer(search, Messages.getString("searchButton"));
		IngredientSelectionList results = RecipePanel2.getRecipeList(menuBar.getRecipeEditor());
		// Waits until the first row is a CookbookItem2, the row type of the search results here,
		// rather than a row of the chapter shown before.
		for (int i = 0; i < 100 && !(results.getModel().getSize() > 0 && results.getModel().getElementAt(0) instanceof CookbookItem2); i++)
			Thread.sleep(100);
		// the recipe found, by its cookbook and title
		assertEquals(1, results.getModel().getSize());
		assertEquals("Desserts:Rye bread", results.getModel().getElementAt(0).toString());
	}

	@Test
	public void theModeItemOfTheRecipeListOffersTheOtherMode() throws Exception {
		choose("Desserts");
		rightClick(RecipePanel2.getRecipeList(menuBar.getRecipeEditor()), null);
		JPopupMenu popup = (JPopupMenu) MenuSelectionManager.defaultManager().getSelectedPath()[0];
		// Switches the list to chapter mode; the same popup is used again, its item now labelled
		// with categoryModeItem.
		DialogDriver.click(popup, Messages.getString("chapterModeItem"));
		// shown by chapters, the item is relabelled to go back to the categories
		DialogDriver.click(popup, Messages.getString("categoryModeItem"));
		// An empty task queued behind the mode change, so the change has run before the check.
		SwingUtilities.invokeAndWait(() -> { });
		assertFalse(ShoppingList.getCookbook().isSectionMode());
	}

	/** A section made from the Cookbook menu stands in the tree at once. */
	@Test
	public void aSectionMadeFromTheCookbookMenuStandsInTheTree() throws Exception {
		choose("Desserts");
		SwingUtilities.invokeAndWait(() -> RecipePanel2.getRecipeList(menuBar.getRecipeEditor()).setSelectedIndex(0));
		// With a recipe selected, New Section asks for a name and then a confirmation.
		DialogDriver.click(menuBar.getMenu(2).getPopupMenu(), Messages.getString("newSectionItem"));
		Window name = DialogDriver.waitFor(Messages.getString("addCategoryPrompt"));
		DialogDriver.type(name, "Brunch");
		DialogDriver.answer(name, "OK");
		DialogDriver.answer(DialogDriver.waitFor(Messages.getString("addCategoryConfirmMss1")), "Yes");
		// node throws if Brunch is not in the tree; it is read on the event thread.
		SwingUtilities.invokeAndWait(() -> node("Brunch"));
	}

	@Test
	public void aChapterChosenAfterASearchShowsItsRecipesAgain() throws Exception {
		choose("Desserts");
		DialogDriver.click(menuBar.getMenu(2).getPopupMenu(), Messages.getString("findItem"));
		Window search = DialogDriver.waitFor(Messages.getString("recipeSearchTitle"));
		DialogDriver.type(search, "lemon");
		DialogDriver.answer(search, Messages.getString("searchButton"));
		IngredientSelectionList list = RecipePanel2.getRecipeList(menuBar.getRecipeEditor());
		// A search leaves the list filtered to its results; choosing a chapter must end the
		// filter.
		assertTrue(list.isFiltering());
		choose("Cakes");
		assertFalse(list.isFiltering());
	}

	@Test
	public void anotherAccountIsLoggedInToFromTheSyncMenu() throws Exception {
		// Registers two accounts with the password secret by posting to the service URL, as logIn
		// below types that password.
		for (String email : new String[] { "ann@example.org", "cid@example.org" })
			assertEquals("SUCCESSFUL", new HttpPageFetcher().post(ServerUrls.getServiceUrl(),
					"action=createAccount&email=" + URLEncoder.encode(email, "UTF-8") + "&pss=secret"));
		JPopupMenu sync = menuBar.getMenu(4).getPopupMenu();
		JMenuItem login = item(sync, "loginToAnotherAccountItem");
		// without an account there is none to change from
		SwingUtilities.invokeAndWait(() -> menuBar.getMenu(4).setSelected(true));
		// Before any login the item is off.
		assertFalse(login.isEnabled());
		SwingUtilities.invokeAndWait(() -> menuBar.getMenu(4).setSelected(false));

		Thread first = DialogDriver.inBackground(() -> new LoginAccountDialog());
		logIn("ann@example.org");
		first.join(10000);
		SwingUtilities.invokeAndWait(() -> menuBar.getMenu(4).setSelected(true));
		assertTrue(login.isEnabled());
		SwingUtilities.invokeAndWait(() -> menuBar.getMenu(4).setSelected(false));
		// The item opens the login dialog, which the same logIn helper then fills.
		DialogDriver.click(sync, Messages.getString("loginToAnotherAccountItem"));
		logIn("cid@example.org");
		assertEquals("cid@example.org", ShoppingList.getProperty("DBemail"));
	}

	/**
	 * Always types the password secret and expects success, then waits up to ten seconds for the
	 * login dialog to close.
	 */
	private static void logIn(String email) throws Exception {
		Window dialog = DialogDriver.waitFor(Messages.getString("loginAccountTitle"));
		DialogDriver.type(dialog, email, "secret");
		DialogDriver.click(dialog, Messages.getString("loginButton"));
		DialogDriver.answer(DialogDriver.waitFor(Messages.getString("loginSuccessfulMss")), "OK");
		for (int i = 0; i < 100 && dialog.isShowing(); i++)
			Thread.sleep(100);
	}
}
