package norrirex.shoppinglist;

import com.apple.eawt.Application;
import com.apple.eawt.ApplicationEvent;
import com.apple.eawt.ApplicationListener;

/**
 * Quit from the Mac application menu or the Dock: the program quits only when every pane agrees,
 * as with the window's close box.
 */
class MacQuitHandler implements ApplicationListener {
	private final MainTabbedPane owner;

	MacQuitHandler(MainTabbedPane owner) {
		this.owner = owner;
		Application.getApplication().addApplicationListener(this);
	}

	public void handleQuit(ApplicationEvent event) {
		boolean mayQuit = owner.shutdownApp();
		event.setHandled(mayQuit);
		if (mayQuit) {
			System.exit(0);
		}
	}

	// the other events of the application menu are the Mac handler's (MacApplicationHandler)
	public void handleAbout(ApplicationEvent event) {
	}

	public void handleOpenApplication(ApplicationEvent event) {
	}

	public void handleOpenFile(ApplicationEvent event) {
	}

	public void handlePreferences(ApplicationEvent event) {
	}

	public void handlePrintFile(ApplicationEvent event) {
	}

	public void handleReOpenApplication(ApplicationEvent event) {
	}
}
