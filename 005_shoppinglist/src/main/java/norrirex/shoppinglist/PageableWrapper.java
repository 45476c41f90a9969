package norrirex.shoppinglist;

import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.Printable;

/**
 * One print job of the shopping list over the kept pageable (RecipeExporter.getPageable): the
 * target chooses what is printed, a category of the list or (null) the whole list, and release
 * frees what the print view made for the job.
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

	public void release() {
		if (pageable instanceof ListPrintPane)
			((ListPrintPane) pageable).releaseResources();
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
