package norrirex.shoppinglist;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.font.FontRenderContext;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.util.Vector;

/**
 * Prints recipes as the plain text that RecipePrinter lays out, as many columns wide as the
 * page holds, in a fixed-width font, cut into pages of the page format.
 */
public class RecipePageable implements Pageable, Printable {

	protected static final Font font = new Font("Monospaced", Font.PLAIN, 9);

	protected PageFormat pageFormat;
	protected Vector lines = new Vector();
	protected int linesPerPage;

	public RecipePageable(Recipe[] recipes, PageFormat pageFormat, boolean includeLinked) {
		this.pageFormat = pageFormat;
		setText(new RecipePrinter(recipes, null, getColumns(), true,
				ShoppingList.getProperty("centerPlainTextRecipes").equals("true"), false).getText());
	}

	protected RecipePageable(PageFormat pageFormat) {
		this.pageFormat = pageFormat;
	}

	private FontMetrics getMetrics() {
		return new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB).getGraphics().getFontMetrics(font);
	}

	/** The characters of the font that fit on a line of the page. */
	protected int getColumns() {
		// the width with its fraction: the whole pixels of charWidth make the lines longer than the page
		double width = font.getStringBounds("m", new FontRenderContext(null, true, true)).getWidth();
		return Math.max(20, (int) (pageFormat.getImageableWidth() / width));
	}

	protected void setText(String text) {
		lines.removeAllElements();
		BufferedReader in = new BufferedReader(new StringReader(text));
		try {
			for (String line = in.readLine(); line != null; line = in.readLine()) {
				// drawString shows no tab: the quantity and name of an ingredient would run together
				StringBuffer expanded = new StringBuffer();
				for (int i = 0; i < line.length(); i++) {
					if (line.charAt(i) != '\t')
						expanded.append(line.charAt(i));
					else
						do expanded.append(' '); while (expanded.length() % 8 != 0);
				}
				lines.add(expanded.toString());
			}
		} catch (IOException e) {
			// a string reader does not fail
		}
		linesPerPage = Math.max(1, (int) (pageFormat.getImageableHeight() / getMetrics().getHeight()));
	}

	public int getNumberOfPages() {
		return Math.max(1, (lines.size() + linesPerPage - 1) / linesPerPage);
	}

	public PageFormat getPageFormat(int pageIndex) {
		return pageFormat;
	}

	public Printable getPrintable(int pageIndex) {
		return this;
	}

	public int print(Graphics g, PageFormat format, int pageIndex) throws PrinterException {
		if (pageIndex >= getNumberOfPages()) {
			return NO_SUCH_PAGE;
		}
		g.setFont(font);
		FontMetrics metrics = g.getFontMetrics();
		int x = (int) format.getImageableX();
		int y = (int) format.getImageableY() + metrics.getAscent();
		int end = Math.min(lines.size(), (pageIndex + 1) * linesPerPage);
		for (int i = pageIndex * linesPerPage; i < end; i++) {
			g.drawString((String) lines.elementAt(i), x, y);
			y += metrics.getHeight();
		}
		return PAGE_EXISTS;
	}

	/** Lets go of the text once printed. */
	public void dispose() {
		lines.removeAllElements();
	}
}
