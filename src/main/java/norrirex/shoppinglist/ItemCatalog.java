package norrirex.shoppinglist;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StringReader;
import java.util.Arrays;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

/**
 * A supermarket: its properties, and its aisles with their articles, which sell items of the
 * template (the store). Its id is the key by which list items name the supermarket they are
 * bought in. A supermarket is kept in the data folder as SUP&lt;id&gt;.dat (written by save,
 * read by the constructor that takes an id) and exchanged as XML (toXml, importXml).
 */
public class ItemCatalog {
	private static final int fileVersion = 1;

	private String id;
	private Template store;
	private Supermarket properties;
	private Vector aisles = new Vector();

	public ItemCatalog(String id, Template store, Supermarket properties) {
		this.id = id;
		this.store = store;
		this.properties = properties;
	}

	/**
	 * A new supermarket with the given properties. With index 0 its aisles are the categories of
	 * the main supermarket (the template), without articles; with index n &gt; 0 it starts as a
	 * copy of the aisles and articles of the n-th supermarket of getCatalogs. A null id takes the
	 * next free one. When save is set, the supermarket is written to its file and becomes one of
	 * the supermarkets the program uses.
	 */
	public ItemCatalog(String id, Template store, Supermarket properties, int index, boolean save)
			throws IOException {
		this(id == null ? newId() : id, store, properties);
		if (index == 0) {
			for (int i = 0; i < store.getChildCount() - store.countAdditionalLists(); i++)
				addAisle(new Aisle(this, i + 1, store.getCategory(i).getName()));
		} else {
			ItemCatalog model = (ItemCatalog) getCatalogs().get(index - 1);
			for (int i = 0; i < model.getAisleCount(); i++) {
				Aisle aisle = model.getAisle(i);
				Aisle copy = new Aisle(this, aisle.getId(), aisle.getName());
				addAisle(copy);
				for (int j = 0; j < aisle.getArticleCount(); j++)
					copy.addArticle(copyArticle(aisle.getArticleAt(j)));
			}
		}
		if (save) {
			save();
			ShoppingList.getDatabase().addCatalog(this);
		}
	}

	/**
	 * Reads the supermarket with the id from its file. When register is set, it takes the place
	 * of the supermarket with that id that the program uses (so that edits not saved are
	 * dropped).
	 */
	public ItemCatalog(String id, Template store, boolean register) throws IOException {
		this(id, store, (Supermarket) null);
		FileInputStream fileIn = new FileInputStream(getFileForId(id));
		ObjectInputStream in;
		try {
			in = new ObjectInputStream(new BufferedInputStream(fileIn));
		} catch (IOException e) {
			fileIn.close();
			throw e;
		}
		try {
			if (in.readInt() != fileVersion)
				throw new IOException(getFileForId(id).getName() + ": unknown format");
			properties = Supermarket.fromXml(parseXml(in.readUTF()));
			int aisleCount = in.readInt();
			for (int i = 0; i < aisleCount; i++)
				addAisle(new Aisle(this, in.readInt(), in.readUTF()));
			// the articles as Aisle.writeData dumps them, each headed by its aisle id
			int articleCount = in.readInt();
			for (int i = 0; i < articleCount; i++) {
				Aisle aisle = findAisleById(in.readInt());
				Article article = new Article(this, in.readInt(), in.readUTF(), in.readUTF(), in.readInt(),
						in.readUTF(), in.readUTF(), in.readUTF(), in.readUTF(), in.readUTF(), in.readBoolean());
				aisle.addArticle(article);
			}
		} finally {
			in.close();
		}
		if (register)
			ShoppingList.getDatabase().addCatalog(this);
	}

	/**
	 * Writes the supermarket to its file, SUP&lt;id&gt;.dat in the data folder. It becomes the one
	 * the program uses under its id (also a copy that a sync saves), so that the shopping list and
	 * the supermarket tab see its new state.
	 */
	public void save() throws IOException {
		File file = getFileForId(id);
		FileUtils.prepareFile(file);
		ObjectOutputStream out = new ObjectOutputStream(new BufferedOutputStream(new FileOutputStream(file)));
		try {
			out.writeInt(fileVersion);
			out.writeUTF(properties.toXml(true));
			out.writeInt(aisles.size());
			int articleCount = 0;
			for (int i = 0; i < aisles.size(); i++) {
				out.writeInt(getAisle(i).getId());
				out.writeUTF(getAisle(i).getName());
				articleCount += getAisle(i).getArticleCount();
			}
			out.writeInt(articleCount);
			for (int i = 0; i < aisles.size(); i++)
				getAisle(i).writeData(out);
		} finally {
			out.close();
		}
		ShoppingList.getDatabase().addCatalog(this);
		for (int i = 0; i < observers.size(); i++)
			((ItemObserver) observers.elementAt(i)).onSupermarketSaved(this);
	}

