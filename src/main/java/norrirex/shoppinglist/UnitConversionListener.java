/*
 * Converts the amount in the owner dialog whenever the unit combo box changes. It scales the
 * amount by the gram weight of the previous unit over that of the new one, and shows the result in
 * resultField. selectedUnit holds the unit in use before each event.
 */
package norrirex.shoppinglist;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;
import javax.swing.JTextField;

class UnitConversionListener implements ActionListener {
  Inflector conversions;
  JComboBox unitBox;
  JTextField resultField;
  String selectedUnit;
  private final AmountDialog owner;

  public UnitConversionListener(final AmountDialog owner,
                                Inflector conversions,
                                JComboBox unitBox,
                                JTextField resultField) {
    this.owner=owner;
    this.conversions = conversions;
    this.unitBox = unitBox;
    this.resultField = resultField;
    this.selectedUnit = (String) unitBox.getSelectedItem();
  }

  public void setConversions(Inflector conversions) {
    this.conversions = conversions;
    // Resynced with the combo box so that the next conversion starts from the unit shown now.
    this.selectedUnit = (String) unitBox.getSelectedItem();
  }

  public void actionPerformed(ActionEvent ae) {
    // Must be read before selectedUnit is updated, because it is the gram weight of the previous
    // unit.
    float previouslySelectedIndex = conversions.computeUnitWeightGram(selectedUnit);
    selectedUnit = (String) unitBox.getSelectedItem();
    // assume the amount is a float value, in the terms of the initially selected item
    float initialValue = Float.parseFloat(owner.amountField.getText());
    float newlySelectedIndex = conversions.computeUnitWeightGram(selectedUnit);
    // For example, amount 2 in a unit of 250 g, converted to a unit of 5 g, gives 2 * 250 / 5 =
    // 100.
    float finalValue = 
    	 initialValue * previouslySelectedIndex / newlySelectedIndex;
    resultField.setText(AmountDialog.numberFormat.format(finalValue));
  }
}
