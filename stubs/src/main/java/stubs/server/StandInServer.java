package stubs.server;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

/**
 * Stand-in for the vendor's web services: the sync server, the online account, the direct-access
 * recipe database, the online supermarkets and barcode lookup, the grocery-list upload, the error
 * report, the software update check, the new-install ping, the online registration and the trial,
 * beta and licence key servers (which always refuse).
 * <p>
 * It listens on loopback and answers as an HTTP proxy would, so the program reaches it through
 * the JVM's http.proxyHost/http.proxyPort: requests come with an absolute URI for any host and are
 * routed by path and by the "action" parameter. For https.proxyHost it answers CONNECT with a
 * self-signed certificate made with the JDK's keytool for the host asked for, and it adds that
 * certificate to the trust store file in its data folder (javax.net.ssl.trustStore).
 * <p>
 * Everything uploaded is kept in the data folder and the replies are computed from it.
 * <pre>java -cp target/shoppinglist.jar stubs.server.StandInServer --port 8089 --data standin-data</pre>
 */
public class StandInServer
{
	/** Password of the key stores and of the trust store written in the data folder. */
	public static final String TLS_PASSWORD = "standin";

	/** The address files (xxxURL.txt) that name the real service address, and the path each one names here. */
	private static final Map<String, String> ADDRESS_FILES = new HashMap<String, String>();
	static
	{
		ADDRESS_FILES.put("syncURL.txt", "/sync");
		ADDRESS_FILES.put("SupermarketURL4_0.txt", "/supermarkets");
		ADDRESS_FILES.put("errorReportURL.txt", "/errorReport");
		ADDRESS_FILES.put("tempKeyURL.txt", "/tempKey");
		ADDRESS_FILES.put("betaKeyURL.txt", "/betaKey");
		ADDRESS_FILES.put("keyCheckerURL.txt", "/keyChecker");
		ADDRESS_FILES.put("regURL.txt", "/registration");
	}

	/** One area of the services; it answers null for a request that is not its own. */
	interface Area
	{
		Response handle(Request request) throws Exception;
	}

	final File data;
	private final List<Area> areas = new ArrayList<Area>();
	private final Map<String, SSLContext> tlsContexts = new HashMap<String, SSLContext>();
	private ServerSocket listener;

	public StandInServer(File data)
	{
		this.data = data;
		data.mkdirs();
		Accounts accounts = new Accounts(new File(data, "accounts"), new File(data, "outbox"));
		areas.add(new SyncService(new File(data, "sync"), accounts));
		areas.add(new Supermarkets(new File(data, "supermarkets"), accounts));
		areas.add(accounts);
		areas.add(new DirectAccess(new File(data, "recipes"), accounts));
		areas.add(new VendorServices(data));
	}

	public static void main(String[] args) throws Exception
	{
		int port = 8089;
		File data = new File("standin-data");
		for (int i = 0; i < args.length; i++)
		{
			if (args[i].equals("--port") && i + 1 < args.length)
				port = Integer.parseInt(args[++i]);
			else if (args[i].equals("--data") && i + 1 < args.length)
				data = new File(args[++i]);
			else
			{
				System.err.println("usage: StandInServer [--port 8089] [--data <folder>]");
				System.exit(2);
			}
		}
		StandInServer server = new StandInServer(data.getAbsoluteFile());
		Thread thread = server.start(port);
		System.out.println("Stand-in server on 127.0.0.1:" + server.getPort() + ", data folder " + server.data);
		System.out.println("Program JVM options: -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=" + server.getPort()
				+ " -Dhttps.proxyHost=127.0.0.1 -Dhttps.proxyPort=" + server.getPort()
				+ " -Djavax.net.ssl.trustStore=" + server.trustStore()
				+ " -Djavax.net.ssl.trustStorePassword=" + TLS_PASSWORD);
		thread.join();
	}

	/**
	 * Listens on the loopback port (0 for any free one) and serves in a background thread, which
	 * it returns. The https addresses of the program get their certificates first, so that the
	 * trust store holds them before the program starts.
	 */
	public Thread start(int port) throws Exception
	{
		tlsContext("www.shoppinglist.example");
		tlsContext("www.vendor.example");
		tlsContext("www.sync-server.example");
		listener = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
		Thread thread = new Thread(new Runnable()
		{
			public void run()
			{
				try
				{
					while (true)
					{
						final Socket socket = listener.accept();
						new Thread(new Runnable()
						{
							public void run()
							{
								serve(socket);
							}
						}).start();
					}
				}
				catch (IOException e)
				{
					// stopped
				}
			}
		}, "stand-in server");
		thread.setDaemon(true);
		thread.start();
		return thread;
	}

