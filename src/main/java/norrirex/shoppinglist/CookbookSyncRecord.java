package norrirex.shoppinglist;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

/**
 * Synchronizes a local cookbook with the corresponding record
 * of a sync server.
 * 
 * The object listens to the cookbook events to keep track of 
 * the items that were modified locally.
 */

public class CookbookSyncRecord extends SyncRecord implements RecipeEventListener {
    /**
     * cookbook is null until loadCookbook opens it and again after afterWrite closes it.
     */
    Cookbook cookbook = null;
    // Set to true when the subscribe operation is called
    // and reset to false by close()
    boolean subscribed = false;
    protected static int protocolVersion;

    

    /**
     * Returns true if data with the given name exists in the
     * local record store.
     */
	public boolean dataExists(ConfigOption data)
		throws IOException, ClassNotFoundException {
		return Cookbook.isAvailable(data.getLabel());
	}
	
    /**
     * Creates the given record in the local record store
     */
	public void createData(ConfigOption data) {
		try {
			Cookbook.makeFolder(data.getLabel());
		}
		catch(Exception e) {
			e.printStackTrace();
		}
	}
	
    /**
     * Creates a new sync object that corresponds to the 
     * named record in the local record store.
     * 
     * @param data represents the record settings.
     * @param doStore passed to the superclass constructor.
     * @throws ShoppingException if the cookbook is locked.
     * @throws ListException2 
     */
    public CookbookSyncRecord(ConfigOption data, boolean doStore) 
        throws IOException, ClassNotFoundException, ListException2, ShoppingException {
        // The superclass constructor has already run when the check below throws.
        super(data, doStore);
        
        // protocolVersion is static, so every construction sets it for all instances.
        protocolVersion = 2;
       	
        // If Cookbook.cookbookExists reports the label, the user sees the locked message and
        // construction fails with ShoppingException.
        if (Cookbook.cookbookExists(data.getLabel())) {
			FileUtils.showError(Messages.getString("syncCookbookLockedError1")+ data.getLabel() + Messages.getString("syncCookbookLockedError2"));
			System.out.println("Synchronization failed because the cookbook "+data.getLabel()+" is locked.");
			throw new ShoppingException();
		}
    }


	/**
	 * Returns true if this record is subscribed to the cookbook events.
	 */
	public boolean isDirty() {
		return subscribed;
	}
	
	/**
     * Subscribes this object to the events of the cookbook.
     */
    public void clearData() {
		// The listener is added only when not yet subscribed, so repeated calls do not register
		// this record twice.
		System.out.println("sync: subscribe to cookbook "+recordName);
		// The subscription needs to be cancelled when the record is closed.
		if (!subscribed) RecipeIndex.addKeyedListener(this,recordName);
		subscribed = true;
    }


    /**
     * Cancels the subscription to the cookbook events.
     */
    public void close() {
		System.out.println("sync: unsubscribe from cookbook "+recordName);
		// close() removes the listener even when it was never added.
		RecipeIndex.removeKeyedListener(this,recordName);
		subscribed = false;
    };


 	/**
 	 * Closes and releases the opened cookbook. The next loadCookbook call opens it again.
 	 */
 	protected void afterWrite() {
		if (cookbook != null) {
			cookbook.close2();
			cookbook = null; 
		}		
	}

	
	/**
 	 * Saves a backup copy of the cookbook before the items are synchronized. 
 	 */
    protected void loadItems() {
		// ensure that the cookbook exists
		loadCookbook();

		// make sure that the backup directory exists
		File backUpDir = new File(this.dir,"Backup");
		if (!backUpDir.exists()) {
			backUpDir.mkdir();
		}
		
		// find a file that does not yet exist
		String name = recordName;
		if (name.equals("")) name = "main";
		int i = 0;
		// Picks the first free index. For example, with "main 0.scb" and "main 1.scb" present the
		// backup becomes "main 2.scb". An empty record name is stored as "main".
		while (new File(backUpDir,name+" "+String.valueOf(i)+".scb").exists()) {
			i++;
		}
        
		// Save the current cookbook data to disk in the backup dir as a new file.
		int pin;
		// The main cookbook, with an empty record name, is backed up with pin -1. Every other
		// cookbook uses its own password.
		if (this.recordName.equals("")) {
			// the main cookbook is saved without a password
			pin = -1;
		} else {
			pin = cookbook.getSettings().getPassword();
		}
		
		this.cookbook.saveTo(pin, new File(backUpDir,name+" "+String.valueOf(i)+".scb"), 
				false, true);
		if(this.tracing) 
			System.out.println("traceRecordSync -> backed up record "+name);
	}   
    
  
    
