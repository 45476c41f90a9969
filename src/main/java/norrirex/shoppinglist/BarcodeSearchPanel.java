package norrirex.shoppinglist;

import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.text.AbstractDocument;

/**
 * Finds the item of a barcode. The barcode (digits only) is looked up on the server, which
 * answers with the products known for it (name, brand, size and where each was found). Picking
 * one of them, or typing a name and pressing Confirm (ConfirmListener), searches the item
 * database for that name; when an item is chosen there, the product chosen (or the name typed)
 * is reported to the server for that barcode (SelectItemTask) and the listeners of the panel are
 * told: getSelectedItem() gives the item.
 */
public class BarcodeSearchPanel extends GridPanel implements ActionListener, ListSelectionListener {

	/** The products of one lookup and the server's index of that lookup. */
	static class ProductList {
		String index = "";
		Vector products = new Vector();
		String message = null;
	}

	/** The data whose current list is searched for items. */
	final Database owner;

	/** The products of the last lookup. */
	ProductList barList = new ProductList();

	/** The product of barList picked, -1 when the name was typed instead. */
	int selectedIndex = -1;

	private final JTextField barcodeField = new JTextField(14);
	private final JButton searchButton = new JButton(Messages.getString("searchButton"));
	private final JList productList = new JList();
	private final JLabel messageLabel = new JLabel(" ");
	private final JTextField nameField = new JTextField(20);
	private final JButton confirmButton = new JButton(Messages.getString("confirmProductButton"));
	private final ProductPicker productPicker = new ProductPicker();
	private final ItemSearchPanel itemSearchPanel;
	private final Vector listeners = new Vector();
	private ShoppingItem2 selectedItem = null;

