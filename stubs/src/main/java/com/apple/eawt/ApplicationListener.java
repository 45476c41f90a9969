package com.apple.eawt;

import java.util.EventListener;

/**
 * Stand-in for Mac OS's com.apple.eawt.ApplicationListener: what the program registers with
 * {@link Application} to receive the Mac application menu's and the Finder's events.
 */
public interface ApplicationListener extends EventListener {

	void handleAbout(ApplicationEvent event);

	void handleOpenApplication(ApplicationEvent event);

	void handleOpenFile(ApplicationEvent event);

	void handlePreferences(ApplicationEvent event);

	void handlePrintFile(ApplicationEvent event);

	void handleQuit(ApplicationEvent event);

	void handleReOpenApplication(ApplicationEvent event);
}
