/*
 * One recipe is written in each format and imported back into the same cookbook, and the lowercase
 * title index counts the copies. Each single file adds one, the zip of two files adds two and the
 * clipboard text adds one. The failing import runs in the background because its warning is a
 * modal dialog that the test must dismiss.
 */
package norrirex.shoppinglist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * A recipe written as the XML exchange format (.scx), MealMaster text and HTML with its
 * picture, and copied to the clipboard as text; the files, a zip of them and the clipboard text
 * are imported back into the cookbook.
 */
public class ExchangeTest {

	static Template template;

	@BeforeClass
	public static void install() throws Exception {
		template = RecipeTestData.install();
	}

	static File write(String name, String text) throws Exception {
		// Appends the name to the path of a fresh temporary file, so the new file's extension is
		// exactly the one in the name.
		File file = new File(File.createTempFile("export", "").getPath() + name);
		Writer out = new OutputStreamWriter(new FileOutputStream(file), "UTF-8");
		out.write(text);
		out.close();
		return file;
	}

	static int count(Cookbook book, String title) {
		Vector found = (Vector) book.getTitleIndex().get(title.toLowerCase());
		// No entry for the title means no recipe of that title.
		return found == null ? 0 : found.size();
	}

	@Test
	public void recipesGoOutAndComeBack() throws Exception {
		Cookbook book = Cookbook.createCookbook(template);
		Recipe bread = RecipeTestData.addRecipe(book, "Bread");
		bread.setImage(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB));
		Recipe[] out = new Recipe[] { bread };

		// Picture paths are built from the prefix, the picture's index and the extension, so the
		// first picture is pictures/img0.jpg.
		String html = new RecipeHtmlWriter(out, "Ann", true, false, "pictures/img", ".jpg", false).getHtml();
		assertTrue(html.contains("Bread") && html.contains("pictures/img0.jpg") && html.contains("flour"));
		assertTrue(html.contains("2 cups</td>"));

		RecipeImporter importer = new RecipeImporter(book);
		File scx = write(".scx", new RecipeXmlExporter(out, "", false, true, false, 2).getXml());
		assertTrue(importer.importFromUrl(scx.toURI().toURL()));
		// The count is the original plus one imported copy.
		assertEquals(2, count(book, "Bread"));

		String mealMaster = new MealMasterWriter(out, "").format();
		File mmf = write(".mmf", mealMaster);
		assertTrue(importer.importFromUrl(mmf.toURI().toURL()));
		assertEquals(3, count(book, "Bread"));

		File zip = File.createTempFile("batch", ".zip");
		ZipOutputStream batch = new ZipOutputStream(new FileOutputStream(zip));
		batch.putNextEntry(new ZipEntry("a.scx"));
		batch.write(new RecipeXmlExporter(out, "", false, true, false, 2).getXml().getBytes("UTF-8"));
		batch.putNextEntry(new ZipEntry("b.mmf"));
		batch.write(mealMaster.getBytes("UTF-8"));
		batch.close();
		// Both entries of the zip are imported, one of each format.
		assertTrue(importer.importFromUrl(zip.toURI().toURL()));
		assertEquals(5, count(book, "Bread"));

		RecipeExporter.copyRecipeText(out, "", false);
		String text = (String) Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor);
		// The clipboard text puts a tab between the quantity and the ingredient.
		assertTrue(text.contains("2 cups\tflour"));
		assertTrue(importer.importFromText(text));
		assertEquals(6, count(book, "Bread"));
	}

	/** A recipe file that cannot be read is reported to the user. */
	@Test
	public void aFileWithErrorsIsReported() throws Exception {
		// The XML stops inside an open Recipe element, so parsing it fails.
		File broken = write(".scx", "<?xml version=\"1.0\"?>\n<ShopNCook><RecipeList><Recipe>");
		java.net.URL url = broken.toURI().toURL();
		Thread importing = DialogDriver.inBackground(() -> new RecipeImporter(Cookbook.createCookbook(template)).importFromUrl(url));
		DialogDriver.answer(DialogDriver.waitFor(Messages.getString("openFailedWarning")), "OK");
		// The import ends only once the warning is answered, and the join is bounded.
		importing.join(10000);
	}
}
