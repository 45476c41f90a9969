/*
 * Builds a plain-text rendering of one or more recipes into a ColumnWriter as soon as a
 * RecipePrinter is constructed, and getText returns the result. The output is an optional index of
 * titles, then each recipe in turn (title, display options, entries, note) followed by a dash
 * divider, then a closing credit line. Layout follows width, wrapText (wrap through TextWrapper or
 * write lines whole) and withNutrition, which switches titles and dividers between centered and
 * unpadded and gives entries a fixed quantity column. The write methods are static and take the
 * writer explicitly, so they hold no instance state.
 */
package norrirex.shoppinglist;

import java.io.IOException;
import java.util.Enumeration;

public class RecipePrinter
{

    // Handles printing including recipe index.

    private static String lineSeparator;
    String title;
    int width;
    boolean wrapText;
    boolean withNutrition;
    boolean withIndex;
    Recipe[] recipes;
    /**
     * Field initializers run after the static block, so lineSeparator is already set when the
     * writer is created.
     */
    ColumnWriter writer = new ColumnWriter(lineSeparator);

    static
    {
        // Line breaks are a bare newline when the mrj.version system property is set, and carriage
        // return plus newline otherwise.
        if (System.getProperty("mrj.version") != null)
            lineSeparator = "\n";
        else
            lineSeparator = "\r\n";
    }

    /**
     * Wraps the single recipe in a one-element array and prints at once, like the array
     * constructor.
     */
    public RecipePrinter(Recipe recipe, String title,
                         int width,
                         boolean wrapText, boolean withNutrition,
                         boolean withIndex)
    {
        recipes = new Recipe[1];
        recipes[0] = recipe;
        this.title = title;
        this.width = width;
        this.wrapText = wrapText;
        this.withNutrition = withNutrition;
        this.withIndex = withIndex;
        print();
    }

    /**
     * Prints at once; with an empty array only the footer is written, plus the index heading and
     * divider when withIndex is set.
     */
    public RecipePrinter(Recipe[] recipes, String title,
                         int width,
                         boolean wrapText, boolean withNutrition,
                         boolean withIndex)
    {
        this.recipes = recipes;
        this.title = title;
        this.width = width;
        this.wrapText = wrapText;
        this.withNutrition = withNutrition;
        this.withIndex = withIndex;
        print();
    }

    private void print()
    {
        // The index is written first, since index, recipes and footer all go to the same writer in
        // sequence.
        if (withIndex)
            writeIndex(writer, recipes, width, wrapText, withNutrition);

        writeRecipes(writer, recipes, title, width, wrapText, withNutrition);

        // Mode 2 pads on the left, right-aligning the credit to width; the trailing separator is
        // part of the padded text and counts toward that width.
        writer.write(lineSeparator +
                     TextWrapper.padLeading
                     (Messages.getString("generatedWithShopNCook1") +
                      ShoppingList.version +
                      Messages.getString("generatedWithShopNCook2") +
                      lineSeparator, width, 2));
    }

    public static void writeIndex(ColumnWriter writer, Recipe[] recipes,
                                  int width,
                                  boolean wrapText, boolean withNutrition)
    {
        Recipe recipe;

        // Write title (uppercase)
        if (wrapText)
            writer.writeWrapped(Messages.getString("recipeIndexTitle").toUpperCase(),
                                0, width, 1);
        else
            writer.write(Messages.getString("recipeIndexTitle").toUpperCase() + lineSeparator);

        for (int r = 0; r < recipes.length; r++)
        {
            recipe = recipes[r];
            if (wrapText)
                writer.writeWrapped(recipe.getTitle(), 0, width,
                                    1);
            else
                writer.write(recipe.getTitle() + lineSeparator);
        }
        // The divider is ten dashes, centered (mode 0) with withNutrition and left as is (mode 1)
        // otherwise; at width 30 and withNutrition it gets 10 leading spaces.
        writer.write(lineSeparator);
        writer.write(TextWrapper.padLeading("----------", width,
                                            withNutrition ? 0 : 1));
        writer.write(lineSeparator);
    }

    public static void writeRecipes(ColumnWriter writer, Recipe[] recipes,
                                    String title, int width, boolean wrapText, boolean withNutrition)
    {
        for (int r = 0; r < recipes.length; r++)
        {
            writeRecipe(writer, recipes[r], title, width, wrapText, withNutrition);
            writer.write(TextWrapper.padLeading("----------", width, withNutrition ? 0 : 1));
            writer.write(lineSeparator);
        }
    }

    public static void writeRecipe(ColumnWriter writer, Recipe recipe,
                                   String title, int width,
                                   boolean wrapText, boolean withNutrition)
    {
        // Records whether this call loaded the recipe, so only such a recipe is cleared at the end
        // and one already in memory keeps its contents.
        boolean loadedRecipe = false;

        if (!recipe.isInMemory())
        {
            // Any exception while loading is swallowed and loadedRecipe stays false, so the recipe
            // is written with whatever it already holds.
            try
            {
                recipe.loadFromFile(true);
                loadedRecipe = true;
            }
            catch (Exception ioex)
            {
            }
        }

        // Write empty line
        writer.write(lineSeparator);

        writeRecipeBody(writer, recipe, width, wrapText, withNutrition);

        // Write empty line
        writer.write(lineSeparator);

        // Write recipe entries.
        writeEntries(writer, recipe, width, wrapText, withNutrition);

        // Write empty line
        writer.write(lineSeparator);

        // Write note, with title if any.
        String recipeNote = recipe.getNote();
        // A non-blank title is appended to the note after two line separators; null or
        // whitespace-only titles are skipped.
        if (title != null &&
                !title.trim().equals(""))
        {
            recipeNote = recipeNote + lineSeparator + lineSeparator + title;
        }

        // Check if user chose to display nutritional info in recipes
        if (ShoppingList.getProperty("displayNutrInRecipes").equals("true"))
        {
            // With the displayNutrInRecipes property set to "true", the recipe's translateText
            // output follows the note on a new line, passing 0 with withNutrition and 1 without.
            recipeNote += lineSeparator;
            recipeNote += recipe.translateText(withNutrition ? 0 : 1, lineSeparator);
        }

        if (wrapText)
            writer.writeWrapped(recipeNote, 0, width,
                                1);
        else
            writer.write(recipeNote);

        writer.write(lineSeparator);

        if (loadedRecipe)
            recipe.clearContents();
    }

