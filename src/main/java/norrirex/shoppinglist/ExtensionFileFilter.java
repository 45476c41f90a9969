package norrirex.shoppinglist;

import java.io.File;
import java.io.FilenameFilter;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.filechooser.FileFilter;

/**
 * A FileFilter (used with JFileChooser objects) that defines the file extensions to show in
 * the chooser window. 
 */
public class ExtensionFileFilter extends FileFilter implements FilenameFilter {

	// description of the files to be viewed
	String description = "";

	// the possible extensions to be viewed, defined via addExtension (String)
	Vector extensions = new Vector ();

	public ExtensionFileFilter () {
	}

	/**
	 * Accepts the comma-separated extensions, such as ".txt,.csv".
	 */
	public ExtensionFileFilter (String extensionList) {

		String[] list = FileUtils.split (extensionList, ',');
		for (int i = 0; i < list.length; i++) addExtension (list[i]);

	}

	/**
	 * Extensions are stored in lower case to make matching case-insensitive. No dot is added, so
	 * "txt" also matches "mytxt".
	 */
	public void addExtension (String extension) {

		// one new extension to accept
		extensions.add (extension.toLowerCase ());

	}

	/**
	 * A file passes if its name ends with any stored extension; when none are stored, only
	 * directories pass.
	 */
	public boolean accept (File file) {

		// directories are always accepted so as to allow surfing down
		if (file.isDirectory ()) return true;

		// otherwise check the file extension
		Enumeration allExtensions = extensions.elements ();

		while (allExtensions.hasMoreElements ()) {

			String extension = (String) allExtensions.nextElement ();

			if (file.getName ().toLowerCase ().endsWith (extension)) {		
				return true;
			}

		}

		return false;

	}

	/**
	 * The same test for a file dialog's FilenameFilter.
	 */
	public boolean accept (File dir, String name) {

		return accept (new File (dir, name));

	}

	/**
	 * Defines the description displayed in the JFileChooser
	 * for the file types that are shown.
	 */
	public void setDescription (String descr) {

		description = descr;

	}

	/**
	 * Returns that description.
	 */
	public String getDescription () {

		return description;

	}

}
