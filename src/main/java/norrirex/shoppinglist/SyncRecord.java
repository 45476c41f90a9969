package norrirex.shoppinglist;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Base class for templates, shopping list, cookbooks and menus for sync to server purposes. <br>
 * <br>
 * The SyncRecord instance maintains an index (map) of its items with their synchronization states and saves it as an XML file.
 */
public abstract class SyncRecord {

	/**
	 * Indexed by recordType, which comes from the config sort order. open also uses these names as
	 * the per-type sync subdirectory, so reordering or renaming them moves where existing records
	 * are found.
	 */
	public static final String[] TYPE_NAMES = { "Template", "ShoppingList", "Cookbook", "Menu" };

	/**
	 * Type of the record
	 */
	protected int recordType;

	/**
	 * Name of the record
	 */
	protected String recordName;

	/**
	 * Key of the record
	 */
	protected final String recordId;

	/**
	 * Tells if the record is selected for synchronization
	 */
	protected boolean synced;

	/**
	 * Item name to ItemData. It is not set here; loadFromFile or initFromItems builds it, and open
	 * calls one of them.
	 */
	protected Hashtable items;

	/**
	 * Names the server listed with no local item. writeXml sends them as reload orders and then
	 * empties the list.
	 */
	protected Vector reloadItems = new Vector();

	/**
	 * Backup stream for undo; defined only while a trace is active
	 */
	protected ZipOutputStream backupStream = null;

	/**
	 * These three collections are set together by beginTrace and reset to null by endTrace.
	 */
	protected Vector deletedFiles = null;

	protected Vector backedUpFiles = null;

	protected Hashtable backupFiles = null;

	protected File dir;

	/**
	 * Control debug tracing
	 */
	public static boolean tracing = false;

	/**
	 * Record display name
	 */
	public abstract String getDisplayName();

	/**
	 * Number of items in the list
	 */
	public abstract int getItemCount();

	/**
	 * Auxiliary check method so that configuration is created only if data exists
	 */
	public abstract boolean dataExists(ConfigOption config) throws IOException, ClassNotFoundException;

	/**
	 * Create the data
	 */
	public abstract void createData(ConfigOption config);

	/**
	 * Locates the physical files corresponding to the item
	 */
	public abstract String[] getItemFileNames(ItemData item) throws FileNotFoundException;

	/**
	 * Tells whether the underlying data has changed
	 */
	public abstract boolean isDirty();

	/**
	 * Physically destroys the underlying record data
	 */
	public abstract void clearData();

	/**
	 * Close the record
	 */
	public abstract void close();

	/**
	 * Converts an item name into a file name
	 */
	protected abstract String toFileName(String name) throws IOException;

	/**
	 * Iterate through the underlying items stored in the list/cookbook/template
	 */
	public abstract Iterator iterateItems();

	/**
	 * Iterate through the underlying items stored in the Vector
	 */
	public Iterator getIterator(Vector vector) {
		return vector.iterator();
	}

	/**
	 * The type of the record
	 */
	public static String getTypeName(int type) {
		return TYPE_NAMES[type];
	}

	/**
	 * Physical file corresponding to the sync record
	 */
	public File getFile() {
		return new File(dir, recordId);
	}

	/**
	 * Parses the item file
	 */
	protected abstract void parseItem(ItemData item) throws IOException, ParserConfigurationException, SAXException;

	/**
	 * Remove items from the underlying list
	 */
	protected abstract void removeItems(Vector items);

	/**
	 * Loads the items
	 */
	protected abstract void loadItems() throws IOException;

	/**
	 * Open this sync record
	 */
	public void open() throws IOException, ParserConfigurationException, SAXException {
		// mkdir creates only the last level, so the sync directory itself must already exist.
		dir = new File(SyncManager.getSyncDir(), getTypeName(recordType));
		if (!dir.exists()) dir.mkdir();
		// On a first open the existing items are indexed and saved, then markAllSynced marks them
		// all MODIFIED and saves again.
		if (getFile().exists()) {
			loadFromFile();
		} else {
			initFromItems();
			markAllSynced();
		}
	}