	/** The sync records told when a supermarket is saved or deleted. */
	private static Vector observers = new Vector();

	public static void addListener(ItemObserver observer) {
		if (!observers.contains(observer))
			observers.add(observer);
	}

	public static void removeListener(ItemObserver observer) {
		observers.remove(observer);
	}

	/** Deletes the file of the supermarket, which then is no longer one the program uses. */
	public static void delete(ItemCatalog catalog) {
		catalog.getDataFile().delete();
		ShoppingList.getDatabase().removeCatalog(catalog);
		for (int i = 0; i < observers.size(); i++)
			((ItemObserver) observers.elementAt(i)).onSupermarketDeleted(catalog);
	}

	/**
	 * A copy of the supermarket, its properties, aisles and articles, under the next free id:
	 * written to its file and one of the supermarkets the program uses.
	 */
	public static ItemCatalog duplicate(ItemCatalog catalog) throws IOException {
		ItemCatalog copy = new ItemCatalog(newId(), catalog.store, catalog.properties);
		for (int i = 0; i < catalog.getAisleCount(); i++) {
			Aisle aisle = catalog.getAisle(i);
			Aisle aisleCopy = new Aisle(copy, aisle.getId(), aisle.getName());
			copy.addAisle(aisleCopy);
			for (int j = 0; j < aisle.getArticleCount(); j++)
				aisleCopy.addArticle(copy.copyArticle(aisle.getArticleAt(j)));
		}
		copy.save();
		ShoppingList.getDatabase().addCatalog(copy);
		return copy;
	}

	/** The name of the supermarket's file, SUP&lt;id&gt;.dat. */
	public static String getFileName(ItemCatalog catalog) {
		return catalog.getDataFile().getName();
	}

	public File getDataFile() {
		return getFileForId(id);
	}

	/**
	 * Whether the supermarket here with the id is synchronized with the server's one of that id
	 * (merged, not overwritten): supermarkets are synchronized (the setting) and it exists here.
	 */
	public static boolean isSyncEnabled(String id) {
		return ShoppingList.getProperty("supermarketSyncEnabled").equals("true") && getFileForId(id).exists();
	}

	/** The articles of the supermarkets in use that sell the item with the id. */
	public static Vector findArticlesOfItem(int itemId) throws IOException {
		Vector articles = new Vector();
		Vector catalogs = getCatalogs();
		for (int c = 0; c < catalogs.size(); c++) {
			ItemCatalog catalog = (ItemCatalog) catalogs.get(c);
			for (int i = 0; i < catalog.getAisleCount(); i++)
				for (int j = 0; j < catalog.getAisle(i).getArticleCount(); j++)
					if (catalog.getAisle(i).getArticleAt(j).getItemId() == itemId)
						articles.add(catalog.getAisle(i).getArticleAt(j));
		}
		return articles;
	}

	/**
	 * The supermarket as XML: its properties, then each aisle followed by its articles. When
	 * updating is not set (a supermarket shared with others), the order information and the links
	 * of articles to items of one's own (ids from 100000) are left out.
	 */
	public String toXml(boolean updating) {
		StringBuffer sb = new StringBuffer();
		sb.append("<Supermarket id=\"" + FileUtils.escapeXml(id) + "\">");
		sb.append(properties.toXml(updating));
		for (int i = 0; i < aisles.size(); i++) {
			Aisle aisle = getAisle(i);
			sb.append("<Aisle id=\"" + aisle.getId() + "\"><AisleName>" + FileUtils.escapeXml(aisle.getName())
					+ "</AisleName></Aisle>");
			aisle.appendXml(sb, updating);
		}
		sb.append("</Supermarket>");
		return sb.toString();
	}

