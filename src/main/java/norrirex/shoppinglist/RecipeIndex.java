package norrirex.shoppinglist;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.TreeSet;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.ListModel;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

/**
*	Encapsulates the recipe directory content with a list model
*/

public class RecipeIndex implements ListModel, RecipeStore {

	// Lowercased title to recipes index
	private Hashtable titleIndex = new Hashtable();

	/* Change listeners */
	private Vector listDataListeners = new Vector();
	private Vector stateListeners = new Vector();
	private Vector updateListeners = new Vector();
	
	// Observers
	static Hashtable keyedListeners = new Hashtable();
	static Vector globalListeners = new Vector();

	// Content
	protected Vector allRecipes = new Vector();
	protected Vector visibleRecipes = new Vector();
	protected Vector searchResults = new Vector();
	/**
	 * {""} means no category filter: every recipe is visible.
	 */
	protected String[] categoryFilter = {""};
	
	// Recipe files
	public static String fileExtension = ".sncrec";
	/**
	 * The regex-escaped form of fileExtension. The two must be changed together.
	 */
	public static String extensionPattern = "\\.sncrec";
	protected String filePrefix = "R";

	// messages
	protected String folderName = "Recipes";
	protected String folderErrorMessage = AppInstaller
						.getLocalizedString("recipeFolderCreationFailedWarning");
	protected String readErrorMessage = AppInstaller
						.getLocalizedString("recipeIndexReadFailedWarning");
	protected String rebuildMessage = AppInstaller
						.getLocalizedString("rebuildRecipeIndexMss");
	protected String saveErrorMessage = AppInstaller
						.getLocalizedString("recipeIndexSaveFailedWarning");
	protected String missingFileMessage = AppInstaller
						.getLocalizedString("recipeFileMissingWarning");

	/* Information about this recipe base */
	protected File recipeFolder;
	Template profile;
	Vector categories = null;
	boolean searching = false;
	public String indexFileName = "index.dat";

	/** The number of recipes that one recipe list of an unregistered copy can hold. */
	public static final int maxUnregisteredRecipes = 25;

	/**
	 * null notifies the listeners registered under "".
	 */
	protected String cookbookName = null;

	protected RecipeIndex(Template profile) {
		this.profile = profile;
	}

	public static String nullToEmpty(String key) {
		return (key == null) ? "" : key;
	}

	/**
	 * Duplicates are ignored per key only. A listener registered both globally and under a key, or
	 * under the key's null and "" forms, is still called once for each registration.
	 */
	public static void addKeyedListener(RecipeListener listener,
			String key) {
		key = RecipeIndex.nullToEmpty(key);
		if (keyedListeners.containsKey(key)) {
			Vector listeners = (Vector)keyedListeners
						.get(key);
			if (!listeners.contains(listener)) {
				listeners.add(listener);
			}
		} else {
			Vector listeners = new Vector();
			listeners.add(listener);
			keyedListeners.put(key, listeners);
		}
	}

	public static void addGlobalListener(RecipeListener listener) {
		if (!globalListeners.contains(listener)) {
			globalListeners.add(listener);
		}
	}

	public static void removeKeyedListener(RecipeListener listener,
			String key) {
		key = RecipeIndex.nullToEmpty(key);
		if (keyedListeners.containsKey(key)) {
			Vector listeners = (Vector)keyedListeners
						.get(key);
			listeners.remove(listener);
			// An emptied list is dropped, so containsKey in the fire methods means at least one
			// listener exists for that key.
			if (listeners.size() == 0) {
				keyedListeners.remove(key);
			}
		}
	}

	protected void fireIndexSaved(String key) {
		// Only instances of the NotifyingCookbook class notify the listeners
		try {
			// Only an instance whose runtime class is exactly NotifyingCookbook notifies. equals is used, not
			// isAssignableFrom, so subclasses of NotifyingCookbook stay silent too. The same guard opens every
			// fire method below.
			if (!this.getClass().equals(Class.forName("norrirex.shoppinglist.NotifyingCookbook"))) {
				return;
			}
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
			return;
		}

		// A null key is treated as "", matching how listeners are registered. Global listeners are
		// always called before those registered for the key.
		key = RecipeIndex.nullToEmpty(key);
		// The listener Vectors are iterated directly, so a listener must not add or remove
		// listeners from inside a callback, or the fail-fast iterator throws
		// ConcurrentModificationException.
		Iterator iterator = globalListeners.iterator();
		while (iterator.hasNext()) {
			RecipeListener listener = (RecipeListener)iterator
						.next();
			listener.indexSaved(this, key);
		}

		if (keyedListeners.containsKey(key)) {
			iterator = ((Vector)keyedListeners.get(key)).iterator();
			while (iterator.hasNext()) {
				RecipeListener listener = (RecipeListener)iterator
							.next();
				listener.indexSaved(this, key);
			}
		}
	}

	protected void fireIndexRebuilt(String key) {
		try {
			if (!this.getClass().equals(Class.forName("norrirex.shoppinglist.NotifyingCookbook"))) {
				return;
			}
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
			return;
		}

		key = RecipeIndex.nullToEmpty(key);
		Iterator iterator = globalListeners.iterator();
		while (iterator.hasNext()) {
			RecipeListener listener = (RecipeListener)iterator
						.next();
			listener.indexRebuilt(this, key);
		}

		if (keyedListeners.containsKey(key)) {
			iterator = ((Vector)keyedListeners.get(key)).iterator();
			while (iterator.hasNext()) {
				RecipeListener listener = (RecipeListener)iterator
							.next();
				listener.indexRebuilt(this, key);
			}
		}
	}

	protected void fireRecipeChanged(String key, Recipe recipe) {
		try {
			if (!this.getClass().equals(Class.forName("norrirex.shoppinglist.NotifyingCookbook"))) {
				return;
			}
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
			return;
		}

		key = RecipeIndex.nullToEmpty(key);
		Iterator iterator = globalListeners.iterator();
		while (iterator.hasNext()) {
			RecipeListener listener = (RecipeListener)iterator
						.next();
			listener.recipeChanged(this, key, recipe);
		}

		if (keyedListeners.containsKey(key)) {
			iterator = ((Vector)keyedListeners.get(key)).iterator();
			while (iterator.hasNext()) {
				RecipeListener listener = (RecipeListener)iterator
							.next();
				listener.recipeChanged(this, key, recipe);
			}
		}
	}

	protected void fireIndexDeleted(String key) {
		try {
			if (!this.getClass().equals(Class.forName("norrirex.shoppinglist.NotifyingCookbook"))) {
				return;
			}
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
			return;
		}

		key = RecipeIndex.nullToEmpty(key);
		Iterator iterator = globalListeners.iterator();
		while (iterator.hasNext()) {
			RecipeListener listener = (RecipeListener)iterator
						.next();
			listener.indexDeleted(this, key);
		}

		if (keyedListeners.containsKey(key)) {
			iterator = ((Vector)keyedListeners.get(key)).iterator();
			while (iterator.hasNext()) {
				RecipeListener listener = (RecipeListener)iterator
							.next();
				listener.indexDeleted(this, key);
			}
		}
	}

	protected void fireRecipesRemoved(String key, Recipe[] recipes) {
		try {
			if (!this.getClass().equals(Class.forName("norrirex.shoppinglist.NotifyingCookbook"))) {
				return;
			}
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
			return;
		}

		key = RecipeIndex.nullToEmpty(key);
		Iterator iterator = globalListeners.iterator();
		while (iterator.hasNext()) {
			RecipeListener listener = (RecipeListener)iterator
						.next();
			listener.recipesRemoved(this, key, recipes);
		}

		if (keyedListeners.containsKey(key)) {
			iterator = ((Vector)keyedListeners.get(key)).iterator();
			while (iterator.hasNext()) {
				RecipeListener listener = (RecipeListener)iterator
							.next();
				listener.recipesRemoved(this, key, recipes);
			}
		}
	}

	protected void fireRecipeRemoved(String key, Recipe recipe) {
		try {
			if (!this.getClass().equals(Class.forName("norrirex.shoppinglist.NotifyingCookbook"))) {
				return;
			}
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
			return;
		}

		key = RecipeIndex.nullToEmpty(key);
		Iterator iterator = globalListeners.iterator();
		while (iterator.hasNext()) {
			RecipeListener listener = (RecipeListener)iterator
						.next();
			listener.recipeRemoved(this, key, recipe);
		}

		if (keyedListeners.containsKey(key)) {
			iterator = ((Vector)keyedListeners.get(key)).iterator();
			while (iterator.hasNext()) {
				RecipeListener listener = (RecipeListener)iterator
							.next();
				listener.recipeRemoved(this, key, recipe);
			}
		}
	}

	protected void fireRecipeAdded(String key, Recipe recipe) {
		try {
			if (!this.getClass().equals(Class.forName("norrirex.shoppinglist.NotifyingCookbook"))) {
				return;
			}
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
			return;
		}

		key = RecipeIndex.nullToEmpty(key);
		Iterator iterator = globalListeners.iterator();
		while (iterator.hasNext()) {
			RecipeListener listener = (RecipeListener)iterator
						.next();
			listener.recipeAdded(this, key, recipe);
		}

		if (keyedListeners.containsKey(key)) {
			iterator = ((Vector)keyedListeners.get(key)).iterator();
			while (iterator.hasNext()) {
				RecipeListener listener = (RecipeListener)iterator
							.next();
				listener.recipeAdded(this, key, recipe);
			}
		}
	}

