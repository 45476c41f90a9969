/*
 * Pageable that returns the same CostingWindow printable and the RecipeExporter page format for
 * every page index. The page count is left unknown, so printing runs until the printable reports
 * that there is no such page.
 */
package norrirex.shoppinglist;

import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.Printable;

public class PrintablePages implements Pageable
{
	private final CostingWindow printable;

	public PrintablePages(final CostingWindow costingWindow)
	{
		this.printable = costingWindow;
	}

	public int getNumberOfPages()
	{
		return Pageable.UNKNOWN_NUMBER_OF_PAGES;
	}

	public PageFormat getPageFormat(int pageIndex)
	{
		return RecipeExporter.getPageFormat();
	}

	public Printable getPrintable(int pageIndex)
	{
		return printable;
	}

}
