/*
 * Keeps one sync record of the app's data in step with a server copy, sorting every item by its
 * name: names ending in ".snctem" are templates, "SL.xml" is the shopping list, names starting
 * with "SUP" are supermarkets, and any other name is a nutrition data food code. initSync compares
 * the live main template and shopping list with base copies kept in the record directory, and
 * marks each one either as unchanged or as needing upload. parseItem then sends each server item
 * to a three-way merge, a plain replace, a user choice, or a rename when names clash, and writes a
 * new base copy whenever local and server agree. prepareUpload refreshes the base copies of the
 * items being sent, and syncDone deletes nutrition files queued under renamed codes. Between
 * syncs, listener callbacks mark edited nutrition data and supermarkets for the next sync.
 */
package norrirex.shoppinglist;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Locale;
import java.util.TreeSet;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

/**
 * Synchronizes the main template, the shopping list, the supermarkets and the nutrition data files.
 */
public class SupermarketSyncManager extends SyncRecord implements SyncObserver, KeyValueListener, ItemObserver

{
	/**
	 * True while this object is registered with the nutrition pane, the shopping list action
	 * handler and the supermarket catalog; clearData sets it, close clears it, and isDirty reports
	 * it.
	 */
	boolean subscribed = false;
	
	/**
	 * Static, so every instance shares it; each constructor call resets it to zero.
	 */
	protected static int syncCounter;
	
	/**
	 * Maps a supermarket item name such as "SUP12.dat" to its loaded ItemCatalog, so repeated
	 * lookups during one sync reuse one object; an entry is dropped when its catalog is saved,
	 * deleted or renamed, and afterWrite clears them all.
	 */
	Hashtable supermarketCache = new Hashtable();
	/**
	 * Lazily loaded tree of template "1" served by getMainTemplate; set to null at the start of
	 * syncTemplates and in afterWrite, and replaced by the merged tree in mergeItem.
	 */
	Template mainTemplate = null;
	/**
	 * Food codes given to renamed local nutrition files; removeDeletedNodes drops every code a
	 * merged template still uses, and syncDone deletes the item and file of each code left.
	 */
	Vector pendingRemovals = new Vector();
	
	/**
	 * initSync resets both flags, so during one sync each file is copied to the backup at most
	 * once, before its first overwrite.
	 */
	boolean templateBackedUp = false; //set once the template has been backed up during this sync
	boolean shoppingListSaved = false; //set once the shopping list has been backed up during this sync
	/**
	 * Created anew in initSync and null before it, so syncSupermarketItem and updateItemVersions
	 * rely on initSync having run first.
	 */
	Vector renamedSupermarkets = null; //names of the supermarket files already backed up during this sync
	
	
	
	/**
	 * Drops the per-sync caches so the next sync reloads supermarkets and the main template from
	 * disk and starts with nothing queued for removal.
	 */
	protected void afterWrite()
	{
		supermarketCache.clear(); //clear temporary caches
		this.mainTemplate = null;
		pendingRemovals.clear();
		
	}
	
	/**
	 * Always reports that data exists, so createData has nothing to build.
	 */
	public boolean dataExists(ConfigOption config)
	{
		return true;
	}
	public void createData(ConfigOption config)
	{
	}
	/**
	 * Passes config and persisted on to SyncRecord, then resets the shared static syncCounter.
	 */
	public SupermarketSyncManager(ConfigOption config, boolean persisted) throws IOException, ClassNotFoundException, ListException2
	{
		super(config, persisted);
		syncCounter = 0;
		
		
		syncCounter=0;
			
	}
	/**
	 * Copies the live file of template "1" into a Backup folder under the record directory and
	 * creates the folder if it is missing. The copy is named "T1 " plus the first unused number
	 * plus ".snctem". For example, if "T1 0.snctem" and "T1 1.snctem" exist, the new copy becomes
	 * "T1 2.snctem", so an earlier backup is not overwritten.
	 */
	protected void backupTemplate() throws IOException
	{
		File backupFolder = new File(dir, "Backup");
			    
	    if (!backupFolder.exists())
	    {
	    	backupFolder.mkdir();
	    }
	    
	    String baseName = "T1";
	    
	    //find next free number in backup
	    
	    int i = 0;
	    
	    while(new File(backupFolder, baseName + " " + String.valueOf(i) + ".snctem").exists())
	    {
	    	i++;
	    }
	    
	   
	    File tem = new File(TemplateStore.getTemplateDir(), TemplateStore.getTemplateFileName("1"));
	    File temBackup = new File(backupFolder, baseName + " " + String.valueOf(i) + ".snctem");
	    
	    FileUtils.copyFile(tem, temBackup); //copy template to backup
	    
	    if(tracing) System.out.println("traceRecordSync -> backed up record " + baseName);
	    
	    
	}
	
	/**
	 * Reports dirty exactly while subscribed to change notifications, not whether any change has
	 * actually happened.
	 */
	public boolean isDirty()
	{
		return subscribed;
	}

	/**
	 * Before the local data is merged with the server's, the template is backed up.
	 */
	protected void loadItems() throws IOException
	{
		// Each call adds another numbered backup, because backupTemplate always picks an unused
		// name.
		backupTemplate();
	}

	
	/**
	 * Subscribes to changes of the nutrition data, the shopping list and the supermarkets.
	 */
	public void clearData()
	{
		System.out.println("sync: subscribe to template " + recordName);
		// The subscribed check stops a repeated call from adding this object to the three sources
		// again.
		if(!subscribed)
		{
			NutritionEditPane.addListener(this);
			ShoppingList.getActionHandler().addListener(this); //subscribe to items
			ItemCatalog.addListener(this); //supermarket
			
		}
		subscribed = true;
	}
	/**
	 * Removes the registrations with all three sources without checking subscribed, then clears
	 * the flag.
	 */
	public void close()
	{
		System.out.println("sync: unsubscribe from template " + recordName);
		NutritionEditPane.removeListener(this);
		ShoppingList.getActionHandler().removeListener(this);
		ItemCatalog.removeListener(this);
		subscribed = false;
	}
	
	
	protected boolean collectMissingItems(Hashtable upElementNames)
	{
		//remote items missing locally: the shopping list and supermarkets are reloaded,
		//nutrition data is marked for deletion
		reloadItems.removeAllElements();
		
		Enumeration enu = upElementNames.keys();
		
		while(enu.hasMoreElements())
		{
			String itemNam = (String)enu.nextElement();
			// Templates are skipped. A server name with no local entry becomes a reload request
			// only when the sync property for its kind is "true"; a nutrition name instead gets a
			// local entry in the deleted state.
			if(!this.isSnctemName(itemNam) && !items.containsKey(itemNam))//if remote item does not exist locally
			{
				if(this.isShoppingListName(itemNam))
				{
					// The property must equal the exact string "true"; any other value, including
					// "True" or a different spelling, counts as disabled.
					if(ShoppingList.getProperty("shoppingListSyncEnabled").equals("true"))
					{
						
						reloadItems.add(itemNam);
					}
				}
				else if(this.isSupermarketName(itemNam))
				{
					if(ShoppingList.getProperty("supermarketSyncEnabled").equals("true"))
					{
						
						reloadItems.add(itemNam);
					}
				}
				else //nutritional item
				{
					items.put(itemNam, new ItemData(itemNam, ItemData.STATE_DELETED)); //mark to delete 
					System.out.println("Missing nutritional data item " + itemNam + " has been marked for deletion");
				}
			}
		}
		
		// Always returns false, whatever was collected.
		return false;
	}
	/**
	 * After the base class cleanup, deletes every file in the record directory that
	 * SyncFilesFilter accepts for this record.
	 */
	public void destroy()
	{
		super.destroy();
		File[] children = dir.listFiles(new SyncFilesFilter(this));
		for(int j=0;j<children.length;j++)
		{
			children[j].delete();
		}

	}
	/**
	 * For each item that is neither marked added nor deleted, rewrites its base copy from live
	 * data: the main template from getMainTemplate, the shopping list from the live list, and each
	 * supermarket rebuilt from its catalog. The next syncTemplates or syncShoppingList comparison
	 * therefore sees these contents as unchanged. The base class step runs only after these
	 * writes.
	 */
	public void prepareUpload()  throws IOException
	{
		Iterator iter = items.values().iterator();
		
		while(iter.hasNext())
		{
			ItemData cData = (ItemData)iter.next();
			if(this.isTemplateItem(cData) && this.isMainTemplate(cData.getName()))
			{
				if(!cData.isAdded() && !cData.isDeleted())
				{
				writeTemplate(ShoppingList.getDefaultLocale(), this.getMainTemplate());
				}
			}
			else if(isShoppingListItem(cData))
			{
				if(ShoppingList.getProperty("shoppingListSyncEnabled").equals("true") && !cData.isAdded() && !cData.isDeleted())
				{
					writeShoppingList();
				}
			}
			else if(isSupermarketItem(cData))
			{
				if(ShoppingList.getProperty("supermarketSyncEnabled").equals("true") && !cData.isAdded() && !cData.isDeleted())
				{
					writeSupermarket(cData.getName());
				}
			}
		}
		super.prepareUpload();
	}
	/**
	 * Templates and the shopping list are classified before the base class runs, and the per-sync
	 * state is reset: the backup flags, pendingRemovals, and a fresh renamedSupermarkets that
	 * later steps need to be non-null.
	 */
	public void initSync() throws IOException
	{
		if(tracing) System.out.println("traceRecordSync -> syncInit templates, default locale: " + ShoppingList.getDefaultLocale().toString());
		syncTemplates(); //sync templates
		syncShoppingList();
		pendingRemovals.clear(); 
		
		templateBackedUp = false;
		shoppingListSaved = false; //reset flags
		
		
		renamedSupermarkets = new Vector();
		
		super.initSync();
	}
	
