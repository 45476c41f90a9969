/*
 * Runs an AppleScript source string through the javax.script engine registered as AppleScript, and
 * returns whether evaluation finished without a ScriptException.
 */
package norrirex.shoppinglist.applescript;

import javax.script.ScriptEngineManager;
import javax.script.ScriptException;

public class AppleScripter {

    public static boolean executeScript(String script) {
        try {
            System.out.println("Execute script: " + script);
            new ScriptEngineManager().getEngineByName("AppleScript")
                    .eval(script);
            return true;

        } catch (ScriptException e) {
            e.printStackTrace();
            // Script errors are printed and reported as false instead of being passed to the
            // caller.
            return false;
        }
    }
}
