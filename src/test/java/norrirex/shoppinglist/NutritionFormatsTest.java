/*
 * Saves two foods' nutrition data, builds a template whose items carry those food codes, and
 * computes a recipe's nutrition table, whose last row is the total. It then formats the table with
 * the built-in SHORT_FORMAT and with a script file written into NutritionScript.scriptDirectory.
 * The exact output checks the script's variables, repeat, escapes and condition.
 */
package norrirex.shoppinglist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileWriter;
import java.util.Arrays;
import java.util.Locale;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The nutrition table of a recipe is computed from the nutrition data of its ingredients,
 * and the built-in formats and a nutrition script write it out.
 */
public class NutritionFormatsTest {

	/**
	 * Saves a food per 100 g with energy at index 1, protein at 2, fat at 3 and carbohydrate at 5,
	 * and returns its new code.
	 */
	private static String food(String name, String energy, String protein, String fat, String carb) throws Exception {
		String code = NutritionData.nextFoodCode();
		String[] n = new String[54];
		Arrays.fill(n, "");
		n[1] = energy;
		n[2] = protein;
		n[3] = fat;
		n[5] = carb;
		new NutritionData(code, Locale.ENGLISH, "100", "g", name, "", "", "", n, "", "", "", "",
				new Ingredient[0]).save(false);
		return code;
	}

	@BeforeClass
	public static void installed() throws Exception {
		DialogDriver.installedDataFolder();
		// made by the installation
		NutritionData.dataDir.mkdir();
	}

	@Test
	public void recipeTableLabelAndScript() throws Exception {
		// A recipe of the template's items, whose raw names are the food codes, weighed in grams.
		Template store = new Template(1, Locale.ENGLISH, "Template", "");
		store.addCategory(1, "Baking", true);
		CategoryNode baking = store.getCategory(0);
		baking.insert(new ShoppingItem2(baking, 100001, "Flour", "", "", false,
				food("Flour", "364", "10", "1", "76"), "", "g", "", "", "", 0f), 0);
		baking.insert(new ShoppingItem2(baking, 100002, "Egg", "", "", false,
				food("Egg", "143", "12.5", "9.5", "0.7"), "", "g", "", "", "", 0f), 1);
		Recipe recipe = new Recipe(store, Locale.ENGLISH, "Pancakes", null, "", 1, "", "", "", "", "", "", 0.0);
		// Each line refers to its template item by id (100001, 100002) and weighs 200 g and 100 g,
		// so the total row shows 300 g.
		recipe.items.add(new Recipe2(recipe, 100001, 200, "200", "g", true, "Flour", "", "", 0f, false, false));
		recipe.items.add(new Recipe2(recipe, 100002, 100, "100", "g", true, "Egg", "", "", 0f, false, false));
		RecipeNutritionModel table = new RecipeNutritionModel(recipe, Locale.ENGLISH, 0);
		Object[] total = (Object[]) table.getRows().lastElement();
		assertEquals("300", total[2]);
		assertEquals("871", total[6]); // 728 + 143 kcal
		assertEquals("32.5", total[7]); // 20 + 12.5 g protein

		// Fat adds up as 1 × 2 + 9.5 = 11.5 g, as the expected text shows.
		String inline = NutritionalInfoFormat.createFormat("SHORT_FORMAT", Locale.ENGLISH).formatNutrient(table, 1, "\n");
		assertTrue(inline, inline.startsWith("\n\nNutritional information: Energy 871kcal; Protein 32.5g (15%); Fat 11.5g (12%)"));

		File script = new File(NutritionScript.scriptDirectory, "Test.txt");
		FileUtils.prepareFile(script);
		FileWriter out = new FileWriter(script);
		// The script's file name without .txt ("Test") is the format name. #FORMAT_NAME gives the
		// button label and #REPEAT ALL 2 3 writes the protein and fat rows. "\{g\}" comes out as a
		// literal {g}. PE is 32.5 × PROTEIN_FACTOR = 130, which is above 100, so the #IF branch is
		// written.
		out.write("#FORMAT_NAME Test label\n#DESCRIPTION Energy and protein\n#VAR PE = PROTEIN * PROTEIN_FACTOR\n"
				+ "Energy\t{ENERGY_CAL} kcal\n#NEWLINE\n#REPEAT ALL 2 3\n{NUTRIENT_SHORT_NAME}\t{NUTRIENT}\\{g\\}\n#NEWLINE\n#END_REPEAT\n"
				+ "#IF PE > 100\nProtein energy [PE]\n#ELSE\nlow\n#ENDIF\n");
		out.close();
		assertEquals("Test label", NutritionalInfoFormat.getButtonLabel("Test", Locale.ENGLISH));
		String html = NutritionalInfoFormat.createFormat("Test", Locale.ENGLISH).formatNutrient(table, 2, "\n");
		// Each output line is a table row in which a tab splits two cells, and a line without a
		// tab becomes one cell spanning both columns.
		assertEquals("<table>\n<tr>\n<td>Energy</td><td colspan=\"1\">871 kcal</td></tr>\n"
				+ "<tr>\n<td>Protein</td><td colspan=\"1\">32.5{g}</td></tr>\n<tr>\n<td>Fat</td><td colspan=\"1\">11.5{g}</td></tr>\n"
				+ "<tr>\n<td colspan=\"2\">Protein energy 130</td></tr>\n</table>\n", html);
	}
}
