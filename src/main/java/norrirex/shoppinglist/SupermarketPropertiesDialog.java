package norrirex.shoppinglist;

import java.awt.GridBagConstraints;
import java.io.IOException;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

/**
 * The properties of a supermarket (name, address, language, the order and the columns of its
 * shopping list, its order e-mail), edited in a dialog. For a new supermarket the dialog also asks
 * which aisles it starts with: those of the main supermarket, or a copy of another supermarket.
 */
class SupermarketPropertiesDialog {
	private final Supermarket properties;
	private final boolean existing;

	/** existing: the properties of a supermarket that exists already (no choice of aisles). */
	SupermarketPropertiesDialog(Supermarket properties, boolean existing) {
		this.properties = properties;
		this.existing = existing;
	}

	/**
	 * Shows the dialog and, on OK, puts the values into the properties. Returns -1 when it is
	 * cancelled; otherwise, for a new supermarket, 0 for the aisles of the main supermarket or n
	 * for a copy of the n-th supermarket of ItemCatalog.getCatalogs, and 0 for an existing one.
	 */
	public int showDialog() {
		GridBagHelper p = new GridBagHelper();
		JTextField name = new JTextField(properties.getName(), 30);
		JTextField description = new JTextField(properties.getDescription());
		JTextField address = new JTextField(properties.getAddress());
		JTextField city = new JTextField(properties.getCity());
		JTextField zip = new JTextField(properties.getZip());
		JTextField state = new JTextField(properties.getState());
		CountryComboBox country = new CountryComboBox();
		country.setSelectedItem(properties.getCountryCode());
		LocaleComboBox locale = new LocaleComboBox(ShoppingList.getAvailableLocales(), properties.getLocale());
		JComboBox orderBy = new JComboBox(Supermarket.orderByNames);
		orderBy.setSelectedIndex(properties.getOrderBy());
		JCheckBox[] displayInfo = new JCheckBox[Supermarket.displayInfoNames.length];
		JTextField overhead = new JTextField(properties.getOverhead());
		JTextField orderEmail = new JTextField(properties.getOrderEmail());
		JTextField orderSubject = new JTextField(properties.getOrderSubject());
		JTextField orderMessage = new JTextField(properties.getOrderMessage());

		int row = 0;
		row = addRow(p, row, "supermarketInfoNamePrompt", name);
		row = addRow(p, row, "supermarketInfoDescriptionPrompt", description);
		row = addRow(p, row, "supermarketInfoAddressPrompt", address);
		row = addRow(p, row, "supermarketInfoCityPrompt", city);
		row = addRow(p, row, "supermarketInfoZipPrompt", zip);
		row = addRow(p, row, "supermarketInfoStatePrompt", state);
		row = addRow(p, row, "supermarketInfoCountryPrompt", country);
		row = addRow(p, row, "supermarketInfoLocalePrompt", locale);
		row = addRow(p, row, "supermarketInfoOrderByPrompt", orderBy);
		p.addComponent(new JLabel(Messages.getString("supermarketInfoDisplayPrompt")), 0, row++, 2, 1, 5, 5, 0, 0,
				GridBagConstraints.HORIZONTAL);
		GridBagHelper flags = new GridBagHelper();
		for (int i = 0; i < displayInfo.length; i++) {
			displayInfo[i] = new JCheckBox(Supermarket.displayInfoNames[i], properties.getDisplayInfo()[i]);
			flags.addComponent(displayInfo[i], i % 2, i / 2, 1, 1, 5, 0, 1, 0, GridBagConstraints.HORIZONTAL);
		}
		p.addComponent(flags, 0, row++, 2, 1, 5, 0, 1, 0, GridBagConstraints.HORIZONTAL);
		row = addRow(p, row, "supermarketInfoOverheadPrompt", overhead);
		row = addRow(p, row, "supermarketInfoOrderEmailPrompt", orderEmail);
		row = addRow(p, row, "supermarketInfoOrderSubjectPrompt", orderSubject);
		row = addRow(p, row, "supermarketInfoOrderMessagePrompt", orderMessage);
		JComboBox aisles = null;
		if (!existing) {
			Vector choices = new Vector();
			choices.add(Messages.getString("mainSupermarketItem"));
			try {
				Vector catalogs = ItemCatalog.getCatalogs();
				for (int i = 0; i < catalogs.size(); i++)
					choices.add(((ItemCatalog) catalogs.get(i)).getName());
			} catch (IOException e) {
				e.printStackTrace();
			}
			aisles = new JComboBox(choices);
			row = addRow(p, row, "supermarketInfoAislesPrompt", aisles);
		}

		if (JOptionPane.showConfirmDialog(ShoppingList.getMainFrame(), p, Messages.getString("supermarketInfoItem"),
				JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE) != JOptionPane.OK_OPTION)
			return -1;
		properties.setName(name.getText());
		properties.setDescription(description.getText());
		properties.setAddress(address.getText());
		properties.setCity(city.getText());
		properties.setZip(zip.getText());
		properties.setState(state.getText());
		properties.setCountryCode((String) country.getSelectedItem());
		properties.setLocale(locale.getSelectedLocale());
		properties.setOrderBy(orderBy.getSelectedIndex());
		for (int i = 0; i < displayInfo.length; i++)
			properties.getDisplayInfo()[i] = displayInfo[i].isSelected();
		properties.setOverhead(overhead.getText());
		properties.setOrderEmail(orderEmail.getText());
		properties.setOrderSubject(orderSubject.getText());
		properties.setOrderMessage(orderMessage.getText());
		return aisles == null ? 0 : aisles.getSelectedIndex();
	}

	private static int addRow(GridBagHelper p, int row, String promptKey, java.awt.Component field) {
		p.addComponent(new JLabel(Messages.getString(promptKey)), 0, row, 1, 1, 5, 5, 0, 0, GridBagConstraints.NONE,
				GridBagConstraints.WEST);
		p.addComponent(field, 1, row, 1, 1, 5, 5, 1, 0, GridBagConstraints.HORIZONTAL);
		return row + 1;
	}
}