	/**
	 * Runs the base class step first. Then it removes each queued food code from the item table,
	 * deletes that code's nutrition file, and saves the table only when something was queued.
	 */
	public void syncDone() throws IOException
	{
		super.syncDone(); //write data
		if(pendingRemovals.size() > 0)
		{
			Iterator iter = pendingRemovals.iterator();
			
			while(iter.hasNext())
			{
				String delKey = (String)iter.next();
				items.remove(delKey);
				NutritionData.deleteNutritionFile(delKey);
			}
			//write changes
			saveToFile();
		}
	}
	
	/**
	 * Classifies every template item that is not deleted. A template for another locale loses its
	 * base copy and is removed from the table through the iterator, which avoids a
	 * ConcurrentModificationException on the Hashtable. The main template is marked added when its
	 * base copy equals the live tree. It is marked for upload when the two differ, when the
	 * comparison throws, or when no base copy exists; in that last case the live template is also
	 * backed up.
	 */
	private void syncTemplates() throws IOException
	{
		// Forces getMainTemplate to reload template "1" from disk for this sync.
		this.mainTemplate = null;
		
		Iterator iter = items.values().iterator();
		
		while(iter.hasNext())
		{
			ItemData cData = (ItemData)iter.next();
			
			if(this.isTemplateItem(cData) && !cData.isDeleted())
			{
				if(!this.isMainTemplate(cData.getName()))
				{
					Locale tempLoc = TemplateStore.getLocale(cData.getName());
					
					if( this.templateFile(tempLoc).exists())
					{
						try
						{
							this.templateFile(tempLoc).delete();
						}
						catch(Exception e)
						{
							e.printStackTrace();
						}
					}
					
	                //remove non main templates from the list
					iter.remove();
				}
				else
				{
					// With no base copy, the template has never been synced from this record, so
					// it is treated as changed.
					if( !templateFile(ShoppingList.getDefaultLocale()).exists())
					{
						cData.markNone();
						try
						{
							backupTemplate();
						}
						catch(Exception e)
						{
							e.printStackTrace();
						}
					}
					else
					{
						try
						{
							if(ShoppingListMerger.treesEqual(this.readTemplate(ShoppingList.getDefaultLocale()), this.getMainTemplate()))
							{
								cData.markAdded(); //template has not been modified
								if(tracing) System.out.println("traceRecordSync -> template " + cData.getName() + " has not been locally modified");
								
							}
							else
							{
								cData.markNone();
								if(tracing) System.out.println("traceRecordSync -> template " + cData.getName() + " has been locally modified");
							}
						}
						catch(Exception e)
						{
							e.printStackTrace();
							cData.markNone();
						}
					}
				}
				
			}
		}
		
		saveToFile(); //items may have been removed
	}
	
	/**
	 * Marks the shopping list as modified or not by comparing it with the last synced copy,
	 * or drops it when shopping list sync is disabled.
	 */
	private void syncShoppingList() throws IOException
	{
		// The shopping list is tracked under the fixed key "SL.xml"; without that entry nothing is
		// marked here.
		ItemData tData = (ItemData)items.get("SL.xml");
		if(ShoppingList.getProperty("shoppingListSyncEnabled").equals("true"))
		{
			if(tData != null)
			{
				// Without a base copy, or when it cannot be read, the list is marked modified.
				// An empty one (a fresh install's) is compared with the empty table readShoppingList gives.
				if(!this.shoppingListFile().exists() && !this.currentItemsTable().isEmpty())
				{
					tData.markModified();
				}
				else
				{
					try
					{
						if(ShoppingListXml.sameContent(readShoppingList(), this.currentItemsTable()))
						{
							tData.markAdded();
							if(tracing) System.out.println("traceRecordSync -> shopping list " + tData.getName() + " has not been locally modified");
			
						}
						else
						{
							tData.markNone();
							if(tracing) System.out.println("traceRecordSync -> shopping list " + tData.getName() + " has been locally modified");
						}
					}
					catch(Exception e)
					{
						e.printStackTrace();
						tData.markModified();
					}
				}
				
				saveToFile();
			}
		}
		else
		{
			// With shopping list sync off, the base copy and the table entry are both discarded
			// and the table is saved.
			if(tData != null)
			{
				if(this.shoppingListFile().exists())
				{
					try
					{
						this.shoppingListFile().delete();
					}
					catch(Exception e)
					{
						e.printStackTrace();
					}
					
				}
				items.remove(tData.getName());
				saveToFile();
			}
		}
	}
	
	
	/**
	 * Supermarkets also lose their catalog data, base copy and cache entry through
	 * deleteSupermarket; every other kind is only dropped from the table.
	 */
	protected void removeItems(Vector remItems)
	{
	
		Iterator iter = remItems.iterator();
		
		while(iter.hasNext())
		{
			ItemData cData = (ItemData)iter.next();
			if(this.isSupermarketItem(cData))
			{
				deleteSupermarket(cData.getName());
			}
			items.remove(cData.getName());
		}
	}
	/**
	 * Templates and the shopping list yield null. A supermarket name maps to the file name of a
	 * duplicate of its cached catalog. Any other name is treated as a food code and passed to
	 * NutritionData.renameWithNewCode.
	 */
	protected String toFileName(String itemName) throws IOException
	{
		if(this.isShoppingListName(itemName))
		{
			return null;
		}
		else if(this.isSnctemName(itemName))
		{
			return null;
		}
		else if(this.isSupermarketName(itemName))
		{
			return ItemCatalog.getFileName(ItemCatalog.duplicate(this.getSupermarket(itemName)));
		}
		else
		{
			return NutritionData.renameWithNewCode(itemName);
		}
	}
	private Template currentShoppingList()
	{
		return ShoppingList.getActionHandler().getShoppingList();
	}
	/**
	 * Builds a fresh item table from the live shopping list on each call; a caller that needs one
	 * stable snapshot keeps the result, as mergeTemplates does.
	 */
	private Hashtable currentItemsTable()
	{
		return ShoppingListXml.buildItemMap(this.currentShoppingList());
	}

	/**
	 * Static access from other classes in the package to a record's cached main template.
	 */
	static Template getMainTemplateOf(SupermarketSyncManager record)
	{
		return record.getMainTemplate();
	}

	/**
	 * Loads template "1" on first use and caches it. On IOException the error is printed and null
	 * is returned; because the field stays null, the next call tries again.
	 */
	private Template getMainTemplate()
	{
		try
		{
			if(this.mainTemplate == null)
			{
				this.mainTemplate = TemplateStore.load("1").getTemplate();
			}
			return this.mainTemplate;
		}
		catch(IOException e)
		{		
			e.printStackTrace();
			return null;
		}
	}
	/**
	 * Returns the cached catalog for a name such as "SUP12.dat"; otherwise it builds the catalog
	 * for id "12" against the live shopping list and caches it. On IOException it returns null and
	 * caches nothing.
	 */
	private ItemCatalog getSupermarket(String fileName)
	{
		if(supermarketCache.containsKey(fileName))
		{
			return (ItemCatalog)this.supermarketCache.get(fileName);
		}
		else
		{
			try
			{
				ItemCatalog supermarket = new ItemCatalog(this.getSupermarketId(fileName),this.currentShoppingList(), false);
				supermarketCache.put(fileName, supermarket);
				return supermarket;
			}
			catch(IOException e)
			{
				e.printStackTrace();
				return null;
			}
		}
	}
	/**
	 * Installs a new main template as the live shopping list. The template file and the shopping
	 * list file are each backed up at most once per sync, and autoSave runs before the list file
	 * is copied. The current item table is renumbered with the two id remaps and applied to the
	 * new tree; the shopping list is flagged for upload when the renumbering changed anything.
	 * Finally, categories are refreshed, the tree becomes the handler's list, and the template is
	 * saved.
	 */
	private void mergeTemplates(Template newMainTemplate, Vector quantityIdsRemap, Vector quantityIdsRemapLast) throws IOException
	{
		//called with null vectors when only a food code of the template has been renamed
		ActionHandler shopMan = ShoppingList.getActionHandler();
		
		if(!this.templateBackedUp) //first time of saving backup
		{
			this.backupFile(TemplateStore.getTemplateFileName("1"), new File(TemplateStore.getTemplateDir(), TemplateStore.getTemplateFileName("1")));
			this.templateBackedUp = true;
		}
		if(!this.shoppingListSaved)
		{
			shopMan.autoSave();
			this.backupFile("SL.xml", ItemCollection.getFile());
			this.shoppingListSaved = true;
		}
		
		// The snapshot is taken from the old live list before setShoppingList swaps in
		// newMainTemplate further down.
		Hashtable shoppingList = this.currentItemsTable();
		
		boolean shoppingListModified = ShoppingListXml.renumberItems(shoppingList, quantityIdsRemap, quantityIdsRemapLast);
		//apply item table to the template
		ShoppingListXml.applyItems(newMainTemplate, shoppingList);
		if(shoppingListModified)
		{
			ItemData tData = (ItemData)items.get("SL.xml");
			if(tData != null)
			{
				tData.markNone();//shopping list must be uploaded again
			}
		}
		newMainTemplate.refreshAllCategories();
		
		shopMan.setShoppingList(newMainTemplate);
		
		shopMan.setModified(true);
		
		shopMan.getTemplate().save();
	}
	
