/*
 * Drag-and-drop support for a recipe list backed by a RecipeIndex. On a drop, the entries become
 * recipes for the store's profile, the store leaves search mode while keeping the selection, the
 * recipes are added, then they are either inserted after the selected row in section mode or
 * tagged with each category of the current filter. On a drag, the selected recipes are exported
 * both as recipe entries and as plain text.
 */
package norrirex.shoppinglist;

import java.awt.datatransfer.DataFlavor;
import java.io.IOException;
import java.util.Arrays;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JList;
import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

public class RecipeTransferHandler extends DragHandler{
    RecipeIndex store;
    IngredientSelectionList list;

    public RecipeTransferHandler(RecipeIndex store, IngredientSelectionList list, boolean selectable, boolean moving, int sourceActions){
        super(moving, sourceActions);
        this.store = store;
        this.list = list;
    }

    protected boolean importData(JComponent source, Object[] data) throws IOException, ParserConfigurationException, SAXException, QuotaExceededException{
        RecipeListEntry[] entries = (RecipeListEntry[])data;
        Vector itemToAdd = new Vector<Recipe>();
        // Sized to the number of entries and trimmed to cnt once filled; cnt is the next
        // free slot.
        Recipe[] recipes = new Recipe[entries.length];
        int cnt = 0;
        for(int i = 0; i < entries.length; i++){
            Recipe r = entries[i].getRecipe(store.getProfile());
            // BoldTextNode results are left out of both the added vector and the array.
            if(!(r instanceof BoldTextNode)){
                itemToAdd.add(r);
                recipes[cnt++] = r;
            }
        }
        recipes = Arrays.copyOf(recipes, cnt);
        if(store.isSearching()){
            if(source instanceof JList){
                // The selection is read before search mode ends and set again after, because
                // leaving search mode changes the list's contents.
                Recipe sel = (Recipe)((JList)source).getSelectedValue();
                store.exitSearchMode();
                ((JList)source).setSelectedValue(sel, true);
            }
            else store.exitSearchMode();
        }
        int selection = -1;
        if(source instanceof JList){
            selection = ((JList)source).getSelectedIndex();
            // Insertion goes after the selected row: row 3 selected gives 4; with no selection it
            // stays -1.
            if (selection != -1) selection++;
        }
        
        // Add the item to the store
        try{
            // Lets the compiler accept the handler below
            if(false) throw (LockedCookbookException)null;
            // The full vector goes to addRecipes; a locked cookbook returns false before any
            // insertion or category change.
            store.addRecipes(itemToAdd);
        } catch (LockedCookbookException lce){
            return false;
        }
        
        // In section mode the recipes are placed at the computed position instead of being given
        // categories.
        if(store instanceof Cookbook && ((Cookbook)store).isSectionMode()) ((Cookbook)store).insertRecipes(recipes, selection);
        else{
            // Set the category to all sections
            String[] sections = store.getCategoryFilter();
            for(int i = 0; i < sections.length; i++){
                store.addCategoryToRecipes(recipes, sections[i]);
            }
        }
        
        return true;
    }

    protected DataFlavor[] getImportFlavors(JComponent src){
        return new DataFlavor[]{ShoppingList.RECIPE_FLAVOR, DataFlavor.stringFlavor};
    }

    protected DataFlavor[] getExportFlavors(JComponent src){
        return new DataFlavor[]{ShoppingList.RECIPE_FLAVOR};
    }

    protected Object[] createTransferData(JComponent c){
        Recipe[] recipes = list.getSelectedItems();
        RecipeListEntry[] entries = new RecipeListEntry[recipes.length];
        for(int i = 0; i < recipes.length; i++){
            entries[i] = RecipeListEntry.create(recipes[i], true);
        }
        // Line centering follows the "centerPlainTextRecipes" property being "true"; the text goes
        // out with the entries for the string flavor.
        RecipePrinter rp = new RecipePrinter(recipes, null, 70, false , ShoppingList.getProperty("centerPlainTextRecipes").equals("true"), false);
        return new Object[]{entries, rp.getText()};
    }

    protected Object[] createTransferableAt(JComponent c, int p){
        return createTransferData(c);
    }

    protected DataFlavor[] getImportFlavorsAt(JComponent c, int i){
        return getImportFlavors(c);
    }
}
