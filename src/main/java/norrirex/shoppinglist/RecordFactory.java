/*
 * Returns the sync record for a config option. On the first request for an option key, it opens a
 * SupermarketSyncManager and caches it in RecordRegistry.records under that key. Only option type
 * 0 is accepted, and any other type throws a RecordException. Every throwable from the body is
 * passed through rethrow, so checked exceptions leave this method even though it declares none.
 */
package norrirex.shoppinglist;

/** Creates and caches sync records for config options.
*/
public class RecordFactory extends RecordRegistry {
  public static String readRecordTitle(ConfigOption option)
  {
      return Messages.getString("replaceSyncTemplateMss");
  }

  public static SyncRecord loadRecord(ConfigOption option, boolean isDep)
      {
      try
      {
        if ( option.getType() != 0)
      {
          RecordException exception = new RecordException("Unknown record type: " +
              option.getType());
          exception.printStackTrace();
          throw exception;
      }
      
      if ( !RecordRegistry.records.containsKey(option.getKey()) )
      {
      try
        {
          // The record is opened before it is cached, so a failed open leaves no entry and the
          // next call tries again.
          SupermarketSyncManager record = new SupermarketSyncManager(option, false);
          record.open();
          RecordRegistry.records.put(option.getKey(), record);
        }
        catch (Exception ex)
        {
          ex.printStackTrace();
          throw new ListException2("Cannot read record " + option.getName() );
        }
      }
      
      return (SyncRecord) RecordRegistry.records.get( option.getKey() );
      }
      catch (Throwable thrown)
      {
        // Written as a throw so the compiler sees the method end here; rethrow itself never
        // returns.
        throw rethrow(thrown);
      }
      }

  // rethrows checked exceptions without declaring them
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
  {
      throw (T) thrown;
  }

}
