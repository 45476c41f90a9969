package norrirex.shoppinglist;

import static org.junit.Assert.assertEquals;

import java.util.Locale;

import org.junit.Test;

/** J20: quantities, units and durations as typed, read by the program's grammar, and converted. */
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
}
