package norrirex.shoppinglist;

import java.io.File;
import java.io.FilenameFilter;

class BackupFileFilter2 implements FilenameFilter
{
    private final Cookbook2 owner;
    
    private BackupFileFilter2(Cookbook2 owner)
    {
        this.owner = owner;
    }

    public boolean accept(File dir, String name)
    {   
        // Java 1.3 has no String.matches, so there only prefix and suffix are checked. Names with
        // non-digits between them then pass too.
        if(!System.getProperty("java.specification.version").equals("1.3"))
            return dir.equals(owner.backupDir) && name.matches(owner.filePrefix + "\\d+" + Cookbook2.suffixPattern);
        else
            return dir.equals(owner.backupDir) && name.startsWith(owner.filePrefix) && name.endsWith(Cookbook2.fileSuffix);
    }
    
    /**
     * The access argument is not used; this only delegates to the private constructor.
     */
    BackupFileFilter2(Cookbook2 owner, FilterAccess access)
    {
        this(owner);
    }
}