    /**
     * Get the shopping list of the application.
     */
    private Template getRecordStore() {
    	return ShoppingList.getCurrentList();
    }
	
    
    /**
     * Ensure that the cookbook is loaded.
     */
	protected void loadCookbook() {
		if (this.cookbook == null) {
			try {
				// On failure the exception is passed to the caller and this.cookbook stays null.
				this.cookbook = (Cookbook)Cookbook.openCookbook(getRecordStore(),this.recordName);
			}
			catch(Exception e) {
				throw sneakyThrow(e);
			}
		}
	}
	
    
	/**
	 * Prepare to update the cookbook. 
	 * @throws IOException
	 */
    public void initSync() throws IOException  {
    	loadCookbook();
    	// The shop list is attached before the superclass starts the sync.
    	this.cookbook.setProfile(getRecordStore());
		super.initSync();    	
    };
    
    
    /**
     * Saves the cookbook, resets the recipe states and refreshes the display.
     */
  	public void syncDone() throws IOException {
  		// The superclass finishes first. The cookbook is then saved, loaded recipes are cleared,
  		// and the recipe window is refreshed.
  		super.syncDone();  		
  		loadCookbook();
  		this.cookbook.commitChanges();
		updateRecipeStates();
		
		RecipeScrollPane p = ShoppingList.getMainPane().getRecipePane();
		p.getListView().getCookbook().reload();
		p.refreshTree();
    };
	 
	
	/**
	 * Clears the contents of all recipes that are in memory.
	 */
	public void updateRecipeStates() {
		Iterator i = this.cookbook.getAllRecipes().iterator();
		while (i.hasNext()) {
			Recipe r = (Recipe)i.next();
			if (r.isInMemory()) {
				r.clearContents();
			}
		}
	}
	
	
    /**
     * Apply the deletions to the record. 
     */
    protected void removeItems(Vector v) {	
		Iterator i = v.iterator();
		
		while(i.hasNext()) {
			// Each deletion leaves the item table, even when no recipe with that file name exists.
			ItemData item = (ItemData)i.next();
			Recipe r = cookbook.findRecipe(item.getName());
			if (r != null) {
				if (this.tracing) {
					System.out.println("traceRecordSync -> deleteItems "+this.recordName+", recipe: "+r.getTitle()+", filename: "+item.getName()+" of record "+this.recordName);
				}
	
				// Perform a backup, since a record got deleted.				
				backupFile(item.getName(), r.getFile());
				
				// Remove the recipe from the cookbook.
				cookbook.removeRecipes(new Recipe[]{r},false);
			}
			// This item is finished
			items.remove(item.getName());
		}
	}

	
	/**
	 * Renames the recipe stored in the given file and returns the new file name,
	 * or null if the recipe does not exist.
	 */
	protected String toFileName(String docFileName) throws IOException {
		Recipe r = cookbook.findRecipe(docFileName);
		if (r != null) {
				return cookbook.renameRecipe(r, false);
		
		} else {
			return null;
		}
	}
	
	
	/**
	 * Update item that corresponds to the data 
	 * object into the record store.
	 * 
	 * Nothing is done if the server item has no content or is flagged as added.
	 * When conflicts occur, the user is prompted.
	 */
	protected void parseItem(ItemData data) {
		try {
		ItemData oldItem = (ItemData)items.get(data.getName());

		if (data.loadContent() == null || data.isAdded()) {
			return;
		}
		
		// A local item already marked deleted loses its entry here, so the server item with the
		// same name is handled as new rather than as a conflict.
		if (oldItem != null && oldItem.isDeleted()) {
			if (tracing) {
				System.out.println("traceRecordSync -> syncItem "+recordName+", deleted item has name conflict with sync item: "+data.getName());
			}
			items.remove(data.getName());
			oldItem = null;
		}
		
		// A conflict needs a locally modified item and a server item that is neither selected nor
		// deleted. Any other combination falls through to the plain update further down.
		if (oldItem != null && oldItem.isModified() && !data.isSelected() && !data.isDeleted()) {
			// For the cookbook settings file the server copy always wins; no dialog is shown.
			if (data.getName().equals("cookbook.dat")) {
				// The local cookbook data is replaced by the server file.
				if (tracing) System.out.println("traceRecordSync -> syncItem "+recordName+", first time sync of cookbook data -> will be replaced by server file");
				oldItem.markAdded();				
			} else {
				loadCookbook();
				Recipe r1 = Recipe.fromXml(this.cookbook.getProfile(), this.getItemFileNames(oldItem)[0]);
				r1.setModified(true);
				Recipe r2 = Recipe.fromXml(this.cookbook.getProfile(), data.loadContent());
				r2.setModified(true);
				
				// Identical content counts as no conflict: the server file overwrites the local
				// one, and no rename takes place.
				if (r1.isSameAs(r2)) {
					if (tracing) {
						System.out.println("traceRecordSync -> syncItem "+recordName+", unsynchronized identical item already exists - will be replaced by (identical) server file (no rename)");
					}
					// replace the old data record by the new server data record
					oldItem.markAdded();
				} else if (!r1.getTitle().equals(r2.getTitle())) {
					// Give the server record the current file name, and store the local data otherwise.
					System.out.println("syncItem "+recordName+", name conflict for item: "+data.getName()+", locale recipe: "+r1.getTitle()+" and server recipe: "+r2.getTitle()+" - local item must be renamed.");
					
					// store a temporary copy
					backupFile(oldItem.getName(), new File(Cookbook.resolveFile(this.recordName),oldItem.getName()));

					// rename the local item
					renameItem(oldItem);
					
					markForDeletion(oldItem.getName(), new File(Cookbook.resolveFile(this.recordName),oldItem.getName()), false);
					
					// the server item is handled as a new one
					oldItem = null;
				}
				r1.clearContents();
				r2.clearContents();
			}
		}
		
		
		// From here oldItem is null or marked added whenever the server data should be applied.
		// Any other state means the local version is kept.
		if (oldItem == null || oldItem.isAdded()) {
			// no conflict => update is OK
		} else {
			if (data.getName().equals("cookbook.dat")) {
				// Force the update of the cookbook data.
				if(tracing) System.out.println("traceRecordSync -> syncItem "+recordName+" -> will replace modified cookbook data by server file");
				oldItem.markAdded();
			} else {
				// there is a conflict: ask the user
				int conflict = chooseConflictResolution(data,oldItem);
				// showOptionDialog returns the index of the chosen button: 0 server, 1 local, 2
				// keep both. Closing the dialog returns -1, which ends in the cancel exception
				// below.
				if (conflict == 0) { 
					// Replace the old data record by the new server data record 
					if(tracing) {
						System.out.println("traceRecordSync -> syncItem "+recordName+", conflict, server and local recipes were modified, user selected to keep server one");
					}
					oldItem.markAdded();
				} else if (conflict == 1) {
					// Ignore the conflicting server data.
					if (tracing) {
						System.out.println("traceRecordSync -> syncItem "+recordName+", conflict, server and local recipes were modified, user selected to keep local one");
					} 
				} else if (conflict == 2) {
					// Keep Both: Give the server record the current file name, and store the local data otherwise.
					System.out.println("syncItem "+recordName+", name conflict for item: "+data.getName()+", user selected to keep both - local item must be renamed.");
					
					// store a temporary copy
					backupFile(oldItem.getName(), new File(Cookbook.resolveFile(this.recordName),oldItem.getName()));
	
					// rename the local item
					renameItem(oldItem);
					
					markForDeletion(oldItem.getName(), new File(Cookbook.resolveFile(this.recordName),oldItem.getName()), false);
	
					// the server item is handled as a new one
					oldItem = null;
				} else {
					// The user closed the dialog.
					throw new Exception("Synchronization cancelled by the user");
				}
			}
		}
		
		// Update the record store with the server data contents
		if (oldItem != null && !oldItem.isAdded()) {
			if (tracing) {
				if (oldItem.getName().equals("cookbook.dat")) {
					System.out.println("traceRecordSync -> syncItem "+recordName+", skipped locally modified cookbook data");
				} else {
					loadCookbook();
					Recipe r = this.cookbook.findRecipe(oldItem.getName());
					String recipeTitle;
					if (r == null) {
						recipeTitle = "!!NOT FOUND!!";
					} else {
						recipeTitle = r.getTitle();
					}
					
					System.out.println("traceRecordSync -> syncItem "+recordName+", skipped locally modified recipe: "+recipeTitle+", filename: "+oldItem.getName());
				}
			}
		} else {
			loadCookbook();
			if (data.getName().equals("cookbook.dat")) { 
				backupFile(data.getName(), this.cookbook.getDataFile());
				this.cookbook.getSettings().parseXml(data.loadContent());
				this.cookbook.saveCookbookData();
				if(tracing) {
					System.out.println("traceRecordSync -> syncItem "+recordName+", update cookbook data");
				}				
			} else {
				// Locate the file 
				Recipe r = this.cookbook.findRecipe(data.getName());
				if (r == null) {
					// Add the recipe.
					r = Recipe.fromXml(this.cookbook.getProfile(),data.loadContent());
					if (this.tracing) {
						System.out.println("traceRecordSync -> syncItem "+this.recordName+", add recipe: "+r.getTitle()+", filename: "+data.getName());
					}
				
					// Add the data as a new recipe.
					this.cookbook.attachRecipe(r, data.getName(), false);
					
					r.clearContents();
					markForDeletion(data.getName(), r.getFile(),false);
				} else {
					// Modify the data (keep the recipe instance)
					if (this.tracing) {
						System.out.println("traceRecordSync -> syncItem "+this.recordName+", modify recipe: "+r.getTitle()+", filename: "+data.getName());
					}
					backupFile(data.getName(), r.getFile());
					Recipe r2 = Recipe.fromXml(this.cookbook.getProfile(),data.loadContent());
					r.copyFrom(r2);
					r2.clearContents();
					r.clearContents();
				}
		
			}
			// If this is a *new* item, do not forget to add it to the items list:
			if (oldItem == null) {
				// A server item with no local counterpart is recorded as added, so later passes
				// see it as known.
				ItemData item = new ItemData(data.getName(), ItemData.STATE_ADDED);
				items.put(item.getName(), item);
			}
		}
		} catch (Throwable t) {
			// parseItem declares no checked exceptions, so sneakyThrow lets every throwable,
			// including the plain Exception for a closed dialog, reach the caller unchanged and
			// unwrapped. The "throw" in front only satisfies the compiler, because sneakyThrow
			// never returns.
			throw sneakyThrow(t);
		}
	}
	