	/**
	 * Flips the static flag for every record; the message names the new state.
	 */
	public static void toggleTracing(boolean withDialog) {
		if (tracing) {
			System.out.println("stop tracing synchronization records");
			if (withDialog) FileUtils.showMessage("Stop tracing synchronization records");
		} else {
			System.out.println("start tracing synchronization records");
			if (withDialog) FileUtils.showMessage("Start tracing synchronization records");
		}
		tracing = !tracing;
	}

	/**
	 * dataExists and createData run from here, before recordId, the other fields and any subclass
	 * fields are set, so overrides may rely only on the config argument.
	 */
	public SyncRecord(ConfigOption config, boolean creation) throws IOException, ClassNotFoundException, ListException2 {
		// getSortOrder must be 0 to 3, or the TYPE_NAMES lookup throws.
		if (creation) System.out.println("SyncRecord: create a new record " + config.getLabel() + " of type " + TYPE_NAMES[config.getSortOrder()]);
		// First check whether the record data exists
		if (creation) {
			if (dataExists(config)) {
				System.out.println("SyncRecord: new record creation failed - data exists already");
				throw new ListException2("Record data cannot be created - already exists");
			} else createData(config);
		} else {
			if (!dataExists(config)) {
				System.out.println("SyncRecord: record opening failed - data does not exist");
				throw new ListException2("Record data cannot be opened - data doesn't exist");
			}
		}
		recordId = config.getKey();
		recordType = config.getSortOrder();
		recordName = config.getLabel();
		synced = config.isSelected();
	}

	protected void beforeWrite() {
		// nothing by default
	}

	protected void afterWrite() {
		// nothing by default
	}

	/**
	 * Writes the record xml to a stream
	 */
	public void writeXml(BufferedWriter out) {
		try {
			// Subclass hooks; afterWrite is skipped if anything before it fails.
			beforeWrite();
			out.write("<" + "record>");
			out.newLine();
			out.write("<record_data>");
			out.newLine();
			out.write("<record_id>" + recordId + "</record_id>");
			out.newLine();
			out.write("<record_name>" + FileUtils.escapeXml(recordName) + "</record_name>");
			out.newLine();
			out.write("<record_display_name>" + FileUtils.escapeXml(getDisplayName()) + "</record_display_name>");
			out.newLine();
			out.write("<record_type>" + recordType + "</record_type>");
			out.newLine();
			out.write("<record_sync>" + (synced ? "1" : "0") + "</record_sync>");
			out.newLine();
			out.write("<record_nb_items>" + String.valueOf(getItemCount()) + "</record_nb_items>");
			out.newLine();
			out.write("</record_data>");
			out.newLine();
			out.write("<record_index>");
			out.newLine();
			// All items go to the writer; the count below only decides whether a progress dialog
			// is shown. Items that are deleted or added are not counted, and five or more counted
			// items run under the dialog.
			Collection values = items.values();
			FilteredIteratorTask task = new ItemSyncWriter(this, values.iterator(), values.size(), out);
			int itemCount = 0;
			for (Iterator i = values.iterator(); i.hasNext();) {
				ItemData item = (ItemData) i.next();
				if (!item.isDeleted() && !item.isAdded()) itemCount++;
			}
			if (itemCount >= 5) new CostingProgress(task, Messages.getString("getRecordDataMss")).start();
			else task.run();
			// Errors raised inside the task are stored in it rather than thrown, so they are
			// rethrown here and the closing tags are not written.
			if (task.hasError()) throw task.getError();
			if (reloadItems.size() > 0) {
				String sReloadItem;
				for (Iterator i = reloadItems.iterator(); i.hasNext();) {
					sReloadItem = (String) i.next();
					System.out.println("Sending reload order for item " + sReloadItem);
					out.write("<reload_item>");
					out.newLine();
					out.write("<reload_item_name>" + FileUtils.escapeXml(sReloadItem) + "</reload_item_name>");
					out.newLine();
					out.write("</reload_item>");
					out.newLine();
				}
				// Reload orders are sent once; the list is emptied after writing.
				reloadItems.removeAllElements();
			}
			out.write("</record_index>");
			out.newLine();
			out.write("</record>");
			out.newLine();
			afterWrite();
		} catch (Throwable t) {
			// rethrow lets checked exceptions such as IOException pass out unchanged, without
			// wrapping.
			throw rethrow(t);
		}
	}

	/**
	 * Sets the synchronization status of the list/cookbook/template
	 */
	protected void setSynced(boolean value) {
		synced = value;
	}

