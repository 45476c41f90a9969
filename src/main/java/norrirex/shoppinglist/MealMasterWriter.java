/*
 * Turns recipes into MealMaster text and parses such text back into recipes. format writes each
 * recipe in turn: header and title lines, categories, yield, one fixed-column line per ingredient,
 * the note as directions, then a closing line of five M's. The unitCodes table maps unit names to
 * two-letter codes on writing and codes back to names on reading. read skips lines until one holds
 * the header. It then reads the header fields, passes the ingredient lines to the locale's
 * EntryParser and collects the remaining lines up to an MMMMM line as the directions.
 */
package norrirex.shoppinglist;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.util.Locale;
import java.util.Vector;

/**
 * Writes recipes as MealMaster text (.mmf): a header line, title, categories and yield, the
 * ingredients in columns (quantity, two-letter unit code, text), then the directions, and a line
 * of five M's. read reads that text back.
 */
public class MealMasterWriter {

	/**
	 * read finds this text anywhere in a line; writeRecipe appends a version suffix to it.
	 */
	static final String header = "MMMMM----- Recipe via Meal-Master";

	/** MealMaster unit codes with the unit names that the ingredient lines of a recipe use. */
	static final String[][] unitCodes = { { "c", "cup" }, { "tb", "tbsp" }, { "ts", "tsp" }, { "oz", "oz" },
			{ "lb", "lb" }, { "g", "g" }, { "kg", "kg" }, { "ml", "ml" }, { "l", "l" }, { "pn", "pinch" },
			{ "ds", "dash" }, { "pt", "pint" }, { "qt", "quart" }, { "ga", "gallon" } };

	private final Recipe[] recipes;
	/**
	 * Written after the directions of every recipe when it is not blank.
	 */
	private final String source;

	public MealMasterWriter(Recipe[] recipes, String source) {
		this.recipes = recipes;
		this.source = source;
	}

	public String format() {
		StringBuffer out = new StringBuffer();
		for (int i = 0; i < recipes.length; i++) {
			writeRecipe(out, recipes[i]);
		}
		return out.toString();
	}

	/**
	 * A recipe not in memory is loaded for the write and cleared again afterwards, so it ends as
	 * it started.
	 */
	private void writeRecipe(StringBuffer out, Recipe recipe) {
		boolean loaded = false;
		if (!recipe.isInMemory()) {
			recipe.loadFromFile(false);
			loaded = true;
		}
		out.append(header + " (tm) v8.05\r\n \r\n");
		out.append("      Title: " + recipe.getTitle() + "\r\n");
		out.append(" Categories: " + FileUtils.replace(recipe.getCategories(), '|', ", ") + "\r\n");
		if (recipe.getNbPersons() != 0) {
			out.append("      Yield: " + recipe.getNbPersons() + " servings\r\n");
		} else {
			out.append("      Yield: " + recipe.getYieldText() + "\r\n");
		}
		out.append(" \r\n");
		for (int i = 0; i < recipe.getItemCount(); i++) {
			Object item = recipe.getItem(i);
			if (item instanceof Recipe2) {
				Recipe2 ingredient = (Recipe2) item;
				// A quantity of zero or less leaves the quantity column blank.
				String quantity = ingredient.getQuantity() > 0 ? RecipeExporter.formatQuantity(ingredient.getQuantity()) : "";
				String unit = ingredient.getUnitText().trim();
				String code = toCode(unit);
				String text = ingredient.getName();
				// A unit with no code moves in front of the text, so "can" and "tomatoes" become
				// "can tomatoes" with a blank code column.
				if (code == null) {
					code = "";
					if (!unit.equals("")) {
						text = unit + " " + text;
					}
				}
				if (!ingredient.getComment().trim().equals("")) {
					text += "; " + ingredient.getComment().trim();
				}
				// Columns are quantity 0–6, a space, code 8–9, a space, text from 11; for quantity
				// "2", unit "cup" and "flour" this gives "      2 c  flour", which read splits at
				// the same positions.
				out.append(pad(quantity, 7) + " " + (code + "  ").substring(0, 2) + " " + text + "\r\n");
			} else {
				// Eleven spaces put the text in the text column; read then finds an empty quantity
				// and code and keeps the text alone.
				out.append("           " + item.toString() + "\r\n");
			}
		}
		out.append(" \r\n");
		BufferedReader note = new BufferedReader(new StringReader(recipe.getNote()));
		try {
			for (String line = note.readLine(); line != null; line = note.readLine()) {
				out.append("  " + line + "\r\n");
			}
		} catch (IOException e) {
			// a string reader does not fail
		}
		if (source != null && !source.trim().equals("")) {
			out.append(" \r\n  " + source.trim() + "\r\n");
		}
		out.append(" \r\nMMMMM\r\n\r\n");
		if (loaded) {
			recipe.clearContents();
		}
	}

