package norrirex.shoppinglist;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.text.DateFormat;
import java.util.Calendar;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * The menu of one date of the meal planner: its dishes, each a Category (name, introduction,
 * number of persons) holding recipes, headings (BoldTextNode) and comments (SmallHtmlText). It is
 * kept as XML in AppDirs.menuRoot/&lt;year&gt;/&lt;dateKey&gt;.scb, the chapters written as in a
 * cookbook, a recipe by its file (relative to the data folder when it lies in it).
 */
public class Menu extends Vector {

	/* The list the menu's recipes take their items from. */
	Template parent;

	String year, dateKey;

	public Menu(Template parent) {
		this.parent = parent;
	}

	/** The dishes: the menu itself. */
	public Vector getDishes() {
		return this;
	}

	public String getYear() {
		return year;
	}

	public String getDateKey() {
		return dateKey;
	}

	public File getFile() {
		return new File(new File(AppDirs.menuRoot, year), dateKey + ".scb");
	}

	/** Makes the (empty) menu of the date and writes its file. */
	public void create(String year, String dateKey) throws IOException {
		this.year = year;
		this.dateKey = dateKey;
		removeAllElements();
		write();
	}

	/** Reads the menu of the date from its file. Recipes whose file is gone are left out. */
	public void load(String year, String dateKey) throws Exception {
		this.year = year;
		this.dateKey = dateKey;
		removeAllElements();
		Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(getFile());
		NodeList chapters = doc.getElementsByTagName("Chapter");
		for (int i = 0; i < chapters.getLength(); i++) {
			Element chapter = (Element) chapters.item(i);
			int persons = 0;
			try {
				persons = Integer.parseInt(chapter.getAttribute("nbPersons"));
			} catch (NumberFormatException e) {
			}
			Category dish = new Category(childText(chapter, "ChapterTitle"),
					childText(chapter, "ChapterIntroduction"), persons);
			NodeList content = chapter.getElementsByTagName("ChapterContent");
			if (content.getLength() > 0) {
				NodeList entries = content.item(0).getChildNodes();
				for (int j = 0; j < entries.getLength(); j++) {
					if (!(entries.item(j) instanceof Element))
						continue;
					Element entry = (Element) entries.item(j);
					String text = entry.getTextContent();
					if (entry.getTagName().equals("ChapterHeading")) {
						dish.add(new BoldTextNode(text));
					} else if (entry.getTagName().equals("ChapterComment")) {
						dish.add(new SmallHtmlText(text));
					} else if (entry.getTagName().equals("ChapterRecipe")) {
						Recipe recipe = readRecipe(entry.getAttribute("file"), text, persons);
						if (recipe != null)
							dish.add(recipe);
						else
							System.out.println("Menu recipe " + text + " not accounted for");
					}
				}
			}
			add(dish);
		}
	}

	/** Writes the menu; an error is shown to the user. */
	public void save() {
		try {
			write();
		} catch (IOException e) {
			e.printStackTrace();
			JOptionPane.showMessageDialog(null, Messages.getString("errorSavingMenuWarning"));
		}
	}

	protected void write() throws IOException {
		File file = getFile();
		FileUtils.prepareFile(file);
		Writer w = new OutputStreamWriter(new FileOutputStream(file), "UTF-8");
		try {
			w.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
			w.write("<Menu date=\"" + dateKey + "\">\n");
			for (int i = 0; i < size(); i++) {
				Category dish = (Category) elementAt(i);
				w.write("<Chapter nbPersons=\"" + dish.getLevel() + "\">\n");
				w.write("<ChapterTitle>" + FileUtils.escapeXml(dish.getName()) + "</ChapterTitle>\n");
				w.write("<ChapterIntroduction>" + FileUtils.escapeXml(dish.getDescription())
						+ "</ChapterIntroduction>\n");
				w.write("<ChapterContent>\n");
				for (int j = 0; j < dish.size(); j++) {
					Recipe recipe = (Recipe) dish.elementAt(j);
					if (recipe instanceof SmallHtmlText) {
						w.write("<ChapterComment>" + FileUtils.escapeXml(recipe.getTitle()) + "</ChapterComment>\n");
					} else if (recipe instanceof BoldTextNode) {
						w.write("<ChapterHeading>" + FileUtils.escapeXml(recipe.getTitle()) + "</ChapterHeading>\n");
					} else if (recipe.getFile() != null) {
						w.write("<ChapterRecipe file=\"" + FileUtils.escapeXml(relativePath(recipe.getFile()))
								+ "\">" + FileUtils.escapeXml(recipe.getTitle()) + "</ChapterRecipe>\n");
					}
				}
				w.write("</ChapterContent>\n");
				w.write("</Chapter>\n");
			}
			w.write("</Menu>\n");
		} finally {
			w.close();
		}
	}

	/** Every recipe of the dishes, in order (headings and comments left out). */
	public Vector getRecipes() {
		Vector recipes = new Vector();
		for (int i = 0; i < size(); i++) {
			Category dish = (Category) elementAt(i);
			for (int j = 0; j < dish.size(); j++)
				if (!(dish.elementAt(j) instanceof BoldTextNode))
					recipes.add(dish.elementAt(j));
		}
		return recipes;
	}

	private static String relativePath(File file) {
		String path = file.getAbsolutePath();
		String prefix = new File(Messages.getDataFolderPrefix()).getAbsolutePath() + File.separator;
		return path.startsWith(prefix) ? path.substring(prefix.length()) : path;
	}

	private Recipe readRecipe(String path, String title, int persons) {
		File file = new File(path);
		if (!file.isAbsolute())
			file = new File(Messages.getDataFolderPrefix() + path);
		if (!file.exists())
			return null;
		Recipe recipe = new Recipe(parent, ShoppingList.getDefaultLocale(), title, file, "", 0, "",
				(int[]) null, (double[]) null, (short[]) null, "", "", 0.0);
		recipe.loadFromFile(true);
		recipe.rescale(persons, recipe.getScale());
		return recipe;
	}

	private static String childText(Element parent, String tag) {
		NodeList list = parent.getElementsByTagName(tag);
		return list.getLength() > 0 ? list.item(0).getTextContent() : "";
	}

	/** The date of the menu, as the day shows it. */
	public String toString() {
		if (dateKey == null)
			return "";
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(Integer.parseInt(dateKey.substring(0, 4)), Integer.parseInt(dateKey.substring(4, 6)) - 1,
				Integer.parseInt(dateKey.substring(6, 8)));
		return DateFormat.getDateInstance(DateFormat.FULL).format(c.getTime());
	}
}
