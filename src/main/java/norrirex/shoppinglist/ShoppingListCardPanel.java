/*
 * Switches between the shopping-list editor card and a preview card. Each time the preview is
 * shown, it is rebuilt from scratch: pending edits are finished, the previous ListPrintPane is
 * released and unregistered, and a new one is registered together with a new toolbar. The
 * supermarket filter and the assign menu are built only when catalogs exist, and the filter choice
 * survives rebuilds in supermarketFilter. Assigning a supermarket changes item quantities, marks
 * the list modified and rebuilds the preview. The list can also be uploaded as XML to a web
 * service using the stored login properties.
 */
package norrirex.shoppinglist;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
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

public class ShoppingListCardPanel extends JPanel {

    ShoppingListPanel database;
    CardLayout cards;
    /**
     * Holds the current preview pane and is null after showDatabase; each preview rebuild replaces
     * it.
     */
    ListPrintPane listPreview = null;
    JPanel previewPanel;
    JPopupMenu popupMenu;
    /**
     * Receives every preview pane on registration and must get the same pane back on unregister
     * before that pane is dropped.
     */
    PanelRegistrar previewHistory;
    Vector pendingItems = null;
    Vector removedItems = null;
    boolean previewShown = true;
    /** The supermarket the preview shows: 0 all items, 1 the main supermarket, then each supermarket. */
    int supermarketFilter = 0;
    /**
     * The English locale always gives a decimal point, and grouping is off. Up to three fraction
     * digits are kept and trailing zeros dropped: 2.0 formats as "2" and 1/3 as "0.333".
     */
    public static NumberFormat quantityFormat = NumberFormat.getNumberInstance(Locale.ENGLISH);

    static {
        quantityFormat.setMinimumFractionDigits(0);
        quantityFormat.setMaximumFractionDigits(3);
        quantityFormat.setGroupingUsed(false);
    }

    /**
     * The popup menu is created before the PanelRegistrar because the registrar receives it. The
     * editor card is added first, so CardLayout shows it at start.
     */
    public ShoppingListCardPanel(ShoppingListPanel db) {
        database = db;
        cards = new CardLayout();
        previewPanel = new JPanel();
        previewPanel.setLayout(new BorderLayout());
        setLayout(cards);
        add(db, "database");
        add(previewPanel, "preview");
        addComponentListener(new WindowResizeAdapter(this));
        createPopupMenu();
        previewHistory = new PanelRegistrar(popupMenu, previewPanel);
    }

    /**
     * Pending preview edits are finished while previewShown is still true, and only then is the
     * pane released, unregistered and dropped.
     */
    public void showDatabase() {
        releaseCurrentPreview();
        if (listPreview != null) {
            listPreview.releaseResources();
            previewHistory.unregister(listPreview);
        }
        listPreview = null;
        cards.show(this, "database");
        previewShown = false;
    }

    /**
     * Each call builds a new pane. The old content is removed first so that only one preview sits
     * in previewPanel, and revalidate lays out the new component tree.
     */
    public void showPreview() {
        releaseCurrentPreview();
        previewPanel.removeAll();
        JPanel preview = buildPreviewPanel();
        previewPanel.add(preview);
        revalidate();
        cards.show(this, "preview");
        previewShown = true;
    }

    private void createPopupMenu() {
        popupMenu = new JPopupMenu();
        JMenuItem clearAllItem = new JMenuItem(database.getClearAllAction());
        clearAllItem.setIcon(null);
        popupMenu.add(clearAllItem);
    }

    public boolean isPreviewShown() {
        return previewShown;
    }

    /**
     * Does nothing when the editor card is showing or no preview exists.
     */
    public void releaseCurrentPreview() {
        if (previewShown && listPreview != null) {
            listPreview.finishEditing();
        }
    }

    public void refreshPreview() {
        showPreview();
    }

