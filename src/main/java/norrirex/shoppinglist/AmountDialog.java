package norrirex.shoppinglist;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Locale;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * The amount of an ingredient line of a recipe (Amount in the pop-up menu of the ingredients
 * tab, OwnerWindow): the amount is halved or doubled (Scale), converted into another unit of the
 * item's form (the unit combo box: a volume into a weight through the item's weights), and the
 * form is switched between the raw and the cooked item (the toggle button: its units, weights and
 * nutrition data). What the amount weighs shows beside it, the weights of the form's nutrition
 * data below. The amount is that of the recipe as it is shown, scaled to its persons; OK gives
 * the line the amount (of the recipe as written) and the form.
 */
public class AmountDialog extends JDialog implements ActionListener {

	static final NumberFormat numberFormat = NumberFormat.getNumberInstance(Locale.ENGLISH);
	static {
		numberFormat.setMaximumFractionDigits(3);
		numberFormat.setGroupingUsed(false);
	}

	/** The line, which takes the cooked form's units at once (RawCookedToggleListener). */
	final Recipe2 view;
	/** The item of the line, whose raw and cooked forms are shown. */
	final ShoppingItem2 item;
	boolean unprepared;
	Labels labels;
	final String preparedFilter;
	final String unpreparedFilter;
	final WeightList filter = new WeightList();
	final JButton toggleButton = new JButton();
	final JTextField amountField = new JTextField(8);
	final JComboBox comboBox = new JComboBox(new DefaultComboBoxModel());
	final WeightLabel target = new WeightLabel();
	private final JCheckBox halveCheckBox = new JCheckBox(Messages.getString("halveCheckBox"));
	private final JButton scaleButton = new JButton(Messages.getString("scaleAmountButton"));
	private final JButton okButton = new JButton(Messages.getString("OKButton"));
	private final JButton cancelButton = new JButton(Messages.getString("cancelButton"));
	private final IngredientsTabPanel lines;
	private final boolean wasCooked;
	private final double scaleFactor;
	private boolean applied = false;
	private boolean switching = false;
	private final ScaleAmountListener scale = new ScaleAmountListener(this);
	private final RawCookedToggleListener toggle = new RawCookedToggleListener(this);
	private final AddSelectedIngredientListener weighing = new AddSelectedIngredientListener(this);
	private final UnitConversionListener conversion;

