/*
 * Batch task whose per-file step deletes the file at the given index and returns false when the
 * deletion fails.
 */
package norrirex.shoppinglist;

import java.io.File;

class DeletableFileList extends FileBatchTask
{
    private final Cookbook owner;
    
    DeletableFileList(Cookbook owner, File[] files)
    {
        super(files);
        this.owner = owner;
    }

    public boolean processFile(int index)
    {
        return files[index].delete();
    }
}
