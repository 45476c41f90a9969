/*
 * Saves one food's nutrition data, loads it into NutritionEditPane, rescales it to 50 g with Apply
 * and saves it again. It then checks the stored values and an XML round trip. A second test writes
 * a serialized code-to-description table and checks that ItemSearchPanel2 shortens a search with
 * no match until it finds flour.
 */
package norrirex.shoppinglist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.Locale;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The nutrition data of a food is read from its file, edited in the nutrition editor (values
 * converted to another quantity with Apply) and saved again, and travels as XML as sync sends it.
 */
public class NutritionDataTest {

	@BeforeClass
	public static void installed() throws Exception {
		// installedDataFolder sets up the data folder that NutritionData.dataDir lies in.
		DialogDriver.installedDataFolder();
		// made by the installation
		NutritionData.dataDir.mkdir();
	}

	@Test
	public void readEditSaveAndExchangeFoodData() throws Exception {
		// A fresh code keeps this save from overwriting food data saved earlier.
		String code = NutritionData.nextFoodCode();
		// Index 1 holds energy and index 2 protein, as the format test's output shows, and empty
		// strings mark unknown values.
		String[] nutrients = new String[54];
		Arrays.fill(nutrients, "");
		nutrients[1] = "250";
		nutrients[2] = "8";
		nutrients[3] = "3";
		// The data is per 100 g, with a refuse percent of 5, a factor of 5.83 and one weight of 32
		// g per slice.
		new NutritionData(code, Locale.ENGLISH, "100", "g", "Rye bread", "1800", "Crust", "5", nutrients,
				"5.83", "", "", "", new Ingredient[] { new Ingredient(1f, "piece, slice", 32f) }).save(false);

		NutritionEditPane pane = new NutritionEditPane(Locale.ENGLISH, false);
		assertTrue(pane.loadNutrition(code));
		assertEquals("Rye bread", pane.sourceField.getText());
		assertEquals("8", pane.valueFields[2].getText());
		pane.quantityField.setText("50");
		// Apply rescales every value from 100 g to the 50 g typed: protein 8 becomes 4, and the
		// unit label becomes g/50g.
		pane.applyButton.doClick();
		assertEquals("4", pane.valueFields[2].getText());
		assertEquals("g/50g", pane.valueLabels[2].getText());
		// The value set after Apply is saved as typed, so fat is 2 rather than 3 halved.
		pane.valueFields[3].setText("2");
		pane.saveNutrition(code);

		NutritionData saved = new NutritionData(code, Locale.ENGLISH);
		assertEquals("50", saved.getDefQuant());
		// Energy is saved rescaled as well: 250 per 100 g becomes 125 per 50 g.
		assertEquals("125", saved.getNutrient(1));
		assertEquals("2", saved.getNutrient(3));
		assertEquals("5.83", saved.getNFactor());
		assertEquals(32f, saved.getWeightData()[0].getGrams(), 0);
		assertEquals(50f, saved.getDefaultQuantityInGrams(), 0);

		// The XML copy keeps the description, the nutrient values, the refuse percent and the
		// weight descriptions.
		NutritionData copy = NutritionData.fromXml(saved.toXml(), Locale.ENGLISH);
		assertEquals("Rye bread", copy.getDescription());
		assertEquals("4", copy.getNutrient(2));
		assertEquals("5", copy.getRefusePercent());
		assertEquals("piece, slice", copy.getWeightData()[0].getDescription());
	}

	@Test
	public void itemNutritionFoundByWordsOfTheDescription() throws Exception {
		Hashtable descriptions = new Hashtable();
		descriptions.put("20081", "Wheat flour, white, all-purpose");
		descriptions.put("01123", "Egg, whole, raw");
		File file = new File(NutritionData.dataDir, "descriptions.dat");
		// prepareFile is called before the stream is opened, and the file holds a Hashtable from
		// food code to description.
		FileUtils.prepareFile(file);
		ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file));
		out.writeObject(descriptions);
		out.close();
		// No food is white wheat bread: the search drops letters until some food matches.
		ItemSearchPanel2 search = new ItemSearchPanel2("white wheat bread");
		// The shortened text stays in the name field, and the list model holds food codes, not
		// descriptions.
		assertEquals("white wheat b", search.nameField.getText());
		assertEquals(1, search.itemModel.getSize());
		assertEquals("20081", search.itemModel.getElementAt(0));
	}
}
