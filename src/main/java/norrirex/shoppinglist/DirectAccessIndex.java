package norrirex.shoppinglist;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StringReader;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.Vector;

import javax.swing.JOptionPane;

/**
 * Index of all shopping list recipes available online.
 *
 */
public class DirectAccessIndex extends RecipeIndex
{
	/**
	 * Last online update time.
	 */
	private long lastUpdateTime = -1;
	
	/**
	 * Number appended to the cache directory name.
	 */
	private int retryCount = 0;
	
	/**
	 * Server modification count of the downloaded index.
	 */
	private int modCount = -1;
	
	/**
	 * Language of the downloaded recipe index.
	 */
	private String downloadLanguage;
	
	/**
	 * Constructor for internal use.
	 */
	protected DirectAccessIndex(Template context)
	{
		super(context);
		// the cache lives in <data folder>/DirectAccess/Index<retryCount>, apart from the cookbooks
		folderName = "DirectAccess";
		filePrefix = "Index";
		
		// determine index file name
		initIndexFile();
	}
	/**
	 * Creates recipe index.
	 */
	public static DirectAccessIndex create(Template context)
	{
		// The constructor has set cacheFileName from the download language before loadCache runs.
		DirectAccessIndex index = new DirectAccessIndex(context);
		
		index.loadCache();
			
		return index;
	}
	/**
	 * Reads the index from its cache file. Without a cache file, or with one that cannot be read,
	 * the index starts empty, with no update time, until it is downloaded.
	 */
	protected void loadCache()
	{
		updateFileLocations();
		File cacheFile = new File(recipeFolder, indexFileName);
		if(cacheFile.exists())
		{
			try
			{
				java.io.FileInputStream fileIn = new java.io.FileInputStream(cacheFile);
				try
				{
					ObjectInputStream in = new ObjectInputStream(fileIn);
					in.readUTF(); // format version, written first by saveIndex
					readState(in);
				}
				finally
				{
					fileIn.close();
				}
				setCategoryFilter(categoryFilter);
				return;
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}
		reset();
	}
	/**
	 * Sets up cache file location.
	 */
	protected void updateFileLocations()
	{
		// With retryCount 0, the directory name is cachePrefix followed by "0".
		recipeFolder = new File(Messages.getDataFolderPrefix() + folderName, filePrefix + retryCount);
	}
	/**
	 * Determines index file name, based on the download language.
	 */
	protected void initIndexFile()
	{
		// initialize download language
		downloadLanguage = ShoppingList.getProperty("DADownloadLanguage");
		
		// initialize file name
		indexFileName = "index_" + downloadLanguage + ".dat";
	}
	/**
	 * Downloads recipe index from internet.
	 * No updates, index is fully re-initialized.
	 */
	public void downloadRecipeIndex()
	{
		try
		{
			// check if new messages are available
			HttpPageFetcher urlFetcher = new HttpPageFetcher();
			
			String urlData = "regNum=" + URLEncoder.encode(ShoppingList.getProperty("rNum"), "UTF-8");
			urlData += "&messageLocale=" + Messages.getString("locale");
			urlData += "&editionLetter=" + URLEncoder.encode(Edition.getProductCode(), "UTF-8");
			String response = urlFetcher.post(ServerUrls.getServiceUrl(), 
					"action=" + URLEncoder.encode("getMessage", "UTF-8") + "&" + 
					urlData);
			// Only FAILED and SQL_ERROR stop here. Any other reply, including an unknown one, goes
			// on to the download.
			if("SUCCESSFUL".equals(response))
			{
				urlFetcher.notifyIfNonEmpty();
			}
			else
			{
				if("FAILED".equals(response))
				{
					urlFetcher.notifyIfNonEmpty();
					return;
				}
				if("SQL_ERROR".equals(response))
				{
					JOptionPane.showMessageDialog(null, Messages.getString("SQLErrorWarning"));
					return;
				}
			}
			
			urlData += "&locale=" + downloadLanguage;
			urlData += "&messageLocale=" + Messages.getString("locale");
			urlData += "&editionLetter=" + URLEncoder.encode(Edition.getProductCode(), "UTF-8");
			// The previous list is dropped before the request. If any later step fails, the list
			// stays empty in memory, while the cache file keeps the old index because saveIndex
			// runs only on success.
			allRecipes = new Vector();
			ProgressHttpRequest urlFetcher2 = new ProgressHttpRequest(Messages.getString("downloadingRecipeIndexMss"));
			response = urlFetcher2.post(ServerUrls.getServiceUrl(), 
					"action=" + URLEncoder.encode("downloadRecipeIndex", "UTF-8") + "&" + 
					urlData);
			if("SUCCESSFUL".equals(response))
			{
				// start importer task and show its progress dialog
				RecipeIndexImporter task = new RecipeIndexImporter(this, urlFetcher2.getBody());
				ProgressDialog dialog = new ProgressDialog(
						task, Messages.getString("importProgressTitle"));
				dialog.showAndRun();
				if(task.hasError())
				{
					// an error has occurred during the import,
					// rethrow it so that a failure message is displayed
					Exception err = task.getError();
					// A failure while closing is swallowed, so the import error, not the close
					// error, reaches the outer catch and its failure message.
					try 
					{
						task.close();
					}
					catch(Exception e)
					{}
					throw err;
				}
				
				// fetch results
				Vector recipes = task.getResult().getRecipes();
				Vector unresolved = task.getResult().getUnresolvedIds();
				
				// attach recipes and resolve dependencies
				Enumeration e = recipes.elements();
				while(e.hasMoreElements())
				{
					RemoteRecipe rec = (RemoteRecipe)e.nextElement();
					rec.setIndex(this);
					this.allRecipes.add(rec);
				}
				
				// remove unresolved recipes
				Vector unresolvedRecipes = new Vector();
				Enumeration e2 = unresolved.elements();
				while(e2.hasMoreElements())
				{
					String recId = (String)e2.nextElement();
					RemoteRecipe rec = findRecipe(recId);
					if(rec != null)
					{
						unresolvedRecipes.add(rec);
					}
				}
				if(unresolvedRecipes.size() > 0)
				{
					// Passing false avoids a save and a listener notification for this step; the
					// index is saved once below.
					removeRecipes((RemoteRecipe[]) unresolvedRecipes.toArray(
							new RemoteRecipe[0]), false);
				}

				// save recent modification count in cache
				modCount = task.getResult().getModCount();
				
				// re-initialize local update time
				lastUpdateTime = (new java.util.Date()).getTime();
				
				// process categories
				loadCategories();
				
				// sort recipes
				Collections.sort(this.allRecipes);

				// set category filter and notify listeners
				setCategoryFilter(categoryFilter);
				
				// save
				try
				{
					// The mod count, update time, categories and sorted list are all set above, so
					// they go into this save. Sorting comes before setCategoryFilter, so the
					// cloned "all" list is in sorted order.
					saveIndex();
					JOptionPane.showMessageDialog(null, Messages.getString("recipeIndexDownloadedMss"));
				}
				catch(IOException ex)
				{
					ex.printStackTrace();
					JOptionPane.showMessageDialog(null, saveErrorMessage);
				}
			}
			else if("FAILED".equals(response))
			{
				urlFetcher2.notifyIfNonEmpty();
			}
			else if("SQL_ERROR".equals(response))
			{
				JOptionPane.showMessageDialog(null, Messages.getString("SQLErrorWarning"));
			}
			else if("ACCOUNT_EXPIRED".equals(response))
			{
				urlFetcher2.notifyIfNonEmpty();
			}
			else if("UNREGISTERED".equals(response))
			{
				urlFetcher2.notifyIfNonEmpty();
			}
			else
			{
				JOptionPane.showMessageDialog(null, Messages.getString("DARecipeIndexDownloadFailedWarning"));
			}
			
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
			JOptionPane.showMessageDialog(null, Messages.getString("DARecipeIndexDownloadFailedWarning"));
		}
	}
	/**
	 * Removes all recipes with specified online id.
	 */
	private void removeRecipeById(String id)
	{
		// Walks backwards so that removing an element does not skip the one after it.
		for(int i=allRecipes.size()-1;i>=0;i--)
		{
			RemoteRecipe rem = (RemoteRecipe)allRecipes.get(i);
			if(id.equals(rem.getSublistKey()))
			{
				allRecipes.remove(i);
			}
		}
	}
	/**
	 * Finds recipe by online id.
	 */
	private RemoteRecipe findRecipe(String id)
	{
		// Returns the first match only, or null when no recipe has this id.
		Enumeration e = allRecipes.elements();
		while(e.hasMoreElements())
		{
			RemoteRecipe rem = (RemoteRecipe)e.nextElement();
			if(id.equals(rem.getSublistKey()))
			{
				return rem;
			}
		}
		
		return null;
	}
	/**
	 * Checks for new updates to local index file from online database. 
	 * 
	 * @return the number of recipes downloaded, or -1 on failure.
	 */
	public int updateRecipeIndex()
	{
		try
		{
			// check if new messages are available
			HttpPageFetcher urlFetcher = new HttpPageFetcher();
			String response = urlFetcher.post(ServerUrls.getServiceUrl(), 
					"action=" + URLEncoder.encode("getMessage", "UTF-8") + "&" + 
					"regNum=" + URLEncoder.encode(ShoppingList.getProperty("rNum"), "UTF-8") + "&" +
					"messageLocale=" + Messages.getString("locale") + "&" +
					"editionLetter=" + URLEncoder.encode(Edition.getProductCode(), "UTF-8"));
			if("SUCCESSFUL".equals(response))
			{
				urlFetcher.notifyIfNonEmpty();	
			}
			else if("FAILED".equals(response))
			{
				urlFetcher.notifyIfNonEmpty();
				return -1;
			}
			else if("SQL_ERROR".equals(response))
			{
				JOptionPane.showMessageDialog(null, Messages.getString("SQLErrorWarning"));
				return -1;
			}
			
			// download updates

			ProgressHttpRequest urlFetcher2 = new ProgressHttpRequest(Messages.getString("updatingRecipeIndexMss"));
			String urlData = "regNum=" + URLEncoder.encode(ShoppingList.getProperty("rNum"), "UTF-8");
			// Sends the count kept from the last download or update. It is -1 before any download
			// and after reset.
			urlData += "&modCount=" + String.valueOf(modCount);
			urlData += "&locale=" + downloadLanguage;
			urlData += "&messageLocale=" + Messages.getString("locale");
			urlData += "&editionLetter=" + URLEncoder.encode(Edition.getProductCode(), "UTF-8");
			response = urlFetcher2.post(ServerUrls.getServiceUrl(), 
					"action=" + URLEncoder.encode("updateRecipeIndex", "UTF-8") + "&" + 
					urlData);
			if("SUCCESSFUL".equals(response))
			{
				// read the update data
				BufferedReader l_in = new BufferedReader(new StringReader(urlFetcher2.getBody()));

				// parse the update
				RecipeIndexData settings = new RecipeIndexData(profile, l_in);

				// fetch results
				Vector newRecipes = settings.getRecipes();
				Vector unresolved = settings.getUnresolvedIds();
				
				// Existing recipes are unlocked only when the update brings at least one recipe.
				if(newRecipes.size() > 0)
				{	
					// unlock all existing recipes
					Enumeration e = allRecipes.elements();
					while(e.hasMoreElements())
					{
						RemoteRecipe rec = (RemoteRecipe)e.nextElement();
						rec.setLocked(false);
					}
				}
				
				// merge list
				Enumeration e = newRecipes.elements();
				while(e.hasMoreElements())
				{
					RemoteRecipe rec = (RemoteRecipe)e.nextElement();
					rec.setIndex(this);
					
					// Removes every local copy with this online id, so an updated recipe replaces
					// the old one instead of being added twice.
					removeRecipeById(rec.getSublistKey());
					allRecipes.add(rec);
				}
				
				// remove unresolved recipes
				Vector unresolvedRecipes = new Vector();
				Enumeration e2 = unresolved.elements();
				while(e2.hasMoreElements())
				{
					String recId = (String)e2.nextElement();
					RemoteRecipe rec = findRecipe(recId);
					if(rec != null)
					{
						unresolvedRecipes.add(rec);
					}
				}
				if(unresolvedRecipes.size() > 0)
				{
					removeRecipes((RemoteRecipe[]) unresolvedRecipes.toArray(
							new RemoteRecipe[0]), false);
				}

				// update local modification time
				lastUpdateTime = (new java.util.Date()).getTime();
				
				// save recent modification count in cache
				modCount = settings.getModCount();
				
				// process categories
				loadCategories();
				
				// sort recipes
				Collections.sort(allRecipes);

				// set category filter and notify listeners
				setCategoryFilter(categoryFilter);
				
				// save
				try
				{
					saveIndex();
				}
				catch(IOException ex)
				{
					ex.printStackTrace();
					JOptionPane.showMessageDialog(null, saveErrorMessage);
					return -1;
				}

				// This is 0 when nothing changed. A save failure above returns -1 even though the
				// merge has already taken effect in memory.
				return newRecipes.size();
			}
			else if("FAILED".equals(response))
			{
				urlFetcher2.notifyIfNonEmpty();
			}
			else if("SQL_ERROR".equals(response))
			{
				JOptionPane.showMessageDialog(null, Messages.getString("SQLErrorWarning"));
			}
			else if("ACCOUNT_EXPIRED".equals(response))
			{
				urlFetcher2.notifyIfNonEmpty();
			}
			else if("UNREGISTERED".equals(response))
			{
				urlFetcher2.notifyIfNonEmpty();
			}
			else
			{
				JOptionPane.showMessageDialog(null, Messages.getString("DARecipeIndexUpdateFailedWarning"));
			}
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
			JOptionPane.showMessageDialog(null, Messages.getString("DARecipeIndexUpdateFailedWarning"));
		}
		
		return -1;
	}

	/**
	 * Deletes a specific recipe from the online database.
	 */
	public void deleteRecipe(RemoteRecipe recipe)
	{
		HttpPageFetcher urlFetcher = new HttpPageFetcher();
		try
		{
			String query = "email=" + URLEncoder.encode(ShoppingList.getProperty("DBemail"), "UTF-8");
			query += "&pss=" + URLEncoder.encode(ShoppingList.getProperty("DBpassword"), "UTF-8");
			query += "&recId=" + String.valueOf(recipe.getSublistKey());
			query += "&messageLocale=" + Messages.getString("locale");
			query += "&editionLetter=" + URLEncoder.encode(Edition.getProductCode(), "UTF-8");
			Object responseIn = null;
			String response = urlFetcher.post(ServerUrls.getServiceUrl(), 
					"action=" + URLEncoder.encode("deleteFromDatabase", "UTF-8") + "&" +
					query);

			// process response
			if("INCORRECT".equals(response))
			{
				// INCORRECT triggers the login handling before the warning is shown.
				ShoppingList.clearLoginInfo();
				JOptionPane.showMessageDialog(null, Messages.getString("incorrectLoginInfoWarning"));
				return;
			}
			if("SQL_ERROR".equals(response))
			{
				JOptionPane.showMessageDialog(null, Messages.getString("SQLErrorWarning"));
				return;
			}
			// The index is refreshed after ERROR as well as after SUCCESSFUL. Any other reply is
			// ignored without a message.
			if("ERROR".equals(response))
			{
				// print the error code returned by the server
				System.out.println("Error while deleting direct access recipe, error code: "
						+ urlFetcher.getBody());

				// update to refresh recipe index
				updateRecipeIndex();

				return;
			}
			
			if("SUCCESSFUL".equals(response))
			{
				// update to refresh recipe index
				updateRecipeIndex();
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
			JOptionPane.showMessageDialog(null, Messages.getString("internetConnectionFailedMss"));
		}
	}
	/**
	 * Always -1 for the online index.
	 */
	public int getPendingUpdates()
	{
		return -1;
	}
	/**
	 * Ensures category vector is initialized.
	 */
	protected void ensureCategories()
	{
		if(categories == null)
		{
			categories = new Vector();
		}
	}
	/**
	 * Loads category list.
	 */
	private void loadCategories()
	{
		// fetch categories
		categories = new Vector();
		try 
		{
			HttpPageFetcher urlFetcher = new HttpPageFetcher();
			String response = urlFetcher.post(ServerUrls.getServiceUrl(), 
					"action=" + URLEncoder.encode("getGroupList", "UTF-8") + "&" +
					"locale=" + downloadLanguage + "&" + 
					"messageLocale=" + Messages.getString("locale") + "&" + 
					"editionLetter=" + URLEncoder.encode(Edition.getProductCode(), "UTF-8"));
			// Success is handled below. Every other reply empties the list and still falls through
			// to the fixed entries at the end.
			if("SUCCESSFUL".equals(response))
			{
				// import data and go to next step
			}
			else if("FAILED".equals(response))
			{
				categories = new Vector();
				urlFetcher.notifyIfNonEmpty();
			}
			else if("SQL_ERROR".equals(response))
			{
				categories = new Vector();
				JOptionPane.showMessageDialog(null, Messages.getString("SQLErrorWarning"));
			}
			else
			{
				categories = new Vector();
				JOptionPane.showMessageDialog(null, Messages.getString("errorLoadingCategoryListWarning"));
			}
			if("SUCCESSFUL".equals(response))
			{
				String incomingData = urlFetcher.getBody();

				// parse data
				BufferedReader reader =
					new BufferedReader(new StringReader(incomingData));
				// The reply is a count line, then one "key<TAB>value" line per group. The value is
				// everything after the first tab, so "12\tSoups" gives key "12" and value "Soups".
				// A line without a tab, or fewer lines than the count, throws and ends in the
				// default list of the catch.
				int groupCount = Integer.parseInt(reader.readLine());
				NameValuePair[] groups = 
					new NameValuePair[groupCount];
				for(int i=0; i<groupCount; i++)
				{
					String line = reader.readLine();
					groups[i] = new NameValuePair(
							line.substring(0, 
									line.indexOf("\t")),
							line.substring(
									line.indexOf("\t")+1));
				}
				
				reader.close();
				
				for(int i=0; i<groupCount; i++)
				{
					// The same fetcher is reused for every group, one request per group.
					response = urlFetcher.post(ServerUrls.getServiceUrl(), 
							"action=" + URLEncoder.encode("getCatList", "UTF-8") + "&" +
							"locale=" + downloadLanguage + "&" +
							"groupId=" + URLEncoder.encode(String.valueOf(groups[i].getKey()), "UTF-8") + "&" + 
							"messageLocale=" + Messages.getString("locale") + "&" + 
							"editionLetter=" + URLEncoder.encode(Edition.getProductCode(), "UTF-8"));
					if("SUCCESSFUL".equals(response))
					{
						// import data and go to next step
						incomingData = urlFetcher.getBody();
						// A separator is added before every group except the first. Two groups
						// holding a, b and c give a, b, separator, c.
						reader = new BufferedReader(new StringReader(
								incomingData));
						
						// parse data
						int catCount = Integer.parseInt(reader.readLine());
						
						// add skip line
						if(i != 0)
							categories.add("----------------");
						
						for(int j=0; j<catCount; j++)
						{
							String line = reader.readLine();
							categories.add(new NameValuePair(
									line.substring(0, 
											line.indexOf("\t")),
									line.substring(
											line.indexOf("\t")+1)));
						}

						reader.close();	
					}
					else if("FAILED".equals(response))
					{
						urlFetcher.notifyIfNonEmpty();
						
						// reset categories to empty list
						categories = new Vector();
						
						// A failed category request discards all categories, including those of
						// earlier groups, and leaves only the "all" entry. The return skips the
						// fixed entries added below.
						categories.add(0, "");
						refreshDisplay();
						return;
					}
					else if("SQL_ERROR".equals(response))
					{
						// reset categories to empty list
						categories = new Vector();
						
						categories.add(0, "");
						refreshDisplay();
						JOptionPane.showMessageDialog(null, Messages.getString("SQLErrorWarning"));
						return;
					}
					else
					{
						// reset categories to empty list
						categories = new Vector();
						categories.add(0, "");
						
						JOptionPane.showMessageDialog(null, Messages.getString("errorLoadingCategoryListWarning"));
						refreshDisplay();
						return;
					}
				}
			}
			
			// These are inserted at the front, ahead of the group categories. Index 0 ("") means
			// all, 1 to 3 are the names setCategoryFilter compares against, and 4 is a separator.
			// With groups [a, b] and [c] the list becomes "", new, my, favorites, separator, a, b,
			// separator, c.
			categories.add(0, "");
			categories.add(1, Messages.getString("newRecipesCategoryName"));
			categories.add(2, Messages.getString("myRecipesCategoryName"));
			categories.add(3, Messages.getString("favoriteRecipesCategoryName"));
			categories.add(4, "----------------");
			refreshDisplay();
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
			
			// set up default category list
			categories = new Vector();
			categories.add(0, "");
			categories.add(1, Messages.getString("newRecipesCategoryName"));
			categories.add(2, Messages.getString("myRecipesCategoryName"));
			categories.add(3, Messages.getString("favoriteRecipesCategoryName"));
			refreshDisplay();

			JOptionPane.showMessageDialog(null, Messages.getString("errorLoadingCategoryListWarning"));
		}
	}
    /**
     * Reads the update times, the categories and the recipes from the cache stream.
     */
	public void readState(ObjectInputStream i_in) 
    throws IOException , ClassNotFoundException
	{
		downloadLanguage = i_in.readUTF();
		modCount = i_in.readInt();
		lastUpdateTime = i_in.readLong();
		
        // load category list
        categories = new Vector();
        int groupCount = i_in.readInt();
        for(int i=0; i<groupCount; i++)
        {
            String s = i_in.readUTF();
            // "OBJECT" marks a non-pair entry written by saveIndex. Any other string is the key of
            // a pair, and its value follows.
            if(s.equals("OBJECT"))
                categories.add(i_in.readObject());
            else
                categories.add(new NameValuePair(
                		s, i_in.readUTF()));
        }
        
        // load recipes
        int count = i_in.readInt();
        allRecipes = new Vector();

        for(int i=0; i<count; i++)
        {
        	// This argument order must match what the recipe exporter writes in saveIndex; one
        	// field out of place shifts every later read.
        	RemoteRecipe rec = new RemoteRecipe(profile,
        			FileUtils.parseLocale(i_in.readUTF()),
			        i_in.readUTF(),
			        (String[]) i_in.readObject(),
			        i_in.readUTF(),
			        i_in.readInt(),
			        i_in.readUTF(),
			        (int[]) i_in.readObject(),
			        (double[]) i_in.readObject(),
			        (short[]) i_in.readObject(),
			        i_in.readUTF(), i_in.readUTF(), i_in.readUTF(),
			        i_in.readInt(), i_in.readBoolean(), i_in.readInt(),
			        i_in.readBoolean(), i_in.readInt());

        	rec.setIndex(this);
        	allRecipes.add(rec);
        }
        
        refreshDisplay();
	}
	/**
	 * Deletes all stored recipes.
	 */
	public void reset()
	{
        modCount = -1;

        // initialize update times
        lastUpdateTime = -1;
        
        // initialize category array
        categories = new Vector();

        // initialize recipe container
        allRecipes = new Vector();
        
        // reset filter
        visibleRecipes = new Vector();
        
        // reset sublist
        searchResults = new Vector();
        // A single empty entry selects all recipes in setCategoryFilter.
        categoryFilter = new String[] { "" };
        exitSearchMode();

        refreshDisplay();
        
        // save the empty index
        try
        {
        	// The emptied index is written to the cache and replaces the stored one.
        	saveIndex();
        } 
        catch (IOException e1) 
        {
			e1.printStackTrace();
			JOptionPane.showMessageDialog(null, saveErrorMessage);
		}
	}
	/**
     * Stores create/last modification times and all recipes in index cache. 
     */
    public void saveIndex()
    throws IOException
    {   
    	// prepare the cache file
        File cacheFile = new File(recipeFolder, indexFileName);
        FileUtils.prepareFile(cacheFile);
    	
    	// open file
    	FileOutputStream fileOut = 
            new FileOutputStream(cacheFile);
        try
        {
        ObjectOutputStream o_out =
            new ObjectOutputStream(fileOut);

        // put update times
        o_out.writeUTF("Version 4.0"); // format version
        o_out.writeUTF(downloadLanguage);
        o_out.writeInt(modCount);
        o_out.writeLong(lastUpdateTime);

        // output category list
        if(categories == null)
        {
            o_out.writeInt(0);
        }
        else
        {
            o_out.writeInt(categories.size());
            for(int i=0; i<categories.size(); i++)
            {
                Object obj = categories.get(i);
                if(obj instanceof NameValuePair)
                {
                    o_out.writeUTF(((NameValuePair)obj).getKey());
                    o_out.writeUTF(((NameValuePair)obj).getValue());
                }
                else
                {
                    // Entries that are not a NameValuePair, such as the empty "all" entry and the
                    // separator lines, are written as this marker followed by the serialized
                    // object. readState turns the marker back into a readObject call.
                    o_out.writeUTF("OBJECT");
                    o_out.writeObject(obj);
                }
            }
        }
        
        // output recipes
        o_out.writeInt(allRecipes.size());
        IteratingTask exporter = new RemoteRecipeExporter(this,
        		allRecipes.size(), o_out);
        exporter.run();
        if(exporter.hasError())
        {
        	Exception e = exporter.getError();
        	// Only an IOException is rethrown. Any other exporter error is dropped, and the file
        	// is still flushed and closed and onSaved still runs.
        	if(e instanceof IOException)
        		throw (IOException)e;
        }
		
        // close file
        o_out.flush();
        o_out.close();
        }
        finally
        {
            fileOut.close();
        }
        
        fireIndexSaved(cookbookName);
    }
    
	/**
	 * Removes the given recipes, saving the index if requested.
	 */
	public boolean removeRecipes(
			Recipe[] i_rem,
			boolean i_saveImmediately)
	{
		int notFound = 0;
		for(int i=0; i<i_rem.length; i++)
		{
			Recipe toRemove = i_rem[i];
			if(searching)
			{
				searchResults.remove(toRemove);
			}

			visibleRecipes.remove(toRemove);
			if(!allRecipes.remove(toRemove))
				notFound++;
		}

		// save settings
		if(i_saveImmediately)
		{
			// Listeners are notified only together with the save. With false, neither happens.
			notifyContentsChanged();
			try
			{
				saveIndex();
			} 
			catch (IOException e1) 
			{
				e1.printStackTrace();
				JOptionPane.showMessageDialog(null, saveErrorMessage);
			}
		}
		
		return notFound == 0;
	}
	/**
	 * Removes a recipe and saves the index.
	 */
	public boolean removeRecipe(Recipe i_rec)
	{
		// The position is read before removal, because indexOf returns -1 once the recipe is gone.
		int pos;
		if(searching)
			pos = searchResults.indexOf(i_rec);
		else
			pos = visibleRecipes.indexOf(i_rec);

		if(searching)
		{
			searchResults.remove(i_rec);
		}
		visibleRecipes.remove(i_rec);
		allRecipes.remove(i_rec);

		if(pos != -1)
		{
			fireIntervalRemoved(pos);
		}
		
		try
		{
			saveIndex();
		}
		catch(IOException ex) 
		{
			ex.printStackTrace();
			JOptionPane.showMessageDialog(null, saveErrorMessage);
		}

		return true;
	}
	public int getTotalCount()
	{
		// Like getPendingUpdates, this reports -1 for the online index.
		return -1;
	}
	public void onRecipesLoaded(Vector loadedRecipes, boolean append)
	{}
	public void onSearchChanged(String searchText)
	{}
	public void onPreferenceChanged(String key, String value)
	{}
	/**
	 * Filters the recipes by the given categories and notifies listeners.
	 *
	 */
	public void setCategoryFilter(String[] i_categories)
	{
		// prepare array
		if(i_categories == null)
			i_categories = new String[] { "" };

		// set category array
		categoryFilter = new String[i_categories.length];
		// Element 0 is the main category. "" shows all recipes, the three localized names select
		// the special lists, and anything else filters by category.
		for(int i=0; i<i_categories.length; i++)
		{
			// Entries are trimmed so they compare equal to the trimmed recipe categories below.
			categoryFilter[i] = i_categories[i].trim();
		}
		
		// exit sublist mode
		if(searching)
		{
			exitSearchMode();
		}

		// main category defaults to "all" or filters are empty
		if(categoryFilter.length == 0 || categoryFilter[0].equals(""))
		{
			// reset filtered list recipes
			visibleRecipes = (Vector) allRecipes.clone();
		}
		// main category is "new recipes"
		else if(categoryFilter[0].equals(Messages.getString("newRecipesCategoryName")))
		{
			// fetch recently added recipes
			visibleRecipes.removeAllElements();
			Enumeration e = allRecipes.elements();
			while(e.hasMoreElements())
			{
				RemoteRecipe rec = (RemoteRecipe)e.nextElement();
				
				// Only recipes for which updateQuantities returns true are listed as new.
				if(rec.updateQuantities())
				{
					visibleRecipes.add(rec);
				}
			}
		}
		// main category is "my recipes"
		else if(categoryFilter[0].equals(Messages.getString("myRecipesCategoryName")))
		{
			// populate recipe vector
			visibleRecipes.removeAllElements();

			// prompt for account setup
			if(("true".equals(ShoppingList.getProperty("isRandomDBAccount"))
					|| ShoppingList.getProperty("DBcontId") == null)
					&& JOptionPane.showConfirmDialog(null, 
							Messages.getString("setupPersonalDBAccountQuestion")) == JOptionPane.YES_OPTION)
			{
				new LoginAccountDialog(false, false);
			}

			// fetch user's recipes from web service
			if("false".equals(ShoppingList.getProperty("isRandomDBAccount"))
					&& ShoppingList.getProperty("DBcontId") != null)
			{
				// Reached only when isRandomDBAccount is exactly "false" and DBcontId is set. If
				// isRandomDBAccount is unset and DBcontId is set, neither the prompt nor this
				// fetch runs, and the list stays empty.
				HttpPageFetcher urlFetcher = new HttpPageFetcher();
				Object responseIn = null;
				try
				{
					String query = "email=" + URLEncoder.encode(ShoppingList.getProperty("DBemail"), "UTF-8");
					query += "&pss=" + URLEncoder.encode(ShoppingList.getProperty("DBpassword"), "UTF-8");
					query += "&messageLocale=" + Messages.getString("locale");
					query += "&editionLetter=" + URLEncoder.encode(Edition.getProductCode(), "UTF-8");
					String response = urlFetcher.post(ServerUrls.getServiceUrl(), 
							"action=" + URLEncoder.encode("getMyRecipes", "UTF-8") + "&" + 
							query);

					// process response
					if("SUCCESSFUL".equals(response))
					{
						BufferedReader in = 
							new BufferedReader(new StringReader(urlFetcher.getBody()));
						
						String id;
						id = in.readLine();
						while(id != null)
						{
							// Ids returned by the server that are not in the local index are
							// skipped.
							RemoteRecipe rec = findRecipe(id);
							if(rec != null)
							{
								visibleRecipes.add(rec);
							}
							id = in.readLine();
						}
						
						in.close();
					}
					else if("FAILED".equals(response))
					{
						urlFetcher.notifyIfNonEmpty();
						// These returns skip notifyListeners, so the list cleared above is not
						// announced.
						return;
					}
					else if("INCORRECT".equals(response))
					{
						JOptionPane.showMessageDialog(null, Messages.getString("incorrectLoginInfoWarning"));
						return;
					}
					else if("SQL_ERROR".equals(response))
					{
						JOptionPane.showMessageDialog(null, Messages.getString("SQLErrorWarning"));
						return;
					}
				}
				catch(Exception e)
				{
					// clear filter
					visibleRecipes.removeAllElements();

					e.printStackTrace();
					JOptionPane.showMessageDialog(null, Messages.getString("internetConnectionFailedMss"));
					return;
				}
			}
		}
		// main category is "favorite recipes"
		else if(categoryFilter[0].equals(Messages.getString("favoriteRecipesCategoryName")))
		{
			// populate recipe vector
			visibleRecipes.removeAllElements();

			// prompt for account setup
			if(("true".equals(ShoppingList.getProperty("isRandomDBAccount"))
					|| ShoppingList.getProperty("DBcontId") == null)
					&& JOptionPane.showConfirmDialog(null, 
							Messages.getString("setupPersonalDBAccountQuestion")) == JOptionPane.YES_OPTION)
			{
				new LoginAccountDialog(false, false);
			}

			// fetch user's favorite recipes from web service
			if("false".equals(ShoppingList.getProperty("isRandomDBAccount"))
					&& ShoppingList.getProperty("DBcontId") != null)
			{
				HttpPageFetcher urlFetcher = new HttpPageFetcher();
				Object responseIn = null;
				try
				{
					String query = "email=" + URLEncoder.encode(ShoppingList.getProperty("DBemail"), "UTF-8");
					query += "&pss=" + URLEncoder.encode(ShoppingList.getProperty("DBpassword"), "UTF-8");
					query += "&messageLocale=" + Messages.getString("locale");
					query += "&editionLetter=" + URLEncoder.encode(Edition.getProductCode(), "UTF-8");
					String response = urlFetcher.post(ServerUrls.getServiceUrl(), 
							"action=" + URLEncoder.encode("getMyFavorites", "UTF-8") + "&" + 
							query);

					// process response
					if("SUCCESSFUL".equals(response))
					{
						BufferedReader in = 
							new BufferedReader(new StringReader(urlFetcher.getBody()));
						
						String id;
						id = in.readLine();
						while(id != null)
						{
							// This works the same way as my recipes: unknown ids are skipped, and
							// the error returns skip notifyListeners.
							RemoteRecipe rec = findRecipe(id);
							if(rec != null)
							{
								visibleRecipes.add(rec);
							}
							id = in.readLine();
						}
						
						in.close();
					}
					else if("FAILED".equals(response))
					{
						urlFetcher.notifyIfNonEmpty();
						return;
					}
					else if("INCORRECT".equals(response))
					{
						JOptionPane.showMessageDialog(null, Messages.getString("incorrectLoginInfoWarning"));
						return;
					}
					else if("SQL_ERROR".equals(response))
					{
						JOptionPane.showMessageDialog(null, Messages.getString("SQLErrorWarning"));
						return;
					}
				}
				catch(Exception e)
				{
					// clear filter
					visibleRecipes.removeAllElements();

					e.printStackTrace();
					JOptionPane.showMessageDialog(null, Messages.getString("internetConnectionFailedMss"));
					return;
				}
			}
		}
		// filter from an actual category set by user
		else
		{
			// pick recipes that have the same category
			List filter = Arrays.asList(categoryFilter);
			visibleRecipes.removeAllElements();
			Enumeration e = allRecipes.elements();
			while(e.hasMoreElements())
			{
				RemoteRecipe rec = (RemoteRecipe)e.nextElement();

				// check if categories match using the filter array
				boolean match = true;
				// A recipe matches when every filter entry is among its trimmed categories. "" is
				// added so empty filter entries always match. The filter ["Soup", ""] matches a
				// recipe with categories [" Soup ", "Quick"].
				Vector t = new Vector();
				String[] tempa = rec.updateIngredientIds();
				for(int k=0; k<tempa.length; k++)
					t.add(tempa[k].trim());
				// empty filter entries always match
				t.add("");
				
				// recipes need to match all the filters
				// sent in the current filter
				if(t.containsAll(filter))
					visibleRecipes.add(rec);
			}
		}

		// notify listeners
		notifyContentsChanged();
	}
	public int getModCount()
	{
		return modCount;
	}
	public long getLastUpdateTime()
	{
		return lastUpdateTime;
	}
	/**
	 * The online index is the same for every shopping list: another list only becomes the store
	 * of its recipes (the cookbook index would read the list's own recipe folder instead).
	 */
	public void setProfile(Template template)
	{
		profile = template;
		for(int i=0; i<allRecipes.size(); i++)
			((Recipe) allRecipes.get(i)).setStore(template);
	}
	/**
	 * The categories of the category box: "" (all), the special lists, then the server's groups.
	 */
	public Vector getCategoryList()
	{
		return categories;
	}
	/**
	 * Listeners told each time the index shows its data again, after its categories were loaded
	 * (the Direct Access panel's category box follows them).
	 */
	private Vector changeListeners;
	public void addChangeListener(javax.swing.event.ChangeListener listener)
	{
		// Made here, as the base constructor may refresh the display before the fields are set.
		if(changeListeners == null)
			changeListeners = new Vector();
		changeListeners.add(listener);
	}
	/**
	 * The recipe list shows the index again; the change listeners follow.
	 */
	protected void refreshDisplay()
	{
		notifyContentsChanged();
		if(changeListeners == null)
			return;
		javax.swing.event.ChangeEvent event = new javax.swing.event.ChangeEvent(this);
		for(int i=0; i<changeListeners.size(); i++)
			((javax.swing.event.ChangeListener) changeListeners.get(i)).stateChanged(event);
	}
}
