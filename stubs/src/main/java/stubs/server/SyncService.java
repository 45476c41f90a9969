package stubs.server;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import stubs.server.StandInServer.Request;
import stubs.server.StandInServer.Response;

/**
 * Stand-in for the vendor's sync server (the address that syncURL.txt names). It answers each
 * request with a reply script that the program runs (RecipeXmlHandler): status, dialogs whose
 * prompts become parameters of a callback, the account to save, the records with their items, the
 * order to send the local changes back.
 * <ul>
 * <li>setAccount: a dialog asking the e-mail and password of the online account (a new account is
 * opened for an unknown e-mail) and a name for the computer, then a callback with action=login,
 * answered by save_account (sync id = account id, password, computer id) or by the dialog again.
 * <li>doSync: the computers of the account, then every record of the account with all its items:
 * with item_data when this computer does not hold the current version (isCreator when it made it,
 * modCompId the computer that did), without data otherwise; then sync_back with a sync number.
 * <li>the PUT of a zip with the entry syncBack (the program's sync document): items stored,
 * deleted, or to be sent again; answered by sync_record_list with the records sent back.
 * <li>getRecordInfo (data), getNewRecordId and getMaxNbRecords (result), addRecord, modifyRecord,
 * removeRecord (answered by unsynchronize), removeUser (forgets the computer).
 * </ul>
 * Errors are status FAILED with a status_id: 101 unknown account or computer (the program drops
 * its sync state), 104 wrong password (it asks again), 1 for the others.
 * <p>
 * Kept in sync/&lt;syncId&gt;/: state.properties (counters, computers), and per record
 * &lt;recordId&gt;/record.properties, items.properties (name = revision,computer), data/ (item
 * contents), held-&lt;compId&gt;.properties (the revision of each item that computer holds) and
 * pending-&lt;compId&gt;.properties (what it will hold once it has sent its changes back).
 */
class SyncService implements StandInServer.Area
{
	/** Highest number of records an account can synchronize. */
	static final int MAX_RECORDS = 20;

	private final File dir;
	private final Accounts accounts;

	SyncService(File dir, Accounts accounts)
	{
		this.dir = dir;
		this.accounts = accounts;
		dir.mkdirs();
	}

	public synchronized Response handle(Request r) throws Exception
	{
		if (!r.path.equals("/sync"))
			return null;
		if (r.method.equals("PUT"))
			return Response.xml(syncBack(r.body));
		String action = String.valueOf(r.param("action"));
		if (action.equals("setAccount"))
			return Response.xml(loginDialog(null));
		if (action.equals("login"))
			return Response.xml(login(r));

		String syncId = r.param("syncId");
		String error = check(syncId, r.param("pss"), r.param("compId"));
		if (error != null)
			return Response.xml(error);
		File account = new File(dir, syncId);
		Properties state = StandInServer.load(new File(account, "state.properties"));
		String compId = r.param("compId");
		String recordId = r.param("recordId");
		File record = recordId == null || !recordId.matches("[A-Za-z0-9_-]+") ? null : new File(account, recordId);
		if (action.equals("doSync"))
			return Response.xml(doSync(account, state, compId));
		if (action.equals("getRecordInfo"))
			return Response.xml(reply("<data>" + records(account, false, null) + "</data>"));
		if (action.equals("getMaxNbRecords"))
			return Response.xml(reply("<result>" + MAX_RECORDS + "</result>"));
		if (action.equals("getNewRecordId"))
		{
			int id;
			do
				id = StandInServer.next(state, "lastRecordId");
			while (new File(account, String.valueOf(id)).exists());
			StandInServer.save(new File(account, "state.properties"), state);
			return Response.xml(reply("<result>" + id + "</result>"));
		}
		if (action.equals("removeUser"))
		{
			state.remove("computer." + compId);
			StandInServer.save(new File(account, "state.properties"), state);
			for (File file : recordDirs(account))
			{
				new File(file, "held-" + compId + ".properties").delete();
				new File(file, "pending-" + compId + ".properties").delete();
			}
			return Response.xml(reply(""));
		}
		if (!action.equals("addRecord") && !action.equals("modifyRecord") && !action.equals("removeRecord"))
			return Response.xml(failure(1, "Unknown sync request " + action + "."));
		if (record == null)
			return Response.xml(failure(1, "No record given."));
		if (action.equals("addRecord"))
		{
			if (record.exists())
				return Response.xml(failure(1, "The record " + recordId + " is synchronized already."));
			if (recordDirs(account).size() >= MAX_RECORDS)
				return Response.xml(failure(1, "An account synchronizes at most " + MAX_RECORDS + " lists, cookbooks, menus and templates."));
			Properties info = new Properties();
			info.setProperty("id", recordId);
			info.setProperty("name", String.valueOf(r.param("recordName")));
			info.setProperty("displayName", String.valueOf(r.param("recordDisplayName")));
			info.setProperty("type", String.valueOf(Integer.parseInt(r.param("recordType"))));
			info.setProperty("isPublic", "1".equals(r.param("isPublic")) ? "1" : "0");
			StandInServer.save(new File(record, "record.properties"), info);
			return Response.xml(reply(""));
		}
		if (!new File(record, "record.properties").exists())
			return Response.xml(failure(1, "The record " + recordId + " is not synchronized."));
		if (action.equals("modifyRecord"))
		{
			Properties info = StandInServer.load(new File(record, "record.properties"));
			info.setProperty("isPublic", "1".equals(r.param("isPublic")) ? "1" : "0");
			StandInServer.save(new File(record, "record.properties"), info);
			return Response.xml(reply(""));
		}
		// removeRecord
		delete(record);
		return Response.xml(reply("<unsynchronize>" + StandInServer.xml(recordId) + "</unsynchronize>"));
	}

