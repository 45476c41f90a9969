/*
 * Filename filter that accepts only files directly in the owner's recipe folder whose names follow
 * its backup naming.
 */
package norrirex.shoppinglist;

import java.io.File;
import java.io.FilenameFilter;

class BackupFileFilter2 implements FilenameFilter
{
    private final RecipeIndex owner;
    
    private BackupFileFilter2(RecipeIndex owner)
    {
        this.owner = owner;
    }

    public boolean accept(File dir, String name)
    {   
        // String.matches needs Java 1.4, so on 1.3 the check loosens to prefix and extension only;
        // elsewhere the part between them must be digits only.
        if(!System.getProperty("java.specification.version").equals("1.3"))
            return dir.equals(owner.recipeFolder) && name.matches(owner.filePrefix + "\\d+" + RecipeIndex.extensionPattern);
        else
            return dir.equals(owner.recipeFolder) && name.startsWith(owner.filePrefix) && name.endsWith(RecipeIndex.fileExtension);
    }
    
    BackupFileFilter2(RecipeIndex owner, Object access)
    {
        this(owner);
    }
}
