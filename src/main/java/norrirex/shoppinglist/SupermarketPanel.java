/*
 * Shows and edits, in one Swing split pane, either the categories and items of a Template or the
 * aisles and articles of an ItemCatalog; setSupermarket swaps which pair of tables and models sits
 * in the two scroll panes when it receives a catalog or null. setEditMode switches between a
 * browse mode and an edit mode: it swaps the toolbar and popup menu, makes the models editable
 * and, for a template, keeps a deep copy that cancelEdition restores. Each edit operation first
 * commits any open cell edit, then changes the model objects, fires row events and ends with
 * updateButtonStates, which enables actions from the selections and the cut clipboard. Catalogs
 * can also be exported, imported from delimited files, and uploaded to or searched and downloaded
 * from a server that answers in XML.
 */
package norrirex.shoppinglist;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.TableModelEvent;
import javax.swing.table.TableCellEditor;
import javax.swing.tree.TreeNode;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class SupermarketPanel extends JPanel
{
	
	/**
	 * Resolved once, when the class loads. These labels are the export menu texts and also the
	 * keys that performExport compares against, so any label other than the tab-delimited one is
	 * exported as XML.
	 */
	private static final String tabDelimitedFormatLabel = Messages.getString("tabDelimitedFormat");
	private static final String xmlFormatLabel = Messages.getString("XMLFormat");
	
	/**
	 * Sort-order label lists returned by the static getters at the end of the class. Each getter
	 * hands out this same array instance, not a copy. The aisle list has one entry, the article
	 * list five and the item list two.
	 */
	private static final String[] aisleOrderKeys = new String[] { Messages.getString("orderByAisles") };
	private static final String[] articleOrderKeys = new String[] { Messages.getString("orderByAisles"),
		Messages.getString("articleNameItem"), Messages.getString("brandItem"), Messages.getString("barcodeItem"), 
		Messages.getString("supplierIdItem") };
	private static final String[] itemOrderKeys = new String[] { Messages.getString("orderByAisles"),
		Messages.getString("itemNameItem")};

	/**
	 * First line of the remote file, used as the server address for upload, search and download.
	 * It is shared by every panel and stays null until a download reads a line.
	 */
	private static String supermarketUrlLine = null;
	
	/**
	 * Fetches the remote text file and keeps only its first line. Timeouts of 10 s to connect and
	 * 20 s to read are set unless the runtime reports specification 1.4, whose HttpURLConnection
	 * lacks those setters. On a read failure the reader is closed if it was opened, and the
	 * exception passes to the caller with the cached line unchanged.
	 */
	private static void downloadSupermarketUrl() throws IOException
	{
		URL url = new URL("https://www.shoppinglist.example/SupermarketURL4_0.txt");
		HttpURLConnection http = (HttpURLConnection)url.openConnection();

		if(!System.getProperty("java.specification.version").equals("1.4"))
		{
			http.setConnectTimeout(10000); //10 sec
			http.setReadTimeout(20000);  
		}
		BufferedReader r = null;
		try
		{
			r = new BufferedReader(new InputStreamReader(http.getInputStream()));
			supermarketUrlLine = r.readLine();
			r.close();
		}
		catch(IOException e)
		{
			if(r != null) r.close();
			throw e;
		}
	}
	
	/**
	 * Downloads on first use and then returns the cached line with no network access. If the file
	 * was empty, readLine gave null, and the next call downloads again.
	 */
	public static String getSupermarketUrl() throws IOException
	{
		if(supermarketUrlLine == null) downloadSupermarketUrl();
		return supermarketUrlLine;
	}
	
	// parser for server replies; these need no DTD, so external entities are refused
	private static DocumentBuilder createXmlBuilder() throws ParserConfigurationException
	{
		// With DOCTYPE declarations refused, a reply that contains one fails to parse, and each
		// caller reports that as a connection error.
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		try
		{
			factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		}
		catch(Throwable e)
		{
			// older parsers do not know the feature
			factory.setExpandEntityReferences(false);
		}
		return factory.newDocumentBuilder();
	}
	
	// keeps the password out of logged queries
	private static String hidePassword(String query)
	{
		// Masks the value after "&p=" up to the next ampersand. For example,
		// "action=upload&contId=7&p=abc&localSupId=3" becomes
		// "action=upload&contId=7&p=***&localSupId=3". Every query built below puts the password
		// right after "&p=". A null query, meaning nothing was built yet, passes through as null.
		if(query == null) return null;
		return query.replaceAll("&p=[^&]*", "&p=***");
	}
	
	
	/**
	 * Template shown in template mode and handed to catalogs when they are created or relinked. It
	 * is replaced through setRootNode.
	 */
	Template rootNode;

	/**
	 * Deep copy of the template, taken each time template editing starts. cancelEdition puts it
	 * back in place of the edited template.
	 */
	Template editBackupRoot = null;
	
	/**
	 * The first and third models, shown in supermarketTable and articleTable, serve catalog mode.
	 * The second and fourth, shown in aisleTable and articleListTable, serve template mode. Only
	 * one pair of tables sits in the scroll panes at a time.
	 */
	AisleTableModel aisleTableModel;
	TemplateTableModel aisleTreeModel;
	ArticleTableModel articleTableModel;
	ItemTableModel articleListModel;
	
	JTable supermarketTable;
	JTable aisleTable;
	JTable articleTable;
	JTable articleListTable;
	
	/**
	 * The catalog being shown, or null for template mode. Most methods branch on this field to
	 * pick which pair of tables and models to work on.
	 */
	ItemCatalog supermarket = null;
	RecipeTreePanel owner;					// the panel this object is inserted into
	
	JSplitPane mainSplitPane;
	JToolBar topToolBar;
	JToolBar editToolBar = null;
	JPopupMenu aislePopupMenu;	// popup menu outside edit mode
	JPopupMenu articlePopupMenu = null;	// popup menu in edit mode
	JMenu exportMenu;	// in the popup menu outside edit mode, for a supermarket only
	JTextField topSearchField;
	JTextField editSearchField;
	JScrollPane leftScrollPane;
	JScrollPane rightScrollPane;
	
	/**
	 * Decides which toolbar and search field are active, and which group of actions
	 * updateButtonStates manages.
	 */
	boolean editMode = false;
	
	/**
	 * Objects removed by the last cut, in selection order. The type of the first element decides
	 * where pasteSelection inserts them. The clipboard is cleared after a paste, on save or
	 * cancel, and when a different catalog is set.
	 */
	private
	Object[] clipboard = null;

	private
	PanelRegistrar popupMenuHandler = null;	// handles popup menu for this panel
	
	
	private RecipeAction editSupermarketAction;
	private RecipeAction openSupermarketAction;
	private RecipeAction closeSupermarketAction;
	private RecipeAction supermarketInfoAction;
	private RecipeAction shareSupermarketAction;
	private RecipeAction supermarketOnlineAction;
	// edit mode actions
	private RecipeAction addAisleAction = null;
	private RecipeAction addArticleAction;
	private RecipeAction moveUpAction;
	private RecipeAction moveDownAction;
	private RecipeAction moveToAisleAction;
	private RecipeAction cutAction;
	private RecipeAction pasteAction;
	private RecipeAction deleteAction;
	private RecipeAction sortByAction;
	private RecipeAction saveTemplateAction;
	private RecipeAction cancelEditionAction;
	
	
	/**
	 * Creates the four models with no content and wraps each in a table, then points the template
	 * models at rootNode so the panel opens in template mode. The toolbar that initLayout builds
	 * needs the actions already made. updatePopupMenu registers the split pane and scroll panes
	 * that initLayout creates. So the calls below must run in this order.
	 */
	public SupermarketPanel(RecipeTreePanel owner, Template rootNode)
	{
		super();
		
		aisleTableModel = new AisleTableModel(null, false);
		aisleTreeModel = new TemplateTableModel(null, false);
		articleTableModel = new ArticleTableModel(null, null, false);
		articleListModel = new ItemTableModel(null, null, false);
		
		supermarketTable = new JTable(aisleTableModel);
		aisleTable = new JTable(aisleTreeModel);
		articleTable = new JTable(articleTableModel);
		articleListTable = new JTable(articleListModel);
		
		this.owner = owner;
		this.rootNode = rootNode;
		aisleTreeModel.setTemplate(rootNode);
		articleListModel.setDocument(rootNode);
		
		initSupermarketActions();
		initLayout();
		
		initPopupMenu();
		updatePopupMenu(aislePopupMenu);
		
		
	}
	
	/**
	 * Builds the browse-mode actions, each given this panel. The toolbar and popup menu share
	 * these instances, so a menu item built from an action follows that action's enabled state.
	 */
	private void initSupermarketActions()
	{
		editSupermarketAction = new EditSupermarketAction(this);
		openSupermarketAction = new ImportSupermarketItem(this);
		closeSupermarketAction = new CloseSupermarketAction(this);
		supermarketInfoAction = new SupermarketInfoAction(this);
		shareSupermarketAction = new ShareSupermarketAction(this);
		supermarketOnlineAction = new SupermarketOnlineItem(this);
		
	}
	
	
	
	/**
	 * Creates all edit-mode actions once. A non-null addAisleAction marks that this already
	 * happened, so later switches into edit mode reuse the objects that the edit toolbar and popup
	 * already hold. updateButtonStates reads these fields only in edit mode, after this has run.
	 */
	private void initEditActions()
	{
		if(addAisleAction == null)
		{
			addAisleAction = new NewAisleAction(this);
			addArticleAction = new AddArticleAction(this);
			moveUpAction = new MoveUpAction(this);
			moveDownAction = new MoveDownAction(this);
			moveToAisleAction = new MoveToAisleAction(this);
			cutAction = new CutAction(this);
			pasteAction = new PasteAction(this);
			deleteAction = new DeleteAction(this);
			sortByAction = new SortByItemAction(this);
			saveTemplateAction = new QuitSaveAction(this);
			cancelEditionAction = new QuitCancelAction(this);
		}
	}
	
	/**
	 * Builds the browse-mode toolbar and three hidden key bindings. Each key stroke adds the
	 * platform menu-shortcut modifier to the Shift mask. The bits differ, so the sum equals OR-ing
	 * them, giving shortcut+Shift+0, 1 and 2.
	 */
	private
	void createTopToolBar()
	{
		// set up key-binding to trace supermarket synchronization records  
		KeyStroke keyStroke = KeyStroke.getKeyStroke(
				KeyEvent.VK_0, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask() + ActionEvent.SHIFT_MASK);
			
		// Bindings registered under WHEN_IN_FOCUSED_WINDOW fire wherever focus is inside this
		// panel's window, not only when the panel itself has focus.
		getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(keyStroke, "traceSync");
		getActionMap().put("traceSync", new FlagSettingAction(this));

		// set up key-binding to trace supermarket synchronization's communication  
		keyStroke = KeyStroke.getKeyStroke(
				KeyEvent.VK_1, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask() + ActionEvent.SHIFT_MASK);
			
		getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(keyStroke, "trackSyncComm");
		getActionMap().put("trackSyncComm", new FlagTrueAction(this));

		// set up key-binding to trace recordset synchronization  
		keyStroke = KeyStroke.getKeyStroke(
				KeyEvent.VK_2, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask() + ActionEvent.SHIFT_MASK);
			
		getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(keyStroke, "traceRecordSync");
		getActionMap().put("traceRecordSync", new FlagOffAction(this));
		
		
		// Built once, from initLayout. setEditMode swaps this toolbar with the edit toolbar in the
		// NORTH slot.
		topToolBar = new JToolBar();
		topToolBar.setFloatable(false);
		topToolBar.setBackground(ShoppingList.getToolBarColor());
		
		JButton b = FileUtils.createButton(shareSupermarketAction, Messages.getString("shareSupermarketItem"));
		topToolBar.add(b);
		b = FileUtils.createButton(supermarketOnlineAction, Messages.getString("getSupermarketOnlineItem"));
		topToolBar.add(b);

		topToolBar.addSeparator(new Dimension(20, 5 * 6));
		
		topToolBar.add(FileUtils.createButton(new NewSupermarketAction(this), Messages.getString("newSupermarketItem")));
		b = FileUtils.createButton(supermarketInfoAction, Messages.getString("supermarketInfoItem"));
		topToolBar.add(b);
		
		b = FileUtils.createButton(editSupermarketAction, Messages.getString("editSupermarketItem"));
		topToolBar.add(b);
		b = FileUtils.createButton(openSupermarketAction, Messages.getString("importSupermarketItem"));
		topToolBar.add(b);
		b = FileUtils.createButton(closeSupermarketAction, Messages.getString("closeSupermarketItem"));
		topToolBar.add(b);
		
		topToolBar.addSeparator(new Dimension(20, 5 * 6));

		topToolBar.add(new JLabel(Messages.getString("searchPrompt")));
		
		// searchInSupermarket reads this field while not in edit mode. The edit toolbar has a
		// separate field.
		topSearchField = new FixedSizeField(this, "", 60);
		topToolBar.add(topSearchField);
		
		b = FileUtils.createButton(FileUtils.loadIcon("search.png"), Messages.getString("searchButton"));
		b.setContentAreaFilled(false);
		b.setBorderPainted(false);
		b.addActionListener(new TopSearchListener(this));
		topToolBar.add(b);
		
		// handle pressing "ENTER" in search field
		KeyStroke enter = KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0);
		// ENTER in the field runs the action bound under "search". That action is given the search
		// button created just above, so it has to be bound after that button exists.
		topSearchField.getInputMap().put(enter, "search");
		ActionMap listActionMap = topSearchField.getActionMap();
		listActionMap.put("search", new TopSearchEnterAction(this, b));
		
		// The purchase button is added only when the application is neither registered nor
		// premium. This is decided once, when the toolbar is built.
		if(!ShoppingList.isRegistered() && !ReleaseInfo.isPremium())
		{
			topToolBar.addSeparator(new Dimension(20, 5 * 6));

			b = FileUtils.createButton(FileUtils.loadIcon("buyNow.png"), Messages.getString("buyNowButtonText"),
					Messages.getString("buyNowTip"));
			b.addActionListener(new BuyNowListener(this));
			topToolBar.add(b);
		}
		
		// An empty transparent panel is placed last, in a grid cell with full weight and fill, so
		// it takes up the toolbar width left after the buttons.
		GridPanel p = new GridPanel();
		p.setOpaque(false);
		JPanel sp = new JPanel();
		sp.setOpaque(false);
		p.addCell(sp, 0, 0, 1, 1, 0, 0, 1.0, 1.0, GridBagConstraints.BOTH);
		topToolBar.add(p);
	}
	
	private
	void createEditToolBar()
	{
		// Built on the first entry into edit mode, after initEditActions, because every button
		// wraps one of those actions. Later calls keep the existing toolbar.
		if(editToolBar == null)
		{
			 
			editToolBar = new JToolBar();
			editToolBar.setFloatable(false);
			editToolBar.setBackground(ShoppingList.getToolBarColor());
			
			JButton b = FileUtils.createButton(addAisleAction, Messages.getString("newAisleItem"));
			editToolBar.add(b);
			b = FileUtils.createButton(addArticleAction, Messages.getString("newArticleItem"));
			editToolBar.add(b);

			editToolBar.addSeparator(new Dimension(20, 5 * 6));
			
			b = FileUtils.createButton(cutAction, Messages.getString("cutItem"));
			editToolBar.add(b);
			b = FileUtils.createButton(pasteAction, Messages.getString("pasteItem"));
			editToolBar.add(b);
			b = FileUtils.createButton(deleteAction, Messages.getString("deleteItem"));
			editToolBar.add(b);
			
			editToolBar.addSeparator(new Dimension(20, 5 * 6));
			
			b = FileUtils.createButton(moveUpAction, Messages.getString("moveUpItem"));
			editToolBar.add(b);
			b = FileUtils.createButton(moveDownAction, Messages.getString("moveDownItem"));
			editToolBar.add(b);
			// The two drop-down buttons take their menus from the builder objects passed to
			// setMenuBuilder. Each builder receives this panel.
			DropDownButton bb = new DropDownButton(moveToAisleAction, Messages.getString("moveToAisleItem"), true);
			bb.setMenuBuilder(new AisleMenuBuilder(this, null)); 
			editToolBar.add(bb);
			
			bb = new DropDownButton(sortByAction, Messages.getString("sortByItem"), true);
			bb.setMenuBuilder(new SortMenuBuilder(this, null));
			editToolBar.add(bb);
			
			
			editToolBar.addSeparator(new Dimension(20, 5 * 6));

			editToolBar.add(new JLabel(Messages.getString("searchPrompt")));
			
			// Kept separate from topSearchField, so text typed in one toolbar does not show in the
			// other. searchInSupermarket reads whichever field matches editMode.
			editSearchField = new FixedSizeField(this, "", 60);
			editToolBar.add(editSearchField);
			
			b = FileUtils.createButton(FileUtils.loadIcon("search.png"), Messages.getString("searchButton"));
			b.setContentAreaFilled(false);
			b.setBorderPainted(false);
			b.addActionListener(new TopSearchListener(this));
			editToolBar.add(b);
			
			// handle pressing "ENTER" in search field
			KeyStroke enter = KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0);
			editSearchField.getInputMap().put(enter, "search");
			ActionMap listActionMap = editSearchField.getActionMap();
			listActionMap.put("search", new TopSearchEnterAction(this, b));
			
			editToolBar.addSeparator(new Dimension(20, 5 * 6));
			
			b = FileUtils.createButton(saveTemplateAction, Messages.getString("quitSaveTemplateButtonText"));
			editToolBar.add(b);
			editToolBar.addSeparator(new Dimension(7, 7));
			
			b = FileUtils.createButton(cancelEditionAction, Messages.getString("quitCancelTemplateButtonText"));
			editToolBar.add(b);
			
			GridPanel p = new GridPanel();
			p.setOpaque(false);
			JPanel sp = new JPanel();
			sp.setOpaque(false);
			p.addCell(sp, 0, 0, 1, 1, 0, 0, 1.0, 1.0, GridBagConstraints.BOTH);
			editToolBar.add(p);
		}
	}

	/**
	 * Popup entries show text only: any icon the action supplies is dropped from the menu item.
	 */
	private JMenuItem createMenuItem(Action a)
	{
		JMenuItem i = new JMenuItem(a);
		i.setIcon(null); // remove eventual icon
		return i;
	}
	
	/**
	 * Browse-mode popup. exportMenu is kept in a field so updateButtonStates can disable it when
	 * no catalog is shown.
	 */
	private
	void initPopupMenu()
	{
		aislePopupMenu = new JPopupMenu();
		aislePopupMenu.add(createMenuItem(shareSupermarketAction));
		aislePopupMenu.addSeparator();
		aislePopupMenu.add(createMenuItem(supermarketInfoAction));
		aislePopupMenu.add(createMenuItem(editSupermarketAction));
		exportMenu = new JMenu(Messages.getString("exportButton"));
		addExportMenuItems(exportMenu);
		aislePopupMenu.add(exportMenu);
	}
	
	/**
	 * Edit-mode popup, built once. initEditActions must have run first, since the popup shares the
	 * edit toolbar's action objects.
	 */
	private
	void initEditPopupMenu()
	{
		if(articlePopupMenu == null)
		{
			articlePopupMenu = new JPopupMenu();
			articlePopupMenu.add(createMenuItem(addAisleAction));
			articlePopupMenu.add(createMenuItem(addArticleAction));
			articlePopupMenu.addSeparator();
			articlePopupMenu.add(createMenuItem(cutAction));
			articlePopupMenu.add(createMenuItem(pasteAction));
			articlePopupMenu.add(createMenuItem(deleteAction));
			articlePopupMenu.addSeparator();
			articlePopupMenu.add(createMenuItem(moveUpAction));
			articlePopupMenu.add(createMenuItem(moveDownAction));
			articlePopupMenu.addSeparator();
			articlePopupMenu.add(createMenuItem(saveTemplateAction));
			articlePopupMenu.add(createMenuItem(cancelEditionAction));
		}
	}
	
	/**
	 * The first call creates the handler and registers the split pane, both scroll panes and all
	 * four tables with it, so initLayout must have run before. Later calls only swap the menu the
	 * handler shows. setEditMode uses this when entering or leaving edit mode.
	 */
	private
	void updatePopupMenu(JPopupMenu newPopupMenu)
	{
		if(popupMenuHandler == null)
		{
			popupMenuHandler = new PanelRegistrar(newPopupMenu, this);
			popupMenuHandler.register(mainSplitPane);
			popupMenuHandler.register(leftScrollPane);
			popupMenuHandler.register(rightScrollPane);
			popupMenuHandler.register(supermarketTable);
			popupMenuHandler.register(articleTable);
			popupMenuHandler.register(aisleTable);
			popupMenuHandler.register(articleListTable);
		}
		else
		{
			popupMenuHandler.setPopupMenu(newPopupMenu);
		}
	}
	
	/**
	 * Sets up renderers, editors, listeners and selection rules for all four tables. It then
	 * places the template tables in the split pane, since the panel starts in template mode, and
	 * adds the browse toolbar.
	 */
	private void initLayout()
	{
		setLayout(new BorderLayout()); 
		PanelCellRenderer csr = new PanelCellRenderer(this);
		PanelCellRenderer ltcsr = new PanelCellRenderer(this);
		
		LabelCellRenderer lcsr = new LabelCellRenderer(this);
		
		supermarketTable.setDefaultRenderer(Object.class, csr);
		articleTable.setDefaultRenderer(Object.class, ltcsr);
		// The IngredientRef class is looked up by name on first use and cached in a static field
		// that setEditMode also uses. In the article table, cells of that type get a label
		// renderer.
		articleTable.setDefaultRenderer(ingredientRefClass == null ? (ingredientRefClass = loadClass("norrirex.shoppinglist.IngredientRef")) : ingredientRefClass, lcsr);

		// Only the catalog-mode aisle table gets this click-to-start text editor for its default
		// cell type.
		ClickToStartCellEditor cte = new ClickToStartCellEditor(this, new JTextField());
		supermarketTable.setDefaultEditor(Object.class, cte);

		aisleTable.addMouseListener(new EditDatabaseColumnMouseAdapter(this));
		articleListTable.addMouseListener(new EditDatabaseMouseAdapter(this));
		supermarketTable.addMouseListener(new SupermarketTableMouseAdapter(this));
		articleTable.addMouseListener(new SupermarketTableMouseAdapter(this));
		
		aisleTable.setDefaultRenderer(Object.class, csr);
		articleListTable.setDefaultRenderer(Object.class, csr);

		
		// Single-interval selection is relied on later. The move, paste and delete methods treat
		// the selected rows as one contiguous block from the first to the last index, and fire a
		// single range event for it.
		supermarketTable.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
		articleTable.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
		aisleTable.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
		articleListTable.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
		
		articleTable.setRowHeight(22);
		articleListTable.setRowHeight(22);
		
		supermarketTable.getSelectionModel().addListSelectionListener(new AisleSelectionListener(this));
		articleTable.getSelectionModel().addListSelectionListener(new SelectionSyncListener(this));
		aisleTable.getSelectionModel().addListSelectionListener(new SelectionRefreshListener(this));
		
		articleListTable.getSelectionModel().addListSelectionListener(new SelectionUpdateListener(this));
		
		// A resize weight of 0 gives all extra width to the right-hand table. The divider sits at
		// 180 pixels in template mode and at 150 in catalog mode, and setSupermarket resets it on
		// each switch.
		mainSplitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
		mainSplitPane.setBorder(null);
		mainSplitPane.setResizeWeight(0.0);
		mainSplitPane.setDividerSize(1);
		add(mainSplitPane, BorderLayout.CENTER);
		
		leftScrollPane = new JScrollPane(aisleTable);
		mainSplitPane.setDividerLocation(180);
		mainSplitPane.setLeftComponent(leftScrollPane);
		
		rightScrollPane = new JScrollPane(articleListTable);
		mainSplitPane.setRightComponent(rightScrollPane);
		
		// The toolbar is created after the tables and split pane, and it relies on the actions
		// from initSupermarketActions.
		createTopToolBar();
		add(topToolBar,	BorderLayout.NORTH);
		
	}
	
	public ItemCatalog getSupermarket() { return supermarket; }
	
	/**
	 * Widths are set on the columns the tables currently hold, so setSupermarket calls this after
	 * giving the models their content. Template mode uses columns 0 to 2. Catalog mode uses
	 * article columns 0 to 7, and column 3 gets its minimum width only in edit mode.
	 */
	private void updateColumnWidths()
	{
		if(supermarket == null)
		{
			aisleTable.getColumnModel().getColumn(1).setMaxWidth(40);
			articleListTable.getColumnModel().getColumn(0).setMinWidth(120);
			articleListTable.getColumnModel().getColumn(2).setMaxWidth(40);
		}
		else
		{
			articleTable.getColumnModel().getColumn(0).setMinWidth(120);
			articleTable.getColumnModel().getColumn(1).setMinWidth(130);
			articleTable.getColumnModel().getColumn(2).setMinWidth(70);
			if(editMode) articleTable.getColumnModel().getColumn(3).setMinWidth(110);
			articleTable.getColumnModel().getColumn(6).setMaxWidth(70);
			articleTable.getColumnModel().getColumn(5).setMaxWidth(70);
			articleTable.getColumnModel().getColumn(7).setMaxWidth(40);
		}
	}
	
	public void setSupermarket(ItemCatalog supermarket)
	{
		// Any open cell edit is committed while the old model is still attached, so the typed
		// value goes into the content being left rather than the newly shown one.
		stopCellEditing();
		
		// The comparison is by identity. Setting the same catalog again keeps a pending cut, while
		// any other catalog or null drops it.
		if(this.supermarket != supermarket) clipboard = null;	// force clipboard clearing
		this.supermarket = supermarket;
		if(supermarket != null)
		{
			aisleTableModel.setCatalog(supermarket);
			articleTableModel.setCatalog(supermarket);
			leftScrollPane.setViewportView(supermarketTable);
			rightScrollPane.setViewportView(articleTable);
			mainSplitPane.setDividerLocation(150);
		}
		else
		{
			// The template models are reloaded from rootNode here because setRootNode updates them
			// only while template mode is shown.
			aisleTreeModel.setTemplate(rootNode);
			articleListModel.setDocument(rootNode);
			leftScrollPane.setViewportView(aisleTable);
			rightScrollPane.setViewportView(articleListTable);
			mainSplitPane.setDividerLocation(180);
		}
		updateColumnWidths();
		mainSplitPane.revalidate();
		refreshTables();
	}
	
	
	/**
	 * Sends a whole-table change event straight to the two visible tables, not through their
	 * models, so each table redraws every row from its model. Action states are then recomputed.
	 */
	public void refreshTables()
	{
		stopCellEditing();
		
		if(supermarket != null)
		{
			supermarketTable.tableChanged(new TableModelEvent(supermarketTable.getModel()));
			articleTable.tableChanged(new TableModelEvent(articleTable.getModel()));
		}
		else
		{
			aisleTable.tableChanged(new TableModelEvent(aisleTable.getModel()));
			articleListTable.tableChanged(new TableModelEvent(articleListTable.getModel()));
		}
		updateButtonStates();
	}
	
	/**
	 * In edit mode, "primary" means a row is selected in the left table of the current mode and
	 * "secondary" a row in the right table. Only edit actions are touched then, and only browse
	 * actions outside edit mode.
	 */
	public void updateButtonStates()
	{
		if(editMode)
		{
			addAisleAction.setEnabled(true);
			boolean primarySelected, secondarySelected;
			if(supermarket != null)
			{
				primarySelected = supermarketTable.getSelectedRow() != -1;
				secondarySelected = articleTable.getSelectedRow() != -1;
			}
			else
			{
				primarySelected = aisleTable.getSelectedRow() != -1;
				secondarySelected = articleListTable.getSelectedRow() != -1;
			}
			addArticleAction.setEnabled(primarySelected);
			moveUpAction.setEnabled(primarySelected);
			moveDownAction.setEnabled(primarySelected);
			// Moving to another aisle needs both a left row and at least one right row selected.
			if(primarySelected)
			{
				moveToAisleAction.setEnabled(secondarySelected);
			}
			else
			{
				moveToAisleAction.setEnabled(false);
			}
			sortByAction.setEnabled(true);
			
			cutAction.setEnabled(primarySelected);
			// Paste follows the kind of the first cut object. Cut items or articles need a target
			// category or aisle selected. Cut categories or aisles can always be inserted, after
			// the selected row or at the top. For example, with two cut articles and no aisle
			// selected, paste stays disabled.
			if(clipboard != null)
			{
				if(supermarket == null)
				{
					if(clipboard[0] instanceof IngredientRef)
					{
						pasteAction.setEnabled(primarySelected);
					}
					else
					{
						pasteAction.setEnabled(clipboard[0] instanceof CategoryNode);
					}
				}
				else
				{
					if(clipboard[0] instanceof Article)
					{
						pasteAction.setEnabled(primarySelected);
					}
					else
					{
						pasteAction.setEnabled(clipboard[0] instanceof Aisle);
					}
						
				}
			}
			else
			{
				pasteAction.setEnabled(false);
			}
			deleteAction.setEnabled(primarySelected);

			saveTemplateAction.setEnabled(true);
			cancelEditionAction.setEnabled(true);
		}
		else
		{
			// Outside edit mode the edit action stays enabled in both modes, while the info,
			// close, import, share and export entries need a catalog.
			editSupermarketAction.setEnabled(true);
			exportMenu.setEnabled(supermarket != null);
			if(supermarket == null)
			{
				supermarketInfoAction.setEnabled(false);
				closeSupermarketAction.setEnabled(false);
				openSupermarketAction.setEnabled(false);
				shareSupermarketAction.setEnabled(false);
			}
			else
			{
				supermarketInfoAction.setEnabled(true);
				closeSupermarketAction.setEnabled(true);
				openSupermarketAction.setEnabled(true);
				shareSupermarketAction.setEnabled(true);
			}
		}
	}
	
	/**
	 * Commits any edit in progress in the two tables of the current mode. Nearly every operation
	 * calls this first, so a half-typed cell value reaches the model before rows are moved or
	 * removed or the view is switched.
	 */
	public void stopCellEditing()
	{
		if(supermarket != null)
		{
			TableCellEditor editor = supermarketTable.getCellEditor();
			if(editor != null) editor.stopCellEditing();
			
			editor = articleTable.getCellEditor();
			if(editor != null) editor.stopCellEditing();
		}
		else
		{
			TableCellEditor editor = aisleTable.getCellEditor();
			if(editor != null) editor.stopCellEditing();
			
			editor = articleListTable.getCellEditor();
			if(editor != null) editor.stopCellEditing();
		}
	}

	/**
	 * Does nothing when given the same Template instance. In catalog mode the catalog is relinked
	 * to the new template; in template mode the two template models are repointed. In both cases
	 * the tables are then refreshed.
	 */
	public void setRootNode(Template r)
	{
		if(rootNode != r)
		{
			stopCellEditing();
			
			rootNode = r;
			if(supermarket != null)
			{
				supermarket.setTemplate(r);
			}
			else
			{
				aisleTreeModel.setTemplate(r);
				articleListModel.setDocument(r);
			}
			refreshTables();
		}
	}
	
	/**
	 * Remembers the selected object, switches into edit mode (which refreshes the tables), and
	 * then finds the same object again by id through selectObject.
	 */
	public
	void restoreSelection()
	{
		Object selection = getSelectedObject();
		
		setEditMode(true);

		selectObject(selection);
	}
	
	
	/**
	 * Shows the properties dialog and returns its result. Callers treat -1 as cancel.
	 */
	public int chooseSupermarketIndex(Supermarket defaults, boolean newSupermarket)
	{
		return new SupermarketPropertiesDialog(defaults, newSupermarket).showDialog();
	}
	
	
	/**
	 * The defaults object given to the dialog is passed on to the new catalog, so the catalog
	 * starts with whatever the dialog left in it. On success the owner tree is rebuilt and the new
	 * catalog's node selected. An IOException while creating the catalog is printed and reported,
	 * and false is returned.
	 */
	public boolean newSupermarket()
	{
		try
		{
			Supermarket defaults = new Supermarket();
			int supIndex = chooseSupermarketIndex(defaults, false);
			if(supIndex == -1) return false; // no supermarket selected
			ItemCatalog newSupermarket = new ItemCatalog(null, rootNode, defaults, supIndex, true);
			owner.rebuildTree();
			owner.selectNode(newSupermarket.getId());
			refreshTables();
			return true;
		}
		catch(IOException e)
		{
			e.printStackTrace();
			JOptionPane.showMessageDialog(this, Messages.getString("newSupermarketFailedWarning"));
			return false;
		}
	}

	
	/**
	 * Sends the shown catalog, as XML plus its descriptive fields, to the address from
	 * getSupermarketUrl. A catalog must be shown, since it is dereferenced without a check.
	 * Registration, a login (DBcontId set, with the login dialog offered once) and the user's
	 * confirmation are also needed; if any of these is missing, the method returns without
	 * uploading.
	 */
	public
	void uploadSupermarket()
	{
		stopCellEditing();
		
		if(!isRegistered()) return;
		
		if(ShoppingList.getProperty("DBcontId") == null) // not logged in
		{
			  new LoginAccountDialog(false, true);
		}
		if(ShoppingList.getProperty("DBcontId") == null) return; // still not logged in, will not upload
		
		if(!FileUtils.confirm(this, Messages.getString("uploadConfirmationMss"))) return; // user does not want to upload
		
		// Declared outside the try so the outer catch can log the query and the reply. Either may
		// still be null there if the failure came earlier.
		String u = null, r = null;
		try
		{
			// send the result to the servlet
			String contId = ShoppingList.getProperty("DBcontId");
			String password = ShoppingList.getProperty("DBpassword");
			
			// Credentials are form-encoded in UTF-8, with the password right after "&p=", which is
			// the pattern hidePassword masks before a query is logged.
			String args = "contId=" + URLEncoder.encode(contId, "UTF-8") + "&p=" + URLEncoder.encode(password, "UTF-8");

			HttpPageFetcher http = new HttpPageFetcher();
			// Every value goes through URLEncoder, so spaces become '+' and reserved characters
			// are percent-encoded. For example, the name "A&B Market" is sent as "A%26B+Market"
			// and cannot split the form fields.
			u = "action=" + URLEncoder.encode("upload", "UTF-8") +"&" + args +
			"&localSupId=" + URLEncoder.encode(supermarket.getId(), "UTF-8") +
			"&name=" + URLEncoder.encode(supermarket.getSupermarket().getName(), "UTF-8") +
			"&description=" + URLEncoder.encode(supermarket.getSupermarket().getDescription(), "UTF-8") +
			"&address=" + URLEncoder.encode(supermarket.getSupermarket().getAddress(), "UTF-8") +
			"&city=" + URLEncoder.encode(supermarket.getSupermarket().getCity(), "UTF-8") +
			"&zip=" + URLEncoder.encode(supermarket.getSupermarket().getZip(), "UTF-8") +
			"&state=" + URLEncoder.encode(supermarket.getSupermarket().getState(), "UTF-8") +
			"&country=" + URLEncoder.encode(supermarket.getSupermarket().getCountryCode(), "UTF-8") +
			"&type=" + URLEncoder.encode(String.valueOf(supermarket.getSupermarket().getType()), "UTF-8") +
			"&data=" + URLEncoder.encode(supermarket.toXml(false), "UTF-8") +
			"&update=" + URLEncoder.encode("true", "UTF-8") +
			"&locale=" + URLEncoder.encode(Messages.getString("locale"), "UTF-8") +
			"&SLLocale=" + URLEncoder.encode(supermarket.getSupermarket().getLocale().getLanguage(), "UTF-8") +
			"&editionLetter=" + URLEncoder.encode(ReleaseInfo.getEditionCode(), "UTF-8");

			// The reply must parse as XML with a root element named Result. A parse failure, a
			// different root, or any other exception (including a failed address download) shows
			// the same connection error.
			r = http.post(getSupermarketUrl(), u);
			Element xml = null;
			try
			{
				DocumentBuilder builder = createXmlBuilder();
				Document xmlDoc = builder.parse(new InputSource(new StringReader(r)));
				xml = xmlDoc.getDocumentElement(); 
			}
			catch(Exception e)
			{
				System.err.println("Badly formatted supermarket upload result: " + r + ", query: " + hidePassword(u));
				e.printStackTrace();
				JOptionPane.showMessageDialog(this, Messages.getString("connectionErrorMss"));
				return;
			}
			if(!xml.getTagName().equals("Result"))
			{
				System.err.println("Badly formatted supermarket upload message: " + r + ", query: " + hidePassword(u));
				JOptionPane.showMessageDialog(this, Messages.getString("connectionErrorMss"));
				return;
			}
			// A Result with no Message, or an empty one, counts as success and nothing is shown.
			// Otherwise the server's text is displayed as it is.
			String m = FileUtils.getChildText(xml, "Message");
			if(m == null || m.equals("")) return; // everything is OK, no message
			
			JOptionPane.showMessageDialog(this, m); // display uploading message
		}
		catch(Exception e)
		{
			System.err.println("Supermarket upload query: " + hidePassword(u) + ", result: " + r);
			e.printStackTrace();
			JOptionPane.showMessageDialog(this, Messages.getString("connectionErrorMss"));
			return;
		}
	}

	
	/**
	 * Asks for a search field, a text and a country, posts a search, lets the user pick one hit,
	 * then downloads that hit and imports it as a new catalog. Returns true only when an import
	 * completed. Cancelling, a server message, empty results and errors all return false.
	 */
	public
	boolean searchOnlineSupermarkets()
	{
		stopCellEditing();
		
		if(!isRegistered()) return false;
		
		if(ShoppingList.getProperty("DBcontId") == null) // not logged in
		{
			  new LoginAccountDialog(false, true);
		}
		if(ShoppingList.getProperty("DBcontId") == null) return false; // still not logged in, will not download
		
		GridPanel panel = new GridPanel();
		JTextField name = new JTextField();
		// The selected index (0 name, 1 city, 2 zip, 3 state) is sent as searchType, so the order
		// of these items is part of the request.
		JComboBox searchType = new JComboBox(
				new String[] { Messages.getString("supermarketNameItem"), Messages.getString("supermarketCityItem"),
						Messages.getString("supermarketZipItem"), Messages.getString("supermarketStateItem") });
		
		JComboBox country = new CountryComboBox();
		
		panel.addCell(searchType, 0, 0, 1, 1, 5, 5, 0.1, 0.0, GridBagConstraints.HORIZONTAL);
		panel.addCell(new JLabel(Messages.getString("containsPrompt")), 1, 0, 1, 1, 5, 5, 0.0, 0.0, GridBagConstraints.NONE);
		panel.addCell(name, 2, 0, 1, 1, 5, 5, 1.0, 0.0, GridBagConstraints.HORIZONTAL);
		
		panel.addCell(new JLabel(Messages.getString("supermarketInfoCountryPrompt")), 0, 1, 2, 1, 5, 5, 0.0, 0.0, GridBagConstraints.HORIZONTAL);
	    panel.addCell(country, 2, 1, 1, 1, 5, 5, 1.0, 0.0, GridBagConstraints.HORIZONTAL);
		
	   	// When given an options array, showOptionDialog returns the index of the chosen button.
	   	// Search, at index 0, therefore equals OK_OPTION; Cancel gives 1, and closing the window
	   	// gives -1.
	   	int selection = JOptionPane.showOptionDialog(this, panel, 
	   			Messages.getString("supermarketOnlineSearchTitle"), 
	   			JOptionPane.YES_NO_OPTION, JOptionPane.PLAIN_MESSAGE, null, 
	   			new String []{Messages.getString("searchButton"), Messages.getString("cancelButton")},
	   			Messages.getString("searchButton"));
	   	boolean result = false;
	   	
	   	// At least two characters are needed. "ab" with Search sends the query, while "a" with
	   	// Search only shows the not-found message from the else branch below.
	   	if(name.getText().length() > 1 && selection == JOptionPane.OK_OPTION) // want to search and has not canceled
	   	{
	   		String r = null, u = null;
	   		try
	   		{
	   			String contId = ShoppingList.getProperty("DBcontId");
	   			String password = ShoppingList.getProperty("DBpassword");
	   			
	   			String args = "contId=" + URLEncoder.encode(contId, "UTF-8") + "&p=" + URLEncoder.encode(password, "UTF-8");
				// start search
	   			HttpPageFetcher http = new HttpPageFetcher();
				// The search sends the language of the application's default locale, while an
				// upload sends the language of the catalog's own locale.
				u = "action=" + URLEncoder.encode("search", "UTF-8") +"&" + args +
						"&country=" + URLEncoder.encode(country.getSelectedItem().toString(), "UTF-8") +
						"&searchType=" + URLEncoder.encode(String.valueOf(searchType.getSelectedIndex()), "UTF-8") +
						"&search=" + URLEncoder.encode(name.getText(), "UTF-8") +
						"&locale=" + URLEncoder.encode(Messages.getString("locale"), "UTF-8") +
						"&SLLocale=" + URLEncoder.encode(ShoppingList.getDefaultLocale().getLanguage(), "UTF-8") +
						"&editionLetter=" + URLEncoder.encode(ReleaseInfo.getEditionCode(), "UTF-8");
	   			
		   			r = http.post(getSupermarketUrl(), u);
					Element xml = null;
					try
					{
						DocumentBuilder builder = createXmlBuilder();
						Document xmlDoc = builder.parse(new InputSource(new StringReader(r)));
						xml = xmlDoc.getDocumentElement(); 
					}
					catch(Exception e)
					{
						System.err.println("Badly formatted supermarket search result: " + r + ", query: " + hidePassword(u));
						e.printStackTrace();
						JOptionPane.showMessageDialog(this, Messages.getString("connectionErrorMss"));
						return false;
					}
					if(!xml.getTagName().equals("Result"))
					{
						System.err.println("Badly formatted supermarket search message: " + r + ", query: " + hidePassword(u));
						JOptionPane.showMessageDialog(this, Messages.getString("connectionErrorMss"));
						return false;
					}
					String m = FileUtils.getChildText(xml, "Message");
					if(m != null && !m.equals(""))
					{
						JOptionPane.showMessageDialog(this, m);
						return false;
					}
					
					// analyze results and create vector
					xml = (Element)xml.getElementsByTagName("SearchResults").item(0);
					NodeList l = xml.getChildNodes();
					
					Vector results = new Vector();
					for(int r0 = 0; r0 < l.getLength(); ++r0)
					{
						// Whitespace text and other non-element children are skipped, as are
						// elements other than SupermarketSet. Each hit keeps its id attribute for
						// the later download.
						if(!(l.item(r0) instanceof Element)) continue;
						xml = (Element)l.item(r0);
						if(!xml.getTagName().equals("SupermarketSet")) continue;
						String id = xml.getAttribute("id");
						String supName = FileUtils.getChildText(xml, "Name");
						String description = FileUtils.getChildText(xml, "Description");
						String address = FileUtils.getChildText(xml, "Address");
						String city = FileUtils.getChildText(xml, "City");
						String zip = FileUtils.getChildText(xml, "Zip");
						String state = FileUtils.getChildText(xml, "State");
						String countryRes = FileUtils.getChildText(xml, "Country");
						String locale = FileUtils.getChildText(xml, "Locale");
						String downloadCount = FileUtils.getChildText(xml, "DownloadCount");
						SupermarketInfo mkt = new SupermarketInfo(this, id, supName, description, address,
								city, zip, state, countryRes, locale, downloadCount);
						results.add(mkt);
					}
					// A well-formed reply with no SupermarketSet children ends here with the
					// not-found message.
					if(results.size() <= 0)
					{
						FileUtils.showMessage(this, Messages.getString("noSupermarketsFoundMss"));
						return false;
					}
					
					JList list = new SupermarketList(this, results);
					JTextArea help = new DescriptionTextArea(this);
					help.setEditable(false);
					help.setLineWrap(true);
					help.setWrapStyleWord(true);
					list.addListSelectionListener(new DescriptionSelectionListener(this, list, help, results));
						
					list.setVisibleRowCount(10);
					// Selecting the first hit in advance means a row is already chosen when the
					// dialog opens, so Import passes the selected-index check without a click.
					list.setSelectedIndex(0);
					help.setRows(10);
					
					GridPanel p = new GridPanel();
					
					p.addCell(new JScrollPane(list), 0, 0, 1, 1, 5, 5, 1.0, 1.0, GridBagConstraints.BOTH);
					p.addCell(new JScrollPane(help), 1, 0, 1, 1, 5, 5, 1.0, 1.0, GridBagConstraints.BOTH);
					
					// Import maps to OK_OPTION by the same index rule. Cancel, closing the window,
					// or having no row selected leaves result false.
					if(JOptionPane.showOptionDialog(this, p, null, JOptionPane.YES_NO_OPTION,
						JOptionPane.PLAIN_MESSAGE, null,
						new String [] {Messages.getString("importButtonText"), Messages.getString("cancelButton")},
						Messages.getString("importButtonText")) == JOptionPane.OK_OPTION 
						&& list.getSelectedIndex() != -1)
					{
						SupermarketInfo mkt = (SupermarketInfo)results.get(list.getSelectedIndex());
						HttpPageFetcher http2 = new HttpPageFetcher();
						// The download query reuses the credentials in args and names the chosen
						// hit by its server id.
						u = "action=" + URLEncoder.encode("download", "UTF-8") +"&" + args +
								"&supId=" + URLEncoder.encode(mkt.getId(), "UTF-8") +
								"&locale=" + URLEncoder.encode(Messages.getString("locale"), "UTF-8") +
								"&editionLetter=" + URLEncoder.encode(ReleaseInfo.getEditionCode(), "UTF-8");

						r = null; // just in case
						
			   			r = http2.post(getSupermarketUrl(), u);
						try
						{
							DocumentBuilder builder = createXmlBuilder();
							Document xmlDoc = builder.parse(new InputSource(new StringReader(r)));
							xml = xmlDoc.getDocumentElement(); 
						}
						catch(Exception e)
						{
							System.err.println("Badly formatted supermarket download result: " + r + ", query: " + hidePassword(u));
							e.printStackTrace();
							JOptionPane.showMessageDialog(this, Messages.getString("connectionErrorMss"));
							return false;
						}
						if(!xml.getTagName().equals("Result"))
						{
							System.err.println("Badly formatted supermarket download message: " + r + ", query: " + hidePassword(u));
							JOptionPane.showMessageDialog(this, Messages.getString("connectionErrorMss"));
							return false;
						}
						m = FileUtils.getChildText(xml, "Message");
						if(m != null && !m.equals(""))
						{
							JOptionPane.showMessageDialog(this, m);
							return false;
						}
						// analyze results and extract supermarket
						String supermarket = FileUtils.getChildText(xml, "Value");
						// The string read from the Value child is catalog XML, held in a local
						// variable that hides the supermarket field within this block. importXml
						// builds a new catalog from it under rootNode, and the owner tree is then
						// rebuilt and the new node selected.
						ItemCatalog importedCatalog = ItemCatalog.importXml(rootNode, supermarket, true, true);
						owner.rebuildTree();
						owner.selectNode(importedCatalog.getId());
						result = true;
					}
	   		}
	   		catch(Exception e)
	   		{
				System.err.println("Supermarket search query: " + hidePassword(u) + ", result: " + r);
				e.printStackTrace();
				JOptionPane.showMessageDialog(this, Messages.getString("connectionErrorMss"));
				return false;
	   		}
	   	}
	   	else if(selection == JOptionPane.OK_OPTION) // wanted to search but gave no criterium
	   	{
			FileUtils.showMessage(this, Messages.getString("noSupermarketsFoundMss"));
	   	}
		return result;

	}
	
	/**
	 * Shows the properties dialog for the current catalog before saving; -1 from the dialog
	 * cancels. After a save the owner tree is rebuilt. A failed save only shows a warning.
	 */
	public void saveSupermarket()
	{
		if(chooseSupermarketIndex(supermarket.getSupermarket(), true) == -1)
		{
			return; // simply do nothing
		}
		try
		{
			supermarket.save();
			owner.rebuildTree();
		}
		catch(IOException e)
		{
			JOptionPane.showMessageDialog(this, Messages.getString("supermarketSaveFailedWarning"));
		}
	 }

	/**
	 * Clears the menu first so repeated calls do not duplicate entries. Both items share one
	 * FileAction listener. A JMenuItem's action command defaults to its text, which is the format
	 * label that performExport compares.
	 */
	public void addExportMenuItems(JMenu menu)
	{
		FileAction fileAction = new FileAction(this);
		menu.removeAll();

		JMenuItem exportButton = new JMenuItem(SupermarketPanel.tabDelimitedFormatLabel);
		exportButton.addActionListener(fileAction);
		menu.add(exportButton);

		exportButton = new JMenuItem(SupermarketPanel.xmlFormatLabel);
		exportButton.addActionListener(fileAction);
		menu.add(exportButton);
	}

	/**
	 * Writes the tab-delimited file for the matching label and an XML file for any other label.
	 * The XML branch dereferences the catalog, which is shown whenever the export menu is enabled.
	 */
	public void performExport(String format)
	{
		if(format.equals(tabDelimitedFormatLabel))
		{
			exportTextFile();
		}
		else
		{
			try
			{
				// FileDialog is modal, so show blocks until the user picks a file or cancels; on
				// cancel getFile returns null. The suggested name is the catalog name plus ".xml".
				FileDialog dlg = new FileDialog(new Frame(), "", FileDialog.SAVE);
				dlg.setFile(supermarket.getName() + ".xml");
				dlg.show();
				if(dlg.getFile() == null) return; // cancelled
		
				File f = new File(dlg.getDirectory(), dlg.getFile());
				BufferedWriter writer = new BufferedWriter(new FileWriter(f));
				
				// On a write error the writer is closed and the exception rethrown to the outer
				// catch, which prints it and shows the export error. On success the writer is
				// flushed and closed after the try.
				try
				{
					writer.write(supermarket.toXml(true));
					writer.flush();
				}
				catch(IOException x)
				{
					writer.close();
					throw x;
				}
	
				writer.flush();
				writer.close();
			}
			catch(IOException e)
			{
				e.printStackTrace();
				FileUtils.showMessage(this, Messages.getString("errorWhileExportingMss"));
			}
		}
	}
			
	/**
	 * Writes one header line, then one line per article, aisle by aisle in display order, each
	 * with nine tab-separated fields; the last field is 1 for a whole article and 0 otherwise. For
	 * example, an article Bread in aisle Bakery gives a line starting with Bakery, a tab, then
	 * Bread. Nothing happens when no catalog is shown.
	 */
	public
	void exportTextFile()
	{
		if(supermarket != null)
		{
			try
			{
				FileDialog dlg = new FileDialog(new Frame(), "", FileDialog.SAVE);
				dlg.setFile(supermarket.getName() + ".txt");
				dlg.show();
				if(dlg.getFile() == null) return; // cancelled
		
				File f = new File(dlg.getDirectory(), dlg.getFile());
				BufferedWriter writer = new BufferedWriter(new FileWriter(f));
				
				try
				{
				writer.write(Messages.getString("aisleColumnName") + "\t" + Messages.getString("articleNameColumnName") + "\t" +
					Messages.getString("articleBrandColumnName") + "\t" + Messages.getString("articleBarcodeColumnName") + "\t" +
					Messages.getString("articleSupplierIdColumnName") + "\t" + Messages.getString("articleSizeColumnName") + "\t" +
					Messages.getString("articleSellingUnitColumnName") + "\t" + Messages.getString("articlePricePerUnitColumnName") + "\t" +
					Messages.getString("articleIsWholeColumnName"));
				writer.newLine();
				for(int r = 0; r < supermarket.getAisleCount(); ++r)
				{
					Aisle a = supermarket.getAisle(r);
					for(int r1 = 0; r1 < a.getArticleCount(); ++r1)
					{
						Article aa = a.getArticleAt(r1);
						writer.write(aa.getAisle().getName() + "\t" + aa.getName() + "\t" + aa.getBrand() + "\t" +
							aa.getBarcode() + "\t" + aa.getSupplierId() + "\t" + aa.getSize() + "\t" +
							aa.getSellingUnit() + "\t" + aa.getPricePerUnit() + "\t" +
							(aa.isWhole() ? "1" : "0"));
						writer.newLine();
					}
				}
				writer.flush();
				}
				catch(IOException x)
				{
					writer.close();
					throw x;
				}
				writer.close();
			}
			catch(IOException e)
			{
				e.printStackTrace();
				FileUtils.showMessage(this, Messages.getString("errorWhileExportingMss"));
			}
		}
	}
	
	/**
	 * Works only while a catalog is shown. It asks for a file in a modal open dialog and passes
	 * the file to importFromFile. Cancelling, or having no catalog, returns false.
	 */
	public boolean importFileChosen(boolean emptyCurrentList)
	{
		boolean result = false;
		if(supermarket != null)
		{
			FileDialog dlg = new FileDialog(new Frame(), "", FileDialog.LOAD);
			dlg.show();
			if(dlg.getFile() != null) // file chosen
			{
				result = importFromFile(new File(dlg.getDirectory(), dlg.getFile()), emptyCurrentList);
			}
		}
		return result;
	}

	/**
	 * Asks for the file layout, then previews rows and imports them into the current catalog
	 * through ArticleImportPanel. It then offers to import any skipped lines again as a new
	 * tab-separated batch. Returns true once the first import has run, and false on cancel or
	 * error.
	 */
	public boolean importFromFile(File f, boolean emptyCurrentList)
	{
		if(supermarket == null) return false;
		
		GridPanel p = new GridPanel();
		JRadioButton tabSeparatedButton = new JRadioButton(Messages.getString("tabSeparatedValuesCheckbox"));
		JRadioButton commaSeparatedButton = new JRadioButton(Messages.getString("commaSeparatedValuesCheckbox"));
		JRadioButton semicolonSeparatedButton = new JRadioButton(Messages.getString("semicolonSeparatedValuesCheckbox"));
		JRadioButton fixedColumnsButton = new JRadioButton(Messages.getString("fixedWidthColumnCheckbox"));
		JTextField columnWidths = new JTextField();
		columnWidths.setEnabled(false);
		
		ButtonGroup radioButtonGroup = new ButtonGroup();
		
		radioButtonGroup.add(tabSeparatedButton);
		radioButtonGroup.add(commaSeparatedButton);
		radioButtonGroup.add(semicolonSeparatedButton);
		radioButtonGroup.add(fixedColumnsButton);
		
		// The width field starts disabled because a delimited layout is always preselected below.
		// ButtonEnabler receives the fixed-width button and that field.
		new ButtonEnabler(fixedColumnsButton, columnWidths, true);
		
		// pre-select button based on file name
		if(f.getName().toLowerCase().endsWith(".csv")) commaSeparatedButton.setSelected(true);
		else tabSeparatedButton.setSelected(true);
				
		p.addCell(new JLabel(Messages.getString("selectFileFormatPrompt")), 0, 0, 1, 1, 5, 5, 1.0, 0.0, GridBagConstraints.HORIZONTAL);
		p.addCell(tabSeparatedButton, 0, 1, 2, 1, 5, 5, 1.0, 0.0, GridBagConstraints.HORIZONTAL);
		p.addCell(commaSeparatedButton, 0, 2, 2, 1, 5, 5, 1.0, 0.0, GridBagConstraints.HORIZONTAL);
		p.addCell(semicolonSeparatedButton, 0, 3, 2, 1, 5, 5, 1.0, 0.0, GridBagConstraints.HORIZONTAL);
		p.addCell(fixedColumnsButton, 0, 4, 2, 1, 5, 5, 1.0, 0.0, GridBagConstraints.HORIZONTAL);
		p.addCell(new JLabel(Messages.getString("columnWidthPrompt")), 0, 5, 2, 1, 5, 5, 0.0, 0.0, GridBagConstraints.HORIZONTAL);
		p.addCell(columnWidths, 0, 6, 2, 1, 5, 5, 1.0, 0.0, GridBagConstraints.HORIZONTAL);

		if(JOptionPane.showConfirmDialog(this, p, null, JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE)
			 != JOptionPane.OK_OPTION)
		{
			return false;
		}
		// Format codes passed to ArticleImportPanel: 0 comma, 1 semicolon, 2 tab, 3 fixed width. A
		// file named Prices.CSV matches the lowercase ".csv" test, so comma is preselected, giving
		// 0 unless the user changes it.
		int format;
		if(commaSeparatedButton.isSelected()) format = 0;
		else if(semicolonSeparatedButton.isSelected()) format = 1;
		else if(tabSeparatedButton.isSelected()) format = 2;
		else format = 3;
		try
		{
			ArticleImportPanel importPanel = new ArticleImportPanel(f, format, columnWidths.getText(), emptyCurrentList);
			
			if(JOptionPane.showOptionDialog(this, importPanel, null, JOptionPane.YES_NO_OPTION,
					JOptionPane.PLAIN_MESSAGE, null,
					new String [] {Messages.getString("importButtonText"), Messages.getString("cancelButton")},
					Messages.getString("importButtonText")) != JOptionPane.OK_OPTION)
			{
				return false;
			}
			else
			{
				// Edit mode is entered before rows are added, so the import becomes an unsaved
				// edit: saveTemplate keeps it, and cancelEdition discards it by rebuilding the
				// catalog.
				setEditMode(true);
				importPanel.importRows(supermarket);
				refreshTables();
				if(importPanel.hasSkippedLines())
				{
					String str = importPanel.getSkippedLinesText();
					p = new GridPanel();
					p.addCell(new JLabel(Messages.getString("dataIgnoredDuringupdateMss")), 0, 0, 1, 1, 5, 5, 1.0, 0.0, GridBagConstraints.HORIZONTAL);
					JTextArea t = new WideTextArea(this, str);
					t.setRows(20);
					t.setEditable(false);
					p.addCell(new JScrollPane(t), 0, 1, 1, 1, 5, 5, 1.0, 1.0, GridBagConstraints.BOTH);
					if(JOptionPane.showOptionDialog(this, p, null, JOptionPane.YES_NO_OPTION,
							JOptionPane.PLAIN_MESSAGE, null,
							new String [] {Messages.getString("importAsNewButton"), Messages.getString("ignoreButton")},
							Messages.getString("importAsNewButton")) == JOptionPane.OK_OPTION) // want to bring the stuff with formatting errors
					{
						// The skipped lines are fed back from the string rather than the file, as
						// tab-separated text (format 2) with no column widths.
						importPanel = new ArticleImportPanel(new BufferedReader(new StringReader(str)), 2, "", true);
						if(JOptionPane.showOptionDialog(this, importPanel, null, JOptionPane.YES_NO_OPTION,
								JOptionPane.PLAIN_MESSAGE, null,
								new String [] {Messages.getString("importButtonText"), Messages.getString("cancelButton")},
								Messages.getString("importButtonText")) == JOptionPane.OK_OPTION)
						{
							setEditMode(true);
							importPanel.importRows(supermarket);
							refreshTables();
						}
							
					}
				}
			}
			return true;
		}
		catch(ShoppingException e)
		{
			e.printStackTrace();
			// Import error codes map to messages: 0 read error, 1 unrecognised format with the
			// offending detail, 2 no article name column chosen, 3 no matching column, 4
			// unreadable column widths. Any other code gets the read-error text. Edit mode is then
			// left.
			switch(e.getCode())
			{
			case 0:
				FileUtils.showMessage(this, Messages.getString("errorWhileReadingFileWarning"));
				break;
			case 1:
				FileUtils.showMessage(this, Messages.getString("fileFormatNotRecognizedAtLineWarning") + "<BR>" + e.getDetail());
				break;
			case 2:
				FileUtils.showMessage(this, Messages.getString("noArticleNameSelectedWarning"));
				break;
			case 3:
				FileUtils.showMessage(this, Messages.getString("noMatchinColumnSelectedMss"));
				break;
			case 4:
				FileUtils.showMessage(this, Messages.getString("errorWhileReadingColumnWidthsWarning"));
				break;
			default:
				FileUtils.showMessage(this, Messages.getString("errorWhileReadingFileWarning"));
				break;
			}
			setEditMode(false);
			return false;
		}
		catch(IOException e)
		{
			e.printStackTrace();
			FileUtils.showMessage(this, Messages.getString("errorWhileReadingFileWarning"));
			return false;
		}
	}
	
	/**
	 * Returns the article after another in aisle order, skipping empty aisles and wrapping from
	 * the last aisle to the first; null input gives the first article. It returns null only when
	 * no catalog is shown or every aisle is empty. Example with aisle sizes [2, 0, 1]: after (0,1)
	 * it skips aisle 1 and gives (2,0); after (2,0) it wraps to (0,0). A lone article is returned
	 * for itself.
	 */
	private Article nextArticle(Article another)
	{
		if(supermarket != null)
		{
			int aisleIndex, articleIndex;
			if(another == null)
			{
				aisleIndex = -1;
				articleIndex = -1;
			}
			else
			{
				aisleIndex = supermarket.indexOfAisle(another.getAisle());
				articleIndex = another.getAisle().indexOfArticle(another);
			}
			int a = aisleIndex;
			int a1 = articleIndex;
			boolean found = false;
			// When another is not the last article of its aisle, the result is simply the next
			// index in the same aisle.
			if(another != null && a1 != another.getAisle().getArticleCount() - 1)
			{
				// have not reached end of aisle
				found = true;
				articleIndex++;
			}
			else
			{
				// look into next aisles for first non-empty aisle
				for(a = aisleIndex + 1; a < supermarket.getAisleCount() && !found; ++a)
				{
					if(supermarket.getAisle(a).getArticleCount() > 0) 
					{
						aisleIndex = a;
						articleIndex = 0;
						found = true;
					}
				}
				// The wrap search runs up to and including aisleIndex, so the current aisle itself
				// is revisited from its start.
				if(!found)
				{
					for(a = 0; a <= aisleIndex && !found; ++a)
					{
						if(supermarket.getAisle(a).getArticleCount() > 0) 
						{
							aisleIndex = a;
							articleIndex = 0;
							found = true;
						}
					}
				}
			}
			if(!found) return null;
			return supermarket.getAisle(aisleIndex).getArticleAt(articleIndex);
		}
		return null;
	}
	
	/**
	 * Builds a path of root, selected category and selected item for IngredientSearch. The path is
	 * shortened to root and category, or to the root alone, when less is selected. Catalog mode
	 * has no tree and returns null.
	 */
	private TreeNode[] selectedTreePath()
	{
		if(supermarket != null) return null;
		CategoryNode cat = (CategoryNode)aisleTreeModel.getItemAt(aisleTable.getSelectedRow());
		TreeNode[] result;
		if(cat != null)
		{
			Object o = articleListModel.getItemAt(articleListTable.getSelectedRow());
			if(o != null) // category is selected
			{
				result = new TreeNode[] {rootNode, cat, (IngredientRef)o };
			}
			else
			{
				result = new TreeNode[] { rootNode, cat };
			}
		}
		else
		{
			result = new TreeNode[] { rootNode };
		}
		return result;
	}
	
	/**
	 * Applies a path of the form built above. It selects and scrolls to the category row, and if
	 * an item is given, selects that item's row later through invokeLater, after the current event
	 * has finished. The path is ignored in catalog mode or when it does not start at this
	 * rootNode, and a category or item not found (index -1) is skipped.
	 */
	public void selectTreePath(TreeNode[] path)
	{
		if(supermarket == null && path[0].equals(rootNode))
		{
			CategoryNode cat = null;
			if(path.length > 1)
			{
				cat = (CategoryNode)path[1];
				int index = rootNode.getIndex(cat);
				if(index != -1)
				{
					aisleTable.setRowSelectionInterval(index, index);
					aisleTable.scrollRectToVisible(aisleTable.getCellRect(index, 0, false));
					if(path.length > 2)
					{
						index = cat.getIndex((IngredientRef)path[2]);
						if(index != -1)
						{
							SwingUtilities.invokeLater(new RowSelector(
								this, index));
						}
					}
				}
			}
		}
	}
		
	
	/**
	 * Starts from the current selection, so each new search moves on to the next match.
	 */
	public void searchInSupermarket()
	{
		stopCellEditing();
		
		String criterium;
		if(editMode)
			criterium = editSearchField.getText();
		else
			criterium = topSearchField.getText();
		
		if(supermarket != null)
		{
			Article art = null;
			Aisle a = supermarket.getAisle(supermarketTable.getSelectedRow());
			if(a != null) art = a.getArticleAt(this.articleTable.getSelectedRow());
			
			// The scan starts at the article after the selection, or at the first article when
			// none is selected. It stops after one full cycle, when it reaches firstFound again.
			// The cycle also passes the selected article, so a lone match is found again.
			art = nextArticle(art);
			Article firstFound = art;
			boolean firstLoop = true;
			while(art != null && firstLoop)
			{
				// A case-insensitive substring match on name or brand: "mil" finds "Milk". An
				// empty criterion matches the first article tried, since indexOf of an empty
				// string is 0.
				if(art.getName().toLowerCase().indexOf(criterium.toLowerCase()) > -1 ||
						art.getBrand().toLowerCase().indexOf(criterium.toLowerCase()) > -1)
				{ 
					// found the target
					int aisleIndex = supermarket.indexOfAisle(art.getAisle());
					int articleIndex = art.getAisle().indexOfArticle(art);
					supermarketTable.setRowSelectionInterval(aisleIndex, aisleIndex);
					supermarketTable.scrollRectToVisible(supermarketTable.getCellRect(aisleIndex, 0, true));
					
					// The article row is selected later through invokeLater, after the aisle
					// selection made just above has been handled.
					SwingUtilities.invokeLater(new ArticleRowSelector(
						this, articleIndex));
					return; // success
				}
				art = nextArticle(art);
				if(art == firstFound)
				{
					// went once around all articles
					firstLoop = false;
				}
			}
			Toolkit.getDefaultToolkit().beep(); // did not find 
		}
		else
		{
			// Template mode hands the search to IngredientSearch, starting from the current
			// selection path, and applies the path it returns. In both modes a beep means no hit.
			IngredientSearch search = new IngredientSearch(rootNode);
			if(!search.find(criterium, selectedTreePath(), false)) Toolkit.getDefaultToolkit().beep(); // could not find
			else selectTreePath(search.getResultPath());
		}
	}
	
	/**
	 * Entering edit mode creates the actions before the edit toolbar and popup that use them. The
	 * two toolbars are swapped in the NORTH slot, then the panel is revalidated and repainted so
	 * the change shows at once.
	 */
	public
	void setEditMode(boolean edit)
	{
		stopCellEditing();
		
		editMode = edit;
		if(editMode)
		{
			initEditActions();
			createEditToolBar();
			remove(topToolBar);
			add(editToolBar, BorderLayout.NORTH);

			revalidate();
			repaint();
	   	}
		else
		{
	   		if(editToolBar != null) remove(editToolBar);
			add(topToolBar, BorderLayout.NORTH);

			revalidate();
			repaint();
		}
   		// In catalog mode the aisle and article models become editable or read-only together.
   		if(supermarket != null)
   		{
   			// want to edit one supermarket
   			((AisleTableModel)supermarketTable.getModel()).setEditable(edit);
   			((ArticleTableModel)articleTable.getModel()).setEditable(edit);
  			// Editors and renderers for the two classes loaded by name are installed only while
  			// editing. On leaving edit mode the item reference cells get a label renderer again,
  			// and passing null removes the barcode entry, so those cells fall back to the renderer
  			// registered for a superclass.
  			if(edit)
  			{
  				articleTable.setDefaultEditor(ingredientRefClass == null ? (ingredientRefClass = loadClass("norrirex.shoppinglist.IngredientRef")) : ingredientRefClass, new ItemCellEditor(this, rootNode, false, 130));
  				articleTable.setDefaultRenderer(ingredientRefClass == null ? (ingredientRefClass = loadClass("norrirex.shoppinglist.IngredientRef")) : ingredientRefClass, new ItemCellEditor(this, rootNode, true, 130));
  				articleTable.setDefaultEditor(barcodeClass == null ? (barcodeClass = loadClass("norrirex.shoppinglist.Barcode")) : barcodeClass, new BarcodeCellEditor(supermarket, rootNode, false));
  				articleTable.setDefaultRenderer(barcodeClass == null ? (barcodeClass = loadClass("norrirex.shoppinglist.Barcode")) : barcodeClass, new BarcodeCellEditor(supermarket, rootNode, true));
  			}
  			else
  			{
  				articleTable.setDefaultRenderer(ingredientRefClass == null ? (ingredientRefClass = loadClass("norrirex.shoppinglist.IngredientRef")) : ingredientRefClass, new LabelCellRenderer(this));
  				articleTable.setDefaultRenderer(barcodeClass == null ? (barcodeClass = loadClass("norrirex.shoppinglist.Barcode")) : barcodeClass, null);
  			}
   		}
   		else
   		{
   			((TemplateTableModel)aisleTable.getModel()).setEditable(edit);
   			((ItemTableModel)articleListTable.getModel()).setEditable(edit);
   			// A new deep copy is taken every time template editing starts. cancelEdition restores
   			// it, undoing all edits since this point at once.
   			if(edit) editBackupRoot = (Template)rootNode.copyDeep();
   		}
   		// The refresh recomputes action states for the new mode, and the popup is then swapped to
   		// match.
   		refreshTables();
   		if(editMode)
   		{
   			initEditPopupMenu();
   			updatePopupMenu(articlePopupMenu);
   		}
   		else
   		{
   			updatePopupMenu(aislePopupMenu);
   		}

   		// The owner is marked modified on entering edit mode and cleared on leaving it, whether
   		// the exit saved or cancelled.
   		if(editMode) owner.markModified();
   		else owner.clearModified();
		
	}
	
	/**
	 * Inserts a new default-named aisle or category right after the selected row, or at the top
	 * when nothing is selected (row -1 becomes 0). For example, with row 3 selected the new row is
	 * 4. The new row is selected and its name cell put into editing.
	 */
	public synchronized void addAisle()
	{
		stopCellEditing();
		
		if(supermarket == null) // want to add aisle to recipe
		{
			int index = aisleTable.getSelectedRow();
			++index;

			rootNode.insertCategoryAt(index, Messages.getString("defaultAisleName"), false);

			aisleTreeModel.fireTableRowsInserted(index, index);
			aisleTable.setRowSelectionInterval(index, index);
			aisleTable.editCellAt(index, 0);
			aisleTable.requestFocus();
			aisleTable.scrollRectToVisible(aisleTable.getCellRect(index, 0, true));
		}
		else
		{
			Aisle aisle = new Aisle(supermarket, Messages.getString("defaultAisleName"));
			int index = supermarketTable.getSelectedRow();
			++index;

			supermarket.insertAisle(index, aisle);

			aisleTableModel.fireTableRowsInserted(index, index);
			supermarketTable.setRowSelectionInterval(index, index);
			// In catalog mode, editing of the new cell starts later through invokeLater; in
			// template mode it starts directly.
			SwingUtilities.invokeLater(new EditCellTask(
				this, index));
		}
	}
	
	/**
	 * Inserts an empty item or article after the selected right-table row (at 0 if none) in the
	 * selected category or aisle, then starts editing its first cell. A left row must be selected,
	 * and the add action is enabled only then.
	 */
	public synchronized void addArticle()
	{
		stopCellEditing();
		
		if(supermarket == null)
		{
			CategoryNode cat = (CategoryNode)aisleTreeModel.getItemAt(aisleTable.getSelectedRow());
			int index = articleListTable.getSelectedRow();
			++index;

			cat.insertItem(index, "", "", false);

			articleListModel.fireTableRowsInserted(index, index);
			articleListTable.setRowSelectionInterval(index, index);
			articleListTable.editCellAt(index, 0);
			articleListTable.requestFocus();
			articleListTable.scrollRectToVisible(articleListTable.getCellRect(index, 0, true));
		}
		else
		{
			Aisle aisle = aisleTableModel.getAisle(supermarketTable.getSelectedRow());
			Article art = new Article(supermarket, aisle, "", "", -1, "", "", "", "", "", false);
			int index = articleTable.getSelectedRow();
			++index;
			supermarket.insertArticle(aisle, index, art);
			
			articleTableModel.fireTableRowsInserted(index, index);
			articleTable.setRowSelectionInterval(index, index);
			articleTable.editCellAt(index, 0);
			articleTable.requestFocus();
			articleTable.scrollRectToVisible(articleTable.getCellRect(index, 0, true));
		}
	}
	
	/**
	 * Shifts the selected block up by one by taking the row just above it and reinserting it just
	 * below. Example: with rows 2-4 selected, row 1 is removed, so the block becomes 1-3, and the
	 * removed row is reinserted at 4. Rows 1-4 are reported updated and 1-3 reselected. Selected
	 * right-table rows take priority over left-table rows. At the top the method only beeps.
	 */
	public synchronized void moveSelectionUp()
	{
		stopCellEditing();
		
		if(supermarket == null)
		{
			int[] selectedAisles = aisleTable.getSelectedRows();
			// A left row must be selected, or reading index 0 fails; updateButtonStates enables
			// moving only in that case.
			int minRow = selectedAisles[0];
			int maxRow = selectedAisles[selectedAisles.length -1];

			int[] selectedArticles = articleListTable.getSelectedRows();
			
			if(selectedArticles.length == 0) // no sub-item selected
			{
				if(minRow == 0)
				{
					Toolkit.getDefaultToolkit().beep();
				}
				else
				{
					CategoryNode cat = (CategoryNode)aisleTreeModel.getItemAt(minRow - 1);
					rootNode.remove(cat);
					rootNode.insert(cat, maxRow);
					aisleTreeModel.fireTableRowsUpdated(minRow - 1, maxRow);
					aisleTable.setRowSelectionInterval(minRow - 1, maxRow - 1);
					aisleTable.requestFocus();
					aisleTable.scrollRectToVisible(aisleTable.getCellRect(maxRow - 1, 0, true));
					aisleTable.scrollRectToVisible(aisleTable.getCellRect(minRow - 1, 0, true));					
				}
			}
			else
			{
				int miniRow = selectedArticles[0];
				int maxiRow = selectedArticles[selectedArticles.length -1];
				
				if(miniRow == 0)
				{
					Toolkit.getDefaultToolkit().beep();
				}
				else
				{
					IngredientRef art = articleListModel.getItemAt(miniRow - 1);
					CategoryNode cat = (CategoryNode)art.getParent();
					cat.remove(art);
					cat.insert(art, maxiRow);
					articleListModel.fireTableRowsUpdated(miniRow - 1, maxiRow);
					articleListTable.setRowSelectionInterval(miniRow - 1, maxiRow - 1);
					articleListTable.requestFocus();
					articleListTable.scrollRectToVisible(articleListTable.getCellRect(maxiRow - 1, 0, true));
					articleListTable.scrollRectToVisible(articleListTable.getCellRect(miniRow - 1, 0, true));					
				}
			}
		}
		else
		{
			int[] selectedAisles = supermarketTable.getSelectedRows();
			int minRow = selectedAisles[0];
			int maxRow = selectedAisles[selectedAisles.length -1];

			int[] selectedArticles = articleTable.getSelectedRows();
			
			if(selectedArticles.length == 0) // no sub-item selected
			{
				if(minRow == 0)
				{
					Toolkit.getDefaultToolkit().beep();
				}
				else
				{
					Aisle al = aisleTableModel.getAisle(minRow - 1);
					supermarket.removeAisle(al);
					supermarket.insertAisle(maxRow, al);
					aisleTableModel.fireTableRowsUpdated(minRow - 1, maxRow);
					supermarketTable.setRowSelectionInterval(minRow - 1, maxRow - 1);
					supermarketTable.requestFocus();
					supermarketTable.scrollRectToVisible(supermarketTable.getCellRect(maxRow - 1, 0, true));
					supermarketTable.scrollRectToVisible(supermarketTable.getCellRect(minRow - 1, 0, true));					
				}
			}
			else
			{
				int miniRow = selectedArticles[0];
				int maxiRow = selectedArticles[selectedArticles.length -1];
				
				if(miniRow == 0)
				{
					Toolkit.getDefaultToolkit().beep();
				}
				else
				{
					Article art = articleTableModel.getArticle(miniRow - 1);
					Aisle al = art.getAisle();
					supermarket.removeArticle(art);
					supermarket.insertArticle(al, maxiRow, art);
					articleTableModel.fireTableRowsUpdated(miniRow - 1, maxiRow);
					articleTable.setRowSelectionInterval(miniRow - 1, maxiRow - 1);
					articleTable.requestFocus();
					articleTable.scrollRectToVisible(articleTable.getCellRect(maxiRow - 1, 0, true));
					articleTable.scrollRectToVisible(articleTable.getCellRect(miniRow - 1, 0, true));					
				}
			}
		}
		updateButtonStates();
	}
	
	/**
	 * Mirror of moveSelectionUp: the row just below the block moves to the block's start. Example:
	 * with rows 2-4 selected, row 5 is removed and reinserted at 2, so the block becomes 3-5 and
	 * rows 2-5 are reported updated. At the last row the method only beeps.
	 */
	public synchronized void moveSelectionDown()
	{
		stopCellEditing();
		
		if(supermarket == null)
		{
			int[] selectedAisles = aisleTable.getSelectedRows();
			int minRow = selectedAisles[0];
			int maxRow = selectedAisles[selectedAisles.length -1];

			int[] selectedArticles = articleListTable.getSelectedRows();
			
			if(selectedArticles.length == 0) // no sub-item selected
			{
				if(maxRow == aisleTreeModel.getRowCount() - 1)
				{
					Toolkit.getDefaultToolkit().beep();
				}
				else
				{
					CategoryNode cat = (CategoryNode)aisleTreeModel.getItemAt(maxRow + 1);
					rootNode.remove(cat);
					rootNode.insert(cat, minRow);
					aisleTreeModel.fireTableRowsUpdated(minRow, maxRow + 1);
					aisleTable.setRowSelectionInterval(minRow + 1, maxRow + 1);
					aisleTable.requestFocus();
					aisleTable.scrollRectToVisible(aisleTable.getCellRect(minRow + 1, 0, true));
					aisleTable.scrollRectToVisible(aisleTable.getCellRect(maxRow + 1, 0, true));					
				}
			}
			else
			{
				int miniRow = selectedArticles[0];
				int maxiRow = selectedArticles[selectedArticles.length -1];
				
				if(maxiRow == articleListModel.getRowCount() - 1)
				{
					Toolkit.getDefaultToolkit().beep();
				}
				else
				{
					IngredientRef art = articleListModel.getItemAt(maxiRow + 1);
					CategoryNode cat = (CategoryNode)art.getParent();
					cat.remove(art);
					cat.insert(art, miniRow);
					articleListModel.fireTableRowsUpdated(miniRow, maxiRow + 1);
					articleListTable.setRowSelectionInterval(miniRow + 1, maxiRow + 1);
					articleListTable.requestFocus();
					articleListTable.scrollRectToVisible(articleListTable.getCellRect(miniRow + 1, 0, true));
					articleListTable.scrollRectToVisible(articleListTable.getCellRect(maxiRow + 1, 0, true));					
				}
			}
		}
		else
		{
			int[] selectedAisles = supermarketTable.getSelectedRows();
			int minRow = selectedAisles[0];
			int maxRow = selectedAisles[selectedAisles.length -1];

			int[] selectedArticles = articleTable.getSelectedRows();
			
			if(selectedArticles.length == 0) // no sub-item selected
			{
				if(maxRow == aisleTableModel.getRowCount() - 1)
				{
					Toolkit.getDefaultToolkit().beep();
				}
				else
				{
					Aisle al = aisleTableModel.getAisle(maxRow + 1);
					supermarket.removeAisle(al);
					supermarket.insertAisle(minRow, al);
					aisleTableModel.fireTableRowsUpdated(minRow, maxRow + 1);
					supermarketTable.setRowSelectionInterval(minRow + 1, maxRow + 1);
					supermarketTable.requestFocus();
					supermarketTable.scrollRectToVisible(supermarketTable.getCellRect(minRow + 1, 0, true));
					supermarketTable.scrollRectToVisible(supermarketTable.getCellRect(maxRow + 1, 0, true));					
				}
			}
			else
			{
				int miniRow = selectedArticles[0];
				int maxiRow = selectedArticles[selectedArticles.length -1];
				
				if(maxiRow == articleTableModel.getRowCount() - 1)
				{
					Toolkit.getDefaultToolkit().beep();
				}
				else
				{
					Article art = articleTableModel.getArticle(maxiRow + 1);
					Aisle al = art.getAisle();
					supermarket.removeArticle(art);
					supermarket.insertArticle(al, miniRow, art);
					articleTableModel.fireTableRowsUpdated(miniRow, maxiRow + 1);
					articleTable.setRowSelectionInterval(miniRow + 1, maxiRow + 1);
					articleTable.requestFocus();
					articleTable.scrollRectToVisible(articleTable.getCellRect(miniRow + 1, 0, true));
					articleTable.scrollRectToVisible(articleTable.getCellRect(maxiRow + 1, 0, true));					
				}
			}
		}
		updateButtonStates();
	}
	
	/**
	 * Moves the selected right-table rows into the category or aisle at newAisleIndex, then
	 * selects that target. If the target is the current one, nothing moves.
	 */
	public
	void moveSelectionToAisle(int newAisleIndex)
	{
		stopCellEditing();
		
		if(supermarket == null)
		{
			CategoryNode cat = (CategoryNode)aisleTreeModel.getItemAt(aisleTable.getSelectedRow());
			CategoryNode newCat = (CategoryNode)aisleTreeModel.getItemAt(newAisleIndex);
			if(cat != newCat)
			{
				int[] rowIndexes = articleListTable.getSelectedRows();
				// All selected objects are collected before any is removed, because each removal
				// shifts the rows that the later indexes refer to.
				IngredientRef[] articles = new IngredientRef[rowIndexes.length];
				for(int r = 0; r < rowIndexes.length; ++r) articles[r] = articleListModel.getItemAt(rowIndexes[r]);
				for(int r = 0; r < articles.length; ++r)
				{
					cat.remove(articles[r]);
					
					// Items are inserted at childCount minus reservedCount of the target: with 5
					// children of which 2 are reserved, the item goes in at index 3.
					newCat.insert(articles[r], newCat.getChildCount() - newCat.getReservedCount());
				}
				aisleTable.setRowSelectionInterval(newAisleIndex, newAisleIndex);
				aisleTable.scrollRectToVisible(aisleTable.getCellRect(newAisleIndex, 0, true));
				
				SwingUtilities.invokeLater(new ScrollToRowsTask(
					this, articles));
			}
		}
		else
		{
			Aisle cat = aisleTableModel.getAisle(supermarketTable.getSelectedRow());
			Aisle newCat = aisleTableModel.getAisle(newAisleIndex);
			if(cat != newCat)
			{
				int[] rowIndexes = articleTable.getSelectedRows();
				Article[] articles = new Article[rowIndexes.length];
				for(int r = 0; r < rowIndexes.length; ++r) articles[r] = articleTableModel.getArticle(rowIndexes[r]);
				for(int r = 0; r < articles.length; ++r)
				{
					cat.removeArticle(articles[r]);
					// In catalog mode, moved articles are appended to the target aisle with
					// addArticle.
					newCat.addArticle(articles[r]);
				}
				supermarketTable.setRowSelectionInterval(newAisleIndex, newAisleIndex);
				supermarketTable.scrollRectToVisible(supermarketTable.getCellRect(newAisleIndex, 0, true));
				
				SwingUtilities.invokeLater(new ScrollToRowsTask2(
					this, articles));
			}
		}
		updateButtonStates();
	}
	
							
	/**
	 * Cuts the selection: the selected right-table objects, or the selected left-table objects
	 * when no right row is selected, are stored in the clipboard and then removed by
	 * deleteSelection. A paste re-inserts these same instances.
	 */
	public
	void copySelection()
	{
		stopCellEditing();
		
		if(supermarket == null)
		{
			if(articleListTable.getSelectedRowCount() > 0)
			{
				int[] selectedRows = articleListTable.getSelectedRows();
				clipboard = new Object[selectedRows.length];
				for(int r = 0; r < selectedRows.length; ++r)
				{
					clipboard[r] = articleListModel.getItemAt(selectedRows[r]);
				}
				deleteSelection();
			}
			else
			{
				int[] selectedRows = aisleTable.getSelectedRows();
				clipboard = new Object[selectedRows.length];
				for(int r = 0; r < selectedRows.length; ++r)
				{
					clipboard[r] = aisleTreeModel.getItemAt(selectedRows[r]);
				}
				deleteSelection();
			}
		}
		else
		{
			if(articleTable.getSelectedRowCount() > 0)
			{
				int[] selectedRows = articleTable.getSelectedRows();
				clipboard = new Object[selectedRows.length];
				for(int r = 0; r < selectedRows.length; ++r)
				{
					clipboard[r] = articleTableModel.getArticle(selectedRows[r]);
				}
				deleteSelection();
			}
			else
			{
				int[] selectedRows = supermarketTable.getSelectedRows();
				clipboard = new Object[selectedRows.length];
				for(int r = 0; r < selectedRows.length; ++r)
				{
					clipboard[r] = aisleTableModel.getAisle(selectedRows[r]);
				}
				deleteSelection();
			}
		}
	}
	
	/**
	 * Inserts the cut objects, in order, at consecutive positions after the selected row of the
	 * table their type belongs to, then selects the inserted block. Example: with row 2 selected
	 * and three items cut, they go to positions 3, 4 and 5. A non-null clipboard is needed, which
	 * the paste action's enabling ensures.
	 */
	public
	void pasteSelection()
	{
		stopCellEditing();
		
		if(supermarket == null)
		{
			if(clipboard[0] instanceof IngredientRef)
			{
				CategoryNode selectedCategory = (CategoryNode)aisleTreeModel.getItemAt(aisleTable.getSelectedRow());
				int startPos, endPos;
				endPos = articleListTable.getSelectedRow();
				++endPos;
				startPos = endPos;
				for(int r = 0; r < clipboard.length; ++r)
				{
					selectedCategory.insert((IngredientRef)clipboard[r], endPos++);
				}
				--endPos;
				articleListModel.fireTableRowsInserted(startPos, endPos);
				articleListTable.setRowSelectionInterval(startPos, endPos);
				articleListTable.requestFocus();
				articleListTable.scrollRectToVisible(articleListTable.getCellRect(endPos, 0, true));
				articleListTable.scrollRectToVisible(articleListTable.getCellRect(startPos, 0, true));
			}
			else if(clipboard[0] instanceof CategoryNode)
			{
				int startPos, endPos;
				endPos = aisleTable.getSelectedRow();
				++endPos;
				startPos = endPos;
				for(int r = 0; r < clipboard.length; ++r)
				{
					rootNode.insert((CategoryNode)clipboard[r], endPos++);
				}
				--endPos;
				aisleTreeModel.fireTableRowsInserted(startPos, endPos);
				aisleTable.setRowSelectionInterval(startPos, endPos);
				aisleTable.requestFocus();
				aisleTable.scrollRectToVisible(aisleTable.getCellRect(endPos, 0, true));
				aisleTable.scrollRectToVisible(aisleTable.getCellRect(startPos, 0, true));
			}
		}
		else
		{
			if(clipboard[0] instanceof Article)
			{
				Aisle al = aisleTableModel.getAisle(supermarketTable.getSelectedRow());
				int startPos, endPos;
				endPos = articleTable.getSelectedRow();
				++endPos;
				startPos = endPos;
				for(int r = 0; r < clipboard.length; ++r)
				{
					Article art = (Article)clipboard[r];
					supermarket.insertArticle(al, endPos++, (Article)clipboard[r]);
				}
				--endPos;
				articleTableModel.fireTableRowsInserted(startPos, endPos);
				articleTable.setRowSelectionInterval(startPos, endPos);
				articleTable.requestFocus();
				articleTable.scrollRectToVisible(articleTable.getCellRect(endPos, 0, true));
				articleTable.scrollRectToVisible(articleTable.getCellRect(startPos, 0, true));
			}
			else if(clipboard[0] instanceof Aisle)
			{
				int startPos, endPos;
				endPos = supermarketTable.getSelectedRow();
				++endPos;
				startPos = endPos;
				for(int r = 0; r < clipboard.length; ++r)
				{
					supermarket.insertAisle(endPos++, (Aisle)clipboard[r]);
				}
				--endPos;
				aisleTableModel.fireTableRowsInserted(startPos, endPos);
				supermarketTable.setRowSelectionInterval(startPos, endPos);
				supermarketTable.requestFocus();
				supermarketTable.scrollRectToVisible(supermarketTable.getCellRect(endPos, 0, true));
				supermarketTable.scrollRectToVisible(supermarketTable.getCellRect(startPos, 0, true));
				// After aisles are inserted, the article model is also told its structure changed,
				// so the right table is rebuilt.
				articleTableModel.fireTableStructureChanged();
			}
		}
		// The clipboard is emptied after one paste, so each cut can be pasted only once.
		clipboard = null;
		updateButtonStates();
	}
	
	/**
	 * Removes the selected right-table rows if any, otherwise the selected left-table rows. It
	 * reports a single deleted range from the first to the last selected index, which is valid
	 * because selection is single-interval.
	 */
	public
	void deleteSelection()
	{
		stopCellEditing();
		
		if(supermarket == null)
		{
			if(articleListTable.getSelectedRowCount() > 0)
			{
				int[] selectedRows = articleListTable.getSelectedRows();
				CategoryNode category = (CategoryNode)aisleTreeModel.getItemAt(aisleTable.getSelectedRow());
				// Rows are removed from the highest index down, so each later lookup by row still
				// finds the intended object. For rows 2 and 3, row 3 goes first; going upward
				// instead, removing row 2 would move the old row 4 to index 3.
				for(int r = selectedRows.length - 1; r >= 0; --r)
				{
					category.remove(articleListModel.getItemAt(selectedRows[r]));
				}
				articleListModel.fireTableRowsDeleted(selectedRows[0], selectedRows[selectedRows.length - 1]);
			}
			else
			{
				int[] selectedRows = aisleTable.getSelectedRows();
				for(int r = selectedRows.length - 1; r >= 0; --r)
				{
					rootNode.remove((CategoryNode)aisleTreeModel.getItemAt(selectedRows[r]));
				}
				aisleTreeModel.fireTableRowsDeleted(selectedRows[0], selectedRows[selectedRows.length - 1]);
			}
		}
		else
		{
			if(articleTable.getSelectedRowCount() > 0)
			{
				int[] selectedRows = articleTable.getSelectedRows();
				for(int r = selectedRows.length - 1; r >= 0; --r)
				{
					supermarket.removeArticle(articleTableModel.getArticle(selectedRows[r]));
				}
				articleTableModel.fireTableRowsDeleted(selectedRows[0], selectedRows[selectedRows.length - 1]);
			}
			else
			{
				int[] selectedRows = supermarketTable.getSelectedRows();
				for(int r = selectedRows.length - 1; r >= 0; --r)
				{
					supermarket.removeAisle(aisleTableModel.getAisle(selectedRows[r]));
				}
				aisleTableModel.fireTableRowsDeleted(selectedRows[0], selectedRows[selectedRows.length - 1]);
			}
		}
		updateButtonStates();
	}	
	
	/**
	 * Mode 0 sorts the categories or aisles themselves. Any other mode sorts the contents of each
	 * selected category or aisle. Each list is taken out, sorted with Arrays.sort (stable for
	 * objects, so equal keys keep their order) and put back. Update events are fired only for
	 * non-empty tables, since a range from 0 to -1 is not valid.
	 */
	public
	void sortSelection(int sortMode)
	{
		stopCellEditing();
		
		if(supermarket == null)
		{
			if(sortMode == 0)
			{
				// sort all categories in Template
				Template document = aisleTreeModel.getTemplate();
				// Only the first childCount minus countAdditionalLists children are sorted. They
				// are reinserted at indexes 0 up to their count, so the remaining children stay
				// after them. The reserved count limits the item sort below in the same way.
				CategoryNode[] pages = new CategoryNode[document.getChildCount() - document.countAdditionalLists()];
				for(int r = 0; r < pages.length; ++r)
				{
					pages[r] = (CategoryNode)document.getChildAt(r);
				}
				for(int r = 0; r < pages.length; ++r)
				{
					document.remove(pages[r]);
				}
				Arrays.sort(pages, new ItemNameComparator(this));
				for(int r = 0; r < pages.length; ++r)
				{
					document.insert(pages[r], r);
				}
				if(aisleTreeModel.getRowCount() > 0) aisleTreeModel.fireTableRowsUpdated(0, aisleTreeModel.getRowCount() - 1);
			}
			else
			{
				int[] selectedRows = aisleTable.getSelectedRows();
				for(int r = 0; r < selectedRows.length; ++r)
				{
					CategoryNode category = (CategoryNode)aisleTreeModel.getItemAt(selectedRows[r]);
					IngredientRef[] children = new IngredientRef[category.getChildCount() - category.getReservedCount()];
					for(int r2 = 0; r2 < children.length; ++r2)
					{
						children[r2] = (IngredientRef)category.getChildAt(r2);
					}
					for(int r2 = 0; r2 < children.length; ++r2)
					{
						category.remove(children[r2]);
					}
					Arrays.sort(children, new ItemNameComparator2(this));
					for(int r2 = 0; r2 < children.length; ++r2)
					{
						category.insert(children[r2], r2);
					}
				}
				if(articleListModel.getRowCount() > 0) articleListModel.fireTableRowsUpdated(0, articleListModel.getRowCount() - 1);
			}
		}
		else
		{
			if(sortMode == 0)
			{
				// sort all aisles in supermarket
				ItemCatalog sm = aisleTableModel.getCatalog();
				Aisle[] aisles = new Aisle[sm.getAisleCount()];
				for(int r = 0; r < aisles.length; ++r)
				{
					aisles[r] = sm.getAisle(r);
				}
				for(int r = 0; r < aisles.length; ++r)
				{
					sm.removeAisle(aisles[r]);
				}
				Arrays.sort(aisles, new ItemNameComparator3(this));
				for(int r = 0; r < aisles.length; ++r)
				{
					// Aisles are appended back with addAisle, so the sorted array becomes the
					// final aisle order.
					sm.addAisle(aisles[r]);
				}
				if(aisleTableModel.getRowCount() > 0) aisleTableModel.fireTableRowsUpdated(0, aisleTableModel.getRowCount() - 1);
			}
			else
			{
				// sort all selected aisles
				int[] selectedRows = supermarketTable.getSelectedRows();
				for(int r = 0; r < selectedRows.length; ++r)
				{
					Aisle aisle = aisleTableModel.getAisle(selectedRows[r]);
					Article[] articles = new Article[aisle.getArticleCount()];
					for(int r2 = 0; r2 < articles.length; ++r2)
					{
						articles[r2] = aisle.getArticleAt(r2);
					}
					for(int r2 = 0; r2 < articles.length; ++r2)
					{
						aisle.removeArticle(articles[r2]);
					}
					// Any other sort mode is passed to ItemComparator, which decides how articles
					// compare.
					Arrays.sort(articles, new ItemComparator(this, sortMode));
					for(int r2 = 0; r2 < articles.length; ++r2)
					{
						aisle.addArticle(articles[r2]);
					}
				}
				if(articleTableModel.getRowCount() > 0) articleTableModel.fireTableRowsUpdated(0, articleTableModel.getRowCount() - 1);
			}
		}
	}
	
	/**
	 * Saves the catalog or, in template mode, the template held by the database panel, which is
	 * then refreshed. Only after a successful save does it leave edit mode and select the earlier
	 * selection again. On an IOException the panel stays in edit mode and shows the matching
	 * warning.
	 */
	public
	void saveTemplate()
	{
		try
		{
			stopCellEditing();
			clipboard = null;
			Object selection = getSelectedObject();
			
			if(supermarket != null)
			{
				supermarket.save();
			}
			else
			{
				ShoppingListPanel l = MainTabbedPane.getDatabase();
				l.getTemplate().save();
				l.refreshTableModel();
				l.fireBeforeChange();
			}
			setEditMode(false);
			
			selectObject(selection);
		}
		catch(IOException e)
		{
			e.printStackTrace();
			if(supermarket != null)
				JOptionPane.showMessageDialog(this, Messages.getString("supermarketSaveFailedWarning"));
			else
				JOptionPane.showMessageDialog(this, Messages.getString("saveTemplateFailedWarning"));
		}
	}	
	
	/**
	 * After confirmation, discards the edits: a catalog is rebuilt from its id, and a template is
	 * replaced by the copy taken when editing began. The selection is captured first and then
	 * looked up again by id, since the restored objects are new instances.
	 */
	public
	void cancelEdition()
	{
		try
		{
			stopCellEditing();
			clipboard = null;
			if(FileUtils.confirm(this, Messages.getString("cancelEditionWarningMss")))
			{
				if(supermarket != null)
				{
					// reload the supermarket as it was saved before editing
					Object selection = getSelectedObject();

					// The rebuilt catalog is attached while still in edit mode; setEditMode(false)
					// then makes its models read-only.
					setSupermarket(new ItemCatalog(supermarket.getId(), rootNode, true));

					setEditMode(false);

					selectObject(selection);
				}
				else
				{
					Object selection = getSelectedObject();
					// restore the template backed up when editing started
					ShoppingListPanel l = MainTabbedPane.getDatabase();
					l.setShoppingList(editBackupRoot);
					l.refreshTableModel();
					l.fireBeforeChange();
					
					// setRootNode picks up the restored copy from the database panel.
					setRootNode(l.getShoppingList());
					setEditMode(false);
					selectObject(selection);
				}
			}
		}
		catch(IOException e)
		{
			e.printStackTrace();
			// If rebuilding the catalog fails, the panel falls back to template mode.
			setSupermarket((ItemCatalog)null);
		}
	}

	/**
	 * Returns the selected right-table object when both a left row and a right row are selected,
	 * otherwise the selected category or aisle, or null when no left row is selected.
	 */
	public
	Object getSelectedObject()
	{
		if(supermarket == null)
		{
			int selRow = aisleTable.getSelectedRow();
			int selRow2 = -1;
			CategoryNode cat = null;
			IngredientRef art = null;
			if(selRow != -1)
			{
				cat = (CategoryNode)aisleTreeModel.getItemAt(selRow);
			}
			
			if(cat != null)
			{
				selRow2 = articleListTable.getSelectedRow();
				if(selRow2 != -1)
				{
					art = (IngredientRef)articleListModel.getItemAt(selRow2);
				}
			}
			if(art != null) return art;
			else return cat;
		}
		else
		{
			int selRow = supermarketTable.getSelectedRow();
			int selRow2 = -1;
			Aisle cat = null;
			Article art = null;
			if(selRow != -1)
			{
				cat = aisleTableModel.getAisle(selRow);
			}
			
			if(cat != null)
			{
				selRow2 = articleTable.getSelectedRow();
				if(selRow2 != -1)
				{
					art = articleTableModel.getArticle(selRow2);
				}
			}
			if(art != null) return art;
			else return cat;
		}
	}
	
	/**
	 * Selects by id, not by identity, so an object captured before a reload or restore still finds
	 * its counterpart. The category or aisle row is selected at once, and the item or article row
	 * later through invokeLater. Anything not found, or not of a type the current mode uses, is
	 * ignored.
	 */
	public
	void selectObject(Object o)
	{
		if(supermarket == null)
		{
			if(o instanceof IngredientRef)
			{
				CategoryNode parent = (CategoryNode)((IngredientRef)o).getParent();
				CategoryNode cat = parent == null ? null : rootNode.findCategoryById(parent.getId());
				if(cat != null)
				{
					int index = rootNode.getIndex(cat);
					aisleTable.setRowSelectionInterval(index, index);
					index = cat.getIndex(rootNode.findItemById(((IngredientRef)o).getId()));
					if(index != -1)
					{
						SwingUtilities.invokeLater(new RowSelector(
							this, index));
					}
				}
			}
			else if(o instanceof CategoryNode)
			{
				CategoryNode cat = rootNode.findCategoryById(((CategoryNode)o).getId());
				if(cat != null)
				{
					int index = rootNode.getIndex(cat);
					aisleTable.setRowSelectionInterval(index, index);
				}
			}
		}
		else
		{
			if(o instanceof Article)
			{
				int catId = ((Article)o).getAisle().getId();
				Aisle al = supermarket.findAisleById(catId);
				if(al != null)
				{
					int index = supermarket.indexOfAisle(al);
					if(index != -1)
					{
						supermarketTable.setRowSelectionInterval(index, index);
						Article art = al.getArticleById(((Article)o).getId());
						if(art != null)
						{
							index = art.getAisle().indexOfArticle(art);
							if(index != -1)
							{
								SwingUtilities.invokeLater(new ArticleRowSelector(
									this, index));
							}
						}
					}
				}
			}
			else if(o instanceof Aisle)
			{
				int catId = ((Aisle)o).getId();
				Aisle al = supermarket.findAisleById(catId);
				if(al != null)
				{
					int index = supermarket.indexOfAisle(al);
					if(index != -1)
					{
						supermarketTable.setRowSelectionInterval(index, index);
					}
				}
			}
		}
	}
	
	/**
	 * Opens the registration dialog when the stored number is empty, then reads the property
	 * again, so the result reflects what the dialog stored.
	 */
	public
	static
	boolean isRegistered()
	{
		if(ShoppingList.getProperty("rNum").equals(""))
		{
			new LicenseRegistrationDialog(null); // start dialog
		}
		
		return !ShoppingList.getProperty("rNum").equals("");
	}
	
	/**
	 * Resolves a class by name. A ClassNotFoundException is wrapped as the cause of a
	 * NoClassDefFoundError, and any throwable is rethrown through rethrowUnchecked, so the method
	 * declares no checked exceptions.
	 */
	static Class loadClass(String name)
	{
		try
		{
			try
			{
				return Class.forName(name);
			}
			catch(ClassNotFoundException x)
			{
				throw new NoClassDefFoundError().initCause(x);
			}
		}
		catch(Throwable x)
		{
			throw rethrowUnchecked(x);
		}
	}

	/**
	 * Because of type erasure the cast to T is not checked at runtime, and T is inferred as an
	 * unchecked type at the call site, so the original throwable propagates unchanged whether
	 * checked or not. The method never returns; its RuntimeException return type only lets callers
	 * write throw in front of the call.
	 */
	private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable x)
        throws T
	{
		throw (T)x;
	}

	/**
	 * Class objects cached on first lookup by the conditional expressions in initLayout and
	 * setEditMode, and shared by all panels.
	 */
	static Class ingredientRefClass;
	static Class barcodeClass;



	/**
	 * Static entry point to the private column-width setup, for code that holds a panel reference.
	 */
	static void refreshColumnsOf(SupermarketPanel panel)
	{
		panel.updateColumnWidths();
	}

	/**
	 * Returns the two-entry item order list, the same array on every call.
	 */
	static String[] getTabDelimitedOrderKeys()
	{
		return itemOrderKeys;
	}

	/**
	 * Returns the one-entry aisle order list, the same array on every call.
	 */
	static String[] getAisleOrderKeys()
	{
		return aisleOrderKeys;
	}

	/**
	 * Returns the five-entry article order list, the same array on every call.
	 */
	static String[] getArticleOrderKeys()
	{
		return articleOrderKeys;
	}
}
