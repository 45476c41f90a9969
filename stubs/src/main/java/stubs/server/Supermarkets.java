package stubs.server;

import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Properties;
import java.util.Set;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

import stubs.server.StandInServer.Request;
import stubs.server.StandInServer.Response;

/**
 * Stand-in for the vendor's online supermarkets (the address that SupermarketURL4_0.txt names:
 * share a supermarket catalog, search the shared ones, download one) and for the barcode product
 * lookup, which answers from the articles of the shared catalogs and from the products users chose
 * for a barcode before.
 * <p>
 * Shared catalogs: supermarkets/&lt;supId&gt;.properties and supermarkets/&lt;supId&gt;.xml (the
 * catalog as uploaded). The supermarket replies are one-line XML documents with a Result root.
 * <p>
 * Barcode lookup, at any address: {@code action=lookup&barcode=<digits>} answers SUCCESSFUL, then
 * the lookup index on the second line, then one product per line: name TAB brand TAB size TAB
 * where it was found (a supermarket name, or empty for a product chosen by users).
 * {@code action=select&index=<lookup index>&product=<a product line or name>...} records the
 * products chosen for that barcode (supermarkets/barcodes/&lt;barcode&gt;.txt) and answers SUCCESSFUL.
 */
class Supermarkets implements StandInServer.Area
{
	private static final String[] FIELDS = { "name", "description", "address", "city", "zip", "state", "country", "type" };
	private static final String[] SEARCH_FIELDS = { "name", "city", "zip", "state" };

	private final File dir;
	private final File barcodes;
	private final Accounts accounts;

	Supermarkets(File dir, Accounts accounts)
	{
		this.dir = dir;
		this.barcodes = new File(dir, "barcodes");
		this.accounts = accounts;
		barcodes.mkdirs();
	}

	public synchronized Response handle(Request r) throws Exception
	{
		String action = r.param("action");
		if ("lookup".equals(action))
			return lookup(r.param("barcode"));
		if ("select".equals(action))
			return select(r);
		if (!r.path.equals("/supermarkets"))
			return null;
		Properties account = accounts.byId(r.param("contId"));
		if (account == null || !account.getProperty("pss").equals(r.param("p")))
			return result("Incorrect login information.", null);
		if ("upload".equals(action))
			return upload(r, account.getProperty("contId"));
		if ("search".equals(action))
			return search(r);
		if ("download".equals(action))
		{
			Properties supermarket = supermarket(r.param("supId"));
			if (supermarket == null)
				return result("This supermarket is no longer shared.", null);
			StandInServer.next(supermarket, "downloadCount");
			save(supermarket);
			return result(null, "<Value>" + StandInServer.xml(StandInServer.read(new File(dir, supermarket.getProperty("supId") + ".xml"))) + "</Value>");
		}
		return result("Unknown request " + action + ".", null);
	}

	private Response upload(Request r, String contId) throws IOException
	{
		if (StandInServer.isEmpty(r.param("data")) || StandInServer.isEmpty(r.param("name")))
			return result("The supermarket has no name or no data.", null);
		// an update replaces the catalog this account shared before from the same local supermarket
		Properties supermarket = null;
		if ("true".equals(r.param("update")))
			for (Properties shared : all())
				if (contId.equals(shared.getProperty("contId")) && shared.getProperty("localSupId").equals(r.param("localSupId")))
					supermarket = shared;
		if (supermarket == null)
		{
			supermarket = new Properties();
			Properties state = StandInServer.load(new File(dir, "state.properties"));
			supermarket.setProperty("supId", String.valueOf(StandInServer.next(state, "lastSupId")));
			StandInServer.save(new File(dir, "state.properties"), state);
			supermarket.setProperty("contId", contId);
			supermarket.setProperty("localSupId", String.valueOf(r.param("localSupId")));
			supermarket.setProperty("downloadCount", "0");
		}
		for (String field : FIELDS)
			supermarket.setProperty(field, r.param(field) == null ? "" : r.param(field));
		supermarket.setProperty("locale", r.param("SLLocale") == null ? "" : r.param("SLLocale"));
		save(supermarket);
		StandInServer.write(new File(dir, supermarket.getProperty("supId") + ".xml"), r.param("data"));
		return result(null, null);
	}

