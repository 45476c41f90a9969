package norrirex.shoppinglist;

import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.Printable;

/**
 * One print job of the shopping list over the kept pageable (RecipeExporter.getPageable): the
 * target chooses what is printed, a category of the list or (null) the whole list, and release
 * frees the print view after the job.
 */
public class PageableWrapper implements Pageable {

	private final Pageable pageable;

	public PageableWrapper(Pageable pageable) {
		this.pageable = pageable;
	}

	public void setTarget(Object target) {
		if (pageable instanceof ListPrintPane)
			((ListPrintPane) pageable).expandCategory(target);
	}

	/** Frees the print view; the next print lays out the list anew. */
	public void release() {
		if (pageable instanceof ListPrintPane)
			((ListPrintPane) pageable).releaseResources();
		if (RecipeExporter.getPageable() == pageable)
			RecipeExporter.releasePageable();
	}

	public int getNumberOfPages() {
		return pageable.getNumberOfPages();
	}

	public PageFormat getPageFormat(int pageIndex) {
		return pageable.getPageFormat(pageIndex);
	}

	public Printable getPrintable(int pageIndex) {
		return pageable.getPrintable(pageIndex);
	}
}
