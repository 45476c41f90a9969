/*
 * Answers to the names AppleScript and applescript and gives a new AppleScriptEngine on each
 * getScriptEngine call; its output statement is a say of the quoted text, the one statement that
 * engine runs.
 */
package stubs.applescript;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.script.ScriptEngine;
import javax.script.ScriptEngineFactory;

/**
 * Stand-in for the Mac OS's AppleScript engine of javax.script (the factory that answers to the
 * name "AppleScript"), registered through META-INF/services/javax.script.ScriptEngineFactory. Its
 * engine, {@link AppleScriptEngine}, carries out the one command that the program sends: say.
 */
public class AppleScriptEngineFactory implements ScriptEngineFactory {

	public String getEngineName() {
		return "AppleScriptEngine stand-in";
	}

	public String getEngineVersion() {
		return "1.0";
	}

	public List<String> getExtensions() {
		return Collections.singletonList("scpt");
	}

	public List<String> getMimeTypes() {
		return Collections.singletonList("text/applescript");
	}

	public List<String> getNames() {
		return Arrays.asList("AppleScript", "applescript");
	}

	public String getLanguageName() {
		return "AppleScript";
	}

	public String getLanguageVersion() {
		return "2.0";
	}

	public Object getParameter(String key) {
		if (key.equals(ScriptEngine.ENGINE))
			return getEngineName();
		if (key.equals(ScriptEngine.ENGINE_VERSION))
			return getEngineVersion();
		if (key.equals(ScriptEngine.NAME))
			return getNames().get(0);
		if (key.equals(ScriptEngine.LANGUAGE))
			return getLanguageName();
		if (key.equals(ScriptEngine.LANGUAGE_VERSION))
			return getLanguageVersion();
		return null;
	}

	public String getMethodCallSyntax(String obj, String m, String... args) {
		StringBuilder call = new StringBuilder(m).append(" of ").append(obj);
		for (int i = 0; i < args.length; i++)
			call.append(i == 0 ? " given " : ", ").append(args[i]);
		return call.toString();
	}

	public String getOutputStatement(String toDisplay) {
		return "say " + AppleScriptEngine.quote(toDisplay);
	}

	public String getProgram(String... statements) {
		StringBuilder program = new StringBuilder();
		for (int i = 0; i < statements.length; i++)
			program.append(statements[i]).append('\n');
		return program.toString();
	}

	public ScriptEngine getScriptEngine() {
		return new AppleScriptEngine(this);
	}
}
