package stubs.server;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import stubs.server.StandInServer.Request;
import stubs.server.StandInServer.Response;

/**
 * Stand-in for the vendor's other services: the error report (a zip sent by PUT, kept in
 * errorReports/), the software update check, the new-install ping (installs.log), the online
 * registration of the user (registrations.log), the trial and beta key requests and the online
 * licence key check, which are always refused (keyRequests.log), the style sheets offered for HTML
 * output (the files in css/) and the terms of the online recipe database (DBTerms.txt).
 * <p>
 * Software update check, at any address: {@code action=checkSoftwareUpdate&version=<version>}
 * answers NEW_VERSION, the newest version and the download address (second line of
 * latestVersion.txt) when a newer version is known, else UP_TO_DATE and the newest version. The
 * newest version is the highest of latestVersion.txt (first line, if the file is there) and of the
 * versions that checks and new-install pings have reported.
 */
class VendorServices implements StandInServer.Area
{
	private final File data;

	VendorServices(File data)
	{
		this.data = data;
		File terms = new File(data, "DBTerms.txt");
		if (!terms.exists())
			try
			{
				StandInServer.write(terms, "The recipes you upload are kept by this server and shown to every user of the "
						+ "online recipe database, with your name as their author. You can delete your own recipes at any time.");
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
	}

	public synchronized Response handle(Request r) throws IOException
	{
		String name = r.fileName();
		if (r.path.equals("/errorReport"))
			return errorReport(r);
		if (r.path.equals("/tempKey") || r.path.equals("/betaKey"))
		{
			log("keyRequests.log", r.path.substring(1) + " email=" + r.param("email") + " licenseNumber=" + r.param("licenseNumber"));
			// the licence stand-in gives no key: the program shows the text after the two first lines
			return Response.text("refused\nKEY_REFUSED\n\nNo " + (r.path.equals("/tempKey") ? "trial" : "beta") + " key is given to "
					+ r.param("email") + ": this server does not issue licence keys.");
		}
		if (r.path.equals("/keyChecker"))
		{
			log("keyRequests.log", "keyChecker key=" + r.param("key") + " computerId=" + r.param("computerId"));
			return Response.text("invalid");
		}
		if (r.path.equals("/registration"))
		{
			if (StandInServer.isEmpty(r.param("firstName")) || StandInServer.isEmpty(r.param("lastName"))
					|| r.param("email") == null || r.param("email").indexOf('@') < 1)
				return Response.text("error\nThe name and a valid e-mail address are needed.");
			log("registrations.log", r.param("firstName") + " " + r.param("lastName") + " <" + r.param("email") + "> wantsMail="
					+ r.param("wantsMail") + " product=" + r.param("productName") + " locale=" + r.param("locale"));
			return Response.text("done");
		}
		if (name.equals("newInst.txt"))
		{
			reportVersion(r.param("version"));
			int count = log("installs.log", "edition=" + r.param("edition") + " version=" + r.param("version") + " track=" + r.param("track"));
			return Response.text(String.valueOf(count));
		}
		if ("checkSoftwareUpdate".equals(r.param("action")))
		{
			String version = r.param("version");
			if (StandInServer.isEmpty(version))
				return Response.status("FAILED", "No version given.");
			reportVersion(version);
			String[] latest = latestVersion();
			if (compare(latest[0], version) > 0)
				return Response.status("NEW_VERSION", latest[0] + "\n" + latest[1]);
			return Response.status("UP_TO_DATE", latest[0]);
		}
		if (r.path.startsWith("/css/"))
		{
			File dir = new File(data, "css");
			if (name.equals("css_index.txt"))
			{
				// one line for each style sheet kept here: name TAB address
				StringBuilder index = new StringBuilder();
				File[] files = dir.listFiles();
				if (files != null)
				{
					Arrays.sort(files);
					for (File file : files)
						if (file.getName().endsWith(".css"))
							index.append(file.getName().replaceFirst("\\.css$", "")).append('\t')
									.append(r.scheme).append("://").append(r.host).append("/css/").append(file.getName()).append('\n');
				}
				return Response.text(index.toString());
			}
			String css = name.matches("[^/\\\\]+\\.css") ? StandInServer.read(new File(dir, name)) : null;
			return css == null ? null : new Response(200, "text/css; charset=UTF-8", css);
		}
		if (name.equals("DBTerms.txt"))
			return Response.text(StandInServer.read(new File(data, "DBTerms.txt")));
		return null;
	}

	private Response errorReport(Request r) throws IOException
	{
		ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(r.body));
		for (ZipEntry entry; (entry = zip.getNextEntry()) != null;)
			if (entry.getName().equals("errorReport"))
			{
				File file = new File(data, "errorReports/" + new SimpleDateFormat("yyyyMMdd-HHmmss-SSS").format(new Date()) + ".txt");
				StandInServer.write(file, new String(StandInServer.readAll(zip), "UTF-8"));
				System.out.println("Error report kept in " + file);
				return Response.text("done");
			}
		return Response.text("error: no errorReport entry in the zip");
	}

	/** Keeps the highest version reported so far. */
	private void reportVersion(String version) throws IOException
	{
		if (StandInServer.isEmpty(version))
			return;
		File file = new File(data, "reportedVersion.txt");
		String reported = StandInServer.read(file);
		if (reported == null || compare(version, reported) > 0)
			StandInServer.write(file, version.trim().replace('_', '.'));
	}

	/** The newest version known and its download address (empty if none was published). */
	private String[] latestVersion() throws IOException
	{
		String reported = StandInServer.read(new File(data, "reportedVersion.txt"));
		String published = StandInServer.read(new File(data, "latestVersion.txt"));
		String[] lines = published == null ? new String[0] : published.trim().split("\\s*\n\\s*");
		if (lines.length > 0 && (reported == null || compare(lines[0], reported) >= 0))
			return new String[] { lines[0], lines.length > 1 ? lines[1] : "" };
		return new String[] { reported, "" };
	}

	/** Compares versions such as 4.0.2 and 4_0 by their numbers. */
	static int compare(String a, String b)
	{
		String[] x = a.trim().split("[._-]");
		String[] y = b.trim().split("[._-]");
		for (int i = 0; i < Math.max(x.length, y.length); i++)
		{
			int difference = number(i < x.length ? x[i] : "0") - number(i < y.length ? y[i] : "0");
			if (difference != 0)
				return difference;
		}
		return 0;
	}

	private static int number(String part)
	{
		String digits = part.replaceAll("\\D.*", "");
		return digits.length() == 0 ? 0 : Integer.parseInt(digits);
	}

	/** Appends a dated line to a log in the data folder and returns its number of lines. */
	private int log(String log, String line) throws IOException
	{
		File file = new File(data, log);
		Writer out = new OutputStreamWriter(new FileOutputStream(file, true), "UTF-8");
		try
		{
			out.write(new Date() + " " + line + "\n");
		}
		finally
		{
			out.close();
		}
		return StandInServer.read(file).split("\n").length;
	}
}
