package norrirex.shoppinglist;

import java.awt.GridBagConstraints;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/** Helper methods used to compare and synchronize supermarkets */
public class SupermarketSync {
	
	/** Returns the highest aisle id in the supermarket */
	public static int maxAisleId(ItemCatalog supermarket) {
		int max = 0;
		for (int i=0;i<supermarket.getAisleCount();i++) {
			Aisle aisle = supermarket.getAisle(i);
			if (aisle.getId()>max) max = aisle.getId();
		}
		return max;
	}
	
	/** Returns the highest article id in the supermarket */
	public static int maxArticleId(ItemCatalog supermarket) {
		int max = 0;
		for (int i=0;i<supermarket.getAisleCount();i++) {
			Aisle aisle = supermarket.getAisle(i);
			for (int j=0;j<aisle.getArticleCount();j++)	{
				Article article = aisle.getArticleAt(j);
				if (article.getId()>max) max = article.getId();
			}
		}
		return max;
	}

	/** Checks if two aisles (with the same id) have same position. */
	public static boolean isAisleOrderSame(Aisle aisle1, ItemCatalog supermarket1, Aisle aisle2, ItemCatalog supermarket2) {
		// Each side is compared by the next aisle that exists in both supermarkets. Aisles present
		// on only one side are skipped. Example: s1 = A,B,C and s2 = A,X,C. Both give C as A's
		// follower, so A counts as unmoved. Both null means A is last among the shared aisles.
		Aisle nextAisle2 = findNextAisle(supermarket1,aisle2,supermarket2);
		Aisle nextAisle1 = findNextAisle(supermarket2,aisle1,supermarket1);
		if (nextAisle2==null && nextAisle1==null) return true;
		if (nextAisle2!=null && nextAisle1!=null && nextAisle2.getId()==nextAisle1.getId()) return true;
		return false;
	}

	/** Checks if two articles (with the same id) have same position. */
	public static boolean isArticleOrderSame(Article article1, ItemCatalog supermarket1, Article article2, ItemCatalog supermarket2) {
		Aisle aisle1 = article1.getAisle();
		Aisle aisle2 = article2.getAisle();
		// An article that sits in aisles with different ids is always reported as reordered.
		if (aisle1.getId()==aisle2.getId()) {
			Article nextArticle2 = findNextArticle(supermarket1,article2,supermarket2);
			Article nextArticle1 = findNextArticle(supermarket2,article1,supermarket1);
			if (nextArticle2==null && nextArticle1==null) return true;
			if (nextArticle2!=null && nextArticle1!=null && nextArticle2.getId()==nextArticle1.getId()) return true;		
		}
		return false;
	}
	
	/** Finds in {supermarket} the first aisle that follows {aisle} at {secondSupermarket} */
	public static Aisle findNextAisle(ItemCatalog supermarket, Aisle aisle, ItemCatalog secondSupermarket) {
		int index = secondSupermarket.indexOfAisle(aisle);
		for (int i=index+1;i<secondSupermarket.getAisleCount();i++) {
			Aisle followingAisle = secondSupermarket.getAisle(i);
			aisle = supermarket.findAisleById(followingAisle.getId());
			if (aisle!=null)
				return aisle;
		}
		return null;
	}	

	/** Finds in {supermarket} the first article that follows {article} within its aisle */
	public static Article findNextArticle(ItemCatalog supermarket, Article article, ItemCatalog secondSupermarket) {
		// Only the article's own aisle is scanned, and only later articles are considered. A
		// follower counts only if supermarket holds it in the same aisle, checked by object
		// identity. Returns null when supermarket lacks that aisle.
		Aisle aisle = article.getAisle();
		Aisle aisle2 = supermarket.findAisleById(aisle.getId());
		if (aisle2==null) return null;
		int index = aisle.indexOfArticle(article);
		for (int i=index+1;i<aisle.getArticleCount();i++) {
			Article follArticle = aisle.getArticleAt(i);
			Article follArticle2 = supermarket.findArticleById(follArticle.getId());
			if (follArticle2==null) continue;
			if (follArticle2.getAisle()==aisle2) return follArticle2;
		}
		return null;
	}

	/** Adds the aisle to the given supermarket */
	public static void addAisle(Aisle aisle, ItemCatalog supermarket) {
		supermarket.addAisle(aisle);
	}
	