	/** 
	 * Shows the server and the local version of a recipe and asks the user
	 * which one to keep.
	 * 
	 * @param data the server item
	 * @param oldItem the local item
	 * @return 0 to keep the server recipe, 1 to keep the local recipe, 2 to keep both
	 * @throws IOException
	 * @throws SAXException 
	 * @throws ParserConfigurationException 
	 */
	public int chooseConflictResolution(ItemData data, ItemData oldItem) throws IOException, ParserConfigurationException, SAXException {
		// Populate two recipe objects from the local and the remote data.
		loadCookbook();
		// Entry [0] of getItemFileNames is the local recipe text. If it does not parse, the server
		// version is taken without asking.
		Recipe r1 = Recipe.fromXml(this.cookbook.getProfile(), this.getItemFileNames(oldItem)[0]);
		if (r1 == null) {
			// take the remote version
			return 0;
		}
		r1.setModified(true);
		
		Recipe r2 = Recipe.fromXml(this.cookbook.getProfile(), data.loadContent());
		if (r2 == null) {
			// take the local version
			return 1;
		}
		r2.setModified(true);		
				
		// Create the formatted text from the parsed data.
		String recipeText1 = new RecipePrinter(
				r2,
				null, 
				70,
				false,
				ShoppingList.getProperty("centerPlainTextRecipes").equals("true"),
				false
		).getText();

		// r1 is the local recipe. Its text goes in the right column, and the server text from r2
		// goes in the left one, matching the prompts and the button order.
		String recipeText2 = new RecipePrinter(
				r1,
				null, 
				70,
				false,
				ShoppingList.getProperty("centerPlainTextRecipes").equals("true"),
				false
		).getText();

		// Populate the dialog
		WrappedTextArea textArea1 = new WrappedTextArea(recipeText1,290,true);
		WrappedTextArea textArea2 = new WrappedTextArea(recipeText2,290,true);

	
		GridPanel dialog = new ConflictDialog(this);
		// Row 0 holds the message across both columns, row 1 the two prompts, and row 2 the two
		// text areas.
		int row = 0;
		dialog.addComponent(
				new JLabel("<HTML><DIV style=\"width:400px\">"+Messages.getString("conflictRecipeMss")),
				0,row++,2,1,
				5,5,
				0.0,0.0,
				2
		);	
		
		String prompt1 = Messages.getString("serverVersionPrompt");
		String linkName = ShoppingList.getSyncManager().getLinkLabel(data.getLinkName());
		if (linkName != null && !linkName.equals("")) {
			// When the link has a label, the generic server prompt is replaced by one that names
			// it at the '$' placeholder.
			prompt1 = FileUtils.replace(Messages.getString("computerVersionPrompt"), '$', linkName);
		}
		
		dialog.addComponent(
				new JLabel(prompt1),
				0,row,1,1,
				5,5,
				0.0,0.0, 
				2
		);
		
		dialog.addComponent(
				new JLabel(Messages.getString("localVersionPrompt")),
				1,row++,1,1,
				5,5,
				0.0,0.0, 
				2
		);
		
		dialog.addComponent(
				new JScrollPane(textArea1),
				0,row,1,1,
				5,5,
				1.0,1.0, 
				1
		);

		dialog.addComponent(
				new JScrollPane(textArea2),
				1,row++,1,1,
				5,5,
				1.0,1.0, 
				1
		);
		
		// Show the dialog, return 0 if server must be kept, 1 to keep local recipe, 2 to rename local recipe.
		return JOptionPane.showOptionDialog(null, 
				dialog, 
				null, 
				JOptionPane.YES_NO_CANCEL_OPTION, 
				JOptionPane.PLAIN_MESSAGE, 
				null, 
				new String[] {
					Messages.getString("serverButton"),
					Messages.getString("localButton"),
					Messages.getString("keepBothButton")
				},
				Messages.getString("serverButton")
		);
	}
	
