/*
 * Keeps a list of recipes in a serialized index file under the data folder, reading it when the
 * store is created and rewriting the whole file after changes. readData and save share one field
 * order: timestamp, title, the category entries, then a fixed series of fields per recipe, so
 * changing one requires changing the other. filterByCategories rebuilds visibleRecipes from
 * allRecipes by category membership, by the flag from updateQuantities, or by the online ids a web
 * service returns for the user's account, then notifies the display. Entering and leaving search
 * mode is passed on to the registered FilterStateListeners.
 */
package norrirex.shoppinglist;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StringReader;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.List;
import java.util.Vector;

import javax.swing.JOptionPane;

public class DARecipeStore extends DirectAccessIndex {
    /**
     * Stored as the first field after the header; reset puts it back to -1.
     */
    private long timestamp = -1;
    private String title = "";
    /**
     * Appended to filePrefix to name the store's folder, giving a folder named filePrefix followed
     * by "0".
     */
    private int fileSuffix = 0;
    
    protected DARecipeStore(Template context){
        super(context);
    }
    
    /**
     * The returned store has already read its file, or been reset, which writes an empty file.
     */
    public static DirectAccessIndex create(Template context){
        DARecipeStore recipeStore = new DARecipeStore(context);
        recipeStore.initialize();
        return recipeStore;
    }
    
    protected void setupFile(){
        // The index file lives inside this folder, so setupFile must run before any read or save.
        recipeFolder = new File(Messages.getDataFolderPrefix() + folderName, filePrefix+String.valueOf(fileSuffix));
    }

    /**
     * Reads the store from its file: the "Version 4.0" header that save writes first, then
     * readData. Without a file, or with one that cannot be read, the store starts empty (reset).
     */
    protected void initialize(){
        setupFile();
        File file = new File(recipeFolder, indexFileName);
        if(file.exists()){
            try{
                FileInputStream fin = new FileInputStream(file);
                try{
                    ObjectInputStream in = new ObjectInputStream(fin);
                    // The header is read and discarded; its text is not checked.
                    in.readUTF();
                    readData(in);
                }
                finally{
                    fin.close();
                }
                // Rebuilds visibleRecipes from the freshly loaded recipes using the current
                // categoryFilter.
                filterByCategories(categoryFilter);
                return;
            }
            catch(Exception e){
                e.printStackTrace();
            }
        }
        // Reached when the file is missing or reading threw part way; reset also saves, so an
        // empty file replaces the unreadable one.
        reset();
    }

    /**
     * Listeners told when the store shows search results (onFilterOn) and when it shows its
     * recipes again (onFilterOff).
     */
    private Vector filterListeners = new Vector();

    public void addListener(FilterStateListener listener){
        // Duplicates are ignored, so each listener hears each mode change once.
        if(!filterListeners.contains(listener)) filterListeners.add(listener);
    }

    protected void enterSearchMode(){
        super.enterSearchMode();
        // Listeners run after the superclass has switched mode, so they see the new state.
        for(int i = 0; i < filterListeners.size(); i++) ((FilterStateListener)filterListeners.get(i)).onFilterOn();
    }

    public void exitSearchMode(){
        super.exitSearchMode();
        for(int i = 0; i < filterListeners.size(); i++) ((FilterStateListener)filterListeners.get(i)).onFilterOff();
    }
    
    /**
     * Exact, case-sensitive match of the online id (the server's replies list ids). Returns the
     * first hit, or null when no recipe has that id.
     */
    private RemoteRecipe findRecipeByName(String name){
        Enumeration enm = allRecipes.elements();
        while(enm.hasMoreElements()){
            RemoteRecipe recipe = (RemoteRecipe)enm.nextElement();
            if(name.equals(recipe.getSublistKey())) return recipe;
        }
        return null;
    }

    public int getDefaultIndex(){
        return -1;
    }

    protected void ensureItems(){
        // reset leaves categories null; this gives callers an empty vector to add to.
        if(categories == null) categories = new Vector();
    }

