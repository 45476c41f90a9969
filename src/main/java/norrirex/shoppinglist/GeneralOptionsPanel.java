package norrirex.shoppinglist;

import java.awt.GridBagConstraints;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * The General page of the preferences: the units of measure, the tab shown at start, the tip of
 * the day, and the currency and costing settings (CurrencySettingsPanel).
 */
public class GeneralOptionsPanel extends OptionsPanel {

	/** The tabs the main window can open at start, by startTabIndex minus one (MainTabbedPane.restoreStartTab). */
	static final String[] startTabKeys = { "shoppingListTabTitle", "sublistManagerTabTitle",
			"recipeManagerTabTitle", "directAccessTabTitle", "menuTabTitle", "supermarketTabTitle",
			"browserTabTitle" };

	private JRadioButton usUnitsRadio;
	private JRadioButton metricUnitsRadio;
	private JComboBox startTabCombo;
	private JCheckBox tipAtStartBox;
	private CurrencySettingsPanel currencyPanel;

	public GeneralOptionsPanel() {
		int row = 0;

		GridBagHelper unitsPanel = new GridBagHelper();
		unitsPanel.setBorder(BorderFactory.createTitledBorder(Messages.getString("unitsTitle")));
		usUnitsRadio = new JRadioButton(Messages.getString("USUnitsButton"));
		metricUnitsRadio = new JRadioButton(Messages.getString("metricUnitsButton"));
		ButtonGroup unitsGroup = new ButtonGroup();
		unitsGroup.add(usUnitsRadio);
		unitsGroup.add(metricUnitsRadio);
		if (ShoppingList.getProperty("metricUnitsMode").equals("true"))
			metricUnitsRadio.setSelected(true);
		else
			usUnitsRadio.setSelected(true);
		unitsPanel.addComponent(usUnitsRadio, 0, 0, 1, 1, 5, 0, 1, 0, GridBagConstraints.HORIZONTAL);
		unitsPanel.addComponent(metricUnitsRadio, 0, 1, 1, 1, 5, 0, 1, 0, GridBagConstraints.HORIZONTAL);
		addComponent(unitsPanel, 0, row++, 2, 1, 5, 5, 1.0, 0.0, GridBagConstraints.BOTH);

		GridBagHelper startPanel = new GridBagHelper();
		startPanel.setBorder(BorderFactory.createTitledBorder(Messages.getString("startTitle")));
		String[] tabNames = new String[startTabKeys.length];
		for (int i = 0; i < tabNames.length; i++)
			tabNames[i] = Messages.getString(startTabKeys[i]);
		startTabCombo = new JComboBox(tabNames);
		// 0 and 1 both open the shopping list tab.
		startTabCombo.setSelectedIndex(Math.max(0, Integer.parseInt(ShoppingList.getProperty("startTabIndex")) - 1));
		tipAtStartBox = new JCheckBox(Messages.getString("displayTipAtStartButton"));
		tipAtStartBox.setSelected(ShoppingList.getProperty("displayTipAtStart").equals("true"));
		startPanel.addComponent(new JLabel(Messages.getString("startTabPrompt")), 0, 0, 1, 1, 5, 0, 0, 0, GridBagConstraints.NONE);
		startPanel.addComponent(startTabCombo, 1, 0, 1, 1, 5, 0, 1, 0, GridBagConstraints.NONE, GridBagConstraints.WEST);
		startPanel.addComponent(tipAtStartBox, 0, 1, 2, 1, 5, 0, 1, 0, GridBagConstraints.HORIZONTAL);
		addComponent(startPanel, 0, row++, 2, 1, 5, 5, 1.0, 0.0, GridBagConstraints.BOTH);

		currencyPanel = new CurrencySettingsPanel();
		// Long currency names would make the page wider than the dialog, which squeezes its fields.
		currencyPanel.currencyCombo.setPrototypeDisplayValue("XXX, Xxxxxxxxxxxxxxxxxxxxxxxx");
		currencyPanel.setBorder(BorderFactory.createTitledBorder(Messages.getString("currencyCostingTitle")));
		addComponent(currencyPanel, 0, row++, 2, 1, 5, 5, 1.0, 0.0, GridBagConstraints.BOTH);

		addComponent(new JPanel(), 0, row++, 2, 1, 5, 5, 1.0, 1.0, GridBagConstraints.HORIZONTAL);
	}

	public void save() {
		ShoppingList.setProperty("metricUnitsMode", metricUnitsRadio.isSelected() ? "true" : "false");
		ShoppingList.setProperty("startTabIndex", String.valueOf(startTabCombo.getSelectedIndex() + 1));
		ShoppingList.setProperty("displayTipAtStart", tipAtStartBox.isSelected() ? "true" : "false");
		// stores the currency and costing settings and saves them all
		currencyPanel.execute();
	}
}