	protected void fireRecipeListAdded(String key, Vector recipes) {
		try {
			if (!this.getClass().equals(Class.forName("norrirex.shoppinglist.NotifyingCookbook"))) {
				return;
			}
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
			return;
		}

		key = RecipeIndex.nullToEmpty(key);
		Iterator iterator = globalListeners.iterator();
		while (iterator.hasNext()) {
			RecipeListener listener = (RecipeListener)iterator
						.next();
			listener.recipesAdded(this, key, recipes);
		}

		if (keyedListeners.containsKey(key)) {
			iterator = ((Vector)keyedListeners.get(key)).iterator();
			while (iterator.hasNext()) {
				RecipeListener listener = (RecipeListener)iterator
							.next();
				listener.recipesAdded(this, key, recipes);
			}
		}
	}

	protected void fireIndexReset(String key) throws ListException {
		try {
			if (!this.getClass().equals(Class.forName("norrirex.shoppinglist.NotifyingCookbook"))) {
				return;
			}
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
			return;
		}

		key = RecipeIndex.nullToEmpty(key);
		Iterator iterator = globalListeners.iterator();
		while (iterator.hasNext()) {
			RecipeListener listener = (RecipeListener)iterator
						.next();
			listener.indexReset(this, key);
		}

		if (keyedListeners.containsKey(key)) {
			iterator = ((Vector)keyedListeners.get(key)).iterator();
			while (iterator.hasNext()) {
				RecipeListener listener = (RecipeListener)iterator
							.next();
				listener.indexReset(this, key);
			}
		}
	}

	protected void fireIndexOpened(String key) {
		try {
			if (!this.getClass().equals(Class.forName("norrirex.shoppinglist.NotifyingCookbook"))) {
				return;
			}
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
			return;
		}

		key = RecipeIndex.nullToEmpty(key);
		Iterator iterator = globalListeners.iterator();
		while (iterator.hasNext()) {
			RecipeListener listener = (RecipeListener)iterator
						.next();
			listener.indexOpened(this, key);
		}

		if (keyedListeners.containsKey(key)) {
			iterator = ((Vector)keyedListeners.get(key)).iterator();
			while (iterator.hasNext()) {
				RecipeListener listener = (RecipeListener)iterator
							.next();
				listener.indexOpened(this, key);
			}
		}
	}

	protected void fireIndexClosed(String key) throws ListException {
		try {
			if (!this.getClass().equals(Class.forName("norrirex.shoppinglist.NotifyingCookbook"))) {
				return;
			}
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
			return;
		}

		key = RecipeIndex.nullToEmpty(key);
		Iterator iterator = globalListeners.iterator();
		while (iterator.hasNext()) {
			RecipeListener listener = (RecipeListener)iterator
						.next();
			listener.indexClosed(this, key);
		}

		if (keyedListeners.containsKey(key)) {
			iterator = ((Vector)keyedListeners.get(key)).iterator();
			while (iterator.hasNext()) {
				RecipeListener listener = (RecipeListener)iterator
							.next();
				listener.indexClosed(this, key);
			}
		}
	}

	protected void fireIndexFlushed(String key) throws ListException {
		try {
			if (!this.getClass().equals(Class.forName("norrirex.shoppinglist.NotifyingCookbook"))) {
				return;
			}
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
			return;
		}

		key = RecipeIndex.nullToEmpty(key);
		Iterator iterator = globalListeners.iterator();
		while (iterator.hasNext()) {
			RecipeListener listener = (RecipeListener)iterator
						.next();
			listener.indexFlushed(this, key);
		}

		if (keyedListeners.containsKey(key)) {
			iterator = ((Vector)keyedListeners.get(key)).iterator();
			while (iterator.hasNext()) {
				RecipeListener listener = (RecipeListener)iterator
							.next();
				listener.indexFlushed(this, key);
			}
		}
	}

	public void fireIndexRenamed(String key) {
		try {
			if (!this.getClass().equals(Class.forName("norrirex.shoppinglist.NotifyingCookbook"))) {
				return;
			}
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
			return;
		}
		
		key = RecipeIndex.nullToEmpty(key);
		Iterator iterator = globalListeners.iterator();
		while (iterator.hasNext()) {
			RecipeListener listener = (RecipeListener)iterator
						.next();
			listener.indexRenamed(this, key);
		}

		if (keyedListeners.containsKey(key)) {
			iterator = ((Vector)keyedListeners.get(key)).iterator();
			while (iterator.hasNext()) {
				RecipeListener listener = (RecipeListener)iterator
							.next();
				listener.indexRenamed(this, key);
			}
		}
	}

	protected void fireIndexSynced(String key) {
		try {
			if (!this.getClass().equals(Class.forName("norrirex.shoppinglist.NotifyingCookbook"))) {
				return;
			}
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
			return;
		}

		key = RecipeIndex.nullToEmpty(key);
		Iterator iterator = globalListeners.iterator();
		while (iterator.hasNext()) {
			RecipeListener listener = (RecipeListener)iterator
						.next();
			listener.indexSynced(this, key);
		}

		if (keyedListeners.containsKey(key)) {
			iterator = ((Vector)keyedListeners.get(key)).iterator();
			while (iterator.hasNext()) {
				RecipeListener listener = (RecipeListener)iterator
							.next();
				listener.indexSynced(this, key);
			}
		}
	}

	/*
	 * Recipe folder of the first profile within the given data folder
	 */
	public static final File firstRecipeFile(File dataFolder) {
		// The folder name "Recipes" and prefix "R" match the defaults of folderName and
		// filePrefix, for profile id 1.
		return new File(new File(dataFolder, "Recipes"), "R1");
	}

	public static final File defaultFirstRecipeFile() {
		return firstRecipeFile(new File(AppInstaller.getDataFolder()));
	}

	protected void updateFileLocations() {
		// Example: profile id 3 gives <data folder>/Recipes/R3.
		recipeFolder = new File(AppInstaller.getDataFolderWithSeparator()
			+ folderName, filePrefix + String.valueOf(profile.getId()));
	}

	/**
	* Load the index in memory and create the title index. If the index file
	* can't be read, re-index the recipe folder.
	*/
	protected void openIndex() {
		updateFileLocations();

		// The folder must be located first, because recipeFolder depends on the profile id.
		// Failing to create it ends the process.
		if (!recipeFolder.exists()) {
			try {
				mayThrow(IOException.class);
				createRecipeFolder();
			} catch (IOException e) {
				e.printStackTrace();
				JOptionPane.showMessageDialog(new JFrame(),
									folderErrorMessage);
				System.exit(0);
			}
		}

		// Load the binary index file
		try {
			readCookbookData();
		} catch (Exception e) {
			e.printStackTrace();
			JOptionPane.showMessageDialog(new JFrame(), readErrorMessage);
			rebuildIndex();
		}
	}

	/**
	* Rebuild the index from the recipe files
	*/
	protected void reopenIndex() {
		updateFileLocations();

		if (!recipeFolder.exists()) {
			try {
				mayThrow(IOException.class);
				createRecipeFolder();
			} catch (IOException e) {
				e.printStackTrace();
				JOptionPane.showMessageDialog(new JFrame(),
									folderErrorMessage);
				System.exit(0);
			}
		}

		// Rebuild the index with a background task
		rebuildIndex();
	}

	/**
	 * Give up a reference to the current profile
	 *
	 * @return This recipe index' profile
	 */
	public Template getProfile() {
		return profile;
	}

	/**
	 * Change the current profile.
	 *
	 * @param template A profile object
	 */
	public void setProfile(Template template) {
		// Same profile id: keep the loaded content and only rebind each recipe to the new profile
		// object. A different id discards all lists and loads that profile's own folder.
		if (profile.getId() == template.getId()) {
			this.profile = template;
			Enumeration recipes = allRecipes.elements();
			while (recipes.hasMoreElements()) {
				Recipe recipe = (Recipe)recipes.nextElement();
				recipe.setStore(template);
			}
		} else {
			allRecipes = new Vector();
			visibleRecipes = new Vector();
			searchResults = new Vector();
			categoryFilter = new String[] {""};

			updateFileLocations();
			if (!recipeFolder.exists()) {
				try {
					mayThrow(IOException.class);
					createRecipeFolder();
				} catch (IOException e) {
					e.printStackTrace();
					JOptionPane.showMessageDialog(new JFrame(),
										folderErrorMessage);
					System.exit(0);
				}
			}

			// Load the binary index file
			try {
				readCookbookData();
			} catch (Exception e) {
				e.printStackTrace();
				JOptionPane.showMessageDialog(new JFrame(), readErrorMessage);
				rebuildIndex();
			}

			notifyContentsChanged();
		}
	}

	protected void createRecipeFolder() {
		recipeFolder.mkdir();
		FileUtils.initDirectory(recipeFolder);
		// A new folder starts with an index of the current allRecipes, which is empty when called
		// from openIndex, reopenIndex or setProfile.
		saveIndex(true);
	}