	/**
	 * Renames item after user-editing the contents
	 */
	protected String renameItem(ItemData item) throws IOException {
		// A null name from toFileName leaves the item under its old key; otherwise it is re-keyed
		// under the new name.
		String newName = toFileName(item.getName());
		if (newName != null) {
			items.remove(item.getName());
			item.setName(newName);
			items.put(newName, item);
		}
		return newName;
	}

	/**
	 * Sets all items' state to MODIFIED
	 */
	public void markAllSynced() throws IOException {
		// Despite the name, every item becomes MODIFIED and the record is flagged as not synced;
		// the index is saved at once.
		for (Iterator i = items.values().iterator(); i.hasNext();) {
			((ItemData) i.next()).markModified();
		}
		setSynced(false);
		saveToFile();
	}

	/**
	 * Sets all items' state to NONE
	 */
	public void markAllUnsynced() throws IOException {
		for (Iterator i = items.values().iterator(); i.hasNext();) {
			((ItemData) i.next()).markNone();
		}
		setSynced(false);
		saveToFile();
	}

	/**
	 * Removes deleted items and marks all other items as added
	 */
	public void prepareUpload() throws IOException {
		// Removal has to go through the iterator; calling items.remove inside this loop would
		// break the iteration.
		for (Iterator i = items.values().iterator(); i.hasNext();) {
			ItemData item = (ItemData) i.next();
			if (item.isDeleted()) i.remove();
			else item.markAdded();
		}
		setSynced(true);
		saveToFile();
	}