	/**
	 * Looks up a recipe object with a given file name, where the file name is relative to the cookbook's
	 * directory. The cookbook is reloaded once if the recipe is not found.
	 * 
	 * @param relativeFilename
	 * @return the recipe
	 * @throws FileNotFoundException
	 */
	public Recipe findRecipeFromFilename(String relativeFilename) throws FileNotFoundException {
		// this.cookbook must already be loaded. A miss reloads the cookbook once from disk before
		// giving up with FileNotFoundException.
		Recipe r = this.cookbook.findRecipe(relativeFilename);
		if (r == null) {
			System.out.println("CookbookSyncRecord, findRecipeFromFilename: the recipe file "+relativeFilename+" could not be found.");
			System.out.println("Reload the cookbook.");
			this.reloadCookbook();
			// retry
			r = this.cookbook.findRecipe(relativeFilename);
			if (r == null) {
				System.out.println("Second try: file still not found -> exception");
				throw new FileNotFoundException(relativeFilename);
			}
		}
		return r;
	}
	
	
	/**
	 * Falls back to "unknown" when the cookbook name cannot be read.
	 */
	public String getDisplayName() {
		try {
			return Cookbook.readCookbookName(recordName);
		}
		catch(Exception e) {
			e.printStackTrace();
			return "unknown";
		}
	}


