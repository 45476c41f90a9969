/*
 * Pageable wrapper that hands a ListPrintPane to the printer for every page, using the page format
 * from RecipeExporter.
 */
package norrirex.shoppinglist;

import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.Printable;

public class PrintablePageable implements Pageable {
    private final ListPrintPane printable;

    public PrintablePageable(ListPrintPane printable) {
        this.printable = printable;
    }

    public int getNumberOfPages() {
        // -1 is Pageable.UNKNOWN_NUMBER_OF_PAGES, so printing continues until the printable
        // returns NO_SUCH_PAGE.
        return -1;
    }

    public PageFormat getPageFormat(int i) {
        return RecipeExporter.getPageFormat();
    }

    public Printable getPrintable(int i) {
        return this.printable;
    }
}
