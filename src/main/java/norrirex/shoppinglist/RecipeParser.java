/*
 * Maps the recipe exchange XML onto Recipe objects of one store. parse builds a DOM from the
 * reader and hands each Recipe element to readRecipe, which fills a Recipe from its header, note,
 * ingredient list and picture, with readIngredient making a Recipe2 for each Ingredient line. The
 * helpers child and text turn a missing element into null or an empty string, so a recipe lacking
 * a section gets defaults instead of an exception.
 */
package norrirex.shoppinglist;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.Reader;
import java.util.Base64;
import java.util.Locale;
import java.util.Vector;

import javax.imageio.ImageIO;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Reads the recipe exchange format that RecipeXmlExporter writes: each Recipe element becomes a
 * Recipe of the store, without a file, with its ingredient lines and text lines in order.
 */
public class RecipeParser {

	private final Template store;
	private final Reader reader;

	public RecipeParser(Template store, Reader reader) {
		this.store = store;
		this.reader = reader;
	}

	/** The recipes of the document, in document order. */
	public Vector parse() throws IOException, ParserConfigurationException, SAXException {
		// These settings stop the parser from loading external entities, external DTDs or
		// XIncluded files, so only the text that comes from the reader is read.
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		factory.setXIncludeAware(false);
		factory.setExpandEntityReferences(false);
		Document document = factory.newDocumentBuilder().parse(new InputSource(reader));
		Vector result = new Vector();
		// getElementsByTagName searches the whole tree, so Recipe elements at any depth are found,
		// in document order.
		NodeList recipes = document.getElementsByTagName("Recipe");
		for (int i = 0; i < recipes.getLength(); i++) {
			result.add(readRecipe((Element) recipes.item(i)));
		}
		return result;
	}

	private Recipe readRecipe(Element element) throws IOException {
		Locale locale = element.hasAttribute("locale") ? FileUtils.parseLocale(element.getAttribute("locale"))
				: Locale.ENGLISH;
		// A missing RecipeHeader leaves header null; text then gives an empty string and parseInt
		// turns that into 0 persons.
		Element header = child(element, "RecipeHeader");
		Recipe recipe = new Recipe(store, locale, text(header, "RecipeTitle"), null, text(header, "Category"),
				parseInt(text(header, "NbPersons")), text(header, "PortionYield"), (int[]) null, (double[]) null,
				(short[]) null, text(header, "PrepTime"), text(header, "TotalTime"), 0.0);
		recipe.setDescription(text(header, "Source"));
		String margin = text(header, "Margin").trim();
		// An empty Margin becomes -1; any other text must parse as a float, or a
		// NumberFormatException ends the whole parse.
		recipe.setMargin(margin.equals("") ? -1 : Float.parseFloat(margin));
		if (element.hasAttribute("recipeId")) {
			recipe.setSublistKey(element.getAttribute("recipeId"));
		}
		recipe.setNote(text(element, "RecipeText"));
		Element list = child(element, "IngredientList");
		if (list != null) {
			for (Node node = list.getFirstChild(); node != null; node = node.getNextSibling()) {
				if (!(node instanceof Element)) {
					continue;
				}
				Element line = (Element) node;
				if (line.getTagName().equals("IngredientText")) {
					recipe.addTextItem().append(line.getTextContent());
				} else if (line.getTagName().equals("Ingredient")) {
					// Inserting at getItemCount appends, so ingredient lines and text lines keep
					// their document order; other child elements are skipped.
					recipe.insertItem(recipe.getItemCount(), readIngredient(recipe, line));
				}
			}
		}
		String image = text(element, "Image").trim();
		if (!image.equals("")) {
			// The MIME decoder ignores line breaks inside the Base64 text.
			recipe.setImage(ImageIO.read(new ByteArrayInputStream(Base64.getMimeDecoder().decode(image))));
		}
		recipe.updateBaseFlag();
		return recipe;
	}

	/** The comment is the IngredientComment element, or the comment attribute without it. */
	private Recipe2 readIngredient(Recipe recipe, Element line) {
		String quantity = line.getAttribute("quantity").trim();
		String comment = child(line, "IngredientComment") != null ? text(line, "IngredientComment")
				: line.getAttribute("comment");
		// defaultState is true unless the attribute is exactly "false"; a missing attribute (an
		// empty string) or "False" both give true.
		return new Recipe2(recipe, line.hasAttribute("id") ? parseInt(line.getAttribute("id")) : -1,
				quantity.equals("") ? 0 : Double.parseDouble(quantity), text(line, "IngredientQuantity"),
				line.getAttribute("unit"), !"false".equals(line.getAttribute("defaultState")),
				text(line, "IngredientItem"), comment, "", 0f, false, false);
	}

	/**
	 * Blank or all-space text gives 0, and " 4 " gives 4; any other text without a plain integer
	 * throws NumberFormatException.
	 */
	private static int parseInt(String value) {
		value = value.trim();
		return value.equals("") ? 0 : Integer.parseInt(value);
	}

	/**
	 * Looks only at direct children and returns the first match, so a same-named element deeper
	 * down is never taken, unlike getElementsByTagName.
	 */
	private static Element child(Element parent, String name) {
		if (parent == null) {
			return null;
		}
		for (Node node = parent.getFirstChild(); node != null; node = node.getNextSibling()) {
			if (node instanceof Element && ((Element) node).getTagName().equals(name)) {
				return (Element) node;
			}
		}
		return null;
	}

	private static String text(Element parent, String name) {
		return parent == null ? "" : FileUtils.getChildText(parent, name);
	}
}