    /**
     * The editor's pending edits are finished first, so the new preview reflects them.
     */
    public JPanel buildPreviewPanel() {
        database.finishEditing();
        if (listPreview != null) {
            listPreview.releaseResources();
            previewHistory.unregister(listPreview);
        }
        listPreview = new ListPrintPane(null);
        previewHistory.register(listPreview);

        JToolBar toolbar = new JToolBar();

        toolbar.setFloatable(false);

        toolbar.setBackground(ShoppingList.getToolBarColor());
        JButton clearAll = FileUtils.createButton(FileUtils.loadIcon("clearShoppingList.png"),
                AppInstaller.getLocalizedString("clearAllItem"));
        clearAll.addActionListener(database.getClearAllAction());
        clearAll.setContentAreaFilled(false);
        clearAll.setBorderPainted(false);
        JButton print = FileUtils.createButton(FileUtils.loadIcon("print.png"),
                AppInstaller.getLocalizedString("previewPrintButton"));
        print.addActionListener(new PrintListener(this));
        print.setContentAreaFilled(false);
        print.setBorderPainted(false);
        JButton mailTo = FileUtils.createButton(FileUtils.loadIcon("send.png"),
                AppInstaller.getLocalizedString("previewSendButton"));
        mailTo.addActionListener(new SendListener(this));
        mailTo.setContentAreaFilled(false);
        mailTo.setBorderPainted(false);
        JButton share = FileUtils.createButton(FileUtils.loadIcon("share.png"),
                AppInstaller.getLocalizedString("previewShareButton"));
        share.addActionListener(new ShareActionListener(this));
        share.setContentAreaFilled(false);
        share.setBorderPainted(false);
        JButton costing = FileUtils.createButton(FileUtils.loadIcon("costing.png"),
                AppInstaller.getLocalizedString("displayCostShoppingListItem"));
        costing.addActionListener(new CostingListener(this));
        costing.setContentAreaFilled(false);
        costing.setBorderPainted(false);

        Vector supermarkets = new Vector();
        try {
            // If the catalogs cannot be read, the error is only printed, the vector stays empty,
            // and the toolbar is built without the filter and assign controls.
            supermarkets = ItemCatalog.getCatalogs();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // With supermarkets the toolbar gets the supermarket filter and the assign button.
        if (supermarkets.size() > 0) {
            Vector choices = new Vector();
            choices.add(AppInstaller.getLocalizedString("allShoppingList"));
            choices.add(AppInstaller.getLocalizedString("mainSupermarketItem"));
            for (int i = 0; i < supermarkets.size(); i++)
                choices.add(((ItemCatalog) supermarkets.get(i)).getName());
            final JComboBox filter = new JComboBox(choices);
            filter.setMaximumSize(new Dimension(150, 30));
            // A stored index beyond the current choices is reset to 0. For example, index 4 with
            // two catalogs gives four choices, so it falls back to "all".
            if (supermarketFilter >= choices.size())
                supermarketFilter = 0;
            filter.setSelectedIndex(supermarketFilter);
            // Index 0 leaves the full list, index 1 passes null for the main supermarket, and
            // index k from 2 up shows catalog k - 2.
            if (supermarketFilter > 0)
                listPreview.showSupermarket(supermarketFilter == 1 ? null : (ItemCatalog) supermarkets.get(supermarketFilter - 2));
            filter.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    // The new index is stored before showPreview, because the rebuild creates a
                    // new combo box and reads its selection from supermarketFilter.
                    supermarketFilter = filter.getSelectedIndex();
                    showPreview();
                }
            });
            toolbar.add(new JLabel(AppInstaller.getLocalizedString("supermarketPrompt")));
            toolbar.add(filter);
        }
        toolbar.add(clearAll);
        if (supermarkets.size() > 0) {
            final JButton assign = FileUtils.createButton(FileUtils.loadIcon("supermarket.png"),
                    AppInstaller.getLocalizedString("assignSupermarketItem"));
            assign.setContentAreaFilled(false);
            assign.setBorderPainted(false);
            // The menu lists the main supermarket first, passed as null, and then each catalog in
            // catalog order.
            final JPopupMenu choices = new JPopupMenu();
            choices.add(assignItem(AppInstaller.getLocalizedString("mainSupermarketItem"), null));
            for (int i = 0; i < supermarkets.size(); i++)
                choices.add(assignItem(((ItemCatalog) supermarkets.get(i)).getName(), (ItemCatalog) supermarkets.get(i)));
            assign.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    choices.show(assign, 0, assign.getHeight());
                }
            });
            toolbar.add(assign);
        }
        toolbar.addSeparator(new Dimension(20, 30));
        toolbar.add(print);
        toolbar.add(mailTo);
        toolbar.add(share);
        toolbar.add(costing);

        JPanel northPanel = new JPanel();
        northPanel.setLayout(new BorderLayout());
        northPanel.add(listPreview,"Center");
        northPanel.add(toolbar,"North");
        return northPanel;
    }

    /**
     * The supermarket is captured when the menu item is built, so each item assigns the catalog it
     * was made for, with null meaning the main supermarket.
     */
    private JMenuItem assignItem(String name, final ItemCatalog supermarket) {
        JMenuItem item = new JMenuItem(name);
        item.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                assignSupermarket(supermarket);
            }
        });
        return item;
    }

    /**
     * The items on the list that the supermarket sells are bought there, as its article for the
     * item; with null, the items are bought in the main supermarket. The others are left as they are.
     */
    public void assignSupermarket(ItemCatalog supermarket) {
        Template list = ShoppingList.getCurrentList();
        for (int i = 0; i < list.getChildCount(); i++) {
            CategoryNode category = (CategoryNode) list.getChildAt(i);
            for (int j = 0; j < category.getChildCount(); j++) {
                ShoppingItem2 item = (ShoppingItem2) category.getChildAt(j);
                // Items without an added quantity are skipped, and nothing is changed on them.
                if (!item.isQuantityAdded())
                    continue;
                Article article = null;
                // Searches aisle by aisle and stops at the first article whose item id equals the
                // item's id; with a null supermarket, no search is made.
                for (int a = 0; supermarket != null && article == null && a < supermarket.getAisleCount(); a++)
                    for (int k = 0; article == null && k < supermarket.getAisle(a).getArticleCount(); k++)
                        if (supermarket.getAisle(a).getArticleAt(k).getItemId() == item.getId())
                            article = supermarket.getAisle(a).getArticleAt(k);
                // Null resets the quantity; with a catalog, an item without a matching article
                // stays unchanged.
                if (supermarket == null)
                    item.resetQuantityValue();
                else if (article != null)
                    item.setQuantityFrom(article);
            }
        }
        // The list is marked modified and the preview rebuilt even if no item changed.
        database.setModified(true);
        showPreview();
    }

    public void uploadGroceryList() {
        try {
            // Without a stored DBcontId, a login dialog is shown, and the property is checked
            // again afterwards; if it is still missing, the upload ends silently.
            if (ShoppingList.getProperty("DBcontId") == null) {
                new LoginAccountDialog(true, false);
            }
            if (ShoppingList.getProperty("DBcontId") == null) {
                return;
            }
            String email = ShoppingList.getProperty("DBemail");
            String pass = ShoppingList.getProperty("DBpassword");
            String userInfo = new StringBuffer().append("email=").
                    append(URLEncoder.encode(email, "UTF-8")).
                    append("&pss=").
                    append(URLEncoder.encode(pass, "UTF-8")).
                    toString();
            HttpPageFetcher client = new HttpPageFetcher();
            // The form body carries the action, credentials, list XML, message locale and edition
            // code, each encoded as UTF-8 for URLs.
            String uploadInfo = new StringBuffer().append("action=").
                    append(URLEncoder.encode("uploadGroceryList", "UTF-8")).
                    append("&").append(userInfo).
                    append("&groceryList=").
                    append(URLEncoder.encode(ShoppingListXml.toXmlString(database.getShoppingList(),
                    ShoppingListXml.buildItemMap(database.getShoppingList())), "UTF-8")).
                    append("&messageLocale=").
                    append(URLEncoder.encode(AppInstaller.getLocalizedString("locale"),"UTF-8")).
					append("&editionLetter=").
                    append(URLEncoder.encode(ReleaseInfo.getEditionCode(),"UTF-8")).
                    toString();
            String message = client.post(
            		ServerUrls.getServiceUrl(), uploadInfo);
            // These replies are compared with the constant first, so a null reply falls through to
            // the SUCCESSFUL check below, throws there, and ends in the connection-failure
            // message.
            if ("FAILED".equals(message)) {
                client.notifyIfNonEmpty();
                return;
            }
            // A rejected login clears the stored credentials, so the next upload asks for them
            // again.
            if ("INCORRECT".equals(message)) {
                ShoppingList.clearLoginInfo();
                JOptionPane.showMessageDialog(this,
                        AppInstaller.getLocalizedString("incorrectLoginInfoWarning"));
                return;
            }
            if ("SQL_ERROR".equals(message)) {
                JOptionPane.showMessageDialog(this,
                        AppInstaller.getLocalizedString("SQLErrorWarning"));
                return;
            }
            // A reply not matched by any of these checks is ignored without a message.
            if (message.equals("SUCCESSFUL")) { // NOTRANS
                ShoppingList.showStatusMessage(
                        AppInstaller.getLocalizedString("groceryListUploadSuccessfulMss"),
                        5000);
            }
        } catch (Exception ex) {
            // Any exception, including a missing email or password reaching URLEncoder, is
            // reported as a failed internet connection.
            ex.printStackTrace();
            JOptionPane.showMessageDialog(this,
                    AppInstaller.getLocalizedString("internetConnectionFailedMss"));
        }
    }
}