	public int getPort()
	{
		return listener.getLocalPort();
	}

	public void stop() throws IOException
	{
		listener.close();
	}

	/** The trust store file that holds the certificates this server shows for https addresses. */
	public File trustStore()
	{
		return new File(data, "standin-truststore.p12");
	}

	/** Serves one connection: one request, or a CONNECT tunnel carrying one https request. */
	void serve(Socket socket)
	{
		Socket current = socket;
		try
		{
			InputStream in = new BufferedInputStream(socket.getInputStream());
			OutputStream out = socket.getOutputStream();
			Request request = Request.read(in, "http", null);
			if (request != null && request.method.equals("CONNECT"))
			{
				String host = request.target.replaceFirst(":\\d+$", "");
				SSLContext context;
				try
				{
					context = tlsContext(host);
				}
				catch (Exception e)
				{
					e.printStackTrace();
					write(out, new Response(502, "text/plain; charset=UTF-8", "no certificate for " + host));
					return;
				}
				out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes("ISO-8859-1"));
				out.flush();
				SSLSocket tls = (SSLSocket)context.getSocketFactory().createSocket(socket, host, socket.getPort(), true);
				tls.setUseClientMode(false);
				current = tls;
				in = new BufferedInputStream(tls.getInputStream());
				out = tls.getOutputStream();
				request = Request.read(in, "https", host);
			}
			if (request == null)
				return;
			Response response;
			try
			{
				response = handle(request);
			}
			catch (Exception e)
			{
				e.printStackTrace();
				response = new Response(500, "text/plain; charset=UTF-8", "stand-in error: " + e);
			}
			System.out.println(request.method + " " + request.scheme + "://" + request.host + request.path
					+ (request.param("action") != null ? " action=" + request.param("action") : "") + " -> " + response.code);
			write(out, response);
		}
		catch (IOException e)
		{
			System.out.println("connection failed: " + e);
		}
		finally
		{
			try
			{
				current.close();
			}
			catch (IOException e)
			{
				// already closed
			}
		}
	}

	Response handle(Request request) throws Exception
	{
		String target = ADDRESS_FILES.get(request.fileName());
		if (target != null)
			// no line end: the program reads the first line or takes the whole text as a URL
			return Response.text(request.scheme + "://" + request.host + target);
		for (Area area : areas)
		{
			Response response = area.handle(request);
			if (response != null)
				return response;
		}
		return new Response(404, "text/plain; charset=UTF-8", "Not served by the stand-in: " + request.path);
	}

	private static void write(OutputStream out, Response response) throws IOException
	{
		String head = "HTTP/1.1 " + response.code + (response.code == 200 ? " OK" : " Error") + "\r\n"
				+ "Content-Type: " + response.type + "\r\n"
				+ "Content-Length: " + response.body.length + "\r\n"
				+ "Connection: close\r\n\r\n";
		out.write(head.getBytes("ISO-8859-1"));
		out.write(response.body);
		out.flush();
	}

	/** The TLS context for a host name, with a self-signed certificate made once with keytool. */
	synchronized SSLContext tlsContext(String host) throws Exception
	{
		SSLContext context = tlsContexts.get(host);
		if (context != null)
			return context;
		if (!host.matches("[A-Za-z0-9.-]+"))
			throw new IOException("bad host name " + host);
		File dir = new File(data, "tls");
		dir.mkdirs();
		File keyStore = new File(dir, host + ".p12");
		if (!keyStore.exists())
		{
			File certificate = new File(dir, host + ".crt");
			keytool("-genkeypair", "-alias", host, "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
					"-dname", "CN=" + host, "-ext", "SAN=dns:" + host, "-storetype", "PKCS12",
					"-keystore", keyStore.getPath(), "-storepass", TLS_PASSWORD, "-keypass", TLS_PASSWORD);
			keytool("-exportcert", "-rfc", "-alias", host, "-keystore", keyStore.getPath(),
					"-storepass", TLS_PASSWORD, "-file", certificate.getPath());
			trustStore().delete();
			// the trust store holds the certificates of all the hosts made so far
			for (File file : dir.listFiles())
				if (file.getName().endsWith(".crt"))
					keytool("-importcert", "-noprompt", "-alias", file.getName().replaceFirst("\\.crt$", ""),
							"-file", file.getPath(), "-storetype", "PKCS12", "-keystore", trustStore().getPath(),
							"-storepass", TLS_PASSWORD);
			System.out.println("Made a certificate for " + host + "; trust store " + trustStore());
		}
		KeyStore keys = KeyStore.getInstance("PKCS12");
		InputStream in = new FileInputStream(keyStore);
		try
		{
			keys.load(in, TLS_PASSWORD.toCharArray());
		}
		finally
		{
			in.close();
		}
		KeyManagerFactory factory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		factory.init(keys, TLS_PASSWORD.toCharArray());
		context = SSLContext.getInstance("TLS");
		context.init(factory.getKeyManagers(), null, null);
		tlsContexts.put(host, context);
		return context;
	}

	private static void keytool(String... args) throws IOException, InterruptedException
	{
		List<String> command = new ArrayList<String>();
		File keytool = new File(System.getProperty("java.home"), "bin/keytool");
		command.add(keytool.exists() ? keytool.getPath() : "keytool");
		command.addAll(Arrays.asList(args));
		Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
		byte[] output = readAll(process.getInputStream());
		if (process.waitFor() != 0)
			throw new IOException("keytool failed: " + new String(output, "UTF-8"));
	}

	// ---- small helpers shared by the areas

	static byte[] readAll(InputStream in) throws IOException
	{
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		for (int n; (n = in.read(buffer)) > 0;)
			bytes.write(buffer, 0, n);
		return bytes.toByteArray();
	}

	static String read(File file) throws IOException
	{
		if (!file.exists())
			return null;
		InputStream in = new FileInputStream(file);
		try
		{
			return new String(readAll(in), "UTF-8");
		}
		finally
		{
			in.close();
		}
	}

	static void write(File file, String text) throws IOException
	{
		file.getParentFile().mkdirs();
		OutputStream out = new FileOutputStream(file);
		try
		{
			out.write(text.getBytes("UTF-8"));
		}
		finally
		{
			out.close();
		}
	}

	static Properties load(File file) throws IOException
	{
		Properties properties = new Properties();
		if (file.exists())
		{
			InputStream in = new FileInputStream(file);
			try
			{
				properties.load(in);
			}
			finally
			{
				in.close();
			}
		}
		return properties;
	}

	static void save(File file, Properties properties) throws IOException
	{
		file.getParentFile().mkdirs();
		OutputStream out = new FileOutputStream(file);
		try
		{
			properties.store(out, null);
		}
		finally
		{
			out.close();
		}
	}

	/** Increments the counter under key and returns its new value. */
	static int next(Properties properties, String key)
	{
		int value = Integer.parseInt(properties.getProperty(key, "0")) + 1;
		properties.setProperty(key, String.valueOf(value));
		return value;
	}

	/** Escapes text for XML; line ends become character references, so a reply stays on one line. */
	static String xml(String text)
	{
		if (text == null)
			return "";
		StringBuilder b = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i++)
		{
			char c = text.charAt(i);
			switch (c)
			{
			case '&': b.append("&amp;"); break;
			case '<': b.append("&lt;"); break;
			case '>': b.append("&gt;"); break;
			case '"': b.append("&quot;"); break;
			case '\'': b.append("&apos;"); break;
			case '\n': b.append("&#10;"); break;
			case '\r': b.append("&#13;"); break;
			default: b.append(c);
			}
		}
		return b.toString();
	}

	static boolean isEmpty(String text)
	{
		return text == null || text.trim().length() == 0;
	}

	/** One HTTP request, with the parameters of its query and of a form body merged (a later value wins). */
	static class Request
	{
		String method;
		String target;
		String scheme;
		String host;
		String path;
		Map<String, String> headers = new HashMap<String, String>();
		byte[] body = new byte[0];
		Map<String, String> params = new LinkedHashMap<String, String>();
		List<String[]> pairs = new ArrayList<String[]>();

		String param(String name)
		{
			return params.get(name);
		}

		/** All the values given for a name, in order. */
		List<String> params(String name)
		{
			List<String> values = new ArrayList<String>();
			for (String[] pair : pairs)
				if (pair[0].equals(name))
					values.add(pair[1]);
			return values;
		}

		String fileName()
		{
			return path.substring(path.lastIndexOf('/') + 1);
		}

		static Request read(InputStream in, String scheme, String tunnelHost) throws IOException
		{
			String line = readLine(in);
			if (line == null || line.length() == 0)
				return null;
			String[] parts = line.split(" ");
			if (parts.length < 2)
				return null;
			Request request = new Request();
			request.method = parts[0];
			request.target = parts[1];
			while ((line = readLine(in)) != null && line.length() > 0)
			{
				int colon = line.indexOf(':');
				if (colon > 0)
					request.headers.put(line.substring(0, colon).trim().toLowerCase(), line.substring(colon + 1).trim());
			}
			if ("chunked".equalsIgnoreCase(request.headers.get("transfer-encoding")))
				request.body = readChunks(in);
			else if (request.headers.containsKey("content-length"))
				request.body = readFully(in, Integer.parseInt(request.headers.get("content-length")));
			if (request.method.equals("CONNECT"))
				return request;

			String rest = request.target;
			request.scheme = scheme;
			request.host = tunnelHost;
			int schemeEnd = rest.indexOf("://");
			if (schemeEnd > 0 && schemeEnd < rest.indexOf('/') + 1)
			{
				// absolute URI, as sent to a proxy
				request.scheme = rest.substring(0, schemeEnd);
				rest = rest.substring(schemeEnd + 3);
				int slash = rest.indexOf('/');
				request.host = slash < 0 ? rest : rest.substring(0, slash);
				rest = slash < 0 ? "/" : rest.substring(slash);
			}
			if (request.host == null)
				request.host = request.headers.containsKey("host") ? request.headers.get("host") : "localhost";
			int question = rest.indexOf('?');
			request.path = question < 0 ? rest : rest.substring(0, question);
			if (question >= 0)
				request.parseForm(rest.substring(question + 1));
			if (request.method.equals("POST"))
				request.parseForm(new String(request.body, "UTF-8"));
			return request;
		}

		private void parseForm(String form) throws UnsupportedEncodingException
		{
			for (String assignment : form.split("&"))
			{
				if (assignment.length() == 0)
					continue;
				int equals = assignment.indexOf('=');
				String name = decode(equals < 0 ? assignment : assignment.substring(0, equals));
				String value = equals < 0 ? "" : decode(assignment.substring(equals + 1));
				params.put(name, value);
				pairs.add(new String[] { name, value });
			}
		}

		private static String decode(String text) throws UnsupportedEncodingException
		{
			try
			{
				return URLDecoder.decode(text, "UTF-8");
			}
			catch (IllegalArgumentException e)
			{
				return text;	// not encoded
			}
		}

		private static String readLine(InputStream in) throws IOException
		{
			ByteArrayOutputStream line = new ByteArrayOutputStream();
			int c;
			while ((c = in.read()) != -1 && c != '\n')
				if (c != '\r')
					line.write(c);
			if (c == -1 && line.size() == 0)
				return null;
			return line.toString("ISO-8859-1");
		}

		private static byte[] readFully(InputStream in, int length) throws IOException
		{
			byte[] bytes = new byte[length];
			for (int done = 0, n; done < length; done += n)
				if ((n = in.read(bytes, done, length - done)) < 0)
					throw new IOException("request body cut short");
			return bytes;
		}

		private static byte[] readChunks(InputStream in) throws IOException
		{
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			while (true)
			{
				String size = readLine(in);
				int length = Integer.parseInt(size.replaceFirst(";.*", "").trim(), 16);
				if (length == 0)
					break;
				body.write(readFully(in, length));
				readLine(in);
			}
			for (String line; (line = readLine(in)) != null && line.length() > 0;)
				;	// trailer
			return body.toByteArray();
		}
	}

	/** One HTTP reply. */
	static class Response
	{
		final int code;
		final String type;
		final byte[] body;

		Response(int code, String type, String body)
		{
			this.code = code;
			this.type = type;
			try
			{
				this.body = body.getBytes("UTF-8");
			}
			catch (UnsupportedEncodingException e)
			{
				throw new IllegalStateException(e);
			}
		}

		static Response text(String body)
		{
			return new Response(200, "text/plain; charset=UTF-8", body);
		}

		static Response xml(String body)
		{
			return new Response(200, "text/xml; charset=UTF-8", body);
		}

		/** A status word on the first line, then the body lines if there are any. */
		static Response status(String word, String body)
		{
			return text(isEmpty(body) ? word : word + "\n" + body);
		}
	}
}
