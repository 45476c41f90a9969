package norrirex.shoppinglist;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Properties;

/**
 * Properties backed by the given defaults, filled from the data directory when constructed.
 */
public class PreferencesStore extends Properties
{
	// The preferences file
	static final File preferencesFile = new File(Messages.getDataFolderPrefix() + "preferences");
	
	// The preferences are written here first, then the file replaces the real one
	static final File preferencesTempFile = new File(Messages.getDataFolderPrefix() + "preferencestemp");

	
	/**
	 * Constructor. Pass a set of default properties to this constructor.
	 */		
	public PreferencesStore(Properties defaults)	{
		super(defaults);
		loadPreferences();
	}

	/**
	 * Loads the preferences from a file
	 * First try to load the preferences file
	 * If this fails, try the 'preferencestemp' file...
	 */
	public synchronized void loadPreferences() {
		// The temp file holds the newest data if a save stopped after writing it but before the
		// rename.
		if (!loadPreferencesFrom(preferencesFile)) {
			loadPreferencesFrom(preferencesTempFile);
		}
	}
	
	/**
	 * Loads the preferences from a file. The return value tells if data could be read
	 * from the file.
	 * @param file	file from which the preferences must be read
	 * @return true	if the file could be read
	 */
	public synchronized boolean loadPreferencesFrom(File file)
	{
		ObjectInputStream oin = null;
		try {
			if (!file.exists())	{
				return false;
			}
			oin = new ObjectInputStream(new FileInputStream(file));
			String version = oin.readUTF();
			// "Version 2.0" files hold four strings in this fixed order, passed to
			// ShoppingList.setPreference. Every other header is followed by Properties text, as
			// savePreferences writes it.
			if(version.equals("Version 2.0")) {
				//read in the values in the order they were saved
				ShoppingList.setProperty("SMTPServer", oin.readUTF());
				ShoppingList.setProperty("emailFrom", oin.readUTF());
				ShoppingList.setProperty("emailTo", oin.readUTF());
				ShoppingList.setProperty("emailSubject", oin.readUTF());
			} else {
				// Other versions are a plain Properties file
				load(oin);
			}
			oin.close();
			return true;
		} catch (IOException e) {
			try {
				if (oin != null) {
					oin.close();
				}
			} catch (IOException ee) {};
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Saves the preferences in a file
	 */
	public synchronized void savePreferences()
	{			
		try {
			// Save on the temporary file
			FileUtils.prepareFile(preferencesTempFile);
			FileOutputStream fout = new FileOutputStream(
					preferencesTempFile);
			ObjectOutputStream oout = new ObjectOutputStream(fout);
			// This header must come first, because loadPreferencesFrom reads it with readUTF
			// before calling load.
			oout.writeUTF("Version 4.0");
			
			store(oout, "User preference settings for Shop'NCook, Version 4.0");
			oout.flush();
			oout.close();
			// Save on the real file
			if (preferencesFile.exists()) {
				preferencesFile.delete();
			}
			// If the rename does not happen, the data stays in the temp file, which
			// loadPreferences reads when the real file is missing.
			preferencesTempFile.renameTo(preferencesFile);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
