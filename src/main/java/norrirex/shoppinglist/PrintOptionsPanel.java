/*
 * Builds a preferences page from three titled groups stacked top to bottom, each control filled
 * from the current ShoppingList properties when the page is constructed. save() writes the
 * controls back into those same property keys and then saves the properties at once. Margin and
 * line-length texts are checked as numbers only when saving. The two check boxes and the radio
 * pair always store "true" or "false".
 */
package norrirex.shoppinglist;

import java.awt.GridBagConstraints;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

/**
 * The Print page of the preferences: the page margins in points (RecipeExporter.loadPageSetup),
 * the printed shopping list (ListPrintPane) and the columns of plain-text menus.
 */
public class PrintOptionsPanel extends OptionsPanel {

	/**
	 * The order is used twice: each key also names its prompt (key + "Prompt"), and its index
	 * fixes where the pair goes in the grid, so top and bottom share one row and left and right
	 * the next.
	 */
	static final String[] marginKeys = { "marginTop", "marginBottom", "marginLeft", "marginRight" };

	private JTextField[] marginFields;
	private JCheckBox categoryHeadersBox;
	private JCheckBox twoColumnsBox;
	private JTextField textLengthField;
	private JRadioButton spacesRadio;
	private JRadioButton tabsRadio;

	public PrintOptionsPanel() {
		int row = 0;

		GridBagHelper marginPanel = new GridBagHelper();
		marginPanel.setBorder(BorderFactory.createTitledBorder(Messages.getString("marginsTitle")));
		// One text field per key, at the same index, so save() can pair them up again.
		marginFields = new JTextField[marginKeys.length];
		for (int i = 0; i < marginKeys.length; i++) {
			marginFields[i] = new FixedWidthTextField(ShoppingList.getProperty(marginKeys[i]), 60);
			marginFields[i].setInputVerifier(new NumberInputVerifier());
			// two margins a row: top and bottom, left and right
			marginPanel.addComponent(new JLabel(Messages.getString(marginKeys[i] + "Prompt")), (i % 2) * 2, i / 2, 1, 1, 5, 5, 0, 0, GridBagConstraints.NONE, GridBagConstraints.EAST);
			// The field sits one column right of its label; for example, i = 2 (marginLeft) puts
			// the label at column 0 and the field at column 1, both in row 1.
			marginPanel.addComponent(marginFields[i], (i % 2) * 2 + 1, i / 2, 1, 1, 5, 5, 1, 0, GridBagConstraints.NONE, GridBagConstraints.WEST);
		}
		// Each group spans both columns and gets a row of its own, counted up by row.
		addComponent(marginPanel, 0, row++, 2, 1, 5, 5, 1.0, 0.0, GridBagConstraints.BOTH);

		GridBagHelper listPanel = new GridBagHelper();
		listPanel.setBorder(BorderFactory.createTitledBorder(Messages.getString("printListTitle")));
		categoryHeadersBox = new JCheckBox(Messages.getString("printCategoryHeadersButton"));
		categoryHeadersBox.setSelected(ShoppingList.getProperty("printCategoryHeaders").equals("true"));
		twoColumnsBox = new JCheckBox(Messages.getString("twoColumnsPrintButton"));
		twoColumnsBox.setSelected(ShoppingList.getProperty("twoColumnsPrint").equals("true"));
		// This field has no input verifier, unlike the margins; its text is only checked in
		// save().
		textLengthField = new FixedWidthTextField(ShoppingList.getProperty("printTextLength"), 60);
		listPanel.addComponent(categoryHeadersBox, 0, 0, 2, 1, 5, 0, 1, 0, GridBagConstraints.HORIZONTAL);
		listPanel.addComponent(twoColumnsBox, 0, 1, 2, 1, 5, 0, 1, 0, GridBagConstraints.HORIZONTAL);
		listPanel.addComponent(new JLabel(Messages.getString("printTextLengthPrompt")), 0, 2, 1, 1, 5, 5, 0, 0, GridBagConstraints.NONE);
		listPanel.addComponent(textLengthField, 1, 2, 1, 1, 5, 5, 1, 0, GridBagConstraints.NONE, GridBagConstraints.WEST);
		addComponent(listPanel, 0, row++, 2, 1, 5, 5, 1.0, 0.0, GridBagConstraints.BOTH);

		GridBagHelper menuPanel = new GridBagHelper();
		menuPanel.setBorder(BorderFactory.createTitledBorder(Messages.getString("plainTextMenusTitle")));
		spacesRadio = new JRadioButton(Messages.getString("formatPlainTextRecipesWithSpacesPrompt"));
		tabsRadio = new JRadioButton(Messages.getString("formatPlainTextRecipesWithTabsPrompt"));
		ButtonGroup group = new ButtonGroup();
		group.add(spacesRadio);
		group.add(tabsRadio);
		// A true centerPlainTextMenus selects the spaces choice; any other stored value selects
		// tabs, so one radio is always selected.
		if (ShoppingList.getProperty("centerPlainTextMenus").equals("true"))
			spacesRadio.setSelected(true);
		else
			tabsRadio.setSelected(true);
		menuPanel.addComponent(spacesRadio, 0, 0, 1, 1, 0, 0, 1, 0, GridBagConstraints.HORIZONTAL);
		menuPanel.addComponent(tabsRadio, 1, 0, 1, 1, 0, 0, 1, 0, GridBagConstraints.HORIZONTAL);
		addComponent(menuPanel, 0, row++, 2, 1, 5, 5, 1.0, 0.0, GridBagConstraints.BOTH);

		// An empty filler with vertical weight 1.0 takes the leftover height, which keeps the
		// three groups at the top of the page.
		addComponent(new JPanel(), 0, row++, 2, 1, 5, 5, 1.0, 1.0, GridBagConstraints.HORIZONTAL);
	}

	public void save() {
		// Margins and the line length are read as numbers when printing: a value that is not one
		// is not stored, and the old one stays.
		for (int i = 0; i < marginKeys.length; i++) {
			try {
				Double.parseDouble(marginFields[i].getText());
				ShoppingList.setProperty(marginKeys[i], marginFields[i].getText());
			} catch (NumberFormatException e) {}
		}
		ShoppingList.setProperty("printCategoryHeaders", categoryHeadersBox.isSelected() ? "true" : "false");
		ShoppingList.setProperty("twoColumnsPrint", twoColumnsBox.isSelected() ? "true" : "false");
		try {
			// Must parse as a whole number, so "12.5" is rejected here although the margins accept
			// decimals.
			Integer.parseInt(textLengthField.getText());
			ShoppingList.setProperty("printTextLength", textLengthField.getText());
		} catch (NumberFormatException e) {}
		ShoppingList.setProperty("centerPlainTextMenus", spacesRadio.isSelected() ? "true" : "false");
		// Written out here, so pressing OK makes the new print settings last.
		ShoppingList.saveProperties();
	}
}
