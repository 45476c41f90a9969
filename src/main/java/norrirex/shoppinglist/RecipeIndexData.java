package norrirex.shoppinglist;

import java.io.Reader;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * The online recipe index as the server sends it (a full download or the update since a
 * modification count): an XML document
 * {@code <Index modCount="..."><Recipe recId contId catIds nbPersons portionYield itemIds
 * weightGrams prepTime totalTime locale><Title/><Category/></Recipe>...<DeletedRecipe recId/></Index>}.
 * It gives the recipes as RemoteRecipes, the ids of the recipes deleted online since the update's
 * count, and the server's modification count.
 */
public class RecipeIndexData {

	private final Vector recipes = new Vector();
	private final Vector unresolvedIds = new Vector();
	private final int modCount;

	/** An update: the recipes it brings are new (shown under "New recipes"). */
	public RecipeIndexData(Template profile, Reader in) throws Exception {
		this(profile, in, true);
	}

	public RecipeIndexData(Template profile, Reader in, boolean areNew) throws Exception {
		Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(in));
		Element index = document.getDocumentElement();
		modCount = Integer.parseInt(index.getAttribute("modCount"));
		NodeList list = index.getElementsByTagName("Recipe");
		for (int i = 0; i < list.getLength(); i++) {
			Element e = (Element) list.item(i);
			String itemIds = e.getAttribute("itemIds");
			String[] ids = FileUtils.split(itemIds, ',');
			StringBuffer flags = new StringBuffer();
			for (int j = 0; j < ids.length; j++)
				flags.append(j == 0 ? "0" : ",0");
			// The contributor's id is kept as the recipe's last number: only one's own recipe
			// may be deleted. The categories, by id, are what the category box filters on.
			recipes.add(new RemoteRecipe(profile, FileUtils.parseLocale(e.getAttribute("locale")),
					text(e, "Title"), e.getAttribute("catIds"), text(e, "Category").replace(',', '|'),
					number(e.getAttribute("nbPersons")), e.getAttribute("portionYield"), itemIds,
					e.getAttribute("weightGrams"), flags.toString(), e.getAttribute("prepTime"),
					e.getAttribute("totalTime"), e.getAttribute("recId"), number(e.getAttribute("prepTime")),
					false, 0, areNew, number(e.getAttribute("contId"))));
		}
		NodeList deleted = index.getElementsByTagName("DeletedRecipe");
		for (int i = 0; i < deleted.getLength(); i++)
			unresolvedIds.add(((Element) deleted.item(i)).getAttribute("recId"));
	}

	private static String text(Element e, String name) {
		NodeList nodes = e.getElementsByTagName(name);
		return nodes.getLength() == 0 ? "" : nodes.item(0).getTextContent().trim();
	}

	/** The whole number at the start of the text (e.g. the minutes of "20 min"), 0 without one. */
	private static int number(String text) {
		int end = 0;
		while (end < text.length() && Character.isDigit(text.charAt(end)))
			end++;
		return end == 0 ? 0 : Integer.parseInt(text.substring(0, end));
	}

	public Vector getRecipes() {
		return recipes;
	}

	/** The online ids of the recipes that are no longer in the online database. */
	public Vector getUnresolvedIds() {
		return unresolvedIds;
	}

	public int getModCount() {
		return modCount;
	}
}
