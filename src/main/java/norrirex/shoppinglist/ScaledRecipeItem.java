/*
 * Recipe link whose content is another recipe, scaled to a requested amount and unit. matchAmount
 * takes the first recipe linked from the recipe line, loads it if needed, checks canLink, and has
 * scaleItem build a scaled copy. The copy, its source, the amount and the unit stay cached until
 * markDirty or a different amount or unit forces a rebuild. The factor that scaleItem stores in
 * scale drives the cost and cost-quantity getters, which fall back to the superclass while no copy
 * exists.
 */
package norrirex.shoppinglist;

import java.io.IOException;
import java.util.Locale;
import java.util.Vector;

public class ScaledRecipeItem
extends RecipeLink {
    RecipeIndex search;
    Locale locale;
    /**
     * Recipe that contains this line; its canLink decides whether the target may be used, and its
     * scale factor replaces an amount of zero.
     */
    Recipe sourceItem;
    /**
     * Recipe line that supplies this item's name and, through its linked recipes, the target to
     * scale.
     */
    Recipe2 recipe;
    /**
     * Scaled copy from the last successful matchAmount, or null.
     */
    Recipe scaledItem = null;
    Recipe sourceMatch = null;
    /**
     * Factor set by scaleItem and applied to costs; how it is derived depends on the branch taken
     * there.
     */
    double scale = 0.0;
    /**
     * True until a scaled copy is computed; markDirty sets it again to force a
     * recalculation.
     */
    boolean dirty = true;
    /**
     * Amount and unit of the cached copy, compared on the next matchAmount call.
     */
    double lastAmount = 0.0;
    String lastUnit = null;

    public ScaledRecipeItem(RecipeIndex search, Locale locale, Recipe item, Recipe2 recipeLine) {
        // The superclass gets the ingredient name as its name, with fixed values: "WEIGHT", "1",
        // "g" and 1.0.
        super(null, LINK_ID, recipeLine.getIngredientName(), "", "", true, "", "", "WEIGHT", "", "1", "g", 1.0f);
        this.search = search;
        this.locale = locale;
        this.sourceItem = item;
        this.recipe = recipeLine;
        this.dirty = true;
    }

    @Override
    public String getSortName() {
        return this.getName();
    }

    @Override
    public Object clone() {
        // A clone starts dirty with no scaled copy, so it rebuilds on its first matchAmount.
        return new ScaledRecipeItem(this.search, this.locale, this.sourceItem, this.recipe);
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof ScaledRecipeItem) {
            ScaledRecipeItem item = (ScaledRecipeItem)obj;
            // Two items are equal when name, search index and locale all match; the source recipe
            // and the line are not compared.
            return this.getName().equals(item.getName()) && this.search.equals(item.getSearchIndex()) && this.locale.equals(item.getLocale());
        }
        return false;
    }

    public RecipeIndex getSearchIndex() {
        return this.search;
    }

    @Override
    public Recipe getScaledRecipe() {
        return this.scaledItem;
    }

    @Override
    public Recipe getSourceMatch() {
        return this.sourceMatch;
    }

    @Override
    public void markDirty() {
        this.dirty = true;
    }

    @Override
    public Recipe matchAmount(double amount, String unit) {
        // The cache is used only when the item is not dirty and both amount and unit match
        // exactly.
        if (!this.dirty && amount == this.lastAmount && unit.equals(this.lastUnit)) {
            return this.scaledItem;
        }
        // A failed attempt leaves lastUnit null, so the cache check cannot match it and the next
        // call tries again.
        this.dirty = false;
        Vector matches = this.recipe.getLinkedRecipes();
        // Only the first linked recipe is considered; with none, control falls through to the
        // clearing block.
        if (matches != null && matches.size() >= 1) {
            Recipe targetItem = (Recipe)matches.get(0);
            if (!targetItem.isInMemory()) {
                try {
                    targetItem.loadFromFile(true);
                }
                catch (Exception exception) {
                    // A load error is printed and any previous match is discarded before returning
                    // null.
                    exception.printStackTrace();
                    if (this.scaledItem != null) {
                        this.sourceMatch = null;
                        this.scaledItem = null;
                        this.lastAmount = 0.0;
                        this.lastUnit = null;
                        this.recalcCostUnitWeight();
                    }
                    return null;
                }
            }
            // canLink on the containing recipe decides whether this target may be used.
            if (this.sourceItem.canLink(this.recipe, targetItem)) {
                Recipe recipe = null;
                try {
                    recipe = this.scaleItem(targetItem, amount, unit);
                }
                catch (IOException exception) {
                    exception.printStackTrace();
                }
                // scaleItem returns null for a unit it cannot use, and an IOException also leaves
                // recipe null; both cases end in the clearing block.
                if (recipe != null) {
                    this.sourceMatch = targetItem;
                    this.scaledItem = recipe;
                    // The copy is parented to its source and takes the source's source;
                    // prepareForSave and recalcCostUnitWeight run only after the cache fields are
                    // set.
                    this.scaledItem.setParent(this.sourceMatch);
                    this.scaledItem.setSource(targetItem.getSource());
                    this.lastAmount = amount;
                    this.lastUnit = unit;
                    this.scaledItem.prepareForSave();
                    this.recalcCostUnitWeight();
                    return this.scaledItem;
                }
            }
        }
        // State is reset and the cost unit weight recalculated only when a previous copy existed.
        if (this.scaledItem != null) {
            this.sourceMatch = null;
            this.scaledItem = null;
            this.lastAmount = 0.0;
            this.lastUnit = null;
            this.recalcCostUnitWeight();
        }
        return null;
    }

    @Override
    public String getCost() {
        if (this.scaledItem != null) {
            // Cost is the copy's computed cost times scale: a cost of 2.5 with a scale of 2 gives
            // 5. With no copy the text is "0".
            return this.numberFormat.format(this.scaledItem.computeCost() * this.scale);
        }
        return "0";
    }

    @Override
    public String getEffectiveCost() {
        if (this.scaledItem != null) {
            return this.numberFormat.format(this.scaledItem.computeCost() * this.scale);
        }
        return "0";
    }

    @Override
    public String getCostQuantity() {
        double fact;
        // Quantity is base scale times persons (when nonzero) times scale: base 1, 4 persons and
        // scale 0.5 give 2.
        if (this.scaledItem != null) {
            fact = this.scaledItem.getBaseScale();
            if (this.scaledItem.getNbPersons() != 0) {
                return this.numberFormat.format(fact * this.scaledItem.getNbPersons() * this.scale);
            }
            return this.numberFormat.format(fact * this.scale);
        }
        return super.getCostQuantity();
    }

    @Override
    public String getEffectiveCostQuantity() {
        double fact;
        if (this.scaledItem != null) {
            fact = this.scaledItem.getBaseScale();
            if (this.scaledItem.getNbPersons() != 0) {
                return this.numberFormat.format(fact * this.scaledItem.getNbPersons() * this.scale);
            }
            return this.numberFormat.format(fact * this.scale);
        }
        return super.getEffectiveCostQuantity();
    }

    @Override
    public String getCostUnit() {
        if (this.scaledItem != null) {
            // The unit comes from the scaled copy's scale unit.
            return this.scaledItem.getScaleUnit();
        }
        return super.getCostUnit();
    }

    @Override
    public String getEffectiveCostUnit() {
        if (this.scaledItem != null) {
            return this.scaledItem.getScaleUnit();
        }
        return super.getEffectiveCostUnit();
    }

    @Override
    public double getScale() {
        return this.scale;
    }

    @Override
    public Locale getLocale() {
        return this.locale;
    }

    @Override
    public void addQuantity(String chosenDisplayForm, String chosenText, boolean chosenNegated) {
        // The scaled copy's items are added to the list; without a copy nothing happens.
        if (this.scaledItem != null) {
            this.scaledItem.addItemsToList(chosenDisplayForm, chosenNegated);
        }
    }

    private Recipe scaleItem(Recipe recipe, double targetAmount, String unit) throws IOException {
        double quantity;
        float multiplier = 0.0f;
        // A unit multiplier is derived only when the recipe has yield text. Otherwise multiplier
        // stays 0 and only the plain-number and serving paths apply.
        if (!recipe.getYieldText().trim().equals("")) {
            String translatedUnit = unit;
            // The recipe's scale unit is translated into this item's locale so that the two units
            // can be compared.
            String sourceUnit = Pluralizer.translate(recipe.getScaleUnit(), recipe.getLocale(), this.getLocale());
            if (Inflector.isSameUnit(this.getLocale(), translatedUnit, sourceUnit)) {
                multiplier = 1.0f;
            } else if (Inflector.isWeightUnit(this.getLocale(), translatedUnit) && Inflector.isWeightUnit(this.getLocale(), sourceUnit)) {
                // The ratio converts the requested unit into the recipe's unit: factors of 1000
                // and 1 give a multiplier of 1000.
                multiplier = Inflector.getConversionFactor(this.getLocale(), translatedUnit) / Inflector.getConversionFactor(this.getLocale(), sourceUnit);
            } else if (Inflector.isVolumeUnit(this.getLocale(), translatedUnit) && Inflector.isVolumeUnit(this.getLocale(), sourceUnit)) {
                multiplier = Inflector.getConversionFactor(this.getLocale(), translatedUnit) / Inflector.getConversionFactor(this.getLocale(), sourceUnit);
            }
        }
        // An amount of 0 means the containing recipe's scale factor is used instead.
        if (targetAmount == 0.0) {
            quantity = this.sourceItem.getScaleFactor();
        } else {
            quantity = targetAmount;
        }
        if (multiplier == 0.0f) {
            // With no unit the quantity is a plain multiple, applied to the person count or, when
            // there is none, to the base scale: 4 persons and a quantity of 2 rescale the copy to
            // 8 persons.
            if (unit.equals("")) {
                this.scale = quantity;
                if (recipe.getNbPersons() == 0) {
                    Recipe result = recipe.copyScaled(recipe.getStore(), false, 0, false, recipe.getNbPersons(), recipe.getBaseScale(), ShoppingList.getProperty("useSubstitutionsWhenScaled").equals("true"));
                    result.rescale(0.0, recipe.getBaseScale() * this.scale);
                    return result;
                }
                Recipe result = recipe.copyScaled(recipe.getStore(), false, 0, false, recipe.getNbPersons(), recipe.getBaseScale(), ShoppingList.getProperty("useSubstitutionsWhenScaled").equals("true"));
                result.rescale(recipe.getNbPersons() * this.scale, recipe.getBaseScale());
                return result;
            }
            // A unit with no conversion is accepted only when it is the serving unit and the
            // recipe has a person count; anything else gives null.
            if (!(recipe.getNbPersons() != 0 && Inflector.isSameUnit(this.getLocale(), Messages.getString(this.getLocale(), "servingUnit"), unit))) {
                return null;
            }
            // Requested servings over recipe servings: 6 servings of a 4-person recipe give a
            // scale of 1.5, and the copy is rescaled to 6 persons.
            this.scale = quantity / recipe.getNbPersons();
            Recipe result = recipe.copyScaled(recipe.getStore(), false, 0, false, recipe.getNbPersons(), recipe.getBaseScale(), ShoppingList.getProperty("useSubstitutionsWhenScaled").equals("true"));
            result.rescale(quantity, recipe.getBaseScale());
            return result;
        }
        // Convertible unit and no person count: the scale is the converted amount over the base
        // scale, so 500 against a base of 250 gives 2.
        if (recipe.getNbPersons() == 0) {
            this.scale = quantity * multiplier / recipe.getBaseScale();
            Recipe result = recipe.copyScaled(recipe.getStore(), false, 0, false, recipe.getNbPersons(), recipe.getBaseScale(), ShoppingList.getProperty("useSubstitutionsWhenScaled").equals("true"));
            result.rescale(0.0, quantity * multiplier);
            return result;
        }
        // With a person count the scale is also divided by persons: 500 over 4 persons over a base
        // of 250 gives 0.5, and the copy is rescaled to one person at 500.
        this.scale = quantity * multiplier / recipe.getNbPersons() / recipe.getBaseScale();
        Recipe result = recipe.copyScaled(recipe.getStore(), false, 0, false, recipe.getNbPersons(), recipe.getBaseScale(), ShoppingList.getProperty("useSubstitutionsWhenScaled").equals("true"));
        result.rescale(1.0, quantity * multiplier);
        return result;
    }
}