	/** For the line chosen in the ingredients tab; show: the dialog shows itself at once. */
	public AmountDialog(IngredientsTabPanel lines, boolean modal, boolean show) {
		super(SwingUtilities.getWindowAncestor(lines), modal ? DEFAULT_MODALITY_TYPE : ModalityType.MODELESS);
		this.lines = lines;
		view = lines.getSelectedLine();
		item = view.getShoppingItem();
		wasCooked = view.isCooked();
		preparedFilter = item.getCookedName();
		unpreparedFilter = item.getRawName();
		toggleButton.setEnabled(!preparedFilter.equals(""));
		scaleFactor = view.parent.getScaleFactor();
		amountField.setText(numberFormat.format(view.getQuantity() * scaleFactor));
		conversion = new UnitConversionListener(this, view.getUnits(), comboBox, amountField);
		// the toggle sets the title, units and weights of the line's own form
		unprepared = wasCooked;
		switchForm(view.getUnit());

		JPanel amount = new JPanel(new FlowLayout(FlowLayout.LEFT));
		amount.add(toggleButton);
		amount.add(amountField);
		amount.add(comboBox);
		amount.add(target);
		JPanel scaling = new JPanel(new FlowLayout(FlowLayout.LEFT));
		scaling.add(halveCheckBox);
		scaling.add(scaleButton);
		GridPanel content = new GridPanel();
		content.addComponent(amount, 0, 0, 1, 1, 5, 5, 1.0, 0.0, GridBagConstraints.HORIZONTAL);
		content.addComponent(scaling, 0, 1, 1, 1, 5, 0, 1.0, 0.0, GridBagConstraints.HORIZONTAL);
		content.addComponent(new JScrollPane(filter), 0, 2, 1, 1, 5, 5, 1.0, 1.0, GridBagConstraints.BOTH);
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(cancelButton);
		buttons.add(okButton);
		getContentPane().add(content, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		toggleButton.addActionListener(this);
		comboBox.addActionListener(this);
		scaleButton.addActionListener(this);
		okButton.addActionListener(this);
		cancelButton.addActionListener(this);
		getRootPane().setDefaultButton(okButton);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		pack();
		setLocationRelativeTo(getOwner());
		if (show)
			setVisible(true);
	}

	static NumberFormat getNumberFormat() {
		return numberFormat;
	}

	static JCheckBox getHalveCheckBox(AmountDialog dialog) {
		return dialog.halveCheckBox;
	}

	static JTextField getAmountField(AmountDialog dialog) {
		return dialog.amountField;
	}

	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == toggleButton) {
			switchForm((String) comboBox.getSelectedItem());
		} else if (e.getSource() == comboBox && !switching) {
			conversion.actionPerformed(e);
			weighing.actionPerformed(e);
		} else if (e.getSource() == scaleButton) {
			scale.actionPerformed(e);
			weighing.actionPerformed(e);
		} else if (e.getSource() == okButton) {
			apply();
		} else if (e.getSource() == cancelButton) {
			dispose();
		}
	}

	/**
	 * The other form, with its units (the toggle leaves none chosen): the amount keeps its unit,
	 * converted from then on with the weights of the form, and a count weighs what the line's
	 * Define Weight gave.
	 */
	private void switchForm(String unit) {
		switching = true;
		toggle.actionPerformed(null);
		if (view.isWeightDefined())
			labels.addWeight("", view.getDefinedWeight());
		DefaultComboBoxModel units = (DefaultComboBoxModel) comboBox.getModel();
		if (units.getIndexOf(unit) < 0)
			units.addElement(unit);
		comboBox.setSelectedItem(unit);
		switching = false;
		conversion.setConversions(labels);
		weighing.actionPerformed(null);
	}

	/** The line takes the amount, in the unit chosen, and the form; the recipe is saved. */
	private void apply() {
		try {
			double value = numberFormat.parse(amountField.getText()).doubleValue();
			// a unit that the item's weights cannot weigh converts into no number
			if (!Double.isInfinite(value) && !Double.isNaN(value))
				view.setAmount(value / scaleFactor, numberFormat.format(value / scaleFactor), (String) comboBox.getSelectedItem());
		} catch (ParseException e) {
			// the amount stays as it was
		}
		view.setCooked(!unprepared);
		applied = true;
		dispose();
		lines.lineChanged();
	}

	/** Closed without OK: the line keeps its form. */
	public void dispose() {
		if (!applied)
			view.setCooked(wasCooked);
		super.dispose();
	}

	/** What the amount in the chosen unit weighs (AddSelectedIngredientListener). */
	static class WeightLabel extends JLabel {
		void setAmount(String amount, float grams) {
			setText(amount + " = " + (grams == 0 ? Messages.getString("unknownPrompt")
					: numberFormat.format(grams) + Messages.getString("gramUnit")));
		}
	}

	/** The weights of the nutrition data of the form shown: "1 cup = 125 g". */
	class WeightList extends JList {
		void setFilter(String nutritionName) {
			Vector weights = new Vector();
			try {
				Ingredient[] data = new NutritionData(nutritionName, item.getLocale()).getWeightData();
				for (int i = 0; i < data.length; i++)
					if (data[i].getModifier() != 0)
						weights.add(new Weight(data[i].getDescription(), data[i].getGrams() / data[i].getModifier()));
			} catch (IOException e) {
				e.printStackTrace();
			}
			setListData(weights);
		}

		void clearFilter() {
			setListData(new Vector());
		}
	}
}
