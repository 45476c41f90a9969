/*
 * Answers the recipe-database requests in one synchronized handle method. A path /recipes/<n>.xml
 * returns that stored document, and an action outside ACTIONS gives null. The other actions read
 * and write per-recipe properties files, state.properties (the lastRecId and modCount counters)
 * and categories.properties (lowercase names to ids, counted by #last). Each upload or delete
 * takes the next modCount, so an index request lists only the recipes changed after the count it
 * gives, and it lists deletions only when that count is 0 or more. Accounts are checked through
 * the shared Accounts object's login.
 */
package stubs.server;

import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Properties;
import java.util.TreeSet;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

import stubs.server.StandInServer.Request;
import stubs.server.StandInServer.Response;

/**
 * Stand-in for the vendor's online recipe database ("direct access"): the recipe index (full
 * download and update since a modification count), the category lists, the download of a recipe,
 * votes (a voted recipe is one of the voter's favourites), the uploader's own recipes, deleting
 * one's own recipe, uploading a recipe, and the server messages (the file messages.txt in the data
 * folder, when there is one).
 * <p>
 * Each uploaded recipe is kept as recipes/&lt;recId&gt;.xml (the exchange-format document as
 * uploaded, its recipeId set to the online id) with recipes/&lt;recId&gt;.properties (owner,
 * index fields, votes, modification count; a deleted recipe keeps its properties file).
 * Replies are a status word on the first line, then the body lines.
 */
class DirectAccess implements StandInServer.Area
{
	private static final List<String> ACTIONS = Arrays.asList("getMessage", "downloadRecipeIndex", "updateRecipeIndex",
			"getGroupList", "getCatList", "downloadRecipe", "voteForRecipe", "deleteFromDatabase", "getMyRecipes",
			"getMyFavorites", "uploadRecipe");

	private final File dir;
	private final Accounts accounts;

	DirectAccess(File dir, Accounts accounts)
	{
		this.dir = dir;
		this.accounts = accounts;
		dir.mkdirs();
	}

	public synchronized Response handle(Request r) throws Exception
	{
		if (r.path.startsWith("/recipes/") && r.fileName().matches("\\d+\\.xml"))
		{
			// the address given to the uploader for the uploaded recipe
			String document = StandInServer.read(new File(dir, r.fileName()));
			return document == null ? null : Response.xml(document);
		}
		String action = r.param("action");
		if (!ACTIONS.contains(action))
			return null;
		if (action.equals("getMessage"))
		{
			String message = StandInServer.read(new File(dir.getParentFile(), "messages.txt"));
			return Response.status("SUCCESSFUL", message == null ? null : message.trim());
		}
		if (action.equals("downloadRecipeIndex"))
			return Response.status("SUCCESSFUL", index(-1, r.param("locale")));
		if (action.equals("updateRecipeIndex"))
			return Response.status("SUCCESSFUL", index(r.param("modCount") == null ? -1 : Integer.parseInt(r.param("modCount")), r.param("locale")));
		if (action.equals("getGroupList"))
			// one group holds the categories of the language, if it has any; the program shows
			// the categories only
			return Response.status("SUCCESSFUL", categoryList(r.param("locale")).equals("0") ? "0" : "1\n1\t" + language(r.param("locale")));
		if (action.equals("getCatList"))
			return Response.status("SUCCESSFUL", categoryList(r.param("locale")));
		if (action.equals("downloadRecipe"))
		{
			Properties recipe = recipe(r.param("recId"));
			if (recipe == null)
				return Response.status("FAILED", "This recipe is no longer in the online recipe database.");
			StandInServer.next(recipe, "downloads");
			save(recipe);
			return Response.status("SUCCESSFUL", StandInServer.read(new File(dir, recipe.getProperty("recId") + ".xml")));
		}
		if (action.equals("uploadRecipe"))
			return upload(r);

		// the other actions need the account
		Properties account = accounts.login(r.param("email"), r.param("pss"));
		if (account == null)
			return Response.status("INCORRECT", null);
		String contId = account.getProperty("contId");
		if (action.equals("getMyRecipes") || action.equals("getMyFavorites"))
		{
			StringBuilder ids = new StringBuilder();
			for (Properties recipe : recipes())
				if (action.equals("getMyRecipes") ? contId.equals(recipe.getProperty("contId"))
						: voters(recipe).contains(contId))
					ids.append(recipe.getProperty("recId")).append('\n');
			return Response.status("SUCCESSFUL", ids.toString());
		}
		Properties recipe = recipe(r.param("recId"));
		if (action.equals("voteForRecipe"))
		{
			if (recipe == null)
				return Response.status("FAILED", "This recipe is no longer in the online recipe database.");
			List<String> voters = voters(recipe);
			if (voters.contains(contId))
				return Response.status("ALREADY_VOTED", "You have already voted for \"" + recipe.getProperty("title") + "\".");
			voters.add(contId);
			recipe.setProperty("voters", join(voters));
			save(recipe);
			return Response.status("SUCCESSFUL", "Thank you for your vote: \"" + recipe.getProperty("title")
					+ "\" has " + voters.size() + (voters.size() == 1 ? " vote." : " votes."));
		}
		// deleteFromDatabase: the error code follows ERROR
		if (recipe == null)
			return Response.status("ERROR", "NO_SUCH_RECIPE");
		if (!contId.equals(recipe.getProperty("contId")))
			return Response.status("ERROR", "NOT_OWNER");
		recipe.setProperty("deleted", "true");
		recipe.setProperty("modCount", String.valueOf(nextModCount()));
		save(recipe);
		return Response.status("SUCCESSFUL", null);
	}

