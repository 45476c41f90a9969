/*
 * A batch task step that imports the source file at a given index into one fixed target file and
 * returns the import's success flag.
 */
package norrirex.shoppinglist;

import java.io.File;

class FileImportEntry extends FileBatchTask
{
	private final File targetFile;
	private final ShoppingList owner;

	FileImportEntry(ShoppingList list, File[] sourceFiles, File target)
	{
		super(sourceFiles);
		owner = list;
		targetFile = target;
	}
	public boolean processFile(int fileIndex)
	{
		return ShoppingList.importFile(owner, files[fileIndex], targetFile);
	}
}
