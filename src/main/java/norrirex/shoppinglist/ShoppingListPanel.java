/*
 * Swing panel that shows one shopping list, the Template inside a TemplateStore, through a
 * tree-synchronised set of tables. It adds a toolbar, a popup menu, and file, print, export,
 * clipboard and email commands. The constructor loads the store named by the defaultTemplateId
 * property and creates the actions before the toolbar and popup that wrap them. It then builds the
 * tables, lets the FileManager load its default file and registers the panel as the list
 * controller. Loads, reloads, clears and removals call setModified, which publishes the list as
 * the database's current list and writes a backup. Refresh listeners get beforeChange/afterChange
 * on loads, and sync observers hear of loads and clears. Most commands first call finishEditing so
 * no cell editor is left open while the list is read or replaced.
 */
package norrirex.shoppinglist;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.text.NumberFormat;
import java.util.Enumeration;
import java.util.Locale;
import java.util.Vector;

import javax.mail.MessagingException;
import javax.mail.internet.AddressException;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.JWindow;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;

public class ShoppingListPanel extends JPanel implements ActionHandler, ListController {
   //-----------------------------------------------------
   static private final String plainTextFormatItemLabel =
      AppInstaller.getLocalizedString("plainTextWithLineBreakFormatItem");
   //-----------------------------------------------------

   public String panelName = AppInstaller.defaultName;

   private JPopupMenu popupMenu;
   private JToolBar toolBar;
   private JButton listToggleButton;
   /**
    * Owning tabbed pane, used for the window title, the sublist pane and the preview refresh.
    */
   private MainTabbedPane frame;
   /**
    * Tree and table container; most list changes read its selected path first and select that path
    * again afterwards.
    */
   private TreeSelectionSync tree;
   private JTextField searchField;
   private boolean unusedFlag = false;
   private boolean extendedList = true;
   private boolean alwaysEnabled = true;

   /**
    * The store holding the list on screen. It is replaced on every successful load or reload and
    * handed to fileManager through setTemplateStore, so backups and saves write the same list.
    */
   private TemplateStore template;
   /**
    * Read once at construction and reused by reloadTemplate to read the same store again.
    */
   private String templateId;
   /**
    * Created in loadTemplate over the first store; stays null if that method never gets past
    * loading.
    */
   private FileManager fileManager;
   /**
    * Starts true and stays true after construction until a save, load, reload or clear calls
    * setModified(false), so the first open or reload asks whether to save.
    */
   private boolean hasUnsavedChanges = true;

   private Action saveAction;
   private Action openAction;
   private Action printAction;
   private Action clearAllAction;
   private Action toggleListAction;


   //--------------------------------------------------------------------------
   protected Vector listeners = new Vector();

   //--- Components ---------------------------------

   protected ListTable leftTable;
   protected ListTable rightTable;
   protected ListTable bottomLeftTable;
   protected ListTable bottomRightTable;
   protected TotalsPanel totalsPanel;
   protected SummaryPanel summaryPanel;

   /**
    * Model over the current list handed to the tree; loads swap its list with setTemplate, and
    * clears and updates redraw it with fireTableDataChanged.
    */
   protected CategoryListModel tableModel;

   /**
    * Set by saveSelection and used once by restoreSelection, which resets it to null.
    */
   private TreeNode[] savedSelection = null;

   /**
    * Shared formatter with English symbols, zero to three decimals and no grouping: 1234.5678
    * formats as "1234.568" and 2.0 as "2".
    */
   public static NumberFormat numberFormat = NumberFormat.getNumberInstance(Locale.ENGLISH);
   static {
      numberFormat.setMinimumFractionDigits(0);
      numberFormat.setMaximumFractionDigits(3);
      numberFormat.setGroupingUsed(false);
   }



   /**
    * The call order matters. initTables reads getShoppingList(), so loadTemplate must run first,
    * and the popup is attached to the tree, so initTables must run before it.
    */
   public ShoppingListPanel(MainTabbedPane mainFrame) {
      super();

      frame = mainFrame;
      // If no store can be read, the application exits inside this call, so every later line can
      // rely on template and fileManager.
      loadTemplate();
      setLayout(new BorderLayout());

      // Actions must exist before the toolbar and popup, which build buttons and menu items from
      // clearAllAction, toggleListAction and the file actions.
      initActions();
      if( toolBar == null ) initToolBar();
      add(toolBar, BorderLayout.NORTH);

      initTables();

      attachPopupMenu();

      // A result of 0 adopts the loaded store the way handleLoadResult does, but it neither
      // changes the modified flag nor notifies listeners. Any other result keeps the store from
      // loadTemplate.
      if(fileManager.loadDefault() == 0){
         template = fileManager.getLoadedTemplate();
         fileManager.setTemplateStore(template);
         tableModel.setTemplate(template.getTemplate());
      }
      // Registers this panel as the list controller and publishes its list as the database's
      // current list.
      ShoppingList.setController(this);
      publishList();
   }


   /** The list shown here is the list in use (ShoppingList.getCurrentList). */
   private void publishList() {
      // Does nothing while ShoppingList has no database.
      if (ShoppingList.getDatabase() != null)
         ShoppingList.getDatabase().setCurrentList(getShoppingList());
   }