	public BarcodeSearchPanel(Database owner) {
		this.owner = owner;
		((AbstractDocument) barcodeField.getDocument()).setDocumentFilter(new DigitsOnlyFilter(this));
		barcodeField.addActionListener(this);
		searchButton.addActionListener(this);
		productList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		productList.addListSelectionListener(this);
		itemSearchPanel = new ItemSearchPanel(owner.getCurrentList(), "", true, getBackground(), 0, true, false);
		itemSearchPanel.addSearchListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				itemChosen(itemSearchPanel.getSelectedItem());
			}
		});
		itemSearchPanel.setVisible(false);
		productPicker.setVisible(false);
		productPicker.setListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				productList.clearSelection();
			}
		});
		confirmButton.addActionListener(new ConfirmListener(this, itemSearchPanel, nameField, productPicker));

		addCell(new JLabel(Messages.getString("barcodeItem")), 0, 0, 1, 1, 5, 5, 0.0, 0.0, GridBagConstraints.NONE);
		addCell(barcodeField, 1, 0, 1, 1, 5, 5, 1.0, 0.0, GridBagConstraints.HORIZONTAL);
		addCell(searchButton, 2, 0, 1, 1, 5, 5, 0.0, 0.0, GridBagConstraints.NONE);
		addCell(messageLabel, 0, 1, 3, 1, 5, 5, 1.0, 0.0, GridBagConstraints.HORIZONTAL);
		addCell(new JScrollPane(productList), 0, 2, 3, 1, 5, 5, 1.0, 1.0, GridBagConstraints.BOTH);
		addCell(productPicker, 0, 3, 3, 1, 5, 5, 1.0, 0.0, GridBagConstraints.HORIZONTAL);
		addCell(nameField, 0, 4, 2, 1, 5, 5, 1.0, 0.0, GridBagConstraints.HORIZONTAL);
		addCell(confirmButton, 2, 4, 1, 1, 5, 5, 0.0, 0.0, GridBagConstraints.NONE);
		addCell(itemSearchPanel, 0, 5, 3, 1, 5, 5, 1.0, 0.0, GridBagConstraints.HORIZONTAL);
	}

	/** The address of the product lookup. */
	static String getLookupUrl() {
		return ServerUrls.getServiceUrl();
	}

	/**
	 * Asks the server for the products of the barcode. A refused lookup gives no products and the
	 * server's message.
	 */
	static ProductList lookup(String barcode) throws IOException {
		HttpPageFetcher comm = new HttpPageFetcher();
		String status = comm.post(getLookupUrl(), "action=" + URLEncoder.encode("lookup", "UTF-8") + "&barcode="
				+ URLEncoder.encode(barcode, "UTF-8") + "&locale=" + URLEncoder.encode(Messages.getString("locale"), "UTF-8"));
		ProductList list = new ProductList();
		String[] lines = comm.getBody().split("\n");
		if (!"SUCCESSFUL".equals(status)) {
			list.message = comm.getBody();
			return list;
		}
		list.index = lines[0].trim();
		for (int i = 1; i < lines.length; i++)
			if (lines[i].trim().length() > 0)
				list.products.add(lines[i]);
		return list;
	}

	/** The name, brand and size of a product line, as the list shows it. */
	static String describe(String product) {
		String[] fields = (product + "\t\t\t").split("\t", -1);
		StringBuffer text = new StringBuffer(fields[0]);
		for (int i = 1; i < 4; i++)
			if (fields[i].trim().length() > 0)
				text.append(i == 3 ? " (" + fields[i] + ")" : ", " + fields[i]);
		return text.toString();
	}

	/** Search button or Enter in the barcode field: looks the barcode up in the background. */
	public void actionPerformed(ActionEvent e) {
		final String barcode = barcodeField.getText();
		if (barcode.length() == 0)
			return;
		searchButton.setEnabled(false);
		new Thread(new Runnable() {
			public void run() {
				ProductList found;
				try {
					found = lookup(barcode);
				} catch (IOException ex) {
					ex.printStackTrace();
					found = new ProductList();
					found.message = ex.getMessage();
				}
				final ProductList result = found;
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						showProducts(result);
					}
				});
			}
		}).start();
	}

	void showProducts(ProductList list) {
		searchButton.setEnabled(true);
		barList = list;
		selectedIndex = -1;
		Vector names = new Vector();
		for (Enumeration e = list.products.elements(); e.hasMoreElements();)
			names.add(describe((String) e.nextElement()));
		productList.setListData(names);
		messageLabel.setText(list.message != null ? list.message
				: Messages.getString(names.isEmpty() ? "barcodeNotFoundMessage" : "barcodeFoundMessage"));
		productPicker.setVisible(false);
		itemSearchPanel.setVisible(names.isEmpty());
	}

	/** A product of the list picked: its name is searched in the item database. */
	public void valueChanged(ListSelectionEvent e) {
		if (e.getValueIsAdjusting())
			return;
		selectedIndex = productList.getSelectedIndex();
		if (selectedIndex < 0) {
			productPicker.setVisible(false);
			return;
		}
		String name = ((String) barList.products.get(selectedIndex)).split("\t")[0];
		productPicker.setValue(describe((String) barList.products.get(selectedIndex)));
		productPicker.setVisible(true);
		nameField.setText(name);
		itemSearchPanel.showSearchText(name);
		itemSearchPanel.setVisible(true);
		revalidate();
	}

	/** Reports the product chosen for the barcode, then tells the listeners of the item. */
	void itemChosen(ShoppingItem2 item) {
		if (item == null)
			return;
		selectedItem = item;
		String product = selectedIndex >= 0 ? (String) barList.products.get(selectedIndex) : nameField.getText().trim();
		if (barList.index.length() > 0 && product.length() > 0)
			try {
				new Thread(new SelectItemTask(this, "product=" + URLEncoder.encode(product, "UTF-8"))).start();
			} catch (IOException e) {
				e.printStackTrace();
			}
		ActionEvent event = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "itemSelected");
		for (Enumeration e = listeners.elements(); e.hasMoreElements();)
			((ActionListener) e.nextElement()).actionPerformed(event);
	}

	public void addActionListener(ActionListener l) {
		listeners.add(l);
	}

	/** The item chosen for the barcode, null while none is. */
	public ShoppingItem2 getSelectedItem() {
		return selectedItem;
	}
}
