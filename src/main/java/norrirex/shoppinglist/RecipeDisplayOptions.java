/*
 * Holds, as parallel arrays indexed by option number, five optional recipe fields that can be
 * shown or hidden: categories, yield, preparation time, total time and source. Each index ties a
 * preference key, whose stored value "true" means shown, to its prompt keys, its default, and its
 * visibility and allowed flags. getValue and getFormattedValue turn an index and a recipe into
 * text, and hasValue decides whether a field is both switched on and has something to show. Every
 * index must lie between 0 and getCount() minus one.
 */
package norrirex.shoppinglist;

import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Locale;

public class RecipeDisplayOptions
{
	static NumberFormat integerFormat =
		NumberFormat.getIntegerInstance(Locale.ENGLISH);
	static NumberFormat percentFormat =
		NumberFormat.getPercentInstance(Locale.ENGLISH);

	/**
	 * Grouping is switched off, so a margin of 12.5 prints as "1250%" rather than "1,250%".
	 */
	static
	{
		try {		
			integerFormat.setGroupingUsed(false);
			percentFormat.setGroupingUsed(false);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The order of these preference keys fixes the option indices shared by every parallel array
	 * below, so an entry added here needs an entry at the same position in each of them.
	 */
	static String[] displayKeys =
	{
		"displayCategoriesInRecipe",
		"displayTotalYieldInRecipe",
		"displayPrepTimeInRecipe",
		"displayTotalTimeInRecipe",
		"displaySourceInRecipe",
	};

	static boolean[] visibleFlags =
	{
		true,
		true,
		true,
		true,
		true,
	};

	static boolean[] allowedFlags =
	{
		true,
		true,
		true,
		true,
		true,
	};
	
	/**
	 * Per index, categories and source start shown, while yield and both times start hidden.
	 */
	static boolean[] defaultValues =
	{
		true,
		false,
		false,
		false,
		true,
	};

	public static int getCount()
	{
		return displayKeys.length;
	}

	public static boolean isDisplayed(int k)
	{
		// Any stored value other than "true" counts as hidden.
		return ShoppingList.getProperty(displayKeys[k]).equals("true");
	}

	public static boolean getDefaultValue(int k)
	{
		return defaultValues[k];
	}

	public static boolean isAllowed(int k)
	{
		return allowedFlags[k];
	}

	public static String getKey(int k)
	{
		return displayKeys[k];
	}

	public static boolean isVisible(int k)
	{
		return visibleFlags[k];
	}

	static String[] promptKeys =
	{
		"recipeCategoryPrompt",
		"totalYieldPrompt",
		"preparationTimePrompt",
		"totalTimePrompt",
		"sourcePrompt",
	};

	/**
	 * Labels for the show/hide choices themselves, read through getDisplayName.
	 */
	static String[] displayPromptKeys =
	{
		"displayCategoriesPrompt",
		"displayTotalYieldPrompt",
		"displayPrepTimePrompt",
		"displayTotalTimePrompt",
		"displaySourcePrompt",
	};

	public static String getDisplayName(int k)
	{
		return AppInstaller.getLocalizedString(displayPromptKeys[k]);
	}

	public static void setDisplayed(int k, boolean b)
	{
		ShoppingList.setProperty(displayKeys[k], b ? "true" : "false");
	}

	/**
	 * Reads the label in the given locale rather than through AppInstaller's localized strings.
	 */
	public static String getPrompt(Locale l, int k)
	{
		return Messages.getString(l, promptKeys[k]);
	}

	public static String getValue(int k, Recipe r)
	{
		// The branch is chosen by the key string at index k, not by the index, so reordering
		// displayKeys keeps each value matched to its key; a key with no branch yields an empty
		// string.
		if(displayKeys[k].equals("displayCategoriesInRecipe")) {
			return r.getCategories();			
		} else if(displayKeys[k].equals("displayTotalYieldInRecipe")) {
			return r.getYieldDescription();
		} else if(displayKeys[k].equals("displayPrepTimeInRecipe")) {
			return r.getPrepTime();
		} else if(displayKeys[k].equals("displayTotalTimeInRecipe")) {
			return r.getCookTime();
		} else if(displayKeys[k].equals("displayTotalFoodCostInRecipe")) {
			return ShoppingList.getCurrencyFormat().format(r.getCost());
		} else if(displayKeys[k].equals("displayPortionCostInRecipe")) {
			// Per-portion values return an empty string when the recipe has zero persons, so no
			// division by zero takes place.
			if(r.getNbPersons() == 0)
				return "";
			else
				return ShoppingList.getCurrencyFormat().format(r.getCost()/r.getNbPersons());
		} else if(displayKeys[k].equals("displayTotalLaborCostInRecipe")) {
			return ShoppingList.getCurrencyFormat().format(r.getLaborCost());
		} else if(displayKeys[k].equals("displayLaborPortionCostInRecipe")) {
			if(r.getNbPersons() == 0)
				return "";
			else
				return ShoppingList.getCurrencyFormat().format(r.getLaborCost()/r.getNbPersons());
		} else if(displayKeys[k].equals("displayMarginInRecipe")) {
			return percentFormat.format(r.getMargin());
		} else if(displayKeys[k].equals("displaySellingPriceInRecipe")) {
			// A ParseException from getCostPerPortion yields an empty string.
			try {
				return ShoppingList.getCurrencyFormat().format(r.getCostPerPortion());
			} catch(ParseException e) {
				return "";
			}
		} else if(displayKeys[k].equals("displaySourceInRecipe")) {
			return r.getDescription();
		} else
			return "";
	}

	/**
	 * Same key mapping as getValue but with scaled figures; the scaled and unscaled texts are
	 * handed to the recipe's appendAlternateName together with cells, refreshable and
	 * recipeChecks.
	 */
	public static String getFormattedValue(int k, Recipe r, boolean cells,
		boolean refreshable, int recipeChecks)
	{
		if(displayKeys[k].equals("displayCategoriesInRecipe")) {
			return r.getCategories();			
		} else if(displayKeys[k].equals("displayTotalYieldInRecipe")) {
			return r.getScaledYieldDescription(cells, recipeChecks);
		} else if(displayKeys[k].equals("displayPrepTimeInRecipe")) {
			return r.getScaledPrepTime(cells);
		} else if(displayKeys[k].equals("displayTotalTimeInRecipe")) {
			return r.getCookTime();
		} else if(displayKeys[k].equals("displayTotalFoodCostInRecipe")) {
			double cost = r.getCost();
			// Example: a cost of 10 with a scale factor of 2 gives a scaled text of 20 and an
			// unscaled text of 10.
			return r.appendAlternateName(
				cells, ShoppingList.getCurrencyFormat().format(cost*r.getScaleFactor()),
				ShoppingList.getCurrencyFormat().format(cost),
				refreshable,
				recipeChecks);
		} else if(displayKeys[k].equals("displayPortionCostInRecipe")) {
			if(r.getNbPersons() == 0)
				return "";
			else
			{
				double cost = r.getCost();
				// The scaled per-portion cost divides the scaled total by the scaled person count:
				// a cost of 12, a factor of 2 and 8 scaled persons give 3, and 12 over 4 persons
				// also gives 3.
				return r.appendAlternateName(
					cells, ShoppingList.getCurrencyFormat().format(cost*r.getScaleFactor()/r.getScaledNbPersons()),
					ShoppingList.getCurrencyFormat().format(cost/r.getNbPersons()),
					refreshable,
					recipeChecks);			
			}
		} else if(displayKeys[k].equals("displayTotalLaborCostInRecipe")) {
			float cost = r.getLaborCost();
			return r.appendAlternateName(
				cells, ShoppingList.getCurrencyFormat().format(cost*r.getScaleFactor()),
				ShoppingList.getCurrencyFormat().format(cost),
				refreshable,
				recipeChecks);
		} else if(displayKeys[k].equals("displayLaborPortionCostInRecipe")) {
			if(r.getNbPersons() == 0)
				return "";
			else
			{
				double cost = r.getLaborCost();
				return r.appendAlternateName(
					cells, ShoppingList.getCurrencyFormat().format(cost*r.getScaleFactor()/r.getScaledNbPersons()),
					ShoppingList.getCurrencyFormat().format(cost/r.getNbPersons()),
					refreshable,
					recipeChecks);			
			}
		} else if(displayKeys[k].equals("displayMarginInRecipe")) {
			return percentFormat.format(r.getMargin());
		} else if(displayKeys[k].equals("displaySellingPriceInRecipe")) {
			try {
				double price = r.getCostPerPortion();
				// The per-portion price is scaled by the ratio of persons: a price of 5, 4
				// persons, a factor of 2 and 8 scaled persons give 5*4*2/8 = 5.
				return r.appendAlternateName(
					cells,
					ShoppingList.getCurrencyFormat().format(
						price*r.getNbPersons()*r.getScaleFactor()/r.getScaledNbPersons()),
					ShoppingList.getCurrencyFormat().format(price),
					refreshable,
					recipeChecks);
			} catch(ParseException e) {
				return "";
			}
		} else if(displayKeys[k].equals("displaySourceInRecipe")) {
			return r.getDescription();
		} else
			return "";
	}

	public static boolean hasValue(int k, Recipe r)
	{
		if(displayKeys[k].equals("displayCategoriesInRecipe")) {
			// Each field needs its preference switched on, and several also need a non-empty
			// recipe value.
			return isDisplayed(k) && !r.getCategories().equals("");
		} else if(displayKeys[k].equals("displayTotalYieldInRecipe")) {
			// Yield counts as present when the person count is non-zero or a scale unit is set, so
			// 0 persons with a non-empty unit is still shown.
			return isDisplayed(k) && (r.getNbPersons() != 0 || !r.getScaleUnit().equals(""));
		} else if(displayKeys[k].equals("displayPrepTimeInRecipe")) {
			return isDisplayed(k) && !r.getPrepTime().equals("");
		} else if(displayKeys[k].equals("displayTotalTimeInRecipe")) {
			return isDisplayed(k) && !r.getCookTime().equals("");
		} else if(displayKeys[k].equals("displayTotalFoodCostInRecipe")) {
			return isDisplayed(k);
		} else if(displayKeys[k].equals("displayPortionCostInRecipe")) {
			return isDisplayed(k) && r.getNbPersons() != 0;
		} else if(displayKeys[k].equals("displayTotalLaborCostInRecipe")) {
			return isDisplayed(k);
		} else if(displayKeys[k].equals("displayLaborPortionCostInRecipe")) {
			return isDisplayed(k) && r.getNbPersons() != 0;
		} else if(displayKeys[k].equals("displayMarginInRecipe")) {
			return isDisplayed(k);
		} else if(displayKeys[k].equals("displaySellingPriceInRecipe")) {
			return isDisplayed(k) && r.getNbPersons() != 0;
		} else if(displayKeys[k].equals("displaySourceInRecipe")) {
			return isDisplayed(k) && !r.getDescription().equals("");
		} else
			return false;
	}
}
