package com.apple.eio;

import java.io.IOException;

/**
 * Stand-in for Mac OS's com.apple.eio.FileManager: openURL hands the address to the desktop's
 * opener (xdg-open here, where the Mac OS uses the user's default browser).
 */
public class FileManager {

	public static void openURL(String url) {
		try {
			Process process = new ProcessBuilder("xdg-open", url).inheritIO().start();
			process.getOutputStream().close();
		} catch (IOException e) {
			System.err.println("Could not open " + url + ": " + e);
		}
	}
}
