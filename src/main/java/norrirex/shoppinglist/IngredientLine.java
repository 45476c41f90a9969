package norrirex.shoppinglist;

//******************************************************************************

/**
 * Wraps a line whose string form is its text split by line breaks.
 */
public class IngredientLine
{
    Category line;

    private final RecipeContext context;


    public IngredientLine(RecipeContext context, Category line)
    {
        this.context = context;
        this.line = line;
    }

    public String toString()
    {
        // Passes 1 and a newline to Category.format; the result is the displayed string.
        return line.format(1, "\n");
    }
}
