/*
 * Applies the amount and unit chosen in an AmountDialog to its target, both as display text and as
 * a weight in grams.
 */
package norrirex.shoppinglist;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AddSelectedIngredientListener implements ActionListener
{

    private final AmountDialog owner;

    AddSelectedIngredientListener(AmountDialog owner)
    {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e)
    {
        try
        {
            String selected;
            selected = (String) owner.comboBox.getSelectedItem();
            // An empty selection leaves the target alone; amount "2" with a unit of 15 g sets text
            // "2 <unit>" and 30 grams. A non-numeric amount throws while the arguments are built,
            // so nothing is set.
            if (!selected.equals(""))
                owner.target.setAmount(owner.amountField.getText() + " " + selected,
                          owner.labels.computeUnitWeightGram(selected) *
                          Float.parseFloat(owner.amountField.getText()));
        }
        catch (NumberFormatException nfex)
        {
        }
    }
}
