/*
 * A Recipe used only as a bold text label. It is built from a name with all other recipe fields
 * empty, and it wraps its text in an HTML bold prefix and suffix. Every file, stream, save and
 * shopping-list operation is a no-op, and openStream returns null. FilteredTreeModel removes these
 * nodes from its trees as placeholders.
 */
package norrirex.shoppinglist;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;

public class BoldTextNode extends Recipe {
    
    public BoldTextNode(String name){
    	super(null, 
    		ShoppingList.getDefaultLocale(),
    		name,
			null,
            "",
            0,
            "",
            (int[])null,
            null,
            null,
            "",
            "",
            0.0);
        // The inherited flag is set directly, because setModified is overridden below as a no-op.
        modified = true;
    }
	
	public String getPrefix(){
		return "<HTML><B>";
	}
	
	public String getSuffix(){
		return "</B>";
	}
    
    public void clearContents(){}
    
    public void setFile(File file){}
    
    public InputStream openStream(){return null;}
    
    public void loadFromFile(boolean exclusive){}
    
    public void save(){}
    
    protected void writeTo(OutputStream out, boolean saveToDatabase){}
    
    protected void setModified(boolean modified){}

    public void addToShoppingList(boolean onCategoryLevel){}
    
    protected void addItemsToList(String name, boolean isDefaultList){}
}
