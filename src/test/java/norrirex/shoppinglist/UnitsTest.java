package norrirex.shoppinglist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.Locale;

import javax.swing.JFrame;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * Quantities, units and durations as typed, read by the program's grammar, and converted; the
 * amount dialog and Define Weight of a recipe's ingredient line.
 */
public class UnitsTest {

    private static final Locale EN = Locale.ENGLISH;

    @Test
    public void typedAmountsAreParsedAndConverted() throws Exception {
        // a recipe line: quantity, unit and name
        ConfigNode line = EntryParser.forLocale(EN).getEntry("ingredientLine");
        assertEquals(true, line.setStringAndCheck("1 1/2 cups flour, sifted"));
        assertEquals(1.5, Amount2.parseQuantity(EN, line.findDescendant("quantity")).getValue(), 1e-9);
        assertEquals("cups", AbstractUnit.create(EN, line.findDescendant("unit")).getPlainName());
        assertEquals("flour", line.findDescendant("ingredientName").getQualifier().trim());
        // a list line, then its amount in the other system
        QuantityParser parser = new QuantityParser();
        parser.parse("250 g", EN);
        assertEquals(250, parser.getValue(), 1e-9);
        assertEquals("g", parser.getUnit());
        assertEquals("8.82 oz", QuantityUnit.fromText(EN, "250 g").scale(1, 1));
        assertEquals("360 ml", QuantityUnit.fromText(EN, "1 1/2 cups").scale(1, 2));
        assertEquals(1 + 20 / 60.0, DurationParser.parseDuration("1 h 20 min", EN), 1e-6);
        assertEquals(48, Inflector.conversionFactor(EN, "tsp", "cup"), 1e-9);
        // an ingredient's weight turns its volumes into weights
        Inflector flour = new Inflector(EN);
        flour.addWeight("cup", 125);
        assertEquals(125 / 16.0, flour.conversionFactor("g", "tbsp", 0), 1e-6);
    }

	/** "T" is a tablespoon and "t" a teaspoon: an item weighed by the "T" weighs a third in a "t". */
	@Test
	public void aTeaspoonOfAnItemWeighedByTheTablespoonWeighsAThird() throws Exception {
		Inflector sugar = new Inflector(EN);
		sugar.addWeight("T", 12);
		assertEquals(12, sugar.computeUnitWeightGram("T"), 1e-4);
		assertEquals(4, sugar.computeUnitWeightGram("t"), 1e-4);
	}

	/**
	 * The pop-up menu of a line in the recipe's ingredients tab: the amount dialog halves and
	 * doubles the amount, switches raw rice to cooked, converts its cups into grams by the cooked
	 * weights, and OK gives the line that amount and form; Define Weight gives an egg its weight.
	 */
	@Test
	public void theAmountDialogOfAnIngredientLine() throws Exception {
		ListTestData.install();
		Template list = TemplateStore.load("1").getTemplate();
		ShoppingList.getDatabase().setCurrentList(list);
		Cookbook book = Cookbook.createCookbook(list);
		Recipe risotto = book.getRecipe(book.createRecipe());
		EntryParser.forLocale(EN).parseLine(risotto, "1 1/2 cups rice");
		EntryParser.forLocale(EN).parseLine(risotto, "2 eggs");
		IngredientsTabPanel tab = new IngredientsTabPanel();
		JFrame frame = new JFrame();
		SwingUtilities.invokeAndWait(() -> {
			tab.setRecipe(risotto, true);
			frame.add(tab);
			frame.pack();
			frame.setVisible(true);
		});
		JTable table = (JTable) DialogDriver.find(tab, JTable.class);

		openLineMenu(table, 0);
		DialogDriver.click(tab.lineMenu, Messages.getString("amountItem"));
		AmountDialog amount = (AmountDialog) DialogDriver.waitFor("rice - " + Messages.getString("unpreparedTitle"));
		assertEquals("1.5", amount.amountField.getText());
		SwingUtilities.invokeAndWait(() -> {
			AmountDialog.getHalveCheckBox(amount).setSelected(true);
			DialogDriver.clickNow(amount, Messages.getString("scaleAmountButton"));
		});
		assertEquals("0.75", amount.amountField.getText());
		SwingUtilities.invokeAndWait(() -> {
			AmountDialog.getHalveCheckBox(amount).setSelected(false);
			DialogDriver.clickNow(amount, Messages.getString("scaleAmountButton"));
			amount.toggleButton.doClick();
		});
		assertEquals("rice - " + Messages.getString("preparedTitle"), amount.getTitle());
		assertEquals("1.5 cups = 237 g", amount.target.getText());
		SwingUtilities.invokeAndWait(() -> amount.comboBox.setSelectedItem("g"));
		assertEquals("237", amount.amountField.getText());
		DialogDriver.answer(amount, Messages.getString("OKButton"));
		Recipe2 rice = (Recipe2) risotto.getItem(0);
		assertEquals("237 g rice", rice.toString());
		assertTrue(rice.isCooked());
		assertEquals("20045", rice.getNutritionKey());

		// two eggs weigh 60 g each, the weight of the piece they are priced by, until one is weighed
		Recipe2 eggs = (Recipe2) risotto.getItem(1);
		assertEquals(120, eggs.getWeightGram(), 1e-6);
		assertEquals("120", ((Object[]) risotto.getCache().getRows().get(2))[2]);
		openLineMenu(table, 1);
		DialogDriver.click(tab.lineMenu, Messages.getString("defineWeightItem"));
		Window weight = DialogDriver.waitFor(Messages.getString("defineWeightTitle"));
		DialogDriver.type(weight, "55");
		DialogDriver.answer(weight, Messages.getString("OKButton"));
		assertEquals(110, eggs.getWeightGram(), 1e-6);
		// the recipe's nutrition weighs them so at once
		assertEquals("110", ((Object[]) risotto.getCache().getRows().get(2))[2]);
		frame.dispose();
	}

	/** A right click on the line. */
	private static void openLineMenu(JTable table, int row) throws Exception {
		Rectangle cell = table.getCellRect(row, 1, true);
		SwingUtilities.invokeAndWait(() -> table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_PRESSED, 0,
				InputEvent.BUTTON3_DOWN_MASK, cell.x + 2, cell.y + 2, 1, true, MouseEvent.BUTTON3)));
	}
}