	/*
	 * Completely rebuild the recipe index and title index by scanning the recipe
	 * directory and reading the recipe files
	 */
	public void rebuildIndex() {
		// Set a file filter
		File[] files = recipeFolder.listFiles(new BackupFileFilter2(this, null));

		// allRecipes is replaced before the job runs. The sort, category rebuild and save below
		// work on allRecipes as it stands when execute returns.
		allRecipes = new Vector();

		// Read the recipe files in a background task
		RecipeFileList job = new RecipeFileList(this, files);
		ProgressDialog task = new ProgressDialog(job, rebuildMessage);
		task.showAndRun();

		rebuildCategories();
		Collections.sort(allRecipes);
		visibleRecipes = (Vector)allRecipes.clone();
		categoryFilter = new String[] {""};
		notifyContentsChanged();

		try {
			mayThrow(IOException.class);
			saveIndex(true);
			// Listeners hear of the rebuild only after the index was saved without error.
			fireIndexRebuilt(cookbookName);
		} catch (IOException e) {
			e.printStackTrace();
			JOptionPane.showMessageDialog(null, saveErrorMessage);
		}
	}

	public void addUpdateListener(Reloadable listener) {
		updateListeners.add(listener);
	}

	protected void notifyUpdateListeners() {
		for (int i = 0; i < updateListeners.size(); i++) {
			((Reloadable)(updateListeners.elementAt(i))).reload();
		}
	}

	public void addStateListener(RecipeViewListener listener) {
		stateListeners.add(listener);
	}

	/*
	 * Notify when entering search mode
	 */
	private void notifyStateShown() {
		Enumeration listeners = stateListeners.elements();
		while (listeners.hasMoreElements()) {
			((RecipeViewListener)listeners.nextElement()).searchStarted();
		}
	}

	/*
	 * Notify when leaving search mode
	 */
	private void notifyStateHidden() {
		Enumeration listeners = stateListeners.elements();
		while (listeners.hasMoreElements()) {
			((RecipeViewListener)listeners.nextElement()).searchEnded();
		}
	}

	/**
	* Get a copy of the full list of recipe categories
	*
	* @return A list of categories that includes the empty category
	*/
	public Vector getCategories() {
		// Requires a prior rebuildCategories. new Vector(null) throws NullPointerException.
		return new Vector(categories);
	}

	/**
	* Reserve a new recipe id, above the last one stored in the settings
	* and not used by an existing recipe file.
	*/
	public synchronized int nextRecipeId() {
		// Example: with a stored maxRecipeId of 41, the result is 100000. With 100004 stored and
		// R100005.sncrec present, the result is 100006. A non-numeric setting throws
		// NumberFormatException.
		int newValue = Integer.parseInt(ShoppingList
			.getProperty("maxRecipeId")) + 1;
		
		if (newValue < 100000) {
			newValue = 100000;
		}

		while (new File(recipeFolder, filePrefix + String
			.valueOf(newValue) + fileExtension).exists()) {
			newValue++;
		}

		if (!ShoppingList.isRegistered()) {
			if (allRecipes.size() >= maxUnregisteredRecipes) {
				throw rethrowUnchecked(new QuotaExceededException());
			}
		}

		// The reserved id is stored and saved before returning, so an id is used up even if the
		// caller later fails to create its file.
		ShoppingList.setProperty("maxRecipeId",
					String.valueOf(newValue));
		ShoppingList.saveProperties();
		return newValue;
	}

	/**
	* Update the list of the categories for this index using the current content.
	*/
	protected void rebuildCategories() {
		TreeSet sortedCategories = new TreeSet();
		Enumeration recipes = allRecipes.elements();

		while (recipes.hasMoreElements()) {
			Recipe recipe = (Recipe)recipes.nextElement();
			String[] categoryList = FileUtils.split(recipe.getCategories(), '|');

			for (int i = 0; i < categoryList.length; i++) {
				String category = categoryList[i].trim();

				if (!category.equals("")) {
					sortedCategories.add(new CategoryName(category));
				}
			}
		}

		// The empty category is always added, so the list is never empty. The TreeSet removes
		// duplicates and sorts by CategoryName.
		sortedCategories.add(new CategoryName(""));
		categories = new Vector();

		Iterator items = sortedCategories.iterator();
		while (items.hasNext()) {
			categories.add(items.next().toString());
		}

		notifyUpdateListeners();
	}

	/**
	* Build an index of lowercased titles to recipes, using the current
	* content.
	*/
	protected void rebuildTitleIndex() {
		titleIndex = new Hashtable();
		Enumeration recipes = allRecipes.elements();

		while (recipes.hasMoreElements()) {
			Recipe recipe = (Recipe)recipes.nextElement();

			// Keys are trimmed and lowercased. Recipes with the same key share one Vector.
			String title = recipe.getTitle().trim().toLowerCase();
			if (titleIndex.containsKey(title)) {
				((Vector)titleIndex.get(title)).add(recipe);
			} else {
				Vector recipeList = new Vector();
				recipeList.add(recipe);
				titleIndex.put(title, recipeList);
			}
					
		}
	}

	/**
	 * Returns the table itself. It is replaced by a new Hashtable on every rebuild, so a kept
	 * reference goes stale.
	 */
	public Hashtable getTitleIndex() {
		return titleIndex;
	}

	/** As the source of its recipes, the index offers its titles (see getTitleIndex). */
	public Hashtable getTable() {
		return getTitleIndex();
	}

	protected void sortLists() {
		// searchResults is sorted only while in search mode.
		if (searching) Collections.sort(searchResults);
		Collections.sort(allRecipes);
		Collections.sort(visibleRecipes);
	}

	/**
	* Read the number of recipes stored after the version of an index.
	*
	* @param inputStream An input stream
	*
	* @return the number of recipes
	*/
	protected static int readRecipeCount(InputStream inputStream)
						throws IOException {
		// Works for any index version, since every format starts with the version string and the
		// recipe count.
		ObjectInputStream inputFile = new ObjectInputStream(inputStream);

		inputFile.readUTF();
		return inputFile.readInt();
	}

	/**
	* Read the item index embedded in a binary recipe index stored as an array of versionned
	* objects.
	*
	* @param inputStream An input stream
	*
	* @return A Hashtable mapping item ids to recipe file names
	*/
	protected static Hashtable readItemIndex(InputStream inputStream)
						throws IOException, ClassNotFoundException {
		Hashtable itemIndex = new Hashtable();

		// Each call wraps the stream in a new ObjectInputStream, which reads the serialization
		// header, so the stream must be positioned at the start of an index file. A 2.x index
		// yields an empty table.
		ObjectInputStream inputFile = new ObjectInputStream(inputStream);
		String indexVersion = inputFile.readUTF();
		int nbRecipes = inputFile.readInt();

		if (!indexVersion.equals("Version 2.3")
					&& !indexVersion.equals("Version 2.2")) {
			for (int j = 0; j < nbRecipes; j++) {
				Vector fields = readRecordFields(inputFile, indexVersion);
				
				String fileName = (String)fields.get(0);
				int[] items = (int[])fields.get(1);
				for (int i = 0; i < items.length; i++) {
					Integer key = new Integer(items[i]);
					
					TreeSet fileNames = null;
					if (itemIndex.containsKey(key)) {
						fileNames = (TreeSet)itemIndex.get(key);
					} else {
						fileNames = new TreeSet();
						itemIndex.put(key, fileNames);
					}
				
					// The TreeSet keeps the file names for one item sorted, with no duplicates.
					fileNames.add(fileName);
				}
			}
		}

		return itemIndex;
	}

	/**
	* Read the user defined categories embedded in a binary recipe index stored as an array of versionned
	* objects.
	*
	* @param inputStream An input stream
	*
	* @return A TreeSet of CategoryName objects
	*/
	protected static TreeSet readCategories(InputStream inputStream)
						throws IOException, ClassNotFoundException {
		TreeSet categories = new TreeSet();

		ObjectInputStream inputFile = new ObjectInputStream(inputStream);

		String indexVersion = inputFile.readUTF();
		int nbRecipes = inputFile.readInt();

		if (!indexVersion.equals("Version 2.3")
					&& !indexVersion.equals("Version 2.2")) {

			for (int j = 0; j < nbRecipes; j++) {
				Vector fields = readRecordFields(inputFile, indexVersion);
				
				String[] recipeCategories = FileUtils.split((String)fields.get(2), '|');

				for (int i = 0; i < recipeCategories.length; i++) {
					String category = recipeCategories[i].trim();

					if (category.length() > 0) {
						categories.add(new CategoryName(category));
					}
				}
			}
		}

		return categories;
	}

	/**
	 * Returns null for 2.x indexes, which hold no item references. Any unrecognized version string
	 * is read with the 4.x layout. Fields are returned as [file name, int[] item ids, category].
	 */
	protected static Vector readRecordFields(ObjectInputStream inputFile,
						String indexVersion)
						throws IOException, ClassNotFoundException {
		Vector fields = null;
		
		if (indexVersion.equals("Version 2.3")
					|| indexVersion.equals("Version 2.2")) {
			// No item index
		} else if (indexVersion.equals("Version 3.0")
					|| indexVersion.equals("Version 3.1")
					|| indexVersion.equals("Version 3.2")) {
			fields = readRecordV3(inputFile);
		} else if (indexVersion.equals("Version 3.3")) {
			fields = readRecordV33(inputFile);
		} else {
			fields = readRecordV4(inputFile);
		}
		
		return fields;
	}

