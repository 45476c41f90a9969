package norrirex.shoppinglist;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.Hashtable;
import java.util.Locale;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

/**
 * A template and its file in the data folder: Templates/T&lt;id&gt;_&lt;locale&gt;.snctem, the bare
 * Template element in UTF-8 (template 0 is the default template of a language, template 1 the
 * household's). The master item lists of the languages, languagesTxt/&lt;language&gt;.txt, give the
 * names of the item ids below 100000.
 */
public class TemplateStore {
	public static final String templateFolder = "Templates";
	public static final String masterListFolder = "languagesTxt";
	public static final String templateExtension = ".snctem";

	/** Master lists by language, read once. */
	private static Hashtable masterLists = new Hashtable();

	private String id;
	private Template template;

	public TemplateStore(String id, Template template) {
		this.id = id;
		this.template = template;
	}

	/**
	 * Reads the template of the shopping list language. A template that has no file yet starts as
	 * a copy of the language's default template. Returns null when the trial is over and the copy
	 * is not registered.
	 */
	public static TemplateStore load(String id) throws IOException {
		if (isTrialOver())
			return null;
		Locale locale = ShoppingList.getDefaultLocale();
		File file = getTemplateFile(id, locale);
		boolean isNew = !file.exists();
		if (isNew)
			file = getTemplateFile("0", locale);
		Template template = readTemplate(file);
		if (isNew)
			template.setId(Integer.parseInt(id));
		return new TemplateStore(id, template);
	}

	/** Trial over: not registered and the trial period has passed. */
	public static boolean isTrialOver() {
		return !ShoppingList.isRegistered() && RegistrationChecker.isTrialExpired();
	}

	static Template readTemplate(File file) throws IOException {
		Object[] parsed;
		try {
			parsed = Template.parseTemplate(readText(file));
		} catch (ParserConfigurationException e) {
			throw new IOException(e.toString());
		} catch (SAXException e) {
			throw new IOException(file.getName() + ": " + e.getMessage());
		}
		// The counters of the file are taken over when they are higher.
		if (parsed[1] != null)
			Template.setMaxItemId(Integer.parseInt((String) parsed[1]));
		if (parsed[2] != null)
			Template.setMaxItemListId(Integer.parseInt((String) parsed[2]));
		return (Template) parsed[0];
	}

	static String readText(File file) throws IOException {
		BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"));
		try {
			StringBuffer text = new StringBuffer();
			for (String line = reader.readLine(); line != null; line = reader.readLine())
				text.append(line).append('\n');
			return text.toString();
		} finally {
			reader.close();
		}
	}

	public void save() throws IOException {
		File file = getTemplateFile(id, template.getLocale());
		FileUtils.prepareFile(file);
		Writer writer = new OutputStreamWriter(new FileOutputStream(file), "UTF-8");
		try {
			template.writeXml(writer);
		} finally {
			writer.close();
		}
	}

	public String getId() {
		return id;
	}

	public Template getTemplate() {
		return template;
	}

	public void setTemplate(Template template) {
		this.template = template;
	}

	public static File getTemplateDir() {
		return new File(AppInstaller.getDataFolderWithSeparator() + templateFolder);
	}

	public static File getTemplateFile(String id, Locale locale) {
		return new File(getTemplateDir(), "T" + id + "_" + locale.toString() + templateExtension);
	}

	/** The name of the template file with the id in the shopping list language. */
	public static String getTemplateFileName(String id) {
		return getTemplateFile(id, ShoppingList.getDefaultLocale()).getName();
	}

	/** The name of a template file without its extension: T&lt;id&gt;_&lt;locale&gt;. */
	public static String getTemplateName(String id, Locale locale) {
		return "T" + id + "_" + locale.toString();
	}

	/** The locale that a template file name T&lt;id&gt;_&lt;locale&gt;.snctem names. */
	public static Locale getLocale(String fileName) {
		String name = fileName.endsWith(templateExtension)
				? fileName.substring(0, fileName.length() - templateExtension.length()) : fileName;
		String[] parts = name.substring(name.indexOf('_') + 1).split("_", 3);
		return new Locale(parts[0], parts.length > 1 ? parts[1] : "", parts.length > 2 ? parts[2] : "");
	}

	/** Forgets the master lists read so far, so the next template reads them again. */
	public static void clearCache() {
		masterLists.clear();
	}

	/** The names of the master list of a language with their items (Template.getItemIndex). */
	public static Hashtable loadItemTable(Locale locale) {
		try {
			return loadMasterList(locale).getItemIndex();
		} catch (IOException e) {
			e.printStackTrace();
			return new Hashtable();
		}
	}

	/**
	 * The items of a language with ids below 100000, in one category: each line of the master list
	 * holds id, name, synonyms (comma separated), raw name and cooked name, tab separated; lines
	 * starting with # are comments.
	 */
	public static synchronized Template loadMasterList(Locale locale) throws IOException {
		String language = locale.getLanguage();
		Template list = (Template) masterLists.get(language);
		if (list != null)
			return list;
		list = new Template(0, locale, "", "");
		list.addCategory(0, "", false);
		CategoryNode items = list.getCategory(0);
		File file = new File(AppInstaller.getDataFolderWithSeparator() + masterListFolder, language + ".txt");
		BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"));
		try {
			for (String line = reader.readLine(); line != null; line = reader.readLine()) {
				if (line.trim().equals("") || line.startsWith("#"))
					continue;
				String[] fields = line.split("\t", -1);
				String synonyms = fields.length > 2 ? fields[2].replace(',', '|') : "";
				String raw = fields.length > 3 ? fields[3] : "";
				String cooked = fields.length > 4 ? fields[4] : "";
				items.insert(new ShoppingItem2(items, Integer.parseInt(fields[0].trim()), fields[1], synonyms, "",
						false, raw, cooked, "WEIGHT", "", Messages.getString("defaultCostQuantity"),
						Messages.getString("defaultCostUnit"), 1), items.getChildCount());
			}
		} finally {
			reader.close();
		}
		masterLists.put(language, list);
		return list;
	}
}
