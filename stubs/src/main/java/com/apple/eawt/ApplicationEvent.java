package com.apple.eawt;

import java.util.EventObject;

/**
 * Stand-in for Mac OS's com.apple.eawt.ApplicationEvent: one event of the Mac application menu
 * or the Finder, with the file it names (open and print file events). A listener marks it handled;
 * an unhandled Quit is cancelled.
 */
public class ApplicationEvent extends EventObject {

	private final String filename;
	private boolean handled;

	public ApplicationEvent(Object source) {
		this(source, null);
	}

	public ApplicationEvent(Object source, String filename) {
		super(source);
		this.filename = filename;
	}

	public String getFilename() {
		return filename;
	}

	public boolean isHandled() {
		return handled;
	}

	public void setHandled(boolean handled) {
		this.handled = handled;
	}
}