	/** The sign-in dialog, then a callback with action=login and the answers as parameters. */
	private static String loginDialog(String problem)
	{
		return reply("<dialog>"
				+ (problem == null ? "" : "<dialog_text>" + StandInServer.xml(problem) + "</dialog_text>")
				+ "<dialog_text>Synchronization uses your online account: enter its e-mail and password "
				+ "(an account is opened for a new e-mail), and a name for this computer.</dialog_text>"
				+ prompt("E-mail", "STRING", "email") + prompt("Password", "PASSWORD", "pss")
				+ prompt("Computer name", "STRING", "computerName") + "</dialog>"
				+ "<parameter><parameter_name>action</parameter_name><parameter_value>login</parameter_value></parameter>"
				+ "<callback/>");
	}

	private static String prompt(String text, String type, String parameter)
	{
		return "<prompt><prompt_text>" + text + "</prompt_text><prompt_type>" + type + "</prompt_type>"
				+ "<prompt_result><returnaspar>" + parameter + "</returnaspar></prompt_result></prompt>";
	}

	private String login(Request r) throws IOException
	{
		String email = r.param("email");
		String password = r.param("pss");
		if (StandInServer.isEmpty(email) || email.indexOf('@') < 1 || StandInServer.isEmpty(password))
			return loginDialog("Enter an e-mail address and a password.");
		Properties account = accounts.find("email", email);
		if (account == null)
			account = accounts.create(email, password);
		else if (!password.equals(account.getProperty("pss")))
			return loginDialog("This is not the password of " + email + ".");
		String syncId = account.getProperty("contId");
		Properties state = StandInServer.load(new File(dir, syncId + "/state.properties"));
		String compId = String.valueOf(StandInServer.next(state, "lastComputerId"));
		String name = r.param("computerName");
		state.setProperty("computer." + compId, StandInServer.isEmpty(name) ? "Computer " + compId : name.trim());
		StandInServer.save(new File(dir, syncId + "/state.properties"), state);
		return reply("<save_account><account_syncid>" + syncId + "</account_syncid><account_password>"
				+ StandInServer.xml(password) + "</account_password><account_compid>" + compId
				+ "</account_compid></save_account>");
	}

	/** Null when the account, the password and the computer are right, else the error reply. */
	private String check(String syncId, String password, String compId) throws IOException
	{
		Properties account = accounts.byId(syncId);
		if (account == null || compId == null
				|| StandInServer.load(new File(dir, syncId + "/state.properties")).getProperty("computer." + compId) == null)
			return failure(101, "This computer is not registered with a sync account any more.");
		if (!account.getProperty("pss").equals(password))
			return failure(104, "The password of the sync account is wrong.");
		return null;
	}

