package norrirex.shoppinglist;

import java.awt.Toolkit;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.ListSelectionModel;

/**
* Implements a recipe list supporting drag-and-drop.
* The list can switch from its primary model to a filtered model,
* showing a restricted list of recipes with limited actions.
*/
public class IngredientSelectionList extends DragSelectList 
    implements RecipeEventListener {

  /**
   * Holds the mode callers asked for. While filtering, the list itself is forced to single
   * selection and this value is applied again on disableFilter.
   */
  int selectionMode = ListSelectionModel.SINGLE_SELECTION;
  protected RecipeIndex baseModel;

  /**
  * The dropEnabled parameter installs a transfer handler on the list;
  * the dragEnabled parameter decides whether the handler starts with
  * dragging enabled.
  */
  public IngredientSelectionList ( Template dataSource,
                                   RecipeIndex baseModel,
                                   boolean dropEnabled,
                                   boolean dragEnabled ) {
    // Drag is not enabled on the superclass here; the transfer handler below governs it.
    super(dropEnabled,false);
    this.baseModel = baseModel;
    setModel(baseModel);
    setCellRenderer(new ItemListRenderer());

    if ( dropEnabled ) {
      // Receives the negation of dragEnabled, in line with setTransferEnabled, which passes
      // !enabled to setDisabled.
      setTransferHandler( new RecipeTransferHandler( baseModel,
                                                    this,
                                                    dropEnabled,
                                                    !dragEnabled,
                                                    1 ) );
    }
    // Registers on the shared cookbook listener list, so every cookbook event below turns
    // filtering off.
    RecipeIndex.addGlobalListener(this);
  }


/*
* FILTERING SUPPORT.
*/

  protected RecipeListModel filterModel = null;
  boolean filtering = false;
  Vector filterListeners = new Vector();

  /**
   * Duplicates are ignored, so each listener is notified once per change.
   */
  public void addFilterListener ( FilterStateListener l ) {
    if ( !filterListeners.contains(l) ) {
      filterListeners.add(l);
    }
  }

  public void fireFilterOn () {
    Enumeration e = filterListeners.elements();
    while ( e.hasMoreElements() ) {
      FilterStateListener l = (FilterStateListener) e.nextElement();
      l.onFilterOn();
    }
  }

  public void fireFilterOff () {
    Enumeration e = filterListeners.elements();
    while ( e.hasMoreElements() ) {
      FilterStateListener l = (FilterStateListener) e.nextElement();
      l.onFilterOff();
    }
  }


/** 
* Overrides the super class method and saves the selection mode
* for later use.
*/
  public void setSelectionMode(int mode) {
    // The mode is always stored, but it is applied only outside filtering.
    selectionMode = mode;
    if ( !isFiltering() ) {
      super.setSelectionMode(mode);
    }
  }

/**
* Switches the model from the primary model to a filtered model.
* If the filter model does not exist, it is created.
* If filtering is already on, does nothing.
*/
  public void enableFilter() {
    // The filter model is created and registered once, then reused on every later enableFilter.
    if ( !isFiltering() ) {
      if ( filterModel == null ) {
        filterModel = new RecipeListModel();
        ShoppingList.getIndexer().addObserver(filterModel);
      }
      setModel(filterModel);
      filtering = true;
      // Forced to single selection because getSelectedItem maps just one filtered index back to
      // the primary model.
      super.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
      fireFilterOn();
    }
  }

/**
* Switches the model from the filtered model to a primary model.
* If filtering is already off, does nothing.
*/
  public void disableFilter() {
    if ( isFiltering() ) {
      // remember the selection to restore it on the primary model
      Recipe selection = getSelectedItem();
      CookbookItem2.closeArchive();
      setModel(baseModel);
      filtering = false;
      super.setSelectionMode(selectionMode);
      fireFilterOff();
      // Runs after filtering is false, because selectItem does nothing while filtering.
      if ( selection != null ) { selectItem(selection); }
    }
  }

/**
* True if the model has been created, but not necessarily active.
*/
  public boolean hasFilterModel () {
    return (filterModel != null);
  }

/**
* Returns true if a limited data model is used, false if the recipe
* base is used.
*/
  public boolean isFiltering() {
    return filtering;
  }

/**
* Sets the ability of the list to be used as a transfer source.
* The enabled parameter is true when transfer should be enabled.
*/
  public void setTransferEnabled ( boolean enabled ) {
    // Assumes the installed handler is a DragHandler. It is null when the list was built without
    // drop, and then nothing happens.
    DragHandler handler = (DragHandler)(this.getTransferHandler());
    if ( handler != null ) { handler.setDisabled(!enabled); }
  }


/**
* Returns the next item in the list. 
* Returns null if there is no selected item.
* Disables filtering if it is enabled.
*/
  public Recipe selectNextItem() throws IOException, QuotaExceededException {
    // Filtering is turned off first so the selected index refers to the primary model.
    if ( isFiltering() ) { disableFilter(); }
    if ( baseModel instanceof Cookbook ) {
      int index = this.getSelectedIndex();
      // findIndex receives the index after the selection, or -1 when nothing is selected.
      if ( index != -1 ) { index++; }
      this.setSelectedIndex(((Cookbook)baseModel).findIndex(index));
    } else {
      this.setSelectedIndex(baseModel.createRecipe());
    }
    return getSelectedItem();
  }

/**
* Returns the currently selected item.
* Loads any needed cookbook.
*/
  public Recipe getSelectedItem() {
    if ( isFiltering() ) {
      try {
        int selectedIndex = getSelectedIndex();
        if ( selectedIndex == -1 ) { return null; }
        // A filtered entry's title names a cookbook. An empty title resets to the default cookbook
        // rather than loading one by name.
        CookbookItem2 i = (CookbookItem2)( filterModel.getElementAt(selectedIndex) );
        if ( baseModel instanceof Cookbook ) {
          String currentBook = ((Cookbook)baseModel).getName2();
          // A null name is compared as "" so that it matches an entry with an empty title.
          if ( currentBook == null ) { currentBook = ""; }
          if ( !currentBook.equals(i.getTitle()) ) {  
            try {
              if ( (i.getTitle()).equals("") ) {
                ((Cookbook)baseModel).resetToDefault();
              } else {
                ((Cookbook)baseModel).loadCookbook(i.getTitle());
              }
              setSelectedIndex(selectedIndex);
            } catch ( Exception e ) {
              e.printStackTrace();
              Toolkit.getDefaultToolkit().beep();
              return null;
            }
          }
        }
        // The recipe is looked up by file name in the primary model, so it comes from the cookbook
        // that was just loaded.
        return baseModel.findRecipeByFileName(i.getFileName());
      } catch ( Exception e ) {
        e.printStackTrace();
        Toolkit.getDefaultToolkit().beep();
      }
      return null;
    } else {
      return baseModel.getRecipe(getSelectedIndex());
    }
  }

/**
* Selects a given item in the list. Has no effect if filtering is
* in progress.
*/
  public void selectItem ( Recipe item ) {
    if ( isFiltering() ) { return; } // ignore
    int index = baseModel.indexOfRecipe(item);
    if ( index > -1 ) {
      this.setSelectedIndex(index);
    } else {
      this.clearSelection();
    }
  }

/**
* Returns the currently selected items.
* Returns an empty array if no items are selected.
*/
  public Recipe[] getSelectedItems() {
    // Filtering allows one selection at most, so the result holds zero or one item.
    if ( isFiltering() ) {
      Recipe item = getSelectedItem();
      if ( item != null ) {
        return new Recipe[] { item };
      } else {
        return new Recipe[0];
      }
    } else {
      return baseModel.getRecipesAt(getSelectedIndices());
    }
  }


  /**
   * Any cookbook event returns the list to the primary model.
   */
  public void didSaveIndex ( RecipeIndex source, String title ) {
    // disable the filter feature
    if ( isFiltering() ) { disableFilter(); }
  }

  public void didResetIndex ( RecipeIndex source, String title ) {
    // disable the filter feature
    if ( isFiltering() ) { disableFilter(); }
  }

  public void didModifyRecipe ( RecipeIndex source, String title, Recipe item ) {
    // disable the filter feature
    if ( isFiltering() ) { disableFilter(); }
  }

  public void didDeleteIndex ( RecipeIndex source, String title ) {
    // disable the filter feature
    if ( isFiltering() ) { disableFilter(); }
  }

  public void didDeleteRecipes ( RecipeIndex source, String title, Recipe[] items ) {
    // disable the filter feature
    if ( isFiltering() ) { disableFilter(); }
  }

  public void didDeleteRecipe ( RecipeIndex source, String title, Recipe item ) {
    // disable the filter feature
    if ( isFiltering() ) { disableFilter(); }
  }

  public void didAddRecipe ( RecipeIndex source, String title,Recipe oldItem) {
    // disable the filter feature
    if ( isFiltering() ) { disableFilter(); }
  }

  public void didAddRecipes( RecipeIndex source, String title, 
                               Vector oldItems) {
    // disable the filter feature
    if ( isFiltering() ) { disableFilter(); }
  }

  public void willLockCookbook ( RecipeIndex source, String title ) {
    // disable the filter feature
    if ( isFiltering() ) { disableFilter(); }
  }

  public void willUnlockCookbook ( RecipeIndex source, String title ) {
    // disable the filter feature
    if ( isFiltering() ) { disableFilter(); }
  }

  public void willDeleteCookbook ( RecipeIndex source, String title ) {
    // disable the filter feature
    if ( isFiltering() ) { disableFilter(); }
  }

  public void willRenameCookbook ( RecipeIndex source, String title ) {
    // disable the filter feature
    if ( isFiltering() ) { disableFilter(); }
  }

  public void didCreateCookbook ( RecipeIndex source, String title ) {
    // disable the filter feature
    if ( isFiltering() ) { disableFilter(); }
  }


  public void didModifyCookbookData ( RecipeIndex source, String title ) {
    if ( isFiltering() ) { disableFilter(); }
  }



}