	/** Adds the article to the end of the specified aisle */
	public static void addArticleToAisle(Article article, Aisle aisle) {
		aisle.getList().addArticle(aisle, article);
	}
	
	/** Moves the aisle to the position the reference aisle has in the reference supermarket, if they're no longer in the same order. Returns true if it was moved. */
	public static boolean moveAisle(Aisle aisle, ItemCatalog supermarket, Aisle referenceAisle, ItemCatalog referenceSupermarket) {
		boolean wasMoved = false;
		Aisle nextAisle = findNextAisle(supermarket,referenceAisle,referenceSupermarket);

		if (nextAisle != null) { // insert before the next aisle
			wasMoved = true;
			// The aisle is removed before nextAisle's index is taken, so the insert index reflects
			// the list without the aisle.
			supermarket.removeAisle(aisle);
			supermarket.insertAisle(supermarket.indexOfAisle(nextAisle),aisle);
		} else if(findNextAisle(referenceSupermarket,aisle,supermarket)!=null) { // append at the end
			wasMoved = true;
			supermarket.removeAisle(aisle);
			addAisle(aisle,supermarket);
		}

		return wasMoved;
	}

	/** Moves the article { article } to the position { referenceArticle } has at { supermarket1 }. Returns true if it was moved. */
	public static boolean moveArticle(Article article, ItemCatalog supermarket2, Article referenceArticle, ItemCatalog supermarket1) {
		boolean wasMoved = false;
		Aisle aisle2 = supermarket2.findAisleById(referenceArticle.getAisle().getId());
		// Returns false when supermarket2 has no aisle with the reference article's aisle id. The
		// article then stays where it is.
		if (aisle2 == null) return false;
		Article nextArticle = findNextArticle(supermarket2,referenceArticle,supermarket1);
		if (nextArticle!=null) { // insert before the next article
			wasMoved = true;
			// The article is removed first, so the index of nextArticle is read after removal.
			// This also covers a move between aisles.
			article.getAisle().removeArticle(article);
			supermarket2.insertArticle(aisle2,aisle2.indexOfArticle(nextArticle),article);
		} else if (findNextArticle(supermarket1,article,supermarket2)!=null) { // append at the end of the aisle
			wasMoved = true;
			article.getAisle().removeArticle(article);
			addArticleToAisle(article, aisle2);
		}
		return wasMoved;
	}

	/** Copies an article to another supermarket. */
	public static Article cloneArticleInto(Article article, ItemCatalog supermarket1, ItemCatalog supermarket2) {
		Aisle aisle1 = article.getAisle();
		Aisle aisle2 = supermarket2.findAisleById(aisle1.getId());
		// A missing aisle is cloned first, which also positions it like the source aisle.
		if (aisle2==null) aisle2 = cloneAisleInto(aisle1,supermarket1,supermarket2);
		Article article2 = (Article) article.clone();
		// The clone is appended first because moveArticle expects the article to already sit in an
		// aisle.
		addArticleToAisle(article2, aisle2);
		moveArticle(article2, supermarket2, article, supermarket1);
		return article2;
	}

	/** Copies an aisle to another supermarket. */
	public static Aisle cloneAisleInto(Aisle aisle1, ItemCatalog supermarket1, ItemCatalog supermarket2) {
		Aisle aisle2 = (Aisle) aisle1.clone();
		addAisle(aisle2, supermarket2);
		// The clone is appended and then moved to match aisle1's neighbours in supermarket1.
		moveAisle(aisle2, supermarket2, aisle1, supermarket1);
		return aisle2;
	}

	/** Returns articles of supermarket 1 that are in a different aisle in supermarket 2 */
	public static Vector findMovedArticles(ItemCatalog supermarket1, ItemCatalog supermarket2) {
		Vector articles2 = new Vector();
		Hashtable hash = indexArticlesById(supermarket2);
		for (int i=0;i<supermarket1.getAisleCount();i++) {
			Aisle aisle = supermarket1.getAisle(i);
			for (int j=0;j<aisle.getArticleCount();j++) {
				// Only articles whose id exists on both sides are reported. The result holds
				// supermarket1's article objects, not supermarket2's.
				Article a = aisle.getArticleAt(j);
				Article b = (Article) hash.get(new Integer(a.getId()));
				if (b!=null) {
					Aisle aisleB = b.getAisle();
					if (aisleB.getId()!=aisle.getId()) // moved to another aisle
						articles2.add(a);
				}
			}
		}
		return articles2;
	}
	
