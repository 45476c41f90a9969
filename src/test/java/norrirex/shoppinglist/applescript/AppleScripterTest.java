package norrirex.shoppinglist.applescript;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.After;
import org.junit.Test;

/** J30: the cooking view's read-aloud goes through AppleScripter to the AppleScript engine. */
public class AppleScripterTest {

	private final PrintStream stdout = System.out;

	@After
	public void restore() {
		System.setOut(stdout);
	}

	private String run(String script, boolean expected) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		System.setOut(new PrintStream(out, true, "UTF-8"));
		boolean done = AppleScripter.executeScript(script);
		System.setOut(stdout);
		if (expected)
			assertTrue(done);
		else
			assertFalse(done);
		return out.toString("UTF-8");
	}

	@Test
	public void saysTheWordsThroughTheAppleScriptEngine() throws Exception {
		String printed = run("say \"2 cups. flour, 1 slash 2 tsp salt\"", true);
		assertTrue(printed, printed.contains("say: 2 cups. flour, 1 slash 2 tsp salt"));
	}

	@Test
	public void aScriptTheEngineCannotRunIsRefused() throws Exception {
		run("say \"an \"unbalanced\" quote\"", false);
	}
}
