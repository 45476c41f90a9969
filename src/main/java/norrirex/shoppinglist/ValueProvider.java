package norrirex.shoppinglist;

/**
 * Subclasses compute a value from the NutritionScript held in context.
 */
public abstract class ValueProvider{
    NutritionScript context;
    public ValueProvider(NutritionScript item){
        context = item;
    }
    public abstract double getValue();
}
