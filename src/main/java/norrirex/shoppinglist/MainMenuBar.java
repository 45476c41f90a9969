/*
 * Builds the application's menu bar and works out the window state that the menu actions are
 * checked against. The constructor creates all menus in one array, fills them in a fixed order and
 * adds every menu except the costing menu to the bar. Items that are Action objects are registered
 * with their MenuGroup as well as added to the menu, while plain JMenuItems only get an
 * ActionListener. computeState reads the selected tab, the selections, the editing state, the
 * registration, the trial, the cookbooks and the account properties into a single ArticleItem,
 * which getCurrentItem hands to the cookbook menus and the pop-up menu.
 */
package norrirex.shoppinglist;

import java.awt.Toolkit;
import java.awt.event.KeyEvent;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.KeyStroke;

/**
 * The frame and defaultItem fields used here are inherited from ActionContext.
 */
public class MainMenuBar extends ActionContext
//=======================================
{
  /**
   * Menus by index: 0 File, 1 Edit, 2 Cookbook, 3 Recipes, 4 Costing, 5 Sync, 6 Window, 7 Help;
   * the build methods address them by these numbers.
   */
  JMenu[] menus;
  /**
   * Stays null when the quit item is not created, that is, when the mrj.version property is set.
   */
  JMenuItem quitItem = null;
  /**
   * The Help menu is also stored as the last entry of menus; refresh uses it to show the help page
   * for the current state.
   */
  HelpMenu dynamicMenu;
  /** The pop-up menu of the cookbook and chapter nodes of the navigation tree (NavigationMouseListener). */
  JPopupMenu cookbookItemMenu;
  /**
   * The frame is set before buildMenus because the build methods ask the frame for the edit, sync,
   * window and help menus and for the recipe list view.
   */
  public MainMenuBar(MainTabbedPane frame)
  //--------------------------------------
  {
    this.frame = frame;
    this.buildMenus();
  }

  /**
   * Builds a new state snapshot on each call, so it always reflects the window at the moment it is
   * asked.
   */
  public ArticleItem computeState()
  /********************************************************/
  {
    // Tab numbers used below (MainTabbedPane's): 1 shopping list, 2 sublists, 3 recipes, 4 direct
    // access, 5 menus (its table, and its menu info).
    final int selectedTab = this.frame.getSelectedTab();
    // Each tab flag is true for exactly one tab number, so at most one of them holds at a time.
    final boolean recipeTabSelected = selectedTab == 3;
    // The selection is taken from the recipe list view whatever tab is shown.
    final boolean selected = this.frame.getRecipePane().getListView().hasSelection();
    final boolean notRegistered = !ShoppingList.isRegistered();
    // Tab 1 sets this flag and tab 2 sets the next one.
    final boolean inside_cookbook = selectedTab == 1;
    final boolean inside_template = selectedTab == 2;
    // Tab 5 sets this flag, and the menu-info flag below additionally needs a menu selected in the
    // menu list view.
    final boolean inside_supermarket_table = selectedTab == 5;
    boolean inside_menu_info = (selectedTab == 5 && this.frame.getMenuPane().getListView().getSelectedMenu() != null);
    final boolean inside_direct_access = selectedTab == 4;
    // editing state is asked of the pane of the selected tab
    boolean inside_editing = false;
    // Worked case: on tab 5 with the menu table unlocked, inside_editing is true; on tab 1 or 2 it
    // stays false because no pane is asked.
    if (recipeTabSelected)
      inside_editing = frame.getRecipePane().isEditing();
    else if (inside_direct_access)
      inside_editing = frame.isEditing();
    else if (inside_supermarket_table)
      inside_editing = !frame.getMenuPane().getMenuTable().isLocked();
    // The trial check is inverted so that true means the trial is still running.
    final boolean notExpired = !RegistrationChecker.isTrialExpired();
    // Takes the cookbook names as an array to test for the case where none exist.
    final String cookbookName[] = (String[]) Cookbook.listCookbooks(0).toArray(new String[0]);
    // The result is false when there is no array, when it is empty, or when its first name is
    // empty, so a single empty name counts as no cookbooks.
    final boolean existsCookbooks = (cookbookName == null || cookbookName.length <= 0 || cookbookName[0].equals("")) ? false: true;
    // Calling equals on the literal allows a missing isRandomDBAccount property, which yields
    // false; both properties must be present, with the first one exactly "false", for database
    // access.
    boolean db_access = "false".equals(ShoppingList.getProperty("isRandomDBAccount")) && ShoppingList.getProperty("DBcontId") != null;
    // The flags are passed by position, so this order has to match the ArticleItem constructor's
    // parameters.
    ArticleItem itemState_ =
        new ArticleItem(this,recipeTabSelected
            ,selected
            ,notRegistered
            ,inside_cookbook
            ,inside_template
            ,inside_supermarket_table
            ,inside_direct_access
            ,inside_menu_info
            ,inside_editing
            ,notExpired
            ,existsCookbooks
            ,db_access
            );
    return itemState_;
  }

  /** The cookbook menus and the pop-up menu of the navigation tree act on the state of the window. */
  CookbookItem getCurrentItem()
  {
    // The ArticleItem is returned as the CookbookItem the cookbook menus and the navigation tree's
    // pop-up menu work with.
    return computeState();
  }

  public void refresh()
  /********************************************************/
  {
    // Refreshing shows the help page that fits the current state.
    this.dynamicMenu.showCurrentHelpPage();
  }

  private void buildMenus()
  //-----------------------
  {
    // The help menu is created first because the array below refers to it and it is kept for
    // refresh.
    this.dynamicMenu = this.frame.createHelpMenu();
    // The array's order fixes the indices used by buildFileMenu, buildCookbookMenu,
    // buildRecipesMenu, buildCostingMenu and the Sync-menu step below.
    this.menus = new JMenu[]
        {
        new MenuGroup( this, AppInstaller.getLocalizedString( "fileMenu")),
        this.frame.createEditMenu(true),
        new MenuGroup( this, AppInstaller.getLocalizedString( "cookbookMenu")),
        new MenuGroup( this, AppInstaller.getLocalizedString( "recipesMenu")),
        new MenuGroup( this, AppInstaller.getLocalizedString("costingMenu")),
        this.frame.createSyncMenu(),
        this.frame.createWindowMenu(),
        this.dynamicMenu
        };
    buildFileMenu();
    // The pop-up menu must exist before buildCookbookMenu, which adds items to it.
    this.cookbookItemMenu = new JPopupMenu();
    this.buildCookbookMenu();
    this.buildRecipesMenu();
    this.buildCostingMenu();
    // Log In to Another Account, in the Sync menu after the account items
    LoginAnotherAccountAction loginAction = new LoginAnotherAccountAction( this);
    ((MenuGroup)this.menus[0]).registerAction( loginAction);
    // The login action is registered with the File menu's group even though its item appears in
    // the Sync menu at index 5.
    this.menus[5].add( loginAction);
    // Seven of the eight menus reach the bar, in array order.
    for( int i = 0; i < this.menus.length; i++)
    {
      // the costing menu is built but not shown in the bar
      if (i == 4)
      //--------------------
        continue;

      this.add( this.menus[i]);
    }
  }

  private void buildFileMenu()
  //-------------------------------
  {
    // Reused for each plain menu item in turn.
    JMenuItem anItem;

    // "create cookbook", "open other cookbook", "update cookbook list"
    anItem = new JMenuItem( AppInstaller.getLocalizedString( "createCookbookItem"));
    // Plain items such as this one are not registered with the group; only the Action objects
    // below are.
    anItem.addActionListener( new CreateCookbookListener( this));
    this.menus[0].add( anItem);

    anItem = new JMenuItem( AppInstaller.getLocalizedString( "openOtherCookbookItem"));
    anItem.addActionListener( new OpenOtherCookbookListener( this));
    this.menus[0].add( anItem);

    // Action items are registered with the group and then added; JMenu.add(Action) creates the
    // menu item from the action.
    CookbookListAction anAction = new CookbookListAction( this);
    ((MenuGroup)this.menus[0]).registerAction( anAction);
    this.menus[0].add( anAction);

    anItem = new JMenuItem( AppInstaller.getLocalizedString( "updateCookbookListItem"));
    anItem.addActionListener( new ReloadListener( this));
    this.menus[0].add( anItem);
    this.menus[0].addSeparator();

    // "open file", "clear all"
    anItem = new JMenuItem( AppInstaller.getLocalizedString( "openFileItem"));
    anItem.addActionListener( new OpenFileListener(this));
    this.menus[0].add( anItem);

    // The recent-files entry sits after Open File and before Clear All.
    RecentFilesAction anAction2 = new RecentFilesAction( this);
    ((MenuGroup)this.menus[0]).registerAction( anAction2);
    this.menus[0].add( anAction2);

    anItem = new JMenuItem( AppInstaller.getLocalizedString( "clearAllItem"));
    anItem.addActionListener( new ClearAllListener(this));
    this.menus[0].add( anItem);
    this.menus[0].addSeparator();

    // "new sublist", "save as sublist", "delete sublist"
    anItem = new JMenuItem( AppInstaller.getLocalizedString( "newSublistItem"));
    anItem.addActionListener( new NewSublistListener(this));
    this.menus[0].add( anItem);

    // Save-as-sublist and delete-sublist are registered actions, while the new-sublist item above
    // is a plain listener item.
    SaveAsSublistAction saveSubAction = new SaveAsSublistAction( this);
    ((MenuGroup)this.menus[0]).registerAction( saveSubAction);
    this.menus[0].add( saveSubAction);

    DeleteSublistItemAction deleteSubAction = new DeleteSublistItemAction( this);
    ((MenuGroup)this.menus[0]).registerAction( deleteSubAction);
    this.menus[0].add( deleteSubAction);
    this.menus[0].addSeparator();

    // The two import actions are registered with the File group, unlike the two plain import items
    // after the next separator.
    RecipeImportAction importRecAction1 = new RecipeImportAction( this);
    ((MenuGroup)this.menus[0]).registerAction( importRecAction1);
    this.menus[0].add( importRecAction1);

    ClipboardRecipeImportAction importRecAction2 = new ClipboardRecipeImportAction( this);
    ((MenuGroup)this.menus[0]).registerAction( importRecAction2);
    this.menus[0].add( importRecAction2);
    this.menus[0].addSeparator();

    // "import recipe", "import recipe from clipboard"
    anItem = new JMenuItem(AppInstaller.getLocalizedString("importRecipeItem"));
    // The two items below are plain items, each with its own listener, and are not registered with
    // the group.
    anItem.addActionListener(new ChecklistActionListener(this));
    this.menus[0].add(anItem);
    anItem = new JMenuItem(AppInstaller.getLocalizedString("importRecipeFromClipboardItem"));
    anItem.addActionListener(new ClipboardImportListener(this));
    this.menus[0].add(anItem);

    this.menus[0].addSeparator();

    // "page setup", "print preview", "print"
    anItem = new JMenuItem( AppInstaller.getLocalizedString( "pageSetupItem"));
    anItem.addActionListener( new PageSetupListener( this));
    this.menus[0].add( anItem);

    // Print preview and print are registered actions, unlike the page setup item above.
    PrintPreviewAction anAction3 = new PrintPreviewAction( this);
    ((MenuGroup)this.menus[0]).registerAction( anAction3);
    this.menus[0].add( anAction3);

    PrintListAction anAction4 = new PrintListAction( this);
    ((MenuGroup)this.menus[0]).registerAction( anAction4);
    this.menus[0].add( anAction4);

    // the quit item is only added when not running on the Mac runtime
    if (System.getProperty( "mrj.version") == null)
    {
      // The separator is added only with the quit item, so no empty separator ends the menu when
      // the quit item is left out.
      this.menus[0].addSeparator();
      this.quitItem = new JMenuItem( AppInstaller.getLocalizedString( "quitItem"));
      // Q combined with the platform's menu shortcut key, for example Ctrl+Q or Command+Q.
      this.quitItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_Q,
                                              Toolkit.getDefaultToolkit().
                                              getMenuShortcutKeyMask()));
      // Quitting is handled by QuitListener, which gets this menu bar.
      this.quitItem.addActionListener( new QuitListener( this));
      this.menus[0].add( this.quitItem);
      // quitting stays possible while the window is busy (DynamicMenu)
      this.defaultItem = this.quitItem;
    }
  }

  private void buildCookbookMenu()
  //------------------------------
  {
    // Each cookbook-menu action is registered with the Cookbook group at index 2 before it is
    // added.
    CopyAction copyAction = new CopyAction( this);
    ((MenuGroup)this.menus[2]).registerAction( copyAction);
    this.menus[2].add( copyAction);

    PasteRecipesAction pasteAction = new PasteRecipesAction( this);
    ((MenuGroup)this.menus[2]).registerAction( pasteAction);
    this.menus[2].add( pasteAction);
    this.menus[2].addSeparator();

    FindAction findAction = new FindAction( this);
    ((MenuGroup)this.menus[2]).registerAction( findAction);
    this.menus[2].add( findAction);

    NewSectionAction anAction = new NewSectionAction( this);
    ((MenuGroup)this.menus[2]).registerAction( anAction);
    this.menus[2].add( anAction);

    RenameSectionAction anAction2 = new RenameSectionAction( this);
    ((MenuGroup)this.menus[2]).registerAction( anAction2);
    this.menus[2].add( anAction2);

    DeleteSectionAction anAction3 = new DeleteSectionAction( this);
    ((MenuGroup)this.menus[2]).registerAction( anAction3);
    this.menus[2].add( anAction3);

    MoveSectionAction anAction4 = new MoveSectionAction( this);
    ((MenuGroup)this.menus[2]).registerAction( anAction4);
    this.menus[2].add( anAction4);
    this.menus[2].addSeparator();

    CookbookPropertiesAction anAction5 = new CookbookPropertiesAction( this);
    ((MenuGroup)this.menus[2]).registerAction( anAction5);
    this.menus[2].add( anAction5);

    EditInfoAction anAction6 = new EditInfoAction( this);
    ((MenuGroup)this.menus[2]).registerAction( anAction6);
    this.menus[2].add( anAction6);

    // rename and delete the cookbook (or chapter) chosen in the navigation tree, lock and unlock the open cookbook
    TargetMenuItem[] cookbookActions = { new RenameCookbookItemAction( this), new DeleteCookbookItemAction( this), new LockCookbookAction( this)};
    // These three are added to the Cookbook menu itself; the pop-up menu gets its own instances
    // further down.
    for (int i = 0; i < cookbookActions.length; i++)
    {
      ((MenuGroup)this.menus[2]).registerAction( cookbookActions[i]);
      this.menus[2].add( cookbookActions[i]);
    }
    this.menus[2].addSeparator();

    ExportCookbookAction anAction7 = new ExportCookbookAction( this);
    ((MenuGroup)this.menus[2]).registerAction( anAction7);
    this.menus[2].add( anAction7);

    ImportCookbookAction anAction8 = new ImportCookbookAction( this);
    ((MenuGroup)this.menus[2]).registerAction( anAction8);
    this.menus[2].add( anAction8);

    MergeCookbookAction anAction9 = new MergeCookbookAction( this);
    ((MenuGroup)this.menus[2]).registerAction( anAction9);
    this.menus[2].add( anAction9);
    this.menus[2].addSeparator();

    CookbookStatisticsAction anAction10 = new CookbookStatisticsAction( this);
    ((MenuGroup)this.menus[2]).registerAction( anAction10);
    this.menus[2].add( anAction10);

    CompactCookbookAction anAction11 = new CompactCookbookAction( this);
    ((MenuGroup)this.menus[2]).registerAction( anAction11);
    this.menus[2].add( anAction11);

    ResetIndexAction resetIndexAction = new ResetIndexAction( this);
    ((MenuGroup)this.menus[2]).registerAction( resetIndexAction);
    this.menus[2].add( resetIndexAction);

    // the pop-up menu of the cookbook and chapter nodes of the navigation tree, whose items this
    // menu enables
    CopyToCookbookMenu copyMenu = new CopyToCookbookMenu( this);
    ((MenuGroup)this.menus[2]).addListener( copyMenu);
    // The copy submenu is added to the group as a listener and not as a registered action, and it
    // goes into the pop-up menu only.
    this.cookbookItemMenu.add( copyMenu);
    // New rename and delete instances are made for the pop-up menu, so the group ends up holding
    // two of each along with the view and full-screen actions.
    TargetMenuItem[] itemActions = { new RenameCookbookItemAction( this), new DeleteCookbookItemAction( this), new ViewRecipeAction( this), new FullScreenItemAction( this)};
    for (int i = 0; i < itemActions.length; i++)
    {
      ((MenuGroup)this.menus[2]).registerAction( itemActions[i]);
      this.cookbookItemMenu.add( itemActions[i]);
    }
    // the recipe list's pop-up menu gets View Recipe
    ViewRecipeAction viewAction = new ViewRecipeAction( this);
    ((MenuGroup)this.menus[2]).registerAction( viewAction);
    // This needs the frame's recipe pane and list view to exist already, since getRecipeEditor
    // reaches them through the frame.
    getRecipeEditor().addPopupMenuItem( viewAction);
  }

  private void buildRecipesMenu()
  //----------------------------
  {
    // Each Recipes-menu action is registered with the group at index 3 before it is added.
    NewRecipeAction newRecipeAction = new NewRecipeAction( this);
    ((MenuGroup)this.menus[3]).registerAction( newRecipeAction);
    this.menus[3].add( newRecipeAction);

    EditRecipeAction anAction = new EditRecipeAction( this);
    ((MenuGroup)this.menus[3]).registerAction( anAction);
    this.menus[3].add( anAction);

    RemoveRecipeAction anAction2 = new RemoveRecipeAction( this);
    ((MenuGroup)this.menus[3]).registerAction( anAction2);
    this.menus[3].add( anAction2);
    this.menus[3].addSeparator();

    AddToListAction anAction3 = new AddToListAction( this);
    ((MenuGroup)this.menus[3]).registerAction( anAction3);
    this.menus[3].add( anAction3);

    AddIngredientsAction2 anAction4 = new AddIngredientsAction2( this);
    ((MenuGroup)this.menus[3]).registerAction( anAction4);
    this.menus[3].add( anAction4);

    ShareRecipeAction anAction5 = new ShareRecipeAction( this);
    ((MenuGroup)this.menus[3]).registerAction( anAction5);
    this.menus[3].add( anAction5);

    // the selected recipes exported to a file, one item per format
    JMenu exportMenu = new JMenu( AppInstaller.getLocalizedString( "exportButton"));
    // The export submenu is filled with items by the recipe editor and is not registered with the
    // group.
    getRecipeEditor().addCookbookMenuItems( exportMenu);
    // The export submenu sits between Share and Scale.
    this.menus[3].add( exportMenu);

    ScaleRecipeAction anAction6 = new ScaleRecipeAction( this);
    ((MenuGroup)this.menus[3]).registerAction( anAction6);
    this.menus[3].add( anAction6);

    NutritionInfoAction anAction6a = new NutritionInfoAction( this);
    ((MenuGroup)this.menus[3]).registerAction( anAction6a);
    this.menus[3].add( anAction6a);

    RecipeCostAction anAction6b = new RecipeCostAction( this);
    ((MenuGroup)this.menus[3]).registerAction( anAction6b);
    this.menus[3].add( anAction6b);
    this.menus[3].addSeparator();

    MoveToCookbookAction anAction8 = new MoveToCookbookAction( this);
    ((MenuGroup)this.menus[3]).registerAction( anAction8);
    this.menus[3].add( anAction8);

    ScaledCopyAction anAction11= new ScaledCopyAction( this);
    ((MenuGroup)this.menus[3]).registerAction( anAction11);
    this.menus[3].add( anAction11);
    this.menus[3].addSeparator();

    // the recipe chosen, in its window or in the full-screen cooking view
    TargetMenuItem[] viewActions = { new ViewRecipeAction( this), new FullScreenItemAction( this)};
    // Separate view and full-screen instances from the pop-up ones are made here for the Recipes
    // menu.
    for (int i = 0; i < viewActions.length; i++)
    {
      ((MenuGroup)this.menus[3]).registerAction( viewActions[i]);
      this.menus[3].add( viewActions[i]);
    }


  }

  /**
   * Fills the costing menu at index 4, which buildMenus leaves out of the bar.
   */
  private void buildCostingMenu()
  //----------------------------
  {
    JMenuItem oItem;


    // The template editor item is a plain listener item that gets this menu bar.
    oItem = new JMenuItem(AppInstaller.getLocalizedString("editTemplateItem"));
    oItem.addActionListener(new EditTemplateListener(this));
    this.menus[4].add(oItem);


  }

  /**
   * The recipe manager (cookbooks, categories and recipes) that the File, Cookbook and Recipes
   * menus work on.
   */
  RecipePanel2 getRecipeEditor()
  {
    // Reached through the frame each time it is called, so it returns whatever list view the
    // recipe pane holds at that moment.
    return this.frame.getRecipePane().getListView();
  }

}
