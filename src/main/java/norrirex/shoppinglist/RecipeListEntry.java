package norrirex.shoppinglist;

import java.io.IOException;
import java.io.Serializable;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

/**
 * A recipe as it is dragged or copied between recipe lists (RecipeTransferHandler): the recipe
 * in the XML exchange format, read again into the list that takes it.
 */
public class RecipeListEntry implements Serializable {

	protected String text;

	protected RecipeListEntry(String text) {
		this.text = text;
	}

	/** The entry of a recipe; with loadImages its picture is read from its file and goes with it. */
	public static RecipeListEntry create(Recipe recipe, boolean loadImages) {
		return new RecipeListEntry(recipe.toText(loadImages));
	}

	/** The recipe, read for the given store (the template of the list that takes it). */
	public Recipe getRecipe(Template store) throws IOException, ParserConfigurationException, SAXException {
		return Recipe.fromXml(store, text);
	}
}
