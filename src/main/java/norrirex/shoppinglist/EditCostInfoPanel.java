package norrirex.shoppinglist;

import javax.swing.JLabel;

/**
 * Shows, without editing, the price that the costing uses for an item that has no price of its
 * own: the price of its article in the supermarket (ShoppingItem2.getEffectiveCost), for a
 * quantity and unit.
 */
public class EditCostInfoPanel extends GridPanel {

	JLabel quantityLabel = new JLabel();
	JLabel unitLabel = new JLabel();
	JLabel costLabel = new JLabel();

	public EditCostInfoPanel() {
		addComponent(new JLabel(Messages.getString("costQuantityPrompt")), 0, 0, 1, 1, 5, 5, 0.0, 0.0, 2);
		addComponent(quantityLabel, 1, 0, 1, 1, 5, 5, 1.0, 0.0, 2);
		addComponent(new JLabel(Messages.getString("costUnitPrompt")), 0, 1, 1, 1, 5, 5, 0.0, 0.0, 2);
		addComponent(unitLabel, 1, 1, 1, 1, 5, 5, 1.0, 0.0, 2);
		addComponent(new JLabel(Messages.getString("costPrompt")), 0, 2, 1, 1, 5, 5, 0.0, 0.0, 2);
		addComponent(costLabel, 1, 2, 1, 1, 5, 5, 1.0, 0.0, 2);
	}

	public void setItem(ShoppingItem2 item) {
		quantityLabel.setText(item.getEffectiveCostQuantity());
		unitLabel.setText(item.getEffectiveCostUnit());
		costLabel.setText(item.getEffectiveCost());
	}
}