   /**
    * Loads the default store and builds the FileManager around it. A null store and a read failure
    * both end the application.
    */
   private void loadTemplate(){
      try{
         templateId = ShoppingList.getProperty("defaultTemplateId");
         template = TemplateStore.load(templateId);
         // A null store shows a warning, removes four properties and saves the properties, deletes
         // two files in the data folder if present, and exits with status 0.
         if(template == null){
            FileUtils.showWarning(AppInstaller.getLocalizedString("templateTrialOverWarning"));
            ShoppingList.removeProperty("trialKeyDate");
            ShoppingList.removeProperty("rName");
            ShoppingList.removeProperty("rNum");
            ShoppingList.removeProperty("didCheckRegOnline");
            ShoppingList.saveProperties();
            File crashCheckFile = new File(AppInstaller.getDataFolderWithSeparator() + "crashcheck");
            if(crashCheckFile.exists()){
               crashCheckFile.delete();
            }
            File stdOutputErrOutputOldFile  = new File(AppInstaller.getDataFolderWithSeparator() + "stdouterr_old.txt");
            if(stdOutputErrOutputOldFile.exists()){
               stdOutputErrOutputOldFile.delete();
            }
            System.exit(0);
         }

         // Categories are refreshed before the FileManager is created over this store and the
         // title is set from its file name.
         template.getTemplate().refreshAllCategories();
         fileManager = new FileManager(template);
         updateTitle();
      }catch(java.io.IOException ex){
         ex.printStackTrace();
         JOptionPane.showMessageDialog(this, AppInstaller.getLocalizedString("templateReadFailedWarning"),
            AppInstaller.getLocalizedString("templateReadFailedTitle"),
            JOptionPane.WARNING_MESSAGE);
         System.exit(1);
      }
   }



   /**
    * Every change of the flag, true or false, publishes the list again and writes a backup, so a
    * save or load is followed by a fresh backup.
    */
   public void setModified(boolean b) {
      hasUnsavedChanges = b;
      publishList();
      autoSave();
   }



   /**
    * The title is ShoppingList.appName, " - ", then the file manager's current file name.
    */
   public void updateTitle(){
      frame.getShoppingList().setTitle(ShoppingList.appName + " - " + fileManager.getFileName());
   }



   /**
    * Ends editing both in the tree and in the main pane's editing pane, so no cell editor stays
    * open while the list underneath is read, replaced or cleared.
    */
   protected void finishEditing() {
      tree.stopEditing();
      ShoppingList.getMainPane().getEditingPane().stopEditing();
   }



   /**
    * The selected path is taken before the contents are cleared and selected again after the table
    * redraw.
    */
   public void clearList(){
      TreeNode[] selectedNodes = tree.getPath();
      tree.getTree().clearSelection();

      getShoppingList().clearContents();
      tableModel.fireTableDataChanged();

      tree.selectPath(selectedNodes, true);

      // The emptied list is marked unmodified, which also publishes it and writes a backup.
      // Refresh listeners then get afterChange without a preceding beforeChange, and each sync
      // observer gets onShoppingListReset.
      setModified(false);
	  fireAfterChange();                       
      for (int i = 0; i < syncObservers.size(); i++)
         ((SyncObserver)syncObservers.elementAt(i)).onShoppingListReset();
   }



   /**
    * The return code of loadDefault is not checked; handleLoadResult always receives 0, so
    * whatever store fileManager then holds is adopted and listeners are notified.
    */
   public void resetList(){
      fileManager.loadDefault();
      handleLoadResult(0);
   }



   /**
    * A backup failure is only printed to the error stream; callers such as setModified are not
    * told.
    */
   public void autoSave() {
      try{
         fileManager.writeBackup();
      }catch(java.io.IOException ioex){
         ioex.printStackTrace();
      }
   }



   private void initActions() {
      saveAction = new SaveAction(this);
      openAction = new OpenAction(this);
      printAction = new PrintAction(this);
      clearAllAction = new ClearAllAction(this);
      toggleListAction = new ExtendedListAction(this);
   }


   /**
    * Builds the model, the four tables, the header panels, the summary and the totals, then hands
    * them all to a TreeSelectionSync that becomes the centre of the panel.
    */
   private void initTables(){
      tableModel = new CategoryListModel(getShoppingList(), extendedList, false);

      // The two top tables are 200 pixels wide, the same width as the spacer column passed to the
      // tree below.
      leftTable = new SortedListTable(extendedList, false, 200, ShoppingList.tableStyle);

      rightTable = new SortedListTable(extendedList, true, 200, ShoppingList.tableStyle);

      summaryPanel = new SummaryPanel(extendedList, false);

      // The bottom width is the windowWidth property minus that 200-pixel column; for example, 800
      // gives 600. A missing or non-numeric property throws NumberFormatException here.
      int sidePaneWidth = Integer.parseInt(ShoppingList.getProperty("windowWidth")) - 200;
      LeftHeader rightHeader = new LeftHeader(true, sidePaneWidth);

      bottomLeftTable = new ItemListTable(extendedList, false, sidePaneWidth, ShoppingList.tableStyle);

      bottomRightTable = new ItemListTable(extendedList, true, sidePaneWidth, ShoppingList.tableStyle);

      SplitPanel leftBottomPanel = new SplitPanel(new LeftHeader(false, sidePaneWidth), rightHeader, SwingConstants.VERTICAL);

      SplitPanel rightBottomPanel = new SplitPanel(bottomLeftTable, bottomRightTable, SwingConstants.VERTICAL);

      SplitPanel sideSplitPanel = new SplitPanel(leftTable, rightTable, 2);

      totalsPanel = new TotalsPanel(isExtendedList(), sidePaneWidth);

      // Measure the heights of a text field and a label to size the table rows
      JWindow measurer = new JWindow();

      // "bpA|" has letters reaching above and below the baseline, so the measured height fits tall
      // and low glyphs.
      JTextField editMeasureArea = new JTextField("bpA|");
      JLabel labelMeasureArea = new JLabel("bpA|");
      measurer.getContentPane().add(editMeasureArea);
      // pack() gives the field its preferred size. The field's height is read before the label is
      // added and the window packed again for the label's height.
      measurer.pack();
      int cellEditorHeight = (int)editMeasureArea.getSize().height;
      measurer.getContentPane().add(labelMeasureArea);
      measurer.pack();
      int cellRendererHeight = (int)labelMeasureArea.getSize().height;
      // The measuring window is never shown and is disposed once both heights are known.
      measurer.dispose();

      // The top tables get the label height for rows and the field height for editing. The bottom
      // tables use the field height for both.
      tree = new TreeSelectionSync(this,
                             tableModel,
                             new SplitPanel(new SpacerPanel(200, ShoppingList.tableStyle), null, 2),
                             sideSplitPanel,
                             cellRendererHeight, cellEditorHeight,
                             summaryPanel,
                             leftBottomPanel,
                             rightBottomPanel,
                             cellEditorHeight, cellEditorHeight,
                             totalsPanel);

      // Separate TreeListener instances are registered for the primary and the secondary listener
      // slot.
      tree.addPrimaryListener(new TreeListener(this));
	  tree.addSecondaryListener(new TreeListener(this));

// This adds one listener to each panel:
      leftBottomPanel.addCellEditorListener(new TableEditListener(this));
      sideSplitPanel.addCellEditorListener(new TableEditListener(this));
      rightBottomPanel.addCellEditorListener(new TableEditListener(this));

      add(tree, BorderLayout.CENTER);
   }



