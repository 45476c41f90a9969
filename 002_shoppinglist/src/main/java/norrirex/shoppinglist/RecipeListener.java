package norrirex.shoppinglist;

/**
 * The methods specified in this interface will notify a recipe
 * item of changes in a cookbook.
 */
public interface RecipeListener{
    /**
     * Called when the recipe is added to the store.
     * @param line this recipe line in the cookbook
     */
    void onItemAdded(RecipeLine line);
        
    /**
     * Called when the recipe is removed from the store.
     * @param line this recipe line in the cookbook
     */
    void onItemRemoved(RecipeLine line);

    /**
     * Called before mass changes in the store.
     * @param loading indicates whether the loading has started or is finished
     */
    void onLoadingChanged(boolean loading);

    /** Called when an index was selected in the store.
     *  @param key the selected index' key
     */
    void onIndexSelected(int key);

    /** Called when an index was removed from the store.
     *  @param i the removed index' key
     */
    void onIndexRemoved(int i);
}