	/**
	 * Returns six entries: [0] content text, [1] title, [2] locale or null, [3] "1" with an image
	 * and "0" without, [4] categories, or for the settings file the chapter names joined by "|",
	 * and [5] ingredient ids joined by ",". For example, ids 3, 17, 42 give "3,17,42"; the
	 * settings file has no ingredient ids, so [5] is null for it.
	 */
	public String[] getItemFileNames(ItemData data) throws FileNotFoundException {
		String [] fileNames = new String[6];
		loadCookbook();
		
		if (data.getName().equals("cookbook.dat")) {
			CookbookData settings = this.cookbook.getSettings();
			fileNames[0] = settings.toXml();
			fileNames[1] = Messages.getString("cookbookInformationTitle");
			fileNames[2] = null;
			fileNames[3] = settings.getImage() == null ? "0" : "1";
			fileNames[4] = "";
			for(Iterator i = settings.getChapters().iterator(); i.hasNext(); ) {
				Category c = (Category)i.next();
				fileNames[4] += c.getName();
					if (i.hasNext()) {
						fileNames[4] += "|";
					}
			}
			fileNames[5] = null; // no ingredient links for cookbook data.
			return fileNames;
		} else {
			Recipe r = this.findRecipeFromFilename(data.getName());
			// A recipe that was not in memory is loaded only for this call and cleared again
			// afterwards. The contents of one that was already loaded are left as they were.
			boolean isInMemory = r.isInMemory();
			if(!isInMemory) {
				try {
					r.loadFromFile(false);
				} catch (Exception e) {
					throw sneakyThrow(e);
				}
			}
			
			fileNames[0] = r.toText(false);
			fileNames[1] = r.getTitle();
			fileNames[2] = r.getLocale().toString();
			fileNames[3] = r.getImage() == null ? "0" : "1";
			fileNames[4] = r.getCategories();
			fileNames[5] = "";
			int[] ingredientIds = r.getIngredientIdsCopy(true);
			for (int i = 0; i < ingredientIds.length; i++) {
				fileNames[5] += String.valueOf(ingredientIds[i]);
				if (i < ingredientIds.length - 1) {
					fileNames[5] += ",";
				}
			}
			
			if (!isInMemory) {
				r.clearContents();
			}
			
		}
		
		return fileNames;
	}