   /**
    * Builds the right-click menu: clear, new item and link entries, then open, save, an export
    * submenu and print.
    */
   private void initPopupMenu() {
      popupMenu = new JPopupMenu();

      JMenuItem clearItem = new JMenuItem(getClearAllAction());
      // Only this menu item loses its icon; the shared clear action keeps its icon for the toolbar
      // button.
      clearItem.setIcon(null);
      popupMenu.add(clearItem);
      popupMenu.add(new JMenuItem(new NewDatabaseItemAction(this)));
      popupMenu.add(new JMenuItem(new LinkEntryAction(this, tree)));
      // The tab's file actions and the export formats, which nothing else offers.
      popupMenu.addSeparator();
      popupMenu.add(new JMenuItem(openAction));
      popupMenu.add(new JMenuItem(saveAction));
      JMenu exportMenu = new JMenu(AppInstaller.getLocalizedString("exportButton"));
      // The export items carry the labels that exportList compares to choose the format.
      populateExportMenu(exportMenu);
      popupMenu.add(exportMenu);
      popupMenu.add(new JMenuItem(printAction));
   }



   /**
    * Needs tree, so it runs only after initTables.
    */
   private void attachPopupMenu(){
      initPopupMenu();
      tree.setPopupMenu(popupMenu);
   }



   private void initToolBar(){
      // The shortcut is Shift plus the menu shortcut key and L; adding the two masks equals OR-ing
      // them because their bits differ. WHEN_IN_FOCUSED_WINDOW makes it work from any focused
      // component in the window.
      KeyStroke langKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_L, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask() + KeyEvent.SHIFT_MASK);
      getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(langKeyStroke, "changeShoppingListLocale");
      getActionMap().put("changeShoppingListLocale", new ChangeLocaleAction(this));

      toolBar = new JToolBar();
      toolBar.setFloatable(false);
      toolBar.setBackground(ShoppingList.getBackgroundColor());

      // This width is applied only to the clear-all button.
      final int buttonWidth = 65;
      JButton clearAllButton = FileUtils.createButton(getClearAllAction(), AppInstaller.getLocalizedString("clearAllButtonText"), buttonWidth);
      if(System.getProperty("java.specification.version").equals("1.3") || (System.getProperty("mrj.version") != null)){
      } else {
      }
      toolBar.add(clearAllButton);


      // Built from toggleListAction, so setExtendedList later changes its icon through the action.
      listToggleButton = FileUtils.createButton(getToggleListAction(), AppInstaller.getLocalizedString("longListItem"));
      toolBar.add(listToggleButton);



      toolBar.addSeparator(new Dimension(20, 30));


      JLabel searchPromptLabel = new JLabel(AppInstaller.getLocalizedString("searchPrompt"));
      toolBar.add(searchPromptLabel);

      searchField = new SearchField((ShoppingListPanel)this, "", 60);
      toolBar.add(searchField);

      JButton findButton = FileUtils.createButton(FileUtils.loadIcon("search.png", 25), null, AppInstaller.getLocalizedString("searchTip"));
      findButton.addActionListener(new SearchButtonListener(this));
      toolBar.add(findButton);
      JButton barcodeButton = new JButton(AppInstaller.getLocalizedString("barcodeItem"));
      barcodeButton.addActionListener(new BarcodeSearchListener(this, searchField));
      toolBar.add(barcodeButton);

