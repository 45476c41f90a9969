/*
 * Drives the real cookbook and index manager end to end. The class set-up installs the program
 * into a temporary data folder with English settings and saves a template. The test then fills a
 * cookbook, runs the manager's queued tasks on its own thread and checks the recipe titles a
 * full-text search returns, before and after a recipe is edited and after one is removed.
 */
package norrirex.shoppinglist.index;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Locale;
import java.util.Properties;
import java.util.TreeSet;
import java.util.Vector;

import norrirex.shoppinglist.AppInstaller;
import norrirex.shoppinglist.Cookbook;
import norrirex.shoppinglist.Recipe;
import norrirex.shoppinglist.CookbookItem2;
import norrirex.shoppinglist.ShoppingList;
import norrirex.shoppinglist.Template;
import norrirex.shoppinglist.TemplateStore;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The index manager indexes a cookbook's recipes, a full-text search finds them by a word of
 * their directions, a recipe that is changed is indexed again, and removed ones leave the index.
 */
public class RecipeSearchTest {

	static Template template;

	@BeforeClass
	public static void installed() throws Exception {
		File data = Files.createTempDirectory("data").toFile();
		Properties installation = new Properties();
		installation.setProperty("currency", "USD");
		installation.setProperty("languages", "en");
		installation.setProperty("SLLanguage", "en");
		installation.store(new FileOutputStream(new File(data, "installationPreferences")), null);
		// dataFolder.txt in the support folder names the temporary data folder; it is written
		// before getDataFolder and install are called.
		Files.write(new File(AppInstaller.appSupportFolder, "dataFolder.txt").toPath(), data.getPath().getBytes("UTF-8"));
		AppInstaller.getDataFolder();
		AppInstaller.install();
		ShoppingList.setProperty("trialDate", String.valueOf(System.currentTimeMillis()));
		template = new Template(1, Locale.ENGLISH, "Template", "");
		new TemplateStore("1", template).save();
	}

	static Recipe add(Cookbook book, String title, String directions) throws Exception {
		Recipe recipe = book.getRecipe(book.createRecipe());
		recipe.setTitle(title);
		edit(book, recipe, directions);
		return recipe;
	}

	/** As the recipe editor does: new directions, the recipe marked changed, saved. */
	static void edit(Cookbook book, Recipe recipe, String directions) throws Exception {
		recipe.setNote(directions);
		// setModified is not reached as a plain call, so it is found by its exact boolean
		// parameter and opened with setAccessible.
		Method setModified = Recipe.class.getDeclaredMethod("setModified", boolean.class);
		setModified.setAccessible(true);
		setModified.invoke(recipe, Boolean.TRUE);
		recipe.save();
		book.saveRecipe(recipe);
	}

	/** Runs the queued tasks, as the manager's thread does. */
	static void runTasks(CookbookIndexManager manager) throws Exception {
		// The queue is checked again after each task, so tasks queued by a running task are run
		// too.
		while (!manager.isTaskQueueEmpty())
			manager.nextTask().execute(manager);
	}

	static TreeSet<String> search(CookbookIndexManager manager, Cookbook book, String word) throws Exception {
		// The search runs over this one cookbook; its hits are then read back from getFilenames.
		SearchTask.fullTextTask(new Vector(Arrays.asList(book.getName2())), word).execute(manager);
		TreeSet<String> titles = new TreeSet<String>();
		for (Iterator it = manager.getFilenames().iterator(); it.hasNext();) {
			// Each file name is matched against the cookbook's recipes to give a title; a file
			// with no match keeps its name.
			String file = ((CookbookItem2) it.next()).getFileName(), title = file; // a file the cookbook lost shows as its name
			for (int i = 0; i < book.getRecipeCount(); i++)
				if (book.getRecipe(i).getFile().getName().equals(file))
					title = book.getRecipe(i).getTitle();
			titles.add(title);
		}
		return titles;
	}

	@Test
	public void aSearchFindsTheRecipesAndFollowsAChange() throws Exception {
		Cookbook book = Cookbook.createCookbook(template);
		book.newCookbook("Everyday");
		add(book, "Pancakes", "Beat the eggs with the milk.");
		Recipe bread = add(book, "Bread", "Knead the flour with yeast.");

		CookbookIndexManager manager = new CookbookIndexManager();
		manager.addTask(new CheckCookbooksTask(), 0);
		runTasks(manager);
		// eggs is only in the Pancakes directions, and "YEAST" finds Bread's "yeast", so case is
		// ignored.
		assertEquals(new TreeSet<String>(Arrays.asList("Pancakes")), search(manager, book, "eggs"));
		assertEquals(new TreeSet<String>(Arrays.asList("Bread")), search(manager, book, "YEAST"));

		// After the edit Bread also mentions eggs, and running the queued tasks indexes it again.
		edit(book, bread, "Knead the flour with yeast and two eggs.");
		runTasks(manager);
		assertEquals(new TreeSet<String>(Arrays.asList("Bread", "Pancakes")), search(manager, book, "eggs"));

		// removing several recipes, as Move to Cookbook does, takes them out of the index
		book.removeRecipes(new Recipe[] { bread });
		runTasks(manager);
		assertEquals(new TreeSet<String>(Arrays.asList("Pancakes")), search(manager, book, "eggs"));
		// The removed recipe's file name is gone from the manager's filename map, not only from
		// the search result.
		assertFalse(manager.currentFilenames.nameToId.containsKey(bread.getFile().getName()));
	}
}