	public int getItemCount() {
		loadCookbook();
		return this.cookbook.getRecipeCount();
	}


	public Iterator iterateItems() {
		loadCookbook();
		// Reloads from disk before iterating, so the item list reflects the files as they are now.
		reloadCookbook();
		Iterator i = this.cookbook.getAllRecipes().iterator();
		return new BackupFileIterator(this, i);
	}
	
	
	/**
	 * Ensures that the cookbook is loaded before reconciling the items.
	 * @throws IOException 
	 */
	public void reconcileItems() throws IOException {
		loadCookbook();
		super.reconcileItems();
	}

	public void populateSyncItems() throws IOException {
		for(Iterator i = this.iterateItems(); i.hasNext(); ) {
			ItemData item = (ItemData)i.next();
			// Only names not yet tracked are added, so existing states such as modified or deleted
			// are kept.
			if (!this.items.containsKey(item.getName())) {
				items.put(item.getName(),item);
			}
		}
		this.saveToFile();
	}
	
	public void reloadCookbook() {
		loadCookbook();
		this.cookbook.reload();
	}

	
	// ================== RecipeEventListener methods ==========================	

	public void didSaveIndex(RecipeIndex cookbook, String bookTitle) {
		// Every listener method ignores events that come from this record's own cookbook instance.
		// Only changes made through other instances of the same book are recorded, so edits
		// applied by the sync itself are not tracked as local changes.
		if (bookTitle.equals(this.recordName) && cookbook != this.cookbook) {
			if (tracing) {
				System.out.println("traceRecordSync <- didSaveIndex "+bookTitle);
			}
		}
	}
	
	public void didResetIndex(RecipeIndex cookbook, String bookTitle) {
		if (bookTitle.equals(this.recordName) && cookbook != this.cookbook) {
			if (tracing) {
				System.out.println("traceRecordSync <- didResetIndex "+bookTitle);
			}
			// When the tracked state cannot be written, the user is told and sync is stopped for
			// this record. The same handling is used by the other listener methods.
			try {
				populateSyncItems();
			} catch (IOException e) {
				JOptionPane.showMessageDialog(null, Messages.getString("syncIOErrorMss"));
				ShoppingList.getSyncManager().stopSync(this.recordId);
				e.printStackTrace();
			}
		}
	}

	
	/**
	 * Called when a recipe was modified.
	 */
	public void didModifyRecipe(RecipeIndex cookbook, String bookTitle, Recipe r) {
		if (bookTitle.equals(this.recordName) && cookbook != this.cookbook) {
			if (tracing) {
				System.out.println("traceRecordSync <- didModifyRecipe "+bookTitle+", recipe: "+r.getTitle());
			}			
			try {
				String name = r.getFile().getName();
				if (this.items.containsKey(name)) {
					((ItemData)this.items.get(name)).setState(ItemData.STATE_MODIFIED);
				} else {
					items.put(name, new ItemData(name, ItemData.STATE_MODIFIED));
				}
				saveToFile();
			} catch (IOException e) {
				JOptionPane.showMessageDialog(null, Messages.getString("syncIOErrorMss"));
				ShoppingList.getSyncManager().stopSync(this.recordId);
				e.printStackTrace();
			}
		}
	}


