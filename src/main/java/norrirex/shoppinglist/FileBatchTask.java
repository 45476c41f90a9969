/*
 * Runs a subclass-supplied step on each file of an array in order, counting the files for which
 * the step returns true and remembering the last one. run resets all state first, so one instance
 * can be run more than once, and a caller can poll progress, the total and the last matched name.
 * The cancelled flag stops the loop early when set from outside, and run also sets it at the end
 * to mark the task done.
 */
package norrirex.shoppinglist;

import java.io.File;
import java.io.IOException;

public abstract class FileBatchTask implements Task
{
  int successCount = 0;
  /**
   * -1 means no file has matched yet, and getMessage returns null in that case.
   */
  int lastMatchIndex = -1;
  int progress = 0;
  File[] files;
  boolean cancelled = false;
  Exception error = null;

  public FileBatchTask(File[] files)
  {
    this.files = files;
  }

  public int getProgress()
  {
    return progress;
  }

  public int getTotal()
  {
    return files.length;
  }

  public String getMessage()
  {
    if (lastMatchIndex != -1)
    {
      return files[lastMatchIndex].getName();
    }
    return null;
  }

  public void onDone()
  {
  }

  public boolean isDone()
  {
    return cancelled;
  }

  public abstract boolean processFile(int index) throws IOException;

  public boolean hasError()
  {
    return error != null;
  }

  public Exception getError()
  {
    return error;
  }

  public void run()
  {
    error = null;
    successCount = 0;
    lastMatchIndex = -1;
    progress = 0;
    cancelled = false;
    try
    {
      for (int i = 0; i < files.length && !cancelled; i++)
      {
        // Holds the index of the file being processed, e.g. 2 while the third file runs.
        progress = i;
        if (processFile(i))
        {
          lastMatchIndex = i;
          successCount++;
        }
      }
    }
    catch (Exception ex)
    {
      ex.printStackTrace();
      error = ex;
    }
    // Set after both a normal finish and a caught exception, so isDone reports true once run
    // returns either way.
    cancelled = true;
  }
}