	/** Returns list of articles and aisles which order was changed (aisles and articles with id found in both supermarkets) */
	public static Vector findChangedEntries(ItemCatalog supermarket1, ItemCatalog supermarket2) {
		Vector entries = new Vector();
		// articles of supermarket 2 by id
		Hashtable hash = indexArticlesById(supermarket2);
		// compare the position of each aisle and article
		for (int i=0;i<supermarket1.getAisleCount();i++) {
			Aisle aisle1 = supermarket1.getAisle(i);
			Aisle aisle2 = supermarket2.findAisleById(aisle1.getId());
			if (aisle2 != null) {
				// Because aisles and their articles are checked in turn, an aisle is listed before
				// its own articles. Articles that changed aisle are listed as well.
				if (!isAisleOrderSame(aisle1,supermarket1,aisle2,supermarket2))
					entries.add(aisle1);
			}
			for (int j=0;j<aisle1.getArticleCount();j++) {
				Article article1 = aisle1.getArticleAt(j);
				Article article2 = (Article) hash.get(new Integer(article1.getId()));
				if (article2 != null) {
					if (!isArticleOrderSame(article1,supermarket1,article2,supermarket2))
						entries.add(article1);
				}
			}
		}
		return entries;
	}
	
	/** Returns aisles and articles of supermarket 2 whose id is not found in supermarket 1 */
	public static Vector findAddedEntries(ItemCatalog supermarket1, ItemCatalog supermarket2) {
		Vector entries = new Vector();
		// articles of supermarket 1 by id
		Hashtable hash = indexArticlesById(supermarket1);
		// look up each aisle and article of supermarket 2
		for (int i=0;i<supermarket2.getAisleCount();i++) {
			Aisle aisle2 = supermarket2.getAisle(i);
			Aisle aisle1 = supermarket1.findAisleById(aisle2.getId());
			if (aisle1==null) entries.add(aisle2); 
			for (int j=0;j<aisle2.getArticleCount();j++) {
				Article article2 = aisle2.getArticleAt(j);
				Article article1 = (Article) hash.get(new Integer(article2.getId()));
				if (article1==null) entries.add(article2); 
			}
		}
		return entries;
	}

	/** Returns aisles and articles of supermarket 1 whose id is not found in supermarket 2 */
	public static Vector findRemovedEntries(ItemCatalog supermarket1, ItemCatalog supermarket2) {
		// The argument order is swapped: entries of supermarket1 missing from supermarket2.
		return findAddedEntries(supermarket2,supermarket1);
	}

	/** Returns list of modified articles and aisles (aisles and articles with id found in both supermarkets) */
	public static Vector findModifiedEntries(ItemCatalog supermarket1, ItemCatalog supermarket2) {
		Vector entries = new Vector();
		// articles of supermarket 2 by id
		Hashtable hash = indexArticlesById(supermarket2);
		// compare each aisle and article for modifications
		for (int i=0;i<supermarket1.getAisleCount();i++) {
			Aisle aisle1 = supermarket1.getAisle(i);
			Aisle aisle2 = supermarket2.findAisleById(aisle1.getId());
			if (aisle2 != null) {
				// Aisles are compared by id and name only. Articles are compared with equals.
				if (!isSameAisle(aisle1, aisle2))
					entries.add(aisle1);
			}
			for (int j=0;j<aisle1.getArticleCount();j++) {
				Article article1 = aisle1.getArticleAt(j);
				Article article2 = (Article) hash.get(new Integer(article1.getId()));
				if (article2 != null) {
					if (!article1.equals(article2))
						entries.add(article1);
				}
			}
		}
		return entries;
	}
	
	/** Builds links from ids to articles for a supermarket */
	public static Hashtable indexArticlesById(ItemCatalog supermarket) {
		Hashtable articles = new Hashtable();
		for (int i=0;i<supermarket.getAisleCount();i++) {
			Aisle aisle = supermarket.getAisle(i);
			for (int j=0;j<aisle.getArticleCount();j++)	{
				Article article = aisle.getArticleAt(j);
				// Keys are Integer, so lookups must use Integer keys too. With duplicate ids, the
				// last article scanned wins.
				articles.put(new Integer(article.getId()), article);
			}
		}
		return articles;
	}
	
