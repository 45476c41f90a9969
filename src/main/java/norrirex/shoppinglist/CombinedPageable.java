package norrirex.shoppinglist;

import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.Printable;

/**
 * The pages of one pageable followed by those of another, printed as one job.
 */
public class CombinedPageable implements Pageable {

	private final Pageable first;
	private final Pageable second;

	public CombinedPageable(Pageable first, Pageable second) {
		this.first = first;
		this.second = second;
	}

	public int getNumberOfPages() {
		return first.getNumberOfPages() + second.getNumberOfPages();
	}

	public PageFormat getPageFormat(int pageIndex) {
		int n = first.getNumberOfPages();
		return pageIndex < n ? first.getPageFormat(pageIndex) : second.getPageFormat(pageIndex - n);
	}

	public Printable getPrintable(int pageIndex) {
		int n = first.getNumberOfPages();
		return pageIndex < n ? first.getPrintable(pageIndex) : new ShiftedPrintable(second.getPrintable(pageIndex - n), n);
	}

	/** A printable of the second pageable, asked for its pages by their own numbers. */
	private static class ShiftedPrintable implements Printable {
		private final Printable printable;
		private final int shift;

		ShiftedPrintable(Printable printable, int shift) {
			this.printable = printable;
			this.shift = shift;
		}

		public int print(java.awt.Graphics g, PageFormat format, int pageIndex) throws java.awt.print.PrinterException {
			return printable.print(g, format, pageIndex - shift);
		}
	}
}
