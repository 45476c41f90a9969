package norrirex.shoppinglist;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.Point;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.JToolBar;

/**
 * The cost of an item of a recipe's costing table whose amount can not be priced yet
 * (IngredientTableClickListener): the item's name, the quantity and unit that the price is for and
 * the price (CostEditPanel). Given a weighed measure (an Ingredient from UnitDialog), the price is
 * asked for one such measure, whose weight in grams the item keeps. The toolbar's OK button
 * (ToolbarActionListener) writes the fields into the item.
 */
public class RecipeDialog extends JDialog {

	private final ShoppingItem2 item;

	private final Ingredient ingredient;

	private final JTextField nameField;

	private final CostEditPanel costPanel = new CostEditPanel();

	/** What the toolbar's button does. */
	final ToolbarHandler toolbarHandler = new ToolbarHandler();

	/**
	 * @param userItem an item the user added (not of the master list): its name can be edited
	 * @param modal whether open() waits until the dialog is closed
	 */
	public RecipeDialog(Frame owner, ShoppingItem2 item, boolean userItem, boolean modal) {
		this(owner, item, userItem, modal, null);
	}

	public RecipeDialog(Frame owner, ShoppingItem2 item, boolean userItem, boolean modal, Ingredient ingredient) {
		super(owner, item.getName(), modal);
		this.item = item;
		this.ingredient = ingredient;

		nameField = new JTextField(item.getName(), 20);
		nameField.setEditable(userItem);
		costPanel.setItem(item);
		if (ingredient != null) {
			costPanel.quantityField.setText("1");
			costPanel.unitField.setText(ingredient.getDescription());
		}

		JToolBar toolBar = new JToolBar();
		toolBar.setFloatable(false);
		JButton okButton = new JButton(Messages.getString("OKButton"));
		okButton.addActionListener(new ToolbarActionListener(this));
		toolBar.add(okButton);

		GridPanel content = new GridPanel();
		content.addComponent(new JLabel(Messages.getString("ingredientNameColumnTitle")), 0, 0, 1, 1, 5, 5, 0.0, 0.0, 2);
		content.addComponent(nameField, 1, 0, 1, 1, 5, 5, 1.0, 0.0, 2);
		content.addComponent(costPanel, 0, 1, 2, 1, 5, 5, 1.0, 1.0, 1);
		getContentPane().add(content, BorderLayout.CENTER);
		getContentPane().add(toolBar, BorderLayout.SOUTH);
	}

	/** Shows the dialog in the middle of the screen. */
	public void open() {
		pack();
		Point center = ShoppingList.getScreenCenter();
		setLocation(center.x - getWidth() / 2, center.y - getHeight() / 2);
		setVisible(true);
	}

	/** Writes the fields into the item and closes the dialog. */
	class ToolbarHandler {
		void handleAction() {
			if (nameField.isEditable() && !nameField.getText().trim().equals(""))
				item.setName(nameField.getText().trim());
			item.setCostQuantity(costPanel.getQuantity());
			item.setCostUnit(costPanel.getUnit());
			item.setCost(costPanel.getCost());
			// a measure the units do not know weighs what the unit dialog said
			if (ingredient != null && item.getCostUnitWeightGram() == 0
					&& item.getCostUnit().equals(ingredient.getDescription()))
				item.setCostUnitWeightGram(ingredient.getGrams());
			ShoppingList.markModified();
			dispose();
		}
	}
}
