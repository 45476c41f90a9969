/*
 * Tests that drive cookbooks through their life on disk and compare the object in memory with a
 * second one opened from its files. The template installed once before all tests is used by every
 * cookbook they create. The first test must keep its order (rename before reopening, lock before
 * export, unlock before deletion) because each step checks files that the step before left.
 */
package norrirex.shoppinglist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.image.BufferedImage;
import java.io.File;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * A cookbook is made, filled, given a chapter and its information, renamed, locked into its
 * archive (.scb), exported, imported back, unlocked and deleted, through Cookbook and its files.
 */
public class CookbookTest {

	static Template template;

	@BeforeClass
	public static void install() throws Exception {
		template = RecipeTestData.install();
	}

	@Test
	public void cookbookFromCreationToDeletion() throws Exception {
		Cookbook book = Cookbook.createCookbook(template);
		// newCookbook is expected to return the name it gave the new cookbook, which here is the
		// one asked for.
		assertEquals("Desserts", book.newCookbook("Desserts"));
		Recipe pie = RecipeTestData.addRecipe(book, "Apple pie");
		Category chapter = new Category("Pies", "Warm ones", 0);
		chapter.add(pie);
		book.getSettings().getChapters().add(chapter);
		book.setImageInfo("Family recipes", "Ann", new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB));
		book.renameCookbook("Cakes");
		assertEquals("Cakes", book.getName2());
		// Renaming moves the recipe files too: the first recipe's file must now sit in a folder
		// named Cakes.
		assertEquals("Cakes", book.getRecipe(0).getFile().getParentFile().getName());

		// read back from its files by another cookbook object
		Cookbook again = Cookbook.openCookbook(template, "Cakes");
		// The title read back follows the cookbook's name, not the first text passed to
		// setImageInfo; the second text given there comes back as the author.
		assertEquals("Cakes", again.getTitle());
		assertEquals("Ann", again.getAuthor());
		assertEquals(1, again.getRecipeCount());
		assertEquals("Apple pie", ((Category) again.getSections().get(0)).elementAt(0).toString());

		int password = FileUtils.hashPassword("secret");
		// The recipe is emptied in memory, so the note checked after locking can only come from
		// the archive file.
		book.getRecipe(0).clearContents();
		book.lockCookbook(-1, password);
		assertTrue(book.isReadOnly());
		assertTrue(new File(Cookbook.cookbooksDir, "Cakes.scb").exists());
		// Locking puts a Cakes.scb archive in place of the cookbook folder and makes the cookbook
		// read-only.
		assertFalse(new File(Cookbook.cookbooksDir, "Cakes").exists());
		Recipe locked = book.getRecipe(0);
		locked.loadFromFile(true);
		assertEquals("Mix and bake.", locked.getNote());

		File archive = File.createTempFile("cakes", ".scb");
		// A hash that is one off makes saveTo return false rather than throw; the right hash then
		// exports.
		assertFalse(book.saveTo(password + 1, archive, false, false));
		assertTrue(book.saveTo(password, archive, false, false));
		ScbFileStream importer = new ScbFileStream(archive);
		importer.run();
		Cookbook imported = Cookbook.openCookbook(template, importer.getSavedName());
		assertTrue(imported.isReadOnly());
		assertEquals("Cakes", imported.getTitle());
		assertEquals(1, imported.getRecipeCount());

		// A wrong hash leaves the lock in place, and the right one brings the folder back with its
		// recipe.
		assertFalse(book.unlockCookbook(password + 1));
		assertTrue(book.unlockCookbook(password));
		assertFalse(book.isReadOnly());
		assertTrue(new File(Cookbook.cookbooksDir, "Cakes").isDirectory());
		assertEquals("Apple pie", book.getRecipe(0).getTitle());

		assertTrue(book.deleteCookbook());
		assertFalse(Cookbook.listCookbooks(0).contains("Cakes"));
		// Deleting takes Cakes out of list 0, while the imported copy still shows in list 1.
		assertTrue(Cookbook.listCookbooks(1).contains(importer.getSavedName()));
	}

	@Test
	public void theExportedDefaultCookbookImportsBackAndAnArchiveThatDoesNotOpenLeavesNoAlias() throws Exception {
		// Cookbook > Export Cookbook of the default cookbook, then Import Cookbook of its archive
		Cookbook book = Cookbook.openCookbook(template, "");
		RecipeTestData.addRecipe(book, "Leek soup");
		File folder = java.nio.file.Files.createTempDirectory("export").toFile();
		File archive = new File(folder, "My Cookbook.scb");
		assertTrue(book.writeArchive(-1, archive, 0, FileUtils.hashPassword("pw2"), false, false));
		String imported = book.createAlias(archive);
		book.loadCookbook(imported);
		assertTrue(book.isReadOnly());
		assertEquals(imported, book.getTitle());
		assertEquals(1, book.getRecipeCount());
		assertEquals("Leek soup", book.getRecipe(0).getTitle());

		File broken = new File(folder, "Broken.scb");
		java.nio.file.Files.write(broken.toPath(), "no archive".getBytes("UTF-8"));
		// A file that is not a zip still gets an alias; the failure comes only when loadCookbook
		// reads it, as a ZipException.
		String name = book.createAlias(broken);
		try {
			book.loadCookbook(name);
			fail();
		} catch (java.util.zip.ZipException e) {
			// the cookbook shown before stays open
		}
		assertEquals(imported, book.getName2());
		assertFalse(Cookbook.listCookbooks(0).contains(name));
	}

	@Test
	public void anUnregisteredCopyHoldsALimitedNumberOfRecipes() throws Exception {
		Cookbook book = Cookbook.createCookbook(template);
		book.newCookbook("Full");
		for (int i = 0; i < RecipeIndex.maxUnregisteredRecipes; i++)
			book.createRecipe();
		// fail throws an AssertionError, which is not an Exception, so the catch below cannot
		// swallow it.
		try {
			book.createRecipe();
			fail();
		} catch (Exception e) {
			assertTrue(e instanceof QuotaExceededException);
		}
		// The refused recipe leaves nothing on disk: reopening the cookbook counts exactly the
		// limit.
		assertEquals(RecipeIndex.maxUnregisteredRecipes, Cookbook.openCookbook(template, "Full").getRecipeCount());
	}
}