	private Response upload(Request r) throws Exception
	{
		Properties account = accounts.login(r.param("email"), r.param("pss"));
		if (account == null)
			return Response.status("INCORRECT", null);
		String document = r.param("recipe");
		Element element = null;
		try
		{
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			Document xml = factory.newDocumentBuilder().parse(new InputSource(new StringReader(document)));
			element = (Element)xml.getElementsByTagName("Recipe").item(0);
		}
		catch (Exception e)
		{
			return Response.status("ERROR", "the recipe is not a recipe exchange document (" + e.getMessage() + ")");
		}
		String title = text(element, "RecipeTitle");
		if (element == null || StandInServer.isEmpty(title))
			return Response.status("ERROR", "the recipe has no title");

		// an update replaces the uploader's own recipe that has the id written in the document
		Properties recipe = "true".equals(r.param("isUpdate")) ? recipe(element.getAttribute("recipeId")) : null;
		if (recipe == null || !account.getProperty("contId").equals(recipe.getProperty("contId")))
		{
			recipe = new Properties();
			Properties state = StandInServer.load(new File(dir, "state.properties"));
			recipe.setProperty("recId", String.valueOf(StandInServer.next(state, "lastRecId")));
			StandInServer.save(new File(dir, "state.properties"), state);
			recipe.setProperty("contId", account.getProperty("contId"));
		}
		String id = recipe.getProperty("recId");
		recipe.setProperty("title", title);
		recipe.setProperty("locale", element.getAttribute("locale"));
		recipe.setProperty("category", text(element, "Category"));
		recipe.setProperty("nbPersons", text(element, "NbPersons"));
		recipe.setProperty("portionYield", text(element, "PortionYield"));
		recipe.setProperty("prepTime", text(element, "PrepTime"));
		recipe.setProperty("totalTime", text(element, "TotalTime"));
		recipe.setProperty("hasPicture", element.getElementsByTagName("Image").getLength() > 0 ? "1" : "0");
		List<String> itemIds = new ArrayList<String>();
		List<String> weights = new ArrayList<String>();
		NodeList ingredients = element.getElementsByTagName("Ingredient");
		for (int i = 0; i < ingredients.getLength(); i++)
		{
			Element ingredient = (Element)ingredients.item(i);
			if (!ingredient.getAttribute("id").equals("-1") && ingredient.getAttribute("id").length() > 0)
			{
				itemIds.add(ingredient.getAttribute("id"));
				weights.add(ingredient.getAttribute("weightGram"));
			}
		}
		recipe.setProperty("itemIds", join(itemIds));
		recipe.setProperty("weightGrams", join(weights));
		recipe.setProperty("deleted", "false");
		recipe.setProperty("modCount", String.valueOf(nextModCount()));
		save(recipe);
		// the downloaded recipe carries its online id
		if (document.matches("(?s).*<Recipe\\b[^>]*\\srecipeId=\"[^\"]*\".*"))
			document = document.replaceFirst("(<Recipe\\b[^>]*\\s)recipeId=\"[^\"]*\"", "$1recipeId=\"" + id + "\"");
		else
			document = document.replaceFirst("<Recipe(?=[\\s>])", "<Recipe recipeId=\"" + id + "\"");
		StandInServer.write(new File(dir, id + ".xml"), document);
		return Response.status("SUCCESSFUL", id + "\n" + r.scheme + "://" + r.host + "/recipes/" + id + ".xml");
	}

	/**
	 * The index document: the recipes of the language changed since modCount (all of them for -1)
	 * and, for an update, the ids of the recipes deleted since.
	 */
	private String index(int modCount, String locale) throws IOException
	{
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
		xml.append("<Index date=\"").append(new SimpleDateFormat("yyyy-MM-dd").format(new Date()))
				.append("\" modCount=\"").append(currentModCount()).append("\">");
		for (Properties recipe : all())
		{
			if (Integer.parseInt(recipe.getProperty("modCount")) <= modCount)
				continue;
			if ("true".equals(recipe.getProperty("deleted")))
			{
				if (modCount >= 0)
					xml.append("<DeletedRecipe recId=\"").append(recipe.getProperty("recId")).append("\"/>");
				continue;
			}
			if (!language(recipe).equals(language(locale)))
				continue;
			xml.append("<Recipe");
			attribute(xml, "recId", recipe.getProperty("recId"));
			attribute(xml, "contId", recipe.getProperty("contId"));
			attribute(xml, "catIds", categoryIds(recipe));
			attribute(xml, "hasPicture", recipe.getProperty("hasPicture"));
			attribute(xml, "nbPersons", recipe.getProperty("nbPersons"));
			attribute(xml, "portionYield", recipe.getProperty("portionYield"));
			attribute(xml, "itemIds", recipe.getProperty("itemIds"));
			attribute(xml, "weightGrams", recipe.getProperty("weightGrams"));
			attribute(xml, "prepTime", recipe.getProperty("prepTime"));
			attribute(xml, "totalTime", recipe.getProperty("totalTime"));
			attribute(xml, "locale", recipe.getProperty("locale"));
			attribute(xml, "modCount", recipe.getProperty("modCount"));
			xml.append("><Title>").append(StandInServer.xml(recipe.getProperty("title")))
					.append("</Title><Category>").append(StandInServer.xml(recipe.getProperty("category")))
					.append("</Category><UploadSource>1</UploadSource></Recipe>");
		}
		return xml.append("</Index>").toString();
	}