	/**
	* Read the index from a stream, in the format given by its version
	*/
	protected void loadIndexStream(InputStream inputStream)
						throws IOException, ClassNotFoundException {
		ObjectInputStream inputFile = new ObjectInputStream(inputStream);
		String indexVersion = inputFile.readUTF();

		// Read the records in the format of the index version
		if (indexVersion.equals("Version 2.3")
					|| indexVersion.equals("Version 2.2")) {
			readRecipesV2(inputFile);
		} else if (indexVersion.equals("Version 3.0")
					|| indexVersion.equals("Version 3.1")
					|| indexVersion.equals("Version 3.2")) {
			readRecipesV3(inputFile);
		} else if (indexVersion.equals("Version 3.3")) {
			readRecipesV33(inputFile);
		} else {
			readRecipesV4(inputFile);
		}

		// Loading always resets the category filter and the visible list to show every recipe.
		categoryFilter = new String[] {""};
		visibleRecipes = (Vector)allRecipes.clone();
		rebuildCategories();
		rebuildTitleIndex();
	}

	/**
	* Load the cached index file, if it exists. Otherwise, rebuild the index
	*/
	public void readCookbookData() throws IOException, ClassNotFoundException {
		File saveFile = new File(recipeFolder, indexFileName);

		// A missing index file is not an error: the folder is scanned instead.
		if (!saveFile.exists()) {
			rebuildIndex();
		} else {
			FileInputStream inputStream = null;

			// Use this trick to force the close of the file in case of failure
			try {
				inputStream = new FileInputStream(new File(recipeFolder,
							indexFileName));
				loadIndexStream(inputStream);
				inputStream.close();
			} catch (IOException e) {
				// The stream is closed before rethrowing on both declared failure types, so
				// openIndex can rebuild or retry on the same file.
				if (inputStream != null) {
					inputStream.close();
				}

				throw e;
			} catch (ClassNotFoundException e) {
				if (inputStream != null) {
					inputStream.close();
				}

				throw e;
			}
		}
	}

	/**
	 * Read a binary file cache with simple file names
	 *
	 * @param inputFile A stream to read from
	 */
	public void readRecipesV2(ObjectInputStream inputFile) throws IOException {
		int nbRecipes;
		nbRecipes = inputFile.readInt();
		this.allRecipes = new Vector();

		// Load every entry into a vector
		for (int i = 0; i < nbRecipes; i++) {
			// Arguments are read left to right: title, then file name. A 2.x index holds nothing
			// else per recipe.
			Recipe recipe = new Recipe(profile, Locale.ENGLISH, inputFile.readUTF(),
					new File(recipeFolder, inputFile.readUTF()), "", 0, "",
					(int[])null, null, null, "", "", 0.0);
			recipe.setIndex(this);
			this.allRecipes.add(recipe);

			// When a listed file is missing, reading stops and the whole index is rebuilt from the
			// folder. The caller then rebuilds the visible list and categories from the new
			// allRecipes.
			if (!recipe.getFile().exists()) {
				// Warn the user and rebuild the index
				JOptionPane.showMessageDialog(new JFrame(),
							missingFileMessage);
				rebuildIndex();
				return;
			}
		}
		
		return;
	}

	public void readRecipesV3(ObjectInputStream inputFile)
		throws IOException, ClassNotFoundException {
		int nbRecipes;
		nbRecipes = inputFile.readInt();
		this.allRecipes = new Vector();

		// Load every entry into a vector
		for (int i = 0; i < nbRecipes; i++) {
			Recipe recipe = new Recipe(profile, Locale.ENGLISH, inputFile.readUTF(),
					new File(recipeFolder, inputFile.readUTF()), inputFile.readUTF(),
					0, "", (int[])inputFile.readObject(), null, null, "", "", 0.0);
			recipe.setIndex(this);
			this.allRecipes.add(recipe);

			if (!recipe.getFile().exists()) {
				// Warn the user and rebuild the index
				JOptionPane.showMessageDialog(new JFrame(),
							missingFileMessage);
				rebuildIndex();
				return;
			}
		}
		
		return;
	}

	/**
	* Read one record of a version 3.0 to 3.2 index: its file name, item
	* references and category
	*
	* @param inputFile An object stream to read from
	*/
	private static Vector readRecordV3(ObjectInputStream inputFile)
						throws IOException, ClassNotFoundException {
		inputFile.readUTF(); // title

		String fileName = inputFile.readUTF();
		String category = inputFile.readUTF();
		int[] itemReferences = (int[])inputFile.readObject();
		Vector fields = new Vector();
		fields.add(fileName);
		fields.add(itemReferences);
		fields.add(category);
		return fields;
	}

	/** Read a binary cache from version 3.3 formats */
	public void readRecipesV33(ObjectInputStream inputFile) throws IOException,
						ClassNotFoundException {
		int nbRecipes;
		nbRecipes = inputFile.readInt();
		this.allRecipes = new Vector();

		// Load every entry into a vector
		for (int i = 0; i < nbRecipes; i++) {
			Recipe recipe = new Recipe(profile, FileUtils.parseLocale(inputFile.readUTF()),
						inputFile.readUTF(), new File(recipeFolder,
						inputFile.readUTF()), inputFile.readUTF(), 0, "",
						(int[])inputFile.readObject(), null, null, "", "", 0.0);
			recipe.setIndex(this);
			this.allRecipes.add(recipe);

			if (!recipe.getFile().exists()) {
				// Warn the user and rebuild the index
				JOptionPane.showMessageDialog(new JFrame(),
							missingFileMessage);
				rebuildIndex();
				return;
			}
		}

		return;
	}

	private static Vector readRecordV33(ObjectInputStream inputFile)
						throws IOException, ClassNotFoundException {
		inputFile.readUTF(); // locale
		inputFile.readUTF(); // title

		String fileName = inputFile.readUTF();
		String category = inputFile.readUTF();
		int[] itemReferences = (int[])inputFile.readObject();
		Vector fields = new Vector();
		fields.add(fileName);
		fields.add(itemReferences);
		fields.add(category);
		return fields;
	}

	/**
	 * Read a binary cache from version 4 formats and later
	 *
	 * @param inputFile An object stream to read from
	 */
	public void readRecipesV4(ObjectInputStream inputFile) throws IOException,
						ClassNotFoundException {
		int nbRecipes;
		nbRecipes = inputFile.readInt();
		this.allRecipes = new Vector();

		// Load every entry into a vector
		for (int i = 0; i < nbRecipes; i++) {
			// Java evaluates arguments left to right, so the reads happen in exactly the order
			// writeIndex wrote the fields. Reordering the arguments or the Recipe constructor
			// parameters would desynchronize the stream.
			Recipe recipe = new Recipe(profile, FileUtils.parseLocale(inputFile.readUTF()),
						inputFile.readUTF(), new File(recipeFolder,
						inputFile.readUTF()), inputFile.readUTF(), inputFile
						.readInt(), inputFile.readUTF(), (int[])inputFile.readObject(),
						(double[])inputFile.readObject(),
						(short[])inputFile.readObject(), inputFile.readUTF(),
						inputFile.readUTF(), inputFile.readDouble());
			recipe.setIndex(this);
			this.allRecipes.add(recipe);

			if (!recipe.getFile().exists()) {
				// Warn the user and rebuild the index
				JOptionPane.showMessageDialog(new JFrame(),
							missingFileMessage);
				rebuildIndex();
				return;
			}
		}

		return;
	}

	/**
	 * Fields are read only to advance the stream to the next record. Their order mirrors
	 * writeIndex.
	 */
	private static Vector readRecordV4(ObjectInputStream inputFile)
			throws IOException, ClassNotFoundException {
		inputFile.readUTF(); // locale
		inputFile.readUTF(); // title

		String fileName = inputFile.readUTF();
		String category = inputFile.readUTF();

		inputFile.readInt(); // nb servings
		inputFile.readUTF(); // portion yield

		int[] itemReferences = (int[]) inputFile.readObject();

		inputFile.readObject(); // weights
		inputFile.readObject(); // flags
		inputFile.readUTF(); // prepTime
		inputFile.readUTF(); // totalTime
		inputFile.readDouble(); // savedPrice

		Vector fields = new Vector();
		
		fields.add(fileName);
		fields.add(itemReferences);
		fields.add(category);
		return fields;
	}

	public void saveIndex(boolean rebuildItemIndex) {
		try {
			File indexFile = new File(recipeFolder, indexFileName);
			FileUtils.prepareFile(indexFile);
			FileOutputStream outputStream = new FileOutputStream(indexFile);
			try {
				writeIndex(outputStream, rebuildItemIndex);
			} finally {
				outputStream.close();
			}
			rebuildTitleIndex();
			fireIndexSaved(cookbookName);
		} catch (Throwable e) {
			// Pass the failure on without declaring it
			throw rethrowUnchecked(e);
		}
	}

