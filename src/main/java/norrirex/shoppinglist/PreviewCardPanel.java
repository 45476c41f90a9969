/*
 * A card panel that switches between the database panel (card "database") and a preview holder
 * (card "preview"). Each call to showPreview builds a fresh ShoppingListPreview with its own
 * toolbar. The old preview is released and detached from the popup handler first, and showDatabase
 * does the same before dropping it. The toolbar depends on whether any supermarkets exist, and
 * with supermarkets a combo box drives filterBySupermarket. uploadGroceryList sends the main
 * supermarket's grocery list, with the stored account, to the web service as a form-encoded POST.
 */
package norrirex.shoppinglist;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.net.URLEncoder;
import java.text.NumberFormat;
import java.util.Locale;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JToolBar;

@SuppressWarnings("serial")
public class PreviewCardPanel extends JPanel {
	
	DatabasePanel database;
	CardLayout cardLayout;
	ShoppingListPreview preview = null;
	PreviewEditor previewEditor = null;
	JPanel previewHolder;
	JPopupMenu popupMenu;
	PreviewPopupHandler itemsSorter;
	
	JComboBox supermarketCombo;
	Vector supermarketNames = null;
	Vector supermarketItems = null;
	
	/**
	 * Set by showDatabase and showPreview to record the card last shown, and read by
	 * hidePreviewEditor and isPreviewVisible.
	 */
	boolean previewVisible = true;
	
	/**
	 * This formatter, shared through the static field, prints English-style numbers with 0 to 3
	 * decimals and no grouping. For example, 1234.5 gives "1234.5", 2.0 gives "2" and 0.12345
	 * gives "0.123".
	 */
	public static NumberFormat numberFormat = NumberFormat.
			getNumberInstance(Locale.ENGLISH);
	
	static {
		PreviewCardPanel.numberFormat.setMinimumFractionDigits(0);
		PreviewCardPanel.numberFormat.setMaximumFractionDigits(3);
		PreviewCardPanel.numberFormat.setGroupingUsed(false);
	}
	
	public PreviewCardPanel(DatabasePanel database) {
		super();
		
		this.database = database;
		this.cardLayout = new CardLayout();
		this.previewHolder = new JPanel();
		this.previewHolder.setLayout(new BorderLayout());
		
		this.setLayout(cardLayout);
		this.add(database, "database");
		this.add(previewHolder, "preview");
		
		this.addComponentListener(new PreviewCardListener(this));
		
		// create the preview context menu
		createPopupMenu();
		// The popup handler is built after createPopupMenu because it needs popupMenu, and it is
		// attached to each preview later.
		itemsSorter = new PreviewPopupHandler(popupMenu, previewHolder);
		
	}
	
	public void showDatabase() {
		
		// Editing is stopped while the preview still exists. Then the preview is released and
		// detached, so that the popup handler no longer refers to it.
		hidePreviewEditor();
		if (preview != null) {
			preview.release();
			itemsSorter.detach(preview);
		}
		preview = null;
		cardLayout.show(this, "database");
		previewVisible = false;
		
	}
	
	public void showPreview() {
		
		hidePreviewEditor();
		// The old content is removed before the new panel is added, and revalidate makes the
		// layout account for the swap before the card is shown.
		previewHolder.removeAll();
		JPanel previewPanel = buildPreviewPanel();
		
		previewHolder.add(previewPanel);
		this.revalidate();
		
		cardLayout.show(this, "preview");
		previewVisible = true;
		
	}
	
	private void createPopupMenu() {
		
		popupMenu = new JPopupMenu();
		// The single menu item reuses the database panel's info action, but without its icon.
		JMenuItem whatsItem = new JMenuItem(database.getInfoAction());
		whatsItem.setIcon(null);
		popupMenu.add(whatsItem);
		
	}
	
	public boolean isPreviewVisible() {
		
		return previewVisible;
		
	}
	
	public void hidePreviewEditor() {
		
		// Nothing is done when the database card is showing or no preview has been built yet.
		if (!previewVisible || preview == null)
			return;
		
		preview.stopEditing();
		
	}
	
	public void refreshPreview() {
		
		showPreview();
		
	}
	
