/*
 * Wraps a modal AWT file dialog for saving or opening a file, filtered by a comma-separated
 * extension list. Each choose method waits for the dialog, stores the chosen directory and name in
 * fields, checks that the name ends with one of the listed extensions, and shows an error message
 * if it does not. getSelectedFile later builds the file from those stored fields.
 */
package norrirex.shoppinglist;

import java.awt.FileDialog;
import java.awt.Frame;
import java.io.File;

import javax.swing.JOptionPane;

public class FileChooser
{
  String title;
  String directory;
  String fileName;
  String extension;
  Frame ownerFrame;

  public FileChooser(Frame ownerFrame, String title, String directory,
      String fileName, String extension)
  {
    this.title = title;
    this.directory = directory;
    this.fileName = fileName;
    this.extension = extension;
    this.ownerFrame = ownerFrame;
  }

  public boolean chooseSaveFile()
  {
    FileDialog fd = new FileDialog(ownerFrame,
                                   title, FileDialog.SAVE);
    fd.setFilenameFilter(new ExtensionFileFilter(extension));
    fd.setDirectory(directory);
    if (fileName != null)
    {
      fd.setFile(fileName);
    }
    fd.show();
    fileName = fd.getFile();
    // A null name means the dialog was cancelled; the directory stays as before, but fileName is
    // now null, so getSelectedFile returns null.
    if (fileName == null)
    {
      return false;
    }
    directory = fd.getDirectory();
    boolean valid = false;
    String extArray[] = FileUtils.split(extension, ',');
    for (int i = 0; i < extArray.length; i++)
    {
      // Only the chosen name is lowercased, so a listed extension matches only if it is itself
      // lowercase; with ".txt" listed, "LIST.TXT" matches.
      if (fileName.toLowerCase().endsWith(extArray[i]))
      {
        valid = true;
      }
    }
    if (valid)
    {
      return true;
    }
    // The rejected name stays in fileName, so getSelectedFile still returns it even though false
    // is returned.
    JOptionPane.showMessageDialog(null,
                                  Messages.getString("inputFilenameExtensionMss1") +
                                  "\"*" + FileUtils.replace(extension, ',', "\", \"*") + "\"" +
                                  Messages.getString("inputFilenameExtensionMss2"));
    return false;
  }

  public boolean chooseOpenFile()
  {
    FileDialog fd = new FileDialog(ownerFrame,
                                   "", FileDialog.LOAD);
    fd.setFilenameFilter(new ExtensionFileFilter(extension));
    fd.setDirectory(directory);
    fd.setFile(fileName);
    fd.show();
    fileName = fd.getFile();
    if (fileName == null)
    {
      return false;
    }
    directory = fd.getDirectory();
    boolean valid = false;
    String extArray[] = FileUtils.split(extension, ',');
    for (int i = 0; i < extArray.length; i++)
    {
      if (fileName.toLowerCase().endsWith(extArray[i]))
      {
        valid = true;
      }
    }
    if (valid)
    {
      return true;
    }
    // On rejection the name is kept with the first listed extension appended, e.g. "list" becomes
    // "list.txt", and getSelectedFile then returns that file even though false was returned.
    fileName = fileName + (extArray.length > 0 ? extArray[0] : extension);
    JOptionPane.showMessageDialog(null,
                                  Messages.getString("chooseFilenameExtensionMss1") +
                                  "\"*" + FileUtils.replace(extension, ',', "\", \"*") + "\"" +
                                  Messages.getString("chooseFilenameExtensionMss2"));
    return false;
  }

  /**
   * A null directory is possible if none was given and no dialog was confirmed; File treats a null
   * parent as absent and uses the name alone.
   */
  public File getSelectedFile()
  {
    if (fileName != null)
    {
      return new File(directory, fileName);
    }
    else
    {
      return null;
    }
  }

  public String getDirectory()
  {
    return directory;
  }

  public String getFileName()
  {
    return fileName;
  }
}
