package norrirex.shoppinglist;

import java.io.File;
import java.io.FilenameFilter;

class BackupFileFilter
    implements FilenameFilter
{
	private final ShoppingList list;

	BackupFileFilter(ShoppingList shoppinglist)
    {
        super();
        list = shoppinglist;
    }

	@Override
    public boolean accept(File file, String name)
    {
		// Both name prefixes must end with ListStore's extension to be accepted.
		return  (name.startsWith(SavedDataList.filePrefix) || name.startsWith(ListStore.filePrefix)) 
	            && name.endsWith(ListStore.fileExtension);
    }
}