	private Response search(Request r) throws IOException
	{
		int type = Integer.parseInt(r.param("searchType"));
		String field = SEARCH_FIELDS[type >= 0 && type < SEARCH_FIELDS.length ? type : 0];
		String text = String.valueOf(r.param("search")).toLowerCase();
		StringBuilder results = new StringBuilder("<SearchResults>");
		for (Properties supermarket : all())
		{
			if (!supermarket.getProperty(field).toLowerCase().contains(text)
					|| !supermarket.getProperty("country").equalsIgnoreCase(String.valueOf(r.param("country"))))
				continue;
			results.append("<SupermarketSet id=\"").append(supermarket.getProperty("supId")).append("\">");
			for (String name : new String[] { "Name", "Description", "Address", "City", "Zip", "State", "Country", "Locale", "DownloadCount" })
			{
				String key = Character.toLowerCase(name.charAt(0)) + name.substring(1);
				results.append('<').append(name).append('>').append(StandInServer.xml(supermarket.getProperty(key)))
						.append("</").append(name).append('>');
			}
			results.append("</SupermarketSet>");
		}
		return result(null, results.append("</SearchResults>").toString());
	}

	private Response lookup(String barcode) throws Exception
	{
		if (barcode == null || !barcode.matches("\\d+"))
			return Response.status("FAILED", "A barcode is made of digits.");
		Set<String> products = new LinkedHashSet<String>();
		for (Properties supermarket : all())
		{
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			// the catalog is read inside a root of its own, whatever its own root is
			String catalog = StandInServer.read(new File(dir, supermarket.getProperty("supId") + ".xml")).replaceFirst("^\\s*<\\?xml[^>]*\\?>", "");
			NodeList articles = factory.newDocumentBuilder().parse(new InputSource(new StringReader("<Catalog>" + catalog + "</Catalog>")))
					.getElementsByTagName("Article");
			for (int i = 0; i < articles.getLength(); i++)
			{
				Element article = (Element)articles.item(i);
				if (!barcode.equals(text(article, "Barcode")))
					continue;
				Element size = (Element)article.getElementsByTagName("Size").item(0);
				String sizeText = size == null ? "" : size.getAttribute("quantity").length() == 0 ? size.getTextContent().trim()
						: (size.getAttribute("quantity") + " " + size.getAttribute("unit")).trim();
				products.add(text(article, "Name") + "\t" + text(article, "Brand") + "\t" + sizeText + "\t" + supermarket.getProperty("name"));
			}
		}
		String chosen = StandInServer.read(new File(barcodes, barcode + ".txt"));
		if (chosen != null)
			products.addAll(Arrays.asList(chosen.split("\n")));
		Properties lookups = StandInServer.load(new File(barcodes, "lookups.properties"));
		int index = StandInServer.next(lookups, "#last");
		lookups.setProperty(String.valueOf(index), barcode);
		StandInServer.save(new File(barcodes, "lookups.properties"), lookups);
		StringBuilder reply = new StringBuilder().append(index);
		for (String product : products)
			reply.append('\n').append(product);
		return Response.status("SUCCESSFUL", reply.toString());
	}

	private Response select(Request r) throws IOException
	{
		String barcode = StandInServer.load(new File(barcodes, "lookups.properties")).getProperty(String.valueOf(r.param("index")));
		if (barcode == null)
			return Response.status("FAILED", "Unknown lookup.");
		File file = new File(barcodes, barcode + ".txt");
		Set<String> products = new LinkedHashSet<String>();
		String chosen = StandInServer.read(file);
		if (chosen != null)
			products.addAll(Arrays.asList(chosen.split("\n")));
		for (String product : r.params("product"))
			if (product.trim().length() > 0)
			{
				// a product found in a supermarket is kept as chosen by users
				String[] fields = (product + "\t\t\t").split("\t", -1);
				products.add(fields[0] + "\t" + fields[1] + "\t" + fields[2] + "\t");
			}
		StringBuilder text = new StringBuilder();
		for (String product : products)
			text.append(product).append('\n');
		StandInServer.write(file, text.toString());
		return Response.status("SUCCESSFUL", null);
	}

	/** A Result document on one line, with a Message when there is one. */
	private static Response result(String message, String content)
	{
		return Response.xml("<Result>" + (message == null ? "" : "<Message>" + StandInServer.xml(message) + "</Message>")
				+ (content == null ? "" : content) + "</Result>");
	}

	private Properties supermarket(String supId) throws IOException
	{
		if (supId == null || !supId.matches("\\d+"))
			return null;
		Properties supermarket = StandInServer.load(new File(dir, supId + ".properties"));
		return supermarket.getProperty("supId") == null ? null : supermarket;
	}

	private List<Properties> all() throws IOException
	{
		List<Properties> all = new ArrayList<Properties>();
		File[] files = dir.listFiles();
		Arrays.sort(files);
		for (File file : files)
			if (file.getName().matches("\\d+\\.properties"))
				all.add(StandInServer.load(file));
		return all;
	}

	private void save(Properties supermarket) throws IOException
	{
		StandInServer.save(new File(dir, supermarket.getProperty("supId") + ".properties"), supermarket);
	}

	private static String text(Element element, String name)
	{
		NodeList nodes = element.getElementsByTagName(name);
		return nodes.getLength() == 0 ? "" : nodes.item(0).getTextContent().trim();
	}
}
