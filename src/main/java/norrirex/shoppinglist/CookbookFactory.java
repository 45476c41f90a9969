/*
 * Opens cookbook sync records on demand and caches them in the inherited records map under the
 * option's key, so repeated loads of one key return the same instance. It also builds a localized
 * dialog title from the option's label.
 */
package norrirex.shoppinglist;

public class CookbookFactory extends RecordRegistry{
    public static SyncRecord loadRecord(ConfigOption option, boolean newRecord) throws RecordException{
        CookbookSyncRecord r;
        try{
            // Only sort order 2 is handled here; any other value is printed and rejected with
            // RecordException before the cache is consulted.
            if (option.getSortOrder()!=2){
                RecordException e = new RecordException("Unknown record type: "+option.getSortOrder());
                e.printStackTrace();
                throw e;
            }
            if (records.containsKey(option.getKey())){
                return (SyncRecord)records.get(option.getKey());
            }
            else{
                try{
                    r = new CookbookSyncRecord(option, newRecord);
                    r.open();
                    records.put(option.getKey(), r);
                }
                catch(Exception e){
                    e.printStackTrace();
                    // Any failure while creating or opening is reported as ListException2, worded
                    // by newRecord; the record is not cached, so a later call tries again.
                    if (newRecord) throw new ListException2("The cookbook "+option.getLabel()+" cannot be created: it already exists.");
                    throw new ListException2("Cannot read record " + option.getLabel());
                }
            }
        } finally{
        }
        return (SyncRecord)records.get(option.getKey());
    }
    public static String readRecordTitle(ConfigOption option){
        // An empty label is shown with the localized default cookbook name between the same two
        // message parts.
        if (option.getLabel().equals("")){
            return Messages.getString("mergeSyncCookbookFileMss1") + Messages.getString("defaultCookbookItem") + Messages.getString("mergeSyncCookbookFileMss2");
        }
        return Messages.getString("mergeSyncCookbookFileMss1") + option.getLabel() + Messages.getString("mergeSyncCookbookFileMss2");
    }
}
