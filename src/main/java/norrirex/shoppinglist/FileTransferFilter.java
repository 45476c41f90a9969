package norrirex.shoppinglist;

import java.io.File;

// Batch task that transfers files to a target.
class FileTransferFilter extends FileBatchTask {

  /**
   * Shared by every file in the batch. processFile(i) transfers files[i] to it and returns what
   * transferFile reports.
   */
  private final File targetFile;
  private final ShoppingList shoppingList;

  /**
  * Creates a FileTransferFilter.
  */
  FileTransferFilter (ShoppingList shoppingList, File [] files, File targetFile) {

    super (files);
    this.shoppingList = shoppingList;
    this.targetFile = targetFile;

  }

  /**
  * Transfers a single file.
  */
  public boolean processFile (int i) {

    // Transfer the file.
    return ShoppingList.transferFile (shoppingList, files [i], targetFile);

  }

}