	/** Syncs supermarket attributes (name, address, order e-mail, etc.) */
	public static boolean mergeProductFields(Supermarket supermarket2, Supermarket supermarket1, Supermarket ancestorSupermarket) {
		boolean modified = false;
		if (supermarket2.getName().equals(ancestorSupermarket.getName()) && !supermarket1.getName().equals(supermarket2.getName())) {
			supermarket2.setName(supermarket1.getName());
			modified = true;
		}
		if (supermarket2.getDescription().equals(ancestorSupermarket.getDescription()) && !supermarket1.getDescription().equals(supermarket2.getDescription())) {
			supermarket2.setDescription(supermarket1.getDescription());
			modified = true;
		}
		if (supermarket2.getAddress().equals(ancestorSupermarket.getAddress()) && !supermarket1.getAddress().equals(supermarket2.getAddress())) {
			supermarket2.setAddress(supermarket1.getAddress());
			modified = true;
		}
		if (supermarket2.getCity().equals(ancestorSupermarket.getCity()) && !supermarket1.getCity().equals(supermarket2.getCity())) {
			supermarket2.setCity(supermarket1.getCity());
			modified = true;
		}
		if (supermarket2.getZip().equals(ancestorSupermarket.getZip()) && !supermarket1.getZip().equals(supermarket2.getZip())) {
			supermarket2.setZip(supermarket1.getZip());
			modified = true;
		}
		if (supermarket2.getState().equals(ancestorSupermarket.getState()) && !supermarket1.getState().equals(supermarket2.getState())) {
			supermarket2.setState(supermarket1.getState());
			modified = true;
		}
		if (supermarket2.getCountryCode().equals(ancestorSupermarket.getCountryCode()) && !supermarket1.getCountryCode().equals(supermarket2.getCountryCode())) {
			supermarket2.setCountryCode(supermarket1.getCountryCode());
			modified = true;
		}
		if (supermarket2.getType()==ancestorSupermarket.getType() && supermarket1.getType()!=supermarket2.getType()) {
			supermarket2.setType(supermarket1.getType());
			modified = true;
		}
		if (supermarket2.getLocale().equals(ancestorSupermarket.getLocale()) && !supermarket1.getLocale().equals(supermarket2.getLocale())) {
			supermarket2.setLocale(supermarket1.getLocale());
			modified = true;
		}
		if (supermarket2.getOrderBy()==ancestorSupermarket.getOrderBy() && supermarket1.getOrderBy()!=supermarket2.getOrderBy()) {
			supermarket2.setOrderBy(supermarket1.getOrderBy());
			modified = true;
		}
		if (Arrays.equals(supermarket2.getDisplayInfo(), ancestorSupermarket.getDisplayInfo()) && !Arrays.equals(supermarket1.getDisplayInfo(), supermarket2.getDisplayInfo())) {
			supermarket2.setDisplayInfo(supermarket1.getDisplayInfo());
			modified = true;
		}
		if (supermarket2.getOverhead().equals(ancestorSupermarket.getOverhead()) && !supermarket1.getOverhead().equals(supermarket2.getOverhead())) {
			supermarket2.setOverhead(supermarket1.getOverhead());
			modified = true;
		}
		if (supermarket2.getOrderEmail().equals(ancestorSupermarket.getOrderEmail()) && !supermarket1.getOrderEmail().equals(supermarket2.getOrderEmail())) {
			supermarket2.setOrderEmail(supermarket1.getOrderEmail());
			modified = true;
		}
		if (supermarket2.getOrderSubject().equals(ancestorSupermarket.getOrderSubject()) && !supermarket1.getOrderSubject().equals(supermarket2.getOrderSubject())) {
			supermarket2.setOrderSubject(supermarket1.getOrderSubject());
			modified = true;
		}
		if (supermarket2.getOrderMessage().equals(ancestorSupermarket.getOrderMessage()) && !supermarket1.getOrderMessage().equals(supermarket2.getOrderMessage())) {
			supermarket2.setOrderMessage(supermarket1.getOrderMessage());
			modified = true;
		}
		return modified;
	}

	/** Returns whether the two aisles have the same id and name. */
	public static boolean isSameAisle(Aisle aisle1, Aisle aisle2) {
		if (aisle1.getId()!=aisle2.getId() || !aisle1.getName().equals(aisle2.getName())) return false;
		return true;
	}
	