	/**
	 * Loads a record file (xml) into the <code>items</code> map
	 */
	public void loadFromFile() throws IOException, ParserConfigurationException, SAXException {
		RecordSaxHandler handler = new RecordSaxHandler(this);
		SAXParserFactory factory = SAXParserFactory.newInstance();
		// External general and parameter entities are turned off, so a record file cannot pull in
		// outside content.
		factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		SAXParser parser = factory.newSAXParser();
		BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(getFile()), "UTF-8"));
		try {
			parser.parse(new InputSource(in), handler);
		} finally {
			in.close();
		}
		ConfigOption result = handler.getConfig();
		// The parsed index replaces the whole map; recordId and recordType keep their constructor
		// values.
		items = handler.getItems();
		recordName = result.getLabel();
		synced = result.isSelected();
		return;
	}

	/**
	 * Builds the <code>items</code> map from the underlying items and sets all items initially to state NONE
	 */
	public void initFromItems() throws IOException {
		// Every item starts in state NONE and the record as not synced; the index is written at
		// once.
		synced = false;
		items = new Hashtable();
		ItemData data;
		for (Iterator i = iterateItems(); i.hasNext();) {
			data = (ItemData) i.next();
			data.markNone();
			items.put(data.getName(), data);
		}
		saveToFile();
	}

	/**
	 * Writes the <code>items</code> map to the record file (xml)
	 */
	public void saveToFile() throws IOException {
		// Overwrites the record file. Unlike writeXml it writes no item count and no reload
		// orders, and each item only with its name and state.
		BufferedWriter out = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(getFile()), "UTF-8"));
		try {
		out.write("<" + "?xml version=\"1.0\" encoding=\"utf-8\"?>\n");
		out.write("<" + "record>\n");
		out.write("<record_data>\n");
		out.write("<record_id>" + recordId + "</record_id>\n");
		out.write("<record_name>" + FileUtils.escapeXml(recordName) + "</record_name>\n");
		out.write("<record_display_name>" + FileUtils.escapeXml(getDisplayName()) + "</record_display_name>\n");
		out.write("<record_type>" + recordType + "</record_type>\n");
		out.write("<record_sync>" + (synced ? "1" : "0") + "</record_sync>\n");
		out.write("</record_data>\n");
		out.write("<record_index>\n");
		for (Iterator i = items.values().iterator(); i.hasNext();) {
			ItemData item = (ItemData) i.next();
			out.write("<item>\n");
			out.write("<item_name>" + FileUtils.escapeXml(item.getName()) + "</item_name>\n");
			out.write("<item_sync>" + item.getStateString() + "</item_sync>\n");
			out.write("</item>\n");
		}
		out.write("</record_index>\n");
		out.write("</record>\n");
		out.flush();
		} finally {
			out.close();
		}
	}

	/**
	 * Destroys the record in its entirety - removes it from the RecordRegistry and deletes its file
	 */
	public void destroy() {
		// Closes first, then unregisters, then deletes the file.
		close();
		RecordRegistry.removeRecord(recordId);
		deleteFile();
	}

	/**
	 * Deletes the sync record file (xml)
	 */
	public void deleteFile() {
		getFile().delete();
	}

	/**
	 * Back up a file before deleting or overwriting
	 * @param fileName
	 *            file name to store in the backup
	 * @param file
	 *            the actual file the name of which may be different because of the presence of a path
	 */
	public void backupFile(String fileName, File file) {
		// Does nothing outside a trace. Entry names carry a recordId prefix, so two records
		// backing up the same file name get distinct entries.
		if (backupStream != null) {
			try {
				String backupFileName = recordId + "/" + fileName;
				backupStream.putNextEntry(new ZipEntry(backupFileName));
				FileUtils.copyToStream(file, backupStream);
				backupStream.closeEntry();
				backedUpFiles.add(backupFileName);
				backupFiles.put(backupFileName, file);
				if (tracing) System.out.println("traceRecordSync -> backup file " + file.getPath() + " for undo");
			} catch (Exception e) {
				e.printStackTrace();
				if (tracing) System.out.println("traceRecordSync -> exception " + e.getMessage() + " while backing up file " + file.getPath() + " for undo");
			}
		}
	}

	/**
	 * If trace is active, backup up files before deleting or overwriting
	 * @param fileName
	 *            file name to store in the backup
	 * @param file
	 *            the actual file the name of which may be different because of the presence of a path
	 * @param create
	 *            whether an existing file is backed up; otherwise the file is marked for deletion when undoing
	 */
	public void markForDeletion(String fileName, File file, boolean create) {
		if (backupStream != null) {
			// If create is set and the file exists, its contents are saved for undo; otherwise the
			// file is listed so that undo deletes it.
			if (create && file.exists()) backupFile(fileName, file);
			else {
				if (tracing) System.out.println("traceRecordSync -> mark file " + file.getPath() + " for deletion when undoing");
				deletedFiles.add(file);
			}
		}
	}

	public void processSyncData(ConfigOption config) {
		try {
			Vector receivedItems = config.getItems();
			Hashtable receivedNames = new Hashtable();
			FilteredIteratorTask task = new ItemSyncCallback(this, getIterator(receivedItems), receivedItems.size(), receivedNames);
			int itemCount = 0;
			for (Iterator i = receivedItems.iterator(); i.hasNext();) {
				// Items already in the added state are not counted; five or more counted items run
				// under a progress dialog.
				if (!((ItemData) i.next()).isAdded()) itemCount++;
			}
			if (itemCount >= 5) {
				new CostingProgress(task, Messages.getString("processSyncDataMss") + recordName).start();
			} else task.run();
			if (task.hasError()) throw task.getError();
			// Deletions are confirmed before missing items are collected, and the index is saved
			// last.
			confirmDeletions(receivedNames);
			handleMissingItems(receivedNames);
			syncDone();
			saveToFile();
		} catch (Throwable t) {
			throw rethrow(t);
		}
	}

	/**
	 * Local items in the added state that the server no longer lists are removed if the user
	 * confirms; if not, they are reset to MODIFIED.
	 */
	public void confirmDeletions(Hashtable receivedNames) {
		Vector addedItems = new Vector();
		for (Enumeration st = items.keys(); st.hasMoreElements();) {
			String name = (String) st.nextElement();
			if (!receivedNames.containsKey(name)) {
				if (((ItemData) items.get(name)).isAdded()) addedItems.add(items.get(name));
			}
		}
		if (addedItems.size() > 0) {
			if (FileUtils.confirm(null, Messages.getString("confirmDeleteSyncRecipesMss1") + addedItems.size() + Messages.getString("confirmDeleteSyncRecipesMss2"))) {
				removeItems(addedItems);
			} else {
				for (Iterator i = addedItems.iterator(); i.hasNext();) {
					((ItemData) i.next()).setState(ItemData.STATE_MODIFIED);
				}
			}
		}
	}

	/**
	 * Start to sync items
	 */
	public void initSync() throws IOException {
		if (tracing) System.out.println("traceRecordSync -> initializing record " + recordName + " synchronization");
		reconcileItems();
	}

	/**
	 * Start to collect backup data to enable undo
	 */
	public void beginTrace(Vector backedUpFiles, Hashtable backupFiles, Vector deletedFiles, ZipOutputStream stream) {
		this.backedUpFiles = backedUpFiles;
		this.backupFiles = backupFiles;
		this.deletedFiles = deletedFiles;
		backupStream = stream;
	}

	/**
	 * Only the references are dropped; the zip stream is not closed here and stays with whoever
	 * passed it to beginTrace.
	 */
	public void endTrace() {
		backedUpFiles = null;
		backupFiles = null;
		deletedFiles = null;
		backupStream = null;
	}

	/**
	 * Start to do specific actions upon completion of synchronizing items
	 */
	public void syncDone() throws IOException {
		if (tracing) System.out.println("traceRecordSync -> syncDone " + recordName);
	}

	/**
	 * Collects the names received from the server that have no matching local item
	 */
	protected boolean collectMissingItems(Hashtable receivedNames) {
		// Cleared first, so any earlier names that writeXml has not yet sent are discarded.
		reloadItems.removeAllElements();
		for (Enumeration st = receivedNames.keys(); st.hasMoreElements();) {
			String name = (String) st.nextElement();
			if (!items.containsKey(name)) {
				reloadItems.add(name);
				System.out.println("SOMETHING WEIRD IS HAPPENING: server item not accounted for locally: " + name);
			}
		}
		// Always returns true, so handleMissingItems always asks before keeping items for reload.
		return true;
	}

	/**
	 * Clean up items and item files - e.g. if an item file lacks a corresponding item in the items map or the contrary
	 */
	public void reconcileItems() throws IOException {
		boolean indexRebuilt = false;
		Vector itemNames = new Vector();
		// Starts with every indexed name; names matched by a file are taken out, which leaves the
		// indexed names with no file.
		itemNames.addAll(items.keySet());
		ItemData item;
		for (Iterator i = iterateItems(); i.hasNext();) {
			item = (ItemData) i.next();
			if (!items.containsKey(item.getName())) {
				System.out.println("SyncRecord, record=" + recordId + " " + recordName + ": the file " + item.getName() + " does not have a corresponding item");
				items.put(item.getName(), item);
				indexRebuilt = true;
			} else itemNames.remove(item.getName());
		}
		if (!itemNames.isEmpty()) {
			for (Iterator v = itemNames.iterator(); v.hasNext();) {
				String name = (String) v.next();
				// Deleted entries are kept even when they have no file.
				if (!((ItemData) items.get(name)).isDeleted()) {
					System.out.println("SyncRecord, record=" + recordId + " " + recordName + ": the item " + name + " does not have a corresponding file");
					items.remove(name);
					indexRebuilt = true;
				}
			}
		}
		// The index is written only if an entry was added or dropped.
		if (indexRebuilt) saveToFile();
	}

	/**
	 * Handles items that appear in the server response but are not registered locally: they are marked either for reload or for deletion
	 */
	public void handleMissingItems(Hashtable receivedNames) {
		boolean undoHappened = collectMissingItems(receivedNames);
		if (reloadItems.size() > 0) {
			// Confirming keeps the names in reloadItems for writeXml to send. Declining records
			// each one as a DELETED item and empties the list.
			if (!undoHappened || FileUtils.confirm(null, Messages.getString("unaccountedForItemsWarning"))) {
				String sReloadItem;
				for (Iterator i = reloadItems.iterator(); i.hasNext();) {
					sReloadItem = (String) i.next();
					System.out.println("The missing item " + sReloadItem + " has been marked for reload");
				}
			} else {
				String sReloadItem;
				for (Iterator i = reloadItems.iterator(); i.hasNext();) {
					sReloadItem = (String) i.next();
					items.put(sReloadItem, new ItemData(sReloadItem, ItemData.STATE_DELETED));
					System.out.println("The missing item " + sReloadItem + " has been marked for deletion");
				}
				reloadItems.removeAllElements();
			}
		}
	}

	/**
	 * Rethrows any throwable without declaring it
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		// The unchecked cast lets checked exceptions leave methods that do not declare them; the
		// return type lets callers write "throw rethrow(t)".
		throw (T) thrown;
	}
}
