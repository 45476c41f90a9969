package norrirex.shoppinglist;

import java.awt.Component;
import java.text.ParseException;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

/**
 * Asks what a measure of a food weighs: "1 &lt;measure&gt; = &lt;amount&gt; &lt;unit&gt;".
 * For a new weight entry of the nutrition editor (AddIngredientListener) the measure is typed
 * and the amount is in grams or, out of metric mode, in ounces: the entry's grams are then what
 * one of that unit weighs. For an item's unit (IngredientTableClickListener) the measure is the
 * unit and the amount counts one of the food's known weights. On OK the entry takes the measure
 * and its weight in grams.
 */
class UnitDialog {
	private final Ingredient ingredient;
	private final Component parentWindow;
	/** The food's weight entries (Ingredient), or null to weigh in grams or ounces. */
	private final Vector weights;

	UnitDialog(Ingredient ingredient, Component parentWindow) {
		this.ingredient = ingredient;
		this.parentWindow = parentWindow;
		this.weights = null;
	}

	UnitDialog(Ingredient ingredient, Vector weights) {
		this.ingredient = ingredient;
		this.parentWindow = ShoppingList.getMainFrame();
		this.weights = weights;
	}

	/** True when the user confirmed a weight; the entry is left as it was otherwise. */
	boolean showDialog() {
		String[] units;
		float[] grams;
		if (weights == null) {
			// the entry's grams are those of one unit of the unit system
			units = new String[] { ShoppingList.getProperty("metricUnitsMode").equals("true")
					? Messages.getString("gramUnit").trim() : Messages.getString("ounceUnit") };
			grams = new float[] { ingredient.getGrams() };
		} else {
			units = new String[weights.size()];
			grams = new float[weights.size()];
			for (int i = 0; i < weights.size(); i++) {
				Ingredient weight = (Ingredient) weights.get(i);
				units[i] = weight.getDescription();
				grams[i] = weight.getModifier() == 0 ? 0 : weight.getGrams() / weight.getModifier();
			}
		}
		GridPanel p = new GridPanel();
		JTextField measure = new JTextField(ingredient.getDescription(), 15);
		measure.setEditable(weights == null);
		FixedWidthTextField amount = new FixedWidthTextField("1", 60);
		amount.setInputVerifier(new NumberInputVerifier());
		JComboBox unit = new JComboBox(units);
		p.addComponent(new JLabel("1 "), 0, 0, 1, 1, 0, 0, 0.0, 0.0, 0);
		p.addComponent(measure, 1, 0, 1, 1, 0, 0, 1.0, 0.0, 2);
		p.addComponent(new JLabel(" = "), 2, 0, 1, 1, 0, 0, 0.0, 0.0, 0);
		p.addComponent(amount, 3, 0, 1, 1, 0, 0, 0.0, 0.0, 2);
		p.addComponent(unit, 4, 0, 1, 1, 0, 0, 0.0, 0.0, 2);
		if (JOptionPane.showConfirmDialog(parentWindow, p, Messages.getString("defineWeightTitle"),
				JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE) != JOptionPane.OK_OPTION)
			return false;
		if (measure.getText().trim().equals("") || unit.getSelectedIndex() < 0)
			return false;
		float count;
		try {
			count = ShoppingList.getNumberFormat().parse(amount.getText().trim()).floatValue();
		} catch (ParseException e) {
			return false;
		}
		ingredient.setDescription(measure.getText().trim());
		ingredient.setGrams(count * grams[unit.getSelectedIndex()]);
		return true;
	}
}