    /**
     * Expects the stream positioned just after the header string that save writes.
     */
    public void readData(ObjectInputStream in) throws IOException, ClassNotFoundException {
        timestamp = in.readLong();
        title = in.readUTF();
        categories = new Vector();
        int nbPairs = in.readInt();
        String name;
        for(int i = 0; i < nbPairs; i++){
            name = in.readUTF();
            // save writes the marker "OBJECT" for any entry that is not a NameValuePair, followed
            // by the serialized object instead of a second string.
            if(name.equals("OBJECT")){
                categories.add(in.readObject());
            }
            else{
                categories.add(new NameValuePair(name, in.readUTF()));
            }
        }
        int nbRecipes = in.readInt();
        allRecipes = new Vector();
        RemoteRecipe recipe;
        for(int i = 0; i < nbRecipes; i++){
            // Argument order mirrors the per-recipe writes in save. The constants 0, false, 1 and
            // -1 are not stored in the file, and the first string goes through
            // FileUtils.parseLocale.
            recipe = new RemoteRecipe(profile,
                                   FileUtils.parseLocale(in.readUTF()),
                                   in.readUTF(),
                                   (String[])in.readObject(),
                                   in.readUTF(),
                                   in.readInt(),
                                   in.readUTF(),
                                   (int[])in.readObject(),
                                   (double[])in.readObject(),
                                   (short[])in.readObject(),
                                   in.readUTF(),
                                   in.readUTF(),
                                   in.readUTF(),
                                   0,
                                   false,
                                   1,
                                   in.readBoolean(),
                                   -1
                                 );
            // Each loaded recipe refers back to this store as its source.
            recipe.setSource(this);
            allRecipes.add(recipe);
        }
        refreshDisplay();
    }
    
    /**
     * Empties the file.
     */
    public void reset(){
        timestamp = -1;
        title = "";
        categories = null;
        allRecipes = new Vector();
        visibleRecipes = new Vector();
        searchResults = new Vector();
        // A single empty entry means no filter, so filterByCategories would show every recipe.
        categoryFilter = new String[]{""};
        // Also tells the filter listeners that search mode is off.
        exitSearchMode();
        refreshDisplay();
        try{
            // A save failure is shown to the user, but the in-memory state stays reset.
            save();
        }
        catch(IOException e){
            e.printStackTrace();
            JOptionPane.showMessageDialog(null, saveErrorMessage);
        }
    }

    /**
     * Writes the header, then the fields in the order readData reads them; the file is replaced as
     * a whole.
     */
    public void save() throws IOException {
        File file = new File(recipeFolder, indexFileName);
        FileUtils.prepareFile(file);
        FileOutputStream fout = new FileOutputStream(file);
        try{
        ObjectOutputStream out = new ObjectOutputStream(fout);
        out.writeUTF("Version 4.0");
        out.writeLong(timestamp);
        out.writeUTF(title);
        RemoteRecipe recipe;
        // A null category list is written as count 0, which readData reads back as an empty vector
        // rather than null.
        if(categories == null){
            out.writeInt(0);
        }
        else{
            out.writeInt(categories.size());
            Object item;
            for(int i = 0; i < categories.size(); i++){
                item = categories.get(i);
                if(item instanceof NameValuePair){
                    out.writeUTF(((NameValuePair)item).getKey());
                    out.writeUTF(((NameValuePair)item).getValue());
                }
                else{
                    out.writeUTF("OBJECT");
                    out.writeObject(item);
                }
            }
        }
        out.writeInt(allRecipes.size());
        for(int i = 0; i < allRecipes.size(); i++){
            recipe = (RemoteRecipe)allRecipes.elementAt(i);
            // The locale is written through toString and read back with FileUtils.parseLocale.
            out.writeUTF(recipe.getLocale().toString());
            out.writeUTF(recipe.getTitle());
            out.writeObject(recipe.updateIngredientIds());
            out.writeUTF(recipe.getCategories());
            out.writeInt(recipe.getNbPersons());
            out.writeUTF(recipe.getYieldText());
            out.writeObject(recipe.getIngredientIdsCopy(true));
            out.writeObject(recipe.getQuantities());
            out.writeObject(recipe.getFlags());
            out.writeUTF(recipe.getPrepTime());
            out.writeUTF(recipe.getCookTime());
            out.writeUTF(recipe.getSublistKey());
            // This flag is what the "new recipes" filter selects on after reloading.
            out.writeBoolean(recipe.updateQuantities());
        }
        out.flush();
        out.close();
        }
        finally{
            // The file stream is closed even when writing fails; the exception then propagates and
            // the save event below is not fired.
            fout.close();
        }
        // Fired only after a complete write.
        fireIndexSaved(cookbookName);
    }
    
    public boolean removeItems(Recipe[] recipesToRemove, boolean updateDisplay){
        boolean indexOfAllRecipesUnknown = false;
        for(int i = 0; i < recipesToRemove.length; i++){
            Recipe recipe = recipesToRemove[i];
            // Search results are touched only while searching, since they are not shown otherwise.
            if(searching) searchResults.remove(recipe);
            visibleRecipes.remove(recipe);
            allRecipes.remove(recipe);
        }
        // With updateDisplay false, nothing is notified or saved, so the caller must save later.
        if(updateDisplay){
            notifyContentsChanged();
            try{
                save();
            }
            catch(IOException e){
                e.printStackTrace();
                JOptionPane.showMessageDialog(null, saveErrorMessage);
            }
        }
        return !indexOfAllRecipesUnknown;
    }
    
