package norrirex.shoppinglist;

import java.util.Locale;

/**
* This panel displays the nutrient totals of a recipe or a recipe row.
*/
public class ScalingDetailsPanel extends LocalizedPanel {

  CostTableBase scaleModel = null;
  

/*
* PUBLIC METHODS
*/

  public ScalingDetailsPanel ( Locale l ) {
    super(l,true);
  }

/**
* Displays a recipe's nutrients, scaled by the recipe's scaled
* number of persons.
*/
  public boolean showItem ( Recipe r, String recipeTitle ) {
    // A scaled count of 0 means not scaled; the model then divides by 1.
    double p = r.getScaledNbPersons();
    scaleModel = new RecipeNutritionModel(r,locale,p);
    updateDisplay(recipeTitle);
    return true;
  }

/**
* Displays a recipe row's nutrients.
*/
  public boolean showRecipeSource( Category recipeRow,
                                   String recipeTitle ) {
    scaleModel = new RowSummary(recipeRow,locale);
    updateDisplay(recipeTitle);
    return true;
  }


  private void updateDisplay ( String recipeTitle ) {
    if ( scaleModel.isScaled() ) { 
      scaleNoteLabel.setText(Messages.getString("onePortionScaleDescription")); 
    } else {
      scaleNoteLabel.setText("");
    }
    titleLabel.setText(recipeTitle);
    if ( infoLabel != null ) { infoLabel.setText(""); }
    if ( noteLabel != null ) { noteLabel.setText(""); }
    // There are 54 nutrient slots. Nutrients without a value label are skipped, and detailLabels
    // is assumed to be set wherever valueLabels is.
    for ( int i = 0; i < 54; i++ ) {
      if ( valueLabels[i] != null ) {
        valueLabels[i].setText(scaleModel.getValueText(i));
        detailLabels[i].setText(scaleModel.getDetailText(i));
      }
    }
    refreshLayout();
  }

  public void clear () {
    scaleModel = null;
    super.clear();
  }

}