	/**
	 * Encode the content as a binary object cache
	 *
	 * @param outputStream An output in binary format
	 */
	protected void writeIndex(OutputStream outputStream,
				boolean rebuildItemIndex) throws IOException {
		ObjectOutputStream outputFile = new ObjectOutputStream(
								outputStream);
		int i;
		Recipe recipe;

		// Always written as the newest format. The field order below must stay in step with
		// readRecipesV4 and readRecordV4.
		outputFile.writeUTF("Version 4.0");
		outputFile.writeInt(allRecipes.size());

		for (i = 0; i < allRecipes.size(); i++) {
			recipe = (Recipe)allRecipes.elementAt(i);
			outputFile.writeUTF(recipe.getLocale().toString());
			outputFile.writeUTF(recipe.getTitle());
			outputFile.writeUTF(recipe.getFile().getName());
			outputFile.writeUTF(recipe.getCategories());
			outputFile.writeInt(recipe.getNbPersons());
			outputFile.writeUTF(recipe.getYieldText());
			outputFile.writeObject(recipe.getIngredientIdsCopy(rebuildItemIndex));
			outputFile.writeObject(recipe.getQuantities());
			outputFile.writeObject(recipe.getFlags());
			outputFile.writeUTF(recipe.getPrepTime());
			outputFile.writeUTF(recipe.getCookTime());
			outputFile.writeDouble(recipe.getCost());
		}

		outputFile.flush();
	}
	
	/**
	 * Example: {1, 2, 3} gives "1,2,3". An empty array gives "".
	 */
	public String joinInts(int[] values) {
		StringBuffer joined = new StringBuffer();
		boolean first = true;
		
		for (int i = 0; i < values.length; i++) {
			if (!first) {
				joined.append(",");
			} else {
				first = false;
			}
			
			joined.append(values[i]);
		}
		
		return joined.toString();
	}
	
	public String joinDoubles(double[] values) {
		StringBuffer joined = new StringBuffer();
		boolean first = true;
		
		for (int i = 0; i < values.length; i++) {
			if (!first) {
				joined.append(",");
			} else {
				first = false;
			}
			
			joined.append(values[i]);
		}
		
		return joined.toString();
	}
	
	public String joinShorts(short[] values) {
		StringBuffer joined = new StringBuffer();
		boolean first = true;
		
		for (int i = 0; i < values.length; i++) {
			if (!first) {
				joined.append(",");
			} else {
				first = false;
			}
			
			joined.append(values[i]);
		}
		
		return joined.toString();
	}

	/**
	 * Encode the content as a text file cache
	 *
	 * @param bwriter An output in text format
	 */
	public void writeIndexXml(BufferedWriter bwriter, boolean rebuildItemIndex)
				throws IOException {
		int i;
		Recipe recipe;
		StringBuffer output = new StringBuffer();

		bwriter.write("<RecipeIndex version=\"Version 4.0\" nbRecipes=\""
					+ allRecipes.size() + "\">");
		bwriter.newLine();

		for (i = 0; i < allRecipes.size(); i++) {
			recipe = (Recipe)allRecipes.elementAt(i);
			bwriter.write("<RecipeInfo locale=\"" + recipe.getLocale().toString() + "\">");
			bwriter.newLine();
			bwriter.write("<RecipeTitle>" + FileUtils
							   .escapeXml(recipe.getTitle()) + "</RecipeTitle>");
			bwriter.newLine();
			bwriter.write("<RecipeFilename>" + FileUtils
						.escapeXml(recipe.getFile().getName())
							  + "</RecipeFilename>");
			bwriter.newLine();

			bwriter.write("<RecipeCategory>" + FileUtils
				.escapeXml(recipe.getCategories()) + "</RecipeCategory>");
			bwriter.newLine();
			bwriter.write("<RecipeNumberOfServings>" + recipe.getNbPersons()
				+ "</RecipeNumberOfServings>");
			bwriter.newLine();

			bwriter.write("<RecipePortionYield quantity=\"" + recipe.getBaseScale()
				+ "\" " + "unit=\"" + FileUtils
				.escapeXml(recipe.getScaleUnit())
				+ "\">" + FileUtils
				.escapeXml(recipe.getYieldText())
				+ "</RecipePortionYield>");
			bwriter.newLine();

			int[] index = recipe.getIngredientIdsCopy(rebuildItemIndex);
			bwriter.write("<RecipeItemArray length=\"" + index.length + "\">"
						+ joinInts(index) + "</RecipeItemArray>");
			bwriter.newLine();

			double[] weights = recipe.getQuantities();
			// Null weights mean the recipe content isn't loaded. It is loaded only long enough to
			// read weights and flags, then unloaded to restore its previous state.
			boolean isTemp = (weights == null);
			if (isTemp) {
				recipe.loadFromFile(true);
				weights = recipe.getQuantities();
			}

			bwriter.write("<RecipeWeightGramArray length=\""
						+ weights.length + "\">"
						+ joinDoubles(weights) + "</RecipeWeightGramArray>");
			bwriter.newLine();

			// Flags are read before the unload below, while the temporarily loaded data is still
			// present.
			short[] flags = recipe.getFlags();
			if (isTemp) {
				recipe.clearContents();
			}

			bwriter.write("<RecipeFlagArray length=\""
						+ flags.length + "\">"
						+ joinShorts(flags) + "</RecipeFlagArray>");
			bwriter.newLine();

			bwriter.write("<RecipePrepTime hours=\""
				+ recipe.getPrepTimeHours() + "\">"
				+ FileUtils
				.escapeXml(recipe.getPrepTime())
				+ "</RecipePrepTime>");
			bwriter.newLine();

			bwriter.write("<RecipeTotalTime hours=\""
				+ recipe.getTotalTimeHours() + "\">"
				+ FileUtils
				.escapeXml(recipe.getCookTime())
				+ "</RecipeTotalTime>");
			bwriter.newLine();
			bwriter.write("<RecipeSavedPrice>" + recipe.getCost()
				+ "</RecipeSavedPrice>");
			bwriter.newLine();
			bwriter.write("</RecipeInfo>");
			bwriter.newLine();
		}

		bwriter.write("</RecipeIndex>");
		bwriter.newLine();
	}

	/**
	 * Signal to listeners that the contents have changed
	 */
	protected void notifyContentsChanged() {
		ListDataEvent e;
		if (searching) {
			// The end index is size - 1, which is -1 for an empty list.
			e = new ListDataEvent(this,
					ListDataEvent.CONTENTS_CHANGED, 0,
					searchResults.size() - 1);
		} else {
			e = new ListDataEvent(this,
					ListDataEvent.CONTENTS_CHANGED, 0,
					visibleRecipes.size() - 1);
		}

		for (int i = 0; i < listDataListeners.size(); i++) {
			((ListDataListener)listDataListeners.elementAt(i))
				.contentsChanged(e);
		}
	}

	/**
	 * Notify listeners that an item has been added to the list
	 *
	 * @param index The location in the list
	 */
	protected void fireIntervalAdded(int index) {
		ListDataEvent e = new ListDataEvent(this,
							ListDataEvent.INTERVAL_ADDED, index, index);

		for (int i = 0; i < listDataListeners.size(); i++) {
			((ListDataListener)listDataListeners.elementAt(i))
				.intervalAdded(e);
		}
	}

	/**
	 * Notify listeners that an item has been removed from the list
	 *
	 * @param index The element position within the list model
	 */
	protected void fireIntervalRemoved(int index) {
		ListDataEvent e = new ListDataEvent(this,
							ListDataEvent.INTERVAL_REMOVED, index, index);

		for (int i = 0; i < listDataListeners.size(); i++) {
			((ListDataListener)(listDataListeners.elementAt(i)))
				.intervalRemoved(e);
		}
	}

	/**
	 * Register a list data listener so that it can be notified
	 * of the index change
	 *
	 * @param listener A listener to register with
	 */
	public void addListDataListener(ListDataListener listener) {
		listDataListeners.add(listener);
	}

	/**
	 * Unregister a list data listener
	 *
	 * @param listener A listener to stop listening to
	 */
	public void removeListDataListener(ListDataListener listener) {
		listDataListeners.remove(listener);
	}

	/**
	 * Fetch an item element at the given position
	 *
	 * @param index The item position
	 */
	public Object getElementAt(int index) {
		if (searching) {
			return searchResults.elementAt(index);
		} else {
			return visibleRecipes.elementAt(index);
		}
	}

	/**
	 * Count the number of elements in the model
	 *
	 * @return The size of this list model
	 */
	public int getSize() {
		if (searching) {
			return searchResults.size();
		} else {
			return visibleRecipes.size();
		}
	}

	/**
	* Save the index and notify listeners of the update
	*/
	public void saveRecipe(Recipe recipe) {
		try {
			// commitChanges saves the index before listeners hear of the change.
			commitChanges();
			fireRecipeChanged(cookbookName, recipe);
		} catch (IOException e) {
			e.printStackTrace();
			JOptionPane.showMessageDialog(null, saveErrorMessage);
		}
	}

	/**
	* Remove the index file. May be called in case of rollback.
	*/
	protected boolean deleteIndexFile() {
		boolean result = new File(recipeFolder, indexFileName).delete();
		// Fired whether or not the file was actually deleted.
		fireIndexDeleted(cookbookName);
		return result;
	}

	/**
	 * Find the recipe with the given file name or return null if there
	 * is no matching recipe
	 *
	 * @param fileName The file name of the recipe file
	 *
	 * @return The recipe with the given file name or null implies that
	 *   no matching recipe could be found
	 */
	public Recipe findRecipeByFileName(String fileName) {
		Iterator allRecipes = this.allRecipes.iterator();
		Recipe recipe;

		while (allRecipes.hasNext()) {
			recipe = (Recipe)allRecipes.next();

			if (recipe.getFile().getName().equals(fileName)) {
				return recipe;
			}
		}

		return null;
	}

	public boolean removeRecipes(Recipe[] recipes) {
		return removeRecipes(recipes, true);
	}

