package norrirex.shoppinglist.applescript;

import static org.junit.Assert.assertFalse;

import org.junit.Test;

/** A script that the AppleScript engine cannot run is reported as not done (the read-aloud itself: MacApplicationHandlerTest). */
public class AppleScripterTest {

	@Test
	public void aScriptTheEngineCannotRunIsRefused() throws Exception {
		assertFalse(AppleScripter.executeScript("say \"an \"unbalanced\" quote\""));
	}
}