	/**
	 * Updates serverSupermarket to merge in the changes specified in supermarket2
	 * assuming the ancestor revision is ancestorSupermarket
	 * 
	 * @param serverSupermarket
	 *            modifications will be applied to this supermarket
	 * @param supermarket2
	 *            changes will be merged from this supermarket
	 * @param ancestorSupermarket
	 *            common ancestor between serverSupermarket and supermarket2
	 * @param aisleRenames
	 *            output, aisle ids that were changed to avoid conflicts
	 * @param articleRenames
	 *            output, article ids that were changed to avoid conflicts
	 * @param isVerboseMode
	 *            if true, displays debugging information
	 * @param supermarketName
	 *            name of the computer holding the server version, shown in
	 *            the conflict resolution dialogue (may be null)
	 * @return true if serverSupermarket was modified
	 */
	public static boolean updateSupermarket(ItemCatalog serverSupermarket, ItemCatalog supermarket2, ItemCatalog ancestorSupermarket,
			Vector aisleRenames, Vector articleRenames,
			boolean isVerboseMode, String supermarketName) {

		boolean modified = false;

		if (isVerboseMode) System.out.println("updateSupermarket -> Merging supermarkets server " + serverSupermarket.getName() + " and local " + supermarket2.getName());

		// highest ids on either side, used to assign new ids on conflicts
		int maxArticleId2 = maxArticleId(serverSupermarket);
		int maxArticleId1 = maxArticleId(supermarket2);
		if (maxArticleId1 > maxArticleId2) maxArticleId2 = maxArticleId1;

		int maxAisleId2 = maxAisleId(serverSupermarket);
		int maxAisleId1 = maxAisleId(supermarket2);
		if (maxAisleId1 > maxAisleId2) maxAisleId2 = maxAisleId1;

		// Get indexed articles
		Hashtable ancestorArticles = indexArticlesById(ancestorSupermarket);
		Hashtable serverArticles = indexArticlesById(serverSupermarket);

		// Merge supermarket attributes
		modified |= mergeProductFields(serverSupermarket.getSupermarket(),supermarket2.getSupermarket(),ancestorSupermarket.getSupermarket());

		// Modified on 2, modified or deleted on 1
		// Collect bits and pieces to inform the user on conflict
		Vector serverValues = new Vector();
		Vector localCleanedValues = new Vector();
		
		Vector modifiedEntries = findModifiedEntries(supermarket2, ancestorSupermarket);
		for (int i=0;i<modifiedEntries.size();i++) {
			Object entry = modifiedEntries.get(i);
			if (entry instanceof Aisle) { // found a modified aisle
				Aisle a2 = (Aisle) entry;
				Aisle a1 = serverSupermarket.findAisleById(a2.getId());
				if (a1==null) { // deleted on 1, insert copy
					cloneAisleInto(a2, supermarket2, serverSupermarket);
					modified = true;
					if (isVerboseMode) System.out.println("updateSupermarket -> Adding modified aisle " + a2.getName() + " that was deleted from the server.");
				} else {
					Aisle a0 = ancestorSupermarket.findAisleById(a2.getId());
					// The server also changed this aisle since the ancestor. A conflict is
					// recorded only when the two edits disagree; identical edits need nothing.
					if (a0==null || !isSameAisle(a0, a1)) {
						// conflict
						// A2 and A1 are presumed modified over A0
						if(!isSameAisle(a1,a2)) { // they changed the same aisle in different ways
							serverValues.add(a1);
							localCleanedValues.add(a2);
						}
					} else {
						a1.copyFrom(a2); // only modified in 2
						modified = true;
						if (isVerboseMode) System.out.println("updateSupermarket -> Updating modified aisle " + a2.getName() + ".");
					}
				}
			} else if (entry instanceof Article) { // found modified article
				Article a2 = (Article) entry;
				Article a1 = (Article) serverArticles.get(new Integer(a2.getId()));
				if (a1==null) { // deleted on 1, insert copy
					cloneArticleInto(a2, supermarket2, serverSupermarket);
					modified = true;
					if (isVerboseMode) System.out.println("updateSupermarket -> Adding modified article " + a2.getName() + " that was deleted from the server.");
				} else {
					Article a0 = (Article) ancestorArticles.get(new Integer(a2.getId()));
					// The local version is copied to the server only when the server still equals
					// the ancestor. Otherwise both sides edited the article.
					if (a0==null || !a0.equals(a1)) {
						// conflict
						// A2 and A1 are presumed modified over A0
						if(!a1.equals(a2)) { // they changed the same article in different ways
							serverValues.add(a1);
							localCleanedValues.add(a2);
						}
					} else {
						a1.updateFrom(a2); // only modified in 2
						modified = true;
						if (isVerboseMode) System.out.println("updateSupermarket -> Updating modified article " + a2.getName() + ".");
					}
				}
			}
		}
		
		// Created on 2, possibly also created on 1
		
		Vector createdEntries = findRemovedEntries(supermarket2, ancestorSupermarket);
		
		// aisles first
		for (int i=0;i<createdEntries.size();i++) {
			Object entry = createdEntries.get(i);
			if (entry instanceof Aisle) {
				Aisle aisle2 = (Aisle) entry;
				Aisle aisle1 = serverSupermarket.findAisleById(aisle2.getId());
				if (aisle1==null) {
					cloneAisleInto(aisle2, supermarket2, serverSupermarket);
					modified = true;
					if (isVerboseMode) System.out.println("updateSupermarket -> Adding created aisle " + aisle2.getName() + ".");
				} else if (!aisle1.getName().equals(aisle2.getName())) {
					// conflict
					maxAisleId2++;
					int[] aisleRename = new int[2];
					aisleRename[0] = aisle2.getId();
					aisleRename[1] = maxAisleId2;
					aisleRenames.add(aisleRename);
					aisle2.setId(maxAisleId2);
					cloneAisleInto(aisle2, supermarket2, serverSupermarket);
					modified = true;
					if (isVerboseMode) System.out.println("updateSupermarket -> Conflict between locally created aisle " + aisle2.getName() + "" +
							"and new server aisle " + aisle1.getName() + ". Assigning new id to local aisle and adding it.");
				}
			}
		}

		// articles
		for (int i=0;i<createdEntries.size();i++) {
			Object entry = createdEntries.get(i);
			if (entry instanceof Article) {
				Article article2 = (Article) entry;
				Article article1 = serverSupermarket.findArticleById(article2.getId());
				if (article1==null) {
					cloneArticleInto(article2, supermarket2, serverSupermarket);
					modified = true;
					if (isVerboseMode) System.out.println("updateSupermarket -> Adding created article " + article2.getName() + ".");
				} else if (!article1.getName().equals(article2.getName())) {
					// conflict
					maxArticleId2++;
					int[] articleRename = new int[2];
					articleRename[0] = article2.getId();
					articleRename[1] = maxArticleId2;
					articleRenames.add(articleRename);
					article2.setId(maxArticleId2);
					cloneArticleInto(article2, supermarket2, serverSupermarket);
					modified = true;
					if (isVerboseMode) System.out.println("updateSupermarket -> Conflict between locally created article " + article2.getName() + "" +
							" and new server article " + article1.getName() + ". Assigning new id to local article and adding it.");
				} else if(!article1.equals(article2)) {
					// presumably same name, but different description, price, etc.
					serverValues.add(article1);
					localCleanedValues.add(article2);
				}
			}
		}
		if(serverValues.size() > 0) {
			int option = askConflictResolution(supermarket2.getName(), serverValues, localCleanedValues, supermarketName);
			if(option==0) { // use server's versions (ignore local changes)
				//do nothing
			}
			else if(option==1) { // use local versions, update server's
				// serverValues and localCleanedValues are parallel lists, so index i pairs a
				// server object with its local counterpart.
				for(int i=0; i<serverValues.size(); i++) {
					Object serverObj = serverValues.get(i);
					Object localObj = localCleanedValues.get(i);
					if (serverObj instanceof Aisle) {
						((Aisle)serverObj).copyFrom((Aisle)localObj);
					}
					else {
						((Article)serverObj).updateFrom((Article)localObj);
					}
				}
				modified = true;
			}
			else { // cancelled by user
				// The throw keyword only satisfies the compiler, because sneakyThrow throws first.
				// The checked Exception escapes without a throws clause. Closing the dialog
				// returns -1 and cancels the same way.
				throw sneakyThrow(new Exception("Synchronization cancelled by the user"));
			}
		}
		
		// Modify on 2
		
		// first move articles that were moved to another aisle on 2
		
		Vector movedArticles = findMovedArticles(supermarket2, ancestorSupermarket);
		
		for (int i=0;i<movedArticles.size();i++) {
			Article article2 = (Article) movedArticles.get(i);
			Aisle aisle2 = article2.getAisle();
			Article article1 = serverSupermarket.findArticleById(article2.getId());
			if (article1==null) continue;
			Article article0 = ancestorSupermarket.findArticleById(article2.getId());
			// An article the server also moved since the ancestor keeps its server place. The
			// local move applies only when the server left it where the ancestor had it.
			if (article0 == null || !isArticleOrderSame(article1,serverSupermarket,article0,ancestorSupermarket)) continue; 
			Aisle aisle1 = serverSupermarket.findAisleById(aisle2.getId());
			if (aisle1==null) continue;
			article1.getAisle().removeArticle(article1);
			addArticleToAisle(article1, aisle1);
			modified = true;
			if (isVerboseMode) System.out.println("updateSupermarket -> Moved changed-aisle article " + article1.getName() + " to the end of aisle " + aisle1.getName() + ".");
		}
		
		// then the reordered objects
		
		Vector changedEntries = findChangedEntries(supermarket2, ancestorSupermarket);
		
		// aisles first
		for (int i=0;i<changedEntries.size();i++) {
			Object entry = changedEntries.get(i);
			if (entry instanceof Aisle) {
				Aisle aisle2 = (Aisle) entry;
				Aisle aisle1 = serverSupermarket.findAisleById(aisle2.getId());
				if (aisle1==null) continue;
				Aisle aisle0 = ancestorSupermarket.findAisleById(aisle2.getId());
				// If the server reordered this aisle itself since the ancestor, the server order
				// is kept and the local reordering is dropped.
				if (aisle0==null || !isAisleOrderSame(aisle1,serverSupermarket,aisle0,ancestorSupermarket)) continue;
				moveAisle(aisle1, serverSupermarket, aisle2, supermarket2);
				modified = true;
				if (isVerboseMode) System.out.println("updateSupermarket -> Moved aisle " + aisle1.getName() + ".");
			} else if (entry instanceof Article) { // article
				Article article2 = (Article) entry;
				Article article1 = serverSupermarket.findArticleById(article2.getId());
				if (article1==null) continue;
				Article article0 = ancestorSupermarket.findArticleById(article2.getId());
				// An article moved to another aisle was already appended to its new aisle by the
				// loop above, so its order now differs from the ancestor. It is still repositioned
				// here to match supermarket2.
				if (article0==null || !(isArticleOrderSame(article1,serverSupermarket,article0,ancestorSupermarket) || (movedArticles.contains(article2) && article1.getAisle().getId()==article2.getAisle().getId()))) continue;
				moveArticle(article1, serverSupermarket, article2, supermarket2);
				modified = true;
				if (isVerboseMode) System.out.println("updateSupermarket -> Moved article " + article1.getName() + ".");
			}
		}
		
		// delete objects removed on 2
		
		Vector deletedEntries = findAddedEntries(supermarket2, ancestorSupermarket);
		
		// articles first
		for (int i=0;i<deletedEntries.size();i++) {
			Object entry = deletedEntries.get(i);
			if (entry instanceof Article) {
				Article a2 = (Article) entry;
				Article a1 = serverSupermarket.findArticleById(a2.getId());
				if (a1==null) continue;
				// A server copy that was renamed since is kept, so a local delete never discards a
				// server rename.
				if(a1.getName().equals(a2.getName())) {
					if (isVerboseMode) System.out.println("updateSupermarket -> Delete article " + a1.getName() + ".");
					a1.getAisle().removeArticle(a1);
					modified = true;
				}
			}
		}
		
		// aisles then
		for (int i=0;i<deletedEntries.size();i++) {
			Object entry = deletedEntries.get(i);
			if (entry instanceof Aisle) {
				Aisle a2 = (Aisle) entry;
				Aisle a1 = serverSupermarket.findAisleById(a2.getId());
				if (a1==null) continue;
				// An aisle that still holds articles, such as server-added ones, is never deleted.
				if (a1.getName().equals(a2.getName()) && a1.getArticleCount() == 0) {
					if (isVerboseMode) System.out.println("updateSupermarket -> Delete empty aisle " + a1.getName() + ".");
					serverSupermarket.removeAisle(a1);
					modified = true;
				}
			}
		}
		
		return modified;
	}	
	
