package stubs.server;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Properties;

import stubs.server.StandInServer.Request;
import stubs.server.StandInServer.Response;

/**
 * Stand-in for the vendor's online account service: create an account (an automatic one or a named
 * one), sign in (checkAccount, a plain e-mail and password comparison), change the e-mail or the
 * password, send the forgotten login, the terms of the recipe database, and the upload of the
 * grocery list to the web account.
 * <p>
 * Each account is a file accounts/&lt;contId&gt;.properties; the last uploaded grocery list is
 * accounts/&lt;contId&gt;-groceryList.xml. A "sent" mail is written to the outbox folder.
 * Replies are a status word on the first line, then the body lines.
 */
class Accounts implements StandInServer.Area
{
	private final File dir;
	private final File outbox;

	Accounts(File dir, File outbox)
	{
		this.dir = dir;
		this.outbox = outbox;
		dir.mkdirs();
	}

	public synchronized Response handle(Request r) throws IOException
	{
		String action = r.param("action");
		if ("createAccount".equals(action))
			return create(r);
		if ("checkAccount".equals(action))
			return check(r);
		if ("updateAccount".equals(action))
			return update(r);
		if ("sendLoginInfo".equals(action))
			return sendLoginInfo(r);
		if ("uploadGroceryList".equals(action) || "getGroceryList".equals(action)
				|| "isTermsAccepted".equals(action) || "acceptTerms".equals(action))
		{
			Properties account = login(r.param("email"), r.param("pss"));
			if (account == null)
				return Response.status("INCORRECT", null);
			File list = new File(dir, account.getProperty("contId") + "-groceryList.xml");
			if ("uploadGroceryList".equals(action))
			{
				if (StandInServer.isEmpty(r.param("groceryList")))
					return Response.status("FAILED", "The grocery list is empty.");
				StandInServer.write(list, r.param("groceryList"));
				return Response.status("SUCCESSFUL", null);
			}
			if ("getGroceryList".equals(action))
				return list.exists() ? Response.status("SUCCESSFUL", StandInServer.read(list))
						: Response.status("FAILED", "No grocery list was uploaded to this account.");
			if ("isTermsAccepted".equals(action))
				return Response.status("true".equals(account.getProperty("termsAccepted")) ? "YES" : "NO", null);
			account.setProperty("termsAccepted", "true");
			save(account);
			return Response.status("SUCCESSFUL", null);
		}
		return null;
	}

	private Response create(Request r) throws IOException
	{
		String email = r.param("email");
		String password = r.param("pss");
		String username = r.param("username");
		if (StandInServer.isEmpty(email) || StandInServer.isEmpty(password))
			return Response.status("EMPTY", "The e-mail and the password must not be empty.");
		if (find("email", email) != null || (username != null && find("username", username) != null))
			return Response.status("EXISTS", null);
		Properties account = create(email, password);
		// without a user name it is the automatic account the program makes for itself
		account.setProperty("username", username == null ? "" : username);
		account.setProperty("isRandom", String.valueOf(username == null));
		for (String name : new String[] { "name", "wantMail", "productName", "regNum", "DBLocale", "editionLetter" })
			if (r.param(name) != null)
				account.setProperty(name, r.param(name));
		save(account);
		return loginReply(account);
	}

	private Response check(Request r) throws IOException
	{
		if (StandInServer.isEmpty(r.param("email")) || StandInServer.isEmpty(r.param("pss")))
			return Response.status("EMPTY", null);
		Properties account = login(r.param("email"), r.param("pss"));
		return account == null ? Response.status("INCORRECT", null) : loginReply(account);
	}

	private Response update(Request r) throws IOException
	{
		Properties account = login(r.param("oldemail"), r.param("oldpss"));
		if (account == null)
			return Response.status("INCORRECT", null);
		String email = r.param("newemail");
		String password = r.param("newpss");
		String username = r.param("newusername");
		if (StandInServer.isEmpty(email) || StandInServer.isEmpty(password))
			return Response.status("EMPTY", null);
		Properties other = find("email", email);
		if (other == null && !StandInServer.isEmpty(username))
			other = find("username", username);
		if (other != null && !other.getProperty("contId").equals(account.getProperty("contId")))
			return Response.status("EXISTS", null);
		account.setProperty("email", email.trim());
		account.setProperty("pss", password);
		if (!StandInServer.isEmpty(username))
		{
			account.setProperty("username", username);
			account.setProperty("isRandom", "false");
		}
		if (r.param("wantMail") != null)
			account.setProperty("wantMail", r.param("wantMail"));
		save(account);
		return loginReply(account);
	}

	private Response sendLoginInfo(Request r) throws IOException
	{
		Properties account = find("email", r.param("email"));
		if (account == null)
			return Response.status("UNKNOWN", null);
		String stamp = new SimpleDateFormat("yyyyMMdd-HHmmss-SSS").format(new Date());
		StandInServer.write(new File(outbox, stamp + "-login.txt"),
				"To: " + account.getProperty("email") + "\nSubject: Your login\n\n"
				+ "E-mail: " + account.getProperty("email") + "\nPassword: " + account.getProperty("pss") + "\n");
		return Response.status("SUCCESSFUL", null);
	}

	/** The account id, e-mail and password, one per line, after SUCCESSFUL. */
	private static Response loginReply(Properties account)
	{
		return Response.status("SUCCESSFUL", account.getProperty("contId") + "\n" + account.getProperty("email")
				+ "\n" + account.getProperty("pss"));
	}

	/** Makes and saves a new account with this e-mail and password. */
	synchronized Properties create(String email, String password) throws IOException
	{
		Properties counter = StandInServer.load(new File(dir, "counter.properties"));
		String id = String.valueOf(StandInServer.next(counter, "lastContId"));
		StandInServer.save(new File(dir, "counter.properties"), counter);
		Properties account = new Properties();
		account.setProperty("contId", id);
		account.setProperty("email", email.trim());
		account.setProperty("pss", password);
		account.setProperty("created", new Date().toString());
		save(account);
		return account;
	}

	synchronized void save(Properties account) throws IOException
	{
		StandInServer.save(new File(dir, account.getProperty("contId") + ".properties"), account);
	}

	/** The account with this e-mail (any case) and password, or null. */
	synchronized Properties login(String email, String password) throws IOException
	{
		Properties account = find("email", email);
		return account != null && password != null && password.equals(account.getProperty("pss")) ? account : null;
	}

	synchronized Properties byId(String contId) throws IOException
	{
		if (contId == null || !contId.matches("\\d+"))
			return null;
		File file = new File(dir, contId + ".properties");
		return file.exists() ? StandInServer.load(file) : null;
	}

	/** The account whose e-mail or user name (key) is value, ignoring case and outer spaces. */
	synchronized Properties find(String key, String value) throws IOException
	{
		if (StandInServer.isEmpty(value))
			return null;
		for (File file : dir.listFiles())
			if (file.getName().matches("\\d+\\.properties"))
			{
				Properties account = StandInServer.load(file);
				if (value.trim().equalsIgnoreCase(account.getProperty(key, "").trim()))
					return account;
			}
		return null;
	}
}
