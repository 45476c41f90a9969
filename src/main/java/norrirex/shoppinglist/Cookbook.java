package norrirex.shoppinglist;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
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
import java.util.Locale;
import java.util.TreeSet;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import javax.swing.JOptionPane;

import norrirex.shoppinglist.index.CookbookIndexManager;

public class Cookbook extends RecipeIndex {
	private Vector refreshListeners = new Vector();
	private Vector updateListeners = new Vector();

	protected ZipFile zipFile = null;

	protected boolean readOnly = false;
	protected boolean hasCookbook=false;
	protected boolean isAlias=false;
	protected Category currentSection=null;
	public static final String cookbooksPath = Messages.getDataFolderPrefix()+"Cookbooks";
	public static final File cookbooksDir = new File(cookbooksPath);

	protected int maxId=100000;

	protected int mode = 0;
	
	protected CookbookData settings;
	
	protected Vector listeners = new Vector();

	boolean recovering = false;
	
	static public String []syncLock = new String[0];

	protected Cookbook(Template ac) {
		super(ac);
		settings = new CookbookData(this);
	}

	public static Cookbook openCookbook(Template ac, String name) throws java.io.IOException, ClassNotFoundException, AliasException {
		Cookbook cb = new NotifyingCookbook(ac);
		if (name==null || "".equals(name)) {
			cb.resetToDefault();
		} else {
			cb.loadCookbook(name);
		}
		return cb;
	}
	public static Cookbook createCookbook(Template ac) {
		Cookbook cb = new NotifyingCookbook(ac);
		cb.openIndex();
		return cb;
	}

	/**
	 * Adds a listener to be notified whenever the cookbook is opened or closed.
	 * @param listener
	 */
	public void addListener(Refreshable3 listener) {
		listeners.add(listener);
	}
	
	/**
	 * Notifies all listeners that the cookbook has changed.
	 *
	 */
	protected void notifyListeners() {
		Enumeration enu = listeners.elements();
		while (enu.hasMoreElements()) {
			Refreshable3 listener = (Refreshable3)enu.nextElement();
			listener.refresh();
		}
	}

	/**
	 * Points the data directory at the folder of the currently loaded
	 * cookbook, or leaves it to the superclass if no cookbook is loaded.
	 *
	 */
	protected void updateFileLocations() {
		if (hasCookbook) {
			if (readOnly) {
				recipeFolder = new File(cookbooksDir, cookbookName+".snccus");
			}  else {
				recipeFolder = new File(cookbooksDir, cookbookName);
			}
			
		}	else {
			super.updateFileLocations();
		}
	}
	
	/**
	 * Encrypts the current cookbook with the given password and export count. 
	 * Replaces the current cookbook file with the new locked one.
	 * 
	 * @param exportCount
	 * @param password
	 */
	public void lockCookbook(int exportCount, int password) {
		try {
			settings.setExportCount(exportCount);
			settings.setPassword(password);
			File locked = new File(cookbooksDir, cookbookName+".scb");
			if (locked.exists()) {
				Exception e = new Exception("Lock failed because locked cookbook of same name ("+cookbookName+".scb) already exists");
				e.printStackTrace();
				throw e;
			}
			fireIndexReset(cookbookName);
			try {
			writeArchive(password, locked, exportCount, password, true, true);
			ZipFile fileF = new ZipFile(locked);
			try {
			// reads every recipe entry back to check the new archive
			Enumeration enu = allRecipes.elements();
			while (enu.hasMoreElements()) {
				Recipe recipe = (Recipe)enu.nextElement();
				InputStream in = fileF.getInputStream(fileF.getEntry(recipe.getFile().getName()));
				in.close();
			}
			} finally {
				fileF.close();
			}
			} catch (Exception e) {
				if (locked.exists()) {
					locked.delete();
				}
				throw e;
			}

			File unlocked = new File(cookbooksDir, cookbookName);

			ZipFile zf = new ZipFile(locked);

			ZipEntryDeleter deleteTask = new ZipEntryDeleter(this, zf.entries(), zf.size(), unlocked);
			new ProgressDialog(deleteTask, Messages.getString("removeUnlockedMss")).showAndRun();
			zf.close();
			if (!unlocked.delete()) {
				int i = 1;
				File temp = new File(cookbooksDir, "cbktemp"+String.valueOf(i)+".tmp");
				while (temp.exists()) {
					i++;
					temp = new File(cookbooksDir, "cbktemp"+String.valueOf(i)+".tmp");
				}
				unlocked.renameTo(temp);
			}
			loadCookbook(cookbookName);
			notifyListeners();
		} catch (Throwable t) {
			throw sneakyThrow(t);
		}
	}




	/* helper methods */

	/**
	 * Removes the currently loaded cookbook (folder, locked archive or alias)
	 * from the file system and returns whether this succeeded.
	 *
	 */
	public boolean deleteCookbook() {
		try {
			fireIndexClosed(cookbookName);
		} catch (ListException e1) {
			return false;
		}
		boolean success = false;
		if (hasCookbook) {
			if (isAlias) {
				File aliasF = new File(cookbooksDir, cookbookName+".scl");
				resetToDefault();
				if (aliasF.exists()) {
					success = aliasF.delete();
				} else {
					success = false;
				}
			} else if (readOnly) {
				File locked = new File(cookbooksDir, cookbookName+".scb");
				resetToDefault();
				if (locked.exists()) {
					success = locked.delete();
				} else {
					success = false;
				}
			} else {
				File unlocked = new File(cookbooksDir, cookbookName);
				resetToDefault();
				if (unlocked.exists()) {
					
					ShoppingList.pauseIndexing();
					synchronized (CookbookIndexManager.indexLock) {
						File[] files = unlocked.listFiles();
						DeletableFileList list = new DeletableFileList(this, files);
						new ProgressDialog(list, Messages.getString("removeUnlockedMss")).showAndRun();
						success = unlocked.delete();
					}
					if (!success) {
						System.out.println("Delete cookbook failed.");
						String[] remain = unlocked.list();
						for (int i=0;i<remain.length;i++) {
							System.out.println("Remaining files: "+remain[i]);
						}
					}
				} else {
					success = false;	
				}
			}
		} else {
			success = false;
		}
		if (success) { 
			notifyListeners();
			return true;
		}
		return false;
	}


