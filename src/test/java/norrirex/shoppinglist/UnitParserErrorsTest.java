/*
 * Checks that malformed grammar lines end in a ParseException, that an unknown pattern name
 * matches nothing and fails on lookup, and that text without an amount, or units of different
 * kinds, give zero or unchanged text instead of an error.
 */
package norrirex.shoppinglist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import java.io.StringReader;
import java.text.ParseException;
import java.util.Locale;

import org.junit.Test;

/** The checks of the unit grammar and of the readers of typed amounts. */
public class UnitParserErrorsTest {

    private static final Locale EN = Locale.ENGLISH;

    /** A grammar line is refused when read, or its pattern when first compiled. */
    private static void assertRefused(String grammar) {
        // fail throws an AssertionError, which is not an Exception, so it escapes the catch; the
        // exact class comparison also rejects subclasses and other exceptions.
        try {
            PatternRegistry registry = new PatternRegistry();
            registry.load(new StringReader(grammar));
            // Compiling a pattern catches the errors that load lets through.
            TemplateCompiler.parseTemplate(registry, "a");
            fail(grammar);
        } catch (Exception e) {
            assertEquals(ParseException.class, e.getClass());
        }
    }

    @Test
    public void badGrammarLinesAreRefused() {
        // In order: the line has no name, an unclosed bracket class, an unclosed quote, an
        // unclosed parenthesis, a repeat bound that is not a number, and a stray closing
        // parenthesis.
        assertRefused("no name here");
        assertRefused("a = [0-9");
        assertRefused("a = 'open");
        assertRefused("a = ( 'x' ");
        assertRefused("a = 'x'{1,y}");
        assertRefused("a = 'x' )");
    }

    @Test
    public void unknownPatternsMatchNothing() throws Exception {
        PatternRegistry registry = new PatternRegistry();
        // "a" loads even though it refers to the undefined "b", but it never matches; asking for
        // "b" itself throws.
        registry.load(new StringReader("a = b 'x'"));
        assertFalse(registry.getConfigNode("a").setStringAndCheck("x"));
        try {
            registry.getConfigNode("b");
            fail();
        } catch (ParseException expected) {
        }
    }

    @Test
    public void textThatIsNoAmountReadsAsNothing() {
        // Both text with no duration and null give 0.
        assertEquals(0, DurationParser.parseDuration("soon", EN), 0);
        assertEquals(0, DurationParser.parseDuration(null, EN), 0);
        QuantityParser parser = new QuantityParser();
        // The text has no leading number, so the value is 0 and the whole text becomes the unit;
        // scale then returns it unchanged.
        parser.parse("Pancakes (2 kg)", EN);
        assertEquals(0, parser.getValue(), 0);
        assertEquals("Pancakes (2 kg)", parser.getUnit());
        QuantityUnit yield = QuantityUnit.fromText(EN, "one cake");
        assertEquals(0, yield.getValue(), 0);
        assertEquals("one cake", yield.scale(2, 0));
    }

    @Test
    public void unitsOfOtherKindsDoNotConvert() {
        // Mass against volume, or against a unit with no size, gives factor 0. Text with no
        // convertible unit keeps its form when scaled.
        assertEquals(0, Inflector.conversionFactor(EN, "g", "cup"), 0);
        assertEquals(0, Inflector.conversionFactor(EN, "g", "handful"), 0);
        assertEquals(0, new Inflector(EN).conversionFactor("g", "cup", 0), 0);
        assertEquals("2 muffins", QuantityUnit.fromText(EN, "2 muffins").scale(1, 2));
    }
}