	/**
	 * Path of the main template's base copy for a locale: the record directory plus the locale's
	 * template name for "1" plus ".dat".
	 */
	protected File templateFile(Locale locale)
	{
		return new File(this.dir, TemplateStore.getTemplateName("1",locale) + ".dat");
	}
	

	public File shoppingListFile()
	{
		return new File(this.dir, "SL.xml");
	}
	/**
	 * Path of a supermarket's base copy: "SUP12.dat" maps through getSupermarketId to SUP12.xml in
	 * the record directory.
	 */
	public File supermarketFile(String fileName)
	{
		return new File(this.dir, "SUP" + getSupermarketId(fileName) + ".xml");
	}
	
	/**
	 * Replaces the base copy with the template's XML in UTF-8. The finally block closes the writer
	 * even when writing fails, and an IOException reaches the caller unchanged.
	 */
	protected void writeTemplate(Locale locale, Template mainTemplate) throws IOException
	{
		BufferedWriter writer = null;
		
		try
		{
			File temFile = this.templateFile(locale);
			writer = new BufferedWriter(new  OutputStreamWriter(new FileOutputStream(temFile),
					"UTF-8"));
		
			String xmlTemplate = mainTemplate.toXmlString();

			writer.write(xmlTemplate, 0, xmlTemplate.length());
			writer.flush();
		}
		catch(IOException fe)
		{
			throw fe;
		}
		finally //done in any case
		{
			if(writer != null)
			{
				writer.close();
			}
		}
	}
	/**
	 * Writes the live list together with its item table as the shopping list base copy, in UTF-8,
	 * closing the writer in finally.
	 */
	protected void writeShoppingList() throws IOException
	{
		BufferedWriter writer = null;
		
		try
		{
			File sLFile = this.shoppingListFile();
			writer = new BufferedWriter(new  OutputStreamWriter(new FileOutputStream(sLFile),
					"UTF-8"));
		
			String xmlShopList = ShoppingListXml.toXmlString(this.currentShoppingList(), this.currentItemsTable());

			writer.write(xmlShopList, 0, xmlShopList.length());
			writer.flush();
		}
		catch(IOException fe)
		{
			throw fe;
		}
		finally //done in any case
		{
			if(writer != null)
			{
				writer.close();
			}
		}
	}

	/**
	 * Writes the supermarket XML produced by toXml(true) to the base copy that supermarketFile
	 * names.
	 */
	protected void writeSupermarket(String targetItemFileName) throws IOException
	{
		BufferedWriter writer = null;
		
		try
		{
			File smFile = this.supermarketFile(targetItemFileName);
			writer = new BufferedWriter(new  OutputStreamWriter(new FileOutputStream(smFile),
					"UTF-8"));
		
			// Builds a fresh ItemCatalog instead of taking the one in supermarketCache.
			ItemCatalog tempSuperMar = new ItemCatalog(this.getSupermarketId(targetItemFileName),this.currentShoppingList(), false);
			String xmlSupermarket = tempSuperMar.toXml(true);
			
			writer.write(xmlSupermarket, 0, xmlSupermarket.length());
			writer.flush();
		}
		catch(IOException fe)
		{
			throw fe;
		}
		finally //done in any case
		{
			if(writer != null)
			{
				writer.close();
			}
		}
	}
	
	/**
	 * Returns null when no base copy exists. Each line read is appended with "\n", so any line
	 * ending in the file becomes "\n" and the text always ends with a newline before
	 * parseTemplate. Only element 0 of the parse result, the tree, is used.
	 */
	protected Template readTemplate(Locale locale) throws IOException, ParserConfigurationException, SAXException
	{
		File temFile = this.templateFile(locale);
		
		if(temFile.exists())
		{
			Template temp = null;
			BufferedReader reader = null;;
			
			try
			{
				reader = new BufferedReader(new  InputStreamReader(new FileInputStream(temFile),
						"UTF-8"));
				
				StringBuffer temText = new StringBuffer();
				
				String line;
				
				for(line = reader.readLine();line != null;line = reader.readLine())
				{
					temText.append(line + "\n");
				}
				
				temp = (Template)Template.parseTemplate(temText.toString())[0];
			}
			catch(IOException fe)
			{
				throw fe;
			}
			finally
			{
				if(reader != null)
				{
					reader.close();
				}
			}
			
			return temp;
		}
		else
		{
			return null; //template is not there
		}
	}
	
	/**
	 * Parses the base copy against the live shopping list, or returns null when none exists;
	 * callers treat null as never synced.
	 */
	protected ItemCatalog readSupermarket(String targetName) throws IOException
	{
		File smFile = this.supermarketFile(targetName);
		
		if(smFile.exists())
		{
			ItemCatalog temp = null;
			BufferedReader reader = null;;
			
			try
			{
				reader = new BufferedReader(new  InputStreamReader(new FileInputStream(smFile),
						"UTF-8"));
				
				StringBuffer supermarketText = new StringBuffer();
				
				String line;
				
				for(line = reader.readLine();line != null;line = reader.readLine())
				{
					supermarketText.append(line + "\n");
				}
				
				temp = ItemCatalog.importXml(this.currentShoppingList(), supermarketText.toString(), false, false);

			}
			catch(IOException fe)
			{
				throw fe;
			}
			finally
			{
				if(reader != null)
				{
					reader.close();
				}
			}
			
			return temp;
		}
		else
		{
			return null;
		}
	}
	
	/**
	 * A missing base copy gives an empty table instead of null, so callers can compare or merge
	 * without a null check.
	 */
	protected Hashtable readShoppingList() throws IOException
	{
		File sLFile = this.shoppingListFile();
		
		if(sLFile.exists())
		{
			
			BufferedReader reader = null;;
			
			try
			{
				reader = new BufferedReader(new  InputStreamReader(new FileInputStream(sLFile),
						"UTF-8"));
				
				StringBuffer shopListText = new StringBuffer();
				
				String line;
				
				for(line = reader.readLine();line != null;line = reader.readLine())
				{
					shopListText.append(line + "\n");
				}
				
				return ShoppingListXml.readList(shopListText.toString());

			}
			catch(IOException fe)
			{
				throw fe;
			}
			finally
			{
				reader.close();
			}
		}
		else
		{
			return new Hashtable();
		}
	}
	
