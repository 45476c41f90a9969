package norrirex.shoppinglist;

import static org.junit.Assert.assertTrue;

import java.awt.Frame;

import javax.swing.SwingUtilities;

import org.junit.Test;

import com.apple.eawt.Application;

/** J30: the Mac application menu's About, delivered through the com.apple.eawt stand-in. */
public class MacApplicationHandlerTest {

	@Test
	public void aboutFromTheApplicationMenuShowsTheAboutWindow() throws Exception {
		new MacApplicationHandler(null);
		assertTrue(Application.getApplication().deliver("about", null));
		SwingUtilities.invokeAndWait(() -> { });
		boolean shown = false;
		for (Frame frame : Frame.getFrames())
			shown |= frame instanceof AboutDialog && frame.isVisible();
		assertTrue(shown);
	}
}
