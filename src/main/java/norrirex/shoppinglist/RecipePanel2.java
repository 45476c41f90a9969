/*
 * Shows one cookbook at a time as a Swing panel: a recipe list on the left of a split pane, and on
 * the right a portion header above three tabs (recipe, ingredients, nutrition) for the selected
 * recipe, or the cookbook page when nothing is selected. Toolbar buttons, a popup menu and key
 * bindings trigger RecipeAction objects, and these call back into the public methods here. Those
 * methods open dialogs, change the Cookbook, talk to the indexer or the upload service, and then
 * resynchronise the view. The fields selectedRecipe, ignoreSelection and showingCategoryView are
 * kept consistent by refreshAfterChange and showRecipe. Every action path ends in
 * updateActionStates, which sets what is enabled in the toolbar, the popup and the main window
 * menus. The constructor must run createActions before initLayout, because the toolbar and popup
 * are built from those actions.
 */
package norrirex.shoppinglist;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.net.MalformedURLException;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.Vector;

import javax.swing.ComboBoxModel;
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
import javax.swing.JTextArea;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;

import norrirex.shoppinglist.index.CheckCookbooksTask;
import norrirex.shoppinglist.index.DeleteIndexTask;

/**
 * Displays recipes of a RecipeIndex object.
 * The recipes are displayed in a split pane,
 * with the recipe list in the left area,
 * and the recipe details in the right area.
 * Different tabs display one aspect of a recipe; the recipe
 * panel itself contains these tabs.
 * The RecipePanel also contains a toolbar with buttons to perform different actions on recipes.
 */
public class RecipePanel2 extends JPanel implements Refreshable3, RecipeBook, ComponentBinder

{
	/** Toolbar. */
	private JToolBar toolBar = null;
	/** Popup menu for the recipe list. */
	private JPopupMenu popupMenu = null;
	/** Combo box to select categories. */
	private JComboBox categoryCombo;
	/** Buy now / activate button. */
	private JButton buyNowButton;

	// Actions
	private RecipeAction addIngredientsAction;
	/**
	 * Each action receives this panel and acts through its public methods, such as
	 * editSelectedRecipe or printSelectedRecipes.
	 */
	private RecipeAction editAction;
	private RecipeAction printAction, deleteAction, newAction, shareAction, exportAction, sendAction,
    copyToDefaultCookbookAction, copyAction, modeAction, fullScreenAction, emailAction, renameAction,  moveAction, copyToCookbookAction, importAction, fullScreenRecipeAction;
	
	/** Split pane containing the recipe list (left) and the recipe details (right). */
	private JSplitPane splitPane;

	/** Tabbed pane containing the recipe details. */
	private JTabbedPane tabbedPane = null;

	/** Recipe list. */
	private IngredientSelectionList recipeList;
	/** Category label, refers to the category combo box. */
	private JLabel categoryLabel;

	
	/** The cookbook currently displayed in the recipe panel. */
	private Cookbook cookbook;

	// recipe view components
	private PortionCalculatorPanel recipeHeader;
	private ItemPanel2 recipeDetailsView;
	private IngredientsTabPanel ingredientsView;
	private NutritionTabPanel nutritionView;
	/**
	 * The panel actually placed in the third tab, registered with the registrar and refreshed or
	 * cleared with the other views.
	 */
	private NutritionTabPanel nutritionPanel;

	/** Database of the current cookbook. */
	private Template cookbookDb;

	// other
	/** Main window of the program, to which this RecipePanel's user actions are reported. */
	private RecipeScrollPane mainWindow;
	/** Recipe currently select in the RecipeList. */
	protected Recipe selectedRecipe = null;
	/** True if the recipe tabs show
	 * neither a recipe nor the cookbook page. */
	private boolean ignoreSelection = true;
	/** True if the recipe tabs show the cookbook page
	 * instead of a recipe. */
	private boolean showingCategoryView = false;

	/** String storing the default directory location for opening files. */
	private String lastDirectory = AppInstaller.userHome;
	/**
	 * Shared by importRecipeFile and pasteRecipeFromClipboard; it is built with a null argument.
	 */
	private RecipeImporter recipeImporter;

	/**
	 * Creates a new RecipePanel object.
	 * @param window Main program window
	 * @param template Opened database
	 */
	public RecipePanel2(RecipeScrollPane window, Template template)
	{
		// mainWindow must be set before initLayout, which calls mainWindow.setCookbook and whose
		// size methods read its viewport.
		mainWindow = window;
		this.cookbookDb = template;
		recipeImporter = new RecipeImporter(null);
		// The actions must exist before initLayout, because createToolBar and createPopupMenu wrap
		// them in buttons and menu items.
		createActions();
		initLayout();
	}
	
	
	/**
	 * All three size methods return the scroll pane viewport's visible extent, so the panel always
	 * fills exactly the visible area of its scroll pane and does not scroll inside it.
	 */
	public Dimension getPreferredSize() {
		  return mainWindow.getViewport().getExtentSize();
	}
	public Dimension getMinimumSize() {
		return mainWindow.getViewport().getExtentSize();
	}
	public Dimension getMaximumSize() {
		return mainWindow.getViewport().getExtentSize();
	}

	/**
	 * Create GUI components.
	 */
	private void initLayout()
	{
		// Toolbar goes NORTH, the split pane CENTER.
		setLayout(new BorderLayout());
		
		splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
		splitPane.setBorder(null);
		splitPane.setResizeWeight(0.0);
		// A one-pixel divider with resize weight 0 gives all extra width to the right-hand recipe
		// area when the window grows.
		splitPane.setDividerSize(1);
		add(splitPane, BorderLayout.CENTER);


		// cookbook load
		try
		{
			// An empty or missing "cookbookAtStart" property selects the default cookbook; any
			// failure while opening the named one falls back to the default so that cookbook is
			// never null after this block.
			String cookbookName=ShoppingList.getProperty("cookbookAtStart");
			if (cookbookName==null || cookbookName.equals(""))
				cookbook = Cookbook.createCookbook(cookbookDb);
			else
				cookbook = Cookbook.openCookbook(cookbookDb, cookbookName);
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			cookbook = Cookbook.createCookbook(cookbookDb);
		}
		// The cookbook must be loaded before the list and toolbar are built, since both read its
		// categories and register listeners on it.
		cookbook.addListener(this);

		
		// The list has a double-click adapter and a selection handler, which route user picks back
		// into this panel.
		recipeList = new IngredientSelectionList(cookbookDb, cookbook, true, true);
		recipeList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		recipeList.addMouseListener(new ItemListDoubleClickAdapter(this));
		recipeList.addListSelectionListener(new SelectionHandler(this));
		mainWindow.setCookbook(cookbook);

		JScrollPane recipeScrollPane = new JScrollPane(recipeList);
		splitPane.setDividerLocation(200);
		splitPane.setLeftComponent(recipeScrollPane);

		createToolBar();
		add(toolBar, BorderLayout.NORTH);
		
  	// The tabs come after the toolbar so createToolBar can rely on cookbook and actions but not on
  	// the tab views.
  	tabbedPane = new JTabbedPane();
   	tabbedPane.setBackground(ShoppingList.getBackgroundColor());
   	tabbedPane.setOpaque(true);
		recipeDetailsView = new ItemPanel2(true);
		ingredientsView = new IngredientsTabPanel();
		nutritionPanel=new NutritionTabPanel();
		recipeHeader = new PortionCalculatorPanel(this);
		recipeHeader.addListener(new RecipeHeaderListener(this));
		
		
		
		// One composite handler is shared by every detail view, so a drop on any tab is offered to
		// the list's handler, then the category handler, then the file-import handler.
		ListTransferHandler importFileTransferHandler = new ListTransferHandler(this, false, false);
		RecipeTransferHandler[] t = new RecipeTransferHandler[] {
				(RecipeTransferHandler) recipeList.getTransferHandler(),
				new CategoryTransferHandler(this),
				importFileTransferHandler
		};
		CompositeTransferHandler compositeHandler = new CompositeTransferHandler(t);
		recipeDetailsView.setTransferHandler(compositeHandler);
		ingredientsView.setTransferHandler(compositeHandler);
		nutritionPanel.setTransferHandler(compositeHandler);
		recipeHeader.setTransferHandler(compositeHandler);

		// Tab order fixes the indices used elsewhere: 0 recipe, 1 ingredients, 2 nutrition;
		// isRecipeTabSelected and selectRecipe rely on these numbers.
		tabbedPane.addTab(AppInstaller.getLocalizedString("recipeTab"), recipeDetailsView);
		tabbedPane.addTab(AppInstaller.getLocalizedString("ingredientsTab"), ingredientsView);
		tabbedPane.addTab(AppInstaller.getLocalizedString("nutritionTab"), nutritionPanel);
		tabbedPane.addChangeListener(new TabChangeListener(this));

		JPanel recipePanel=new JPanel();
		recipePanel.setBackground(ShoppingList.getBackgroundColor());
		recipePanel.setOpaque(true);
		recipePanel.setLayout(new BorderLayout());
		recipePanel.add(recipeHeader, BorderLayout.NORTH);
		recipePanel.add(tabbedPane, BorderLayout.CENTER);
		splitPane.setRightComponent(recipePanel);
	
		// Called last, after every registered component exists; refreshAfterChange then shows the
		// cookbook page or a blank state and sets the initial action states.
		setupFocusTraversal();
		refreshAfterChange();
	}
	
	/**
	 * Acts only when no named cookbook is open, i.e. the default one; the title index is keyed by
	 * the trimmed lower-case title, so each candidate is then compared with the exact localized
	 * title, and the first exact match is selected.
	 */
	public void selectWelcomeRecipe(){
		if(! cookbook.isCookbookOpen()){
		    Vector<Recipe> includedRecipes = 
		    	(Vector<Recipe>)cookbook.getTitleIndex().get(AppInstaller.getLocalizedString("welcomeRecipeTitle").trim().toLowerCase());
		    
		    for (int i = 0; includedRecipes != null && i < includedRecipes.size(); i++) {
		      Recipe recipe = (Recipe)includedRecipes.get(i);
		      if (recipe.getTitle().equals(AppInstaller.getLocalizedString("welcomeRecipeTitle"))) {
	
		    	  recipeList.selectItem(recipe);
		    	  break;
		      }
		    }
		}
	}
	
