/*
 * Reads a recipe's content from one entry of a zip archive. Both constructors pass the recipe data
 * on to Recipe with a final argument of 0.0 and keep the archive and entry name. openStream looks
 * that entry up again on every call.
 */
package norrirex.shoppinglist;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * A recipe of a locked cookbook: its content is read from the entry of the cookbook archive
 * (.scb) named by the recipe's file name.
 */
public class RecipeEntry extends Recipe {

	protected ZipFile zipFile;
	protected String fileName;

	public RecipeEntry(Template store, Locale locale, String title, File file, ZipFile zipFile, String fileName,
			String categories, int nbPersons, String yieldText, int[] ingredientIds, double[] quantities,
			short[] flags, String prepTime, String cookTime) {
		super(store, locale, title, file, categories, nbPersons, yieldText, ingredientIds, quantities, flags,
				prepTime, cookTime, 0.0);
		this.zipFile = zipFile;
		this.fileName = fileName;
	}

	/**
	 * Same as the first constructor, except that the ingredient ids, quantities and flags arrive
	 * as strings and are passed on as they are.
	 */
	public RecipeEntry(Template store, Locale locale, String title, File file, ZipFile zipFile, String fileName,
			String categories, int nbPersons, String yieldText, String ingredientIdList, String quantityList,
			String flagsList, String prepTime, String cookTime) {
		super(store, locale, title, file, categories, nbPersons, yieldText, ingredientIdList, quantityList,
				flagsList, prepTime, cookTime, 0.0);
		this.zipFile = zipFile;
		this.fileName = fileName;
	}

	public String getFileName() {
		return fileName;
	}

	public InputStream openStream() throws IOException {
		ZipEntry entry = zipFile.getEntry(fileName);
		// ZipFile.getEntry returns null for a missing entry, which is turned into a
		// FileNotFoundException naming both the entry and the archive.
		if (entry == null) {
			throw new FileNotFoundException(fileName + " is not in " + zipFile.getName());
		}
		// The caller must close the returned stream; the zip file itself is left open.
		return zipFile.getInputStream(entry);
	}
}
