/*
 * Keeps a persistent map from integer ids to file names, stored as a serialized TreeMap in
 * "filenames.dat" inside a directory. Each id maps to either a name or a marker Integer (-1 for
 * free, -2 for pending), and the constructor rebuilds the name-to-id lookup and the free and
 * pending id sets from that map. Removing a name marks its id with the free marker, markPending
 * turns free ids into pending ones, and purgePending deletes pending ids from the map. Every
 * change is followed by save, which writes a temp file and renames it over the data file.
 */
package norrirex.shoppinglist.index;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.TreeMap;
import java.util.TreeSet;

/**
 * Stores file names.
 */
public class FilenameIndex {
	final TreeMap names;

	Integer freeMarker, pendingMarker;

	Hashtable nameToId = new Hashtable();

	File dir;

	TreeSet freeIds;

	TreeSet pendingIds;

	public FilenameIndex(File dir, TreeMap names) {
		this.names = names;
		freeMarker = new Integer(-1);
		pendingMarker = new Integer(-2);
		freeIds = new TreeSet();
		pendingIds = new TreeSet();
		for (Iterator i = this.names.keySet().iterator(); i.hasNext();) {
			Integer next = (Integer) i.next();
			Object o = this.names.get(next);
			if (o instanceof String) {
				nameToId.put(o, next);
			} else if (o.equals(freeMarker)) {
				freeIds.add(next);
			} else if (o.equals(pendingMarker)) {
				pendingIds.add(next);
			}
		}
		this.dir = dir;
	}

	public TreeSet getPendingIds() {
		return pendingIds;
	}

	/**
	 * Moves all free ids to the pending state.
	 */
	public TreeSet markPending() {
		for (Iterator i = freeIds.iterator(); i.hasNext();) {
			Integer id = (Integer) i.next();
			i.remove();
			pendingIds.add(id);
			names.put(id, pendingMarker);
		}
		save();
		return pendingIds;
	}
	
	/**
	 * Removes all pending markers from the mappings.
	 */
	public void purgePending() {
		// The purged ids can be given out again, so they leave the pending set too.
		for (Iterator i = pendingIds.iterator(); i.hasNext();) {
			Integer id = (Integer) i.next();
			names.remove(id);
		}
		pendingIds.clear();
		save();
	}
	
	/**
	 * Flushes all pending changes to the file.
	 */
	public void flush() {
		save();
	}

	public static FilenameIndex open(File dir) {
		File oldFile = new File(dir, "filenames.dat");
		if (!oldFile.exists()) {
			File newFile = new File(dir, "filenames.temp");
			if (newFile.exists()) {
				// A save that was interrupted after deleting the data file but before renaming
				// leaves only the temp file, so it is promoted here.
				newFile.renameTo(oldFile);
			}
		}
		try {
			ObjectInputStream stream = null;
			try {
				stream = new ObjectInputStream(new FileInputStream(oldFile));
				TreeMap names = (TreeMap) stream.readObject();
				return new FilenameIndex(dir, names);
			}
			finally {
				if (stream != null) {
					stream.close();
				}
			}
		} catch (Exception e) {
		}
		// A missing, unreadable or wrongly typed file yields an empty index.
		return new FilenameIndex(dir, new TreeMap());
	}

	public int addName(final String name) {
		removeName(name);
		int index = 0;
		// Picks the lowest id that is not a key; ids holding the free or pending marker are still
		// keys, so only purged ids are reused. Example: keys 0, 1 and 3 give 2.
		while (names.containsKey(new Integer(index))) {
			index++;
		}
		final Integer key = new Integer(index);
		names.put(key, name);
		nameToId.put(name, key);
		save();
		return index;
	}

	public void removeName(final String name) {
		if (nameToId.containsKey(name)) {
			final Integer key = (Integer) nameToId.get(name);
			// The id stays in the map with the free marker and is not yet added to freeIds.
			names.put(key, freeMarker);
			nameToId.remove(name);
		}
	}

	public String getName(final int id) {
		if (names.get(new Integer(id)) instanceof String) {
			return (String) names.get(new Integer(id));
		}
		return null;
	}

	public void save() {
		try {
			ObjectOutputStream stream = null;
			File newFile = new File(dir, "filenames.temp");
			File oldFile = new File(dir, "filenames.dat");
			try {
				stream = new ObjectOutputStream(new FileOutputStream(newFile));
				stream.writeObject(names);
				stream.flush();
			} finally {
				if (stream != null) {
					stream.close();
				}
			}
			// The temp file is written completely before the old data file is deleted.
			if (oldFile.exists()) {
				oldFile.delete();
			}
			newFile.renameTo(oldFile);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
