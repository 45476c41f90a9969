package norrirex.shoppinglist;

import java.io.File;
import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;

/**
 * ZipEntryDeleter: deletes the files in a directory that
 * correspond to the given Zip file entries.
 */
class ZipEntryDeleter extends FilterTask {

	// Enclosing class
	private final Cookbook owner;

	private final File			directory;

	// Constructor gives the list of entries and the total #
	// of entries
	ZipEntryDeleter(Cookbook owner, Enumeration fileList, int nbFiles, File expand) 
	{
		super (fileList, nbFiles);

		this.owner				= owner;
		directory				= expand;
	}

	/**
	 * Returns the name of the current entry, or null.
	 */
	public String getLastMatchText () {

		// lastMatch is kept by FilterTask.
		return lastMatch != null ? ((ZipEntry) lastMatch).getName () : null;

	}

	/**
	 * Deletes the file corresponding to the given
	 * zip file entry. Always returns true.
	 */
	public boolean matches (Object element) {

		// cast to something more useful
		ZipEntry entry = (ZipEntry) element;

		// the file for that entry
		File toDelete = new File (directory, entry.getName ());

		// delete it if it lies within the directory
		if (isWithinDirectory (toDelete)) toDelete.delete ();

		// Returning true counts every entry as matched, whether or not a file was deleted.
		return true;

	}

	/**
	 * Returns true if the given file lies within the directory.
	 */
	private boolean isWithinDirectory (File file) {

		try {

			// Canonical paths resolve ".." and links, so an entry such as "../x" falls outside and
			// is skipped.
			String base = directory.getCanonicalPath ();
			String path = file.getCanonicalPath ();

			// The trailing separator keeps "/a/dirX" from matching the base "/a/dir".
			if (!base.endsWith (File.separator)) base = base + File.separator;

			return path.startsWith (base);

		}

		catch (IOException e) { return false; }

	}

}