	/**
	 * Five passes over missingItems build the ordered list. If items are processed in this order,
	 * syncNutritionItem queues renamed food codes in pendingRemovals before the main template
	 * merge prunes that queue in removeDeletedNodes.
	 */
	public Iterator getIterator(Vector missingItems)
	{
		//order: nutritional data, main template, other templates, supermarkets, shopping list
		Vector orderedItems = new Vector();
		
		Iterator iter = missingItems.iterator();
		
		while(iter.hasNext())
		{
			ItemData cItem = (ItemData)iter.next();
			
			if(!this.isTemplateItem(cItem) && !this.isShoppingListItem(cItem) && !this.isSupermarketItem(cItem))//nutritional data first
			{
				orderedItems.add(cItem);
			}
		}
		
		ItemData mainTemplate = null;
		
		iter = missingItems.iterator();
		while(iter.hasNext())
		{
			ItemData ciItem = (ItemData)iter.next();
			
			// If several main-locale templates are present, the last one found is used here; the
			// others are added in the next pass with the remaining templates.
			if(isTemplateItem(ciItem) && isMainTemplate(ciItem.getName())) //find main template
			{
				mainTemplate = ciItem;
			}
		}
		
		if(mainTemplate != null) //insert main template if present
		{
			orderedItems.add(mainTemplate);
		}
		
		iter = missingItems.iterator();
		
		while(iter.hasNext())
		{
			ItemData ciItem2 = (ItemData)iter.next();
			
			if(this.isTemplateItem(ciItem2) && !ciItem2.equals(mainTemplate))//add all other templates
			{
				orderedItems.add(ciItem2);
			}
		}
		
		iter = missingItems.iterator();
		
		while(iter.hasNext())
		{
			ItemData ciItem3 = (ItemData)iter.next();
			
			if(this.isSupermarketItem(ciItem3))
			{
				orderedItems.add(ciItem3);
			}
		}
		
		iter = missingItems.iterator();
		
		while(iter.hasNext())
		{
			ItemData ciItem4 = (ItemData)iter.next();
			
			if(this.isShoppingListItem(ciItem4)) //shopping list last as it depends on the templates
			{
				orderedItems.add(ciItem4);
			}
		}
		
		return orderedItems.iterator();
	}
	
	/**
	 * Collects the raw and cooked food codes of every item in the template's categories, skipping
	 * the trailing additional lists and reserved children. It then removes those codes from
	 * pendingRemovals so that files still referenced survive syncDone. For example, if
	 * pendingRemovals holds A and B and one item's cooked name is B, only A stays queued.
	 */
	private void removeDeletedNodes(Template template)
	{
		if(pendingRemovals.size() > 0)
		{
			Vector templateFTypeIds = new Vector();
			
			CategoryNode category;
			ShoppingItem2 child;
			

			for(int i = 0; i < template.getChildCount() - template.countAdditionalLists(); i++)
			{ 
			  category = (CategoryNode)template.getChildAt(i);

			  for(int j = 0; j< category.getChildCount() - category.getReservedCount(); j++)
			  {
				child = (ShoppingItem2)category.getChildAt(j);
				
				if(!templateFTypeIds.contains(child.getRawName()))
				{
					templateFTypeIds.add(child.getRawName());
				}
				
				if(!templateFTypeIds.contains(child.getCookedName()))
				{
					templateFTypeIds.add(child.getCookedName());
				}
			  }
			}            
			
			this.pendingRemovals.removeAll(templateFTypeIds);
			
			
		}
	}
	/**
	 * A template name is main when the locale TemplateStore reads from it equals the app's default
	 * locale.
	 */
	public boolean isMainTemplate(String templateName)
	{
		return TemplateStore.getLocale(templateName).equals(ShoppingList.getDefaultLocale());
	}
	 
	
	/**
	 * Acts only on server templates that carry content and are not marked added; templates for
	 * other locales are only logged. For the main template it raises the stored maxItemListId and
	 * maxItemId when the server's values are larger. It then runs a three-way merge of the server,
	 * local and base trees, using default template "0" as the base on first sync.
	 */
	protected void mergeItem(ItemData remoteItem, ItemData localItem) throws IOException, ParserConfigurationException, SAXException 
	{
		if(remoteItem.loadContent() != null && !remoteItem.isAdded())
		{
			if(isMainTemplate(remoteItem.getName()))
			{
				// parseTemplate returns {tree, item max id, list max id}, and either id may be null.
				Object[] data = Template.parseTemplate(remoteItem.loadContent());
				
				Template newMainTemplate = (Template)data[0];
				
				//update max ids if greater
				String newListMaxId = (String)data[2];
				String newMaxId = (String)data[1];
				
				if(newListMaxId != null)
				{
					try
					{
						// For example, a server list max id of "42" against a local "40" stores
						// "42" and saves the properties, while "38" leaves the value as it is. A
						// non-numeric or missing value throws NumberFormatException, which is
						// printed and skipped.
						if(Integer.parseInt(newListMaxId) > Integer.parseInt(ShoppingList.getProperty("maxItemListId")))
						{
							if(tracing) System.out.println("traceRecordSync -> update max item list id from " + ShoppingList.getProperty("maxItemListId") + " to " + newListMaxId);
							ShoppingList.setProperty("maxItemListId",newListMaxId);
							ShoppingList.saveProperties();
						}
					}
					catch(Exception fe)
					{
						fe.printStackTrace();
					}
				}
			
				try
				{
					if(newMaxId != null && Integer.parseInt(newMaxId) > Integer.parseInt(ShoppingList.getProperty("maxItemId")))
					{
						if(tracing) System.out.println("traceRecordSync -> update max item id from " + ShoppingList.getProperty("maxItemId") + " to " + newMaxId);
						ShoppingList.setProperty("maxItemId", newMaxId);
						ShoppingList.saveProperties();
					}
				}
				catch(Exception fe)
				{
					fe.printStackTrace();
				}
				
				Template localTemplate = this.getMainTemplate();
				Template origTemplate = this.readTemplate(ShoppingList.getDefaultLocale());
				
				
				// With no base copy, the default template "0" serves as common ancestor.
				if(origTemplate == null) //template has never been synced
				{
					if(tracing) System.out.println("First time merging of template " + remoteItem.getName() + " -> compare with default template.");
					origTemplate = TemplateStore.readTemplate(TemplateStore.getTemplateFile("0", ShoppingList.getDefaultLocale()));
				}
				
				Vector idMergeMap = new Vector();
				Vector idMergeMapSpl = new Vector();
				
				// synchronize fills idMergeMap and idMergeMapSpl with id remaps; judging by the
				// trace below, its return value says whether the merged tree differs from the
				// server's.
				boolean modified = ShoppingListMerger.synchronize(newMainTemplate, localTemplate, 
				origTemplate, idMergeMap, idMergeMapSpl, tracing, ShoppingList.getSyncManager().getLinkLabel(remoteItem.getLinkName()));
				
				if(tracing)
				{
				System.out.print("traceRecordSync -> syncItem " + this.recordName +", the templates were merged, ");
				
				if(modified)
				{
					System.out.println("server data was modified.");
				}
				else
				{
					System.out.println("server data was not modified.");
				}
				}
				
				// The merged tree first becomes the live list and the cached template. Only then
				// does removeDeletedNodes check the final food codes and updateItemVersions
				// re-point supermarket articles using the idMergeMapSpl pairs.
				this.mergeTemplates(newMainTemplate, idMergeMap, idMergeMapSpl);
				this.mainTemplate = newMainTemplate;//new merged template
				
				removeDeletedNodes(newMainTemplate) ;
				this.updateItemVersions(idMergeMapSpl);
				
				// A merge that changed the server's data must be uploaded. Otherwise the merged
				// tree, now held in mainTemplate, is written as the new base copy and the item
				// counts as in sync.
				if(modified)
				{
					localItem.markNone(); //the merged template must be uploaded
				}
				else
				{
					this.writeTemplate(ShoppingList.getDefaultLocale(), mainTemplate);
					localItem.markAdded();
				}
			}
			else
			{
				if(tracing) System.out.println("traceRecordSync -> syncItem " + remoteItem.getName() + ", locale " + TemplateStore.getLocale(remoteItem.getName()).toString() +" not main, the template is ignored");
			}
		}
	}
	/**
	 * Applies one server supermarket when supermarket sync is "true"; otherwise it only forgets
	 * the local entry. A server item with content that is not marked added is imported. A missing
	 * local entry then saves it as new. A local one never synced is kept if equal, or renamed
	 * aside on conflict. An unmodified one is replaced, and a modified one is merged three-way
	 * with its base copy.
	 */
	protected void syncSupermarketItem(ItemData remoteItem, ItemData localItem) throws IOException
	{
		
		
		if(ShoppingList.getProperty("supermarketSyncEnabled").equals("true"))
		{

			// A remote supermarket unknown locally is taken as new only when
			// ItemCatalog.isSyncEnabled holds for its id. Unchanged or empty remote items are left
			// for reloading.
			if(localItem == null)
			{
				System.out.println("Supermarket item null 2");
				if(remoteItem.isAdded() || remoteItem.loadContent() == null)
				{
					System.out.println("item sync, will be reloaded!");
				}
				else if( ItemCatalog.isSyncEnabled(this.getSupermarketId(remoteItem.getName()) ))
				{
					System.out.println("marked as sync on server - add supermarket as new");
					// A local entry created here is not null further down, so this supermarket
					// goes through the existing-item branch rather than the new-download branch.
					localItem = new ItemData(remoteItem.getName(), ItemData.STATE_MODIFIED);
					items.put(remoteItem.getName(), localItem);
				}
			}
			
			// A local entry marked modified is dropped when the server has nothing new, so that,
			// as the log line says, the supermarket is reloaded.
			if((remoteItem.isAdded() || remoteItem.loadContent() == null)  && localItem != null && localItem.isModified())
			{
				System.out.println("remove local item in order to reload the supermarket!");
				items.remove(localItem.getName());
			}
			
			if(remoteItem.loadContent() != null && !remoteItem.isAdded())
			{
				
				Object newData =null;
				
				// A local deletion under the same name gives way to the server: the entry is
				// removed and the item is handled as a new download.
				if(localItem != null && localItem.isDeleted()) //locally deleted item with the same name
				{
					if(tracing) System.out.println("traceRecordSync -> syncItem " + this.recordName +", deleted item has name conflict with sync item: " + remoteItem.getName());
					items.remove(remoteItem.getName());
					localItem = null;
				}
				
				ItemCatalog newData2 = ItemCatalog.importXml(this.currentShoppingList(), remoteItem.loadContent(), false, false);
							
				// A new download is saved to the catalog, entered as added and written as the base
				// copy, so the next sync compares against it.
				if(localItem == null) //new item downloaded
				{
					markForDeletion(remoteItem.getName(), newData2.getDataFile() ,true);
					newData2.save();
					
					ItemData iData = new ItemData(remoteItem.getName(), ItemData.STATE_ADDED);
					
					items.put(iData.getName(), iData);
					this.writeSupermarket(remoteItem.getName());
					if(tracing) System.out.println("traceRecordSync -> syncItem " + remoteItem.getName() + ": does not exist yet locally, save as new.");
				}
				else //item existing locally
				{
					ItemCatalog oldLocalVersion = this.getSupermarket(remoteItem.getName());
					// readSupermarket returns null when no base copy exists, which selects the
					// first-sync branch below.
					ItemCatalog baseVersion = this.readSupermarket(remoteItem.getName());

					// Without a base copy there is no common ancestor, so the only check possible
					// is whether the two versions are equal.
					if(baseVersion == null) //the local supermarket has never been synced
					{
						if(oldLocalVersion.equals(newData2)) //local and server supermarkets equal
						{
							localItem.markAdded();
							writeSupermarket(localItem.getName()); //write server supermarket as the base supermarket
							if(tracing) System.out.println("traceRecordSync -> syncItem " + remoteItem.getName() + ": identical with local supermarket synchronized for the first time, mark as sync.");
						}
						else //synced for the first time but different: rename the local one
						{
								// Each supermarket file is backed up at most once per sync,
								// tracked by name in renamedSupermarkets; the same check recurs in
								// the branches below.
								if(!renamedSupermarkets.contains((localItem.getName())))
								{
									this.backupFile(localItem.getName(), ItemCatalog.getFileForId(this.getSupermarketId(localItem.getName())));
									renamedSupermarkets.add(localItem.getName());
								}
								
								// The cached catalog under this name is dropped before renameItem,
								// so a later lookup of the name loads the catalog from disk.
								supermarketCache.remove(localItem.getName());
								String renFileName = this.renameItem(localItem);
								
								this.markForDeletion(renFileName, ItemCatalog.getFileForId(this.getSupermarketId(renFileName)), false);
								
								newData2.save();
								
								//save server supermarket under the original name
								ItemData iData = new ItemData(remoteItem.getName(), ItemData.STATE_ADDED);
								items.put(iData.getName(), iData);
								
								
								this.writeSupermarket(remoteItem.getName());
								
								
								if(tracing) System.out.println("traceRecordSync -> syncItem " + remoteItem.getName() + ": conflict with local supermarket, rename local to " + renFileName + " .");
								
								// Shopping list items whose quantity value equals the server
								// item's name are pointed at localItem's name.
								updateItemNames(new String[] {remoteItem.getName(), localItem.getName()});
						}
					}
					else if (localItem.isAdded()) //local supermarket not modified: take the server version
					{
						// The server version is saved and becomes the base copy; the local entry's
						// state is left as it is.
						if(!renamedSupermarkets.contains((localItem.getName())))
						{
							this.backupFile(localItem.getName(), ItemCatalog.getFileForId(this.getSupermarketId(localItem.getName())));
							renamedSupermarkets.add(localItem.getName());
						}
						
						newData2.save();
						
						this.writeSupermarket(remoteItem.getName());
						if(tracing) System.out.println("traceRecordSync -> syncItem " + remoteItem.getName() + ": replaced by server data.");
						
					}
					else //merge
					{
						Vector snACodes = new Vector();
						Vector mergeArtIdMap = new Vector();
						
						if(!renamedSupermarkets.contains((localItem.getName())))
						{
							this.backupFile(localItem.getName(), ItemCatalog.getFileForId(this.getSupermarketId(localItem.getName())));
							renamedSupermarkets.add(localItem.getName());
						}
								
						
						// updateSupermarket merges server, local and base into newData2 and fills
						// mergeArtIdMap with article id pairs. updateItemIds then applies those
						// pairs to shopping list items linked to this supermarket's id.
						boolean modified = SupermarketSync.updateSupermarket(newData2,oldLocalVersion, baseVersion, snACodes, mergeArtIdMap, tracing, ShoppingList.getSyncManager().getLinkLabel(remoteItem.getLinkName()));
						
						newData2.save();
						
						this.updateItemIds(newData2.getId(), mergeArtIdMap);
						
						// Only a result that leaves the server's data unchanged becomes the new
						// base copy; if the merge changed it, the entry keeps its state and no
						// base copy is written.
						if(!modified)
						{
							localItem.markAdded();
							writeSupermarket(localItem.getName());
						   if(tracing) System.out.println("traceRecordSync -> syncItem " + remoteItem.getName() + ": the supermarkets were merged, server data was not modified.");
						}
						else
						{
							if(tracing) System.out.println("traceRecordSync -> synchronizing supermarket " + remoteItem.getName() + ": the supermarkets were merged, server data was modified.");
						}
					}
				}
			}
		}
		else
		{
			if(tracing) System.out.println("traceRecordSync -> syncItem " + remoteItem.getName() +" ignored as supermarket sync is disabled");
			if(localItem != null)
			{
				items.remove(localItem.getName()); //forget about the item
			}
		}
	}
	