	/** Asks a user how to resolve a conflict between two versions of a supermarket */
	public static int askConflictResolution(String supermarketName, Vector v1, Vector v2, String computerName) {
		StringBuffer ss1 = new StringBuffer();
		StringBuffer ss2 = new StringBuffer();

		Article aTemp1, aTemp2;
		Aisle gTemp1, gTemp2;

		// v1 and v2 must have the same length and matching types at each index. After the name, an
		// article shows only the fields that differ between the two versions.
		for(int i=0; i<v1.size(); i++) {
			if(v1.get(i) instanceof Article) {
				aTemp1 = (Article) v1.get(i);
				aTemp2 = (Article) v2.get(i);
				ss1.append(aTemp1.getName());
				ss2.append(aTemp2.getName());
				if(!aTemp1.getBrand().equals(aTemp2.getBrand())) {
					ss1.append(", "+aTemp1.getBrand());
					ss2.append(", "+aTemp2.getBrand());
				}
				if(!aTemp1.getSize().equals(aTemp2.getSize())) {
					ss1.append(", "+aTemp1.getSize());
					ss2.append(", "+aTemp2.getSize());
				}
				if(!aTemp1.getSellingUnit().equals(aTemp2.getSellingUnit())) {
					ss1.append(", "+aTemp1.getSellingUnit());
					ss2.append(", "+aTemp2.getSellingUnit());
				}
				if(!aTemp1.getPrice().equals(aTemp2.getPrice())) {
					ss1.append(", "+aTemp1.getPrice());
					ss2.append(", "+aTemp2.getPrice());
				}
				if(!aTemp1.getBarcode().equals(aTemp2.getBarcode())) {
					ss1.append(", "+aTemp1.getBarcode());
					ss2.append(", "+aTemp2.getBarcode());
				}
				if(!aTemp1.getSupplierId().equals(aTemp2.getSupplierId())) {
					ss1.append(", "+aTemp1.getSupplierId());
					ss2.append(", "+aTemp2.getSupplierId());
				}
				ss1.append("\n");
				ss2.append("\n");
			}
			else {
				gTemp1 = (Aisle) v1.get(i);
				gTemp2 = (Aisle) v2.get(i);
				ss1.append(Messages.getString("aisleNamePrompt") + " " + gTemp1.getName()+"\n");
				ss2.append(Messages.getString("aisleNamePrompt") + " " + gTemp2.getName()+"\n");
			}
		}
		String serverString = ss1.toString();
		String localString = ss2.toString();
		JTextArea area1 = new WrappedTextArea(serverString, 290, true);
		area1.setRows(20);
		JTextArea area2 = new WrappedTextArea(localString, 290, true);
		area2.setRows(20);
		
		GridPanel sp = new ConflictDialog(null);
		int gy = 0;
		String message = FileUtils.replace(Messages.getString("conflictSupermarketMss"), '$', supermarketName);
		sp.add(new JLabel("<HTML><DIV style=\"width:400px\">" + message), 0, gy++, 2, 1, 5, 5, 0, 0, GridBagConstraints.HORIZONTAL);
		String server = Messages.getString("serverVersionPrompt");
		// A null or empty computerName falls back to the generic server label.
		if(computerName!=null && !computerName.equals("")) server = FileUtils.replace(Messages.getString("computerVersionPrompt"), '$', computerName);
		
		sp.add(new JLabel(server),0,gy,1,1,5,5,0,0,GridBagConstraints.HORIZONTAL);
		sp.add(new JLabel(Messages.getString("localVersionPrompt")),1,gy++,1,1,5,5,0,0,GridBagConstraints.HORIZONTAL);
		sp.add(new JScrollPane(area1),0,gy,1,1,5,5,1,1,GridBagConstraints.BOTH);
		sp.add(new JScrollPane(area2),1,gy++,1,1,5,5,1,1,GridBagConstraints.BOTH);
		
		Object[] options = { Messages.getString("serverButton"), Messages.getString("localButton"), Messages.getString("cancelButton")};
		// Returns 0 for the server button, 1 for local, 2 for cancel, and -1 when the dialog is
		// closed.
		return JOptionPane.showOptionDialog(null, sp, null, JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE, null, options, Messages.getString("serverButton"));
	}

	/** Throws a checked exception without declaring it */
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
