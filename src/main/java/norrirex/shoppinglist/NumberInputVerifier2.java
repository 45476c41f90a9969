/*
 * Swing input verifier that accepts only text parsing as an English-locale number. It writes
 * accepted text back in one canonical form, and can refuse zero.
 */
package norrirex.shoppinglist;

import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Locale;

import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.JTextField;

public class NumberInputVerifier2 extends InputVerifier {

    /**
     * Shared by every instance; with grouping turned off, 1234 is written back as "1234" rather
     * than "1,234".
     */
    private static NumberFormat FORMAT = NumberFormat.getNumberInstance(Locale.ENGLISH);

    static {
        FORMAT.setGroupingUsed(false);
    }

    private boolean zeroRejected = false;

    public NumberInputVerifier2() {
        super();
    }

    public NumberInputVerifier2(boolean rejectZero) {
        super();
        zeroRejected = rejectZero;
    }

    public boolean verify(JComponent input) {
        JTextField field = (JTextField) input;
        try {
            String txt = field.getText();
            // parse reads only a leading number, so "12abc" is accepted here and then written back
            // as "12".
            double value = FORMAT.parse(txt).doubleValue();
            if (zeroRejected && value == 0.0) return false;
            // Normalises the field text, e.g. "2.50" parses to 2.5 and is written back as "2.5".
            field.setText(FORMAT.format(value));
            return true;
        } catch (ParseException e) {
            return false;
        }
    }
}