	/**
	 * Applies the server's shopping list when shopping list sync is "true"; otherwise it only
	 * forgets the local entry. A local list unchanged since the last sync is replaced silently,
	 * while a changed or deleted one leads to a dialog offering server, local or merge. When the
	 * server has nothing new, the local list is flagged for upload. Checked exceptions, including
	 * the cancel exceptions thrown here, escape through rethrowUnchecked.
	 */
	public void syncShoppingListItem(ItemData remoteItem, ItemData localItem)
	{
		try
		{
			if(ShoppingList.getProperty("shoppingListSyncEnabled").equals("true"))
			{
				// && binds tighter than ||, so this reads (no local entry and server marked added)
				// or (server content empty); in both cases nothing local is created.
				if(localItem == null && remoteItem.isAdded() || remoteItem.loadContent() == null)
				{
					//nothing to create locally
				}
				else if(localItem == null)
				{
					localItem = new ItemData(remoteItem.getName(), ItemData.STATE_MODIFIED);
					items.put(remoteItem.getName(), localItem);
				}
				
				
				if(remoteItem.loadContent() != null && !remoteItem.isAdded())
				{
					// Only a local entry that is added and neither modified nor deleted counts as
					// unchanged since the last sync.
					if(!localItem.isDeleted() && !localItem.isModified() && localItem.isAdded()) //if not locally modified replace by server version
					{
						if(tracing) System.out.println("traceRecordSync -> syncItem " + this.recordName +", replace the unmodified local shopping list by the modified server one");
						
						// The current list is auto-saved and copied to the backup once per sync,
						// before the first overwrite; the same guard recurs in the branches below.
						if(!this.shoppingListSaved)
						{
							ShoppingList.getActionHandler().autoSave();
							this.backupFile("SL.xml", ItemCollection.getFile());
							this.shoppingListSaved = true; 
						}
						
						Hashtable srvList = ShoppingListXml.readList(remoteItem.loadContent());
						
						ShoppingListXml.applyItems(this.currentShoppingList(), srvList);
							 
						ShoppingList.getActionHandler().setModified(true);
						this.writeShoppingList();
						
						localItem.markAdded();
					}
					else //ask the user
					{
						// The local side shown is element 0 of getItemFileNames, which is the live
						// list's XML. op is the index of the chosen button, or -1 when the dialog
						// is closed.
						int op = this.askSyncConflict(this.getItemFileNames(localItem)[0], remoteItem.loadContent(),ShoppingList.getSyncManager().getLinkLabel(remoteItem.getLinkName()));
						
						if(op == -1)
						{
							throw new Exception("Synchronization cancelled by the user");
						}
						
						if(op == 1) //keep the local list
						{
							if(tracing) System.out.println("traceRecordSync -> syncItem " + this.recordName + ", user selected to upload the local shopping list");
							// markAdded followed by markNone is how this class flags an item for
							// upload, as in the merge branch below.
							localItem.markAdded();
							localItem.markNone(); //must be uploaded
						}
						else if(op == 0) //use the server list
						{
							if(tracing) System.out.println("traceRecordSync -> syncItem " + this.recordName + ", user selected to use the shopping list on the server");
							if(!this.shoppingListSaved)
							{
								ShoppingList.getActionHandler().autoSave();
								this.backupFile("SL.xml", ItemCollection.getFile());
								this.shoppingListSaved = true; 
							}
							
							Hashtable srvList = ShoppingListXml.readList(remoteItem.loadContent());
							
							ShoppingListXml.applyItems(this.currentShoppingList(), srvList);
														
							ShoppingList.getActionHandler().setModified(true);
							this.writeShoppingList();
							
							
							localItem.markAdded();
						}
						else if(op == 2) //merge both lists
						{
							if(tracing) System.out.println("traceRecordSync -> syncItem " + this.recordName + ", user selected to merge the local shopping list and the one on the server");
														
							if(!this.shoppingListSaved)
							{
								ShoppingList.getActionHandler().autoSave();
								this.backupFile("SL.xml", ItemCollection.getFile());
								this.shoppingListSaved = true; 
							}
							
							Hashtable srvList = ShoppingListXml.readList(remoteItem.loadContent());
							
							Hashtable localList = currentItemsTable();
														
							// The base copy serves as the common ancestor; when none exists,
							// readShoppingList gives an empty table.
							Hashtable orgList = readShoppingList();
							Hashtable newList =ShoppingListXml.mergeLists(srvList, localList, orgList);
							
							ShoppingListXml.applyItems(this.currentShoppingList(),newList);
														
							ShoppingList.getActionHandler().setModified(true);
							
							// If the merge just reproduced the server's list, that list becomes
							// the base copy; otherwise the merged list must be uploaded.
							if(ShoppingListXml.sameContent(newList, srvList))
							{
								this.writeShoppingList();
								localItem.markAdded();
							}
							else
							{
								localItem.markAdded();
								localItem.markNone(); 
							}
						}
						else
						{
							throw new Exception("Synchronization cancelled by the user (unknown selection)");
						}
					}
				}
				else //the local list is uploaded
				{
					// The server item is marked added or has no content, so there is nothing to
					// download, and the local list is flagged for upload when an entry exists.
					if(tracing) System.out.println("traceRecordSync -> syncItem " + this.recordName + ", the modified local shopping list will be uploaded");
					if(localItem != null)
					{
						localItem.markAdded();
						localItem.markNone();
					}
					else
					{
						if(tracing) System.out.println("traceRecordSync -> syncItem " + this.recordName + ", the shopping list should be reloaded");
					}
				}
			}
			else
			{
				if(tracing) System.out.println("traceRecordSync -> syncItem " + remoteItem.getName() +" ignored as shopping list sync is disabled");
				if(localItem != null)
				{
					items.remove(localItem.getName()); //forget about the item
				}
			}
		}
		catch(Throwable thrown)
		{
			// rethrowUnchecked never returns; the throw keyword only satisfies the compiler, and
			// the original Throwable propagates unchanged.
			throw rethrowUnchecked(thrown);
		}
	}
	