	/**
	 * Called when recipes were deleted.
	 */
	public void didDeleteRecipes(RecipeIndex cookbook, String bookTitle, Recipe[] r) {
		if (bookTitle.equals(this.recordName) && cookbook != this.cookbook) {
			if (tracing) {
				System.out.println("traceRecordSync <- didDeleteRecipes "+bookTitle+", nb recipes: "+r.length);
			}			
			try {
				for (int i=0; i < r.length; i++) {
					String name = r[i].getFile().getName();
					// Deleted recipes not yet tracked are entered with STATE_BOTH; tracked ones
					// are marked deleted.
					if (this.items.containsKey(name)) {
						((ItemData)this.items.get(name)).markDeleted();
					} else {
						ItemData id = new ItemData(name, ItemData.STATE_BOTH);
						items.put(name, id);
					}
				}
				saveToFile();
			} catch (IOException e) {
				JOptionPane.showMessageDialog(null, Messages.getString("syncIOErrorMss"));
				ShoppingList.getSyncManager().stopSync(this.recordId);
				e.printStackTrace();
			}
		}
	}
	
	
	/**
	 * Called when a recipe was deleted.
	 */
	public void didDeleteRecipe(RecipeIndex cookbook, String bookTitle, Recipe r) {
		if (bookTitle.equals(this.recordName) && cookbook != this.cookbook) {
			if (tracing) {
				System.out.println("traceRecordSync <- didDeleteRecipe "+bookTitle+", recipe: "+r.getTitle());
			}
			try {
				String name = r.getFile().getName();
				if (this.items.containsKey(name)) {
					((ItemData)this.items.get(name)).markDeleted();
				} else {
					ItemData id = new ItemData(name, ItemData.STATE_BOTH);
					items.put(name, id);
				}
				saveToFile();
			} catch (IOException e) {
				JOptionPane.showMessageDialog(null, Messages.getString("syncIOErrorMss"));
				ShoppingList.getSyncManager().stopSync(this.recordId);
				e.printStackTrace();
			}
		}
	}


	public void didAddRecipes(RecipeIndex cookbook, String bookTitle, Vector recipesToAdd) {
		if (bookTitle.equals(this.recordName) && cookbook != this.cookbook) {
			if (tracing) {
				System.out.println("traceRecordSync <- didAddRecipes "+bookTitle+", nb recipes: "+recipesToAdd.size());
			}			
			try {
				Iterator i = recipesToAdd.iterator();
				while (i.hasNext()) {
					Recipe r = (Recipe)i.next();
					String name = r.getFile().getName();
					if (this.items.containsKey(name)) {
						ItemData id = (ItemData)this.items.get(name);
						// A new recipe whose file name matches an item still pending deletion is
						// renamed. The deleted item keeps its entry, and the new recipe is tracked
						// under its new name.
						if (id.getStateString().equals(ItemData.STATE_DELETED)) {
							// An item with the same name is marked for deletion: rename the new recipe.
							System.out.println("didAddRecipes, name conflict with deleted item "+id.getName()+"- the new recipe "+r.getTitle()+" must be renamed");
							String newFileName = cookbook.renameRecipe(r, false);
							ItemData newItem = new ItemData(newFileName, ItemData.STATE_MODIFIED);
							items.put(newFileName, newItem);
						} else {
							// just mark as modified 
							id.setState(ItemData.STATE_MODIFIED);
						}
					} else {
						ItemData id = new ItemData(name, ItemData.STATE_MODIFIED);
						items.put(name, id);
					}
				}
				// The cookbook is saved after the loop, because renames may have changed file
				// names.
				cookbook.commitChanges();
				saveToFile();
			} catch (Exception e) {
				JOptionPane.showMessageDialog(null, Messages.getString("syncIOErrorMss"));
				ShoppingList.getSyncManager().stopSync(this.recordId);
				e.printStackTrace();
			}
		}
	}
	
