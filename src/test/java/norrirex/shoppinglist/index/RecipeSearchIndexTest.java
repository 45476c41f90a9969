/*
 * Builds a small recipe index in a temporary folder with FullTextIndex and FilenameIndex and
 * checks searches against it. A word is looked up in the full-text index, which yields ids, and
 * each id is turned into a file name through the filename index. The tests cover a changed recipe
 * replacing its old words, reopening both files from disk, the clean-up pass followed by garbage
 * collection, an empty word, damaged chain pointers and cell sizes, and the reuse of purged ids.
 */
package norrirex.shoppinglist.index;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.Iterator;
import java.util.TreeMap;
import java.util.TreeSet;

import norrirex.shoppinglist.IndexException;
import norrirex.shoppinglist.storage.CorruptFileException;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The recipe index of a cookbook folder: fullTextIndex.dat (words to file ids) and filenames.dat
 * (file ids to recipe files), with four hash buckets and cells of 8 ints, so that words share
 * chains and span cells.
 */
public class RecipeSearchIndexTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Adds the file name first to get its id, then puts each distinct word once: the TreeSet drops
	 * repeats, and the length check drops the empty string that split gives when the text starts
	 * with a separator.
	 */
	static void index(FullTextIndex index, FilenameIndex names, String file, String text) throws IOException {
		int id = names.addName(file);
		for (String word : new TreeSet<String>(Arrays.asList(text.split("\\W+"))))
			if (word.length() > 0)
				index.putWord(word, id);
	}

	/**
	 * An id with no name, such as one removed from the filename index, is skipped rather than
	 * added as null.
	 */
	static TreeSet<String> find(FullTextIndex index, FilenameIndex names, String word) throws IOException {
		TreeSet<String> found = new TreeSet<String>();
		for (Iterator it = (Iterator) index.search(word); it.hasNext();) {
			String name = names.getName(((Integer) it.next()).intValue());
			if (name != null)
				found.add(name);
		}
		return found;
	}

	static TreeSet<String> set(String... names) {
		return new TreeSet<String>(Arrays.asList(names));
	}

	FullTextIndex cookbook(File dir, FilenameIndex names) throws IOException {
		// Three recipes: eggs is shared by R1 and R2, flour by R1 and R3, and salt by R2 and R3.
		FullTextIndex index = new FullTextIndex(dir, 16, 4, 8, 0);
		index(index, names, "R1.sncrec", "Pancakes: flour, eggs, milk, sugar");
		index(index, names, "R2.sncrec", "Omelette: Eggs, butter, salt");
		index(index, names, "R3.sncrec", "Bread: flour, water, salt, yeast");
		return index;
	}

	@Test
	public void findsRecipesAndFollowsAChangedRecipe() throws Exception {
		File dir = tmp.newFolder();
		FilenameIndex names = new FilenameIndex(dir, new TreeMap());
		FullTextIndex index = cookbook(dir, names);
		// The lowercase query finds R2's capitalised "Eggs", and "EGGS" below still finds R1, so
		// lookups ignore case.
		assertEquals(set("R1.sncrec", "R2.sncrec"), find(index, names, "eggs"));

		// Indexing R2 again is expected to replace its words: afterwards eggs gives only R1 and
		// tofu only R2.
		index(index, names, "R2.sncrec", "Omelette: tofu, butter, salt");
		assertEquals(set("R1.sncrec"), find(index, names, "EGGS"));
		assertEquals(set("R2.sncrec"), find(index, names, "tofu"));

		// The index is closed and the names flushed before both are opened again, so the reopened
		// objects see only what reached the disk.
		index.close();
		names.flush();
		index = new FullTextIndex(dir);
		names = FilenameIndex.open(dir);
		assertEquals(set("R2.sncrec", "R3.sncrec"), find(index, names, "salt"));
		index.close();
	}

	@Test
	public void cleanUpAndGarbageCollectionKeepTheOtherRecipes() throws Exception {
		File dir = tmp.newFolder();
		FilenameIndex names = new FilenameIndex(dir, new TreeMap());
		FullTextIndex index = cookbook(dir, names);
		index(index, names, "R2.sncrec", "Omelette: tofu, butter, salt");
		names.removeName("R3.sncrec");
		names.flush();
		names = FilenameIndex.open(dir); // the index manager reopens it before a clean up
		// Taken before the clean up, so that the shrink can be checked once garbage collection is
		// done.
		int size = index.size();

		// a clean up pass drops the keys of the removed ids, then the garbage collection compacts
		assertEquals(-1, index.initHeader().compact(-1, names.markPending(), null));
		names.purgePending();
		index.activate();
		// collectGarbage returns true while work remains, so the empty loop runs it to the end.
		while (index.collectGarbage(null))
			;
		assertTrue(index.size() < size);
		assertFalse(index.isActive());

		// yeast was only in R3, so nothing is left; flour, once in R1 and R3, now gives R1 alone.
		assertFalse(((Iterator) index.search("yeast")).hasNext());
		assertEquals(set("R2.sncrec"), find(index, names, "butter"));
		assertEquals(set("R1.sncrec"), find(index, names, "eggs"));
		assertEquals(set("R2.sncrec"), find(index, names, "salt"));
		assertEquals(set("R1.sncrec"), find(index, names, "flour"));
		index.close();
	}

	@Test
	public void anUntitledRecipeLeavesTheWordsOfItsBucketSearchable() throws Exception {
		File dir = tmp.newFolder();
		FilenameIndex names = new FilenameIndex(dir, new TreeMap());
		FullTextIndex index = new FullTextIndex(dir, 16, 4, 8, 0);
		// the whole title is indexed as one word, here an empty one
		index.putWord("", names.addName("R1.sncrec"));
		index(index, names, "R2.sncrec", "Omelette: Eggs, butter, salt");
		assertEquals(set("R2.sncrec"), find(index, names, "butter"));
		assertEquals(set("R1.sncrec"), find(index, names, ""));
		index.close();
	}

	@Test
	public void aPointerAgainstTheChainIsADamagedIndex() throws Exception {
		File dir = tmp.newFolder();
		FullTextIndex index = new FullTextIndex(dir, 16, 4, 8, 0);
		index.putWord("eggs", 1);
		int word = index.lookupWord("eggs");
		// The word cell's first data int is the address of the cell holding its ids; pointing that
		// cell's previous link at data + 1 breaks the way back, so search throws
		// BackwardPointerException.
		int data = index.readInt(word + CellStore.CELL_DATA_START);

		index.writeInt(data + CellStore.PREVIOUS_CELL, data + 1);
		try {
			index.search("eggs");
			fail();
		} catch (BackwardPointerException e) {
		}
		// A word cell whose next link is itself gives ForwardPointerException, which is also an
		// IndexException.
		index.writeInt(word + CellStore.NEXT_CELL, word);
		try {
			index.search("eggs");
			fail();
		} catch (ForwardPointerException e) {
			assertTrue(e instanceof IndexException);
		}

		// what the index manager does then: the header is reset, so the index is made again
		index.getHeader().reset();
		index.close();
		assertFalse(FullTextIndex.hasValidHeader(dir));
	}

	@Test(expected = CorruptFileException.class)
	public void aFileThatIsNotWholeCellsIsDamaged() throws Exception {
		FullTextIndex index = new FullTextIndex(tmp.newFolder(), 16, 4, 8, 0);
		index.putWord("eggs", 1);
		// One more than the size leaves a part cell, so the next write throws
		// CorruptFileException.
		index.truncate(index.size() + 1);
		index.putWord("milk", 2);
	}

	@Test
	public void idsPurgedByACleanUpAreGivenOutAgainOnlyOnce() throws Exception {
		File dir = tmp.newFolder();
		FilenameIndex names = new FilenameIndex(dir, new TreeMap());
		names.addName("R1.sncrec");
		names.addName("R2.sncrec");
		// R1 got id 0; once it is removed, saved, reopened, marked and purged, that id is free, so
		// R3 is given 0.
		names.removeName("R1.sncrec");
		names.flush();
		names = FilenameIndex.open(dir);
		names.markPending();
		names.purgePending();
		assertEquals(0, names.addName("R3.sncrec"));
		// the next clean up pass must not drop the keys of R3
		assertFalse(names.markPending().contains(new Integer(0)));

		// a save cut short after deleting filenames.dat is taken from filenames.temp
		new File(dir, "filenames.dat").renameTo(new File(dir, "filenames.temp"));
		// R3 is still found under id 0 when only filenames.temp holds the names.
		assertEquals("R3.sncrec", FilenameIndex.open(dir).getName(0));
	}
}
