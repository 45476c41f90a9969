/*
 * Keeps the nutrition options panel's description area in step with its format combo box,
 * rewriting the text each time a format is chosen.
 */
package norrirex.shoppinglist;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FormatComboListener implements ActionListener
  {
		private final NutritionOptionsPanel owner;
    
		FormatComboListener(NutritionOptionsPanel owner)
		{
			this.owner = owner;
		}

    public void actionPerformed(ActionEvent ev)
      {
        // The selected item is a format name, which is turned into localized description text for
        // the application's default locale.
        NutritionOptionsPanel.getDescriptionArea(owner).setText(NutritionalInfoFormat.getDescription((String)NutritionOptionsPanel.getFormatComboBox( owner).getSelectedItem(), ShoppingList.getDefaultLocale()));
      }
  }