	// copies a JSON description of the cookbook to the clipboard
	void copyCookbookLink()
	{
		try {
			// Backslashes are escaped before quotes so the backslashes added for quotes are not
			// doubled; a title a"b becomes a\"b and a\b becomes a\\b. The thumbnail is the
			// cookbook image scaled with 80.0, encoded by FileUtils.
			String cookbookSerialized="{\"CookbookTitle\":\"" + cookbook.getTitle().replace("\\", "\\\\").replace("\"", "\\\"") + "\","
					+ "\"CookbookId\":\"" + cookbook.getName2() + "\","
					+ "\"CookbookURL\":\"" + "http://cookbooks.example/iphone/cookbooks/" + cookbook.getName2() + ".sxb\","
					+ "\"CookbookThumbnail\":\"" + FileUtils.encodeImage(cookbook.getThumbnail(80.0)) + "\"}";
			// Removes every newline from the whole string, including any inside the encoded
			// thumbnail, so the clipboard holds one line.
			cookbookSerialized = FileUtils.replace(cookbookSerialized, '\n', "");
			StringSelection stringSelection = new StringSelection(cookbookSerialized);
			Clipboard clpbrd = Toolkit.getDefaultToolkit().getSystemClipboard();
			// Any failure is only printed; the user sees "Done!" only when the clipboard was set.
			clpbrd.setContents(stringSelection, stringSelection);
			JOptionPane.showMessageDialog(null, "Done!");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/** Create recipe actions. */
	private void createActions()
	{
		// Two separate EmailRecipeAction instances are kept as sendAction and emailAction;
		// updateEnabledStates enables them under different rules.
		addIngredientsAction = new AddIngredientsAction(this);
		editAction = new OpenRecipeEditorAction(this);
		printAction = new PrintRecipeAction(this);
		deleteAction = new DeleteSelectedRecipesAction(this);
		newAction = new AddRecipeAction(this);
		shareAction = new UploadRecipeAction(this);
		exportAction = new ExportRecipeAction(this);
		sendAction = new EmailRecipeAction(this);
		copyToDefaultCookbookAction = new CopyToDefaultCookbookAction(this);
		copyAction = new CopyRecipeAction(this);
		fullScreenRecipeAction = new FullScreenRecipeAction(this);
		moveAction = new MoveRecipeAction(this);
		copyToCookbookAction = new CopyToCookbookAction(this);
		modeAction = new CategoryModeAction(this);
		fullScreenAction = new FullScreenAction(this);
		emailAction = new EmailRecipeAction(this);
		importAction = new ImportRecipeAction(this);
		renameAction = new RenameRecipeAction(this);
		
	}

	/** An item of the menu bar that acts on the recipe chosen (View Recipe) joins the list's pop-up menu. */
	public void addPopupMenuItem(JMenuItem item)
	{
		// popupMenu is created during construction by setupFocusTraversal, so items can be added
		// any time after the constructor returns.
		popupMenu.add(item);
	}

	protected void setupFocusTraversal()
	{
		// The popup must exist before the registrar is built, because the registrar attaches it to
		// every registered component.
		if (popupMenu == null)
			createPopupMenu();

		PanelRegistrar registrar = new PanelRegistrar(popupMenu, this);
		registrar.register(splitPane);
		registrar.register(tabbedPane);
		registrar.register(recipeList);
		registrar.register(recipeDetailsView);
		registrar.register(ingredientsView);
		registrar.register(recipeHeader);
		registrar.register(nutritionPanel);
	}

	private void createPopupMenu()
	{
		popupMenu = new JPopupMenu();

		// Icons are removed from every popup item so the menu shows text only, while toolbar
		// buttons built from the same actions keep their icons.
		JMenuItem menuItem = new JMenuItem(addIngredientsAction);
		menuItem.setIcon(null);
		popupMenu.add(menuItem);
		JMenuItem copyMenuItem = new JMenuItem(copyAction);
		copyMenuItem.setIcon(null);
		popupMenu.add(copyMenuItem);
		JMenuItem recipeFullScreenMenuItem = new JMenuItem(fullScreenRecipeAction);
		recipeFullScreenMenuItem.setIcon(null);
		popupMenu.add(recipeFullScreenMenuItem);
		JMenuItem renameMenuItem = new JMenuItem(renameAction);
		renameMenuItem.setIcon(null);
		popupMenu.add(renameMenuItem);
		JMenuItem printMenuItem = new JMenuItem(printAction);
		printMenuItem.setIcon(null);
		popupMenu.add(printMenuItem);
		JMenuItem SendMenuItem = new JMenuItem(sendAction);
		SendMenuItem.setIcon(null);
		popupMenu.add(SendMenuItem);
		JMenuItem shareMenuItem = new JMenuItem(shareAction);
		shareMenuItem.setIcon(null);
		popupMenu.add(shareMenuItem);
		// Separators group the items: recipe viewing and sharing, then creating and editing, then
		// moving between cookbooks, then the mode toggle.
		popupMenu.addSeparator();
		// add recipe actions
		JMenuItem newRecipeMenuItem = new JMenuItem(newAction);
		newRecipeMenuItem.setIcon(null);
		popupMenu.add(newRecipeMenuItem);
		JMenuItem editMenuItem = new JMenuItem(editAction);
		editMenuItem.setIcon(null);
		popupMenu.add(editMenuItem);
		JMenuItem deleteMenuItem = new JMenuItem(deleteAction);
		deleteMenuItem.setIcon(null);
		popupMenu.add(deleteMenuItem);
		
		JMenuItem recipeFSMenuItem = new JMenuItem(fullScreenAction);
		recipeFSMenuItem.setIcon(null);
		popupMenu.add(recipeFSMenuItem);
		
		JMenuItem importMenuItem = new JMenuItem(importAction);
		importMenuItem.setIcon(null);
		popupMenu.add(importMenuItem);
		JMenuItem emailMenuItem = new JMenuItem(emailAction);
		emailMenuItem.setIcon(null);
		popupMenu.add(emailMenuItem);

		// move/copy actions
		popupMenu.addSeparator();
		JMenuItem copyToDefaultCookbookMenuItem = new JMenuItem(copyToDefaultCookbookAction);
		copyToDefaultCookbookMenuItem.setIcon(null);
		popupMenu.add(copyToDefaultCookbookMenuItem);
		JMenuItem moveMenuItem = new JMenuItem(moveAction);
		moveMenuItem.setIcon(null);
		popupMenu.add(moveMenuItem);
		JMenuItem copyToCbMenuItem = new JMenuItem(copyToCookbookAction);
		copyToCbMenuItem.setIcon(null);
		popupMenu.add(copyToCbMenuItem);

		popupMenu.addSeparator();
		// mode menu item
		JMenuItem modeMenuItem = new JMenuItem(modeAction);
		modeMenuItem.setIcon(null);
		popupMenu.add(modeMenuItem);

	}

	private void createToolBar()
	{
		// shortcut for tracing the indexing
		KeyStroke stroke = KeyStroke.getKeyStroke(KeyEvent.VK_5,
				java.awt.Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()+
				java.awt.event.InputEvent.SHIFT_MASK);
		// WHEN_IN_FOCUSED_WINDOW makes the binding fire from anywhere in the window, not only when
		// this panel has focus; the stroke is the platform menu key plus Shift plus 5.
		this.getInputMap(WHEN_IN_FOCUSED_WINDOW).put(stroke, "traceIndexing");
		this.getActionMap().put("traceIndexing", new TraceIndexingAction(this));

		// shortcut for a hidden action
		KeyStroke stroke2 = KeyStroke.getKeyStroke(KeyEvent.VK_G,
				java.awt.Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()+
				java.awt.event.InputEvent.SHIFT_MASK);
		// Same binding scheme with the platform menu key plus Shift plus G.
		this.getInputMap(WHEN_IN_FOCUSED_WINDOW).put(stroke2, "doSomeAction");
		this.getActionMap().put("doSomeAction", new DoSomeAction(this));

		toolBar = new JToolBar();
		toolBar.setFloatable(false);
		toolBar.setBackground(ShoppingList.getBackgroundColor());
		//Create categoryCombo
		categoryCombo = new FixedWidthComboBox(cookbook.getCategories(), 110);
		categoryCombo.setMaximumRowCount(20);
		categoryCombo.setBackground(ShoppingList.getBackgroundColor());
		categoryCombo.getEditor().getEditorComponent().setBackground(Color.WHITE);

		categoryCombo.setEditable(false);
		categoryCombo.setRenderer(new CategoryRenderer(this));
		// These cookbook listeners keep the combo and list in step with state, content and update
		// changes of the cookbook.
		cookbook.addStateListener(new CookbookStateListener(this));
		cookbook.addListDataListener(new CookbookContentsListener(this));
		cookbook.addUpdateListener(new CookbookUpdateListener(this));
		categoryCombo.addActionListener(new CategoryChangeAction(this));

		categoryLabel = new JLabel(AppInstaller.getLocalizedString("recipeCategoryPrompt"));
		GridBagHelper catPanel = new CategoryRowPanel(this);
		catPanel.setOpaque(false);
		// The label and combo share a single grid row inside the category panel, in columns 0 and
		// 1.
		catPanel.addComponent(categoryLabel, 0, 0, 1, 1, 0, 0, 0.0, 1.0, 1);
		catPanel.addComponent(categoryCombo, 0, 1, 1, 1, 0, 0, 0.0, 0.0, 2);
		toolBar.add(catPanel);

	    toolBar.addSeparator(new Dimension(20, 30));
	    //create ingredientsButton
	  	JButton ingredientsButton = FileUtils.createButton(addIngredientsAction,AppInstaller.getLocalizedString("addIngredientsRecipeButtonText"));
		toolBar.add(ingredientsButton);
		
		//create printButton
		toolBar.addSeparator(new Dimension(20, 30));
		JButton printButton = FileUtils.createButton(printAction,AppInstaller.getLocalizedString("printRecipeButtonText"));
		toolBar.add(printButton);
		
		//create sendButton
		JButton sendButton = FileUtils.createButton(sendAction,AppInstaller.getLocalizedString("sendRecipeButtonText"));
		toolBar.add(sendButton);
		
		JButton fullScreenRecipeButton = FileUtils.createButton(fullScreenRecipeAction,AppInstaller.getLocalizedString("fullScreenRecipeItem"));
		toolBar.add(fullScreenRecipeButton);
		
	    //create shareButton
		JButton shareButton = FileUtils.createButton(shareAction,AppInstaller.getLocalizedString("shareRecipeButtonText"));
		toolBar.add(shareButton);

		toolBar.addSeparator(new Dimension(20, 30));
		
		JButton importButton = FileUtils.createButton(importAction,AppInstaller.getLocalizedString("importRecipeFromClipboardButtonText"));
		toolBar.add(importButton);

		//create newButton
		JButton newButton = FileUtils.createButton(newAction,AppInstaller.getLocalizedString("newRecipeButtonText"));
		toolBar.add(newButton);
		//create editButton
		JButton editButton = FileUtils.createButton(editAction,AppInstaller.getLocalizedString("editRecipeButtonText"));
		toolBar.add(editButton);

		//create deleteButton
		JButton deleteButton = FileUtils.createButton(deleteAction,AppInstaller.getLocalizedString("deleteRecipeButtonText"));
		toolBar.add(deleteButton);
		

		// The buy button is added only when the program is neither registered nor a premium
		// release, so buyNowButton stays null otherwise.
		if (!ShoppingList.isRegistered() && !ReleaseInfo.isPremium()){
			toolBar.addSeparator(new Dimension(20, 30));
			// create button to buy software
			buyNowButton = FileUtils.createButton(FileUtils.loadIcon("buyNow.png"),
					AppInstaller.getLocalizedString("buyNowButtonText"),
					AppInstaller.getLocalizedString("buyNowTip"));
			buyNowButton.addActionListener(new BuyNowListener(this));
			toolBar.add(buyNowButton);
		}

		// A trailing grid cell with weight 1.0 absorbs the remaining toolbar width, keeping the
		// buttons packed at the start.
		GridBagHelper temp3 = new GridBagHelper();
		temp3.setOpaque(false);
		JPanel panel = new JPanel();
		panel.setOpaque(false);
		temp3.addComponent(panel, 0, 0, 1, 1, 0, 0, 1.0, 1.0, 1);
		toolBar.add(temp3);
	}

	
	/**
	 * Updates enabled state of actions based on selected recipe.
	 */
	protected void updateActionStates()
	{
		// Every path that changes selection or cookbook state ends here, so this is the single
		// place deciding what is enabled.
		if (selectedRecipe == null)
			updateEnabledStates(false);
		else
			updateEnabledStates(true);
	}

	protected void updateEnabledStates(boolean recipeSelected)
	{
		// Base states are set first and later blocks only switch actions off, so each rule below
		// can override the ones before it.
		importAction.setEnabled(!cookbook.searching);
		newAction.setEnabled(!cookbook.isReadOnly());
		addIngredientsAction.setEnabled(recipeSelected);
		copyAction.setEnabled(recipeSelected);
		fullScreenRecipeAction.setEnabled(recipeSelected);
		shareAction.setEnabled(recipeSelected);
		editAction.setEnabled(recipeSelected);
		printAction.setEnabled(recipeSelected);
		sendAction.setEnabled(recipeSelected);
		fullScreenAction.setEnabled(recipeSelected);
		emailAction.setEnabled(recipeSelected);

		// Moving and copying between cookbooks are blocked in section mode; copying needs only a
		// chosen category, not a chosen recipe.
		moveAction.setEnabled(recipeSelected && (!cookbook.isSectionMode()));

		copyToCookbookAction.setEnabled(hasCategorySelected() && (!cookbook.isSectionMode()));

		modeAction.setEnabled(cookbook.isCookbookOpen());
		// Keeps the mode action's label consistent with the current mode each time states are
		// refreshed.
		modeChanged(cookbook.isSectionMode() ? 1 : 0);
		exportAction.setEnabled(recipeSelected);
		deleteAction.setEnabled(recipeSelected);

		if (recipeSelected)
		{
			if (selectedRecipe.getFile() != null)
			{
				// The file name without its first character and without the index extension is
				// read as a number; for example a middle part "12345" gives 12345, which is below
				// 100000 and disables sharing. A name whose middle is not numeric throws, the
				// trace is printed and sharing stays as already set.
				try {
					String fileName = selectedRecipe.getFile().getName();
					// recipes with a numeric id below 100000 cannot be shared
					if (Long.parseLong(fileName.substring(1, fileName.length() - RecipeIndex.fileExtension.length())) < 100000L)
						shareAction.setEnabled(false);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
			// An expired trial keeps only new, delete, import, move and mode actions as set above.
			if (selectedRecipe.isTrialOver() == true){
			    addIngredientsAction.setEnabled(false);
				copyAction.setEnabled(false);
				fullScreenRecipeAction.setEnabled(false);
				editAction.setEnabled(false);
				printAction.setEnabled(false);
				exportAction.setEnabled(false);
				sendAction.setEnabled(false);
				shareAction.setEnabled(false);
				emailAction.setEnabled(false);
				fullScreenAction.setEnabled(false);
			}

			// Read-only cookbooks keep viewing actions but cannot be edited or have recipes
			// deleted.
			if (cookbook.isReadOnly())
			{
				editAction.setEnabled(false);
				deleteAction.setEnabled(false);
				fullScreenAction.setEnabled(false);
			}

			if (selectedRecipe.isTrialOver())
				exportAction.setEnabled(false);
		}

		if (cookbook.isReadOnly())
		{
			moveAction.setEnabled(false);
			copyToCookbookAction.setEnabled(false);
			shareAction.setEnabled(false);
		}
		// Email needs the cookbook index, whatever the selection.
		if (!cookbook.hasIndex())
		{
			emailAction.setEnabled(false);
		}

		
		// The menu bar mirrors the same rules: with no recipe selected every recipe-specific flag
		// is false, and only the cookbook flags are passed through.
		if (recipeSelected){
			mainWindow.updateMenus(true, isRecipeTabSelected(),
					!selectedRecipe.isTrialOver(), hasCategorySelected(),
					selectedRecipe.isTrialOver(), !selectedRecipe.isTrialOver(),
					cookbook.isCookbookOpen(),cookbook.isReadOnly(),cookbook.hasIndex(), cookbook.isSectionMode() );
		}else{
			mainWindow.updateMenus(false, false,
					false, hasCategorySelected(),
					false, false,
					cookbook.isCookbookOpen(),cookbook.isReadOnly(),cookbook.hasIndex(), cookbook.isSectionMode() );
		}

	}

	/**
	 * Before a portion calculation the ingredient checks are pulled from the ingredients view so
	 * the calculation sees the current ticks.
	 */
	public void beforeCalculation() {
		refreshIngredients();
	}

	public void refreshIngredients()
	{
		ingredientsView.updateChecks();
	}

	public boolean hasCategorySelected()
	{
		// Both null and the empty entry count as no category.
		if ((categoryCombo.getSelectedItem() == null) ||
				(categoryCombo.getSelectedItem().equals("")))
			return false;
		else
			return true;
	}

	public Template getCookbookDb()
	{
		return cookbookDb;
	}

	/**
	 * Swaps the database profile on the live cookbook, then redisplays: the still-selected recipe
	 * is shown again, otherwise the cookbook page or blank state is rebuilt.
	 */
	public void setCookbookDb(Template cookbookDb)
	{
		this.cookbookDb = cookbookDb;
		cookbook.setProfile(cookbookDb);
		if (recipeList.isSelectionEmpty())
			refreshAfterChange();
		else
		{
			selectedRecipe = recipeList.getSelectedItem();
			if (selectedRecipe != null)
			{
				showRecipe();
			}
			else
				refreshAfterChange();
		}
	}

	public void closeCookbook()
	{
		// The indexer is cleared and the selection emptied before the category is reset, so stale
		// search results and a stale recipe do not survive the close.
		refreshView();

		ShoppingList.getIndexer().clear();
		recipeList.setSelectedIndices(new int[0]);
		selectCategory("");
		refreshAfterChange();
		// The category row is hidden and disabled while no cookbook is shown, and openCookbook()
		// reverses exactly these four steps.
		categoryCombo.setVisible(false);
		categoryCombo.setEnabled(false);
		categoryLabel.setVisible(false);
		toolBar.revalidate();
		toolBar.repaint();
	}

	public void openCookbook()
	{
		// The order differs from closeCookbook: the indexer is cleared before the navigation tree
		// refresh, and no refreshAfterChange is done here.
		ShoppingList.getIndexer().clear();
		refreshView();

		selectCategory("");
		categoryCombo.setVisible(true);
		categoryCombo.setEnabled(true);
		categoryLabel.setVisible(true);
		toolBar.revalidate();
		toolBar.repaint();
	}

	/**
	 * Updates the components that show the current recipe,
	 * i.e. the header and the recipe, ingredients and nutrition tabs.
	 */
	public void showSelectedRecipe() throws IOException {
		// load the recipe if needed, otherwise recompute it
		if (!this.selectedRecipe.isInMemory()){
			// A recipe not yet loaded is read from its file; one already in memory is only
			// prepared for saving so derived values are recomputed.
			this.selectedRecipe.loadFromFile(true);
		} 
		else {
			this.selectedRecipe.prepareForSave();
		}
		this.selectedRecipe.updateCost();
		Recipe adjustedRecipe=this.selectedRecipe;


		// With substitutions enabled a scaled copy is built for display from the recipe's scaled
		// number of persons and scale, and it takes over the original's categories and sublist
		// key. The header receives both recipes, the recipe and nutrition tabs show the copy, and
		// the ingredients tab keeps the original so checks apply to the real recipe.
		if (ShoppingList.getProperty("useSubstitutionsWhenScaled").equals("true")){

			adjustedRecipe=this.selectedRecipe.copyScaled(this.selectedRecipe.getStore(), false, 0, false, (int)this.selectedRecipe.getScaledNbPersons(), this.selectedRecipe.getScale(), true);
			adjustedRecipe.setCategories(this.selectedRecipe.getCategories());
			adjustedRecipe.setSublistKey(this.selectedRecipe.getSublistKey());
			adjustedRecipe.prepareForSave();
		}

		// Passing null as the second recipe tells the header that no separate scaled copy exists.
		recipeHeader.setRecipes(selectedRecipe, adjustedRecipe == selectedRecipe ? null : adjustedRecipe);
		recipeDetailsView.setItem(adjustedRecipe);
		// The ingredients and nutrition tabs are editable only when the cookbook is not read-only.
		ingredientsView.setRecipe(selectedRecipe, !cookbook.isReadOnly());
		nutritionPanel.setRecipe(adjustedRecipe, !cookbook.isReadOnly());
	}


	/**
	 * Gets the current selected recipe.
	 * @return the current recipe.
	 */
	public Recipe getSelectedRecipe()
	{
		return selectedRecipe;
	}
	
	/**
	 * Gets all the current selected recipes.
	 * @return an array of selected recipes.
	 */
	public Recipe[] getSelectedRecipes()
	{
		// May return more than one recipe while getSelectedRecipe returns only the one tracked in
		// selectedRecipe.
		return recipeList.getSelectedItems();
	}

	public void refreshCategoryList()
	{
		// another category (or cookbook) takes the list out of its search results
		recipeList.disableFilter();
		// In section mode the combo index picks a section; otherwise the chosen name becomes a
		// single-element category filter.
		if (cookbook.isSectionMode()){
			cookbook.selectSection(categoryCombo.getSelectedIndex());
		} else{
			cookbook.setCategoryFilter(
					new String[]{(String)categoryCombo.getSelectedItem()});
		}

		// The previous recipe is reselected when possible; otherwise the list is cleared and the
		// cookbook page or blank state is shown.
		if (selectedRecipe != null)
		{
			recipeList.selectItem(selectedRecipe);
		}
		else
		{
			recipeList.clearSelection();
			refreshAfterChange();
		}

		updateActionStates();
	}

	/**
	 * Selects the given category in the category combo box. Nothing happens if the category is not found.
	 * @param category category to be selected.
	 */
	public void selectCategory(String category)
	{
		// The match ignores case and the loop keeps the last matching entry; no match leaves the
		// combo unchanged, which does not fire its listener.
		ComboBoxModel temp = categoryCombo.getModel();
		int allSize = temp.getSize();
		int index = -1;
		for (int j = 0; j < allSize; j++)
			if (temp.getElementAt(j).toString().equalsIgnoreCase(category))
				index = j;
		if (index != -1)
			categoryCombo.setSelectedIndex(index);
		// Only a single selection is scrolled into view.
		if (recipeList.getSelectedIndices().length == 1)
			recipeList.ensureIndexIsVisible(recipeList.getSelectedIndex());
	}

	/**
	 * Updates components that display the current recipe,
	 * contained in the recipe tabs or as components of the recipe header.
	 */
	public void updateTabs()
	{
		// Nothing is refreshed while the tabs are blank; the cookbook page needs only the details
		// view, a recipe needs header and all three tabs.
		if (!ignoreSelection)
		{
			if (showingCategoryView)
				recipeDetailsView.refresh();
			else
			{
				recipeHeader.reset();
				recipeDetailsView.refresh();
				ingredientsView.refresh();
				nutritionPanel.refresh();
			}
		}
	}
	
	/**
	 * Opens the page stored in the recipeLinksURL preference in a browser.
	 */
	public void openRecipeLinksPage(){
		StringWriter responseWriter=new StringWriter();
		StringWriter errorWriter=  new StringWriter(); 
		// An error dialog appears only when opening failed and the error writer received text; a
		// silent failure shows nothing.
		if (!(FileUtils.openBrowser(ShoppingList.getProperty("recipeLinksURL"), responseWriter, errorWriter) )&&
			(!errorWriter.toString().equals("")))
		{
			System.err.println("Get recipes: error opening browser");
			System.err.println(errorWriter.toString());
			JOptionPane.showMessageDialog(null, AppInstaller.getLocalizedString("errorOpeningBrowserMss"));
		}

	}

	
	public void addIngredientsToList()
	{
		// Checks are synchronised first, so hasUnlinkedItem sees the user's latest ticks; with
		// none, only a warning appears and nothing is added.
		ingredientsView.updateChecks();
		if (!(selectedRecipe.hasUnlinkedItem()))
			JOptionPane.showMessageDialog(this, AppInstaller.getLocalizedString("recipeNoItemCheckedWarning"));
		else
		{
			// After adding, the main window switches to the shopping list and a status message is
			// shown with a duration of 5000.
			ingredientsView.addCheckedToShoppingList(true);
			mainWindow.showShoppingList();
			ShoppingList.showStatusMessage(AppInstaller.getLocalizedString("ingredientsAddedWarning"), 5000);
		}
	}



	public void printSelectedRecipes()
	{
		// Zero or one selected rows fall back to selectedRecipe alone; the same rule is used for
		// export and text sharing.
		Recipe toExport[]=getSelectedRecipes();
		if (toExport.length<=1)
			toExport=new Recipe[]{selectedRecipe};
		RecipeExporter.printRecipes(toExport, true);
	}

	public void showNutritionInfo(){
		new RecipeWindow(selectedRecipe, AppInstaller.getBundleLocale());
	}

	public void viewSelectedRecipe()
	{
		RecipeExporter.showRecipeLater(selectedRecipe);
	}

	public void showCookingView()
   {
     // Each call opens the recipe in a new JFrame.
     RecipeExporter.showRecipeInFrame(new JFrame(), selectedRecipe);
   }

	public void editSelectedRecipe() {
		// The flag tells the editor whether the ingredients tab is showing.
		this.mainWindow.showEditor(selectedRecipe, cookbook.getCategories(), this.isRecipeTabSelected(), false);
	}



	/**
	 * Adds a new recipe to the recipe list, and brings up
	 * the recipe editor to allow the user to edit it.
	 */
	public void importRecipe()
	{
		try
		{
			// The list creates and selects the next item, which becomes the recipe to fill; with
			// the wizard property set, the wizard is shown modally and disposed before the editor
			// opens.
			selectedRecipe = recipeList.selectNextItem();
			if (ShoppingList.getProperty("useRecipeEditorWizard").equals("true")){
				try{
					RecipeWizard recipeWizard=new RecipeWizard(selectedRecipe, ShoppingList.getMainFrame());
					recipeWizard.show();
					recipeWizard.dispose();
				}catch(Exception ex){
					ex.printStackTrace();
				}
			}
			// The new recipe is displayed before the editor opens so the tabs match it, then the
			// view returns to the recipe tab.
			showSelectedRecipe();
			mainWindow.showEditor(selectedRecipe, cookbook.getCategories(), false, true);
			tabbedPane.setSelectedIndex(0);
			updateActionStates(); 
		}
	       catch (IOException ex)
	       {
	         ex.printStackTrace();
	         JOptionPane.showMessageDialog(this, AppInstaller.getLocalizedString("newRecipeFailedWarning"));
	       } catch (QuotaExceededException e) {
				FileUtils.showWarning(AppInstaller.getLocalizedString("maxUnregisteredRecNbReachedWarning"));
	       }
		


	}

    /**
     * Creates a scaled copy of the selected recipe and adds it to the cookbook.
     *
     */
	public void createRecipe()
	{
	    //ask user for scaling factors before creating the recipe
	    Recipe newRcp = RecipeExporter.promptForScaledRecipe(this, selectedRecipe, true);

	    if (newRcp == null)
	      return;

	    // The copy is attached to the current cookbook and prepared before being added as a
	    // one-element vector, then selected on the recipe tab.
	    newRcp.setIndex(cookbook);
	    newRcp.prepareForSave();
		try {
			Vector recipes = new Vector();
			recipes.add(newRcp);
			cookbook.addRecipes(recipes);
			selectRecipe(newRcp, false);
		} catch (IOException ex) {
			ex.printStackTrace();
			JOptionPane.showMessageDialog(this, AppInstaller.getLocalizedString("newRecipeFailedWarning"));
		} catch (QuotaExceededException e) {
			FileUtils.showWarning(AppInstaller.getLocalizedString("maxUnregisteredRecNbReachedWarning"));
		}
	}

	public void editRecipeInfo()
	{

		// Despite the method name, both branches confirm and then delete: several selected recipes
		// go through removeRecipes, otherwise selectedRecipe through removeRecipe.
		Recipe toExport[]=getSelectedRecipes();
		if (toExport.length>1){
			String message="";
	        // When a category is chosen, the message adds a warning that the recipes are removed
	        // from every category, not only the chosen one.
	        if ((categoryCombo.getSelectedItem() == null) ||
	            (categoryCombo.getSelectedItem().equals("")))
	          ;
	        else
	          message+= AppInstaller.getLocalizedString("deleteRecipesFromAllCategoriesWarning");
			message =
					AppInstaller.getLocalizedString("confirmDeleteSelectedRecipesMss1")+
					message+
					AppInstaller.getLocalizedString("confirmDeleteSelectedRecipesMss2");
			// Anything but Yes, including closing the dialog, leaves the cookbook untouched.
			if (JOptionPane.showConfirmDialog(this,
					message, "", JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION)
			{
			}
			else if (this.getCookbook().removeRecipes(toExport))
			{
				// After removal the selection is dropped and the category list re-filtered, so
				// deleted recipes vanish from the list.
				refreshAfterChange();
				refreshCategoryList();
			}
			else
			{
	      	JOptionPane.showMessageDialog(this, AppInstaller.getLocalizedString("deleteSelectedRecipesFailedWarning"));
			}
		}else{
			String message="";
	        if ((categoryCombo.getSelectedItem() == null) ||
	            (categoryCombo.getSelectedItem().equals("")))
	          ;
	        else
	          message+= AppInstaller.getLocalizedString("deleteRecipeFromAllCategoriesWarning");
			message =
					AppInstaller.getLocalizedString("confirmDeleteRecipeMss1")+
					selectedRecipe.getTitle()+
					AppInstaller.getLocalizedString("confirmDeleteRecipeMss2")+
					message+
					AppInstaller.getLocalizedString("confirmDeleteRecipeMss3");

			if (JOptionPane.showConfirmDialog(this,
					message, "", JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION)
			{
			// No confirmation message : confirm that user does not want to delete the recipe
	      }
			//Deleting recipe
			else if (this.getCookbook().removeRecipe(selectedRecipe))
			{
					refreshAfterChange();
					refreshCategoryList();
				}
			else
			{
	      	JOptionPane.showMessageDialog(this, AppInstaller.getLocalizedString("deleteRecipeFailedWarning"));
			}
		}
	}

	/*
	 * Resets the index of the current cookbook after confirmation.
	 */
	public void deleteRecipes()
	{

	    // Rebuilds the current cookbook's index after confirmation and re-queues search indexing.
	    if (JOptionPane.showConfirmDialog(null,
	    		AppInstaller.getLocalizedString("confirmResetCurrentCookbookIndexMss"), null,
                JOptionPane.YES_NO_OPTION)
                == JOptionPane.YES_OPTION)
	    {

	    	// reset the index
	    	this.getCookbook().rebuildIndex();
	    	// and the search index: deleted, then made again from the recipe files by the check of
	    	// the cookbooks (the priority tasks run last queued first)
	    	ShoppingList.getIndexer().addTask(new CheckCookbooksTask(), 0);
	    	ShoppingList.getIndexer().addTask(new DeleteIndexTask(cookbook.getName2()), 0);
	      // The mode is recomputed from the rebuilt index: section mode (1) only when sections
	      // exist and every recipe lies in one, else category mode (0); refresh() uses the same
	      // rule.
	      if (cookbook.getSectionCount() > 0 && cookbook.allRecipesInSections()){
	        cookbook.setMode(1);
	      }
	      else{
	        cookbook.setMode(0);
	      }
	      refreshAfterChange();
	      refreshCategoryList();
	    }
	}



	public void searchRecipes()
	{
		// The search dialog is scoped to the current cookbook and starts with an empty query.
		CookbookStore dialog = CookbookStore.create(cookbookDb, Cookbook.toSearchScope(cookbook.getName2()), "");
	    // Option 0 is the first button, Search; Cancel or closing the dialog does nothing.
	    if (JOptionPane.showOptionDialog(this, dialog,
	        AppInstaller.getLocalizedString("recipeSearchTitle"),
	        JOptionPane.YES_NO_OPTION, JOptionPane.PLAIN_MESSAGE,
	        null,
	        new String[]{AppInstaller.getLocalizedString("searchButton"),
	        			 AppInstaller.getLocalizedString("cancelButton")},
	        AppInstaller.getLocalizedString("searchButton"))
	        == 0){
			// Pending index work is dropped before the query is queued with priority 1, and the
			// list switches to its filtered results model.
			ShoppingList.getIndexer().clear();
			recipeList.enableSelection();
			refreshView();
			// The list shows the results (its filter model observes the index manager).
			recipeList.enableFilter();
			ShoppingList.getIndexer().addTask(dialog.getQuery(), 1);

	    }
	}

	public void setSelectionEnabled(boolean enableSelection)
	{
		if (enableSelection)
			recipeList.enableSelection();
		else
			recipeList.disableSelection();
	}
	
	public boolean hasSelection(){
		return recipeList.hasSelection();
	}
	
	public boolean hasMultipleSelection(){
		return recipeList.hasMultipleSelection();
	}
	
	/**
	 * Upload the selected recipe to the user's online recipe database,
	 * prompting for optional recipe information first.
	 */
	public void uploadRecipeToServer() {
		try {
			// Without a stored DBcontId the login dialog is shown first; if it still leaves none,
			// nothing else happens apart from afterAction.
			if (ShoppingList.getProperty("DBcontId") == null) {
				new LoginAccountDialog(true, false);
			}
			if (ShoppingList.getProperty("DBcontId") != null) {
				String userEmail = ShoppingList.getProperty("DBemail");
				String userPassword = ShoppingList.getProperty("DBpassword");
				// Email and password are URL-encoded once here and reused in every request of this
				// method.
				String toServerParameters = "email="
						+ URLEncoder.encode(userEmail, "UTF-8") + "&" + "pss="
						+ URLEncoder.encode(userPassword, "UTF-8");

				HttpPageFetcher aClient = new HttpPageFetcher();

				String actualParameters = "action="
						+ URLEncoder.encode("isTermsAccepted", "UTF-8") + "&"
						+ toServerParameters + "&" + "messageLocale="
						+ AppInstaller.getLocalizedString("locale") + "&"
						+ "editionLetter="
						+ URLEncoder.encode(ReleaseInfo.getEditionCode(), "UTF-8");

				// The first request asks whether the account accepted the terms. FAILED, INCORRECT
				// and SQL_ERROR end the method; INCORRECT also clears the stored login. NO shows
				// the terms, and any other reply goes straight to the upload step.
				String isTermsAcceptedResponse = aClient.post(ServerUrls.getServiceUrl(),
						actualParameters);

				if ("FAILED".equals(isTermsAcceptedResponse)) {

					aClient.notifyIfNonEmpty();

					return;
				}

				if ("INCORRECT".equals(isTermsAcceptedResponse)) {

					ShoppingList.clearLoginInfo();
					JOptionPane.showMessageDialog(this, AppInstaller
							.getLocalizedString("incorrectLoginInfoWarning"));
					return;
				}

				if ("SQL_ERROR".equals(isTermsAcceptedResponse)) {

					JOptionPane.showMessageDialog(this, AppInstaller
							.getLocalizedString("SQLErrorWarning"));
					return;
				}

				if ("NO".equals(isTermsAcceptedResponse)) {

					// The downloaded terms are wrapped in an HTML label fixed at 400 pixels wide,
					// so the text wraps and only scrolls vertically.
					JScrollPane terms = new JScrollPane(new JLabel(
							"<HTML><DIV style=\"width:400px\">"
									+ aClient
											.download("http://terms.example/DBTerms.txt")));
					terms
							.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
					terms
							.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);

					String[] buttons = {
							AppInstaller.getLocalizedString("IAgreeOption"),
							AppInstaller
									.getLocalizedString("IDisagreeOption"),
							AppInstaller
									.getLocalizedString("cancelOption") };
					int choice = JOptionPane.showOptionDialog(this, terms,
							AppInstaller
									.getLocalizedString("messageFromServerTitle"),
							JOptionPane.YES_NO_CANCEL_OPTION,
							JOptionPane.PLAIN_MESSAGE, null, buttons,
							AppInstaller.getLocalizedString("IAgreeOption"));
					// Choice 0 (agree) sends acceptTerms and continues only if that reply is not
					// an error; disagree shows a message and cancel or closing returns silently.
					if (choice == 0) {

						String acceptTermsResponse = aClient.post(
								ServerUrls.getServiceUrl(),
								"action="
										+ URLEncoder.encode("acceptTerms",
												"UTF-8") + "&"
										+ toServerParameters + "&"
										+ "messageLocale="
										+ AppInstaller
												.getLocalizedString("locale")
										+ "&" + "editionLetter="
										+ URLEncoder.encode(ReleaseInfo.getEditionCode(),
												"UTF-8"));

						if ("FAILED".equals(acceptTermsResponse)) {

							aClient.notifyIfNonEmpty();

							return;
						}

						if ("INCORRECT".equals(acceptTermsResponse)) {

							ShoppingList.clearLoginInfo();
							JOptionPane.showMessageDialog(this, AppInstaller
									.getLocalizedString("incorrectLoginInfoWarning"));
							return;
						}

						if ("SQL_ERROR".equals(acceptTermsResponse)) {

							JOptionPane.showMessageDialog(this, AppInstaller
									.getLocalizedString("SQLErrorWarning"));
							return;
						}

					} else if (choice == 1) {

						JOptionPane.showMessageDialog(this, AppInstaller
								.getLocalizedString("mustAcceptDBTermsMss"));
						return;
					} else
						return;
				}

				// The recipe must be in memory before the options panel and XML export read it.
				if (!(selectedRecipe.isInMemory())) {
					selectedRecipe.loadFromFile(true);
				}

				UploadOptionsPanel options = new UploadOptionsPanel(
						selectedRecipe, cookbook.isCookbookOpen());

				if (JOptionPane.showConfirmDialog(this, options,
						selectedRecipe.getTitle(), JOptionPane.OK_CANCEL_OPTION,
						JOptionPane.PLAIN_MESSAGE) == JOptionPane.OK_OPTION) {

					Recipe[] recipesToExport = { selectedRecipe };
					// The description is temporarily replaced by the author name from the options
					// so the export carries it, then restored so the local recipe is unchanged.
					String authorForExport = selectedRecipe.getDescription();
					selectedRecipe.setDescription(options.getAuthor());
					StringWriter innerTempWriter = new StringWriter();
					innerTempWriter.write(new RecipeXmlExporter(recipesToExport,
							cookbook.getAuthor(), false, true, true,
							options.isRecipePerFile() ? 1 : 2).getXml());
					String recipeToUpload = innerTempWriter.toString();
					selectedRecipe.setDescription(authorForExport);

					String isUpdate = "&isUpdate=false";
					if (options.isUpdate())
						isUpdate = "&isUpdate=true";

					String wholeParameterSet = toServerParameters + "&"
							+ "recipe="
							+ URLEncoder.encode(recipeToUpload, "UTF-8") + "&"
							+ options.getParameters() + isUpdate;
					// Registered copies also send the stored registration number.
					if (ShoppingList.isRegistered()) {
						String regNum = ShoppingList.getProperty("rNum");
						wholeParameterSet = wholeParameterSet + "&regNum="
								+ URLEncoder.encode(regNum, "UTF-8");
					}
					wholeParameterSet = wholeParameterSet
							+ "&"
							+ "messageLocale="
							+ AppInstaller.getLocalizedString("locale");
					String uploadRecipeParameters = wholeParameterSet + "&"
							+ "editionLetter="
							+ URLEncoder.encode(ReleaseInfo.getEditionCode(), "UTF-8");

					String uploadRecipeResponse = aClient.post(
							ServerUrls.getServiceUrl(),
							"action="
									+ URLEncoder.encode("uploadRecipe",
											"UTF-8") + "&"
									+ uploadRecipeParameters);

					// FAILED returns early; INCORRECT clears the login; SQL_ERROR and ERROR show
					// messages, ERROR with the response body.
					if ("FAILED".equals(uploadRecipeResponse)) {

						aClient.notifyIfNonEmpty();
						return;
					}

					if ("INCORRECT".equals(uploadRecipeResponse)) {

						ShoppingList.clearLoginInfo();
						JOptionPane.showMessageDialog(this, AppInstaller
								.getLocalizedString("incorrectLoginInfoWarning"));
					} else if ("SQL_ERROR".equals(uploadRecipeResponse)) {

						JOptionPane.showMessageDialog(this, AppInstaller
								.getLocalizedString("SQLErrorWarning"));
						return;
					} else if ("ERROR".equals(uploadRecipeResponse)) {

						JOptionPane.showMessageDialog(
								this,
								AppInstaller
										.getLocalizedString("uploadRecipeErrorWarning")
										+ aClient.getBody());
						return;
					}
					else if (uploadRecipeResponse.equals("SUCCESSFUL")) {

						// A successful body is read as two lines: the recipe's new remote id, then
						// the thumbnail address shown to the user.
						String returnMessage = aClient.getBody();
						BufferedReader interpreter = new BufferedReader(
								new StringReader(returnMessage));
						String newId = interpreter.readLine();
						String thumbnailUrl = interpreter.readLine();
						interpreter.close();
						
						// Set the recipe's id to the remote one
						selectedRecipe.setSublistKey(newId);
						// And save it
						selectedRecipe.save();
						
						JOptionPane.showMessageDialog(this, AppInstaller
								.getLocalizedString("recipeUploadSuccessfulMss1")
								+ thumbnailUrl
								+ AppInstaller
										.getLocalizedString("recipeUploadSuccessfulMss2"));
					}
				}
			}
		} catch (Exception e) {
			// Any exception, including encoding or parsing errors, is reported as a connection
			// failure.
			e.printStackTrace();
			JOptionPane.showMessageDialog(this, AppInstaller
					.getLocalizedString("internetConnectionFailedMss"));
		}
		// Reached only on paths without an early return, including after an exception.
		afterAction();
	}



    /**
     * Exports the currently selected recipes.
     *
     */
	public void exportSelectedRecipes()
	{

		// Exported recipes are handed to the email exporter along with the cookbook author.
		Recipe toExport[]=getSelectedRecipes();
		if (toExport.length<=1)
			toExport=new Recipe[]{selectedRecipe};
		RecipeExporter.emailRecipes(toExport, cookbook.getAuthor(), true);
	}

	public void removeCategory()
	{
		String activeCategory = (String)categoryCombo.getSelectedItem();
		// Only a real category can be removed; the empty "all recipes" entry is ignored.
		if (!activeCategory.equals(""))
			try
			{
				// The confirm dialog has Yes, No and Cancel; only Yes, which equals OK_OPTION,
				// removes.
				if (JOptionPane.showConfirmDialog(this,
					          AppInstaller.getLocalizedString("removeCategoryConfirmMss1") +
					          activeCategory +
					          AppInstaller.getLocalizedString("removeCategoryConfirmMss2")) ==
					          JOptionPane.OK_OPTION)
				{
					getCookbook().removeCategory(activeCategory);
					// After removal the combo returns to the empty entry and the view redisplays
					// the current recipe or cookbook page.
					selectCategory("");
					reloadRecipe();
				}
			}
			catch (IOException ex)
			{
				// On a write failure the cookbook is reloaded from disk, the index rebuilt and the
				// selection cleared so the list matches the files.
				getCookbook().reload();
				JOptionPane.showMessageDialog(this, AppInstaller.getLocalizedString("renameCategoryFailedWarning"));
				getCookbook().rebuildIndex();
				recipeList.clearSelection();
			}
	}

	public void renameCategory()
	{
		String activeCategory = (String)categoryCombo.getSelectedItem();
		if (!activeCategory.equals(""))
		{
			String newName = JOptionPane.showInputDialog(this, AppInstaller.getLocalizedString("renameCategoryPrompt1") + activeCategory +
			                 AppInstaller.getLocalizedString("renameCategoryPrompt2"));
			if (newName != null)
			{
				try
				{
					// A blank new name is treated as a request to remove the category, with the
					// same confirmation as removeCategory.
					if (newName.trim().equals(""))
					{
						if (JOptionPane.showConfirmDialog(this,
						          AppInstaller.getLocalizedString("removeCategoryConfirmMss1") +
						          activeCategory +
						          AppInstaller.getLocalizedString("removeCategoryConfirmMss2")) ==
						          JOptionPane.OK_OPTION)
						{
							getCookbook().removeCategory(activeCategory);
							selectCategory("");
							reloadRecipe();
						}
					}
					else
					{
						// After renaming, the combo is moved to the new name so the same recipes
						// stay listed.
						getCookbook().renameCategory(activeCategory, newName);
						selectCategory(newName);
						reloadRecipe();
					}
				}
				catch (IOException ex)
				{
					getCookbook().reload();
					JOptionPane.showMessageDialog(this, AppInstaller.getLocalizedString("renameCategoryFailedWarning"));
					getCookbook().rebuildIndex();
					recipeList.clearSelection();
				}
			}
		}
	}

	public void addCategory()
	{
		// One selected row is replaced by selectedRecipe; several rows are used as they are, and
		// with none the array is empty.
		Recipe toExport[]=getSelectedRecipes();
		if (toExport.length==1)
		toExport=new Recipe[]{selectedRecipe};
		String newName = JOptionPane.showInputDialog(this, AppInstaller.getLocalizedString("addCategoryPrompt"));
		if (newName != null)
		{
			try
			{
				// An empty or whitespace-only name is refused with a message and nothing is
				// written.
				if (newName.trim().equals(""))
				{
					FileUtils.showMessage(AppInstaller.getLocalizedString("addEmptyCategoryNameErrorMss"));
				}
				else if (JOptionPane.showConfirmDialog(this,
						AppInstaller.getLocalizedString("addCategoryConfirmMss1") +
						newName +
						AppInstaller.getLocalizedString("addCategoryConfirmMss2")) == JOptionPane.OK_OPTION)
				{

					getCookbook().addCategoryToRecipes(toExport, newName);
					reloadRecipe();
				}
			}
			catch (IOException ex)
			{
				getCookbook().reload();
				JOptionPane.showMessageDialog(this, AppInstaller.getLocalizedString("addCategoryFailedWarning"));
				getCookbook().rebuildIndex();
				recipeList.clearSelection();
			}
		}
	}

	public void refreshView()
	{
		// Refreshes the navigation tree of the main window.
		mainWindow.refreshTree();
	}

	public String getCookbookId(){
		return cookbook.getName2();
	}




	/**
	 * Keeps showing the panel while OK is pressed with invalid input; Cancel or closing the dialog
	 * gives a value other than 0, which ends the loop and returns null.
	 */
	private PasswordPanel askCookbookPassword(String title){
		PasswordPanel pwdPanel;

		int option = 0;
		pwdPanel=new PasswordPanel();
		while (option == 0){
			option = 	JOptionPane.showConfirmDialog(null,
						pwdPanel,
						title,
						JOptionPane.OK_CANCEL_OPTION);
			if (option==JOptionPane.OK_OPTION){
				if (pwdPanel.isInputValid()){
					return pwdPanel;
				}
				else {
					JOptionPane.showMessageDialog(null, AppInstaller.getLocalizedString("cookbookPasswordInputIncorrectMss"));
					option=0;
				}
			}
		}
		return null;
	}

	public void lockCookbook(){
		// The HTML wrapper fixes the message width at 400 pixels so long text wraps.
		if (JOptionPane.showConfirmDialog(null,
				new JLabel("<HTML><DIV style=\"width:400px\">" +
				AppInstaller.getLocalizedString("lockCookbookConfirmMss")),
				"",
	    		JOptionPane.OK_CANCEL_OPTION)
			    != JOptionPane.OK_OPTION){
	      return;
	    }

	    // When the cookbook is still queued for indexing, the user is warned; only Cancel aborts,
	    // and closing the warning continues.
	    if (!ShoppingList.getIndexer().isNotQueued(cookbook.getName2())
	    		&& JOptionPane.showConfirmDialog(this,
	                    AppInstaller.getLocalizedString("cookbookNotFullyIndexedWarning"),
	                    null,
	                    JOptionPane.OK_CANCEL_OPTION)
	                    == JOptionPane.CANCEL_OPTION)
	    {
	      return;
	    }
		PasswordPanel passwordPanel=
			askCookbookPassword(AppInstaller.getLocalizedString("lockCookbookTitle1") +
					cookbook.getTitle() +
					AppInstaller.getLocalizedString("lockCookbookTitle2"));
		// A null panel means the user cancelled the password prompt, so the cookbook stays
		// unlocked.
		if (passwordPanel!=null)
			try{
				cookbook.lockCookbook(passwordPanel.getHint(),passwordPanel.getPassword());
			}catch(Exception ex){
				ex.printStackTrace();
				JOptionPane.showMessageDialog(null, AppInstaller.getLocalizedString("errorLockingCookbookMss"));
			}


	}
	
	public void exportCookbookFile(){

		if (!ShoppingList.getIndexer().isNotQueued(cookbook.getName2())
	    		&& JOptionPane.showConfirmDialog(this,
	                    AppInstaller.getLocalizedString("cookbookNotFullyIndexedWarning"),
	                    null,
	                    JOptionPane.OK_CANCEL_OPTION)
	                    == JOptionPane.CANCEL_OPTION)
	    	  return;
		// The default file name is the cookbook id plus ".scb", or the localized default name for
		// the default cookbook whose id is empty.
		String defaultFileChoice=
			(cookbook.getName2().equals("")?AppInstaller.getLocalizedString("defaultCookbookItem"):cookbook.getName2())
			+ ".scb";
		FileChooser fileChooser=
			new FileChooser((new Frame()), "", lastDirectory, defaultFileChoice, ".scb");
		
		if (fileChooser.chooseSaveFile()){
		    // The chosen directory is remembered for the next file dialog even if saving then
		    // fails.
		    lastDirectory = fileChooser.getDirectory();
			try{
				// A read-only cookbook is saved with the hash of its password when
				// cookbook.hasSelection() is true, else with -1; cancelling the password prompt
				// stops the save. A false result from saveTo is reported as a wrong password.
				if (cookbook.isReadOnly()){
					int passwordHash=-1;
					if (cookbook.hasSelection()){
						String pwd;
						pwd=
							JOptionPane.showInputDialog(null,
									AppInstaller.getLocalizedString("cookbookPasswordPrompt"));

						if (pwd==null)
							return;
					else
						passwordHash=FileUtils.hashPassword(pwd);
					}
					if (!cookbook.saveTo(passwordHash, fileChooser.getSelectedFile(),false,false))
						JOptionPane.showMessageDialog(null, 
								AppInstaller.getLocalizedString("wrongPasswordCookbookMss"));
				}
				else {
					// A writable cookbook is archived with a new password and hint from
					// askCookbookPassword; cancelling that prompt skips the archive without a
					// message.
					PasswordPanel passwordPanel=askCookbookPassword
						(AppInstaller.getLocalizedString("exportCookbookTitle1") +
						 cookbook.getTitle() +
						 AppInstaller.getLocalizedString("exportCookbookTitle2"));
					if (passwordPanel!=null)
						if (!cookbook.writeArchive(-1,
								fileChooser.getSelectedFile(),
								passwordPanel.getHint(),
								passwordPanel.getPassword(),
								false,
								false)){
							JOptionPane.showMessageDialog(null, 
									AppInstaller.getLocalizedString("wrongPasswordCookbookMss"));
						}
				}
			}catch(Exception ex){
				ex.printStackTrace();
				JOptionPane.showMessageDialog(null, 
						AppInstaller.getLocalizedString("errorSavingCookbookMss"));
			}
		}

	}

	public void saveCookbookFile(){
		// Same flow as exportCookbookFile but writes ".sxb" through exportXml, and a writable
		// cookbook needs no password.
		String defaultFileChoice=
			(cookbook.getName2().equals("")?AppInstaller.getLocalizedString("defaultCookbookItem"):cookbook.getName2())
			+ ".sxb";
		FileChooser fileChooser=
			new FileChooser((new Frame()), "", lastDirectory, defaultFileChoice, ".sxb");
		
		if (fileChooser.chooseSaveFile()){
		    lastDirectory = fileChooser.getDirectory();
			try{
				if (cookbook.isReadOnly()){
					int passwordHash=-1;
					if (cookbook.hasSelection()){
						String pwd;
						pwd=
							JOptionPane.showInputDialog(null,
									AppInstaller.getLocalizedString("cookbookPasswordPrompt"));

						if (pwd==null)
							return;
						else
							passwordHash=FileUtils.hashPassword(pwd);
					}
					if (!cookbook.exportXml(passwordHash, 
							fileChooser.getSelectedFile(), 
					false))
						JOptionPane.showMessageDialog(null, 
								AppInstaller.getLocalizedString("wrongPasswordCookbookMss"));

				}
				else {

					if (!cookbook.exportXml(-1,
							fileChooser.getSelectedFile(),
							false)){
						JOptionPane.showMessageDialog(null, 
								AppInstaller.getLocalizedString("wrongPasswordCookbookMss"));
					}
				}
			}catch(Exception ex){
				ex.printStackTrace();
				JOptionPane.showMessageDialog(null, 
						AppInstaller.getLocalizedString("errorSavingCookbookMss"));
			}
		}
	}

	public void unlockCookbook(){
		int passwordHash;
		// A password is asked only when cookbook.hasSelection() is true; -1 is passed otherwise,
		// and a false result means the password was wrong.
		if (cookbook.hasSelection()){
			String pwd=
				JOptionPane.showInputDialog(null,
						AppInstaller.getLocalizedString("cookbookPasswordPrompt"));
			if (pwd==null)
				return;
			else
				passwordHash=FileUtils.hashPassword(pwd);
		}
		else
		{
			passwordHash=-1;
		}
		try{
			if (!cookbook.unlockCookbook(passwordHash)){
				JOptionPane.showMessageDialog(null, 
						AppInstaller.getLocalizedString("wrongPasswordCookbookMss"));
			}
		}catch(Exception ex){
			ex.printStackTrace();
			JOptionPane.showMessageDialog(null, 
					AppInstaller.getLocalizedString("errorUnlockingCookbookMss"));
		}


	}
	
	public void showCookbookInfo(){

		GridBagHelper panel=new GridBagHelper();
		// The text shown is cookbook.getCategory(), read-only and word-wrapped in a 10 by 50 area.
		JTextArea frad = new JTextArea(cookbook.getCategory(), 10, 50);
	    frad.setEditable(false);
	    frad.setLineWrap(true);
	    frad.setWrapStyleWord(true);
	    panel.addComponent(
				new JScrollPane(frad), 0, 0, 1, 1,
				5,5,
				1.0,1.0, 1);

		JOptionPane.showMessageDialog(null, panel, AppInstaller.getLocalizedString("cookbookInformationTitle"), JOptionPane.PLAIN_MESSAGE, null);
	}
	
	public void editCookbookInfo(){

		// The panel starts with the current cookbook image; its comment, author and image are
		// saved only on OK.
		CookbookInfoPanel cbip=new CookbookInfoPanel(this, cookbook.getImage());
		if (JOptionPane.showConfirmDialog(null, 
				cbip,
	    		null,
	    		JOptionPane.OK_CANCEL_OPTION) == JOptionPane.OK_OPTION){
			try {
				cookbook.setImageInfo(cbip.getComment(),cbip.getAuthor(), cbip.getImage());
			} catch (IOException e) {
				FileUtils.showMessage(AppInstaller.getLocalizedString("errorSavingCookbookInfoMss"));
			}
		}
		
		// Only the cookbook page or blank state is rebuilt, so a displayed recipe is not replaced
		// by the cookbook page.
		if (ignoreSelection || showingCategoryView)
			refreshAfterChange();


	}

	public boolean createCookbook(){
		String newName=
			JOptionPane.showInputDialog(null,
					AppInstaller.getLocalizedString("inputCookbookNamePrompt"));
		
		if (newName==null)
			return false;
		else
			try {				
				// cookbook.newCookbook creates the cookbook and its id is opened at once; false is
				// returned on cancel or any failure.
				openCookbook(cookbook.newCookbook(newName));
			} catch (Exception e) {
				e.printStackTrace();
				JOptionPane.showMessageDialog(null,
						AppInstaller.getLocalizedString("errorCreatingCookbookMss"));
				return false;
			}
		return true;
	}
	
	public void deleteCookbook(){
		// Selection is disabled first so list events during deletion do not redisplay a recipe.
		recipeList.disableSelection();
    	String message;
		// An alias cookbook gets a different confirmation message, for removing the alias.
		if (cookbook.isAliasCookbook()){
			message = 
				AppInstaller.getLocalizedString("confirmationDeleteAliasMss1")+
				cookbook.getTitle()+
				AppInstaller.getLocalizedString("confirmationDeleteAliasMss2");			
								
		}
		else{
			message = 
				AppInstaller.getLocalizedString("confirmationDeleteCookbookMss1")+
				cookbook.getTitle()+
				AppInstaller.getLocalizedString("confirmationDeleteCookbookMss2");
		}
		if (FileUtils.confirm(null, message)){
			// The path is captured before deletion so a failed delete can tell the user which file
			// to remove by hand.
			String fileName=cookbook.getPath();

			if (!cookbook.deleteCookbook()){
				FileUtils.showMessage
				(AppInstaller.getLocalizedString("deleteByHandCookbookMss1") +
						fileName +
					AppInstaller.getLocalizedString("deleteByHandCookbookMss2"));
				
			}
			
			refreshAfterChange();
			
		}
	}
		
	public void renameCookbook(){
		String newName=
			JOptionPane.showInputDialog(null,
					AppInstaller.getLocalizedString("inputCookbookNamePrompt"),
					cookbook.getTitle());
		
		if (newName==null)
			return ;
		else
				try {				
					cookbook.renameCookbook(newName);
				} catch (Exception e) {
					e.printStackTrace();
					JOptionPane.showMessageDialog(null, 
							AppInstaller.getLocalizedString("errorRenamingCookbookMss"));
				}
	
	}

	public void openDefaultCookbook(){

		// The empty id stands for the default cookbook.
		openCookbook("");

	}

	public boolean openCookbook(String cookbookId){

    	recipeList.disableSelection();

    	// Reopening the cookbook already shown returns false and changes nothing; the empty id
    	// resets to the default, any other id loads that cookbook.
    	if (!cookbookId.equals(getCookbookId())){
    		try {
    			if (cookbookId.equals(""))
    				cookbook.resetToDefault();
    			else
    				cookbook.loadCookbook(cookbookId);
    			refreshAfterChange();
    			return true;
           	} catch (AliasException ex){
           		JOptionPane.showMessageDialog(null,
						AppInstaller.getLocalizedString("cannotResolveAliasCookbookMss"));
           		mainWindow.reload();
				return false;
    		} catch (Exception ex) {
               	ex.printStackTrace();
               	JOptionPane.showMessageDialog(null,
						AppInstaller.getLocalizedString("errorOpeningCookbookMss"));
               	mainWindow.reload();
               	return false;
			}
		}
		else
			return false;
	}

    public boolean openCookbookFile(){


      	FileChooser recipeFileChooser = new FileChooser(new Frame(), "", lastDirectory, null, ".scb");


      	if (recipeFileChooser.chooseOpenFile())
        {
          	// save last directory
         	lastDirectory = recipeFileChooser.getDirectory();

          	String recipeFileName = recipeFileChooser.getFileName();
          	// Strips the four-character ".scb" suffix, so "Desserts.scb" gives the id "Desserts".
          	String initName = recipeFileName.substring(0, recipeFileName.length() - ".scb".length());

            File recipeFile =
            	new File(recipeFileChooser.getDirectory(), recipeFileChooser.getFileName());

             // opening recipe file from default cookbook
            if (recipeFile.getParentFile().equals(Cookbook.cookbooksDir)){

            	return openCookbook(initName);

            }

            // open cookbook from outside the default directory:
            else {
            	return openCookbookAlias(recipeFile);


            }
        }
        else
        {
	        return false;
        }
    }

    protected boolean openCookbookAlias (File cbFileAlias)
    {
		try {
			// createAlias returns the id of the new alias, which is then opened like any other
			// cookbook.
			openCookbook(cookbook.createAlias(cbFileAlias));
			return true;
		} catch (Exception ex) {
			ex.printStackTrace();
			JOptionPane.showMessageDialog(null,
					AppInstaller.getLocalizedString("errorCreatingCookbookAlias"));
			mainWindow.reload();
			return false;
		}

    }

	
	public void copyRecipesToCookbook(String cookbookId){
		Cookbook destinationCookbook=null;
		Recipe toExport[]=null;

		try {
			toExport=getSelectedRecipes();
			// One selected row is replaced by selectedRecipe; several rows are copied as selected.
			if (toExport.length==1)
				toExport=new Recipe[]{selectedRecipe};

			// A null or empty id means the default cookbook: the open cookbook itself when it is
			// the default, else a fresh default Cookbook instance. A named id equal to the open
			// one copies into the same cookbook.
			if ((cookbookId==null)||(cookbookId.equals(""))){
				if(cookbook.getName2()==null || cookbook.getName2().equals(""))
					destinationCookbook=cookbook;
				else
					destinationCookbook=Cookbook.createCookbook(cookbookDb);
			}
			else {
				if (cookbookId.equals(cookbook.getName2()))
					destinationCookbook=cookbook;
				else {
					destinationCookbook=Cookbook.openCookbook(cookbookDb,cookbookId);
				}
			}

			// The copy runs in a progress dialog; an error stored by the task is rethrown so the
			// catch blocks below handle it.
			IteratingTask rtask = new CopyRecipesTask(this, toExport.length, toExport, destinationCookbook);
	        ProgressDialog cookbookUpdateTask = new ProgressDialog(rtask,"");
	        cookbookUpdateTask.showAndRun();
	        if(rtask.hasError())
	        	throw(rtask.getError());

	        destinationCookbook.commitChanges();

		} catch (QuotaExceededException ex) {
			if(destinationCookbook!=null)
				try {
					destinationCookbook.commitChanges();
				} catch (IOException e) {
					destinationCookbook.reload();
					ex.printStackTrace();
				}
				FileUtils.showWarning(AppInstaller.getLocalizedString("maxUnregisteredRecNbReachedWarning"));
		} catch (AliasException ex){
			JOptionPane.showMessageDialog(null,
					AppInstaller.getLocalizedString("cannotResolveAliasCookbookMss"));
			mainWindow.reload();

		} catch (Exception ex) {
			if(destinationCookbook!=null)
				try {
					destinationCookbook.commitChanges();
				} catch (IOException e) {
					destinationCookbook.reload();
					ex.printStackTrace();
				}
			ex.printStackTrace();
			JOptionPane.showMessageDialog(null,
					AppInstaller.getLocalizedString("errorCopyingRecipesCookbookMss"));


		}

	}

	public void copyRecipesToDefaultCookbook(){
		copyRecipesToCookbook((String)null);
	}

	/**
	 * Copy to Cookbook of the cookbook menus: every recipe the list shows (the open cookbook, or
	 * the chapter chosen in the navigation tree) goes to the cookbook with the id, null or "" the
	 * default one.
	 */
	public void copyTo(String cookbookId){
		// Selects every row from 0 to the last, so copyRecipesToCookbook copies the whole list,
		// not a single fallback recipe.
		recipeList.setSelectionInterval(0, recipeList.getModel().getSize() - 1);
		copyRecipesToCookbook(cookbookId);
	}

	/** The chapter chosen in the navigation tree, null when it is a cookbook. */
	private String getChosenChapter(){
		TreePath path = ShoppingList.getNavigationTree().getSelectionPath();
		// Only a RecipeCategoryNode at the end of the selection path counts as a chapter; its user
		// object is the category name.
		if (path != null && path.getLastPathComponent() instanceof RecipeCategoryNode)
			return (String)((RecipeCategoryNode)path.getLastPathComponent()).getUserObject();
		return null;
	}

	/** Delete of the cookbook menus: the chapter chosen in the navigation tree, else the open cookbook. */
	public void deleteCookbookItem(){
		String chapter = getChosenChapter();
		// The chapter is first selected in the combo because removeCategory and renameCategory act
		// on the combo's current item; the navigation tree is refreshed afterwards in either case.
		if (chapter != null){
			selectCategory(chapter);
			removeCategory();
		}
		else
			deleteCookbook();
		refreshView();
	}

	/** Rename of the cookbook menus: the chapter chosen in the navigation tree, else the open cookbook. */
	public void renameCookbookItem(){
		String chapter = getChosenChapter();
		if (chapter != null){
			selectCategory(chapter);
			renameCategory();
		}
		else
			renameCookbook();
		refreshView();
	}

	public void moveRecipesToCookbook(String cookbookId){
		Cookbook destinationCookbook=null;
		Recipe toExport[]=null;

		try {
			toExport=getSelectedRecipes();
			if (toExport.length==1)
				toExport=new Recipe[]{selectedRecipe};

			// Unlike copying, moving into the cookbook already open returns at once, both for the
			// default id and for a matching named id.
			if ((cookbookId==null)||(cookbookId.equals(""))){
				if(cookbook.getName2()==null || cookbook.getName2().equals(""))
					return;
				else
					destinationCookbook=Cookbook.createCookbook(cookbookDb);
			}
			else {
				if (cookbookId.equals(cookbook.getName2())){
					return;
				}
				else {
					destinationCookbook=Cookbook.openCookbook(cookbookDb, cookbookId);
				}

			}

			// The move runs as an iterating task in a progress dialog, and a stored task error is
			// rethrown.
			IteratingTask rtask = new DeleteItemAction(this, toExport.length, toExport, destinationCookbook);
	        ProgressDialog cookbookUpdateTask = new ProgressDialog(rtask,"");
	        cookbookUpdateTask.showAndRun();
	        if(rtask.hasError())
	        	throw(rtask.getError());

	        
	        // Both sides are committed separately, the destination first and the source only when
	        // it is another object, and each falls back to reload with a warning if its write
	        // fails.
	        try {
	        	destinationCookbook.commitChanges();
			} catch (IOException e) {
				destinationCookbook.reload();
				e.printStackTrace();
				JOptionPane.showMessageDialog(null,
						AppInstaller.getLocalizedString("recipeIndexSaveFailedWarning"));
			}
	        if (destinationCookbook!=cookbook){
	            try {
		        	cookbook.commitChanges();
				} catch (IOException e) {
					cookbook.reload();
					e.printStackTrace();
					JOptionPane.showMessageDialog(null,
							AppInstaller.getLocalizedString("recipeIndexSaveFailedWarning"));
				}

	        }


		} catch (QuotaExceededException ex) {
			// After a quota stop or another error, the partial move is committed on both
			// cookbooks; if that fails both are reloaded from disk.
			if(destinationCookbook!=null)
				try {
					destinationCookbook.commitChanges();
		        	if (destinationCookbook!=cookbook)
		        		cookbook.commitChanges();
				} catch (IOException e) {
					destinationCookbook.reload();
					cookbook.reload();
					ex.printStackTrace();
				}
				FileUtils.showWarning(AppInstaller.getLocalizedString("maxUnregisteredRecNbReachedWarning"));
		} catch (AliasException ex){
			JOptionPane.showMessageDialog(null,
					AppInstaller.getLocalizedString("cannotResolveAliasCookbookMss"));
			mainWindow.reload();

		} catch (Exception ex) {
			if(destinationCookbook!=null)
				try {
					destinationCookbook.commitChanges();
		        	if (destinationCookbook!=cookbook)
		        		cookbook.commitChanges();
				} catch (IOException e) {
					destinationCookbook.reload();
					cookbook.reload();
					ex.printStackTrace();
				}
			ex.printStackTrace();
			JOptionPane.showMessageDialog(null,
					AppInstaller.getLocalizedString("errorMovingRecipesCookbookMss"));


		}
		// Runs on every path, including errors, so the list drops moved recipes and the view
		// matches the committed state.
		refreshAfterChange();
		refreshCategoryList();

	}

	public void moveRecipesToDefaultCookbook(){
		moveRecipesToCookbook((String)null);
	}


	public void toggleCookbookLock(){
		// Selection is disabled before switching, and the mode flips between 1 (sections) and 0
		// (categories).
		recipeList.disableSelection();
		if (cookbook.isSectionMode())
			cookbook.setMode(0);
		else
			cookbook.setMode(1);
	}

	public void toggleChapterMode() {
		toggleCookbookLock();
	}

	public boolean hasRecipeSelected(){
		return (this.selectedRecipe!=null);
	}


	/**
	 * Gets the current recipe cookbook.
	 * @return the current cookbook.
	 */
	protected Cookbook getCookbook()
	{
	    return cookbook;
	}

	/** The cookbook, for the cookbook information panel (CookbookInfoPanel). */
	static Cookbook getCookbook(RecipePanel2 panel)
	{
		// Static accessors let helper classes reach private fields without public getters.
		return panel.cookbook;
	}

	/** The category combo box, for CookbookUpdateListener, which fills it again. */
	static JComboBox getCategoryCombo(RecipePanel2 panel)
	{
		return panel.categoryCombo;
	}

	/** The recipe list, for the list's listeners (SelectionHandler, ItemListDoubleClickAdapter). */
	static IngredientSelectionList getRecipeList(RecipePanel2 panel)
	{
		return panel.recipeList;
	}

	/**
	 * Displays the cookbook page, if there is one and nothing is selected,
	 * and clears the selected recipe.
	 * */
	protected void refreshAfterChange() {
		Recipe recipeToDisplay=null;
		// The cookbook page is built only when the list has no selection; otherwise
		// recipeToDisplay stays null and the blank state is shown.
		if(!hasSelection()){
			recipeToDisplay=cookbook.buildRecipe();
			
		}
		if((recipeToDisplay==null)){

				// Blank state: all views cleared, and ignoreSelection set so updateTabs leaves
				// them alone.
				recipeHeader.disableControls();
				recipeDetailsView.cleanup();
				ingredientsView.clear();
				nutritionPanel.clear();
				showingCategoryView = false;
				ignoreSelection = true;
		}
		else {
			// Cookbook page: only the details view shows content, on the recipe tab, and the other
			// tabs are cleared.
			recipeHeader.disableControls();
			recipeDetailsView.setItem(recipeToDisplay);
			ingredientsView.clear();
			nutritionPanel.clear();
			tabbedPane.setSelectedIndex(0);
			showingCategoryView = true;
			ignoreSelection = false;
		}
		// Both outcomes drop selectedRecipe, so updateActionStates then disables every
		// recipe-specific action.
		selectedRecipe = null;
		updateTabs();
		updateActionStates();
	}

	/**
	 * Sets to the given recipe the selection in the recipe list,
	 * and switches to the ingredients tab if requested, to the recipe tab otherwise.
	 * @param recipe Recipe to be selected
	 * @param setActive True if the ingredients tab is to be shown
	 */
	public void selectRecipe(Recipe recipe, boolean setActive)
	{
		if (setActive)
			tabbedPane.setSelectedIndex(1);
		else
			tabbedPane.setSelectedIndex(0);

		// The list selection is set by the recipe's position in the cookbook; selectedRecipe is
		// then set directly and the recipe shown, whatever the selection handler did.
		recipeList.setSelectedIndex(cookbook.indexOfRecipe(recipe));
		selectedRecipe = recipe;
		showRecipe();
	}

	/**
	 * Sets to the given recipes the selection in the recipe list,
	 * and switches to the ingredients tab if requested, to the recipe tab otherwise.
	 * @param recipes Recipes to be selected
	 * @param setActive True if the ingredients tab is to be shown
	 */
	public void selectRecipes(Vector recipes, boolean setActive)
	{
		if (setActive)
			tabbedPane.setSelectedIndex(1);
		else
			tabbedPane.setSelectedIndex(0);

		// Each recipe is mapped to its list index and the indices are sorted, e.g. positions 7, 2,
		// 5 become 2, 5, 7.
		int sRecipes[] = new int[recipes.size()];
		for (int k = 0; k < sRecipes.length; k++)
			sRecipes[k] = cookbook.indexOfRecipe((Recipe)recipes.get(k));

		// Sort the recipes
		Arrays.sort(sRecipes);

		recipeList.setSelectedIndices(sRecipes);
		if (sRecipes.length>0){
			// Scrolling to the last index and then to the first leaves the first selected row
			// visible while showing as much of the range as fits.
			recipeList.ensureIndexIsVisible(sRecipes[sRecipes.length-1]);
			recipeList.ensureIndexIsVisible(sRecipes[0]);
		}
	}

	/**
	 * Reloads the selected recipe and updates the recipe tabs accordingly.
	 */
	public void showRecipe(){
		try {
			showSelectedRecipe();
			// Coming from the blank or cookbook-page state, the view switches to the recipe tab
			// and both flags are cleared, so updateTabs refreshes all views.
			if (ignoreSelection || showingCategoryView)
			{
				tabbedPane.setSelectedIndex(0);
				ignoreSelection = false;
				showingCategoryView = false;
			}

			recipeHeader.repaint();

			// Only the visible tab is repainted; header and all tabs are then refreshed and the
			// actions updated.
			if (tabbedPane.getSelectedIndex() == 0)
				recipeDetailsView.repaint();

			else if (tabbedPane.getSelectedIndex() == 1)
				ingredientsView.repaint();
			else if (tabbedPane.getSelectedIndex() == 3)
				nutritionView.repaint();
			else if (tabbedPane.getSelectedIndex() == 2)
				nutritionPanel.repaint();
			updateTabs();
			updateActionStates();
			recipeDetailsView.activate();
		}
		catch (IOException ex) {
			// A recipe that cannot be read leaves the previous view in place and shows a warning.
			JOptionPane.showMessageDialog(this, AppInstaller.getLocalizedString("readRecipeFailedWarning"));
		}
	}

	/**
	 * Displays either the cookbook or the recipe selected,
	 * possibly updating and reloading it.
	 * */
	public void reloadRecipe() {

		// A null selectedRecipe means the cookbook page or blank state is rebuilt instead.
		if(this.selectedRecipe!=null)
			this.showRecipe();
		else{
			refreshAfterChange();
		}
	}

	/** Checks if the ingredients tab
	 * is currently selected.
	 * @return True if the ingredients tab
	 * is selected.
	 * */
	public boolean isRecipeTabSelected() {

		// Index 1 is the ingredients tab in the order set in initLayout.
		return (tabbedPane.getSelectedIndex() == 1);

	}

	/**
	 * Updates the label of the mode action for the given cookbook mode.
	 */
	public void modeChanged(int mode)
	{
		// Mode 1 labels the action with the category-mode text, any other mode with the
		// chapter-mode text, so the label names the mode the toggle switches to.
		if (mode == 1)
			modeAction.setLabel(AppInstaller.getLocalizedString("categoryModeItem"));
		else
			modeAction.setLabel(AppInstaller.getLocalizedString("chapterModeItem"));
	}

	public boolean importDroppedText(Component component, String text)
	{
		// The drop is handled later on the event thread so the drag operation can finish first;
		// true is returned before the text is imported.
		SwingUtilities.invokeLater(new DroppedTextImporter(this, text, component));
		return true;
	}

	public void applyText(javax.swing.JComponent component, String text) {
		importDroppedText(component, text);
	}

	/**
	 * Sets the given image on the selected recipe or, if no recipe is selected,
	 * on the cookbook, asking before an existing image is replaced.
	 */
	public boolean setDroppedImage(BufferedImage image)
	{
		// The image goes to the selected recipe, else to the open cookbook; an existing image is
		// replaced only after confirmation.
		boolean overwrite = false;
		if (selectedRecipe != null)
		{
			if (selectedRecipe.getImage() != null)
			{
				if (FileUtils.confirm(this, AppInstaller.getLocalizedString("confirmOverwriteImageMss")))
					overwrite = true;
			}
			else
				overwrite = true;
			if (overwrite)
			{
				// The recipe is saved at once and redisplayed so the new image shows.
				selectedRecipe.setImage(image);
				selectedRecipe.save();
				showRecipe();
				return true;
			}
		}
		else
		{
			if (cookbook.isCookbookOpen())
			{
				if (cookbook.getImage() != null)
				{
					if (FileUtils.confirm(this, AppInstaller.getLocalizedString("confirmOverwriteImageMss")))
						overwrite = true;
				}
				else
					overwrite = true;
				if (overwrite)
				{
					try {
						// The cookbook keeps its category text and author; only the image changes,
						// then the cookbook page is rebuilt.
						cookbook.setImageInfo(cookbook.getCategory(), cookbook.getAuthor(), image);
						refreshAfterChange();
					} catch (IOException ex) {
						ex.printStackTrace();
						JOptionPane.showMessageDialog(this, AppInstaller.getLocalizedString("errorSavingCookbookMss"));
					}
				}
				// With an open cookbook, true is returned even when the user declined to
				// overwrite; with no recipe and no open cookbook the method beeps and returns
				// false.
				return true;
			}
			Toolkit.getDefaultToolkit().beep();
		}
		return false;
	}

	public boolean importDroppedImage(Image image)
	{
		// Images dropped on a read-only cookbook are refused with false; otherwise the import is
		// deferred to the event thread.
		if (!cookbook.isReadOnly())
		{
			SwingUtilities.invokeLater(new DroppedImageImporter(this, image));
			return true;
		}
		return false;
	}

	public boolean importDroppedStream(ByteArrayInputStream stream)
	{
		// only handled on Mac OS runtimes
		if (!cookbook.isReadOnly() && System.getProperty("mrj.version") != null)
		{
			SwingUtilities.invokeLater(new DroppedStreamImporter(this, stream));
			return true;
		}
		return false;
	}

	/**
	 * Updates the panel after another cookbook was opened.
	 */
	public void refresh()
	{
		// Pending index work of the previous cookbook is dropped, and the frame icon shows a lock
		// while the cookbook is read-only.
		ShoppingList.getIndexer().clear();
		if (cookbook.isReadOnly())
			ShoppingList.setFrameIcon(FileUtils.loadIcon("smallLock.png", 16));
		else
			ShoppingList.restoreFrameIcon();
		// A cookbook with an index other than -1 allows only single selection; otherwise several
		// recipes can be selected at once.
		if (cookbook.getIndex() != -1)
			recipeList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		else
			recipeList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		// Dragging recipes is turned off for read-only cookbooks.
		if (cookbook.isReadOnly())
			recipeList.setTransferEnabled(false);
		else
			recipeList.setTransferEnabled(true);
		// The mode rule is the same as after an index rebuild: mode 1 only when sections exist and
		// every recipe is in one.
		if (cookbook.getSectionCount() > 0 && cookbook.allRecipesInSections())
			cookbook.setMode(1);
		else
			cookbook.setMode(0);
		// The list is re-filtered first, then the main window reloads and the actions are updated.
		refreshCategoryList();
		mainWindow.reload();
		updateActionStates();
	}

	public void addCookbookMenuItems(JMenu menu)
	{
		// The export menu reports picks to a CookbookMenuListener bound to this panel.
		RecipeExporter.buildExportMenu(new CookbookMenuListener(this), menu);
	}

	public void shareRecipes() {
		// get file name for recipes
				Recipe toExport[]=getSelectedRecipes();
				if (toExport.length<=1)
					toExport=new Recipe[]{getSelectedRecipe()};
				// Copies the recipes' text with the cookbook author, using the same single-recipe
				// fallback as printing.
				RecipeExporter.copyRecipeText(toExport, getCookbook().getAuthor(), true);
		
	}

	
	public void shareRecipesWithCategory(String categoryName) {
		// get file name for recipes
				Recipe toExport[]=getSelectedRecipes();
				// Zero or one selected rows export selectedRecipe alone into a file for the named
				// category; several rows are exported together.
				if (toExport.length<=1)
					RecipeExporter.exportRecipesToFile(categoryName, new Recipe[]{getSelectedRecipe()}, getCookbook().getAuthor());
				else
					RecipeExporter.exportRecipesToFile(categoryName, toExport, getCookbook().getAuthor());
		
	}
	
	/**
	 * Empty hook run after uploadRecipeToServer, createDbAccount and openWebLink; a subclass can
	 * override it.
	 */
	protected void afterAction(){
		
	}

	/**
	 * Opens the dialog matching the state of the online database account.
	 */
	public void createDbAccount() {
		// The login dialog opens only when no DBcontId is stored; with an id present, a MainWindow
		// opens whatever isRandomDBAccount holds.
		if (!("true".equals(ShoppingList.getProperty("isRandomDBAccount")))&&
				ShoppingList.getProperty("DBcontId") != null)
			new MainWindow();
		else {
			if (ShoppingList.getProperty("DBcontId") == null)
				new LoginAccountDialog(false, false);
			else
				new MainWindow();
		}
		afterAction();
	}

	public void openWebLink() {
		new WebLinkOpener();
		afterAction();
	}

	public boolean importRecipeFile(){
	    // The chooser starts in the shared export directory and accepts the listed recipe file
	    // types.
	    FileChooser recipeFileChooser = new FileChooser(new Frame(), "", RecipeExporter.getExportDirectory(),
	        null, ".scx,.mm,.mmf,.mxp,.mx2,.txt,.zip");
	    boolean imported=false;
	    if (recipeFileChooser.chooseOpenFile())
	      try{
	    	// The chosen file is imported through its URL; a malformed URL is printed and the
	    	// result stays false.
	    	imported= recipeImporter.importFromUrl(recipeFileChooser.getSelectedFile().toURL());
	        }
	      catch (MalformedURLException e){
	        e.printStackTrace();
	      }
	    // The export directory is updated even when the dialog was cancelled.
	    RecipeExporter.setExportDirectory(recipeFileChooser.getDirectory());
	  	return imported;

	}


	public boolean pasteRecipeFromClipboard(){
		try {
			Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
			// The clipboard text is read as a string and parsed by the importer; an unavailable
			// clipboard, a non-text content or an I/O error returns false.
			Transferable t= clipboard.getContents(this);
			String s=(String)t.getTransferData(DataFlavor.stringFlavor);
			return (recipeImporter.importFromText(s));
		} catch (IllegalStateException | UnsupportedFlavorException | IOException e) {
			return false;
		}			

	}



}