	/**
	 * Writes the cookbook to the given archive using the current export
	 * count and password.
	 * 
	 * @param destination
	 */
	public boolean saveTo(int newExportCount, File destination, boolean includeIndex, boolean resetHTMLImages) {
		return writeArchive(newExportCount, destination, settings.getExportCount(), settings.getPassword(), includeIndex, resetHTMLImages);
	}

	/**
	 * 
	 * @param newExportCount
	 * @param destination
	 * @param oldIndex
	 * @param password
	 * @param includeIndex
	 */
	public boolean writeArchive(int newExportCount, File destination, int oldIndex, int password, boolean includeIndex, boolean resetHTMLImages) {
		ZipOutputStream out = null;
		try {
			if (hasCookbook && newExportCount!=settings.getPassword()) return false;
			FileUtils.prepareFile(destination);
			out = new ZipOutputStream(new FileOutputStream(destination));
			if (hasCookbook) {
				out.putNextEntry(new ZipEntry("cookbook.dat"));
				int oldExCount = settings.getExportCount();
				settings.setPassword(password);
				settings.setExportCount(oldIndex);
				writeData(out);
				settings.setPassword(newExportCount);
				settings.setExportCount(oldExCount);
				out.closeEntry();
				
			}

			out.putNextEntry(new ZipEntry(indexFileName));
			writeIndex(out, false);
			out.closeEntry();

			File indexFile = new File(recipeFolder, "fullTextIndex.dat");
			File idFile = new File(recipeFolder, "filenames.dat");


			if (includeIndex && indexFile.exists() && idFile.exists()) {
				synchronized (CookbookIndexManager.indexLock) {
					if (indexFile.exists() && idFile.exists()) {

						out.putNextEntry(new ZipEntry("fullTextIndex.dat"));
						FileUtils.copyToStream(indexFile, out);
						out.closeEntry();

						out.putNextEntry(new ZipEntry("filenames.dat"));
						FileUtils.copyToStream(idFile, out);
						out.closeEntry();
					}
				}
			}
			Task zipTask = new ZipExportTask(this, allRecipes.elements(), allRecipes.size(), out, resetHTMLImages);
			ProgressDialog zipDialog = new ProgressDialog(zipTask,Messages.getString("lockCookbookMss"));
			zipDialog.showAndRun();
			if (zipTask.hasError()) {
				throw zipTask.getError();
			}
			out.finish();
			out.close();
			return true;
		} catch (Throwable t) {
			if (out!=null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			throw sneakyThrow(t);
		}
	}

	/**
	 * Accepts the given password and tries to convert the currently
	 * loaded locked cookbook into an unlocked cookbook. The alias or the
	 * old locked cookbook is deleted afterwards.
	 * 
	 * @param password
	 */
	public boolean unlockCookbook(int password) {
		try {
			if (settings.getPassword()!=password) {
				return false;
			}
			settings.setPassword(-1);
			settings.setExportCount(-1);
			File unlocked = new File(cookbooksDir, cookbookName);

			fireIndexOpened(cookbookName);
			if (unlocked.exists()) {
				Exception e = new Exception("Unlock failed because an unlocked cookbook of same name ("+cookbookName+") already exists");
				e.printStackTrace();
				throw e;
			}
			File indexFile = new File(recipeFolder, "fullTextIndex.dat");
			File idFile = new File(recipeFolder, "filenames.dat");
			try {
				unlocked.mkdirs();
				FileUtils.initDirectory(unlocked);

				File settingsFile = new File(unlocked, "cookbook.dat");
				FileUtils.prepareFile(settingsFile);
				FileOutputStream settingsOut = new FileOutputStream(settingsFile);
				writeData(settingsOut);
				settingsOut.close();


				File recipesFile = new File(unlocked, indexFileName);
				FileUtils.prepareFile(recipesFile);
				FileOutputStream recipesOut = new FileOutputStream(recipesFile);
				this.writeIndex(recipesOut, true);
				recipesOut.close();



				Task unlockTask = new UnlockTask(this, allRecipes.elements(), allRecipes.size(), unlocked);
				new ProgressDialog(unlockTask, Messages.getString("unlockCookbookMss")).showAndRun();
				if (unlockTask.hasError()) {
					throw unlockTask.getError();
				}
				if (indexFile.exists()) {
					System.out.println("Unlock: copying file "+indexFile+" to "+new File(unlocked, "fullTextIndex.dat"));
					FileUtils.copyFile(indexFile, new File(unlocked, "fullTextIndex.dat"));
				}
				if (idFile.exists()) {
					System.out.println("Unlock: copying file "+idFile+" to "+new File(unlocked, "filenames.dat"));
					FileUtils.copyFile(idFile, new File(unlocked, "filenames.dat"));
				}
			} catch (Exception e) {
				if (unlocked.exists()) {
					File[] delFiles = unlocked.listFiles();
					for (int i=0; i<delFiles.length; i++) {
						delFiles[i].delete();
					}
					unlocked.delete();
				}
				throw e;
			}

			File aliasFile = new File(cookbooksDir, cookbookName+".scl");
			if (!aliasFile.exists()) {
				aliasFile = new File(cookbooksDir, cookbookName+".scb");
			}

			if (zipFile!=null) {
				zipFile.close();
				zipFile = null;
			}

			aliasFile.delete();

			if (indexFile.exists()) {
				indexFile.delete();
			}
			if (idFile.exists()) {
				idFile.delete();
			}
			if (recipeFolder.exists()) {
				recipeFolder.delete();
			}
			
			loadCookbook(cookbookName);
			notifyListeners();
			return true;
		} catch (Throwable t) {
			throw sneakyThrow(t);
		}
	}

	/**
	 * Creates a filename for a cookbook by extracting characters from the
	 * cookbook title. If the filename already exists, this method appends 
	 * numbers to the filename until it is unique.
	 * 
	 * @param filename
	 * @return
	 */
	public static String makeUniqueName(String filename) {
		StringBuffer nameBuffer = new StringBuffer();
		for (int i=0; nameBuffer.length()<15 && i<filename.length(); i++) {
			char c = filename.charAt(i);
			if ((c>='A'&&c<='Z')||(c>='a'&&c<='z')||(c>='0'&&c<='9')||c==' '||c=='-'||c=='_'||c=='\'') {
				nameBuffer.append(c);
			}
		}
		String name = nameBuffer.toString().trim();
		if (name.equals("")) {
			name="cookbook";
		}
		String basename = name;
		int count=0;
		boolean exists=true;
		while (exists) {
			exists=false;
			File file = new File(cookbooksDir, name+".scb");
			if (file.exists()) {
				exists=true;
			}
			file = new File(cookbooksDir, name);
			if (file.exists()) {
				exists=true;
			}
			file = new File(cookbooksDir, name+".scl");
			if (file.exists()) {
				exists=true;
			}
			if (exists) {
				count++;
				name = basename+String.valueOf(count);
			}
		}
		return name;
	}

	/**
	 * Sets the cookbook's internal and filesystem name to the given
	 * name. If this name is already taken, a sequential string is appended
	 * to it until a unique one is found.
	 *
	 */
	public void renameCookbook(String name) throws java.io.IOException, ListException {
		if (!readOnly) {
			fireIndexFlushed(cookbookName);
			settings.setTitle(name);
			saveCookbookData();
		} else {
			return;
		}
		boolean success = false;
		String newName=null;
		synchronized (syncLock) {
			newName = makeUniqueName(name);
			File newFile = new File(cookbooksDir, newName);
			success = new File(cookbooksDir, cookbookName).renameTo(newFile);
		}
			if (success) {
			cookbookName = newName;
			updateFileLocations();
			// the recipes are read again, so that their files are those of the renamed folder
			reload();
		}
	}




	/**
	 * Gets the number of recipes in the cookbook
	 * 
	 * @return
	 */
	public int getRecipeCount() {
		return allRecipes.size();
	}

	/**
	 * Creates a folder with the given name in the cookbooks directory.
	 * 
	 * @param name
	 */
	public static void makeFolder(String name) {
		File folder = new File(cookbooksDir, name);
		folder.mkdirs();
		FileUtils.initDirectory(folder);
	}

	/**
	 * Creates a new, unlocked, empty cookbook with the given name.
	 * If a cookbook with the same name already exists, this method
	 * appends sequential numbers to it.
	 * 
	 * @param name
	 * @return
	 */
	public String newCookbook(String name) throws java.io.IOException, ClassNotFoundException, AliasException {
		String newName=null;
		File newFile=null;
		boolean success=false;
		synchronized (syncLock) {
			fireIndexRenamed(cookbookName);
			newName = makeUniqueName(name);
			newFile = new File(cookbooksDir, newName);
			success = newFile.mkdirs();
			FileUtils.initDirectory(newFile);
		}
		if (success) {
			try {
				loadCookbook(newName);
				settings.setTitle(name);
				saveCookbookData();
			} catch (Exception e) {
				if (newFile.exists()) {
					newFile.delete();
				}
				throw e;
			}
			notifyListeners();
			return newName;
		} else {
			throw new IOException("The folder could not be created");
		}
	}

	/**
	 * Creates an alias file referring to the given cookbook file, or returns
	 * the name of an existing alias that already refers to it.
	 * 
	 * @param referedCookbook
	 * @return
	 */
	public String createAlias(File referedCookbook) 
	throws java.io.IOException, ClassNotFoundException {
		File [] aliasFiles = cookbooksDir.listFiles(new CookbookFileFilter(this));
		File targetCookbook = referedCookbook;
		for (int i=0; i<aliasFiles.length; i++) {
			File trgt = (readAliasTarget(aliasFiles[i]));
			if (trgt.equals(targetCookbook)) {
				String result = aliasFiles[i].getName();
				return result.substring(0, result.length()-".scl".length());
			}

		}
		String name2 = referedCookbook.getName();
		String aliasName = name2.substring(0, name2.length()-".scb".length());
		String newName=null;
		synchronized (syncLock) {
			newName = makeUniqueName(aliasName);
			File newFile = new File(cookbooksDir, newName+".scl");
			FileUtils.prepareFile(newFile);
			ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(newFile));
			out.writeObject(referedCookbook);
			out.flush();
			out.close();
		}
		return newName;
	}
	
