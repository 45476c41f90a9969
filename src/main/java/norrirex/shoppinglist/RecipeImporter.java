package norrirex.shoppinglist;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.net.URL;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Imports recipes into a recipe list: from files in the XML exchange format (.scx), MealMaster
 * text (.mm, .mmf), plain text (.txt and the other text formats), zip archives of such files, and
 * from text (the clipboard, a drop). A null list stands for the cookbook that the program shows
 * (ShoppingList.getCookbook).
 */
public class RecipeImporter {

	private final RecipeIndex target;

	public RecipeImporter(RecipeIndex target) {
		this.target = target;
	}

	private RecipeIndex getTarget() {
		return target != null ? target : ShoppingList.getCookbook();
	}

	/**
	 * Returns whether recipes were imported. The recipe quota of an unregistered copy is
	 * reported to the user.
	 */
	public boolean importFromUrl(URL url) {
		try {
			InputStream in = url.openStream();
			try {
				return addRecipes(readRecipes(url.getPath(), in));
			} finally {
				in.close();
			}
		} catch (QuotaExceededException e) {
			FileUtils.showWarning(Messages.getString("maxUnregisteredRecNbReachedWarning"));
		} catch (Exception e) {
			e.printStackTrace();
			FileUtils.showWarning(Messages.getString("openFailedWarning"));
		}
		return false;
	}

	public boolean importFromText(String text) {
		try {
			return addRecipes(readText(text));
		} catch (QuotaExceededException e) {
			FileUtils.showWarning(Messages.getString("maxUnregisteredRecNbReachedWarning"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * The recipes of a file, read by the kind that its name gives. A zip archive gives the
	 * recipes of all its files.
	 */
	Vector readRecipes(String name, InputStream in) throws Exception {
		String lower = name.toLowerCase();
		if (lower.endsWith(".zip")) {
			Vector recipes = new Vector();
			ZipInputStream zip = new ZipInputStream(in);
			for (ZipEntry entry = zip.getNextEntry(); entry != null; entry = zip.getNextEntry()) {
				if (!entry.isDirectory()) {
					// the archive stays open for its next entry
					recipes.addAll(readRecipes(entry.getName(), new FilterInputStream(zip) {
						public void close() {
						}
					}));
				}
			}
			return recipes;
		}
		if (lower.endsWith(".scx")) {
			return new RecipeParser(getTarget().getProfile(), new InputStreamReader(in, "UTF-8")).parse();
		}
		StringBuffer text = new StringBuffer();
		StreamTextReader reader = new StreamTextReader(this, in, text);
		new ProgressDialog(reader, Messages.getString("importProgressTitle")).showAndRun();
		if (reader.hasError()) {
			throw reader.getError();
		}
		return readText(text.toString());
	}

	/**
	 * XML text is read as the exchange format, MealMaster text by its header, any other text as
	 * plain text recipes (RecipeFileReader).
	 */
	Vector readText(String text) throws Exception {
		Template store = getTarget().getProfile();
		if (text.trim().startsWith("<")) {
			return new RecipeParser(store, new StringReader(text)).parse();
		}
		if (text.indexOf(MealMasterWriter.header) != -1) {
			return MealMasterWriter.read(store, text, ShoppingList.getDefaultLocale());
		}
		return new RecipeFileReader(store, new StringReader(text), ShoppingList.getDefaultLocale()).getItems();
	}

	private boolean addRecipes(Vector recipes) throws IOException, QuotaExceededException {
		if (recipes.isEmpty()) {
			return false;
		}
		getTarget().addRecipes(recipes);
		return true;
	}
}
