package norrirex.shoppinglist;

class NutritionInfoText extends CountTextBase {
  private final FoodItem options;
  NutritionInfoText(FoodItem options, FoodItem recipeData) {
    super(recipeData);
    this.options = options;
  }
  public String getText() {
    // Recipe has servings => show "per serving"
    if(options.nutritionInfo.hasServings())
    {
      // Both prompts use the item's locale and are joined without a separator.
      return Inflector.get(options.locale,"recipeNutritionalInfoPrompt1")
        + Inflector.get(options.locale,"recipePerServingPrompt");
    }
    else return Inflector.get(options.locale,"recipeNutritionalInfoPrompt1");
  }
}