	/** The count line, then "id TAB name" for each category of the recipes of the language. */
	private String categoryList(String locale) throws IOException
	{
		TreeSet<String> names = new TreeSet<String>(String.CASE_INSENSITIVE_ORDER);
		for (Properties recipe : recipes())
			if (language(recipe).equals(language(locale)))
				names.addAll(categories(recipe));
		StringBuilder list = new StringBuilder().append(names.size());
		for (String name : names)
			list.append('\n').append(categoryId(name)).append('\t').append(name);
		return list.toString();
	}

	private List<String> categories(Properties recipe)
	{
		List<String> names = new ArrayList<String>();
		for (String name : recipe.getProperty("category", "").split(","))
			if (name.trim().length() > 0)
				names.add(name.trim());
		return names;
	}

	private String categoryIds(Properties recipe) throws IOException
	{
		List<String> ids = new ArrayList<String>();
		for (String name : categories(recipe))
			ids.add(categoryId(name));
		return join(ids);
	}

	/** The id of a category name, given once for good. */
	private String categoryId(String name) throws IOException
	{
		File file = new File(dir, "categories.properties");
		Properties ids = StandInServer.load(file);
		String key = name.toLowerCase();
		if (ids.getProperty(key) == null)
		{
			ids.setProperty(key, String.valueOf(StandInServer.next(ids, "#last")));
			StandInServer.save(file, ids);
		}
		return ids.getProperty(key);
	}

	private int currentModCount() throws IOException
	{
		return Integer.parseInt(StandInServer.load(new File(dir, "state.properties")).getProperty("modCount", "0"));
	}

	private int nextModCount() throws IOException
	{
		Properties state = StandInServer.load(new File(dir, "state.properties"));
		int modCount = StandInServer.next(state, "modCount");
		StandInServer.save(new File(dir, "state.properties"), state);
		return modCount;
	}

	/** The recipe that is online under this id, or null. */
	private Properties recipe(String recId) throws IOException
	{
		if (recId == null || !recId.matches("\\d+"))
			return null;
		Properties recipe = StandInServer.load(new File(dir, recId + ".properties"));
		return recipe.getProperty("recId") == null || "true".equals(recipe.getProperty("deleted")) ? null : recipe;
	}

	/** The recipes that are online. */
	private List<Properties> recipes() throws IOException
	{
		List<Properties> recipes = new ArrayList<Properties>();
		for (Properties recipe : all())
			if (!"true".equals(recipe.getProperty("deleted")))
				recipes.add(recipe);
		return recipes;
	}

	/** All the recipes ever uploaded, deleted ones too, by id. */
	private List<Properties> all() throws IOException
	{
		List<Properties> recipes = new ArrayList<Properties>();
		File[] files = dir.listFiles();
		Arrays.sort(files);
		for (File file : files)
			if (file.getName().matches("\\d+\\.properties"))
				recipes.add(StandInServer.load(file));
		return recipes;
	}

	private void save(Properties recipe) throws IOException
	{
		StandInServer.save(new File(dir, recipe.getProperty("recId") + ".properties"), recipe);
	}

	private static List<String> voters(Properties recipe)
	{
		List<String> voters = new ArrayList<String>();
		for (String id : recipe.getProperty("voters", "").split(","))
			if (id.length() > 0)
				voters.add(id);
		return voters;
	}

	private static String language(Properties recipe)
	{
		return language(recipe.getProperty("locale"));
	}

	private static String language(String locale)
	{
		return locale == null || locale.length() == 0 ? "en" : locale.replaceFirst("[_-].*", "").toLowerCase();
	}

	private static String text(Element element, String name)
	{
		if (element == null)
			return "";
		NodeList nodes = element.getElementsByTagName(name);
		return nodes.getLength() == 0 ? "" : nodes.item(0).getTextContent().trim();
	}

	private static void attribute(StringBuilder xml, String name, String value)
	{
		xml.append(' ').append(name).append("=\"").append(StandInServer.xml(value)).append('"');
	}

	private static String join(List<String> values)
	{
		StringBuilder text = new StringBuilder();
		for (String value : values)
			text.append(text.length() > 0 ? "," : "").append(value);
		return text.toString();
	}
}
