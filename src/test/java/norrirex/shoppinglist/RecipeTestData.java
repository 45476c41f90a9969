package norrirex.shoppinglist;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Locale;
import java.util.Properties;

/** An installed data folder inside the trial period, and the template that the recipes use. */
class RecipeTestData {

	static Template install() throws Exception {
		File data = Files.createTempDirectory("data").toFile();
		Properties installation = new Properties();
		installation.setProperty("currentInstallationVersion", "4.0.11");
		installation.setProperty("currency", "USD");
		installation.store(new FileOutputStream(new File(data, "installationPreferences")), null);
		Files.write(new File(AppInstaller.appSupportFolder, "dataFolder.txt").toPath(), data.getPath().getBytes("UTF-8"));
		AppInstaller.getDataFolder();
		ShoppingList.setProperty("trialDate", String.valueOf(System.currentTimeMillis()));
		return new Template(1, Locale.ENGLISH, "Template", "");
	}

	/** A recipe of the list with a title, persons, an ingredient line and directions, saved. */
	static Recipe addRecipe(RecipeIndex list, String title) throws Exception {
		Recipe recipe = list.getRecipe(list.createRecipe());
		recipe.setTitle(title);
		recipe.setNbPersons(4);
		recipe.setNote("Mix and bake.");
		EntryParser.forLocale(Locale.ENGLISH).parseLine(recipe, "2 cups flour");
		recipe.setModified(true);
		recipe.save();
		list.saveRecipe(recipe);
		return recipe;
	}
}