	public JPanel buildPreviewPanel() {
		
		// The database's shopping list is updated before the new preview is created.
		database.updateShoppingList();
		
		// The previous preview is released and detached before being replaced, so the popup
		// handler is attached only to the current one.
		if (preview != null) {
			preview.release();
			itemsSorter.detach(preview);
		}
		
		preview = new ShoppingListPreview(null);
		itemsSorter.attach(preview);
		
		JToolBar toolBar = new JToolBar();
		toolBar.setFloatable(false);
		toolBar.setBackground(ShoppingList.getToolBarColor());
		
		// With supermarkets, the toolbar gets a filter combo plus clear, assign-supermarket,
		// print, send and share buttons. Without supermarkets it gets plain clear, print, send and
		// share buttons.
		if (ShoppingList.getSupermarketDatabase().getSupermarkets().size() > 0) {
			
			Vector comboItems = new Vector(
					ShoppingList.getSupermarketDatabase().getSupermarkets());
			// Two fixed entries go in front of the supermarkets, and filterBySupermarket depends
			// on this order. Index 0 means the whole list, index 1 the main supermarket, and index
			// 2 onward a Supermarket. With supermarkets A and B the combo reads [all, main, A, B],
			// so index 3 filters by B.
			comboItems.add(0, Messages.getString("allShoppingList"));
			comboItems.add(1, Messages.getString("mainSupermarketItem"));
			supermarketCombo = new FixedWidthComboBox(
					comboItems, 150);
			supermarketCombo.setMaximumRowCount(20);
			supermarketCombo.setBackground(ShoppingList.getToolBarColor());
			supermarketCombo.getEditor().getEditorComponent().setBackground(Color.WHITE);
			supermarketCombo.setEditable(false);
			supermarketCombo.addActionListener(new SupermarketComboListener(this));
			
			JLabel supermarketLabel = new JLabel(Messages.getString("supermarketPrompt"));
			
			SizedComponent filterPanel = new SupermarketFilterPanel(this);
			filterPanel.setOpaque(false);
			filterPanel.addComponent(supermarketLabel, 0, 0, 1, 1, 0, 0, 0.0, 1.0, 1);
			filterPanel.addComponent(supermarketCombo, 0, 1, 1, 1, 0, 0, 0.0, 0.0, 2);
			
			IconButton clearButton = new IconButton(FileUtils.loadIcon("clearShoppingList.png"),
					new ClearListAction(this), true);
			clearButton.setToolTipText(
					Messages.getString("clearAllItem"));
			clearButton.setContentAreaFilled(false);
			clearButton.setBorderPainted(false);
			clearButton.setPopupHandler(new PreviewButtonHandler(this));
			
			IconButton supermarketButton = new IconButton(FileUtils.loadIcon("supermarket.png"),
					new AssignSupermarketAction(this), true);
			supermarketButton.setToolTipText(
					Messages.getString("assignSupermarketItem"));
			supermarketButton.setContentAreaFilled(false);
			supermarketButton.setBorderPainted(false);
			supermarketButton.setPopupHandler(new SupermarketButtonHandler(this));
			
			IconButton printButton = new IconButton(FileUtils.loadIcon("print.png"),
					new PrintPreviewAction(this), true);
			printButton.setToolTipText(
					Messages.getString("previewPrintButton"));
			printButton.setContentAreaFilled(false);
			printButton.setBorderPainted(false);
			printButton.setPopupHandler(new PreviewButtonHandler(this));
			
			IconButton sendButton = new IconButton(FileUtils.loadIcon("send.png"),
					new SendPreviewAction(this), true);
			sendButton.setToolTipText(
					Messages.getString("previewSendButton"));
			sendButton.setContentAreaFilled(false);
			sendButton.setBorderPainted(false);
			sendButton.setPopupHandler(new PreviewButtonHandler(this));
			
			JButton upload = FileUtils.createButton(FileUtils.loadIcon("share.png"), 
					Messages.getString("previewShareButton"));
			upload.addActionListener(new UploadListListener(this));
			upload.setContentAreaFilled(false);
			upload.setBorderPainted(false);
			
			toolBar.add(filterPanel);
			toolBar.addSeparator(new Dimension(20, 30));
			toolBar.add(clearButton);
			toolBar.add(supermarketButton);
			toolBar.addSeparator(new Dimension(20, 30));
			toolBar.add(printButton);
			toolBar.add(sendButton);
			toolBar.add(upload);
			
		} else {
			
			JButton clearButton = FileUtils.createButton(FileUtils.loadIcon("clearShoppingList.png"),
					Messages.getString("clearAllItem"));
			clearButton.addActionListener(new ClearListListener(this));
			clearButton.setContentAreaFilled(false);
			clearButton.setBorderPainted(false);
			
			JButton printButton = FileUtils.createButton(FileUtils.loadIcon("print.png"),
					Messages.getString("previewPrintButton"));
			printButton.addActionListener(new PrintListener(this));
			printButton.setContentAreaFilled(false);
			printButton.setBorderPainted(false);
			
			JButton sendButton = FileUtils.createButton(FileUtils.loadIcon("send.png"),
					Messages.getString("previewSendButton"));
			sendButton.addActionListener(new SendListener(this));
			sendButton.setContentAreaFilled(false);
			sendButton.setBorderPainted(false);
			
			JButton upload = FileUtils.createButton(FileUtils.loadIcon("share.png"), 
					Messages.getString("previewShareButton"));
			upload.addActionListener(new UploadListener(this));
			upload.setContentAreaFilled(false);
			upload.setBorderPainted(false);
			
			JButton costingButton = FileUtils.createButton(FileUtils.loadIcon("costing.png"), 
					Messages.getString("displayCostShoppingListItem"));
			costingButton.addActionListener(new CostingListener(this));
			costingButton.setContentAreaFilled(false);
			costingButton.setBorderPainted(false);
			
			toolBar.add(clearButton);
			toolBar.addSeparator(new Dimension(20, 30));
			toolBar.add(printButton);
			toolBar.add(sendButton);
			toolBar.add(upload);
			
		}
		
		// Construct the final panel fo the new previewHolder
		JPanel newPreviewHolder = new JPanel();
		newPreviewHolder.setLayout(new BorderLayout());
		
		// The new preview fills the centre and the toolbar sits on top. showPreview puts this
		// panel into previewHolder.
		newPreviewHolder.add(preview, "Center");
		newPreviewHolder.add(toolBar, "North");
		
		return newPreviewHolder;
		
	}
	
