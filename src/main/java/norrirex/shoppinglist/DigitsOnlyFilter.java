/*
 * Swing document filter that keeps only digits in inserted or replaced text and passes the cleaned
 * text on through the filter bypass.
 */
package norrirex.shoppinglist;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;

class DigitsOnlyFilter extends DocumentFilter {

    private final BarcodeSearchPanel owner;

    DigitsOnlyFilter(BarcodeSearchPanel owner) {
        super();
        this.owner = owner;
    }

    public void insertString(FilterBypass fp, int offset, String string, AttributeSet aset) throws BadLocationException {
        // Every non-digit is stripped, so pasting "12-34" inserts "1234", and an insert with no
        // digits adds nothing.
        fp.insertString(offset, string.replaceAll("\\D", ""), aset);
    }

    public void replace(FilterBypass fp, int offset, int length, String string, AttributeSet aset) throws BadLocationException {
        // The selected range is removed even when no digits remain, so typing "x" over two
        // selected characters deletes both and inserts nothing.
        fp.replace(offset, length, string.replaceAll("\\D", ""), aset);
    }
}