	/**
	* Remove multiple recipes, and commit the changes. In case of error, the index
	* will be erased.
	*
	* @param syncedCommit true to save the index after the removal
	*/
	public boolean removeRecipes(Recipe[] recipes, boolean syncedCommit) {
		boolean errorOccurred = false;

		for (int i = 0; i < recipes.length; i++) {
			Recipe recipe = recipes[i];

			// A recipe whose file can't be deleted stays in every list and makes the result false.
			// It is still included in the array passed to fireRecipesRemoved.
			if (recipe.getFile().delete()) {
				if (searching) {
					searchResults.remove(recipe);
				}

				// Remove from vectors
				visibleRecipes.remove(recipe);
				allRecipes.remove(recipe);
			} else {
				errorOccurred = true;
			}
		}

		if (syncedCommit) {
			try {
				commitChanges();
			} catch (IOException e) {
				// If saving fails, the index file is deleted so the next open rebuilds from the
				// recipe files rather than loading a stale index.
				deleteIndexFile();
				e.printStackTrace();
				JOptionPane.showMessageDialog(null, saveErrorMessage);
			}
		}

		fireRecipesRemoved(cookbookName, recipes);
		return !errorOccurred;
	}

	/**
	* Finalize any changes made from the last commit: sort the lists,
	* update the categories and save the index.
	*/
	public void commitChanges() throws IOException {
		// Order matters: sort, then categories, then list listeners, then save. saveIndex also
		// rebuilds the title index from the sorted content.
		sortLists();
		rebuildCategories();
		notifyContentsChanged();
		saveIndex(true);
	}

	/**
	 * Remove a recipe
	 *
	 * @param recipe
	 *
	 * @return True if the recipe was successfully removed, false otherwise. An
	 *   error may occur if the recipe was not closed or if it doesn't exist
	 */
	public boolean removeRecipe(Recipe recipe) {
		int recipePosition;

		// The position is taken before removal, for the INTERVAL_REMOVED event. It is -1 when the
		// recipe isn't in the current view, and then no event is fired.
		if (searching) {
			recipePosition = searchResults.indexOf(recipe);
		} else {
			recipePosition = visibleRecipes.indexOf(recipe);
		}

		// Remove the recipe file
		if (recipe.getFile().delete()) {
			// Remove from vectors
			if (searching) {
				searchResults.remove(recipe);
			}

			visibleRecipes.remove(recipe);
			allRecipes.remove(recipe);
			rebuildCategories();

			// Update the GUI and save the index
			if (recipePosition != -1) {
				fireIntervalRemoved(recipePosition);
			}

			try {
				mayThrow(IOException.class);
				saveIndex(true);
				fireRecipeRemoved(cookbookName, recipe);
			} catch (IOException e) {
				e.printStackTrace();
				JOptionPane.showMessageDialog(null, saveErrorMessage);
			}

			return true;
		} else {
			// Could not remove the recipe file
			return false;
		}
	}

	/**
	 * Add a recipe with default values, open for editing
	 *
	 * @return The position of the recipe in the GUI list
	 */
	public int createRecipe() throws IOException {
		// Search mode is left so the returned position refers to visibleRecipes.
		exitSearchMode();
		// New file names must fit the existing set of recipe file names
		File file = new File(recipeFolder, filePrefix
				+ String.valueOf(nextRecipeId()) + fileExtension);

		// Paranoia
		if (file.exists()) {
			rebuildIndex();
			throw new IOException("File id already exists");
		}

		// The new recipe takes the first category of the current filter, which is "" when no
		// filter is set.
		Recipe recipe = new Recipe(profile, ShoppingList.getDefaultLocale(), AppInstaller
				.getLocalizedString("untitledFilename"), file,
				categoryFilter[0], 0, "", new int[0], new double[0],
				new short[0], "", "", 0.0);
		recipe.setIndex(this);

		// Flag the new recipe as modified
		recipe.setModified(true);

		// Add to vectors
		allRecipes.add(recipe);
		visibleRecipes.add(recipe);

		try {
			mayThrow(IOException.class);
			recipe.save();

			// Sorting before indexOf makes the returned position the recipe's sorted place in the
			// list.
			sortLists();

			// Notify interested parties and save the index
			int recipePosition = visibleRecipes.indexOf(recipe);
			fireIntervalAdded(recipePosition);
			saveIndex(true);
			fireRecipeAdded(cookbookName, recipe);

			return recipePosition;
		} catch (IOException e) {
			e.printStackTrace();

			// In case of error, remove this recipe from memory
			allRecipes.remove(recipe);
			visibleRecipes.remove(recipe);

			throw e;
		}
	}

	public void addRecipes(Vector recipes) throws IOException, QuotaExceededException {
		addRecipes(recipes, true);
	}

	public String renameRecipe(Recipe recipe, boolean syncedCommit)
				throws IOException {
		// New file names must fit the existing set of recipe file names
		File file = new File(recipeFolder, filePrefix
					+ String.valueOf(nextRecipeId()) + fileExtension);

		// Paranoia
		if (file.exists()) {
			rebuildIndex();
			throw new IOException("File id already exists");
		}

		// Rename the recipe file
		File oldFile = recipe.getFile();
		boolean oldCacheStatus = true;
		// An unloaded recipe is loaded first so that save writes its full content to the new file,
		// then unloaded again.
		if (!recipe.isInMemory()) {
			recipe.loadFromFile(false);
			oldCacheStatus = false;
		}

		// Save the recipe to a new file
		recipe.setFile(file);
		recipe.save();

		if (!oldCacheStatus) {
			recipe.clearContents();
		}

		// The old file is removed only after the new one was saved. The result of delete is not
		// checked.
		oldFile.delete();

		if (syncedCommit) {
			commitChanges();
		}

		return file.getName();
	}

	/**
	* Associate the given recipe with this recipe index
	*
	* @param recipe The recipe to change
	* @param fileName A new file name
	* @param syncedCommit true If the changes need to be commit
	*/
	public boolean attachRecipe(Recipe recipe, String fileName,
				boolean syncedCommit) throws IOException {
		File file = new File(recipeFolder, fileName);

		// Paranoia
		if (file.exists()) {
			rebuildIndex();
			throw new IOException("File id already exists");
		}

		// Attach the recipe to this index
		recipe.setIndex(this);

		// Move the recipe to the new file
		recipe.setFile(file);

		// Flag the recipe as modified
		recipe.setModified(true);

		// Move to this index contents
		allRecipes.add(recipe);
		visibleRecipes.add(recipe);

		// Save the recipe to a new file
		recipe.save();

		if (syncedCommit) {
			commitChanges();
		}

		return true;
	}

	/**
	 * Add all the recipes specified by the Vector.
	 * This will save the index and notify interested parties.
	 *
	 * @param recipes Vector of Recipe objects
	 * @param syncedCommit true to import in a background task and save
	 *   the index
	 */
	public void addRecipes(Vector recipes, boolean syncedCommit) {
		try {
			exitSearchMode();

			// Import the recipes in a background task
			ImportTask job = new ImportTask(this, recipes);
			
			// A background task is used only for a committed import of more than one recipe.
			// Otherwise the job runs in the calling thread.
			if (syncedCommit && recipes.size() > 1) {
				String msg = null;
				new ProgressDialog(job, msg).showAndRun();
			} else {
				// Run in the current thread
				job.run();
			}

			try {
				if (job.hasFailed()) {
					Exception e = job.getException();
					if (e instanceof QuotaExceededException) {
						throw (QuotaExceededException)e;
					}
					if (e instanceof IOException) {
						throw (IOException)e;
					}
				}
			} catch (QuotaExceededException e) {
				// When something goes wrong, erase the last imported
				// recipe from the current index
				allRecipes.remove(job.getLastRecipe());
				visibleRecipes.remove(job.getLastRecipe());

				if (syncedCommit) {
					commitChanges();
				}

				throw e;
			} catch (IOException e) {
				e.printStackTrace();
				allRecipes.remove(job.getLastRecipe());
				visibleRecipes.remove(job.getLastRecipe());

				if (syncedCommit) {
					commitChanges();
				}

				throw e;
			}

			if (syncedCommit) {
				commitChanges();

				// Recipes are unloaded only after the commit, which writes the index while their
				// data is still loaded.
				Iterator newRecipes = recipes.iterator();

				while (newRecipes.hasNext()) {
					Recipe recipe = (Recipe)newRecipes.next();

					if (recipe.isInMemory()) {
						recipe.clearContents();
					}
				}
			}

			fireRecipeListAdded(cookbookName, recipes);
		} catch (Throwable e) {
			// Pass the failure on without declaring it
			throw rethrowUnchecked(e);
		}
	}

