/*
 * Writes one XML fragment for each item it is handed, as a FilteredIteratorTask over the items
 * with a match limit. A deleted item produces a deleted_item element holding its name. An item
 * that is neither added nor deleted produces an item element built from the file-name array that
 * the SyncRecord supplies. An added item writes nothing. accept always returns true.
 */
package norrirex.shoppinglist;

import java.io.BufferedWriter;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Iterator;

class ItemSyncWriter extends FilteredIteratorTask
{
	private final BufferedWriter writer;

	private final SyncRecord record;
	
	ItemSyncWriter(SyncRecord record, Iterator elements, int maxMatches,
			BufferedWriter writer)
	{
		super(elements, maxMatches);

		this.record = record;
		this.writer = writer;
	}

	/**
	 * Reports the current match as its item name, or null when there is no match.
	 */
	public String getMatch()
	{
		if (match != null)
			return ((ItemData) match).getName();

		return null;
	}

	public boolean accept(Object obj) throws IOException
	{
		ItemData item = (ItemData) obj;
		
		String[] fileNames = null;
		
		// Only these items need their file names. If a file is missing, the item is marked deleted
		// and the next branch writes it as a deletion.
		if (!item.isDeleted() && !item.isAdded())
		{
			try
			{
				fileNames = record.getItemFileNames(item);
			}
			catch (FileNotFoundException e)
			{
				e.printStackTrace();
				item.markDeleted();
			}
		}
		
		if (item.isDeleted())
		{
			if (record.tracing)
				System.out.println("traceRecordSync <- delete item "+
					item.getName()+" of record "+record.recordName);
			
			writer.write("<deleted_item>");
			writer.newLine();
			writer.write("<deleted_item_name>" +
					FileUtils.escapeXml(item.getName()) +
					"</deleted_item_name>");
			writer.newLine();
			writer.write("</deleted_item>");
			writer.newLine();
		}
		else if (!item.isAdded())
		{
			if (record.tracing)
				System.out.println("traceRecordSync <- upload item "+
					item.getName()+" of record "+record.recordName);
			
			writer.write("<item");
			
			// Each attribute is written only when it differs from its default: locale other than
			// "en", hasPicture other than "0", and ingredientIds when not empty.
			if (fileNames[2] != null && !fileNames[2].equals("en"))
				writer.write(" locale='" + FileUtils.escapeXml(fileNames[2]) + "'");
			
			if (fileNames[3] != null && !fileNames[3].equals("0"))
				writer.write(" hasPicture='" + FileUtils.escapeXml(fileNames[3]) + "'");
			
			if (fileNames[5] != null && !fileNames[5].equals(""))
				writer.write(" ingredientIds='" + FileUtils.escapeXml(fileNames[5]) + "'");
			
			writer.write(">");
			writer.newLine();
			writer.write("<item_name>" +
					FileUtils.escapeXml(item.getName()) + "</item_name>");
			writer.newLine();
			// fileNames needs at least six entries. Index 0 is always written; indexes 1 and 4 are
			// written only when not empty.
			writer.write("<item_data>" +
					FileUtils.escapeXml(fileNames[0]) + "</item_data>");
			writer.newLine();
			
			if (fileNames[1] != null && !fileNames[1].equals(""))
			{
				writer.write("<item_display_name>" +
						FileUtils.escapeXml(fileNames[1]) + "</item_display_name>");
				writer.newLine();
			}
			
			if (fileNames[4] != null && !fileNames[4].equals(""))
			{
				writer.write("<item_categories>" +
						FileUtils.escapeXml(fileNames[4]) + "</item_categories>");
				writer.newLine();
			}
			
			writer.write("</item>");
			writer.newLine();
		}
		
		return true;
	}
}