	public void didAddRecipe(RecipeIndex cookbook, String bookTitle, Recipe r) {
		if (bookTitle.equals(this.recordName) && cookbook != this.cookbook) {
			if (tracing) {
				System.out.println("traceRecordSync <- didAddRecipe "+bookTitle+" recipe: "+r.getTitle());
			}			
			try {
				String name = r.getFile().getName();
				if (this.items.containsKey(name)) {
					ItemData id = (ItemData)this.items.get(name);
					if (id.getStateString().equals(ItemData.STATE_DELETED)) {
						// An item with the same name is marked for deletion: rename the new recipe.
						System.out.println("didAddRecipe, name conflict with delete item "+id.getName()+"- the new recipe "+r.getTitle()+" must be renamed");
						String newFileName = cookbook.renameRecipe(r, true);
						ItemData newItem = new ItemData(newFileName, ItemData.STATE_MODIFIED);
						items.put(newFileName, newItem);
					} else {
						// just mark as modified 
						id.setState(ItemData.STATE_MODIFIED);
					}
				} else {
					ItemData id = new ItemData(name, ItemData.STATE_MODIFIED);
					items.put(name, id);
				}
				saveToFile();
			} catch (Exception e) {
				JOptionPane.showMessageDialog(null, Messages.getString("syncIOErrorMss"));
				ShoppingList.getSyncManager().stopSync(this.recordId);
				e.printStackTrace();
			}
		}
	}

	/**
	 * Called before the cookbook is locked. Fails with the error dialog.
	 */
	public void willLockCookbook(RecipeIndex cookbook, String bookTitle) throws ListException {
		// Locking, deleting or renaming a synchronized cookbook through another instance is
		// refused by throwing ListException after the message is shown.
		if (bookTitle.equals(this.recordName) && cookbook != this.cookbook) {
			if (tracing) {
				System.out.println("traceRecordSync <- willLockCookbook "+bookTitle);
			}
			JOptionPane.showMessageDialog(null, Messages.getString("actionFailedSyncCookbookMss"));
			throw new ListException("Error locking synchronized cookbook");
		}
	}


	public void willUnlockCookbook(RecipeIndex cookbook, String bookTitle) {
		if (bookTitle.equals(this.recordName) && cookbook != this.cookbook) {
			if (tracing) {
				System.out.println("traceRecordSync <- willUnlockCookbook "+bookTitle);
			}
		}
	}


	public void willDeleteCookbook(RecipeIndex cookbook, String bookTitle) throws ListException {
		if (bookTitle.equals(this.recordName) && cookbook != this.cookbook) {
			if (tracing) {
				System.out.println("traceRecordSync <- willDeleteCookbook "+bookTitle);
			}
			JOptionPane.showMessageDialog(null, Messages.getString("actionFailedSyncCookbookMss"));
			throw new ListException("Error deleting synchronized cookbook");
		}
	}


	public void willRenameCookbook(RecipeIndex cookbook, String bookTitle) throws ListException {
		if (bookTitle.equals(this.recordName) && cookbook != this.cookbook) {
			if (tracing) {
				System.out.println("traceRecordSync <- willRenameCookbook "+bookTitle);
			}
			JOptionPane.showMessageDialog(null, Messages.getString("actionFailedSyncCookbookMss"));
			throw new ListException("Error renaming synchronized cookbook");
		}
	}

	public void didCreateCookbook(RecipeIndex cookbook, String bookTitle) {
		// nothing to do
	}

	public void didModifyCookbookData(RecipeIndex cookbook, String bookTitle) {
		if (bookTitle.equals(this.recordName) && cookbook != this.cookbook) {
			try {
				if (tracing) {
					System.out.println("traceRecordSync <- didModifyCookbookData "+bookTitle);
				}
				// Changes to the cookbook settings are tracked under the fixed item name
				// "cookbook.dat".
				String name = "cookbook.dat";
				if (this.items.containsKey(name)) {
					((ItemData)this.items.get(name)).markNone();
				} else {
					ItemData id = new ItemData(name, ItemData.STATE_NONE);
					items.put(name, id);
				}
				saveToFile();
			} catch (Exception e) {
				JOptionPane.showMessageDialog(null, Messages.getString("syncIOErrorMss"));
				ShoppingList.getSyncManager().stopSync(this.recordId);
				e.printStackTrace();
			}
		}
	}

	public void didDeleteIndex(RecipeIndex cookbook, String bookTitle) {
		if (bookTitle.equals(this.recordName) && cookbook != this.cookbook) {
			if (tracing) {
				System.out.println("traceRecordSync <- didDeleteIndex "+bookTitle);
			}
		}
	}

	/**
	 * Rethrows the given throwable without declaring it.
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The cast to T is unchecked and erased at run time, so it cannot fail; the original
		// throwable is thrown as is, whatever its type.
		throw (T) thrown;
	}
	
}