	/**
	 * Import a recipe from an input stream, assuming a standard recipe format.
	 * All streams will be closed in the process.
	 *
	 * @param inputStream A binary recipe format. The stream will be closed.
	 * @param syncedCommit true If the changes need to be commit
	 */
	public void importRecipe(InputStream inputStream,
							 boolean syncedCommit) throws IOException,
								 QuotaExceededException {
		exitSearchMode();

		// Create a new file and fill it with stream data
		File newRecipeFile;

		try {
			// Lets an QuotaExceededException from reserving the id be caught, so the input stream is
			// closed before it propagates.
			mayThrow(QuotaExceededException.class);
			newRecipeFile = new File(recipeFolder, filePrefix
						+ String.valueOf(nextRecipeId()) + fileExtension);
		} catch (QuotaExceededException e) {
			try {
				inputStream.close();
			} catch (IOException ee) {
			}

			throw e;
		}

		FileUtils.prepareFile(newRecipeFile);
		FileOutputStream outputStream = new FileOutputStream(newRecipeFile);

		try {
			// Blindly dump the input in the new file
			byte[] buffer = new byte[1000];
			int bytesRead;

			while ((bytesRead = inputStream.read(buffer, 0, buffer.length)) != -1) {
				outputStream.write(buffer, 0, bytesRead);
			}

			outputStream.flush();
			outputStream.close();
			inputStream.close();
		} catch (IOException e) {
			try {
				outputStream.close();
			} catch (IOException ee) {
			}

			try {
				// A partially copied file is deleted, so a failed import leaves no stray recipe
				// file in the folder.
				if (newRecipeFile.exists()) {
					newRecipeFile.delete();
				}

				inputStream.close();
			} catch (IOException ee) {
			}

			throw e;
		}

		Recipe newRecipe = new Recipe(profile, ShoppingList.getDefaultLocale(), "",
					newRecipeFile, "", 0, "", (int[])null, null, null, "", "", 0.0);
		newRecipe.setIndex(this);

		// Load the recipe once to read its details
		newRecipe.loadFromFile(true);
		newRecipe.getIngredientIdsCopy(true);
		newRecipe.getQuantities();
		newRecipe.getFlags();
		newRecipe.updateCost();
		newRecipe.clearContents();

		// Move to this index contents
		allRecipes.add(newRecipe);
			
		visibleRecipes.add(newRecipe);

		if (syncedCommit) {
			commitChanges();
		}

		fireRecipeAdded(cookbookName, newRecipe);
	}

	/**
	 * Report the recipe id
	 *
	 * @return The recipe id, parsed from the file name
	 */
	public int recipeIdAt(int index) {
		String fileName = getRecipe(index).getFile().getName();
		// Example: "R100005.sncrec" drops the 1-character prefix and the 7-character extension,
		// leaving 100005. A file name not built as prefix + number + extension throws
		// NumberFormatException.
		return Integer.parseInt(fileName.substring(filePrefix.length(),
					fileName.length() - fileExtension.length()));
	}

	/**
	 * Get the recipe at the specified position
	 *
	 * @param index A position in this index, which may not be the recipe ID implied
	 *   by the file name
	 */
	public Recipe getRecipe(int index) {
		if (searching) {
			return (Recipe)searchResults.elementAt(index);
		} else {
			return (Recipe)visibleRecipes.elementAt(index);
		}
	}

	/**
	* Get all the recipes, regardless of the category filter
	*/
	protected Vector getAllRecipes() {
		// Returns the live Vector, not a copy.
		return allRecipes;
	}

	/**
	* Returns the recipe file names
	*/
	public Vector getRecipeFileNames() {
		Vector fileNames = new Vector();

		Iterator recipeIterator = allRecipes.iterator();
		while (recipeIterator.hasNext()) {
			Recipe recipe = (Recipe)recipeIterator.next();
			fileNames.add(recipe.getFile().getName());
		}

		return fileNames;
	}

	/**
	 * Get the recipes at the specified positions
	 *
	 * @param indices Positions in this index, which may not be the recipe IDs implied
	 *   by the file names
	 */
	public Recipe[] getRecipesAt(int[] indices) {
		Recipe[] recipes = new Recipe[indices.length];

		if (searching) {
			for (int i = 0; i < indices.length; i++) {
				recipes[i] = (Recipe)searchResults.elementAt(indices[i]);
			}
		} else {
			for (int i = 0; i < indices.length; i++) {
				recipes[i] = (Recipe)visibleRecipes.elementAt(indices[i]);
			}
		}

		return recipes;
	}

	/**
	 * Get the index of the given recipe in this index
	 */
	public int indexOfRecipe(Recipe recipe) {
		if (searching) {
			return searchResults.indexOf(recipe);
		} else {
			return visibleRecipes.indexOf(recipe);
		}
	}

	/**
	 * Generate a string from a set of categories, each separated by a pipe
	 * sign.
	 *
	 * @param categories A list of categories
	 *
	 * @return All joined categories, each separated by a pipe sign
	 */
	private String joinCategories(Vector categories) {
		// Blank entries are skipped. Example: ["a", " ", "b "] gives "a|b".
		String newCategory = "";

		Enumeration allCategories = categories.elements();
		while (allCategories.hasMoreElements()) {
			String category = allCategories.nextElement().toString().trim();

			if (!category.equals("")) {
				if (newCategory.equals("")) {
					newCategory += category;
				} else {
					newCategory += '|' + category;
				}
			}
		}

		return newCategory;
	}

	/**
	 * Detach a category from all associated recipes in this index
	 *
	 * @param category A category name to remove
	 */
	public void removeCategory(String category) throws IOException {
		CategoryName categoryName = new CategoryName(category);

		Enumeration recipes = allRecipes.elements();
		while (recipes.hasMoreElements()) {
			Recipe recipe = (Recipe)recipes.nextElement();

			try {
				// Remove the category for this recipe
				boolean cacheToBeRemoved = true;
				Vector newCategories = new Vector();
				String[] oldCategories = FileUtils.split(recipe
						.getCategories(), '|');

				for (int i = 0; i < oldCategories.length;
							i++) {
					newCategories
								.add(new CategoryName(oldCategories[i]));
				}

				if (newCategories.contains(categoryName)) {
					if (!recipe.isInMemory()) {
						cacheToBeRemoved = false;
						recipe.loadFromFile(false);
					}

					// Removed repeatedly so that duplicate entries of the category all go.
					while (newCategories
								.contains(categoryName)) {
						newCategories.remove(categoryName);
					}

					// Fix the excluded categories to preserve the
					// pipe organization
					String excludedCategories = joinCategories(
								newCategories);
					String previousCategories = recipe.getCategories();
					recipe.setCategories(excludedCategories);
					try {
						mayThrow(IOException.class);
						recipe.save();
					} catch (IOException e) {
						recipe.setCategories(previousCategories);
						if (!cacheToBeRemoved) {
							recipe.clearContents();
						}
						throw e;
					}

					if (!cacheToBeRemoved) {
						recipe.clearContents();
					}

					// Notify listeners, in case some recipe views
					// need to be deactivated
					fireRecipeChanged(cookbookName, recipe);
				}
			} catch (IOException e) {
				// Skip a recipe that can't be saved
			}
		}

		// Update the recipe index and category filter
		saveIndex(true);
		rebuildCategories();
		notifyContentsChanged();
	}

	/**
	* Rename a category
	*
	* @param oldCategory A category name to remove
	* @param newCategory The new category name
	*/
	public void renameCategory(String oldCategory, String newCategory) throws IOException {
		CategoryName oldCategoryName = new CategoryName(oldCategory
					.trim());
		CategoryName newCategoryName = new CategoryName(newCategory
					.trim());

		Enumeration recipes = allRecipes.elements();
		while (recipes.hasMoreElements()) {
			Recipe recipe = (Recipe)recipes.nextElement();

			try {
				// Change the category for this recipe
				boolean cacheToBeRemoved = true;
				Vector categories = new Vector();
				String[] includedCategories = FileUtils.split(
							recipe.getCategories(), '|');

				for (int i = 0; i < includedCategories.length;
							i++) {
					categories.add(new CategoryName(
								includedCategories[i]));
				}

				if (categories.contains(oldCategoryName)) {
					if (!recipe.isInMemory()) {
						cacheToBeRemoved = false;
						recipe.loadFromFile(false);
					}

					int oldCategoryPosition = categories
								.indexOf(oldCategoryName);

					while (categories.contains(oldCategoryName)) {
						categories.remove(oldCategoryName);
					}

					// The new name is appended at the end, not at the old position, and is not
					// checked against the categories already present.
					categories.add(newCategoryName);

					String excludedCategories = joinCategories(categories);
					String previousCategories = recipe.getCategories();
					recipe.setCategories(excludedCategories);
					try {
						mayThrow(IOException.class);
						recipe.save();
					} catch (IOException e) {
						recipe.setCategories(previousCategories);
						if (!cacheToBeRemoved) {
							recipe.clearContents();
						}
						throw e;
					}

					if (!cacheToBeRemoved) {
						recipe.clearContents();
					}

					// Notify listeners, in case some recipe views
					// need to be deactivated
					fireRecipeChanged(cookbookName, recipe);
				}
			} catch (IOException e) {
				// Skip a recipe that can't be saved
			}
		}

		// Save the index
		saveIndex(true);
		rebuildCategories();
		notifyContentsChanged();
	}

	/**
	 * Add a category to the given recipes.
	 * The recipe files are updated for each recipe.
	 *
	 * @param recipes A list of recipes that need the category to be added
	 * @param category The category to be added to the existing categories
	 */
	public void addCategoryToRecipes(Recipe[] recipes, String category) throws IOException {
		for (int i = 0; i < recipes.length; i++) {
			Recipe recipe = recipes[i];

			// Change the category for this recipe
			boolean cacheRemovable = true;
			if (!recipe.isInMemory()) {
				cacheRemovable = false;
				recipe.loadFromFile(false);
			}
	
			// The new category is prepended untrimmed. Example: "Soup" added to a recipe with
			// category "" gives "Soup|". The trailing empty part is ignored when categories are
			// split and trimmed.
			recipe.setCategories(category + '|' + recipe
						.getCategories());
			recipe.save();

			if (!cacheRemovable) {
				recipe.clearContents();
			}

			// Notify listeners, in case some recipe views
			// need to be deactivated
			fireRecipeChanged(cookbookName, recipe);
		}

		// Save the index
		saveIndex(true);
		rebuildCategories();
		notifyContentsChanged();
	}

