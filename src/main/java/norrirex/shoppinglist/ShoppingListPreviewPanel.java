/*
 * Panel that switches through a CardLayout between a "database" card and a "preview" card showing
 * the shopping list. Each time the preview is shown, a new ListPrintPane is built with a toolbar
 * of clear, print, send, share and costing buttons. While a pane exists it is registered with
 * listRegistry, and it is released and unregistered before it is replaced or when the database
 * card returns. uploadGroceryList sends the current list as XML, together with the stored account
 * credentials, to the service URL and reports the reply.
 */
package norrirex.shoppinglist;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Dimension;
import java.net.URLEncoder;
import java.text.NumberFormat;
import java.util.Locale;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JToolBar;

public class ShoppingListPreviewPanel extends JPanel {

	ActionHandler controller;
	CardLayout cardLayout;
	ListPrintPane groceryList;
	JPanel previewHolder;
	PanelRegistrar listRegistry;
	Vector items;
	/**
	 * True while the preview card is the one on display; releasePreview checks it.
	 */
	boolean previewShown;

	/**
	 * English formatter with up to three fraction digits and no grouping, so 2.5 prints as "2.5"
	 * and 1/3 as "0.333".
	 */
	public static NumberFormat numberFormat;

	static {
		numberFormat = NumberFormat.getNumberInstance(Locale.ENGLISH);
		numberFormat.setMinimumFractionDigits(0);
		numberFormat.setMaximumFractionDigits(3);
		numberFormat.setGroupingUsed(false);
	}

	public void showDatabase() {
		// Pending edits are finished before the pane is released and the reference dropped.
		releasePreview();
		if (groceryList != null) {
			groceryList.releaseResources();
			listRegistry.unregister(groceryList);
		}
		groceryList = null;
		cardLayout.show(this, "database");
		previewShown = false;
	}

	/**
	 * The preview is rebuilt from scratch on every call, so refreshPreview reuses this method.
	 */
	public void showPreview() {
		releasePreview();
		previewHolder.removeAll();
		JPanel panel = buildPreviewPanel();
		previewHolder.add(panel);
		revalidate();
		cardLayout.show(this, "preview");
		previewShown = true;
	}

	public boolean isPreviewShown() {
		return previewShown;
	}

	public void releasePreview() {
		if (previewShown && groceryList != null) {
			groceryList.finishEditing();
		}
	}

	public void refreshPreview() {
		showPreview();
	}

	public JPanel buildPreviewPanel() {
		// The table model is refreshed first, so the new pane is built from current data.
		controller.refreshTableModel();
		// The old pane is released and unregistered before its replacement is created, so only one
		// pane is registered at a time.
		if (groceryList != null) {
			groceryList.releaseResources();
			listRegistry.unregister(groceryList);
		}
		groceryList = new ListPrintPane(null);
		listRegistry.register(groceryList);
		JToolBar bar = new JToolBar();
		bar.setFloatable(false);
		bar.setBackground(ShoppingList.getBackgroundColor());
		JButton clearBtn = FileUtils.createButton(FileUtils
				.loadIcon("clearShoppingList.png"), Messages
				.getString("clearAllItem"));
		clearBtn.addActionListener(new ClearListAction(this));
		clearBtn.setContentAreaFilled(false);
		clearBtn.setBorderPainted(false);
		JButton printBtn = FileUtils.createButton(FileUtils
				.loadIcon("print.png"), Messages.getString("previewPrintButton"));
		printBtn.addActionListener(new PanelActionListener2(this));
		printBtn.setContentAreaFilled(false);
		printBtn.setBorderPainted(false);
		JButton sendBtn = FileUtils.createButton(FileUtils.loadIcon("send.png"),
				Messages.getString("previewSendButton"));
		sendBtn.addActionListener(new TreeRefreshListener(this));
		sendBtn.setContentAreaFilled(false);
		sendBtn.setBorderPainted(false);
		JButton shareBtn = FileUtils.createButton(
				FileUtils.loadIcon("share.png"), Messages
						.getString("previewShareButton"));
		shareBtn.addActionListener(new DelegatingActionListener(this));
		shareBtn.setContentAreaFilled(false);
		shareBtn.setBorderPainted(false);
		JButton costingBtn = FileUtils.createButton(FileUtils
				.loadIcon("costing.png"), Messages
				.getString("displayCostShoppingListItem"));
		costingBtn.addActionListener(new CategorySelectListener(this));
		costingBtn.setContentAreaFilled(false);
		costingBtn.setBorderPainted(false);
		bar.add(clearBtn);
		bar.addSeparator(new Dimension(20, 30));
		bar.add(printBtn);
		bar.add(sendBtn);
		bar.add(shareBtn);
		bar.add(costingBtn);
		JPanel panel = new JPanel();
		panel.setLayout(new BorderLayout());
		panel.add(groceryList, "Center");
		panel.add(bar, "North");
		return panel;
	}

	public void uploadGroceryList() {
		try {
			// With no stored account id, the login dialog is shown first. A second check then ends
			// the upload quietly if the id is still missing.
			if (ShoppingList.getProperty("DBcontId") == null)
				new LoginAccountDialog(true, false);
			if (ShoppingList.getProperty("DBcontId") == null)
				return;
			String s = ShoppingList.getProperty("DBemail");
			String s1 = ShoppingList.getProperty("DBpassword");
			// Credentials are URL-encoded as UTF-8 and joined into the form-encoded body with the
			// action name, list XML, message locale and product code.
			String s2 = (new StringBuffer()).append("email=").append(
					URLEncoder.encode(s, "UTF-8")).append("&pss=").append(
					URLEncoder.encode(s1, "UTF-8")).toString();
			HttpPageFetcher httppagefetcher = new HttpPageFetcher();
			String s3 = ShoppingListXml.toXmlString(controller.getShoppingList(),
					ShoppingListXml.buildItemMap(controller.getShoppingList()));
			String s4 = (new StringBuffer())
					.append("action=")
					.append(URLEncoder.encode("uploadGroceryList", "UTF-8"))
					.append("&")
					.append(s2)
					.append("&groceryList=")
					.append(URLEncoder.encode(s3, "UTF-8"))
					.append("&messageLocale=")
					.append(URLEncoder.encode(Messages.getString("locale"), "UTF-8"))
					.append("&editionLetter=")
					.append(
							URLEncoder
									.encode(Edition.getProductCode(), "UTF-8"))
					.toString();
			String s5 = httppagefetcher.post(ServerUrls.getServiceUrl(), s4);
			// The reply is matched against fixed status words. A reply that matches none of them
			// produces no message.
			if ("FAILED".equals(s5)) {
				httppagefetcher.notifyIfNonEmpty();
			} else if ("INCORRECT".equals(s5)) {
				// The stored login is cleared on INCORRECT, so the next upload asks for
				// credentials again.
				ShoppingList.clearLoginInfo();
				JOptionPane.showMessageDialog(this, Messages
						.getString("incorrectLoginInfoWarning"));
			} else if ("SQL_ERROR".equals(s5)) {
				JOptionPane.showMessageDialog(this, Messages
						.getString("SQLErrorWarning"));
			} else if (s5.equals("SUCCESSFUL")) {
				// The success notice is shown on the status line for 5000 milliseconds.
				ShoppingList.showStatusMessage(Messages
						.getString("groceryListUploadSuccessfulMss"), 5000);
			}
		} catch (Exception ex) {
			// Any exception, including a failed encoding or request, is printed and shown to the
			// user as a connection failure message.
			ex.printStackTrace();
			JOptionPane.showMessageDialog(this, Messages
					.getString("internetConnectionFailedMss"));
		}
	}
}