    private static void writeIngredients(ColumnWriter writer, Recipe recipe,
                                         int width, boolean wrapText)
    {
        // Walks every display option index and writes prompt plus value only where the recipe has
        // a value; the prompt follows the recipe's locale, and unwrapped lines use mode 1, which
        // leaves them unpadded.
        int count = RecipeDisplayOptions.getCount();
        for (int i = 0; i < count; i++)
        {
            if (RecipeDisplayOptions.hasValue(i, recipe))
            {
                if (wrapText)
                    writer.writeWrapped(RecipeDisplayOptions.getPrompt(recipe.getLocale(), i) +
                                        RecipeDisplayOptions.getValue(i, recipe),
                                        0, width, 1);
                else
                {
                    writer.write(TextWrapper.padLeading(RecipeDisplayOptions.getPrompt(recipe.getLocale(), i) +
                                                        RecipeDisplayOptions.getValue(i, recipe), width, 1));
                    writer.write(lineSeparator);
                }
            }
        }
    }

    private static void writeRecipeBody(ColumnWriter writer, Recipe recipe,
                                        int width, boolean wrapText, boolean withNutrition)
    {
        // Wrapped output puts one separator after the title, unwrapped output two, leaving a blank
        // line before the display options; the title's mode is 0 with withNutrition and 1 without.
        if (wrapText)
        {
            writer.writeWrapped(recipe.getTitle(), 0, width, withNutrition ? 0 : 1);

            writer.write(lineSeparator);

            writeIngredients(writer, recipe, width, wrapText);
        }
        else
        {
            writer.write(TextWrapper.padLeading(recipe.getTitle(), width, withNutrition ? 0 : 1));

            writer.write(lineSeparator);

            writer.write(lineSeparator);

            writeIngredients(writer, recipe, width, wrapText);
        }
    }

    private static void writeEntries(ColumnWriter writer, Recipe recipe,
                                     int width, boolean wrapText, boolean withNutrition)
    {
        TextWrapper wrapper;

        // Write each item (StringBuffer or Recipe2) in the recipe
        Enumeration e = recipe.getItems().elements();
        // Items are either StringBuffer text lines or Recipe2 entries formatted by writeEntry;
        // items of any other type are skipped.
        while (e.hasMoreElements())
        {
            Object temp = e.nextElement();

            if (temp instanceof StringBuffer)
            {
                // Continuation lines of wrapped text start with a dash; with width 8, "milk and
                // eggs" becomes "milk" and "-and eggs".
                if (wrapText)
                {
                    wrapper = new TextWrapper(temp.toString(), width, 1);
                    writer.write(wrapper.nextLine() + lineSeparator);
                    while (wrapper.hasMoreLines())
                        writer.write("-" + wrapper.nextLine() +
                                     lineSeparator);
                }
                else
                {
                    writer.write(temp.toString());
                    writer.write(lineSeparator);
                }
            }
            else if (temp instanceof Recipe2)
            {
                writeEntry(writer, (Recipe2) temp, width, wrapText, withNutrition);
            }
        }
    }

    private static void writeEntry(ColumnWriter writer, Recipe2 entry,
                                   int width, boolean wrapText, boolean withNutrition)
    {
        TextWrapper wrapper;
        String entryString;

        if (withNutrition)
        {
            // Output quantity-unit
            writer.write(TextWrapper.pad(ListFormatter.formatAmount(entry.getQuantity()) + " " + entry.getUnitText(), 20, 2));

            // Advance a bit
            writer.write("   ");

            // Output the instruction and/or description
            if (entry.getComment().trim().equals(""))
                entryString = entry.getName();
            else
                entryString = entry.getName() + " - " + entry.getComment();

            if (!entryString.equals(""))
            {
                // Text wraps at width minus 24, which is 56 characters at width 80; continuation
                // lines are indented 23 spaces plus a dash so they sit under the text.
                wrapper = new TextWrapper(entryString, width - 20 - 4, 1);
                writer.write(wrapper.nextLine() + lineSeparator);
                while (wrapper.hasMoreLines())
                    writer.write(TextWrapper.spaces(23) + "-" +
                                 wrapper.nextLine() + lineSeparator);
            }
        }
        else
        {
            // Build and output entry string
            if (entry.getComment().trim().equals(""))
                entryString = (entry.getQuantityText() + " " + entry.getUnitText()).trim() + "\t" + entry.getName();
            else
                entryString = (entry.getQuantityText() + " " + entry.getUnitText()).trim() + "\t" + entry.getName() + " - " + entry.getComment();

            if (!entryString.equals(""))
            {
                wrapper = new TextWrapper(entryString, width - 20, 1);
                writer.write(wrapper.nextLine() + lineSeparator);
                while (wrapper.hasMoreLines())
                    writer.write("\t-" + wrapper.nextLine() + lineSeparator);
            }
        }
    }

    public String getText()
    {
        // Returns everything the constructor wrote, as the ColumnWriter renders it through
        // toString.
        return writer.toString();
    }
}
