/*
 * Creates a blank ingredient in response to an action, lets the user set it up in a UnitDialog,
 * and adds it to the IngredientList panel only when the dialog is confirmed.
 */
package norrirex.shoppinglist;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AddIngredientListener implements ActionListener
{  // Responds to "add ingredient" of the IngredientList panel

    private final IngredientList panel;

    AddIngredientListener(IngredientList panel)
    {
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent e)
    {
        Ingredient ingredient;

        // In metric mode the starting amount is 1; otherwise 1 is scaled by the ounce conversion
        // factor of the current unit system.
        if (ShoppingList.getProperty("metricUnitsMode").equals("true"))
            ingredient = new Ingredient("", 1f);
        else
            ingredient = new Ingredient("", 1f * Inflector.getConversionFactor(ShoppingList.getUnitSystem(),
                                        Messages.getString("ounceUnit")));

        if (new UnitDialog(ingredient, panel.parentWindow).showDialog())
            panel.addIngredient(ingredient);
    }
}
