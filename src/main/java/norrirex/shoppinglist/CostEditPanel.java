/*
 * Form for an item's cost, with three label and field rows for quantity, unit and price. setItem
 * fills the fields from a ShoppingItem2, and the getters read them back. getCost returns empty
 * text when the price is blank or does not start with a number.
 */
package norrirex.shoppinglist;

import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Locale;

import javax.swing.JLabel;
import javax.swing.JTextField;

public class CostEditPanel extends GridPanel {
	JTextField quantityField = new FixedWidthTextField(Messages.getString("defaultCostQuantity"), 60);

	JTextField costField;

	JTextField unitField;

	/**
	 * Shared parser used only to check cost text. The English locale makes "." the decimal
	 * separator whatever the user's locale.
	 */
	private static NumberFormat numberFormat = NumberFormat.getNumberInstance(Locale.ENGLISH);
	static {
		numberFormat.setMinimumFractionDigits(0);
		numberFormat.setMaximumFractionDigits(3);
		// With grouping off, a comma ends the number instead of being read as a thousands
		// separator.
		numberFormat.setGroupingUsed(false);
	}

	public CostEditPanel() {
		quantityField.setToolTipText(Messages.getString("costQuantityFieldTip"));
		unitField = new FixedWidthTextField(Messages.getString("defaultCostUnit"), 70);
		unitField.setToolTipText(Messages.getString("costUnitFieldTip"));
		costField = new FixedWidthTextField("", 60);
		costField.setToolTipText(Messages.getString("costFieldTip"));
		addComponent(new JLabel(Messages.getString("costQuantityPrompt")), 0, 0, 1, 1, 5, 5, 0.0, 0.0, 2);
		addComponent(quantityField, 1, 0, 1, 1, 5, 5, 1.0, 0.0, 2);
		addComponent(new JLabel(Messages.getString("costUnitPrompt")), 0, 1, 1, 1, 5, 5, 0.0, 0.0, 2);
		addComponent(unitField, 1, 1, 1, 1, 5, 5, 1.0, 0.0, 2);
		addComponent(new JLabel(Messages.getString("costPrompt")), 0, 2, 1, 1, 5, 5, 0.0, 0.0, 2);
		addComponent(costField, 1, 2, 1, 1, 5, 5, 1.0, 0.0, 2);
	}

	public void setItem(ShoppingItem2 item) {
		quantityField.setText(item.getCostQuantity());
		unitField.setText(item.getCostUnit());
		costField.setText(item.getCost());
	}

	public String getQuantity() {
		return quantityField.getText();
	}

	public String getUnit() {
		return unitField.getText();
	}

	public String getCost() {
		String text = costField.getText();
		// Blank or whitespace-only text counts as no cost.
		if (text.trim().equals("")) {
			return "";
		}
		try {
			// The parsed value is discarded because this is only a check. Parsing reads from the
			// start and stops at the first character it cannot use, so "2.49" and "2.49 each" both
			// pass, while "abc" throws and gives empty text.
			CostEditPanel.numberFormat.parse(text);
		} catch (ParseException e) {
			return "";
		}
		// Returns the typed text itself, not a reformatted number.
		return text;
	}
}
