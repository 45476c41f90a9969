/*
 * Panel showing the recipes of a DARecipeStore in a list on the left of a split pane, with a
 * toolbar holding a category box and add and edit buttons. initialize creates the store and list
 * once, registers the panel for filter changes, and is run again after each loadRecipe to
 * re-enable the actions. Entering search mode shows the add button and clears the selection;
 * leaving it hides the button. The panel's size always follows the extent of its scroll pane's
 * viewport.
 */
package norrirex.shoppinglist;

import java.awt.Dimension;
import java.io.IOException;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JToolBar;

public class RecipeBrowserPanel extends JPanel implements FilterStateListener{
    private JToolBar toolBar;
    private JComboBox categoryBox;
    private JButton addButton, editButton;
    private JSplitPane splitPane;
    private IngredientSelectionList recipeList;
    private Template context;
    private RecipeActions actions;
    private RecipeScrollHost scrollPane;
    private DARecipeStore recipeStore;
    /** The recipe that is currently selected. */
    protected EmptyItem selectedRecipe;
    /**
     * selectionCleared stops initialize from re-enabling the actions after clearSelection until a
     * recipe is loaded again; initialized guards the one-time setup.
     */
    private boolean selectionCleared, initialized;
    
    /* Let the scrollpane that will contain this panel determine the panel's size. */

    public Dimension getPreferredSize(){
        // All three sizes equal the visible viewport area, so the panel fills it exactly.
        return scrollPane.getViewport().getExtentSize();
    }

    public Dimension getMinimumSize(){
        return scrollPane.getViewport().getExtentSize();
    }

    public Dimension getMaximumSize(){
        return scrollPane.getViewport().getExtentSize();
    }

    public void refreshActions(){
        actions.refresh();
    }
    
    protected void updateButtons(){
        setButtonsEnabled(selectedRecipe != null);
    }
    
    protected void setButtonsEnabled(boolean areEnabled){
        // Edit and the scroll pane are enabled only while a recipe is selected.
        editButton.setEnabled(areEnabled);
        scrollPane.setEnabled(areEnabled);
    }
    
    public void setContext(Template context){
        this.context = context;
        // Before initialize there is no store, and the context is only kept for the later create
        // call.
        if(recipeStore != null){
            recipeStore.setProfile(context);
            if(recipeList.isSelectionEmpty()) clearSelection();
            else{
                selectedRecipe = (EmptyItem)recipeList.getSelectedItem();
                loadRecipe();
            }
        }
    }
    
    public void showAddButton(){
        // An empty index array clears the list selection before the actions are cleared.
        recipeList.setSelectedIndices(new int[0]);
        clearSelection();
        addButton.setVisible(true);
        toolBar.revalidate();
        toolBar.repaint();
    }

    public void hideAddButton(){
        addButton.setVisible(false);
        toolBar.revalidate();
        toolBar.repaint();
    }

    /** The store shows search results (DARecipeStore.addListener): the add button comes up. */
    public void onFilterOn(){
        showAddButton();
    }

    public void onFilterOff(){
        // Called when the store leaves search mode.
        hideAddButton();
    }

    public void editRecipe(){
        // Requires a selected recipe; one not yet in memory is read from its file first.
        if(!selectedRecipe.isInMemory()) selectedRecipe.loadFromFile(true);
        else selectedRecipe.updateBaseFlag();
        actions.setRecipe(selectedRecipe);
    }
    
    public void initialize(){
        if(!initialized){
            // The store reads its file here with the current context, and the list shares that
            // store.
            recipeStore = (DARecipeStore)DARecipeStore.create(context);
            recipeList = new IngredientSelectionList(context, recipeStore, false, false);
            recipeList.addListSelectionListener(new DAItemSelectionListener(this));
            recipeStore.addListener(this);
            JScrollPane listPane = new JScrollPane(recipeList);
            splitPane.setDividerLocation(200);
            splitPane.setLeftComponent(listPane);
            initialized = true;
            Vector categories = recipeStore.getCategoryList();
            // The category box keeps its previous model when the store has no category list.
            if(categories != null) categoryBox.setModel(new DefaultComboBoxModel(categories));
            recipeStore.addChangeListener(new ChangeHandler(this));
        }
        // Actions are re-enabled only for a selection that was not cleared since the last load.
        if(!selectionCleared && selectedRecipe != null) actions.enable();
        updateButtons();
    }
    
    protected void clearSelection(){
        actions.clear();
        selectedRecipe = null;
        selectionCleared = true;
        updateButtons();
    }

    /**
     * Loads the selected recipe in the recipe viewer, and updates the
     * button states.
     */
    public void loadRecipe(){
        try{
            // Lets the compiler accept the IOException handler below
            if(false) throw (IOException)null;
            editRecipe();
            // Reset before initialize so that initialize enables the actions for this recipe.
            if(selectionCleared) selectionCleared = false;
            initialize();
            updateButtons();
        }
        catch(IOException e){
            JOptionPane.showMessageDialog(this, Messages.getString("readInventoryItemFailedWarning"));
        }
    }

    /**
     * These static accessors let helper classes reach a panel's list, category box and store.
     */
    static IngredientSelectionList getRecipeList(RecipeBrowserPanel panel){
        return panel.recipeList;
    }

    static JComboBox getCategoryBox(RecipeBrowserPanel panel){
        return panel.categoryBox;
    }

    static DARecipeStore getStore(RecipeBrowserPanel panel){
        return panel.recipeStore;
    }
}
