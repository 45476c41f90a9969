package norrirex.shoppinglist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Window;
import java.awt.font.FontRenderContext;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterJob;
import java.util.Vector;

import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * The list to buy is laid out in pages of the page format, a page prints the list and its
 * footer; a recipe prints as text. The costing of the list prints.
 */
public class PrintTest {

	@Test
	public void theListPrintsOnAPage() throws Exception {
		ListTestData.install();
		Template list = TemplateStore.load("1").getTemplate();
		ShoppingList.getDatabase().setCurrentList(list);
		ShoppingItem2 apple = list.getCategory(0).getItem(0);
		apple.setQuantityAdded(true);
		apple.setQuantities("3");

		// what ShoppingListPanel.printDocument hands the print job
		PageFormat page = PrinterJob.getPrinterJob().defaultPage();
		PageableWrapper job = new PageableWrapper(new ListPrintPane(page));
		job.setTarget(null);
		assertEquals(1, job.getNumberOfPages());
		BufferedImage image = new BufferedImage((int) page.getWidth(), (int) page.getHeight(), BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setColor(Color.white);
		g.fillRect(0, 0, image.getWidth(), image.getHeight());
		assertEquals(Printable.PAGE_EXISTS, job.getPrintable(0).print(g, job.getPageFormat(0), 0));
		assertEquals(Printable.NO_SUCH_PAGE, job.getPrintable(1).print(g, job.getPageFormat(1), 1));
		job.release();

		int top = (int) page.getImageableY();
		int bottom = (int) (page.getImageableY() + page.getImageableHeight());
		assertTrue("the list is printed at the top", inked(image, top, top + 60));
		assertTrue("the footer is printed at the bottom", inked(image, bottom - 30, bottom));
		assertTrue("nothing in the margin", !inked(image, 0, top));

		// a recipe prints as its text, the tab between amount and ingredient drawn as spaces
		Recipe pie = RecipeTestData.addRecipe(Cookbook.createCookbook(list), "Apple pie");
		RecipePageable printed = new RecipePageable(new Recipe[] { pie }, page, false);
		String text = String.valueOf(printed.lines);
		assertTrue(text, text.matches("(?s).*, 2 cups +flour,.*") && !text.contains("\t"));
		// as wide as the page at most, the footer included, in the fractional widths a printer draws
		for (Object line : printed.lines)
			assertTrue(line + "", RecipePageable.font.getStringBounds((String) line,
					new FontRenderContext(null, true, true)).getWidth() <= page.getImageableWidth());
	}

	/** Print in the costing window: with no printer Java says so; the window prints as a table. */
	@Test
	public void theCostingPrints() throws Exception {
		ListTestData.install();
		Vector rows = new Vector();
		rows.add(new Object[] { "apple", "2 kg", Double.valueOf(5) });
		rows.add(new PromptRow("Total"));
		CostingDialog costing = new CostingDialog("Groceries", rows, false);
		DialogDriver.click(costing, Messages.getString("printItem"));
		// the page setup the first print asks for, then the print dialog
		for (int i = 0; i < 2; i++)
			DialogDriver.answer(DialogDriver.waitFor("No print service found."), "OK");

		PrintablePages pages = new PrintablePages(costing);
		PageFormat page = pages.getPageFormat(0);
		BufferedImage image = new BufferedImage((int) page.getWidth(), (int) page.getHeight(), BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setColor(Color.white);
		g.fillRect(0, 0, image.getWidth(), image.getHeight());
		SwingUtilities.invokeAndWait(() -> {
			try {
				assertEquals(Printable.PAGE_EXISTS, pages.getPrintable(0).print(g, page, 0));
				assertEquals(Printable.NO_SUCH_PAGE, pages.getPrintable(1).print(g, page, 1));
			} catch (Exception e) {
				throw new AssertionError(e);
			}
		});
		int top = (int) page.getImageableY();
		assertTrue("the table is printed at the top", inked(image, top, top + 60));
		costing.dispose();
	}

	private static boolean inked(BufferedImage image, int fromY, int toY) {
		for (int y = fromY; y < toY; y++)
			for (int x = 0; x < image.getWidth(); x++)
				if ((image.getRGB(x, y) & 0xffffff) != 0xffffff)
					return true;
		return false;
	}
}