    public boolean removeItem(Recipe recipeToRemove){
        // The row index is taken from the displayed list before anything is removed, so the
        // removal event names the row that vanished; -1 means the recipe was not shown and no
        // event is sent.
        int indexToRemove = searching ? searchResults.indexOf(recipeToRemove)
                                      : visibleRecipes.indexOf(recipeToRemove);
        if(searching) searchResults.remove(recipeToRemove);
        visibleRecipes.remove(recipeToRemove);
        allRecipes.remove(recipeToRemove);
        if(indexToRemove != -1) fireIntervalRemoved(indexToRemove);
        // The file is rewritten after every single removal; a failure is only reported in a
        // dialog.
        try{
            save();
        }
        catch(IOException e){
            e.printStackTrace();
            JOptionPane.showMessageDialog(null, saveErrorMessage);
        }
        return true;
    }
    
    public int getNoIndex(){
        return -1;
    }
    
    public void onItemsChanged(Vector changes, boolean onlyIndexRemoved){};
    
    public void onFilterChanged(String filter){};
    
    public void onKeyValue(String name, String value){};
    
    /**
     * Selects the recipes that have all of the specified categories,
     * then displays them.
     */
    public void filterByCategories(String[] selectedCategories){
        // A null filter is treated like no filter.
        if(selectedCategories == null) selectedCategories = new String[]{""};
        this.categoryFilter = new String[selectedCategories.length];
        // Entries are trimmed so " Dessert" and "Dessert" select the same recipes.
        for(int i = 0; i < selectedCategories.length; i++) this.categoryFilter[i] = selectedCategories[i].trim();
        
        // Drop any active filter first
        if(searching) exitSearchMode();
        
        // If there is no filter, show all the recipes.
        if(categoryFilter.length == 0 || categoryFilter[0].equals("")){
            // A clone, so that the other branches' removeAllElements on visibleRecipes never
            // empties allRecipes.
            visibleRecipes=(Vector)allRecipes.clone();
        }
        
        // Show all newly added recipes
        else if(categoryFilter[0].equals(Messages.getString("newRecipesCategoryName"))){
            visibleRecipes.removeAllElements();
            RemoteRecipe recipe;
            Enumeration enm = allRecipes.elements();
            while(enm.hasMoreElements()){
                recipe = (RemoteRecipe)enm.nextElement();
                // New recipes are those whose updateQuantities returns true, the same flag save
                // stores last for each recipe.
                if(recipe.updateQuantities()){
                    visibleRecipes.add(recipe);
                }
            }
        }

        // Show all recipes of the current DB account that are in the resident recipes
        else if(categoryFilter[0].equals(Messages.getString("myRecipesCategoryName"))){
            visibleRecipes.removeAllElements();

            // With a random account the user is offered the login dialog, which may change the
            // property.
            boolean isRandomDBAccount = "true".equals(ShoppingList.getProperty("isRandomDBAccount"));
            if(isRandomDBAccount){
                int reply = JOptionPane.showConfirmDialog(null, Messages.getString("setupPersonalDBAccountQuestion"));
                if(reply == JOptionPane.YES_OPTION){
                    new LoginAccountDialog(false, false);
                }
            }

            // The property is read again after the dialog, so the request is only sent once a
            // personal account is set; if it is neither "true" nor "false", no request is made and
            // the list stays empty.
            if("false".equals(ShoppingList.getProperty("isRandomDBAccount"))){
                HttpPageFetcher postman = new HttpPageFetcher();
                try{
                    // Credentials and product code are URL-encoded into form parameters appended
                    // after the action.
                    String queryString = "email="  + URLEncoder.encode(ShoppingList.getProperty("DBemail"), "UTF-8")  +
                                         "&pss="   + URLEncoder.encode(ShoppingList.getProperty("DBpassword"), "UTF-8") +
                                         "&editionLetter=" + URLEncoder.encode(Edition.getProductCode(), "UTF-8");
                    String error = null;
                    String qry = "action=" + URLEncoder.encode("getMyRecipes", "UTF-8");
                    // Try to obtain all the recipes in the personal DB
                    String result = postman.post(ServerUrls.getServiceUrl(), qry + "&" + queryString);
                    if("SUCCESSFUL".equals(result)){
                        // Each line is the online id of a recipe
                        BufferedReader in = new BufferedReader(new StringReader(postman.getBody()));
                        String line = in.readLine();
                        RemoteRecipe recipe = null;
                        while(line != null){
                            // Response ids with no matching local recipe are skipped.
                            recipe = findRecipeByName(line);
                            if(recipe != null) visibleRecipes.add(recipe);
                            line = in.readLine();
                        }
                        in.close();
                    }
                    else if("FAILED".equals(result)){
                        // Each non-success status returns before notifyContentsChanged, leaving
                        // visibleRecipes emptied; any other status falls through with the list
                        // empty.
                        postman.notifyIfNonEmpty();
                        return;
                    }
                    else if("INCORRECT".equals(result)){
                        JOptionPane.showMessageDialog(null, Messages.getString("incorrectLoginInfoWarning"));
                        return;
                    }
                    else if("SQL_ERROR".equals(result)){
                        JOptionPane.showMessageDialog(null, Messages.getString("SQLErrorWarning"));
                        return;
                    }
                }
                catch(Exception e){
                    // Drops ids already added from a response whose reading failed part way.
                    visibleRecipes.removeAllElements();
                    e.printStackTrace();
                    JOptionPane.showMessageDialog(null, Messages.getString("internetConnectionFailedMss"));
                    return;
                }
            }
        }

        // Show the favorites of the personal DB account that are in the resident recipes
        else if(categoryFilter[0].equals(Messages.getString("favoriteRecipesCategoryName"))){
            visibleRecipes.removeAllElements();
            boolean isRandomDBAccount = "true".equals(ShoppingList.getProperty("isRandomDBAccount"));
            if(isRandomDBAccount){
                int reply = JOptionPane.showConfirmDialog(null, Messages.getString("setupPersonalDBAccountQuestion"));
                if(reply == JOptionPane.YES_OPTION){
                    new LoginAccountDialog(false, false);
                }
            }

            if("false".equals(ShoppingList.getProperty("isRandomDBAccount"))){
                HttpPageFetcher postman = new HttpPageFetcher();
                try{
                    String queryString = "email="  + URLEncoder.encode(ShoppingList.getProperty("DBemail"), "UTF-8")  +
                                         "&pss="   + URLEncoder.encode(ShoppingList.getProperty("DBpassword"), "UTF-8") +
                                         "&editionLetter=" + URLEncoder.encode(Edition.getProductCode(), "UTF-8");
                    String error = null;
                    String qry = "action=" + URLEncoder.encode("getMyFavorites", "UTF-8");
                    // Try to obtain all the favorites in the personal DB
                    String result = postman.post(ServerUrls.getServiceUrl(), qry + "&" + queryString);
                    if("SUCCESSFUL".equals(result)){
                        // Each line is the online id of a recipe
                        BufferedReader in = new BufferedReader(new StringReader(postman.getBody()));
                        String line = in.readLine();
                        RemoteRecipe recipe = null;
                        while(line != null){
                            recipe = findRecipeByName(line);
                            if(recipe != null) visibleRecipes.add(recipe);
                            line = in.readLine();
                        }
                        in.close();
                    }
                    else if("FAILED".equals(result)){
                        postman.notifyIfNonEmpty();
                        return;
                    }
                    else if("INCORRECT".equals(result)){
                        JOptionPane.showMessageDialog(null, Messages.getString("incorrectLoginInfoWarning"));
                        return;
                    }
                    else if("SQL_ERROR".equals(result)){
                        JOptionPane.showMessageDialog(null, Messages.getString("SQLErrorWarning"));
                        return;
                    }
                }
                catch(Exception e){
                    visibleRecipes.removeAllElements();
                    e.printStackTrace();
                    JOptionPane.showMessageDialog(null, Messages.getString("internetConnectionFailedMss"));
                    return;
                }
            }
        }      
        else{ // Only show the ones that have all the selected categories
            // Example: filter {"Dessert", "Quick"} and entries {" Dessert", "Quick ", "Vegan"}
            // trim to a list containing both, so the recipe is shown.
            List categoryList = Arrays.asList(this.categoryFilter);
            visibleRecipes.removeAllElements();
            RemoteRecipe recipe;
            String[] entryIngredientList;
            int i;
            Vector v;
            Enumeration enm = allRecipes.elements();
            while(enm.hasMoreElements()){
                recipe = (RemoteRecipe)enm.nextElement();
                i = 1;
                v = new Vector();
                entryIngredientList = recipe.updateIngredientIds();
                for(int j = 0; j < entryIngredientList.length; j++) v.add(entryIngredientList[j].trim());
                // The empty entry lets a filter that still contains "", such as {"Dessert", ""},
                // match on its other entries.
                v.add("");
                if(v.containsAll(categoryList)) visibleRecipes.add(recipe);
            }
        }
        
        // Every branch that reaches this line notifies the display once with the rebuilt list.
        notifyContentsChanged();
    }
}
