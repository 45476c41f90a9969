package norrirex.shoppinglist;

/**
 * Subclasses compute a value from the FoodItem held in context.
 */
public abstract class ValueProvider{
    FoodItem context;
    public ValueProvider(FoodItem item){
        context = item;
    }
    public abstract double getValue();
}
