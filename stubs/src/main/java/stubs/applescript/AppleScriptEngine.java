package stubs.applescript;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;

import javax.script.AbstractScriptEngine;
import javax.script.Bindings;
import javax.script.ScriptContext;
import javax.script.ScriptEngineFactory;
import javax.script.ScriptException;
import javax.script.SimpleBindings;

/**
 * Stand-in for the Mac OS's AppleScript engine. It carries out {@code say "words"} statements,
 * one a line, as the Mac OS does: it speaks the words through Debian's espeak-ng where that is
 * installed, and it prints them as "say: words" to the script context's writer (standard output
 * unless the caller sets another). Any other statement is a ScriptException, as AppleScript gives
 * for a script that it cannot compile.
 */
public class AppleScriptEngine extends AbstractScriptEngine {

	private final ScriptEngineFactory factory;

	AppleScriptEngine(ScriptEngineFactory factory) {
		this.factory = factory;
	}

	public Object eval(String script, ScriptContext context) throws ScriptException {
		String[] lines = script.split("\r\n|\r|\n");
		for (int i = 0; i < lines.length; i++) {
			String line = lines[i].trim();
			if (line.length() == 0 || line.startsWith("--"))
				continue;
			if (!line.startsWith("say "))
				throw new ScriptException("Expected \"say\" but found \"" + line + "\"", "AppleScript", i + 1);
			say(unquote(line.substring(4).trim(), i + 1), context);
		}
		return null;
	}

	public Object eval(Reader reader, ScriptContext context) throws ScriptException {
		StringWriter script = new StringWriter();
		try {
			BufferedReader in = new BufferedReader(reader);
			String line;
			while ((line = in.readLine()) != null)
				script.write(line + "\n");
		} catch (IOException e) {
			throw new ScriptException(e);
		}
		return eval(script.toString(), context);
	}

	public Bindings createBindings() {
		return new SimpleBindings();
	}

	public ScriptEngineFactory getFactory() {
		return factory;
	}

	/** An AppleScript string literal of the text. */
	static String quote(String text) {
		return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
	}

	/** The text of an AppleScript string literal, with its \" and \\ escapes undone. */
	private static String unquote(String literal, int line) throws ScriptException {
		if (literal.length() < 2 || !literal.startsWith("\"") || !literal.endsWith("\""))
			throw new ScriptException("Expected a string after \"say\" but found " + literal, "AppleScript", line);
		StringBuilder text = new StringBuilder();
		for (int i = 1; i < literal.length() - 1; i++) {
			char c = literal.charAt(i);
			if (c == '\\' && i + 1 < literal.length() - 1)
				c = literal.charAt(++i);
			else if (c == '"')
				throw new ScriptException("Expected end of line but found \"" + literal.substring(i) + "\"", "AppleScript", line);
			text.append(c);
		}
		return text.toString();
	}

	private static void say(String words, ScriptContext context) throws ScriptException {
		Writer writer = context.getWriter();
		PrintWriter out = writer instanceof PrintWriter ? (PrintWriter) writer : new PrintWriter(writer);
		out.println("say: " + words);
		out.flush();
		String espeak = findEspeak();
		if (espeak != null) {
			try {
				Process process = new ProcessBuilder(espeak, words).redirectErrorStream(true)
						.redirectOutput(ProcessBuilder.Redirect.INHERIT).start();
				process.getOutputStream().close();
				process.waitFor();
			} catch (IOException e) {
				throw new ScriptException(e);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
	}

	private static String findEspeak() {
		String path = System.getenv("PATH");
		if (path == null)
			return null;
		String[] dirs = path.split(File.pathSeparator);
		for (int i = 0; i < dirs.length; i++) {
			File espeak = new File(dirs[i], "espeak-ng");
			if (espeak.canExecute())
				return espeak.getPath();
		}
		return null;
	}
}
