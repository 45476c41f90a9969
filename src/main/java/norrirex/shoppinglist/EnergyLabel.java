/*
 * Label text that shows the item's scale, formatted through the item's data source.
 */
package norrirex.shoppinglist;

class EnergyLabel
extends CountTextBase {
    private final NutritionScript item;

    EnergyLabel(NutritionScript item, NutritionScript foodItem) {
        super(foodItem);
        this.item = item;
    }

    public String getText() {
        // When isDisplayEnergyInCal is "true", the scale is first multiplied by 4.184, so 100 is
        // shown as about 418.4.
        if (ShoppingList.getProperty("isDisplayEnergyInCal").equals("true")) {
            return this.item.dataSource.formatAmount(1, this.item.getScale() * 4.184000015258789);
        }
        return this.item.dataSource.formatAmount(1, this.item.getScale());
    }
}