	/**
	 * Reads a supermarket written by toXml. As a new supermarket (asNew) it gets the next free id;
	 * otherwise it keeps the id of the XML. When save is set, it is written to its file and becomes
	 * one of the supermarkets the program uses.
	 */
	public static ItemCatalog importXml(Template store, String xml, boolean asNew, boolean save) throws IOException {
		Element root = parseXml(xml);
		Supermarket properties = null;
		Vector aisleNodes = new Vector();
		Vector articleNodes = new Vector();
		for (Node child = root.getFirstChild(); child != null; child = child.getNextSibling()) {
			if (!(child instanceof Element))
				continue;
			String tag = ((Element) child).getTagName();
			if (tag.equals("SupermarketInfo"))
				properties = Supermarket.fromXml(child);
			else if (tag.equals("Aisle"))
				aisleNodes.add(child);
			else if (tag.equals("Article"))
				articleNodes.add(child);
		}
		if (properties == null)
			throw new IOException("no supermarket information");
		String id = asNew ? newId() : root.getAttribute("id");
		if (id.indexOf('/') >= 0 || id.indexOf('\\') >= 0 || id.indexOf(File.separatorChar) >= 0)
			throw new IOException("invalid supermarket id: " + id);
		ItemCatalog catalog = new ItemCatalog(id, store, properties);
		for (int i = 0; i < aisleNodes.size(); i++) {
			Element node = (Element) aisleNodes.get(i);
			catalog.addAisle(new Aisle(catalog, parseInt(node.getAttribute("id"), 0),
					FileUtils.getChildText(node, "AisleName")));
		}
		for (int i = 0; i < articleNodes.size(); i++) {
			Element node = (Element) articleNodes.get(i);
			Aisle aisle = catalog.findAisleById(parseInt(node.getAttribute("aisleId"), 0));
			if (aisle == null)
				throw new IOException("article " + node.getAttribute("id") + " of an unknown aisle");
			aisle.addArticle(new Article(catalog, parseInt(node.getAttribute("id"), 0),
					FileUtils.getChildText(node, "Name"), FileUtils.getChildText(node, "SupplierId"),
					parseInt(node.getAttribute("itemId"), -1), FileUtils.getChildText(node, "Brand"),
					FileUtils.getChildText(node, "Barcode"), FileUtils.getChildText(node, "SellingUnit"),
					FileUtils.getChildText(node, "Size"), FileUtils.getChildText(node, "Price"),
					FileUtils.getChildText(node, "IsWhole").equals("1")));
		}
		if (save) {
			catalog.save();
			ShoppingList.getDatabase().addCatalog(catalog);
		}
		return catalog;
	}

	private static int parseInt(String text, int empty) throws IOException {
		if (text.equals(""))
			return empty;
		try {
			return Integer.parseInt(text);
		} catch (NumberFormatException e) {
			throw new IOException("not a number: " + text);
		}
	}

