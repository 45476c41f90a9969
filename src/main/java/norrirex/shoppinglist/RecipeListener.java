package norrirex.shoppinglist;

import java.util.Vector;

/**
 * The methods specified in this interface will notify a recipe
 * item of changes in a cookbook.
 * <p>
 * A listener overrides what it hears of; the rest it ignores. The sublist pane tells its
 * listeners of a saved sublist (recipeChanged(Recipe)). The recipe index tells its listeners of
 * its changes through the methods that take the index (RecipeIndex.fire...); RecipeEventListener
 * hands those on to its own methods.
 */
public interface RecipeListener{
    /**
     * Called when the recipe is added to the store.
     * @param line this recipe line in the cookbook
     */
    default void onItemAdded(Recipe2 line) {}
        
    /**
     * Called when the recipe is removed from the store.
     * @param line this recipe line in the cookbook
     */
    default void onItemRemoved(Recipe2 line) {}

    /**
     * Called before mass changes in the store.
     * @param loading indicates whether the loading has started or is finished
     */
    default void onLoadingChanged(boolean loading) {}

    /** Called when an index was selected in the store.
     *  @param key the selected index' key
     */
    default void onIndexSelected(int key) {}

    /** Called when an index was removed from the store.
     *  @param i the removed index' key
     */
    default void onIndexRemoved(int i) {}

    /**
     * Called when a recipe (a sublist) was saved.
     * @param recipe the recipe saved
     */
    default void recipeChanged(Recipe recipe) {}

    /* The changes of a recipe index (RecipeIndex.fire...), the key naming the index. */

    default void indexSaved(RecipeIndex source, String key) {}

    default void indexRebuilt(RecipeIndex source, String key) {}

    default void recipeChanged(RecipeIndex source, String key, Recipe recipe) {}

    default void indexDeleted(RecipeIndex source, String key) {}

    default void recipesRemoved(RecipeIndex source, String key, Recipe[] recipes) {}

    default void recipeRemoved(RecipeIndex source, String key, Recipe recipe) {}

    default void recipeAdded(RecipeIndex source, String key, Recipe recipe) {}

    default void recipesAdded(RecipeIndex source, String key, Vector recipes) {}

    default void indexReset(RecipeIndex source, String key) throws ListException {}

    default void indexOpened(RecipeIndex source, String key) {}

    default void indexClosed(RecipeIndex source, String key) throws ListException {}

    default void indexFlushed(RecipeIndex source, String key) throws ListException {}

    default void indexRenamed(RecipeIndex source, String key) {}

    default void indexSynced(RecipeIndex source, String key) {}
}
