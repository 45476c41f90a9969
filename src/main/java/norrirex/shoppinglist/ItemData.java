/*
 * Tracks one named sync item: its pending change state, a selection flag, an optional link name
 * and optional content kept in a temporary file. The state travels as a one-character code.
 * setState parses the code and getStateString rebuilds it, so each of the five codes round-trips.
 * saveContent writes the content as UTF-8 to a new file in the shared TempData directory and keeps
 * only the file name. loadContent resolves that name against the same directory.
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

public class ItemData
{
	/**
	 * STATE_BOTH means deleted and modified together. Every path that sets added (setState with
	 * STATE_ADDED, markAdded) clears the other two flags, and every other path clears added.
	 */
	public static String STATE_BOTH = "4";
	public static String STATE_MODIFIED = "3";
	public static String STATE_DELETED = "2";
	public static String STATE_ADDED = "1";
	public static String STATE_NONE = "0";
	
	protected String name;
	protected boolean added;
	protected boolean deleted = false;
	protected boolean modified = false;
	private String tempFileName = null;
	protected boolean selected = false;
	protected String linkName = null;

	public static final File tempDirectory = new File(SyncManager.getSyncDir(), "TempData");

	/**
	 * Runs once when the class loads, so the directory exists before saveContent creates files in
	 * it.
	 */
	static
	{
		if (!tempDirectory.exists())
			tempDirectory.mkdirs();
	}

	public ItemData(String name, String state)
	{
		this.name = name;
		setState(state);
	}

	public void saveContent(String content) throws IOException
	{
		if (content == null)
		{
			// Null content means nothing is stored, and loadContent then returns null.
			tempFileName = null;
			return;
		}

		File tempFile = File.createTempFile("Item", ".tmp", tempDirectory);

		// The file is removed when the JVM exits normally, even if clearTempFiles is never called.
		tempFile.deleteOnExit();
		
		BufferedWriter writer = null;

		try
		{
			writer = new BufferedWriter(
				new OutputStreamWriter(
					new FileOutputStream(tempFile), "UTF-8"));

			writer.write(content, 0, content.length());
			writer.flush();
		}
		finally
		{
			if (writer != null)
				writer.close();
		}

		// Set only after the write and close succeed, so an IOException keeps the previous file
		// name.
		tempFileName = tempFile.getName();
	}

	public String loadContent() throws IOException
	{
		if (tempFileName == null)
			return null;

		File tempFile = new File(tempDirectory, tempFileName);

		BufferedReader reader = null;

		try
		{
			reader = new BufferedReader(
				new InputStreamReader(
					new FileInputStream(tempFile), "UTF-8"));

			StringBuffer sb = new StringBuffer();

			String line = reader.readLine();

			while (line != null)
			{
				// readLine strips line terminators, so each line gets a \n back; saved "a\r\nb"
				// loads as "a\nb\n".
				sb.append(line + "\n");
				line = reader.readLine();
			}

			return sb.toString();
		}
		finally
		{
			if (reader != null)
				reader.close();
		}
	}

	public void setSelected(boolean selected)
	{
		this.selected = selected;
	}

	public boolean isSelected()
	{
		return selected;
	}

	public void setLinkName(String linkName)
	{
		this.linkName = linkName;
	}

	public String getLinkName()
	{
		return linkName;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public String getName()
	{
		return name;
	}

	public boolean isAdded()
	{
		return added;
	}

	public void setState(String state)
	{
		added = state.equals(STATE_ADDED);
		deleted = state.equals(STATE_DELETED);
		modified = state.equals(STATE_MODIFIED);
		
		if (state.equals(STATE_BOTH))
		{
			deleted = true;
			modified = true;
		}
	}

	public String getStateString()
	{
		if (added)
			return STATE_ADDED;

		// Example: setState("4") sets deleted and modified, and this branch returns "4" again.
		if (deleted && modified)
			return STATE_BOTH;

		if (deleted)
			return STATE_DELETED;

		if (modified)
			return STATE_MODIFIED;

		return STATE_NONE;
	}

	public void markAdded()
	{
		added = true;
		deleted = false;
		modified = false;
	}

	public void markModified()
	{
		added = false;
		deleted = false;
		modified = true;
	}
	
	public void markDeleted()
	{
		// Leaves modified as it is, so an item that was modified now reports STATE_BOTH.
		added = false;
		deleted = true;
	}
	
	public void markNone()
	{
		// Leaves modified as it is, so an item that was modified still reports STATE_MODIFIED.
		added = false;
		deleted = false;
	}

	public boolean isDeleted()
	{
		return deleted;
	}

	public boolean isModified()
	{
		return modified;
	}

	public static void clearTempFiles()
	{
		// Deletes only the files that ItemTempFileFilter accepts; the directory itself stays.
		File[] tempFiles = tempDirectory.listFiles(new ItemTempFileFilter());

		for (int i = 0; i < tempFiles.length; ++i)
			tempFiles[i].delete();
	}
}
