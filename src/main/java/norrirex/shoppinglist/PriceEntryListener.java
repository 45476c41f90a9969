/*
 * Handles entry in a recipe frame's persons and portion fields. Both texts are parsed as doubles,
 * and accepted values rescale the recipe and refresh its panel.
 */
package norrirex.shoppinglist;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class PriceEntryListener implements ActionListener
  {
  private final RecipeFrame dialog;

  public PriceEntryListener( RecipeFrame r )
    {
    dialog = r;
    }

  public void actionPerformed( ActionEvent e )
    {
    try
      {
      double newNbPersons = Double.parseDouble( dialog.personsField.getText() );
      double newPortion = Double.parseDouble( dialog.portionField.getText() );

      // A zero portion is always rejected. Zero persons is rejected only when the recipe already
      // has a non-zero person count. On rejection, both fields are reset from the recipe's current
      // scale and scaled person count.
      if ( newPortion == 0 || ( newNbPersons == 0 && dialog.recipe.getNbPersons() != 0 )  )
        {
        Toolkit.getDefaultToolkit().beep();
        dialog.portionField.setText( RecipeFrame.getNumberFormat().format( dialog.recipe.getScale() ) );
        dialog.personsField.setText( RecipeFrame.getNumberFormat().format( dialog.recipe.getScaledNbPersons() ) );
        return;
        }

      // Rescaling comes before the refresh so that the panel shows the new quantities.
      dialog.recipe.rescale( newNbPersons, newPortion );
      dialog.recipePanel.refresh();
      }
    catch ( NumberFormatException ex )
      {
      // Text that does not parse in either field gets the same beep and reset, and nothing is
      // rescaled.
      Toolkit.getDefaultToolkit().beep();
      dialog.portionField.setText( RecipeFrame.getNumberFormat().format( dialog.recipe.getScale() ) );
      dialog.personsField.setText( RecipeFrame.getNumberFormat().format( dialog.recipe.getScaledNbPersons() ) );
      }
    }
  }