	/**
	 * @return Returns the hasCookbook.
	 */
	public boolean isCookbookOpen() {
		return hasCookbook;
	}
	/**
	 * @return Returns the readOnly.
	 */
	public boolean isReadOnly() {
		return readOnly;
	}
	public String getName2() {
		if (cookbookName==null) return "";
		return cookbookName;
	}
	public String getPath() {
		if (hasCookbook) {
			final String cbkPath = cookbooksPath+File.separator;
			if (isAlias) {
				return cbkPath+cookbookName+".scl";
			} else if (readOnly) {
				return cbkPath+cookbookName+".scb";
			} else {
				return cbkPath+cookbookName;
			}
		} else {
			return null;
		}
	}

	protected static File readAliasTarget(File aliasFile) throws java.io.IOException, ClassNotFoundException {
		ObjectInputStream in = null;
		try {
		  in = new ObjectInputStream(new FileInputStream(aliasFile));
		  File acObject = (File)in.readObject();
		  in.close();
		  return acObject;
		} catch (java.io.IOException e) {
			if (in!=null) {
				in.close();
			}
			throw e;
		} catch (ClassNotFoundException e) {
			if (in!=null) {
				in.close();
			}
			throw e;
		}
	}

	/**
	 * Converts a string representing the internal cookbook name to the
	 * File object associated with the cookbook.
	 * 
	 * @param cookbookName
	 * @return
	 * @throws IOException
	 */
	public static File resolveFile(String cookbookName) throws java.io.IOException, ClassNotFoundException {
		if (cookbookName==null || cookbookName.equals("")) {
			return defaultFirstRecipeFile();
		} else {
			if ((new File(cookbooksDir, cookbookName+".scl")).exists()) {
				return readAliasTarget(new File(cookbooksDir, cookbookName+".scl"));
			} else if ((new File(cookbooksDir, cookbookName+".scb")).exists()) {
				return new File(cookbooksDir, cookbookName+".scb");
			} else {
				File unlocked = new File(cookbooksDir, cookbookName);
				if (unlocked.exists()) {
					return unlocked;
				} else {
					throw new FileNotFoundException("Cookbook "+cookbookName+" not found");
				}
			}			
		}
	}
	