	private static Element parseXml(String xml) throws IOException {
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			return factory.newDocumentBuilder().parse(new InputSource(new StringReader(xml))).getDocumentElement();
		} catch (IOException e) {
			throw e;
		} catch (Exception e) {
			throw new IOException(e.getMessage());
		}
	}

	private Article copyArticle(Article article) {
		return new Article(this, article.getId(), article.getName(), article.getSupplierId(), article.getItemId(),
				article.getBrand(), article.getBarcode(), article.getSellingUnit(), article.getSize(),
				article.getPrice(), article.isWhole());
	}

	/** The file of the supermarket with the id. */
	public static File getFileForId(String id) {
		return new File(AppInstaller.getDataFolderWithSeparator() + "SUP" + id + ".dat");
	}

	/** The names of the supermarket files of the data folder, in order. */
	public static String[] getFileNames() {
		String[] names = new File(AppInstaller.getDataFolder()).list(new SupplierFileFilter());
		if (names == null)
			return new String[0];
		Arrays.sort(names);
		return names;
	}

	/** One more than the highest id of the supermarket files and of the supermarkets in use. */
	private static String newId() {
		int max = 0;
		String[] names = getFileNames();
		for (int i = 0; i < names.length; i++) {
			try {
				max = Math.max(max, Integer.parseInt(names[i].substring(3, names[i].length() - 4)));
			} catch (NumberFormatException e) {
				// not a file of this program
			}
		}
		return String.valueOf(max + 1);
	}

	/**
	 * The supermarkets the program uses, in the order of their files; each is read from its file
	 * the first time.
	 */
	public static Vector getCatalogs() throws IOException {
		Database database = ShoppingList.getDatabase();
		Vector catalogs = new Vector();
		String[] names = getFileNames();
		for (int i = 0; i < names.length; i++) {
			String id = names[i].substring(3, names[i].length() - 4);
			ItemCatalog catalog = database.getCatalog(id);
			if (catalog == null)
				catalog = new ItemCatalog(id, database.getCurrentList(), true);
			catalogs.add(catalog);
		}
		return catalogs;
	}

	/**
	 * Reads all supermarket files again, with the current list as their store, for instance after
	 * the item ids of the templates changed. A file that can not be read is reported and left out.
	 */
	public static void reloadAll() {
		Database database = ShoppingList.getDatabase();
		String[] names = getFileNames();
		for (int i = 0; i < names.length; i++) {
			try {
				new ItemCatalog(names[i].substring(3, names[i].length() - 4), database.getCurrentList(), true);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	public String getId() {
		return id;
	}

	public String getKey() {
		return id;
	}

	public String getName() {
		return properties.getName();
	}

	public Supermarket getSupermarket() {
		return properties;
	}

	public Template getStore() {
		return store;
	}

	public void setTemplate(Template store) {
		this.store = store;
	}

	public int getAisleCount() {
		return aisles.size();
	}

	/** The aisle at the index, null for an index out of range (such as -1 for no selection). */
	public Aisle getAisle(int index) {
		if (index < 0 || index >= aisles.size())
			return null;
		return (Aisle) aisles.get(index);
	}

	public void addAisle(Aisle aisle) {
		aisles.add(aisle);
	}

	public void insertAisle(int index, Aisle aisle) {
		aisles.add(index, aisle);
	}

	public void removeAisle(Aisle aisle) {
		aisles.remove(aisle);
	}

	public int indexOfAisle(Aisle aisle) {
		return aisles.indexOf(aisle);
	}

	public Aisle findAisleById(int aisleId) {
		for (int i = 0; i < aisles.size(); i++)
			if (getAisle(i).getId() == aisleId)
				return getAisle(i);
		return null;
	}

	/** The first aisle with the name, null when there is none. */
	public Aisle findAisle(String name) {
		for (int i = 0; i < aisles.size(); i++)
			if (getAisle(i).getName().equals(name))
				return getAisle(i);
		return null;
	}

	public void addArticle(Aisle aisle, Article article) {
		aisle.addArticle(article);
	}

	public void insertArticle(Aisle aisle, int index, Article article) {
		aisle.insertArticle(index, article);
	}

	/** Takes the article out of its aisle. */
	public void removeArticle(Article article) {
		article.getAisle().removeArticle(article);
	}

	public Article findArticleById(int articleId) {
		for (int i = 0; i < aisles.size(); i++) {
			Article article = getAisle(i).getArticleById(articleId);
			if (article != null)
				return article;
		}
		return null;
	}

	public Article findArticleByName(String name) {
		for (int i = 0; i < aisles.size(); i++) {
			Article article = getAisle(i).getArticleByName(name);
			if (article != null)
				return article;
		}
		return null;
	}

	public Article findArticleByBarcode(String barcode) {
		for (int i = 0; i < aisles.size(); i++) {
			Article article = getAisle(i).getArticleByBarcode(barcode);
			if (article != null)
				return article;
		}
		return null;
	}

	public Article findArticleBySupplierId(String supplierId) {
		for (int i = 0; i < aisles.size(); i++) {
			Article article = getAisle(i).getArticleBySupplierId(supplierId);
			if (article != null)
				return article;
		}
		return null;
	}

	public int nextAisleId() {
		int max = 0;
		for (int i = 0; i < aisles.size(); i++)
			max = Math.max(max, getAisle(i).getId());
		return max + 1;
	}

	public int nextArticleId() {
		int max = 0;
		for (int i = 0; i < aisles.size(); i++) {
			Aisle aisle = getAisle(i);
			for (int j = 0; j < aisle.getArticleCount(); j++)
				max = Math.max(max, aisle.getArticleAt(j).getId());
		}
		return max + 1;
	}
}
