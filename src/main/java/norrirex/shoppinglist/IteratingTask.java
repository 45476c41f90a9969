/*
 * Calls processIndex for each index from 0 to count-1 and counts the successes. The loop ends
 * early when stopped is set or on the first exception, which is kept for hasError and getError.
 * Other threads can poll the progress and done state.
 */
package norrirex.shoppinglist;

import java.io.IOException;

public abstract class IteratingTask implements Task {

  public IteratingTask(int count){
    this.count = count;
  }

  /**
   * run resets all state first, so the same task can be run again.
   */
  public void run(){
    error = null;
    successCount = 0;
    lastSuccessIndex = -1;
    currentIndex = 0;
    stopped = false;
    try
    {
      for (int i = 0; (i < count) && !stopped; i++)
      {
        currentIndex = i;
        boolean success = processIndex(i);
	    if (success) {
	      lastSuccessIndex = currentIndex;
          successCount++;
	    }
      }
    }
    catch (Exception ex)
    {
      ex.printStackTrace();
      error = ex;
    }
    stopped = true;
  }

  public abstract boolean processIndex(int index) throws IOException, QuotaExceededException;

  /**
   * Returns the index being processed, not the number finished. With count 3, it ends at 2.
   */
  public int getProgress(){
    return currentIndex;
  }

  public int getTotal(){
    return count;
  }

  public void onFinished(){};

  public boolean isDone(){
    return stopped;
  }

  public boolean hasError(){
    return error != null;
  }

  public Exception getError(){
    return error;
  }

  int successCount = 0;
  int lastSuccessIndex = -1;
  int currentIndex = 0;
  int count;
  boolean stopped = false;
  Exception error = null;


}