      // Enter in the search field runs the same search as the find button, through the field's own
      // input map.
      KeyStroke searchKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0);
      searchField.getInputMap().put(searchKeyStroke, "search");
      searchField.getActionMap().put("search", new SearchKeyAction(this, findButton));
      toolBar.addSeparator(new Dimension(20, 30));

      // The buy button is added only when the application is neither registered nor premium.
      if( !(ShoppingList.isRegistered() || ReleaseInfo.isPremium()) ){
         JButton buyButton = FileUtils.createButton(FileUtils.loadIcon("buyNow.png"), AppInstaller.getLocalizedString("buyNowButtonText"), AppInstaller.getLocalizedString("buyNowTip"));
         buyButton.addActionListener(new BuyNowListener(this));
         toolBar.add(buyButton);
      }
   }


   /**
    * A listener already present, by equals, is not added twice, so each one is called once per
    * fire.
    */
   public void addRefreshListener(MainView obj) {
      if (!listeners.contains(obj))
         listeners.add(obj);
   }


   public void removeRefreshListener(MainView obj) {
      listeners.remove(obj);
   }


   /** The sync records told when a list is loaded and when the list is cleared. */
   protected Vector syncObservers = new Vector();

   /**
    * Duplicates are ignored in the same way as for refresh listeners.
    */
   public void addListener(SyncObserver observer) {
      if (!syncObservers.contains(observer))
         syncObservers.add(observer);
   }

   public void removeListener(SyncObserver observer) {
      syncObservers.remove(observer);
   }


   /**
    * Calls beforeChange on each refresh listener in registration order.
    */
   public void fireBeforeChange()
   {
      for (int i=0; i < listeners.size(); i++)
         ((MainView)listeners.elementAt(i)).beforeChange();
   }

   /**
    * Calls afterChange on each refresh listener in registration order.
    */
   public void fireAfterChange()
   {
      for (int i=0; i < listeners.size(); i++)
         ((MainView)listeners.elementAt(i)).afterChange();
   }

	
	
   /**
    * Returns the list inside the current store; the result changes after every load or reload, so
    * callers should not keep it.
    */
   public Template getShoppingList() {
      return template.getTemplate();
   }


   /**
    * Replaces the list inside the same store and keeps the selected path. Unlike a load, it
    * neither calls setModified nor notifies listeners.
    */
   public void setShoppingList(Template list) {
      finishEditing();
      TreeNode[] selection = tree.getPath();
      template.setTemplate(list);
      refreshTableModel();
      tree.selectPath(selection, true);
   }


   public TemplateStore getTemplate() {
	   return template;
   }


   private String getSearchText() {
      return searchField.getText();
   }



   /**
    * Shows a language chooser in a message dialog and stores the choice only when it differs from
    * the saved defaultLocale property.
    */
   void showLanguageDialog() {
      LanguageComboBox languageCombo = new LanguageComboBox(ShoppingList.getAvailableLocales(), ShoppingList.getDefaultLocale());
      GridBagHelper gh = new GridBagHelper();
      gh.setBorder(BorderFactory.createTitledBorder(AppInstaller.getLocalizedString("shoppingListLanguagePrompt")));
      gh.addComponent(new JLabel(AppInstaller.getLocalizedString("languagePrompt")), 0, 0, 1, 1, 5, GridBagConstraints.NONE, 0, 0, GridBagConstraints.NONE, GridBagConstraints.WEST);
      gh.addComponent(languageCombo, 1, 0, 1, 1, 5, GridBagConstraints.NONE, 1, 0, GridBagConstraints.NONE, GridBagConstraints.WEST);
      // The 300px HTML div wraps the long message inside the dialog.
      gh.addComponent(new JLabel("<HTML><DIV style=\"width:300px\">" + AppInstaller.getLocalizedString("restartSoftwareForLocaleChangeMss")), 0, 1, 2, 1, 5, 10, 1, 0, GridBagConstraints.HORIZONTAL);
      JOptionPane.showMessageDialog(null, gh);
      // Compares locale strings such as "en_US" with "fr_FR"; an unchanged choice writes nothing.
      if(! ShoppingList.getProperty("defaultLocale").equals(languageCombo.getSelectedLocale().toString())){
         ShoppingList.setProperty("defaultLocale", languageCombo.getSelectedLocale().toString());
         ShoppingList.saveProperties();
      }
   }



   /**
    * Finds the search text starting from the selected path and selects the hit. A miss in the long
    * list offers to switch to the short list and search again; a miss in the short list shows a
    * warning.
    */
   public void search(){
      finishEditing();
      IngredientSearch search = new IngredientSearch(getShoppingList());
      // The current list mode is passed along, so the search covers only what that mode shows.
      if( !search.find(getSearchText(), tree.getPath(), extendedList) ) {
         if( isExtendedList() ) {
            int ans = JOptionPane.showConfirmDialog(this, AppInstaller.getLocalizedString("searchInExtendedModeQuestion"));
            // OK_OPTION equals YES_OPTION (0), so Yes in this Yes/No/Cancel dialog switches modes.
            if( ans == JOptionPane.OK_OPTION ) {
               // After the switch isExtendedList() is false, so the repeated search either finds a
               // result or warns; it cannot ask again.
               setExtendedList(false);

               // Start over with search, in modified state.
               search();
            }
         } else {
            JOptionPane.showMessageDialog(this, AppInstaller.getLocalizedString("searchNoResultWarning"));
         }
      } else {
         tree.selectPath(search.getResultPath(), true);
      }
   }


   public void noOp() {
   }


   /**
    * Always allows closing, after ending any open edit.
    */
   public boolean canClose(){
      finishEditing();
      return true;
   }

   public MainTabbedPane getFrame() {
      return frame;
   }



   public boolean isExtendedList() {
      return extendedList;
   }



   /**
    * Keeps the selected path for a later restoreSelection.
    */
   public void saveSelection(){
      finishEditing();
      savedSelection = tree.getPath();
   }



   /**
    * Redraws the table and selects the saved path again if there is one. The saved path is then
    * cleared, so a second call only redraws.
    */
   public void restoreSelection(){
      finishEditing();
      tree.getTree().clearSelection();
      tableModel.fireTableDataChanged();

      if(savedSelection != null){
         tree.selectPath(savedSelection, true);
      }

      savedSelection = null;
   }



   /**
    * Switches between the long and short list while keeping the selected path. The selection is
    * dropped first and selected again only after every table has the new mode.
    */
   public void setExtendedList(boolean b){
      finishEditing();
      TreeNode[] selectedNodes = tree.getPath();
      tree.getTree().clearSelection();

      extendedList = b;
      // Update shared properties:
      if(extendedList) {
         // Changing the name and icon on the shared action updates every button and menu item
         // built from it.
         toggleListAction.putValue(Action.NAME, AppInstaller.getLocalizedString("longListItem"));
         toggleListAction.putValue(Action.SMALL_ICON, FileUtils.loadIcon("extendedList.png"));
      }
      else {
         toggleListAction.putValue(Action.NAME, AppInstaller.getLocalizedString("shortListItem"));
         toggleListAction.putValue(Action.SMALL_ICON, FileUtils.loadIcon("mainList.png"));
      }
      // The button shows only the icon; its tooltip carries the mode name instead.
      listToggleButton.setText(null);
      if(b){
         listToggleButton.setToolTipText(AppInstaller.getLocalizedString("longListItem"));
      } else {
         listToggleButton.setToolTipText(AppInstaller.getLocalizedString("shortListItem"));
      }

      // Propagate to TableModel/Tables:
      tableModel.setExtended(b);
      // Each of the four tables must also be an ExtendedTable, or the casts below throw
      // ClassCastException.
      summaryPanel.setExtended(b);
      ((ExtendedTable)leftTable).setExtended(b);
      ((ExtendedTable)rightTable).setExtended(b);
      ((ExtendedTable)bottomLeftTable).setExtended(b);
      ((ExtendedTable)bottomRightTable).setExtended(b);
      totalsPanel.setExtended(b);

      tree.selectPath(selectedNodes, true);
   }



   /**
    * Points the model at the store's current list after ending edits.
    */
   public void refreshTableModel(){
      finishEditing();
      tableModel.setTemplate(getShoppingList());
   }



   /**
    * Yes saves and returns whether the save succeeded. No returns true without saving. Cancel, or
    * closing the dialog with CLOSED_OPTION (-1), returns false.
    */
   public boolean confirmSaveChanges(){
      int modification = JOptionPane.showConfirmDialog(this,
                                                       AppInstaller.getLocalizedString("saveModQuestion"),
                                                       AppInstaller.getLocalizedString("saveModTitle"),
                                                       JOptionPane.YES_NO_CANCEL_OPTION,
                                                       JOptionPane.WARNING_MESSAGE);

      switch(modification) {
         case JOptionPane.YES_OPTION:
            return saveFile();
         case JOptionPane.NO_OPTION:
            return true;
         case JOptionPane.CANCEL_OPTION:
            return false;
      }

      return false;
   }



   /**
    * Returns true only when the store was read again. When the save prompt returns false, nothing
    * is reloaded.
    */
   public boolean confirmAndReload(){
      finishEditing();
      boolean isDeleted = true;
      if(hasUnsavedChanges){
         if(confirmSaveChanges()){
            isDeleted = reloadTemplate();
         } else {
            isDeleted = false;
         }
      } else {
         isDeleted = reloadTemplate();
      }

      return isDeleted;
   }



   /**
    * Reads the store named by templateId again. A null store only warns and keeps the current one;
    * a read error shows a message. Both return false.
    */
   private boolean reloadTemplate(){
      try{
		  
         TemplateStore ts = TemplateStore.load(templateId);
		
         if(ts == null){
            FileUtils.showWarning(AppInstaller.getLocalizedString("templateTrialOverWarning"));
            return false;
         }

         template = ts;
         template.getTemplate().refreshAllCategories();
		 
         fileManager.setTemplateStore(template);
         tableModel.setTemplate(template.getTemplate());
         // The flag is reset before listeners run, so they see a saved state.
         setModified(false);
         updateTitle();
         fireBeforeChange();                      
         fireAfterChange();
         return true;
      }catch(java.io.IOException ex){
         ex.printStackTrace();
         JOptionPane.showMessageDialog(this,
            AppInstaller.getLocalizedString("readTemplateFailedWarning"));
      }
      return false;
   }




   
   /**
    * Offers to save unsaved changes, then opens a file chosen in the file manager's dialog and
    * adopts it through handleLoadResult. It returns true for results 0 and 1. If the save prompt
    * returns false, no dialog opens and false is returned.
    */
   public boolean saveWithPrompt(){
      finishEditing();
      boolean isDeleted = false;
      if(hasUnsavedChanges){
         if(confirmSaveChanges()){
            isDeleted = handleLoadResult(fileManager.openWithDialog());
         }
      } else {
         isDeleted = handleLoadResult(fileManager.openWithDialog());
      }

      return isDeleted;
   }


 


   /**
    * Opens the given file after the same save prompt. Results 0 and 1 record the file's name and
    * folder for later saves and for the title.
    */
   public void openFile(File file){
      finishEditing();
      if(hasUnsavedChanges){
         if(confirmSaveChanges()){
            int returnCode = fileManager.loadFile(file);
            // With result 1 the name and folder change, but handleLoadResult only warns, so the
            // list on screen stays as it was.
            if((returnCode == 0) || (returnCode == 1)){
               fileManager.setFileName(file.getName());
               fileManager.setDirectory(file.getParentFile());
            }
            handleLoadResult(returnCode);
         }
      } else {
         int returnCode = fileManager.loadFile(file);
         if((returnCode == 0) || (returnCode == 1)){
            fileManager.setFileName(file.getName());
            fileManager.setDirectory(file.getParentFile());
         }
         handleLoadResult(returnCode);
      }
   }



   /**
    * Interprets a FileManager load code. 0 adopts the loaded store and notifies everyone and
    * returns true. 1 warns of an incomplete load and returns true. 2 returns false silently. 3
    * warns that opening failed and 4 shows the trial warning, both returning false. Any other code
    * returns false.
    */
   private boolean handleLoadResult( int returnValue ) {
         switch (returnValue) {
            case 0:
               template = fileManager.getLoadedTemplate();
               // the list shown is the one that the backups and saves write
               fileManager.setTemplateStore(template);
               tableModel.setTemplate(template.getTemplate());
               setModified(false);
               updateTitle();			   
               // beforeChange and afterChange fire back to back after the model has already
               // changed.
               fireBeforeChange();                      
               fireAfterChange();
               for (int i = 0; i < syncObservers.size(); i++)
                  ((SyncObserver)syncObservers.elementAt(i)).onLoaded();
               return true;
            case 1:
               JOptionPane.showMessageDialog(this,
                                             AppInstaller.getLocalizedString("fileLoadIncompleteWarning"),
                                             AppInstaller.getLocalizedString("fileLoadIncompleteTitle"),
                                             JOptionPane.WARNING_MESSAGE);
               return true;
            case 2:
               return false;
            case 3:
               JOptionPane.showMessageDialog(this,
                                             AppInstaller.getLocalizedString("openFailedWarning"),
                                             AppInstaller.getLocalizedString("openFailedTitle"),
                                             JOptionPane.WARNING_MESSAGE);
               return false;
            case 4:
               FileUtils.showWarning(AppInstaller.getLocalizedString("fileTrialOverWarning"));
               return false;
         }
         return false;
   }


   /**
    * Save codes: 0 marks the list saved, updates the title and returns true. 1 returns false
    * silently. 2 shows a failure dialog and returns false. Any other code returns false.
    */
   public boolean saveFile(){
      finishEditing();
      switch ( fileManager.save() ) {
         case 0:
            setModified(false);
            updateTitle();
            return true;
         case 1:
            return false;
         case 2:
            JOptionPane.showMessageDialog(this,
                                          AppInstaller.getLocalizedString("fileSaveFailedWarning"),
                                          AppInstaller.getLocalizedString("fileSaveFailedTitle"),
                                          JOptionPane.WARNING_MESSAGE);
            return false;
      }
      return false;
   }



   /**
    * Same code handling as saveFile, but through the file manager's save-as path.
    */
   public boolean saveFileAs(){
      finishEditing();
      switch ( fileManager.saveAs() ) {
         case 0:
             setModified(false);
             updateTitle();
             return true;
         case 1:
            return false;
         case 2:
                  JOptionPane.showMessageDialog(this,
                                                AppInstaller.getLocalizedString("fileSaveFailedWarning"),
                                                AppInstaller.getLocalizedString("fileSaveFailedTitle"),
                                                JOptionPane.WARNING_MESSAGE);
                  return false;
      }
      return false;
   }



   /**
    * Passes the current list to the sublist pane; when that call returns true, the frame selects
    * the first node of tab index 2.
    */
   public void checkTrialLimit(){
      finishEditing();
      boolean deletion = false;
      deletion = frame.getSublistPane().addShoppingList(getShoppingList());
      if(deletion){
         frame.selectFirstTabNode(2);
      }
   }



   /**
    * Builds costing rows for a subtree in preorder, skipping the root node itself. Each CostedItem
    * or Template node starts a group. Closing a group adds its non-zero cost as an AmountRow when
    * it is a CostedItem, then a SeparatorRow. Every ListEntry adds its own row. For example, take
    * root R (cost 5) with A (cost 2, child x) and B (cost 0, child y), all ListEntry. The rows are
    * A, x, Amount 2, Separator, B, y, Separator, Amount 5, total prompt.
    */
   private CostingDialog buildCostingPanel(DefaultMutableTreeNode userNode) {
      finishEditing();

      Vector rows = new Vector();

      boolean previousItemExists = false;
      DefaultMutableTreeNode previousUserNode = null;

      Enumeration e = userNode.preorderEnumeration();
      while( e.hasMoreElements() ) {
         DefaultMutableTreeNode node = (DefaultMutableTreeNode) e.nextElement();

         // Nodes whose user object is not a ListEntry add no row and do not open or close a group.
         if( node != userNode && node.getUserObject() instanceof ListEntry ) {
            if( node.getUserObject() instanceof CostedItem || node.getUserObject() instanceof Template ) {
               if( previousItemExists ) {
                  if( previousUserNode.getUserObject() instanceof CostedItem )
                  {
                     double unadjustedCost = ((CostedItem)previousUserNode.getUserObject()).getCost();
                     if( unadjustedCost != 0 ) {
                        rows.add(new AmountRow(unadjustedCost));
                     }
                  }
                  rows.add(new SeparatorRow());
               } else {
                  previousItemExists = true;
               }
               previousUserNode = node;
            }
            rows.add(((ListEntry)node.getUserObject()).toCostingRow(true));
         }
      }

      // Closes the last group, which the loop leaves open.
      if( previousItemExists ) {
         if( previousUserNode.getUserObject() instanceof CostedItem )
         {
            double unadjustedCost = ((CostedItem)previousUserNode.getUserObject()).getCost();
            if( unadjustedCost != 0 ) {
               rows.add(new AmountRow(unadjustedCost));
            }
         }
         rows.add(new SeparatorRow());
      }

      String name = getShoppingList().getName();
      // The title is the list name with the node's title appended directly, without a separator.
      if( userNode.getUserObject() instanceof CostedItem )
         name += ((CostedItem)userNode.getUserObject()).getTitle();

      if( userNode.getUserObject() instanceof CostedItem ) {
         double unadjustedCost = ((CostedItem)userNode.getUserObject()).getCost();
         if( unadjustedCost != 0 ) {
            rows.add(new AmountRow(unadjustedCost));
         }
      }

      rows.add(new PromptRow(AppInstaller.getLocalizedString("costingTableTotalPrompt")));

      return new CostingDialog(name, rows, false);
   }



   /**
    * Builds the costing dialog for the node and shows it at once.
    */
   public void showCosting(DefaultMutableTreeNode userNode) {
      buildCostingPanel(userNode).show();
   }






   /**
    * Prints the whole list; a null target is passed to the page wrapper.
    */
   public void printList(){
      printDocument(null);
   }


   /**
    * Creates the shared pageable once and keeps it for later prints. Each print wraps it with the
    * given target, prints only if the dialog is confirmed, and releases the wrapper after a
    * printed or a cancelled job. If no pageable can be created, nothing happens.
    */
   public void printDocument(Object obj){
      finishEditing();

      PrinterJob currentPrinterJob = PrinterJob.getPrinterJob();

      if(RecipeExporter.getPageable() == null){
         RecipeExporter.createPageable();
      }
      if(RecipeExporter.getPageable() != null){
         PageableWrapper pageableWrapper = new PageableWrapper(RecipeExporter.getPageable());

         pageableWrapper.setTarget(obj);

         currentPrinterJob.setPageable(pageableWrapper);

         try{
            // printDialog returns false on cancel, so nothing is sent to the printer.
            if(currentPrinterJob.printDialog()){
              currentPrinterJob.print();
            }
         }catch(PrinterException pex){
            pex.printStackTrace();
            JOptionPane.showMessageDialog(this,
                                          AppInstaller.getLocalizedString("printErrorMss"));
         }
         pageableWrapper.release();
      }
   }


   /**
    * Clears the menu first, so repeated calls do not duplicate items. All three items share one
    * listener.
    */
   public void populateExportMenu(JMenu menu){
      menu.removeAll();
      ExportMenuListener exportMenuListener = new ExportMenuListener(this);

      //////////////// SplashShopper format item
      JMenuItem csvItem = new JMenuItem("SplashShopper (*.CSV)");
      csvItem.addActionListener(exportMenuListener);
      menu.add(csvItem);

      //////////////// HTML format item
      JMenuItem htmlItem = new JMenuItem("HTML (*.HTML)");
      htmlItem.addActionListener(exportMenuListener);
      menu.add(htmlItem);

      //////////////// Plain text format item
      JMenuItem plainTextItem = new JMenuItem(plainTextFormatItemLabel);
      plainTextItem.addActionListener(exportMenuListener);
      menu.add(plainTextItem);
   }


   /**
    * Writes the list as plain text at 70 columns in the encoding property and puts it on the
    * system clipboard. The StringSelection also serves as its own clipboard owner.
    */
   public void copyToClipboard(){
      finishEditing();
      ShoppingTreeModel shoppingListTreeBuilder = new ShoppingTreeModel(getShoppingList(), null);
      DefaultMutableTreeNode root = (DefaultMutableTreeNode)shoppingListTreeBuilder.getRoot();
      ShoppingListWriter converter = new ShoppingListWriter(root, 70, ShoppingList.getProperty("encoding"));
      converter.writeTextList();
      StringSelection trf = new StringSelection(converter.toString());
      Toolkit.getDefaultToolkit().getSystemClipboard().setContents(trf, trf);
   }


   /**
    * Asks for a target file with an extension chosen by the format label. The CSV and HTML labels
    * get .csv and .html; any other label gets .txt.
    */
   public void exportList(String format) {
      finishEditing();
      String extension = ".txt"; // Default

      if( format.equals("HTML (*.HTML)") )
         extension = ".html";
      else if( format.equals("SplashShopper (*.CSV)") )
         extension = ".csv";
      FileChooser dlog = new FileChooser(new Frame(),
                                         "",
                                         AppInstaller.defaultFolder,
                                         AppInstaller.getLocalizedString("untitledFilename") + extension,
                                         extension);

      if (dlog.chooseSaveFile())
      {
         File selectedFile = dlog.getSelectedFile();
         OutputStreamWriter writer = null;

         try {
            // Every branch prepares the file and writes it in the encoding property.
            if (format.equals("SplashShopper (*.CSV)")) {
               CsvExporter exporter = new CsvExporter(getShoppingList());

               FileUtils.prepareFile(selectedFile);

               writer = new OutputStreamWriter(new FileOutputStream(selectedFile), ShoppingList.getProperty("encoding"));
               writer.write(exporter.toCsv());
            }
            else if (format.equals("HTML (*.HTML)")) {
               ShoppingTreeModel shoppingListTreeBuilder = new ShoppingTreeModel(getShoppingList(), null);
               DefaultMutableTreeNode root = (DefaultMutableTreeNode)shoppingListTreeBuilder.getRoot();
               ShoppingListWriter converter = new ShoppingListWriter(root, 70, ShoppingList.getProperty("encoding"));
               // The HTML branch writes writeEmptyPage output, unlike the text branch, which
               // writes the list.
               converter.writeEmptyPage();

               FileUtils.prepareFile(selectedFile);

               writer = new OutputStreamWriter(new FileOutputStream(selectedFile), ShoppingList.getProperty("encoding"));
               writer.write(converter.toString());
            }
            else if (format.equals(plainTextFormatItemLabel)) {
               ShoppingTreeModel shoppingListTreeBuilder = new ShoppingTreeModel(getShoppingList(), null);
               DefaultMutableTreeNode root = (DefaultMutableTreeNode)shoppingListTreeBuilder.getRoot();
               ShoppingListWriter converter = new ShoppingListWriter(root, 70, ShoppingList.getProperty("encoding"));
               converter.writeTextList();

               FileUtils.prepareFile(selectedFile);

               writer = new OutputStreamWriter(new FileOutputStream(selectedFile), ShoppingList.getProperty("encoding"));
               writer.write(converter.toString());
            }

            // The writer is non-null only when a branch matched, so a label that matches no branch
            // creates no file after the dialog.
            if(writer != null) {
               writer.flush();
               writer.close();
            }
         }
         catch(IOException noe) {
            // On a write error the writer is closed if it was opened, and a single export error
            // message is shown.
            if(writer != null) {
               try {
                  writer.close();
               } catch(IOException closeEx) {
                  closeEx.printStackTrace();
               }
            }
            JOptionPane.showMessageDialog(this, AppInstaller.getLocalizedString("errorDuringFileExportWarning"));
         }
      }
   }



   /**
    * Clears only when the user picks OK; Cancel or closing the dialog leaves the list as it is.
    */
   public void confirmClearList() {
      finishEditing();
      int confirm = JOptionPane.showConfirmDialog(this, AppInstaller.getLocalizedString("confirmClearShoppingListQuestion"), null, JOptionPane.OK_CANCEL_OPTION);
      if(confirm == JOptionPane.OK_OPTION){
         clearList();
      }
   }



   /**
    * Sends the whole list, using the root of a tree model built over it.
    */
   public void emailList() {
      ShoppingTreeModel builder = new ShoppingTreeModel(getShoppingList(), null);
      sendEmail((DefaultMutableTreeNode)builder.getRoot());
   }



   /**
    * Makes sure an SMTP server is set, then asks for recipient, subject and message and sends the
    * list as HTML or text.
    */
   public void sendEmail(DefaultMutableTreeNode root) {
      finishEditing();

      int optionSelected;
      boolean cancel = false;
      // Repeats while the SMTPServer property is still empty. Yes opens the preferences at index
      // PreferencesTabbedPane.tabCount and checks the property again unless showTab returns false.
      // No warns and stops. Cancel or close stops.
      while( ShoppingList.getProperty("SMTPServer").equals("") && !cancel) {
         optionSelected = JOptionPane.showConfirmDialog(this, AppInstaller.getLocalizedString("initialiseSMTPQuestion"),
                                                        AppInstaller.getLocalizedString("initialiseSMTPTitle"),
                                                        JOptionPane.YES_NO_CANCEL_OPTION,
                                                        JOptionPane.INFORMATION_MESSAGE);

         if( optionSelected == JOptionPane.YES_OPTION ) {
            if( !ShoppingList.getPreferencesDialog().showTab(PreferencesTabbedPane.tabCount) ) {
               cancel = true;
            }
         } else if ( optionSelected == JOptionPane.NO_OPTION ) {
            JOptionPane.showMessageDialog(this, AppInstaller.getLocalizedString("cannotSendEmailWithoutInitWarning"), AppInstaller.getLocalizedString("cannotSendEmailWithoutInitTitle"), JOptionPane.WARNING_MESSAGE);
            cancel = true;
         } else
            cancel = true;
      }

      if (!cancel) {
         try {
            EmailPanel emailPanel = new EmailPanel();

            // The Send button is option 0, which equals YES_OPTION.
            if( JOptionPane.showOptionDialog(this, emailPanel, AppInstaller.getLocalizedString("sendShoppingListEmailTitle"),
                                             JOptionPane.YES_NO_OPTION, JOptionPane.PLAIN_MESSAGE, null,
                                             new String[] {
                                                 AppInstaller.getLocalizedString("sendButton"),
                                                 AppInstaller.getLocalizedString("cancelButton")
                                             }, AppInstaller.getLocalizedString("sendButton")) == JOptionPane.YES_OPTION) {
               // Line width comes from the emailWidth property; a non-numeric value ends up in the
               // generic catch below.
               ShoppingListWriter converter = new ShoppingListWriter(root, Integer.parseInt(ShoppingList.getProperty("emailWidth")), ShoppingList.getProperty("encoding"));
               if(emailPanel.isHtmlFormat()){
                  // In HTML mode each newline in the message becomes "<br />" inside the page. In
                  // text mode the message, a newline and the text list are sent.
                  converter.writeHtmlPage(FileUtils.replace(emailPanel.getMessage(), '\n', "<br />"));
                  EmailSender.send(emailPanel.getRecipient(), emailPanel.getSubject(), converter.toString(), true, null, null, null, false);
               }else{
                  converter.writeTextList();
                  EmailSender.send(emailPanel.getRecipient(), emailPanel.getSubject(), emailPanel.getMessage() + "\n" + converter.toString(), false, null, null, null, false);
               }
            }
         }

         catch(AddressException ax) {
            ax.printStackTrace();
            JOptionPane.showMessageDialog(this, AppInstaller.getLocalizedString("addressSyntaxErrorMss"));
         }
         catch(MessagingException mex) {
            mex.printStackTrace();
            // On a 1.3 Java runtime a messaging failure is reported as an encoding problem;
            // elsewhere it is reported as a send error.
            if(System.getProperty("java.specification.version").equals("1.3")){
               JOptionPane.showMessageDialog(this, AppInstaller.getLocalizedString("unsupportedEncodingErrorMss"));
            }else{
               JOptionPane.showMessageDialog(this, AppInstaller.getLocalizedString("errorDuringSendingMss"));
            }
         }
         catch(Exception ex) {
            ex.printStackTrace();
            JOptionPane.showMessageDialog(this, AppInstaller.getLocalizedString("errorDuringSendingMss"));
         }
      }
   }



   /**
    * Switches to the short list and keeps the selection.
    */
   public void showShortList(){
      setExtendedList(false);
   }



   /**
    * Switches to the long list and keeps the selection.
    */
   public void showLongList(){
      setExtendedList(true);
   }



   public Action getToggleListAction(){
      return toggleListAction;
   }



   public Action getClearAllAction(){
      return clearAllAction;
   }



   /**
    * The list itself is the tree root, so a Template must be a TreeNode.
    */
   public TreeNode getRoot() {
      return getShoppingList();
   }


   /**
    * The Clear all action of the tab and of its preview: asks, clears, and shows the preview
    * again when it is up.
    */
   public void clearAll() {
      // The preview is refreshed whether or not the user confirmed the clear, since
      // confirmClearList returns nothing.
      confirmClearList();
      if (frame != null && frame.getShoppingListPane() != null && frame.getShoppingListPane().isPreviewShown())
         frame.getShoppingListPane().refreshPreview();
   }


   /**
    * true marks the list modified, with a publish and a backup; either way the table redraws.
    */
   public void updateState(boolean modified) {
      if (modified)
         setModified(true);
      tableModel.fireTableDataChanged();
   }


   /**
    * Runs the first action whose current NAME equals the command. toggleListAction's name changes
    * with the list mode, so only its present label matches. A null or unknown command does
    * nothing.
    */
   public void handleCommand(String command) {
      Action[] actions = { openAction, saveAction, printAction, clearAllAction, toggleListAction };
      for (int i = 0; i < actions.length; i++) {
         if (command != null && command.equals(actions[i].getValue(Action.NAME))) {
            actions[i].actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, command));
            return;
         }
      }
   }


   /**
    * Starts an empty untitled list. A save prompt that returns false cancels. The file name
    * becomes the localized untitled name plus FileManager.extension, with no folder.
    */
   public void newFile() {
      finishEditing();
      if (hasUnsavedChanges && !confirmSaveChanges())
         return;
      clearList();
      fileManager.setFileName(AppInstaller.getLocalizedString("untitledFilename") + FileManager.extension);
      fileManager.setDirectory(null);
      updateTitle();
   }


   /**
    * Removes the child at index from the list, points the model at the list again and marks it
    * modified.
    */
   public void removeIndex(int index) {
      finishEditing();
      getShoppingList().remove(index);
      refreshTableModel();
      setModified(true);
   }
   //=================================================================
}
