/*
 * Checks the three-way merge SupermarketSync.updateSupermarket, which writes into its first
 * argument, the server copy, using the local copy and the copy from the last sync as the common
 * ancestor. It returns false when the three copies agree and true after it took something over.
 * The two empty Vectors collect renames; the second one receives int pairs of old and new article
 * id. Each copy comes from its own dairy call, so the copies are equal in content but share no
 * objects.
 */
package norrirex.shoppinglist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Vector;

import org.junit.Test;

/**
 * The three-way merge of a supermarket (SupermarketSync.updateSupermarket), which the sync
 * runs on the server's copy, this computer's copy and the copy of the last sync.
 */
public class SupermarketMergeTest {

	/** A supermarket with the aisle Dairy holding Milk (id 1) at the price. */
	private static ItemCatalog dairy(String milkPrice) {
		// Every call builds a new catalog with id "1", so changing one copy never touches the
		// others.
		ItemCatalog catalog = new ItemCatalog("1", null, new Supermarket());
		Aisle aisle = new Aisle(catalog, 1, "Dairy");
		catalog.addAisle(aisle);
		// Milk gets id 1, the id the assertions look up through findArticleById.
		aisle.addArticle(new Article(catalog, 1, "Milk", "", -1, "", "", "", "1 l", milkPrice, true));
		return catalog;
	}

	@Test
	public void aLocalEditAndALocalArticleGoToTheServerWithoutAsking() {
		// Ancestor and server agree at 1.00, so the price change and Butter (id 2) exist only on
		// the local side and count as local edits.
		ItemCatalog ancestor = dairy("1.00");
		ItemCatalog server = dairy("1.00");
		ItemCatalog local = dairy("1.20");
		local.getAisle(0).addArticle(new Article(local, 2, "Butter", "", -1, "", "", "", "", "2.00", true));

		assertTrue(SupermarketSync.updateSupermarket(server, local, ancestor, new Vector(), new Vector(), false, null));
		assertEquals("1.20", server.findArticleById(1).getPrice());
		Article butter = server.findArticleById(2);
		assertEquals("Butter", butter.getName());
		// Butter must end up in the server's own aisle object, after Milk at index 1, not in the
		// local aisle it was created in.
		assertTrue(butter.getAisle() == server.getAisle(0));
		assertEquals(1, server.getAisle(0).indexOfArticle(butter));
	}

	@Test
	public void unchangedCopiesMergeToNothingAndALocalDisplayChoiceReachesTheServer() {
		ItemCatalog server = dairy("1.00");
		// Three equal copies give nothing to merge, so the call returns false and leaves the
		// server as it is.
		assertFalse(SupermarketSync.updateSupermarket(server, dairy("1.00"), dairy("1.00"), new Vector(),
				new Vector(), false, null));

		ItemCatalog local = dairy("1.00");
		// The clone is an array of its own, so flipping its first flag changes nothing until
		// setDisplayInfo stores it.
		boolean[] shown = (boolean[]) local.getSupermarket().getDisplayInfo().clone();
		shown[0] = !shown[0];
		local.getSupermarket().setDisplayInfo(shown);
		// The ancestor is a fresh default copy, so the flag differs only locally and the merge
		// copies it to the server.
		assertTrue(SupermarketSync.updateSupermarket(server, local, dairy("1.00"), new Vector(), new Vector(), false, null));
		assertTrue(Arrays.equals(shown, server.getSupermarket().getDisplayInfo()));
	}

	@Test
	public void anArticleCreatedOnBothSidesUnderOneIdKeepsBothWithANewLocalId() {
		// Server and local each add a different article under id 2, which the ancestor lacks, so
		// the id clashes.
		ItemCatalog ancestor = dairy("1.00");
		ItemCatalog server = dairy("1.00");
		ItemCatalog local = dairy("1.00");
		server.getAisle(0).addArticle(new Article(server, 2, "Cream", "", -1, "", "", "", "", "", true));
		local.getAisle(0).addArticle(new Article(local, 2, "Butter", "", -1, "", "", "", "", "", true));
		Vector articleRenames = new Vector();

		assertTrue(SupermarketSync.updateSupermarket(server, local, ancestor, new Vector(), articleRenames, false, null));
		// The server's Cream keeps id 2, and the local Butter moves to id 3; the rename is
		// recorded as the pair {2, 3} so that references to the old id can be updated.
		assertEquals("Cream", server.findArticleById(2).getName());
		assertEquals("Butter", server.findArticleById(3).getName());
		assertEquals(1, articleRenames.size());
		assertEquals(2, ((int[]) articleRenames.get(0))[0]);
		assertEquals(3, ((int[]) articleRenames.get(0))[1]);
	}
}
