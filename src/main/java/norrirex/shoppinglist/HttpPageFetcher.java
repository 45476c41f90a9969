package norrirex.shoppinglist;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.swing.SwingUtilities;

/**
 * Talks to the program's web servers. A reply's first line is its status word, such as
 * "SUCCESSFUL" or "done", which get and post return; the lines after it are the body. A server
 * whose address may change is reached through a small text file holding that address.
 */
public class HttpPageFetcher {

	private String body = "";

	/** Sends a GET request and returns the first line of the reply (null for an empty reply). */
	public String get(String url) throws IOException {
		return readReply((HttpURLConnection) new URL(url).openConnection());
	}

	/** Sends a GET request and returns the whole reply, its lines joined with "\n". */
	public String download(String url) throws IOException {
		String first = get(url);
		return first == null ? "" : body.length() == 0 ? first : first + "\n" + body;
	}

	/** Reads the address written in the text file at url. */
	public URL toHttpUrl(String url) throws IOException {
		return new URL(get(url).trim());
	}

	/** Posts the form-encoded parameters and returns the first line of the reply. */
	public String post(String url, String parameters) throws IOException {
		return post(new URL(url), parameters);
	}

	public String post(URL url, String parameters) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) url.openConnection();
		connection.setRequestMethod("POST");
		connection.setDoOutput(true);
		connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		Writer out = new OutputStreamWriter(connection.getOutputStream(), "UTF-8");
		try {
			out.write(parameters);
		} finally {
			out.close();
		}
		return readReply(connection);
	}

	private String readReply(HttpURLConnection connection) throws IOException {
		BufferedReader in = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
		try {
			String first = in.readLine();
			StringBuffer rest = new StringBuffer();
			for (String line = in.readLine(); line != null; line = in.readLine()) {
				if (rest.length() > 0) {
					rest.append('\n');
				}
				rest.append(line);
			}
			body = rest.toString();
			return first == null ? null : first.trim();
		} finally {
			in.close();
		}
	}

	/** The lines of the last reply after its status line. */
	public String getBody() {
		return body;
	}

	/** Shows the body of the last reply, a message from the server, when there is one. */
	public void notifyIfNonEmpty() {
		if (body.trim().length() > 0) {
			SwingUtilities.invokeLater(new ServerMessageTask(this));
		}
	}
}
