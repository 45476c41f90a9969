/*
 * Asks the user for the weight in grams of one unit of a recipe item. The dialog shows the current
 * weight, or "unknown" when it is zero, plus a number field and a list of the ingredient's units.
 * On OK it stores the number multiplied by the grams per chosen unit. The event is then passed on
 * to the item's handleAction whether or not the dialog was confirmed.
 */
package norrirex.shoppinglist;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.ParseException;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;

class WeightAction implements ActionListener {
	private final RecipeItem item;
	
	WeightAction(RecipeItem item) {
		this.item = item;
	}
	
	public void actionPerformed(ActionEvent e) {
		//Create a panel to ask for weight data		
		GridPanel p = new GridPanel();
		
		int cline = 0;
		p.addComponent(new JLabel(Messages.getString("currentWeightGramPrompt") + (RecipeItem.getIngredient(item).getWeight() == 0f? Messages.getString("unknownPrompt"): RecipeItem.getNumberFormat().format(RecipeItem.getIngredient(item).getWeight()) + Messages.getString("gramUnit")), 0), 0, cline++, 3, 1, 0, 5, 0.0, 0.0, 2);
		p.addComponent(new JLabel("1 " + item.getName() + " = "), 0, cline, 1, 1, 0, 0, 0.0, 0.0, 2);
		// Prefilled with 1 when the weight is unknown (zero), otherwise with the current weight in
		// grams.
		FixedWidthTextField name = new FixedWidthTextField(RecipeItem.getIngredient(item).getWeight() == 0f? "1": RecipeItem.getNumberFormat().format(RecipeItem.getIngredient(item).getWeight()), 60);
		name.setInputVerifier(new NumberInputVerifier());
		p.addComponent(name, 1, cline, 1, 1, 0, 0, 0.0, 0.0, 2);
		JComboBox cmbUnit = new JComboBox(RecipeItem.getIngredient(item).getUnitNames(false));
		// A known weight is in grams, so the gram unit is preselected to match the prefilled
		// value.
		if (RecipeItem.getIngredient(item).getWeight() != 0f)
			cmbUnit.setSelectedItem(Messages.getString("gramUnit"));
		cmbUnit.setEditable(false);
		p.addComponent(cmbUnit, 2, cline++, 1, 1, 0, 0, 1.0, 0.0, 2);
		
		//Display and process input
		int result = JOptionPane.showConfirmDialog(null, p, Messages.getString("defineWeightTitle"), JOptionPane.OK_CANCEL_OPTION);
		if (result == JOptionPane.OK_OPTION) {
			//Update the ingredient weight
			if (!Labels.isNameTaken(ShoppingList.getCurrentList(), item.getName())) {
				String val = name.getText().trim();
				// A blank entry stores 0 yet still marks the weight as defined.
				if (val.equals("")) {
					RecipeItem.setWeight(item, 0f);
					RecipeItem.setWeightDefined(item, true);
				}
				else {
			        try {
			        	// Entering 2 with a unit worth 50 grams stores 100. NumberFormat.parse
			        	// reads a leading number, so "2x" also gives 2. Text with no leading
			        	// number marks the weight undefined and keeps the old value.
			        	RecipeItem.setWeight(item, RecipeItem.getNumberFormat().parse(val).floatValue() * RecipeItem.getIngredient(item).convertToGrams((String)cmbUnit.getSelectedItem(), false));
						RecipeItem.setWeightDefined(item, true);
					}
			        catch (ParseException excParse) {
						RecipeItem.setWeightDefined(item, false);
			        }
				}
			}
		}
		
		// Runs after every outcome, including cancel.
		item.handleAction(e);
	}
}
