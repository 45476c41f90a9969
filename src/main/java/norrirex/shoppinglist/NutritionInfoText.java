/*
 * Supplies the nutritional-info heading in the options' locale. The per-serving suffix is appended
 * only when the options' data source reports per-serving values.
 */
package norrirex.shoppinglist;

class NutritionInfoText extends CountTextBase {
  private final NutritionScript options;
  NutritionInfoText(NutritionScript options, NutritionScript recipeData) {
    super(recipeData);
    this.options = options;
  }
  public String getText() {
    // Recipe has servings => show "per serving"
    if(options.dataSource.isPerServing())
    {
      return Messages.getString(options.locale,"recipeNutritionalInfoPrompt1")
        + Messages.getString(options.locale,"recipePerServingPrompt");
    }
    else return Messages.getString(options.locale,"recipeNutritionalInfoPrompt1");
  }
}
