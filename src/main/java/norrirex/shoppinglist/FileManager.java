package norrirex.shoppinglist;

import java.awt.FileDialog;
import java.awt.Frame;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * The files of the shopping list. The list in use is kept in SL.xml in the data folder (written
 * at every change, read at start); the user saves it under a name of his own (a .snc file) and
 * opens such files again. Both hold the list in its XML form (ShoppingListXml): the items on the
 * list with their quantities, applied on the template when read.
 * Results of loading: 0 loaded, 1 loaded in part (items of the file that the template does not
 * have), 2 nothing done, 3 failed, 4 trial over. Results of saving: 0 saved, 1 cancelled, 2 failed.
 */
public class FileManager {
	public static final String defaultFileName = "SL.xml";
	public static final String extension = ".snc";
	public static final int recentFilesCount = 8;

	private TemplateStore store;
	private TemplateStore loadedStore = null;
	private String fileName;
	private File directory = null;

	public FileManager(TemplateStore store) {
		this.store = store;
		fileName = Messages.getString("untitledFilename") + extension;
	}

	public static File getDefaultFile() {
		return new File(Messages.getDataFolderPrefix() + defaultFileName);
	}

	public void setTemplateStore(TemplateStore store) {
		this.store = store;
	}

	public TemplateStore getLoadedTemplate() {
		return loadedStore;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public void setDirectory(File directory) {
		this.directory = directory;
	}

	/** The list in use, as it was when last written; an empty list when there is none. */
	public int loadDefault() {
		File file = getDefaultFile();
		if (file.exists())
			return loadFile(file);
		Template list = (Template) store.getTemplate().copyDeep();
		list.clearContents();
		loadedStore = new TemplateStore(store.getId(), list);
		return 2;
	}

	public int loadFile(File file) {
		if (TemplateStore.isTrialOver())
			return 4;
		Hashtable items;
		try {
			items = ShoppingListXml.readList(TemplateStore.readText(file));
		} catch (Exception e) {
			e.printStackTrace();
			return 3;
		}
		Template list = (Template) store.getTemplate().copyDeep();
		boolean complete = isComplete(list, items);
		ShoppingListXml.applyItems(list, items);
		loadedStore = new TemplateStore(store.getId(), list);
		return complete ? 0 : 1;
	}

	/** Whether the template has every item and category the list names. */
	private static boolean isComplete(Template list, Hashtable items) {
		for (Enumeration e = items.keys(); e.hasMoreElements();) {
			String key = (String) e.nextElement();
			if (key.startsWith("I") && list.findItemById(Integer.parseInt(key.substring(1))) == null)
				return false;
			if (key.startsWith("L")
					&& list.findCategoryById(Integer.parseInt(key.substring(1, key.indexOf("V")))) == null)
				return false;
		}
		return true;
	}

	public int openWithDialog() {
		FileDialog dialog = new FileDialog(new Frame(), Messages.getString("openFileItem"), FileDialog.LOAD);
		dialog.setFilenameFilter(new ShoppingListFilenameFilter(ShoppingList.getInstance()));
		if (directory != null)
			dialog.setDirectory(directory.getPath());
		dialog.setVisible(true);
		if (dialog.getFile() == null)
			return 2;
		File file = new File(dialog.getDirectory(), dialog.getFile());
		int result = loadFile(file);
		if (result == 0 || result == 1) {
			fileName = file.getName();
			directory = file.getParentFile();
			addRecentFile(file);
		}
		return result;
	}

	/** Saves under the file name chosen before, or asks for one. */
	public int save() {
		if (directory == null)
			return saveAs();
		return write(new File(directory, fileName));
	}

	public int saveAs() {
		FileDialog dialog = new FileDialog(new Frame(), Messages.getString("saveModTitle"), FileDialog.SAVE);
		dialog.setFile(fileName);
		if (directory != null)
			dialog.setDirectory(directory.getPath());
		dialog.setVisible(true);
		if (dialog.getFile() == null)
			return 1;
		String name = dialog.getFile();
		if (!ShoppingList.isListFileName(name))
			name += extension;
		int result = write(new File(dialog.getDirectory(), name));
		if (result == 0) {
			fileName = name;
			directory = new File(dialog.getDirectory());
			addRecentFile(new File(directory, name));
		}
		return result;
	}

	int write(File file) {
		try {
			writeList(file);
			return 0;
		} catch (IOException e) {
			e.printStackTrace();
			return 2;
		}
	}

	/** The list files opened or saved last (setting "recentFiles"), newest first. */
	public static Vector getRecentFiles() {
		Vector files = new Vector();
		String[] paths = ShoppingList.getProperty("recentFiles").split(File.pathSeparator);
		for (int i = 0; i < paths.length; i++)
			if (!paths[i].equals(""))
				files.add(paths[i]);
		return files;
	}

	/** Puts the file first in the recent files (at most recentFilesCount) and saves the setting. */
	public static void addRecentFile(File file) {
		Vector files = getRecentFiles();
		files.remove(file.getPath());
		files.add(0, file.getPath());
		StringBuffer setting = new StringBuffer();
		for (int i = 0; i < files.size() && i < recentFilesCount; i++) {
			if (i > 0)
				setting.append(File.pathSeparator);
			setting.append(files.get(i));
		}
		ShoppingList.setProperty("recentFiles", setting.toString());
		ShoppingList.saveProperties();
	}

	/** Keeps the list in use in the data folder. */
	public void writeBackup() throws IOException {
		writeList(getDefaultFile());
	}

	private void writeList(File file) throws IOException {
		Template list = store.getTemplate();
		String xml = ShoppingListXml.toXmlString(list, ShoppingListXml.buildItemMap(list));
		FileUtils.prepareFile(file);
		Writer writer = new OutputStreamWriter(new FileOutputStream(file), "UTF-8");
		try {
			writer.write(xml);
		} finally {
			writer.close();
		}
	}
}