	private String doSync(File account, Properties state, String compId) throws IOException
	{
		StringBuilder script = new StringBuilder();
		for (Object key : state.keySet())
			if (key.toString().startsWith("computer."))
				script.append("<computer><computer_id>").append(key.toString().substring("computer.".length()))
						.append("</computer_id><computer_name>").append(StandInServer.xml(state.getProperty(key.toString())))
						.append("</computer_name></computer>");
		script.append("<sync>").append(records(account, true, compId)).append("</sync>");
		int syncNb = StandInServer.next(state, "lastSyncNb");
		state.setProperty("pending." + compId, String.valueOf(syncNb));
		StandInServer.save(new File(account, "state.properties"), state);
		script.append("<sync_back syncNb=\"").append(syncNb).append("\">").append(records(account, false, null)).append("</sync_back>");
		return reply(script.toString());
	}

	/**
	 * The record elements of the account. With items, each gets the items for compId, and what
	 * compId will hold after this sync is written to its pending file.
	 */
	private String records(File account, boolean withItems, String compId) throws IOException
	{
		StringBuilder xml = new StringBuilder();
		for (File record : recordDirs(account))
		{
			Properties info = StandInServer.load(new File(record, "record.properties"));
			xml.append("<record><record_id>").append(StandInServer.xml(info.getProperty("id")))
					.append("</record_id><record_name>").append(StandInServer.xml(info.getProperty("name")))
					.append("</record_name><record_display_name>").append(StandInServer.xml(info.getProperty("displayName")))
					.append("</record_display_name><record_type>").append(info.getProperty("type"))
					.append("</record_type><record_is_public>").append(info.getProperty("isPublic"))
					.append("</record_is_public><record_sync>1</record_sync><record_index>");
			if (withItems)
			{
				Properties items = StandInServer.load(new File(record, "items.properties"));
				Properties held = StandInServer.load(new File(record, "held-" + compId + ".properties"));
				Properties pending = new Properties();
				for (Object key : items.keySet())
				{
					String name = key.toString();
					String[] version = items.getProperty(name).split(",", 2);	// revision, computer
					pending.setProperty(name, version[0]);
					xml.append("<item");
					if (version[0].equals(held.getProperty(name)))
						xml.append("><item_name>").append(StandInServer.xml(name)).append("</item_name></item>");
					else
						xml.append(" isCreator=\"").append(version[1].equals(compId) ? "1" : "0").append("\" modCompId=\"")
								.append(StandInServer.xml(version[1])).append("\"><item_name>").append(StandInServer.xml(name))
								.append("</item_name><item_data>").append(StandInServer.xml(StandInServer.read(dataFile(record, name))))
								.append("</item_data></item>");
				}
				StandInServer.save(new File(record, "pending-" + compId + ".properties"), pending);
			}
			xml.append("</record_index></record>");
		}
		return xml.toString();
	}

	/** Stores the records sent back after a doSync and answers with the list of those records. */
	private String syncBack(byte[] body) throws Exception
	{
		ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(body));
		ZipEntry entry;
		while ((entry = zip.getNextEntry()) != null && !entry.getName().equals("syncBack"))
			;
		if (entry == null)
			return failure(1, "The sync data has no syncBack entry.");
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		Document document = factory.newDocumentBuilder().parse(new ByteArrayInputStream(StandInServer.readAll(zip)));
		Element user = child(document.getDocumentElement(), "user_data");
		String syncId = text(user, "user_sync_id");
		String compId = text(user, "user_comp_id");
		String error = check(syncId, text(user, "user_password"), compId);
		if (error != null)
			return error;
		File account = new File(dir, syncId);
		Properties state = StandInServer.load(new File(account, "state.properties"));
		if (!text(user, "user_sync_nb").equals(state.getProperty("pending." + compId)))
			return failure(1, "The data sent back does not belong to the last synchronization: synchronize again.");
		state.remove("pending." + compId);
		String revision = String.valueOf(StandInServer.next(state, "revision"));
		StandInServer.save(new File(account, "state.properties"), state);