	/**
	 * Right-aligns by adding leading spaces; text already at or over the width comes back
	 * unchanged.
	 */
	private static String pad(String text, int width) {
		StringBuffer padded = new StringBuffer();
		for (int i = text.length(); i < width; i++) {
			padded.append(' ');
		}
		return padded.append(text).toString();
	}

	/**
	 * Matches the name ignoring case, the code exactly, or the name plus "s": "Cups" gives "c" and
	 * "tbsp" gives "tb". Returns null when nothing matches.
	 */
	private static String toCode(String unit) {
		for (int i = 0; i < unitCodes.length; i++) {
			if (unitCodes[i][1].equalsIgnoreCase(unit) || unitCodes[i][0].equals(unit)
					|| (unitCodes[i][1] + "s").equalsIgnoreCase(unit)) {
				return unitCodes[i][0];
			}
		}
		return null;
	}

	/**
	 * An unknown code is returned as it stands.
	 */
	private static String toUnit(String code) {
		for (int i = 0; i < unitCodes.length; i++) {
			if (unitCodes[i][0].equalsIgnoreCase(code)) {
				return unitCodes[i][1];
			}
		}
		return code;
	}

	/**
	 * The recipes of MealMaster text. The ingredient lines go through the recipe line parser of
	 * the locale, as typed lines do; the text after them becomes the recipe's directions.
	 */
	public static Vector read(Template store, String text, Locale locale) throws IOException {
		Vector recipes = new Vector();
		EntryParser parser = EntryParser.forLocale(locale);
		BufferedReader in = new BufferedReader(new StringReader(text));
		String line = in.readLine();
		while (line != null) {
			if (line.indexOf(header) == -1) {
				line = in.readLine();
				continue;
			}
			String title = "";
			String categories = "";
			int persons = 0;
			line = in.readLine();
			// header fields, up to the first blank line after the title
			while (line != null && (line.trim().equals("") ? title.equals("") : line.indexOf(':') != -1)) {
				String field = line.trim();
				if (field.startsWith("Title:")) {
					title = field.substring("Title:".length()).trim();
				} else if (field.startsWith("Categories:")) {
					// Reverses the ", " join that writeRecipe makes of the '|' separators.
					categories = FileUtils.replace(field.substring("Categories:".length()).trim(), ", ", "|");
				} else if (field.startsWith("Yield:") || field.startsWith("Servings:")) {
					// Only leading digits count: "4 servings" gives 4, and "about 4" leaves
					// persons at 0.
					String value = field.substring(field.indexOf(':') + 1).trim();
					int end = 0;
					while (end < value.length() && Character.isDigit(value.charAt(end))) {
						end++;
					}
					if (end > 0) {
						persons = Integer.parseInt(value.substring(0, end));
					}
				}
				line = in.readLine();
			}
			Recipe recipe = new Recipe(store, locale, title, null, categories, persons, "", (int[]) null,
					null, null, "", "", 0.0);
			while (line != null && line.trim().equals("")) {
				line = in.readLine();
			}
			// ingredients, up to a blank line
			while (line != null && !line.trim().equals("") && !line.startsWith("MMMMM")) {
				String ingredient = line.trim();
				// A line laid out in the fixed columns is rebuilt as typed text, so "      2 c
				// flour" becomes "2 cup flour". Any other line is parsed trimmed.
				if (line.length() > 10 && line.charAt(7) == ' ' && line.charAt(10) == ' ') {
					String quantity = line.substring(0, 7).trim();
					String code = line.substring(8, 10).trim();
					ingredient = (quantity + " " + (code.equals("") ? "" : toUnit(code) + " ")
							+ line.substring(11).trim()).trim();
				}
				try {
					parser.parseLine(recipe, ingredient);
				} catch (Exception e) {
					parser.addLineAsText(recipe, ingredient);
				}
				line = in.readLine();
			}
			StringBuffer directions = new StringBuffer();
			while (line != null && !line.startsWith("MMMMM")) {
				directions.append(line.trim()).append('\n');
				line = in.readLine();
			}
			recipe.setNote(directions.toString().trim());
			parser.finish(recipe);
			recipes.add(recipe);
		}
		return recipes;
	}
}