	public static File resolveCustomFile(String cookbookName) throws FileNotFoundException{
		if (cookbookName==null || cookbookName.equals("")) {
			return defaultFirstRecipeFile();
		} else {
			if ((new File(cookbooksDir, cookbookName+".scl")).exists() || (new File(cookbooksDir, cookbookName+".scb")).exists()) {
				return new File(cookbooksDir, cookbookName+".snccus");
			} else {
				File unlocked = new File(cookbooksDir, cookbookName);
				if (unlocked.exists()) {
					return unlocked;
				} else {
					throw new FileNotFoundException("Cookbook "+cookbookName+" not found");
				}
			}			
		}
		
	}

	public static int readIndexCount(String cbkName) throws java.io.IOException, ClassNotFoundException {
		InputStream ois = null;
		ZipFile zf = null;
		try {
			File f = resolveFile(cbkName);
			if (f.isDirectory()) {
				ois = new FileInputStream(new File(f, "index.dat"));
			} else {
				zf = new ZipFile(f);
				ois = zf.getInputStream(zf.getEntry("index.dat"));
			}
			return readRecipeCount(ois);
		} finally {
			if (ois!=null) {
				ois.close();
			}
			if (zf!=null) {
				zf.close();
			}
		}
	}

	public static Hashtable readIndexTable(String cbkName) throws java.io.IOException, ClassNotFoundException {
		InputStream ois = null;
		ZipFile zf = null;
		try {
			File f = resolveFile(cbkName);
			if (f.isDirectory()) {
				ois = new FileInputStream(new File(f, "index.dat"));
			} else {
				zf = new ZipFile(f);
				ois = zf.getInputStream(zf.getEntry("index.dat"));
			}
			return readItemIndex(ois);
		} finally {
			if (ois!=null) {
				ois.close();
			}
			if (zf!=null) {
				zf.close();
			}
		}
	}

	public static TreeSet readIndexSet(String cbkName) throws java.io.IOException, ClassNotFoundException {
		InputStream ois = null;
		ZipFile zf = null;
		try {
			File f = resolveFile(cbkName);
			if (f.isDirectory()) {
				ois = new FileInputStream(new File(f, "index.dat"));
			} else {
				zf = new ZipFile(f);
				ois = zf.getInputStream(zf.getEntry("index.dat"));
			}
			return readCategories(ois);
		} finally {
			if (ois!=null) {
				ois.close();
			}
			if (zf!=null) {
				zf.close();
			}
		}
	}

