/*
 * A Swing panel for browsing a downloadable recipe index: a toolbar with a category filter, action
 * buttons and a search field sits above a split pane, with the recipe list on the left and, on the
 * right, a portion header over recipe, ingredients and nutrition tabs. The constructor builds the
 * actions first and then the layout, but the index and the list are created only on the first
 * checkIndex call, so both stay null until then. When a recipe is selected, showRecipe calls
 * loadRecipeDetails to fill the header and tabs, then calls checkIndex and refreshEnabledState.
 * The fields selectedRecipe, firstLoad and indexLoaded carry the state that these steps share.
 */
package norrirex.shoppinglist;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.awt.print.PageFormat;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.Date;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;

/**
 * The panel is its own RecipeViewListener: checkIndex registers it through
 * directAccessIndex.addStateListener. Each RecipeAction and listener built here receives the panel
 * as its only argument.
 */
public class DirectAccessRecipePanel

    extends JPanel
    implements RecipeViewListener, RecipeBook

{

    /**
     * Built once, on the first registerPanels call, by initPopupMenu; before that it is null.
     */
    private JPopupMenu popupMenu = null;
    private JToolBar toolBar = null;
    /**
     * Its model starts as an empty Vector and is replaced in checkIndex with the index's category
     * list; every selection change reaches ShowActionListener.
     */
    private JComboBox categoryBox;

    /**
     * Shown by searchStarted and hidden again by searchEnded.
     */
    private JButton showAllButton;
    private JButton searchButton;
    /**
     * Created only when the program is neither registered nor premium; otherwise it stays null.
     */
    private JButton buyNowButton;

    /**
     * All fourteen actions are created in initActions. setActionsEnabled switches ten of them;
     * email, export, share and help are never disabled here.
     */
    private RecipeAction addIngredientsAction;
    private RecipeAction refreshAction;
    private RecipeAction printAction;
    private RecipeAction sendAction;
    private RecipeAction saveAction;
    private RecipeAction deleteAction;
    private RecipeAction voteAction;
    private RecipeAction editAction;
    private RecipeAction copyAction;
    private RecipeAction emailAction;
    private RecipeAction exportAction;
    private RecipeAction shareAction;
    private RecipeAction helpAction;
    private RecipeAction fullScreenAction;

    /**
     * Enter in this field runs the "search" action, a DoClickAction, through its input and action
     * maps.
     */
    private JTextField searchField;

    /**
     * Only the right side is set in initLayout; the left side gets the scrolled recipe list in
     * checkIndex.
     */
    private JSplitPane splitPane;
    private JTabbedPane tabbedPane = null;
    /**
     * Null until the first checkIndex call; getIndexTimestamp and getIndexCount use it to tell
     * whether the index exists yet.
     */
    private IngredientSelectionList recipeList;

    /**
     * Passed to DirectAccessIndex.create and to the list when they are built; setUserSession
     * replaces it and forwards it to an existing index.
     */
    private Template userSession;
    private PortionCalculatorPanel headerPanel;
    private ItemPanel2 recipePanel;
    private IngredientsTabPanel ingredientsPanel;
    private NutritionTabPanel reviewPanel;
    private NutritionTabPanel nutritionPanel;

    /**
     * Supplies this panel's size and is told of each enabled-state change through onChange.
     */
    private DARecipeScrollPane scrollContainer;

    /**
     * Created with recipeList in checkIndex; every search, filter, vote, delete and download call
     * goes through it.
     */
    private DirectAccessIndex directAccessIndex = null;
    /**
     * Null means nothing is selected. refreshEnabledState keys every action's enabled state on
     * this test.
     */
    protected Recipe selectedRecipe = null;
    /**
     * True after a clear or a delete. The next showRecipe then switches to the first tab and
     * resets the flag; checkIndex refreshes the four detail panels only while it is false.
     */
    private boolean firstLoad;
    /**
     * Guards the one-time creation of the index and list in checkIndex.
     */
    private boolean indexLoaded = false;
    private PageFormat pageFormat = null;

    //**************

    public
    DirectAccessRecipePanel(
    DARecipeScrollPane scroller,
    Template session)
    {

        userSession = session;
        scrollContainer = scroller;
        // Actions must exist before initLayout, because initToolBar wraps them in buttons and the
        // closing clearSelection call enables or disables them.
        initActions();
        initLayout();

    }

    //**************

    public void beforeCalculation()
    {
        // Before a calculation, the ingredient checks are resynced through clearIngredients, which
        // only calls updateChecks on the ingredients tab.
        clearIngredients();
    }

    public void
    clearIngredients()
    {

        ingredientsPanel.updateChecks();

    }

    //*************

    private void
    initActions()
    {

        // Each action holds this panel and calls back into it; none is attached to a widget until
        // initToolBar or initPopupMenu.
        addIngredientsAction
            = new DAAddIngredientsAction(this);

        refreshAction
            = new DAViewRecipeAction(this);

        fullScreenAction
            = new FullScreenRecipeItem(this);

        printAction
            = new DAPrintAction(this);

        deleteAction
            = new DeleteRecipeAction(this);

        editAction
            = new NutritionRecipeAction(this);

        sendAction
            = new SendRecipeAction(this);

        copyAction
            = new DAExportToClipboardAction(this);

        emailAction
            = new PageSetupAction(this);

        saveAction
            = new SaveDARecipeItem(this);

        voteAction
            = new DAVoteAction(this);

        exportAction
            = new ViewNewItemAction(this);

        shareAction
            = new ShareAction(this);

        helpAction
            = new ViewFavoritesAction(this);
           

    }

    //**************

    protected void
    registerPanels() {

        // Called from checkIndex only after recipeList exists, so every component handed to the
        // registrar is non-null at that point; all of them share the one popup menu.
        if(popupMenu == null) initPopupMenu();
        PanelRegistrar pr = new PanelRegistrar(popupMenu,this);
        pr.register(splitPane);
        pr.register(tabbedPane);
        pr.register(recipeList);
        pr.register(recipePanel);
        pr.register(ingredientsPanel);
        pr.register(nutritionPanel);
        pr.register(headerPanel);
        
    }

    //*************

    private void
    initPopupMenu() {
    
        // The popup has three groups of items, five, then four, then three, split by separators.
        // Each item has its icon removed so the menu shows text only.
        popupMenu = new JPopupMenu();
        JMenuItem item;

        item = new JMenuItem(addIngredientsAction);
        item.setIcon(null);
        popupMenu.add(item);

        item = new JMenuItem(fullScreenAction);
        item.setIcon(null);
        popupMenu.add(item);

        item = new JMenuItem(emailAction);
        item.setIcon(null);
        popupMenu.add(item);

        item = new JMenuItem(printAction);
        item.setIcon(null);
        popupMenu.add(item);

        item = new JMenuItem(sendAction);
        item.setIcon(null);
        popupMenu.add(item);

        popupMenu.addSeparator();

        item = new JMenuItem(saveAction);
        item.setIcon(null);
        popupMenu.add(item);

        item = new JMenuItem(deleteAction);
        item.setIcon(null);
        popupMenu.add(item);

        item = new JMenuItem(voteAction);
        item.setIcon(null);
        popupMenu.add(item);

        item = new JMenuItem(copyAction);
        item.setIcon(null);
        popupMenu.add(item);

        popupMenu.addSeparator();

        item = new JMenuItem(exportAction);
        item.setIcon(null);
        popupMenu.add(item);

        item = new JMenuItem(shareAction);
        item.setIcon(null);
        popupMenu.add(item);

        item = new JMenuItem(helpAction);
        item.setIcon(null);
        popupMenu.add(item);
      
    }

    //************

    public Dimension
    getPreferredSize() {
    
        // The preferred, minimum and maximum sizes all return the viewport's visible extent, so
        // layouts that honor them give the panel exactly the visible area of the scroll container.
        return scrollContainer.getViewport().getExtentSize();
    
    }

    //***********

    public Dimension
    getMinimumSize() {
    
        return scrollContainer.getViewport().getExtentSize();
    
    }

    //**********

    public Dimension
    getMaximumSize() {
    
        return scrollContainer.getViewport().getExtentSize();
    
    }

    //*************

    private void
    initLayout()
    {

        setLayout(new BorderLayout());

        //split pane

        splitPane
            = new JSplitPane(
            JSplitPane.HORIZONTAL_SPLIT);
        splitPane.setBorder(null);
        // A resize weight of 0.0 gives all extra width to the right side, and the divider is one
        // pixel wide.
        splitPane.setResizeWeight(0.0);
        splitPane.setDividerSize(1);

        add(splitPane, BorderLayout.CENTER);

        // Reset here so that the first checkIndex call builds the index and list.
        indexLoaded = false;

        //tool bar

        initToolBar();
        add(toolBar, BorderLayout.NORTH);

        //tabbed pane

        tabbedPane = new JTabbedPane();
        // Tabs are added in the order recipe, ingredients, nutrition, which gives indexes 0, 1 and
        // 2. isIngredientsTabSelected and the repaint choice in showRecipe rely on these indexes.
        tabbedPane.setBackground(ShoppingList.getBackgroundColor());
        tabbedPane.setOpaque(true);

        //recipe panel

        recipePanel = new ItemPanel2(true);

        //ingredients panel

        ingredientsPanel
            = new IngredientsTabPanel();

        //nutrition panel

        nutritionPanel
            = new NutritionTabPanel();

        tabbedPane.addTab
            (
        AppInstaller.getLocalizedString("recipeTab"),
            recipePanel
        );
        tabbedPane.addTab
            (
        AppInstaller.getLocalizedString("ingredientsTab"),
        ingredientsPanel
        );
        tabbedPane.addTab
            (
        AppInstaller.getLocalizedString("nutritionTab"),
        nutritionPanel
        );

        // Tab switches are reported to PanelChangeListener with this panel.
        tabbedPane.addChangeListener(new PanelChangeListener(this));

        firstLoad = true;

        //header panel

        headerPanel = new PortionCalculatorPanel(this);
        // The header panel is built with this panel and gets a ClosePanelListener as well.
        headerPanel.addListener
            (
            new ClosePanelListener(this)
            );

        JPanel rightPanel = new JPanel();
        rightPanel.setBackground(ShoppingList.getBackgroundColor());
        rightPanel.setOpaque(true);
        rightPanel.setLayout(new BorderLayout());
        rightPanel.add(headerPanel,BorderLayout.NORTH);
        rightPanel.add(tabbedPane,BorderLayout.CENTER);

        // The header goes north of the tabs in a shared right-hand panel, so it stays visible on
        // every tab.
        splitPane.setRightComponent(rightPanel);

        // Runs last because clearSelection touches the header and all three tab panels, which must
        // already exist. It also disables the actions until a recipe is chosen.
        clearSelection();
     
    }

    //******************

    private void
    initToolBar() {
    
        toolBar = new JToolBar();
        toolBar.setFloatable(false);
        toolBar.setBackground(ShoppingList.getBackgroundColor());

        //category panel

        categoryBox
            = new FixedWidthComboBox
                (new Vector(),110);

        // Up to 20 categories show in the drop-down before it scrolls.
        categoryBox.setMaximumRowCount(20);
        categoryBox.setBackground(ShoppingList.getBackgroundColor());
        categoryBox.
            setEditable(false);

        categoryBox.setRenderer
            (
            new CategoryRenderer(this)
            );

        // Every selection change, including those made by showNewRecipes, showMyRecipes and
        // showFavoriteRecipes, fires ShowActionListener.
        categoryBox.addActionListener(new ShowActionListener(this));

        // The category prompt label and the combo box share one transparent SizedPanel, which is
        // placed on the toolbar as a single component.
        GridBagHelper cp = new SizedPanel(this);
        cp.setOpaque(false);

        cp.addComponent
        (
            new JLabel(AppInstaller.getLocalizedString
                ("recipeCategoryPrompt")),
            0,
            0,
            1,
            1,
            0,
            0,
            0.0,
            1.0,
            1
        );

        cp.addComponent
        (
            categoryBox,
            0,
            1,
            1,
            1,
            0,
            0,
            0.0,
            0.0,
            2
        );
        
        toolBar.add(cp);

        // Each 10 by 30 separator sets a gap between groups of toolbar buttons.
        toolBar.addSeparator(new Dimension(10,30));

        //add ingredients button

        JButton b = 
            FileUtils.createButton
            (
            addIngredientsAction,
            AppInstaller.getLocalizedString
                ("addIngredientsRecipeButtonText")
            );

        toolBar.add(b);

        toolBar.addSeparator(new Dimension(10,30));

        //print button

        b = FileUtils.createButton
            (
            printAction,
            AppInstaller.getLocalizedString
                ("printRecipeButtonText")
            );

        toolBar.add(b);

        b = FileUtils.createButton
            (
            sendAction,
            AppInstaller.getLocalizedString
                ("sendRecipeButtonText")
            );

        toolBar.add(b);

        b = FileUtils.createButton
            (
            fullScreenAction,
            AppInstaller.getLocalizedString
                ("fullScreenRecipeItem")
            );

        toolBar.add(b);

        toolBar.addSeparator(new Dimension(10,30));

        //save button

        b = FileUtils.createButton
            (
            saveAction,
            AppInstaller.getLocalizedString
                ("saveDARecipeButtonText")
            );

        toolBar.add(b);

        //vote button

        b = FileUtils.createButton
            (
            voteAction,
            AppInstaller.getLocalizedString
                ("voteButtonText")
            );

        toolBar.add(b);

        //delete item

        b = FileUtils.createButton
            (
            deleteAction,
            AppInstaller.getLocalizedString
                ("deleteDARecipeButtonText")
            );

        toolBar.add(b);

        toolBar.addSeparator(new Dimension(10,30));

        //update index button

        b = FileUtils.createButton(
            FileUtils.loadIcon("updateDAIndex.png"),
            AppInstaller.getLocalizedString("updateDAIndexItem"));
        // This button has no action object, so setActionsEnabled never disables it; clicks go to
        // ViewActionListener.
        b.addActionListener(new ViewActionListener(this));

        toolBar.add(b);

        toolBar.addSeparator(new Dimension(10,30));

        //prompt

        toolBar.add
            (
        new JLabel(
            AppInstaller.getLocalizedString(
                "searchRecipePrompt"))
            );

        //search field

        searchField
            = new NoStretchTextField(this,"",60);
        toolBar.add(searchField);

        //search button

        searchButton = new
            JButton(
                new ImageIcon(
                Toolkit.getDefaultToolkit().getImage(
                    ClassLoader.getSystemResource(
                    "Images/search.png"))
                    .getScaledInstance(25,25,0)));

        searchButton.setToolTipText(
        AppInstaller.getLocalizedString(
            "searchRecipeTip"));

        // With no content area and no border, only the icon is drawn.
        searchButton.setContentAreaFilled(false);
        searchButton.setBorderPainted(false);
        searchButton.addActionListener(
        new UpdateActionListener(this));

        toolBar.add(searchButton);

        //bind the enter key

        KeyStroke enterKey = KeyStroke.getKeyStroke(KeyEvent.VK_ENTER,0);

        // Binds Enter to the "search" key in the field's input map; the matching action-map entry
        // below completes the binding.
        searchField.getInputMap().put(enterKey,"search");
        searchField.getActionMap().put(
            "search",
            new DoClickAction(this));

        //show all button

        showAllButton = FileUtils.createButton(
            FileUtils.loadIcon("showAll.png"),
            AppInstaller.getLocalizedString("showAllRecipeButtonText"),
            AppInstaller.getLocalizedString("showAllRecipesTip"),
            KeyEvent.VK_S);

        // Clicks on Show All go to DARefreshActionListener.
        showAllButton.addActionListener(
            new DARefreshActionListener(this));

        // The button stays hidden until searchStarted. Visibility changes need revalidate and
        // repaint of the toolbar.
        showAllButton.setVisible(false);

        toolBar.add(showAllButton);

        toolBar.addSeparator(new Dimension(10,30));

            // The buy-now button is added only for unregistered, non-premium copies, so later code
            // must not assume buyNowButton exists.
            if(!ShoppingList.isRegistered()
                &&
            !ReleaseInfo.isPremium())
            {

               buyNowButton
                    =
                FileUtils.createButton
                    (
                FileUtils.loadIcon("buyNow.png"),
                AppInstaller.getLocalizedString
                    ("buyNowButtonText"),
                AppInstaller.getLocalizedString
                    ("buyNowTip")
                    );

                buyNowButton.addActionListener
                    (
                new SimpleActionListener(this)
                    );

                toolBar.add(buyNowButton);

            }
        
        //spacer

            cp = new GridBagHelper();
            cp.setOpaque(false);

            JPanel op = new JPanel();
            op.setOpaque(false);

            cp.addComponent(op,
            0,0,
            1,1,
            0,
            0,
            1.0,
            1.0,
            1);

            toolBar.add(cp);

    }

    //****************

    protected void
    refreshEnabledState()
    {

        // This is the single place where the selection decides which actions are enabled.
        setActionsEnabled(selectedRecipe != null);

    }

    //***************

    protected void
    setActionsEnabled(boolean on)
    {

        // The blanket on or off comes first; the checks below can then switch edit, delete and
        // vote back off.
        addIngredientsAction.setEnabled(on);
        refreshAction.setEnabled(on);
        fullScreenAction.setEnabled(on);
        saveAction.setEnabled(on);
        deleteAction.setEnabled(on);
        printAction.setEnabled(on);
        sendAction.setEnabled(on);
        editAction.setEnabled(on);
        voteAction.setEnabled(on);
        copyAction.setEnabled(on);

        // This is reached only with a non-null selectedRecipe, and a direct call with true and no
        // selection throws. Edit stays off unless ak() holds. Delete stays off unless the recipe's
        // updateFlags() (the contributor id), as text, equals the DBcontId setting, which also covers DBcontId being null.
        if(on)
        {

        if(selectedRecipe.isTrialOver())
            editAction.setEnabled(false);

        if(!(String.valueOf(
            ((RemoteRecipe)
                selectedRecipe).updateFlags()))
            .equals(ShoppingList.getProperty("DBcontId")))
                deleteAction.setEnabled(false);

        }

        if(on)
        {

        // scrollContainer is told whether actions are on, whether the ingredients tab is showing,
        // and whether the recipe's trial is not over; with no selection all three are false.
        scrollContainer.onChange(on,
                isIngredientsTabSelected(),
                !selectedRecipe.isTrialOver());

        }

        else scrollContainer.
            onChange(false,false,false);

        // Runs after the other changes and for both values of on, so voting stays off whenever
        // DBcontId is unset, even with a recipe selected.
        if(ShoppingList.getProperty
            (
            "DBcontId")
            ==
            null)
        {

        voteAction.setEnabled(false);

                        
        }

    }

    //*************

    public void
    setUserSession(Template usersession) {

        // Before the first checkIndex call the session is only stored, and it is used when the
        // index is created.
        userSession = usersession;

        if(directAccessIndex != null) {

        directAccessIndex.setProfile(usersession);
        // With no list selection, the panel is cleared instead of showing a stale recipe.
        if(recipeList.isSelectionEmpty())
            clearSelection();
        else {

        // The recipe is read back from the list through getSelectedItem() after the index has the new session.
        selectedRecipe = recipeList.getSelectedItem();
        showRecipe();

        }
        
        }

    }

    //**************

    public void searchStarted() {

        // An empty index array clears the list selection before the detail panels are cleared.
        recipeList.setSelectedIndices(new int[]{});
        clearSelection();
        showAllButton.setVisible(true);
        toolBar.revalidate();
        toolBar.repaint();

    }

    //************

    public void
    searchEnded()
    {

        showAllButton.setVisible(false);
        toolBar.revalidate();
        toolBar.repaint();

    }

    //*********

    public void
    loadRecipeDetails() {

        // Needs a non-null selectedRecipe. A recipe that is not in memory is read from file first.
        if(!selectedRecipe.isInMemory()) {

        selectedRecipe.loadFromFile(true);

        }

        selectedRecipe.prepareForSave();
        Recipe scaledRecipe = selectedRecipe;

        // Scaling with substitutions applies only when this setting is exactly "true"; the setting
        // must exist, because equals is called on the returned value.
        if(ShoppingList.getProperty(
        "useSubstitutionsWhenScaled")
            .equals("true"))
        {

            // The scaled copy uses the recipe's scaled person count cast to int, so 2.5 persons
            // becomes 2, along with the recipe's own scale.
            scaledRecipe
                = selectedRecipe.copyScaled
                (
                selectedRecipe.getStore(),
                false,
                0,
                false,
                (int)selectedRecipe.getScaledNbPersons(),
                selectedRecipe.getScale(),
                true
                );

            // The copy also takes the categories and the sublist key from the original.
            scaledRecipe.setCategories(selectedRecipe.getCategories());
            scaledRecipe.setSublistKey(selectedRecipe.getSublistKey());
            scaledRecipe.prepareForSave();

        }

        // The cost is updated on the original recipe, not on the scaled copy.
        selectedRecipe.updateCost();

        // The identity test passes null as the second recipe when no copy was made, so the header
        // receives a second recipe only when scaling with substitutions took place.
        headerPanel.setRecipes(
            selectedRecipe,
            scaledRecipe
                ==
            selectedRecipe
                ?
            null
                :
            scaledRecipe);

        // The recipe and nutrition tabs show the scaled copy, while the ingredients tab always
        // gets the original recipe.
        recipePanel.setItem(scaledRecipe);
        ingredientsPanel.setRecipe(selectedRecipe,false);
        nutritionPanel.setRecipe(scaledRecipe,false);

    }

    //***********

    public Recipe
    getSelectedRecipe() {

        return selectedRecipe;

    }

    //*************

    public Recipe[]
    getSelectedRecipes() {

        // May hold several recipes; printSelectedRecipes and sendRecipes fall back to
        // selectedRecipe when it holds one or none.
        return recipeList.getSelectedItems();

    }

    //**************

    public void
    applyCategoryFilter() {

        // A NameValuePair item contributes its key, and any other item is cast to String. A null
        // category clears the filter, while any other value filters to that single category.
        Object obj = categoryBox.getSelectedItem();
        String cat = null;

        if(obj instanceof NameValuePair) {

            cat = ((NameValuePair)obj).getKey();

        }

        else cat = (String)obj;

        if (cat == null) {

            directAccessIndex.setCategoryFilter((String[])null);

        }

        else {

            directAccessIndex.setCategoryFilter(
                new String[]{cat});

        }

        // After refiltering, the current recipe is selected again in the list; with no current
        // recipe the list selection is cleared.
        if(selectedRecipe != null)
            recipeList.selectItem(selectedRecipe);
        else recipeList.clearSelection();

        refreshEnabledState();

    }

    //**************

    public void
    addIngredientsToList() {
    
        int cnt = 0;
        // Ingredient checks are resynced before hasUnlinkedItem is asked.
        ingredientsPanel.updateChecks();
        if (selectedRecipe.hasUnlinkedItem())
            ingredientsPanel.addCheckedToShoppingList(true);
        else {
            // When hasUnlinkedItem is false the warning ends the call, but updateChecks has already
            // run.
            JOptionPane.showMessageDialog(this,AppInstaller.getLocalizedString("recipeNoItemCheckedWarning"));
            return;
        }

        // Once the checked items have been added, the view switches to the shopping list and a
        // status message is shown, with 5000 passed as its second argument.
        scrollContainer.showShoppingList();
        ShoppingList.showStatusMessage
            (
            AppInstaller.getLocalizedString
                ("ingredientsAddedWarning")
            ,
            5000
            );

    }

    //*************

    public long
    getIndexTimestamp() {

        // Tests recipeList but reads directAccessIndex; checkIndex creates both together, so the
        // result is -1 only before the first load.
        if (recipeList != null)
            return directAccessIndex.getLastUpdateTime();
        else return -1L;

    }

    //*************

    public int
    getIndexCount() {

        // Uses the same guard as getIndexTimestamp, so the result is -1 until the index exists.
        if (recipeList != null)
            return directAccessIndex.getModCount();
        else return -1;

    }

    //***************

    public void
    checkIndex() {

        // This block runs only on the first call or while the language-changed flag is "true", so
        // once the index is loaded the download and update prompts do not come back on later
        // calls. Both settings must be present, since equals is called on what ShoppingList.getProperty
        // returns.
        if (!indexLoaded || ShoppingList.getProperty("DADownloadLanguageChanged").equals("true")) {
            
            if (!indexLoaded) {
                // Created from the current session and cast to DirectAccessIndex; the list is
                // built over the same session and index.
                directAccessIndex = (DirectAccessIndex) DirectAccessIndex.create(userSession);
                recipeList = new IngredientSelectionList(userSession, directAccessIndex, true, false);
                recipeList.addListSelectionListener(
                    new RecipeSelectionListener(this));

                recipeList.addMouseListener(
                    new RecipeListMouseListener(this));

                directAccessIndex.addStateListener(this);
                JScrollPane js = new JScrollPane(recipeList);
                // The list column starts 200 pixels wide.
                splitPane.setDividerLocation(200);
                splitPane.setLeftComponent(js);
                // Set before registerPanels and the category setup, so re-entry through later
                // calls skips this block.
                indexLoaded = true;
                registerPanels();
                Vector cats = directAccessIndex.getCategoryList();

                // A null category list leaves the combo box with its empty model.
                if(cats != null)
                categoryBox.setModel(
                    new DefaultComboBoxModel(cats));

                directAccessIndex.addChangeListener(
                    new IndexChangeListener(this));

            }

            // After a change of download language, the index file is reinitialized and its cache
            // reloaded. Any failure is printed and the index reset, and the flag is then cleared
            // and saved, so this happens once per change.
            if(ShoppingList.getProperty("DADownloadLanguageChanged")
                .equals("true")) {

            directAccessIndex.initIndexFile();
            try{
                directAccessIndex.loadCache();
            }
            catch(Exception e) {
                e.printStackTrace();
                directAccessIndex.reset();
            }
            ShoppingList.setProperty("DADownloadLanguageChanged",
                "false");
            ShoppingList.saveProperties();

            }

            // -1L means no index has been downloaded yet, so the user is offered a full download
            // instead of an update check.
            if (getIndexTimestamp() == -1L) {
                int r = JOptionPane.showConfirmDialog
                    (
                    this,
                    AppInstaller.getLocalizedString
                        ("downloadDARecipeIndexQuestion")
                    );

                // Only a Yes answer downloads; No, Cancel or closing the dialog skip it.
                if (r == JOptionPane.YES_OPTION
                    &&
                    r != JOptionPane.CANCEL_OPTION)
                {

                    directAccessIndex.downloadRecipeIndex();
                    // After a download the first category is selected, which fires the combo box's
                    // action listener.
                    if(categoryBox.getItemCount() > 0)
                        categoryBox.setSelectedIndex(0);

                }
            }
            else {

            if (ShoppingList.getProperty
                    ("checkIndexUpdateAutomatically").equals("true")) {

            // The setting must hold an integer, or parseInt throws NumberFormatException.
            int nbDays = Integer.parseInt(
                ShoppingList.getProperty("nbDaysCheckIndexUpdate"));

                // The update prompt appears when the last update is older than nbDays*24-1 hours.
                // For example, nbDays 7 gives 167 hours, which is 601,200,000 ms added to the
                // timestamp before comparing with the current time.
                if (getIndexTimestamp() + 1000L*60*60*(nbDays*24-1)
                    <
                new Date().getTime()) {
                
                int r = JOptionPane.showConfirmDialog
                    (
                    this,
                    AppInstaller.getLocalizedString
                        ("updateDARecipeIndexQuestion")
                    );
                
                // A Yes answer runs reportUpdatedRecipes, which first requires a registration
                // number.
                if (r == JOptionPane.YES_OPTION)
                reportUpdatedRecipes();

            }

            }

        }

        }

        // Because showRecipe clears firstLoad before it calls checkIndex, a shown recipe always
        // gets all four detail panels refreshed here.
        if (!firstLoad) {

            headerPanel.reset();
            recipePanel.refresh();
            ingredientsPanel.refresh();
            nutritionPanel.refresh();

        }

        // Runs on every call, whether or not the index block ran.
        refreshEnabledState();

    }

    //***********

    public void
    printRecipe() {
    
        // selectedRecipe is handed to RecipeExporter.showRecipeLater as it stands, including when
        // it is null.
        RecipeExporter.showRecipeLater(selectedRecipe);
    
    }

    //****************

    public void
    printRecipeDialog() {
    
        // A new JFrame that is never shown serves as the owner of the cooking view.
        RecipeExporter.showRecipeInFrame(new JFrame(), selectedRecipe);
    
    }

    //*************

    public void
    printSelectedRecipes() {

    Recipe[] selected = getSelectedRecipes();
    
    // With zero or one list selection, the array is replaced by one element holding
    // selectedRecipe, which may be null.
    if (selected.length <= 1)
        selected = new Recipe[]{selectedRecipe};

    RecipeExporter.printRecipes(selected,true);
    
    }

    //**************

    public void
    openRecipeWindow() {
    
        // The window is constructed with the selected recipe and the bundle locale, and no
        // reference to it is kept.
        new RecipeWindow(selectedRecipe, AppInstaller.getBundleLocale());
    
    }

    //************

    public void
    searchRecipes() {
    
    // A false return from the index search shows the no-result warning; the index itself handles a
    // true result.
    if (!directAccessIndex.searchRecipes(searchField.getText()))
        JOptionPane.showMessageDialog(this,
        AppInstaller.getLocalizedString("searchRecipeNoResultWarning"));
    
    }

    //****************

    public void
    clearSearch() {
    
        // The index leaves search mode first, then the list selection is cleared.
        directAccessIndex.exitSearchMode();
        recipeList.clearSelection();
    
    }

    //***************

    public void
    importRecipe() {

    try{if(false) throw new QuotaExceededException();

    // The cookbook list view is reached through scrollContainer's owner and its recipe pane.
    RecipePanel2 panel = scrollContainer.getOwner().getRecipePane().getListView();

    Vector rl = new Vector();
    // The recipe is copied into the cookbook database, and the copy is placed in a one-element
    // vector that the dialog and addRecipes both use.
    rl.add(selectedRecipe.copyToStore(panel.getCookbookDb()));

    // The dialog gets a new frame as owner, and that frame is disposed once the ImportDialog
    // constructor returns.
    JFrame owner = new JFrame();

    ImportDialog id
        =
    new ImportDialog(owner,
        panel,
        rl,
        AppInstaller.getLocalizedString
            ("defaultDirectAccessCategory"));

    owner.dispose();

    // Nothing is added to the cookbook unless id.isAccepted() is true.
    if (id.isAccepted()) {

    // The chosen category is applied to the copy before it is added to the cookbook.
    id.applyCategory();

    Cookbook c = panel.getCookbook();

    c.addRecipes(rl);

    // In section mode the first section is selected before the category and the new recipe are
    // selected.
    if (c.isSectionMode())
        c.selectSection(0);

    panel.selectCategory(id.getCategory());
    panel.selectRecipes(rl,false);

    }

    return;

    }

    catch(norrirex.shoppinglist.QuotaExceededException ie)
        {FileUtils.showWarning

            (AppInstaller.getLocalizedString
                ("maxUnregisteredRecNbReachedWarning"));
        // A QuotaExceededException shows the limit warning; any other exception is printed and
        // reported as a failed import.
        return;}

    catch(Exception e)
        {e.printStackTrace();

    JOptionPane.showMessageDialog(this,
        AppInstaller.getLocalizedString
            ("importRecipeFailedMss"));

        return;}

    }

    //****************

    public void
    voteForRecipe() {
    
        HttpPageFetcher client = new HttpPageFetcher();

        try {
            // Each value is URL-encoded as UTF-8. A missing DBemail or DBpassword setting, or a
            // null sublist key, makes encode throw, which ends in the catch below with the
            // connection-failure message.
            String getData =
                "email=" + URLEncoder.encode(ShoppingList.getProperty("DBemail"),"UTF-8") +
                "&" + "pss=" + URLEncoder.encode(ShoppingList.getProperty("DBpassword"),"UTF-8") +
                "&" + "recId=" + URLEncoder.encode(((RemoteRecipe)selectedRecipe).getSublistKey(),"UTF-8");

            // The locale string is appended without URL encoding.
            getData
            =
            getData
                +
            "&messageLocale="
                +
            AppInstaller.getLocalizedString
                ("locale");

            getData
            =
            getData
                +
            "&editionLetter="
                +
            URLEncoder.encode(ReleaseInfo.getEditionCode(),"UTF-8");

            // The form body is "action=voteForRecipe&" followed by the fields above, posted to the
            // service URL, and the reply is compared as a whole string.
            String response = client.post(
                ServerUrls.getServiceUrl(),
                "action=" + URLEncoder.encode("voteForRecipe","UTF-8")
                 + 
                "&" + getData);

            // SUCCESSFUL, FAILED and ALREADY_VOTED all end in client.notifyIfNonEmpty() with no message. Only
            // INCORRECT and SQL_ERROR show a dialog, and any other reply is ignored.
            if ("SUCCESSFUL".equals(response)) {

                client.notifyIfNonEmpty();

            }

            else {
            
            if ("FAILED".equals(response)) {
            
                client.notifyIfNonEmpty();

            }

            else {

            if ("INCORRECT".equals(response)) {

            JOptionPane.showMessageDialog(
                null,
                AppInstaller.getLocalizedString(
                    "incorrectLoginInfoWarning"));

            }

            else {

            if ("SQL_ERROR".equals(response)) {

            JOptionPane.showMessageDialog(
                null,
                AppInstaller.getLocalizedString(
                    "SQLErrorWarning"));

            }

            else {

            if ("ALREADY_VOTED".equals(response)) {

                client.notifyIfNonEmpty();

            }

            }

            }

            }

            }

        }

        catch (Exception e) {

            e.printStackTrace();

            // Network and encoding failures alike end here; the dialog has no parent component.
            JOptionPane.showMessageDialog(
                null,
                AppInstaller.getLocalizedString(
                    "internetConnectionFailedMss"));

        }

    }

    //*************

    public void
    showNewRecipes() {

    // Selects the category whose name matches the localized string. In a non-editable JComboBox
    // the selection stays as it is if no item matches.
    categoryBox.
        setSelectedItem(
            AppInstaller.getLocalizedString
                ("newRecipesCategoryName"));
    
    }

    //**************

    public void
    showMyRecipes() {

    categoryBox.
        setSelectedItem(
            AppInstaller.getLocalizedString
                ("myRecipesCategoryName"));

    }

    //***************

    public void
    showFavoriteRecipes() {

    categoryBox.
        setSelectedItem(
            AppInstaller.getLocalizedString
                ("favoriteRecipesCategoryName"));

    }

    //*************

    public static boolean hasRegistrationNumber() {
        // An empty rNum opens the registration dialog. The setting is then read again, so the
        // result is true only if it is non-empty after the dialog; the setting must exist, because
        // equals is called on it.
        if (ShoppingList.getProperty("rNum").equals("")) {
        new LicenseRegistrationDialog(null);
        }

        return !ShoppingList.getProperty("rNum").equals("");
    }

    //************

    public void
    reportUpdatedRecipes() {

        if (hasRegistrationNumber()) {

            // updateRecipeIndex returns the number of updated recipes. 0 and 1 get fixed messages,
            // and 3 gives the first message part, then "3", then the second part; a negative value
            // shows nothing.
            int r = directAccessIndex.updateRecipeIndex();

            if (r == 0) {
                JOptionPane.showMessageDialog(
                    this,
                    AppInstaller.getLocalizedString(
                        "noRecipeUpdatedMss"));
            }
            else if (r == 1) {
                JOptionPane.showMessageDialog(
                    this,
                    AppInstaller.getLocalizedString(
                        "oneRecipeUpdatedMss"));
            }
            else if (r > 1) {
                JOptionPane.showMessageDialog(
                    this,
                    AppInstaller.getLocalizedString(
                        "severalRecipesUpdatedMss1")
                        + r
                        + AppInstaller.getLocalizedString(
                        "severalRecipesUpdatedMss2"));
            }
        }
    }

    //******************

    public void
    downloadIndex() {

        if (hasRegistrationNumber()) {

            int response = JOptionPane.showConfirmDialog
               (this,
                AppInstaller.getLocalizedString(
                    "confirmDownloadDARecipeIndexMss"));

            // Only Yes downloads. Clearing the language flag afterwards stops the next checkIndex
            // call from reinitializing the index just downloaded.
            if (response == JOptionPane.YES_OPTION) {

                directAccessIndex.downloadRecipeIndex();
                ShoppingList.setProperty("DADownloadLanguageChanged", "false");
                ShoppingList.saveProperties();
                // The first category is selected after a download, as in checkIndex.
                if(categoryBox.getItemCount() > 0)
                    categoryBox.setSelectedIndex(0);

                refreshEnabledState();

            }

        }

    }

    //********************

    public void
    deleteRecipe() {

        if (selectedRecipe != null) {

            // A Yes/No dialog with an empty title names the recipe between the two localized
            // message parts.
            int response = JOptionPane.showConfirmDialog(
                this,AppInstaller.getLocalizedString(
                    "confirmDeleteDARecipeMss1")
                    + selectedRecipe.getTitle()
                    + AppInstaller.getLocalizedString(
                    "confirmDeleteDARecipeMss2"),
                    "",
                JOptionPane.YES_NO_OPTION);

            if(response == JOptionPane.YES_OPTION) {

            DirectAccessIndex i = (DirectAccessIndex)getIndex();
            i.deleteRecipe((RemoteRecipe)selectedRecipe);

            // Repeats the steps of clearSelection. With selectedRecipe now null,
            // applyCategoryFilter refilters the list and clears its selection.
            selectedRecipe = null;
            headerPanel.disableControls();
            recipePanel.cleanup();
            ingredientsPanel.clear();
            nutritionPanel.clear();
            firstLoad = true;
            applyCategoryFilter();
            refreshEnabledState();

            }

        }

    }

    //**************

    public void
    sendRecipes()
    {

        Recipe[] rl = getSelectedRecipes();
        if (rl.length <= 1)
            rl = new Recipe[]{selectedRecipe};

        RecipeExporter.emailRecipes
            (
            rl,
            "",
            true
            );

    }

    protected RecipeIndex
    getIndex()
    {

        // Returns null until checkIndex has created the index.
        return directAccessIndex;

    }

    //******************

    public boolean
    hasSelectedRecipe()
    {

        return selectedRecipe != null;

    }

    //*************

    protected void
    clearSelection()
    {

        // The panels are emptied before selectedRecipe is cleared, and refreshEnabledState then
        // disables the actions because the selection is null.
        headerPanel.disableControls();
        recipePanel.cleanup();
        ingredientsPanel.clear();
        nutritionPanel.clear();

        selectedRecipe = null;
        firstLoad = true;

        refreshEnabledState();

    }

    //**********

    public void
    showRecipe()
    {

        try{if(false) throw new IOException();

        loadRecipeDetails();

        // The first display after a clear always opens on the recipe tab.
        if (firstLoad) {

            tabbedPane.setSelectedIndex(0);
            firstLoad = false;

        }

        headerPanel.repaint();

        // Only the visible tab is repainted, chosen by the tab index order set in initLayout.
        if (tabbedPane.getSelectedIndex() == 0)
            recipePanel.repaint();
        else if (tabbedPane.getSelectedIndex() == 1)
            ingredientsPanel.repaint();
        else if (tabbedPane.getSelectedIndex() == 3)
            reviewPanel.repaint();
        else if (tabbedPane.getSelectedIndex() == 2)
            nutritionPanel.repaint();

        // checkIndex runs after firstLoad is cleared, so it refreshes every detail panel as well
        // as checking the index.
        checkIndex();
        refreshEnabledState();
        recipePanel.activate();

        }

        catch(IOException ioe)
        {

        JOptionPane.showMessageDialog
            (
            this,
            AppInstaller.getLocalizedString
                ("readRecipeFailedWarning")
            );

        }

    }

    public boolean
    isIngredientsTabSelected()
    {

        // Index 1 is the ingredients tab, in the order the tabs are added in initLayout.
        return tabbedPane.getSelectedIndex() == 1;

    }

    public void
    populateMenu(JMenu menu)
    {

        // The menu is emptied and rebuilt on each call, from a RecipeMenuBuilder wrapping this
        // panel.
        RecipeMenuBuilder mb = new RecipeMenuBuilder (this);
        menu.removeAll();
        RecipeExporter.buildExportMenu(mb,menu);

    }

    public void
    emailRecipe(String address)
    {

        // Passes the given address as the first argument of exportRecipesToFile, with a
        // one-element array holding the selected recipe.
        RecipeExporter.exportRecipesToFile
            (
            address,
            new Recipe[]{getSelectedRecipe()},
            ""
            );

    }

    public void
    emailSelectedRecipe ()
    {

        // Hands the selected recipe, in a one-element array, to RecipeExporter.copyRecipes.
        RecipeExporter.copyRecipes
            (
            new Recipe[]{getSelectedRecipe()},
            ""
            );

    }

    /**
     * These package-private static getters expose private widgets and the index to helper classes
     * in the package. The list and index getters return null before the first checkIndex call.
     */
    static JButton
    getSearchButton (DirectAccessRecipePanel panel)
    {

        return panel.searchButton;

    }

    static IngredientSelectionList
    getRecipeList (DirectAccessRecipePanel panel)
    {

        return panel.recipeList;

    }

    static JComboBox
    getCategoryBox (DirectAccessRecipePanel panel)
    {

        return panel.categoryBox;

    }

    static DirectAccessIndex
    getRecipeIndex (DirectAccessRecipePanel panel)
    {

        return panel.directAccessIndex;

    }

}