	/**
	 * The combo exists only when buildPreviewPanel found supermarkets, so this method relies on
	 * that toolbar having been built.
	 */
	public void filterBySupermarket() {
		
		hidePreviewEditor();
		
		// Index 0 shows every item. Index 1 resolves to the database panel's main supermarket.
		if (supermarketCombo.getSelectedIndex() == 0)
			preview.showAll();
		else {
			
			Object supermarket;
			
			if (supermarketCombo.getSelectedIndex() == 1) {
				
				supermarket = database.getMainSupermarket();
				
			} else {
				
				supermarket = (Supermarket) supermarketCombo.getSelectedItem();
				
			}
			
			preview.showSupermarket(supermarket);

		}
		
	}
	
	public void uploadGroceryList() {
		
		try {
			
			// check if there is an active account
			if (ShoppingList.getProperty("DBcontId") == null)
				new LoginAccountDialog(true, false);
			
			// When the login dialog still leaves no account id, the upload stops without any
			// message.
			if (ShoppingList.getProperty("DBcontId") == null)
				return;
			
			String email = ShoppingList.getProperty("DBemail");
			String password = ShoppingList.getProperty("DBpassword");
			

			// The email and password are URL-encoded as UTF-8 and joined as "email=...&pss=...".
			String data = "email=";
			data += URLEncoder.encode(email, "UTF-8");
			data += "&pss=";
			data += URLEncoder.encode(password, "UTF-8");
			
			HttpPageFetcher browser = new HttpPageFetcher();
			
			// The exported list covers the main supermarket and the items collected for it.
			String groceryList = GroceryListExporter.export(database.getMainSupermarket(),
					GroceryListExporter.collectItems(database.getMainSupermarket()));
			
			String query = ServerUrls.getServiceUrl();
			
			// The body has the form
			// action=uploadGroceryList&email=..&pss=..&groceryList=..&messageLocale=..&editionLetter=..,
			// with each value URL-encoded.
			String request = "action=";
			request += URLEncoder.encode("uploadGroceryList",
					"UTF-8");
			request += "&";
			request += data;
			request += "&groceryList=";
			request += URLEncoder.encode(groceryList, "UTF-8");
			request += "&messageLocale=";
			request += URLEncoder.encode(Messages.getString("locale"),
					"UTF-8");
			request += "&editionLetter=";
			request += URLEncoder.encode(Edition.getLetter(),
					"UTF-8");
			
			String result = browser.post(query, request);
			
			// Each reply is handled in its own way. "FAILED" lets the fetcher report any error it
			// has. "INCORRECT" clears the stored account, so the next upload asks for a login
			// again. "SQL_ERROR" shows a warning. Any other reply shows nothing.
			if ("FAILED".equals(result)) {
				
				browser.notifyIfNonEmpty();
				return;
				
			} else if ("INCORRECT".equals(result)) {
				
				ShoppingList.clearAccount();
				
				JOptionPane.showMessageDialog(this,
						Messages.getString("incorrectLoginInfoWarning"));
				
				return;
				
			} else if ("SQL_ERROR".equals(result)) {
				
				JOptionPane.showMessageDialog(this,
						Messages.getString("SQLErrorWarning"));
				
				return;
				
			} else if (result.equals("SUCCESSFUL")) {
				
				// The success message stays in the status bar for 5000 ms.
				ShoppingList.showStatusMessage(
						Messages.getString("groceryListUploadSuccessfulMss"), 5000);
				
			}
			
		} catch (Exception e) {
			// Any exception, whether from encoding, the network or the export, ends in the same
			// internet-connection warning.
			e.printStackTrace();
			JOptionPane.showMessageDialog(this,
					Messages.getString("internetConnectionFailedMss"));
		}
		
	}

}