	public void close2() {
		if(settings!= null)
		settings.flushImage();
		if (zipFile!=null) {
			try {
				zipFile.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			zipFile = null;
		}
	}
	public static boolean cookbookExists(String cbkName) {
		if (cbkName == null || cbkName.equals("")) {
			return false;
		}
		File f = new File(cookbooksDir, cbkName+".scb");
		if ((new File(cookbooksDir, cbkName+".scl")).exists()) {
			return true;
		} else if (f.exists()) {
			return true;
		}
		return false;
	}

	public static boolean isAvailable(String cbkName) throws java.io.IOException, ClassNotFoundException {
		if (cbkName == null || cbkName.equals("")) {
			return true;
		}
		File f = new File(cookbooksDir, cbkName+".scb");
		File unlocked = new File(cookbooksDir, cbkName);
		File aliasF = new File(cookbooksDir, cbkName+".scl");
		if (aliasF.exists()) {
			File targetF = readAliasTarget(aliasF);
			if (targetF.exists()) {
				f = targetF;
			} else {
				aliasF.delete();
				return false;
			}
		}
		if (f.exists()) {
			return true;
		} else if (unlocked.exists()) {
			return true;
		}
		return false;
	}

	/**
	 * Determines the type of cookbook represented by the cbkName.
	 * 
	 * @param cbkName
	 * @return A value of 0 represents the default cookbook, 
	 * 1 represents an unlocked cookbook, 2 represents a locked cookbook,
	 * 3 represents an alias a locked cookbook.
	 * @throws FileNotFoundException
	 */
	public static int getCookbookType(String cbkName) throws FileNotFoundException {
		if (cbkName.equals("")) {return 0;}
		if (new File(cookbooksDir, cbkName+".scl").exists()) {
			return 3;
		} 
		if (new File(cookbooksDir, cbkName+".scb").exists()) {
			return 2;
		} 
		if (new File(cookbooksDir, cbkName).exists()) {
			return 1;
		} 
		throw new FileNotFoundException("Cookbook "+cbkName+" not found");
	}




	/* methods for changing state */

	/**
	 * Opens an existing cookbook. If this fails, the previously loaded
	 * cookbook (or the default one) is loaded again.
	 *
	 */
	public void loadCookbook(String name) throws IOException, ClassNotFoundException, AliasException {
		
		String oldCookbook = cookbookName;
			
		File locked = new File(cookbooksDir, name+".scb");
		File unlocked = new File(cookbooksDir, name);
		File aliasF = new File(cookbooksDir, name+".scl");
		if (aliasF.exists()) {
			File targetF = readAliasTarget(aliasF);
			if (targetF.exists()) {
				locked = targetF;
			} else {
				aliasF.delete();
				throw new AliasException(targetF.toString());
			}
		}
		try {
			if (locked.exists()) {
				if (aliasF.exists()) {
					isAlias = true;
				} else {
					isAlias = false;
				}
				hasCookbook=true;
				cookbookName = name;
				readOnly=true;
				folderName = locked.getAbsolutePath();
				if (zipFile!=null) {
					zipFile.close();
				}
				zipFile = new ZipFile(locked);
				updateFileLocations();
				readCookbookData();
			} else if (unlocked.exists()) {
				isAlias=false;
				hasCookbook=true;
				cookbookName = name;
				readOnly=false;
				folderName = "Cookbook"+File.separator+name;
				if (zipFile!=null) {
					zipFile.close();
					zipFile = null;
				}
				updateFileLocations();
				try {
					readCookbookData();
				} catch (IOException e1) {
					rebuildIndex();
				}
			} else {
			
			throw new FileNotFoundException("Cookbook "+name
					+" not found");
			}
			updateMaxId();
			notifyContentsChanged();
			notifyListeners();
			recovering=false;
		} catch (Exception e) {
			// an alias whose archive does not open goes, as one whose archive is gone
			if (aliasF.exists()) {
				aliasF.delete();
			}
			if (!recovering) {
				recovering=true;
				try {
					if (oldCookbook != null) {
						loadCookbook(oldCookbook);
					} else {
						resetToDefault();
					}
				} catch (Exception e2) {
					// If this fails, throw the originating exception
				}
				throw e;
			} else {
				resetToDefault();
			}
		}
	}

	public void resetToDefault() {
		isAlias = false;
		hasCookbook = false;
		cookbookName = null;
		settings.setTitle(Messages.getString("defaultCookbookItem"));
		readOnly = false;
		folderName = "Recipes";
		updateFileLocations();

		if (zipFile!=null) {
			try {
				zipFile.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			zipFile = null;
		}
		
		try {
			readCookbookData();
		} catch (Exception e) {
			e.printStackTrace();
			rebuildIndex();
		}
		updateMaxId();
		notifyContentsChanged();
		notifyListeners();
		recovering=false;
	}
	
	/**
	 * Rereads the cookbook settings from disk.
	 *
	 */
	public void reload() {
		try {
			readCookbookData();
		} catch (Exception e) {
			e.printStackTrace();
			rebuildIndex();
		}
		updateMaxId();
		notifyContentsChanged();
		notifyListeners();
		recovering = false;
	}



	/**
	 * Resets the settings of the currently loaded cookbook and rereads the
	 * recipe files from disk.
	 *
	 */
	public void rebuildIndex() {
		setMode(0);
		if (!readOnly) {
			super.rebuildIndex();
		} else {
			allRecipes = new Vector();
			categoryFilter = new String[] {""};
			visibleRecipes = (Vector)allRecipes.clone();
			rebuildCategories();
		}
		try {
			readCookbookDataFile();
			syncSections();
			if (isSectionMode()) {
				selectNextSection();
			}
		} catch (Exception e) {

		}
	}



	/**
	 * Updates the value that represents the largest identifier used for any
	 * recipe in the cookbook.
	 *
	 */
	public void updateMaxId() {
		if (hasCookbook) {
			maxId = 100000;
			Enumeration enu = allRecipes.elements();
			while (enu.hasMoreElements()) {
				Recipe r = (Recipe)enu.nextElement();
				File file = r.getFile();
				String fname = file.getName();
				int filenum = 0;
				try {
					String sub = fname.substring(filePrefix.length(), fname.length()-fileExtension.length());
					filenum  = Integer.parseInt(sub);
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
				if (filenum>maxId) {
					maxId = filenum;
				}
			}
		} else {
			maxId = Integer.parseInt(ShoppingList.getProperty("maxRecipeId"));
		}
	}


	/**
	 * Gets the next unused number to be used as an id for a recipe.
	 * 
	 * @return
	 */
	public synchronized int nextRecipeId() {
		if (hasCookbook) {
			maxId++;
			if (isReadOnly() && zipFile!=null) {
				while ( zipFile.getEntry(filePrefix+String.valueOf(maxId)+fileExtension)!=null) {
					maxId++;
				}
			} else {
				while ( (new File(recipeFolder,filePrefix+String.valueOf(maxId)+fileExtension)).exists()) {
					maxId++;
				}
			}
			if (!ShoppingList.isRegistered()) {
				if (allRecipes.size() >= maxUnregisteredRecipes) {
					throw sneakyThrow(new QuotaExceededException());
				}
			}
			return maxId;
		} else {
			maxId = super.nextRecipeId();
			return maxId;
		}
	}

	/**
	 * Gets the current maximum recipe identifier.
	 * 
	 * @return
	 */
	public int getMaxId() {
		return maxId;
	}


	/* specialised I/O methods */

	/**
	 * Loads the state of the cookbook from the disk.
	 *
	 */
	public void readCookbookData() throws java.io.IOException, ClassNotFoundException {
		setMode(0);
		if (readOnly) {
			InputStream i = null;
			try {
			 i  = zipFile.getInputStream(zipFile.getEntry(indexFileName));
			 loadIndexStream(i);
			 i.close();
			} catch (java.io.IOException e) {
				if (i!=null) { i.close(); }
				throw e;
			} catch (ClassNotFoundException e2) {
				if (i!=null) { i.close(); }
				throw e2;
			}
		} else {
			super.readCookbookData();
		}
		
		readCookbookDataFile();
	}

	public void readRecipesV3(ObjectInputStream ois) throws IOException, ClassNotFoundException {
		if (readOnly) {
			int count = ois.readInt();
			allRecipes = new Vector();
			for (int i=0; i<count; i++) {
				RecipeEntry r = new RecipeEntry(profile, Locale.ENGLISH, ois.readUTF(), null, zipFile, ois.readUTF(), ois.readUTF(), 0, "", (int[])ois.readObject(), null, null, "", "");
				r.setIndex(this);
				File rfile = new File(recipeFolder,r.getFileName());
				r.setFile(rfile);
				allRecipes.add(r);
			}
		} else {
			super.readRecipesV3(ois);
		}
	}

	public void readRecipesV33(ObjectInputStream ois) throws java.io.IOException, ClassNotFoundException {
		if (readOnly) {
			int count = ois.readInt();
			allRecipes = new Vector();
			for (int i=0; i<count; i++) {
				RecipeEntry r = new RecipeEntry(profile, FileUtils.parseLocale(ois.readUTF()), ois.readUTF(), null, zipFile, ois.readUTF(), ois.readUTF(), 0, "", (int[])ois.readObject(), null, null, "", "");
				r.setIndex(this);
				File rfile = new File(recipeFolder, r.getFileName());
				r.setFile(rfile);
				allRecipes.add(r);
			}
		} else {
			super.readRecipesV33(ois);
		}
	}

	/**
	 * Reads the Java object representation of the cookbook's recipes.
	 */
	public void readRecipesV4(ObjectInputStream ois)  throws java.io.IOException, ClassNotFoundException {
		if (readOnly) {
			int count = ois.readInt();
			allRecipes = new Vector();
			for (int i=0; i<count; i++) {
				RecipeEntry r = new RecipeEntry(profile,FileUtils.parseLocale(ois.readUTF()), ois.readUTF(), null, zipFile, ois.readUTF(), ois.readUTF(),ois.readInt(), ois.readUTF(), (int[])ois.readObject(), (double [])ois.readObject(), (short [])ois.readObject(), ois.readUTF(), ois.readUTF());
				ois.readDouble();
				r.setIndex(this);
				File rfile = new File(recipeFolder, r.getFileName());
				r.setFile(rfile);
				allRecipes.add(r);
				
			}
		} else {
			super.readRecipesV4(ois);
		}
	}

	/**
	 * Adds the given recipe to the cookbook unless the cookbook is locked.
	 * 
	 * @param r
	 */
	public void saveRecipe(Recipe r) {
		if (!readOnly) {
			super.saveRecipe(r);
		}
	}

	protected boolean deleteIndexFile() {
		if (!readOnly) {
			return super.deleteIndexFile(); 
		} else {
			return false;
		}
	}

	/**
	 * Adds the given recipes to the cookbook unless the cookbook is locked.
	 * 
	 * @param r
	 * @param replace
	 * @return
	 */
	public boolean removeRecipes(Recipe []r, boolean replace) {
		if (!readOnly) {
			return super.removeRecipes(r, replace);
		} else {
			return false;
		}
	}


	/**
	 * Removes the given recipe from the cookbook, if it exists, and
	 * updates the sections.
	 * 
	 * @param r
	 */
	public boolean removeRecipe(Recipe r) {
		if (!readOnly) {
			boolean success = super.removeRecipe(r);
			try {
    			syncSections();
			} catch (IOException e) {
				e.printStackTrace();
			}
			if(isSectionMode())
    			selectNextSection();
			return success;
		}
		return false;
	}

	/**
	 * Saves through the superclass, then updates the sections and
	 * redisplays the current section.
	 * 
	 * @throws IOException
	 */
	public void commitChanges() throws IOException {
		super.commitChanges();
		syncSections();
		if(isSectionMode())
			selectNextSection();
	}

	/**
	 * Removes recipes that are no longer in the cookbook from all sections
	 * and then saves the cookbook data.
	 */
	public void syncSections() throws IOException {
		if (isCookbookOpen()) {
			Vector sections = settings.getChapters(); 
			boolean changed = false;
			for (int i=0; i<sections.size(); i++) {
				Category cat = (Category)sections.elementAt(i);
				if (cat.retainAll(allRecipes)) {
					changed = true;
				}
			}
			saveCookbookData();
		}
	}

	/**
	 * Adds a recipe through the superclass and places it at the end of the
	 * list.
	 * 
	 * @throws IOException
	 */
	public int createRecipe() throws IOException {
		return findIndex(-1);
	}

	/**
	 * Adds a recipe through the superclass and places it in the list at
	 * the given index. Returns its index, or -1 if none was added.
	 * 
	 * @throws IOException
	 */
	public int findIndex(int newIndex) throws IOException {
		if (!readOnly) {
			int index = super.createRecipe();
			if (index!=-1) {
				Recipe r = (Recipe)visibleRecipes.elementAt(index);
				int newi = insertRecipes(new Recipe[]{r}, newIndex);
				if (newi==-1) {
					return visibleRecipes.indexOf(r);
				} else {
					return newi;
				}
			}
		}
		return -1;
	}

	public void importRecipe(InputStream in, boolean includeIDFiles) throws java.io.IOException, QuotaExceededException {
		if (!readOnly) {
			super.importRecipe(in, includeIDFiles);
		} else {
			try {
				in.close();
			} catch (java.io.IOException ex) {
				
			}
			throw new LockedCookbookException();
		}
	}
	public void addRecipes(Vector recipes, boolean replaceExisting) {
		try {
			if (!readOnly) {
				super.addRecipes(recipes, replaceExisting);
			} else {
				throw new LockedCookbookException();
			}
		} catch (Throwable t) {
			throw sneakyThrow(t);
		}
	}
	public void removeCategory(String title) throws IOException {
		if (!readOnly) {
			super.removeCategory(title);
		}	
	}
	public void renameCategory(String notes, String author) throws IOException {
		if (!readOnly) {
			super.renameCategory(notes, author);
		}
	}
	public void addCategoryToRecipes(Recipe[] recipes, String setting) throws IOException {
		if (!readOnly) {
			super.addCategoryToRecipes(recipes, setting);
		}	
	}
	
	/**
	 * Saves the cookbook state to disk with the given
	 * string as comments for the cookbook, the given author and image.
	 * 
	 * @param comment
	 * @param author
	 * @param img
	 */
	public void setImageInfo(String comment, String author, BufferedImage img) throws java.io.IOException {
		if (!readOnly) {
			settings.setComment(comment);
			settings.setAuthor(author);
			settings.setImage(img);
			saveCookbookData();
		}
	}
	
	public BufferedImage getImage() {
		return settings.getImage();
	}

	/** The cookbook's image scaled down to fit in a square of the given side, null without image. */
	public BufferedImage getThumbnail(double side) {
		BufferedImage image = getImage();
		if (image == null || (image.getWidth() <= side && image.getHeight() <= side))
			return image;
		double ratio = Math.min(side / image.getWidth(), side / image.getHeight());
		BufferedImage thumbnail = new BufferedImage(Math.max(1, (int) (image.getWidth() * ratio)),
				Math.max(1, (int) (image.getHeight() * ratio)), BufferedImage.TYPE_INT_RGB);
		java.awt.Graphics2D g = thumbnail.createGraphics();
		g.setRenderingHint(java.awt.RenderingHints.KEY_INTERPOLATION, java.awt.RenderingHints.VALUE_INTERPOLATION_BILINEAR);
		g.drawImage(image, 0, 0, thumbnail.getWidth(), thumbnail.getHeight(), null);
		g.dispose();
		return thumbnail;
	}

	/**
	 * Saves the cookbook as an XML cookbook (.sxb): a zip archive whose entry cookbook.scx holds all
	 * its recipes in the XML exchange format, noted with the cookbook's title, with their pictures
	 * (full size with withImages, otherwise as thumbnails). A locked cookbook is saved only with its
	 * password (its hash); false when the password is wrong.
	 */
	public boolean exportXml(int password, File destination, boolean withImages) throws IOException {
		if (hasCookbook && password != settings.getPassword())
			return false;
		Recipe[] recipes = new Recipe[allRecipes.size()];
		allRecipes.copyInto(recipes);
		FileUtils.prepareFile(destination);
		ZipOutputStream out = new ZipOutputStream(new FileOutputStream(destination));
		try {
			out.putNextEntry(new ZipEntry("cookbook.scx"));
			out.write(new RecipeXmlExporter(recipes, getTitle(), false, true, false, withImages ? 0 : 1).getXml()
					.getBytes("UTF-8"));
			out.closeEntry();
		} finally {
			out.close();
		}
		return true;
	}
	public String getTitle() {
		return settings.getTitle();
	}
	
	public String getAuthor() {
		return settings.getAuthor();
	}
	public String getCategory() {
		return settings.getComment();
	}

	
	public static String readCookbookName(String cbkName) throws java.io.IOException {
		if (cbkName.equals("")) {
			return Messages.getString("defaultCookbookItem");
		}
		ZipFile zipF = null;
		try {
			File unlocked;
			InputStream in;
			File aliasF = new File(cookbooksDir, cbkName+".scl");
			if (aliasF.exists()) {
				File targetF = readAliasTarget(aliasF);
				if (targetF.exists()) {
					unlocked = targetF;
					cbkName = unlocked.getName().substring(0, unlocked.getName().length()-".scb".length());
				} else {
					aliasF.delete();
					throw new IOException("Error while resolving cookbook alias");
				}
				zipF = new ZipFile(readAliasTarget(aliasF));
				in = zipF.getInputStream(zipF.getEntry("cookbook.dat"));
			} else {
				unlocked = new File(cookbooksDir, cbkName+".scb");
				if (unlocked.exists()) {
					zipF = new ZipFile(unlocked);
					in = zipF.getInputStream(zipF.getEntry("cookbook.dat"));
				} else {
					unlocked = new File(cookbooksDir, cbkName);
					in = new FileInputStream(new File(unlocked, "cookbook.dat"));
				}
			}
			ObjectInputStream ois = new ObjectInputStream(in);
			ois.readUTF();
			try {
				cbkName = ois.readUTF();
				ois.close();
				if (zipF!=null) {
					zipF.close();
					zipF = null;
				}
				return cbkName;
			} catch (java.io.IOException e) {
				ois.close();
				if (zipF!=null) {
					zipF.close();
					zipF = null;
				}
				return cbkName;
			}
		} catch (Exception e) {
			if (zipF!=null) {
				zipF.close();
				zipF = null;
			}
			return cbkName;
		}
	}

	public boolean hasSelection() {
		return (settings.getPassword()!=-1);
	}
	
	public boolean hasIndex() {
		return (settings.getExportCount()!=0);
	}
	
	public int getIndex() {
		return settings.getExportCount();
	}
	
	public boolean isAliasCookbook() {
		return isAlias;
	}

	/**
	 * Finds the recipe with the given filename.
	 * @param filename
	 * @return
	 */
	protected Recipe findRecipe(String filename) {
		Enumeration enu = allRecipes.elements();
		while (enu.hasMoreElements()) {
			Recipe r = (Recipe) enu.nextElement();
			if (r.getFile().getName().equals(filename)) {
				return r;
			}
		}
		return null;
	}
	
	/* section methods */
	
	protected void setMode(int mode) {
		this.mode  = mode;
		// mode 1 shows the recipes by section
		if (mode == 1) {
			categoryFilter = new String[]{""};
			selectSection(0);
		} else {
			currentSection = null;
			setCategoryFilter(new String[]{""});
		}
	}
	
	public void changeMode(int mode) {
		setMode(mode);
		notifyContentsChanged();
		notifyUpdate();
	}

	/**
	 * Returns whether the recipes are shown by section.
	 */
	public boolean isSectionMode() {
		return mode == 1;
	}
	/**
	 * Displays the recipes of the currently selected section again and
	 * notifies the refresh listeners.
	 * 
	 */
	public void selectNextSection() {
		selectSection(settings.getChapters().indexOf(currentSection)+1);
		notifyContentsChanged();
		notifyRefresh();
	}
	
	/**
	 * Displays the recipes in the category represented by i.
	 * 
	 * @param i The number represents a category as follows:
	 * 0 represents the null value.
	 * 1 represents the first category.
	 * 2 represents the second category.
	 * etc.
	 */
	public void selectSection(int i) {
		if (searching){
			exitSearchMode();
		}
		Vector sections = settings.getChapters();
		if (i ==0 || i>sections.size()) {
			currentSection=null;
			visibleRecipes.removeAllElements();
			for (int j=0; j<sections.size(); j++) {
				Category c = (Category)sections.elementAt(j);
				for (int k=0; k<c.size();k++) {
					visibleRecipes.add(c.elementAt(k));
				}
			}
		} else {
			currentSection=(Category)sections.elementAt(i-1);
			visibleRecipes.removeAllElements();
			for (int j=0; j<currentSection.size(); j++) {
				visibleRecipes.add(currentSection.elementAt(j));
			}
			
		}
		notifyContentsChanged();
	}
	
	/**
	 * Gets a vector of all categories.
	 * @return
	 */
	public Vector getSections() {
		return settings.getChapters();
	}

	public CookbookData getSettings() {
		return settings;
	}

	/**
	 * Builds a notes recipe from the cookbook's data without adding it to
	 * the cookbook. Returns null unless there is no current section in
	 * section mode (or isAvailable2 holds outside section mode) and the
	 * cookbook has text or an image.
	 * 
	 * @return
	 */
	public Recipe buildRecipe() {
		if ((isSectionMode() && currentSection==null
				|| (! isSectionMode() && isCategoryFilterEmpty()))
				&& (!settings.getTitle().equals("") || settings.getImage()!=null)) {
			Recipe context = new Recipe(profile, ShoppingList.getDefaultLocale(),getCategory(), null, "", 0, "", (int[]) null, (double[]) null, (short[]) null, "", "", 0d);
			context.setNote(settings.getTitle());
			context.setImage(settings.getImage());
			return context;
		}
		return null;

	}
	
	public int getSectionCount() {
		return settings.getChapters().size();
	}

	public boolean allRecipesInSections() {
		Vector sh = new Vector();
		Vector sections = settings.getChapters();
		for (int j=0; j<sections.size(); j++) {
			Category c = (Category)sections.elementAt(j);
			sh.addAll(c);
		}
		return sh.containsAll(allRecipes);
	}

	protected void sortLists() {
		if (isSectionMode()) {
			Collections.sort(allRecipes);
		} else {
			super.sortLists();
		}
	}

	public File getDataFile() {
		return new File(recipeFolder, "cookbook.dat");
	}
	
	/**
	 * Writes the cookbook's settings to cookbook.dat unless the cookbook
	 * is locked.
	 * 
	 * @throws java.io.IOException
	 */
	public void saveCookbookData() throws java.io.IOException {
		if (!readOnly) {
			File file = new File(recipeFolder, "cookbook.dat");
			FileUtils.prepareFile(file);
			FileOutputStream fos = new FileOutputStream(file);
			try {
				writeData(fos);
			} finally {
				fos.close();
			}
		}
	}
	
	protected void writeData(OutputStream out) throws java.io.IOException {
		settings.save(out);
		this.fireIndexSynced(cookbookName);
	}

	protected void readCookbookDataFile() throws java.io.IOException {
		try {
			if (!readOnly) {
				File file = new File(recipeFolder, "cookbook.dat");
				if (file.exists()) {
					FileInputStream fis = new FileInputStream(file);
					settings.load(fis, cookbookName);
				} else {
					settings.resetWithTitle(cookbookName != null ? cookbookName : Messages.getString("defaultCookbookItem"));
				}
			} else if (zipFile.getEntry("cookbook.dat") == null) {
				// the archive of the default cookbook holds no settings (see writeArchive)
				settings.resetWithTitle(cookbookName);
			} else {
				InputStream fis = zipFile.getInputStream(zipFile.getEntry("cookbook.dat"));
				settings.load(fis, cookbookName);
			}
		} catch (IOException e) {
			e.printStackTrace();
			settings.resetWithTitle(cookbookName);
			if (readOnly) {
				throw e;
			}
			JOptionPane.showMessageDialog(null, Messages.getString("errorReadingCookbookDataMss"));
		}
	}

	/**
	 * Inserts recipes into the list at the given index, or appends them at the end if 
	 * index is -1.
	 **/
	protected int insertRecipes(Recipe[] recipes, int index) {
		Vector sections = settings.getChapters();
		if (isSectionMode() && sections.size() > 0) {
			Category currentSection = this.currentSection;
			int offset=0;
			if (currentSection==null) {
				for (int i=0; i<sections.size() && currentSection==null; i++) {
					Category c = (Category)sections.elementAt(i);
					offset+=c.size();
					if (index >=0 && index <=offset) {
						currentSection =c;
						offset-=currentSection.size();
						index-=offset;
					}
				}
				if (currentSection == null) {
					currentSection =(Category)sections.elementAt(sections.size()-1);
					offset-=currentSection.size();
					index=currentSection.size();
				}
			} else {
				if (index < 0 || index>currentSection.size()) {
					index = currentSection.size();
				}
			}
			currentSection.addAll(index, Arrays.asList(recipes));
			try {
				saveCookbookData();
			} catch (IOException e) {
				e.printStackTrace();
			}
			selectNextSection();
			return index+offset;
		} else if (isSectionMode()){
			changeMode(0);
		} 
		return -1;
	}

	/**
	 * Gets the current category index, or 0 if nothing is selected.
	 * 
	 * @return
	 */
	public int getSelectedSectionIndex() {
		if (currentSection != null) {
			return settings.getChapters().indexOf(currentSection)+1;
		}
		return 0;
	}
	
	public Object [] getSectionArray() {
		Vector sections = settings.getChapters();
		Object [] array = new Object[sections.size()+1];
		array[0] = "";
		for (int i=0; i<sections.size(); i++) {
			array[i+1]=(Category)sections.elementAt(i);
		}
		return array;
	}
	
	public void addRefreshListener(Refreshable3 rl) {
		refreshListeners.add(rl);
	}

	protected void notifyRefresh() {
		for (int i=0; i<refreshListeners.size(); i++) {
			((Refreshable3)refreshListeners.elementAt(i)).refresh();
		}
	}
	public void addUpdateListener(Reloadable ul) {
		updateListeners.add(ul); 
		// the index's own list hears of rebuilt categories
		super.addUpdateListener(ul);
	}
	protected void notifyUpdate() {
		for (int i=0; i<updateListeners.size(); i++) {
			((Reloadable)updateListeners.elementAt(i)).reload();
		}
	}

	public static Vector listCookbooks(int type) {
		Vector result = new Vector();
		String [] cbkList = cookbooksDir.list(new CookbookNameFilter());
		for (int i=0; i<cbkList.length; i++) {
			boolean locked=false;
			if (cbkList[i].endsWith(".scb")) {
				cbkList[i] = cbkList[i].substring(0, cbkList[i].length()-".scb".length());
				locked=true;
			}
			if (cbkList[i].endsWith(".scl")) {
				cbkList[i] = cbkList[i].substring(0, cbkList[i].length()-".scl".length());
				locked=true;
			}
			if (((type==0)
					||(type==1 && locked)
					||(type==2 && !locked)) 
					&& !result.contains(cbkList[i])) {
				result.add(cbkList[i]);
			}
		}
		return result;
	}

	/**
	 * The cookbooks that a recipe search starts with (the list chosen in the search dialog,
	 * and the cookbook names of a SearchTask): the named one, "" for the default cookbook.
	 */
	public static Vector toSearchScope(String cookbookName) {
		Vector scope = new Vector();
		scope.add(cookbookName == null ? "" : cookbookName);
		return scope;
	}

	/**
	 * Rethrows any throwable, checked or not, without declaring it.
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
