/*
 * Value provider that reads the text of a field in the nutrition script context by key and parses
 * it as a double.
 */
package norrirex.shoppinglist;

/** * A named value looked up in its context */
public class NamedAmount extends ValueProvider {

    String key;

    public NamedAmount(NutritionScript context, String key) {
        super(context);
        this.key = key;
    }

    public double getValue() {
        try {
            return Double.parseDouble(this.context.getField(key).getText());
        } catch (NumberFormatException e) {
            return 0.0;
        }
    }

    public String toString() {
        return key + " = " + String.valueOf(getValue());
    }
}
