package norrirex.shoppinglist;

class EnergyLabel
extends CountTextBase {
    private final FoodItem item;

    EnergyLabel(FoodItem item, FoodItem foodItem) {
        super(foodItem);
        this.item = item;
    }

    public String getDisplayText() {
        if (ShoppingList.getProperty("isDisplayEnergyInCal").equals("true")) {
            // With the preference set to "true", the stored energy is multiplied by 4.184, so 100
            // becomes 418.4 before formatting.
            return this.item.numberFormatter.format(1, this.item.getEnergy() * 4.184000015258789);
        }
        return this.item.numberFormatter.format(1, this.item.getEnergy());
    }
}
