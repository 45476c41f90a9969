/*
 * Shows the scaling settings read from the shared preferences store and writes them back in save.
 * The constructor stacks two titled groups, one for person counts and one for scaled copies, each
 * in its own grid row. An empty filler panel takes the spare height below them. Nothing reaches
 * the store until save runs, and save then persists the store to disk.
 */
package norrirex.shoppinglist;

import java.awt.GridBagConstraints;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * The Scaling page of the preferences: the number of persons recipes are scaled to when they are
 * opened, the persons of a new menu, and how a scaled copy of a recipe is made.
 */
public class ScalingOptionsPanel extends OptionsPanel {

	private JCheckBox automaticScalingBox;
	private JTextField nbPersonsField;
	private JTextField nbPersonsMenuField;
	private JCheckBox scaleTextBox;
	private JCheckBox substitutionsBox;
	private JCheckBox convertToWeightBox;

	public ScalingOptionsPanel() {
		int row = 0;

		GridBagHelper personsPanel = new GridBagHelper();
		personsPanel.setBorder(BorderFactory.createTitledBorder(Messages.getString("nbPersonsTitle")));
		automaticScalingBox = new JCheckBox(Messages.getString("automaticScalingButton"));
		// Only the exact text "true" checks the box, which matches the "true"/"false" strings that
		// save writes.
		automaticScalingBox.setSelected(ShoppingList.getProperty("automaticScaling").equals("true"));
		nbPersonsField = new FixedWidthTextField(ShoppingList.getProperty("defaultNbPersons"), 60);
		nbPersonsField.setInputVerifier(new NumberInputVerifier(true));
		// The field starts enabled only when automatic scaling is on, so the person count can be
		// edited only while scaling on open applies.
		nbPersonsField.setEnabled(automaticScalingBox.isSelected());
		new CheckBoxEnabler(automaticScalingBox, nbPersonsField, true);
		// This field has no input verifier, so text that is not a whole number is only caught in
		// save, where it is dropped.
		nbPersonsMenuField = new FixedWidthTextField(ShoppingList.getProperty("defaultNbPersonsMenu"), 60);
		personsPanel.addComponent(automaticScalingBox, 0, 0, 1, 1, 5, 0, 0, 0, GridBagConstraints.NONE);
		personsPanel.addComponent(nbPersonsField, 1, 0, 1, 1, 5, 0, 1, 0, GridBagConstraints.NONE, GridBagConstraints.WEST);
		personsPanel.addComponent(new JLabel(Messages.getString("nbPersonsMenuPrompt")), 0, 1, 1, 1, 5, 5, 0, 0, GridBagConstraints.NONE, GridBagConstraints.WEST);
		personsPanel.addComponent(nbPersonsMenuField, 1, 1, 1, 1, 5, 5, 1, 0, GridBagConstraints.NONE, GridBagConstraints.WEST);
		// Each group spans both grid columns and takes the full width; row++ moves the next group
		// down.
		addComponent(personsPanel, 0, row++, 2, 1, 5, 5, 1.0, 0.0, GridBagConstraints.BOTH);

		GridBagHelper copyPanel = new GridBagHelper();
		copyPanel.setBorder(BorderFactory.createTitledBorder(Messages.getString("scaledCopyTitle")));
		scaleTextBox = new JCheckBox(Messages.getString("scaleRecipeTextButton"));
		scaleTextBox.setSelected(ShoppingList.getProperty("scaleRecipeText").equals("true"));
		substitutionsBox = new JCheckBox(Messages.getString("useSubstitutionsWhenScaledButton"));
		substitutionsBox.setSelected(ShoppingList.getProperty("useSubstitutionsWhenScaled").equals("true"));
		convertToWeightBox = new JCheckBox(Messages.getString("convertVolumeToWeightUnitsWhenScaledButton"));
		convertToWeightBox.setSelected(ShoppingList.getProperty("convertVolumeToWeightUnitsWhenScaled").equals("true"));
		copyPanel.addComponent(scaleTextBox, 0, 0, 1, 1, 5, 0, 1, 0, GridBagConstraints.HORIZONTAL);
		copyPanel.addComponent(substitutionsBox, 0, 1, 1, 1, 5, 0, 1, 0, GridBagConstraints.HORIZONTAL);
		copyPanel.addComponent(convertToWeightBox, 0, 2, 1, 1, 5, 0, 1, 0, GridBagConstraints.HORIZONTAL);
		addComponent(copyPanel, 0, row++, 2, 1, 5, 5, 1.0, 0.0, GridBagConstraints.BOTH);

		// This is the only row with vertical weight, so it absorbs extra height and keeps both
		// groups at the top.
		addComponent(new JPanel(), 0, row++, 2, 1, 5, 5, 1.0, 1.0, GridBagConstraints.HORIZONTAL);
	}

	public void save() {
		ShoppingList.setProperty("automaticScaling", automaticScalingBox.isSelected() ? "true" : "false");
		// A person count is stored only when it is a number (the recipes parse it as a double, the
		// menus as an int); otherwise the old one stays.
		try {
			Double.parseDouble(nbPersonsField.getText());
			ShoppingList.setProperty("defaultNbPersons", nbPersonsField.getText());
		} catch (NumberFormatException e) {}
		// For example, "2.5" is stored as the recipe count, but the same text fails parseInt, so
		// the menu count keeps its old value.
		try {
			Integer.parseInt(nbPersonsMenuField.getText());
			ShoppingList.setProperty("defaultNbPersonsMenu", nbPersonsMenuField.getText());
		} catch (NumberFormatException e) {}
		ShoppingList.setProperty("scaleRecipeText", scaleTextBox.isSelected() ? "true" : "false");
		ShoppingList.setProperty("useSubstitutionsWhenScaled", substitutionsBox.isSelected() ? "true" : "false");
		ShoppingList.setProperty("convertVolumeToWeightUnitsWhenScaled", convertToWeightBox.isSelected() ? "true" : "false");
		// All settings, including unchanged ones, are written in one save after every field is
		// set.
		ShoppingList.saveProperties();
	}
}
