package com.apple.eawt;

import java.awt.EventQueue;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Vector;

/**
 * Stand-in for Mac OS's com.apple.eawt.Application: the one application object with which the
 * program registers its {@link ApplicationListener}. Where the Mac OS would send the application
 * menu's About, Preferences and Quit and the Finder's open-file events, a test calls
 * {@link #deliver(String, String)}, and a run names a file or a named pipe in the system property
 * {@code stubs.eawt.events}: each line written there ("about", "preferences", "quit",
 * "openFile /path/to/file", ...) is delivered as that event.
 */
public class Application {

	private static Application application;

	private final Vector listeners = new Vector();
	private boolean preferencesMenuEnabled = false;

	public static synchronized Application getApplication() {
		if (application == null)
			application = new Application();
		return application;
	}

	/**
	 * The events named by stubs.eawt.events start coming once the first listener is registered
	 * and the event thread's current work (the rest of the program's set-up) is done.
	 */
	public void addApplicationListener(ApplicationListener listener) {
		listeners.add(listener);
		final String events = System.getProperty("stubs.eawt.events");
		if (listeners.size() == 1 && events != null)
			EventQueue.invokeLater(new Runnable() {
				public void run() {
					readEvents(new File(events));
				}
			});
	}

	/** The Preferences item of the application menu is disabled until this enables it. */
	public void setEnabledPreferencesMenu(boolean enabled) {
		preferencesMenuEnabled = enabled;
	}

	/**
	 * Delivers an event as the Mac OS does, to each registered listener in turn until one handles
	 * it. kind is about, openApplication, openFile, preferences, printFile, quit or
	 * reOpenApplication; filename is the file of openFile and printFile. Preferences is not sent
	 * while its menu item is disabled. Returns whether a listener handled the event (for quit:
	 * whether the quit goes on).
	 */
	public boolean deliver(String kind, String filename) {
		if (kind.equals("preferences") && !preferencesMenuEnabled)
			return false;
		ApplicationEvent event = new ApplicationEvent(this, filename);
		Object[] all = listeners.toArray();
		for (int i = 0; i < all.length && !event.isHandled(); i++) {
			ApplicationListener listener = (ApplicationListener) all[i];
			if (kind.equals("about"))
				listener.handleAbout(event);
			else if (kind.equals("openApplication"))
				listener.handleOpenApplication(event);
			else if (kind.equals("openFile"))
				listener.handleOpenFile(event);
			else if (kind.equals("preferences"))
				listener.handlePreferences(event);
			else if (kind.equals("printFile"))
				listener.handlePrintFile(event);
			else if (kind.equals("quit"))
				listener.handleQuit(event);
			else if (kind.equals("reOpenApplication"))
				listener.handleReOpenApplication(event);
			else
				throw new IllegalArgumentException("No such application event: " + kind);
		}
		return event.isHandled();
	}

	/**
	 * Reads event lines from the file on a daemon thread. A named pipe is opened again each time
	 * its writer closes it; a plain file is read once.
	 */
	private void readEvents(final File file) {
		Thread reader = new Thread("stubs.eawt.events") {
			public void run() {
				do {
					try {
						BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"));
						try {
							String line;
							while ((line = in.readLine()) != null) {
								line = line.trim();
								if (line.length() == 0)
									continue;
								int space = line.indexOf(' ');
								if (space < 0)
									deliver(line, null);
								else
									deliver(line.substring(0, space), line.substring(space + 1).trim());
							}
						} finally {
							in.close();
						}
					} catch (IOException e) {
						e.printStackTrace();
						return;
					} catch (RuntimeException e) {
						e.printStackTrace();
					}
				} while (!file.isFile());
			}
		};
		reader.setDaemon(true);
		reader.start();
	}
}
