package norrirex.shoppinglist;

import java.util.Vector;

/**
 * A named list of recipes with an introduction: a chapter of a cookbook. Its entries are recipes,
 * headings (BoldTextNode) and comments (SmallHtmlText). The level is written in the cookbook XML as
 * the chapter's nbPersons attribute.
 */
public class Category extends Vector {

	protected String name;
	protected String description;
	protected int level;

	public Category(String name, String description, int level) {
		this.name = name == null ? "" : name;
		this.description = description == null ? "" : description;
		this.level = level;
	}

	public String getName() {
		return name;
	}

	public String getDescription() {
		return description;
	}

	public int getLevel() {
		return level;
	}

	public String toString() {
		return name;
	}

	/** The chapter as CookbookXmlHandler reads it back. */
	public String toXml() {
		StringBuffer buf = new StringBuffer();
		buf.append("<Chapter nbPersons=\"" + level + "\">\n");
		buf.append("<ChapterTitle>" + FileUtils.escapeXml(name) + "</ChapterTitle>\n");
		buf.append("<ChapterIntroduction>" + FileUtils.escapeXml(description) + "</ChapterIntroduction>\n");
		buf.append("<ChapterContent>\n");
		for (int i = 0; i < size(); i++) {
			Recipe recipe = (Recipe) elementAt(i);
			if (recipe instanceof SmallHtmlText) {
				buf.append("<ChapterComment>" + FileUtils.escapeXml(recipe.getTitle()) + "</ChapterComment>\n");
			} else if (recipe instanceof BoldTextNode) {
				buf.append("<ChapterHeading>" + FileUtils.escapeXml(recipe.getTitle()) + "</ChapterHeading>\n");
			} else {
				buf.append("<ChapterRecipe>" + FileUtils.escapeXml(recipe.getFile().getName()) + "</ChapterRecipe>\n");
			}
		}
		buf.append("</ChapterContent>\n");
		buf.append("</Chapter>");
		return buf.toString();
	}

	/** Nutrition table of the menu, made when first asked for (invalidate drops it). */
	protected RowSummary rowSummary;

	public RowSummary getRowSummary() {
		if (rowSummary == null)
			rowSummary = new RowSummary(this, ShoppingList.getNutrientSource());
		return rowSummary;
	}

	/** The recipes changed (the day holding the menu refreshed): the nutrition is made again. */
	public void invalidate(Object day) {
		rowSummary = null;
	}

	/** The menu's nutrition in the chosen nutrition format; mode as in Recipe.translateText. */
	public String formatNutrition(int mode, String lineSeparator) {
		try {
			return NutritionalInfoFormat.createDefaultFormat(ShoppingList.getDefaultLocale())
					.formatNutrient(getRowSummary(), mode, lineSeparator);
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	public String getNutritionHtml(int mode, String lineSeparator) {
		return formatNutrition(mode, lineSeparator);
	}

	/**
	 * The entries' texts, one after the other with the separator; mode 1 gives the lines of an
	 * HTML cell (a line break before each separator) with the recipes' persons.
	 */
	public String format(int mode, String separator) {
		StringBuffer buf = new StringBuffer();
		for (int i = 0; i < size(); i++) {
			Recipe recipe = (Recipe) elementAt(i);
			if (i > 0)
				buf.append(mode == 1 ? "<br>" + separator : separator);
			buf.append(mode == 1 ? recipe.getText() : recipe.getTitle());
		}
		return buf.toString();
	}

	/** The name shown for the menu: with its number of persons when it has one. */
	public String getDisplayName() {
		if (level > 0)
			return name + " (" + level + ")";
		return name;
	}
}