	/**
	 * Shows both lists side by side in a ConflictDialog and returns JOptionPane's answer: 0 for
	 * the server button, 1 for local, 2 for merge, or -1 when the dialog is closed. Both XML
	 * strings are first turned into readable text; if a conversion throws, the areas show whatever
	 * was converted before the failure, possibly nothing.
	 */
	public int askSyncConflict(String local, String server, String lastMachineName)
	{
		String serverXml = "";
		String localXml = "";
		try
		{
			serverXml = ShoppingListXml.parseXmlText(server);
			localXml = ShoppingListXml.parseXmlText(local);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		
	    WrappedTextArea serverArea = new WrappedTextArea(serverXml, 290,true);
	    
	    WrappedTextArea localArea = new WrappedTextArea(localXml, 290,true);
		
		GridPanel pane = new ConflictDialog(this);
		
		// line moves on only after the second component of a row, so the two headings and the two
		// text areas each share one row.
		int line = 0;
		
		pane.addComponent(new JLabel("<HTML><DIV style=\"width:400px\">" + Messages.getString("SLSyncServerOrLocalQuestion")), 0, line++, 2, 1, 5, 5, 0.0, 0.0, 2); //explanation label
		
		String pLabel = Messages.getString("serverVersionPrompt");
		
		// When a machine name is known, the server heading becomes computerVersionPrompt with '$'
		// replaced by that name through FileUtils.replace; a null or empty name keeps the generic
		// prompt.
		if(lastMachineName != null && !lastMachineName.equals(""))
		{
			pLabel = FileUtils.replace(Messages.getString("computerVersionPrompt"),'$', lastMachineName);
		}
		
		pane.addComponent(new JLabel(pLabel), 0, line, 1, 1, 5, 5, 0.0, 0.0, 2);
		pane.addComponent(new JLabel(Messages.getString("localVersionPrompt")), 1, line++, 1, 1, 5, 5, 0.0, 0.0, 2);
		pane.addComponent(new JScrollPane(serverArea), 0, line, 1, 1, 5, 5, 1.0, 1.0, 1);
		pane.addComponent(new JScrollPane(localArea), 1, line++, 1, 1, 5, 5, 1.0, 1.0, 1);
		
	    
	    Object[] options = new Object[3];
	    options[0] = Messages.getString("serverButton");
	    options[1] = Messages.getString("localButton");
	    options[2] = Messages.getString("SLSyncMergeButton");

	    // The default selection is the server button, the same value as options[0].
	    return JOptionPane.showOptionDialog(null, pane, Messages.getString("syncTitle"), JOptionPane.YES_NO_CANCEL_OPTION,
	               JOptionPane.PLAIN_MESSAGE, null, options, Messages.getString("serverButton"));
	}
	
	/**
	 * Downloads one server nutrition file that has content and is not marked added. If a locally
	 * modified file of the same name clashes with it, that file is backed up and renamed to a new
	 * food code queued in pendingRemovals. A main template changed locally then has the old code
	 * replaced by the new one, is reinstalled, and is flagged for upload, and the server data
	 * arrives as a new item. Otherwise an existing local file is backed up and overwritten.
	 */
	public void syncNutritionItem(ItemData remoteItem, ItemData localItem) throws IOException, ParserConfigurationException, SAXException
	{
		if(remoteItem.loadContent() != null && !remoteItem.isAdded())
		{

			if(localItem != null &&
				localItem.isModified() &&
				!remoteItem.isSelected() && !remoteItem.isDeleted()) //name conflict with the local file
			{
				if(tracing) System.out.println("traceRecordSync -> syncItem " + this.recordName + ", name conflict for nutrition data file: " + remoteItem.getName() + " - local data must be renamed.");
				
				this.backupFile(localItem.getName(), NutritionData.getFile(localItem.getName()));
				
				String oldFoodCode = localItem.getName();
				String newName = this.renameItem(localItem);
												
				
				this.markForDeletion(localItem.getName(), NutritionData.getFile(localItem.getName()), false);
				
				// Queued so syncDone deletes the renamed file unless the merged main template
				// still uses its code.
				pendingRemovals.add(newName);
				
				Enumeration templates = items.elements(); 
				
				while(templates.hasMoreElements())
				{
					ItemData currTem = (ItemData)templates.nextElement();
					if(this.isTemplateItem(currTem) && !currTem.isAdded() && this.isMainTemplate(currTem.getName()))
					{
						//replace the old food code by the new one in the main template
						if(tracing) System.out.println("traceRecordSync -> syncItem " + this.recordName + ", updating template " + currTem.getName() + " with renamed nutrition file " + newName);
						Template mainTem = this.getMainTemplate();
						ShoppingListMerger.replaceItemText(mainTem, oldFoodCode, newName);
						
						this.mergeTemplates(mainTem, null, null);
						
						currTem.markNone();
						
						if(tracing) System.out.println("traceRecordSync -> syncItem " + this.recordName + ", updating the current shopping list vector of the shopping list manager"); 
					}
				}
				
				localItem = null; //the server data is added as a new item
			}
			
			// Parsed with Locale.ENGLISH, the same locale getItemFileNames uses when reading
			// nutrition data.
			NutritionData nutrData = NutritionData.fromXml(remoteItem.loadContent(), Locale.ENGLISH);			
			
			if(localItem == null)
			{
				this.markForDeletion(remoteItem.getName(), NutritionData.getFile(remoteItem.getName()), true);
			}
			else
			{
				this.backupFile(localItem.getName(), NutritionData.getFile(remoteItem.getName()));
			}
			
			if(tracing)
			{
				if(localItem == null)
				{
					System.out.println("traceRecordSync -> syncItem " + this.recordName + ", add nutrition data: " + nutrData.getDescription() + ", filename: " + remoteItem.getName());
				}
				else
				{
					System.out.println("traceRecordSync -> syncItem " + this.recordName + ", modify nutrition data: " + nutrData.getDescription() + ", filename: " + remoteItem.getName());
				}
			}
			
			// Saved under the server's food code, so the local file and the server item share one
			// name.
			nutrData.setFoodCodeAndSave(remoteItem.getName(), false);
			
			if(localItem != null)
			{
				localItem.markAdded();
			}
			else
			{
				ItemData iData = new ItemData(remoteItem.getName(), ItemData.STATE_ADDED);
				items.put(iData.getName(), iData);
			}
		}
	}
	/**
	 * Looks up the local entry by the server item's name and routes by name kind. The template
	 * test comes first, so a name ending in ".snctem" is treated as a template even if it starts
	 * with "SUP".
	 */
	protected void parseItem(ItemData upElement) throws IOException, ParserConfigurationException, SAXException
	{
		ItemData localItem = (ItemData)items.get(upElement.getName());
		if(this.isTemplateItem(upElement))
		{
			this.mergeItem(upElement, localItem);
		}
		else if(this.isShoppingListItem(upElement))
		{
			this.syncShoppingListItem(upElement, localItem);
		}
		else if(this.isSupermarketItem(upElement))
		{
			this.syncSupermarketItem(upElement, localItem);
		}
		else //nutritional data
		{
			this.syncNutritionItem(upElement, localItem);
		}
	}
	/**
	 * Collects local entries that are absent from the server's table and marked added.
	 * Non-supermarkets among them are set to modified and dropped from the list. The remaining
	 * supermarkets are deleted locally only if the user confirms a message showing their count;
	 * otherwise they too are set to modified.
	 */
	public void confirmDeletions(Hashtable remItems) //confirm supermarket removals, other items are reloaded
	{
		Vector remItemData = new Vector();
		
		Enumeration lItems = items.keys();
		while(lItems.hasMoreElements())
		{
			String lItem = (String)lItems.nextElement();
			if(!remItems.containsKey(lItem))
			{
				if( ((ItemData)items.get(lItem)).isAdded())
				{
					remItemData.add(items.get(lItem));
				}
			}
		}
		
		Iterator iter = remItemData.iterator();
		
		while(iter.hasNext())
		{
			ItemData cItem = (ItemData)iter.next();
			
			if(!isSupermarketItem(cItem))
			{
				cItem.setState(ItemData.STATE_MODIFIED);
				// Iterator.remove lets the Vector shrink safely during the loop.
				iter.remove();
			}
			
		}
		
		if(remItemData.size() > 0)
		{
			if(FileUtils.confirm(null, Messages.getString("confirmDeleteSyncSupermarketsMss1") + remItemData.size() + Messages.getString("confirmDeleteSyncSupermarketsMss2")))
			{
				this.removeItems(remItemData);
			}
			else
			{
				for(ItemData cItem : (Vector<ItemData>)remItemData)
				{
					cItem.setState(ItemData.STATE_MODIFIED);
				}
			}
		}	
	}
	public boolean isTemplateItem(ItemData element)
	{
		return this.isSnctemName(element.getName());
	}
	/**
	 * The kind tests look at names alone (a ".snctem" suffix, the exact name "SL.xml", a "SUP"
	 * prefix), and all of them are case-sensitive.
	 */
	public boolean isSnctemName(String elementName)
	{
		return (elementName.endsWith(".snctem"));
	}
	public boolean isShoppingListItem(ItemData element)
	{
		return this.isShoppingListName(element.getName());
	}
	public boolean isShoppingListName(String elementName)
	{
		return elementName.equals("SL.xml");
	}
	public boolean isSupermarketItem(ItemData element)
	{
		return this.isSupermarketName(element.getName());
	}
	public boolean isSupermarketName(String elementName)
	{
		return elementName.startsWith("SUP");
	}
	/**
	 * Backs up and deletes the catalog, then removes its base copy and cache entry; when the
	 * catalog cannot be loaded, nothing happens.
	 */
	public void deleteSupermarket(String targetName)
	{
		ItemCatalog supermarket = this.getSupermarket(targetName);
		if(supermarket != null)
		{
			backupFile(targetName, supermarket.getDataFile())	;
			ItemCatalog.delete(supermarket);
			
			if(this.supermarketFile(targetName).exists())
			{
				try
				{
					this.supermarketFile(targetName).delete();
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
			}
			
			supermarketCache.remove(targetName);
			if(tracing) System.out.println("traceRecordSync -> deleteItems " + targetName + ", supermarket: " + supermarket.getName());
		}
	}
	public String getDisplayName()
	{
		return recordName;
	}
	/**
	 * Returns six slots: [0] the item's XML, [1] a display name, [2] its locale as text, and [3]
	 * to [5] null. A template other than the main one throws, and any Throwable escapes unchecked.
	 * Nutrition data is always reported with locale "en".
	 */
	public String[] getItemFileNames(ItemData upElement)
	{
		try
		{
			String[] data = new String[6];
			
			data[3] = null;
			data[4] = null;
			data[5] = null;
			if(this.isTemplateItem(upElement))
			{
				if(!this.isMainTemplate(upElement.getName()))
				{
					throw new Exception("Error: GetItemData of non default template " + upElement.getName());
				}
				
				data[1] = Messages.getString("mainSupermarketItem");
				
				data[0] = this.getMainTemplate().toXmlString();
				data[2] = this.getMainTemplate().getLocale().toString();
			}
			else if(this.isShoppingListItem(upElement))
			{
				data[1] = Messages.getString("shoppingListTabTitle");
				data[0] = ShoppingListXml.toXmlString(this.currentShoppingList(), ShoppingListXml.buildItemMap(this.currentShoppingList()));
				data[2] =  this.getMainTemplate().getLocale().toString();
			}
			else if(this.isSupermarketItem(upElement))
			{
				data[1] = this.getSupermarket(upElement.getName()).getName();
				data[0] = this.getSupermarket(upElement.getName()).toXml(true);
				data[2] = this.getSupermarket(upElement.getName()).getStore().getLocale().toString();
			}
			else
			{
				NutritionData organ = new NutritionData(upElement.getName(), Locale.ENGLISH);
				data[1] = organ.getDescription();
				data[0] = organ.toXml();
				data[2] = "en";
			}
			
			return data;
		}
		catch(Throwable thrown)
		{
			throw rethrowUnchecked(thrown);
		}
	}
	@Override
	public int getItemCount()
	{
		return items.size();
	}
	@Override
	public Iterator iterateItems()
	{
		return new SuggestionIterator(this);
	}
	
	/**
	 * Flags the food code's entry for upload, or creates it as modified, then saves the table. If
	 * the save fails, an error is shown and sync is stopped for this record.
	 */
	@Override
	public void accept(String foodCode, String name)
	{
		if(tracing) System.out.println("traceRecordSync <- didModifyNutritionData " + foodCode + ", " + name);
		if(items.containsKey(foodCode))
		{
			((ItemData)items.get(foodCode)).markNone();
		}
		else
		{
			items.put(foodCode, new ItemData(foodCode, ItemData.STATE_MODIFIED));
		}
		
		try
		{
			saveToFile();
		}
		catch(IOException e)
		{
			JOptionPane.showMessageDialog(null, Messages.getString("syncIOErrorMss"));
			ShoppingList.getSyncManager().stopSync(this.recordId);
			e.printStackTrace();
		}
	}
	
	/**
	 * Strips the three-letter "SUP" prefix and a four-character suffix, so "SUP12.dat" gives "12".
	 * A name shorter than seven characters throws StringIndexOutOfBoundsException.
	 */
	public String getSupermarketId(String fileName)
	{
		return fileName.substring("SUP".length(), fileName.length() - ".dat".length());
	}
	
	/**
	 * Inverse of getSupermarketId for ".dat" names: "12" becomes "SUP12.dat", the key used in
	 * items and supermarketCache.
	 */
	public String supermarketFileName(String supermarketId)
	{
		return "SUP" + supermarketId + ".dat";
	}
	
	/**
	 * Each element of idsMap is an int pair {old, new}. Articles found for the old item id are
	 * re-pointed to the new id in their cached catalogs, but only where the cached article still
	 * holds the old id. Each catalog touched is collected once, as judged by
	 * SupermarketComparator, backed up at most once per sync, and then saved. For example, the
	 * pair {7, 15} with an article in SUP3 that links item 7 makes it link 15 and saves SUP3.
	 */
	public void updateItemVersions(Vector idsMap) throws IOException
	{
		//supermarkets are kept ordered so that they are saved in a fixed order
		TreeSet newSupermarkets = new TreeSet(new SupermarketComparator(this));
		
		for(int i =0; i < idsMap.size(); i++)
		{
			int[] vector = (int[])idsMap.get(i);
			int oldVersion = (int)vector[0];
			int newVersion = (int) vector[1];
			
			Vector lItems = ItemCatalog.findArticlesOfItem(oldVersion);
			
			Iterator iter = lItems.iterator();
			
			while(iter.hasNext())
			{
				Article cItem = (Article)iter.next();
				
				// cItem.getKey() is taken as a supermarket id and turned into its file name to
				// reach the cached catalog, so the change lands in the object that is saved below.
				ItemCatalog supermarket = this.getSupermarket(this.supermarketFileName(cItem.getKey()));
				Article art = supermarket.findArticleById(cItem.getId());
				if(art.getItemId() == oldVersion) //check if actually is the same
				{
					art.setItemId(newVersion);
					
					newSupermarkets.add(supermarket);
				}
			}
		}
		
		//save all supermarkets with changed ids
		Iterator iter2 = newSupermarkets.iterator();
		
		while(iter2.hasNext())
		{
			ItemCatalog supermarket = (ItemCatalog)iter2.next();
			
			if(!renamedSupermarkets.contains(supermarketFileName(supermarket.getId())))
			{
				this.backupFile(supermarketFileName(supermarket.getId()), supermarket.getDataFile());
				
				renamedSupermarkets.add(supermarketFileName(supermarket.getId()));
			}
			
			supermarket.save();
		}
	}
	
	/**
	 * nutrRenames[0] is the quantity value to find among shopping list items and nutrRenames[1] is
	 * its replacement. The quantity lock is lifted for the write and then restored, so locked
	 * items change too. Any change backs the list up once per sync, marks the handler modified,
	 * and flags the list for upload.
	 */
	public void updateItemNames(String[] nutrRenames)
	{
		ActionHandler shopMan = ShoppingList.getActionHandler();
		Template shoppingList = shopMan.getShoppingList();
		
		boolean modified = false;
		
		// Only the first getChildCount() minus countAdditionalLists() children are visited as
		// categories, and in each category the last getReservedCount() children are skipped.
		for(int i = 0; i < shoppingList.getChildCount() - shoppingList.countAdditionalLists(); i++)
		{
		  CategoryNode category = (CategoryNode)shoppingList.getChildAt(i);

		  for(int j = 0; j< category.getChildCount() - category.getReservedCount(); j++)
		  {
			ShoppingItem2 child = (ShoppingItem2)category.getChildAt(j);
			
			if(child.getQuantityValue().equals(nutrRenames[0]))
			{
				boolean isLocked = child.isQuantityLocked();
				
				child.setQuantityLocked(false);
				
				child.setQuantityValue(nutrRenames[1]);
				
				child.setQuantityLocked(isLocked);
				
				
				modified |= true;
			}
		  }
		}
		
		if(modified)
		{
			
			if(!shoppingListSaved)
			{
				ShoppingList.getActionHandler().autoSave();
				this.backupFile("SL.xml", ItemCollection.getFile());
				this.shoppingListSaved = true; 
			}
			
			
			shopMan.setModified(true);
			
			ItemData tData = (ItemData)items.get("SL.xml");
			if(tData != null)
			{
				tData.markNone();//shopping list must be uploaded again
			}
		}
	}
	
	/**
	 * Applies article id pairs from a supermarket merge to shopping list items whose quantity
	 * value equals targetItemId. Items are indexed by quantity id, so when two items share an id
	 * only the later one stays in the table and is remapped. For example, the pair {5, 9} gives
	 * the item with quantity id 5 the id 9. A change triggers the same backup, modified and upload
	 * steps as updateItemNames.
	 */
	public void updateItemIds(String targetItemId, Vector idMappings) 
	{
		ActionHandler shopMan = ShoppingList.getActionHandler();
		Template shoppingList = shopMan.getShoppingList();
		
		boolean modified = false;
		
		Hashtable aims = new Hashtable();
		
		for(int i = 0; i < shoppingList.getChildCount() - shoppingList.countAdditionalLists(); i++)
		{
		  CategoryNode category = (CategoryNode)shoppingList.getChildAt(i);

		  for(int j = 0; j< category.getChildCount() - category.getReservedCount(); j++)
		  {
			ShoppingItem2 child = (ShoppingItem2)category.getChildAt(j);
			
			if(child.getQuantityValue().equals(targetItemId))
			{
				aims.put(new Integer(child.getQuantityId()), child);
			}
		  }
		}
		
		Iterator iter = idMappings.iterator();
		
		while(iter.hasNext())
		{
			int[] idMapping = (int[])iter.next();
			
			ShoppingItem2 selItem = (ShoppingItem2)aims.get(new Integer(idMapping[0]));
			
			if(selItem != null)
			{
				boolean isLocked = selItem.isQuantityLocked();
				selItem.setQuantityLocked(false);
				
				selItem.setQuantityId(idMapping[1]);
				
				selItem.setQuantityLocked(isLocked);
				modified |= true;
			}
		}
		
		if(modified)
		{
			if(!this.shoppingListSaved)
			{
				ShoppingList.getActionHandler().autoSave();
				this.backupFile("SL.xml", ItemCollection.getFile());
				this.shoppingListSaved = true; 
			}
			
			
			shopMan.setModified(true);
			
			ItemData tData = (ItemData)items.get("SL.xml");
			if(tData != null)
			{
				tData.markNone(); //shopping list must be uploaded again
			}
		}
	}

	
	public void onLoaded()
	{
	}
	/**
	 * Deleting the base copy makes the next syncShoppingList treat a non-empty list as modified.
	 */
	public void onShoppingListReset()
	{
		if(tracing) System.out.println("traceRecordSync <- shoppingListReset, clear shopping list backup");
		
		File sList = this.shoppingListFile();
		
		if(sList.exists())
		{
			sList.delete();
		}
	}
	/**
	 * The base copy is removed in every case. When supermarket sync is "true", an existing entry
	 * is marked deleted, or an unknown supermarket gets an entry in STATE_BOTH, and the table is
	 * saved; a failed save stops this record's sync.
	 */
	public void onSupermarketDeleted(ItemCatalog supermarket)
	{
		if(tracing) System.out.println("traceRecordSync <- supermarketDeleted " + supermarket.getId() + ", name: " + supermarket.getName());
		
		File sFile = this.supermarketFile(this.supermarketFileName(supermarket.getId()));
				
		if(sFile.exists())
		{
			sFile.delete();
		}
		
		if(ShoppingList.getProperty("supermarketSyncEnabled").equals("true"))
		{
			
			String fileName = this.supermarketFileName(supermarket.getId());
			
			if(items.containsKey(fileName))
			{
				((ItemData)items.get(fileName)).markDeleted();
			}
			else
			{
				ItemData itData = new ItemData(supermarketFileName(supermarket.getId()), ItemData.STATE_BOTH);
				items.put(fileName, itData);
			}
			
			try
			{
				saveToFile();
			}
			catch(IOException e)
			{
				JOptionPane.showMessageDialog(null, Messages.getString("syncIOErrorMss"));
				ShoppingList.getSyncManager().stopSync(this.recordId);
				e.printStackTrace();
			}
		}
	}
		
	/**
	 * The cached catalog is dropped first so the next lookup reads the saved file. When
	 * supermarket sync is "true", an existing entry is flagged for upload without saving the
	 * table, while a new supermarket gets a modified entry and the table is saved.
	 */
	public void onSupermarketSaved(ItemCatalog supermarket)
	{
		supermarketCache.remove(this.supermarketFileName(supermarket.getId())); //remove cached copy on save
		
		if(ShoppingList.getProperty("supermarketSyncEnabled").equals("true"))
		{
			
			String fileName = this.supermarketFileName(supermarket.getId());
			
			if(items.containsKey(fileName))
			{
				((ItemData)items.get(fileName)).markNone();
				if(tracing) System.out.println("traceRecordSync <- supermarketSaved " + supermarket.getId() + " of name " + supermarket.getName() + " modified.");
			}
			else
			{
				ItemData itData = new ItemData(supermarketFileName(supermarket.getId()), ItemData.STATE_MODIFIED);
				items.put(fileName, itData);
				if(tracing) System.out.println("traceRecordSync <- supermarketSaved " + supermarket.getId() + " of name " + supermarket.getName() + " created.");	
				try
				{
					saveToFile();
				}
				catch(IOException e)
				{
					JOptionPane.showMessageDialog(null, Messages.getString("syncIOErrorMss"));
					ShoppingList.getSyncManager().stopSync(this.recordId);
					e.printStackTrace();
				}
			}
		}
	}
	
	//rethrows a checked exception without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T
	{
		// T is inferred as RuntimeException at each call site, so the compiler accepts the call
		// without a throws clause. The cast is unchecked at run time, and the original Throwable
		// is thrown as it is.
		throw (T) thrown;
	}
	
}