		StringBuilder list = new StringBuilder();
		for (Node node = document.getDocumentElement().getFirstChild(); node != null; node = node.getNextSibling())
		{
			if (!node.getNodeName().equals("record"))
				continue;
			Element recordData = child((Element)node, "record_data");
			File record = new File(account, text(recordData, "record_id"));
			if (!text(recordData, "record_id").matches("[A-Za-z0-9_-]+") || !new File(record, "record.properties").exists())
				continue;	// removed in the meantime
			Properties info = StandInServer.load(new File(record, "record.properties"));
			info.setProperty("name", text(recordData, "record_name"));
			info.setProperty("displayName", text(recordData, "record_display_name"));
			StandInServer.save(new File(record, "record.properties"), info);

			Properties items = StandInServer.load(new File(record, "items.properties"));
			Properties held = StandInServer.load(new File(record, "pending-" + compId + ".properties"));
			new File(record, "pending-" + compId + ".properties").delete();
			Element index = child((Element)node, "record_index");
			for (Node item = index == null ? null : index.getFirstChild(); item != null; item = item.getNextSibling())
			{
				if (item.getNodeName().equals("item"))
				{
					String name = text((Element)item, "item_name");
					if (text((Element)item, "item_data").equals(StandInServer.read(dataFile(record, name))))
						continue;	// sent back as the server holds it: its revision stays
					StandInServer.write(dataFile(record, name), text((Element)item, "item_data"));
					items.setProperty(name, revision + "," + compId);
					held.setProperty(name, revision);
				}
				else if (item.getNodeName().equals("deleted_item"))
				{
					String name = text((Element)item, "deleted_item_name");
					items.remove(name);
					held.remove(name);
					dataFile(record, name).delete();
				}
				else if (item.getNodeName().equals("reload_item"))
					// sent again with the next doSync
					held.remove(text((Element)item, "reload_item_name"));
			}
			StandInServer.save(new File(record, "items.properties"), items);
			StandInServer.save(new File(record, "held-" + compId + ".properties"), held);
			list.append("<record><record_id>").append(StandInServer.xml(info.getProperty("id")))
					.append("</record_id><record_name>").append(StandInServer.xml(info.getProperty("name")))
					.append("</record_name><record_display_name>").append(StandInServer.xml(info.getProperty("displayName")))
					.append("</record_display_name><record_type>").append(info.getProperty("type"))
					.append("</record_type><record_is_public>").append(info.getProperty("isPublic"))
					.append("</record_is_public><record_sync>1</record_sync><record_index></record_index></record>");
		}
		return reply("<sync_record_list>" + list + "</sync_record_list>");
	}

	private static File dataFile(File record, String itemName) throws IOException
	{
		return new File(record, "data/" + URLEncoder.encode(itemName, "UTF-8"));
	}

	private static List<File> recordDirs(File account)
	{
		List<File> records = new ArrayList<File>();
		File[] files = account.listFiles();
		if (files != null)
		{
			Arrays.sort(files);
			for (File file : files)
				if (new File(file, "record.properties").exists())
					records.add(file);
		}
		return records;
	}

	private static void delete(File file)
	{
		File[] files = file.listFiles();
		if (files != null)
			for (File child : files)
				delete(child);
		file.delete();
	}

	private static String reply(String script)
	{
		return "<?xml version=\"1.0\" encoding=\"utf-8\"?><reply><status>SUCCESSFUL</status>" + script + "</reply>";
	}

	private static String failure(int id, String message)
	{
		return "<?xml version=\"1.0\" encoding=\"utf-8\"?><reply><status>FAILED</status><status_id>" + id
				+ "</status_id><status_message>" + StandInServer.xml(message) + "</status_message></reply>";
	}

	private static Element child(Element parent, String name)
	{
		for (Node node = parent == null ? null : parent.getFirstChild(); node != null; node = node.getNextSibling())
			if (node.getNodeName().equals(name))
				return (Element)node;
		return null;
	}

	private static String text(Element parent, String name)
	{
		Element element = child(parent, name);
		return element == null ? "" : element.getTextContent();
	}
}