	/**
	 * Get the current category filter
	 *
	 * @return A set of categories, which each recipe must
	 *   include. Each element is trimmed of blank spaces.
	 */
	public String[] getCategoryFilter() {
		// Returns the internal array. Changing its elements changes the filter without updating
		// visibleRecipes.
		return categoryFilter;
	}

	public boolean isCategoryFilterEmpty() {
		// null, an empty array and {""} all mean no filter.
		if ((categoryFilter == null) || (categoryFilter.length == 0)
					|| ((categoryFilter.length == 1)
					&& categoryFilter[0].equals(""))) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Set the category filter and update the visible recipes.
	 * Non-null categories are trimmed from blank spaces but are
	 * not lowercased.
	 *
	 * @param categories A set of category names. A null name
	 *   stands for the empty category
	 */
	public void setCategoryFilter(String[] categories) {
		// null means no filter, the same as {""}. An explicit empty array also shows every recipe.
		if (categories == null) {
			categories = new String[] {""};
		}

		categoryFilter = new String[categories.length];

		for (int i = 0; i < categories.length; i++) {
			if (categories[i] == null) {
				categoryFilter[i] = "";
			} else {
				categoryFilter[i] = categories[i].trim();
			}
		}

		// Changing the filter always ends search mode.
		if (searching) {
			exitSearchMode();
		}

		if (categoryFilter.length == 0) {
			visibleRecipes = (Vector)allRecipes.clone();
		} else {
			// Compute the visible recipes based on the category filter
			CategoryName[] categoryNames = new CategoryName[categoryFilter.length];
			
			for (int i = 0; i < categoryFilter.length; i++) {
				categoryNames[i] = new CategoryName(categoryFilter[i]);
			}

			List categoryNameList = Arrays.asList(categoryNames);
			Recipe recipe;
			// visibleRecipes is always its own Vector (a clone or a new one), never allRecipes
			// itself, so clearing it in place leaves allRecipes intact.
			visibleRecipes.removeAllElements();
			
			Enumeration recipes = allRecipes.elements();
			while (recipes.hasMoreElements()) {
				recipe = (Recipe)recipes.nextElement();
				Vector recipeCategories = new Vector();
				String[] recipeCategoryNames = FileUtils.split(
							recipe.getCategories(), '|');
				
				for (int i = 0; i < recipeCategoryNames.length; i++) {
					recipeCategories.add(new CategoryName(
								recipeCategoryNames[i].trim()));
				}

				// Every recipe counts as being in the empty category, so the default filter {""}
				// matches all recipes.
				recipeCategories.add(new CategoryName(""));

				// If categorySet isn't a subset of recipeCategories,
				// then skip this recipe
				if (recipeCategories
							.containsAll(categoryNameList)) {
					visibleRecipes.add(recipe);
				}
			}
		}
		
		notifyContentsChanged();
	}

	/**
	 * Search the recipes in the current view using a list of
	 * ingredient names, a recipe name part, or a recipe category
	 * part.
	 *
	 * @param pattern A description of what to include. In the
	 *   case of ingredients, if one of the given elements isn't
	 *   found, then none will be found.
	 *
	 * @return true if some recipes were found and the search
	 *   results are shown
	 */
	public boolean searchRecipes(String pattern) {
		searchText = pattern;
		Vector results = new Vector();

		// 0. Build an ingredient pattern
		if (System.getProperty("java.specification.version")
					.equals("1.3")) {
			// No regular expressions on Java 1.3
			pattern = FileUtils.replace(pattern, '*', " ");
		}

		final String[] clauses = FileUtils.splitWords(pattern);
		final String[] regExClauses = new String[clauses.length];

		for (int i = 0; i < clauses.length; i++) {
			// 1. Build a regular expression
			if (!System.getProperty("java.specification.version")
						.equals("1.3")) {
				// Match the clause as whole words, with * as a wildcard
				regExClauses[i] = clauses[i] + "x";
				regExClauses[i] = regExClauses[i].toLowerCase()
							.replaceAll("\\*",
							"\\\\E.*?\\\\Q");
				// Example: the clause "Tom*" becomes "tom*x", then "tom\E.*?\Qx", then
				// ".*?\b\Qtom\E.*?\Q\E\b.*", which matches "green tomatoes" but not "atom".
				// \Q...\E quoting keeps any other regex characters in the clause literal.
				regExClauses[i] = ".*?\\b\\Q"
							+ regExClauses[i]
							.substring(0,
							regExClauses[i]
									.length() - 1)
							+ "\\E\\b.*";
			} else {
				regExClauses[i] = clauses[i].toLowerCase();
			}
		}

		// 2. Gather item search results
		IngredientSearch[] ingredientSearchers = new IngredientSearch[clauses.length];
		Vector[] itemSearchResults = new Vector[clauses.length];

		for (int i = 0; i < clauses.length; i++) {
			ingredientSearchers[i] = new IngredientSearch(profile);
			itemSearchResults[i] = ingredientSearchers[i].search(clauses[i],
					false);
		}

		// 3. Match each recipe to the pattern
		Recipe recipe;
		// Only the recipes in the current category view are searched, not allRecipes.
		Enumeration recipes = visibleRecipes.elements();

		while (recipes.hasMoreElements()) {
			recipe = (Recipe)recipes.nextElement();
			boolean found = true;

			// Every clause must match (AND). A clause counts as matched by the title, the
			// category, or any indexed item, checked in that order.
			for (int i = 0; i < regExClauses.length && found;
						i++) {
				// Title or category match?
				if (FileUtils.matches(recipe
									   .getTitle()
									   .toLowerCase(),
							regExClauses[i])
							|| FileUtils.matches(recipe
									.getCategories()
									.toLowerCase(),
							regExClauses[i])) {
					continue;
				}

				// Look carefully for an item match?
				boolean itemsFound = false;
				int[] itemIndex = recipe.getIngredientIdsCopy(true);

				if (itemIndex != null) {
					for (int j = 0; j < itemIndex.length;
								j++) {
						// Entries equal to -1 or -4 are never compared with the ingredient search
						// results.
						if ((itemIndex[j] == -1)
									|| (itemIndex[j] == RecipeLink.LINK_ID)) {
							continue;
						}

						Enumeration itemRefs = itemSearchResults[i]
									.elements();
						boolean localMatch = false;

						while (itemRefs
									.hasMoreElements()) {
							ShoppingItem2 ref = (ShoppingItem2)itemRefs
										.nextElement();

							if (itemIndex[j] == ref.getId()) {
								// Did find this pattern in this recipe
								localMatch = true;
							}
						}

						if (localMatch) {
							// Found an exact match
							itemsFound = true;
						}
					}
				}

				if (!itemsFound) {
					// Could not find the pattern in this recipe
					found = false;
					break;
				}
			}

			if (found) {
				// Add this recipe to the list
				results.add(recipe);
			}
		}

		// With no match the previous search state is left as it was, and false is returned.
		if (results.size() != 0) {
			searchResults = results;
			enterSearchMode();
			return true;
		} else {
			return false;
		}
	}

	/** The text of the last search (searchRecipes). */
	protected String searchText = "";

	/**
	 * What a regular expression that finds the search text as whole words begins and ends with,
	 * the text between them quoted (SearchResultEnumeration).
	 */
	String searchPrefix = ".*?\\b\\Q";
	static String searchSuffix = "\\E\\b.*";

	public String getSearchText() {
		return searchText;
	}

	/**
	 * Whether the title or the categories of the recipe match the regular expression, in any case
	 * of letters unless caseSensitive.
	 */
	public boolean recipeMatches(Recipe recipe, String regex, boolean caseSensitive) {
		java.util.regex.Pattern p = java.util.regex.Pattern.compile(regex,
				caseSensitive ? 0 : java.util.regex.Pattern.CASE_INSENSITIVE | java.util.regex.Pattern.UNICODE_CASE);
		return p.matcher(recipe.getTitle()).matches() || p.matcher(recipe.getCategories()).matches();
	}

	protected void enterSearchMode() {
		// The flag is set before notifying, so listeners that call getSize see the search results.
		searching = true;
		notifyContentsChanged();
		notifyStateShown();
	}

	/**
	 * Listeners are notified even when search mode was not active.
	 */
	public void exitSearchMode() {
		searching = false;
		notifyContentsChanged();
		notifyStateHidden();
	}

	public boolean isSearching() {
		return searching;
	}

	/**
	 * Lets a try block catch a checked exception that the code in it
	 * may throw without declaring it
	 *
	 * @param type The exception class
	 */
	private static <T extends Throwable> void mayThrow(Class<T> type)
				throws T {
	}

	/**
	 * Throw any exception without declaring it
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrowUnchecked(
				Throwable thrown) throws T {
		// The generic T is inferred as an unchecked type at the call site, so a checked exception
		// passes through without a throws clause. Callers write "throw rethrowUnchecked(e)" so the
		// compiler knows control never continues.
		throw (T)thrown;
	}
}
