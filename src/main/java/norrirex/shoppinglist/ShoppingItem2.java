/*
 * Models one shopping-list entry as a leaf node under a CategoryNode, holding a name, a synonym
 * string, cost data and quantities added so far. Every change to the name or synonyms rebuilds a
 * lowercase term array (words), and containsWord, the term editors and getIngredientNames all read
 * that array. For ids 0..99999 the synonyms hold a base list plus a "~+added~-removed" marker, and
 * writeXml writes only that marker, not the name. For other ids the full synonym list is kept and
 * written. addQuantity builds a "|"-separated quantity string, parseQuantity sums it into an
 * Amount, and create turns that into a priced ItemBase, with the locale taken from the grandparent
 * Template or the default when detached.
 */
package norrirex.shoppinglist;

import java.io.IOException;
import java.io.Serializable;
import java.io.Writer;
import java.text.Collator;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Locale;
import java.util.Vector;

import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;

public class ShoppingItem2 implements Serializable, Comparable, MutableTreeNode, ItemCreator, IngredientRef {
  /**
   * Per-locale term caches filled lazily by getIngredientNames and shared by all items; each value
   * is a String array of normalized, deduplicated terms from a comma-separated message.
   */
  public static final Hashtable startTermCache = new Hashtable();
  public static final Hashtable cannedTermCache = new Hashtable();

  /**
   * Highest id handed out so far, read from the "maxItemId" property at class load, so class
   * initialization fails if that property is not an integer; nextId refreshes it before each
   * allocation.
   */
  private static int maxItemId = Integer.parseInt(ShoppingList.getProperty("maxItemId"));

  private CategoryNode parent;
  private int id;
  private String name;
  private String synonyms; // With quantity marker if applicable
  private String quantities; // with multiple quantities separated by |
  // quantityValue and quantityId are not written to the .xml file
  private String comment;
  private String quantityValue; // key of the list item or article the quantity was taken from
  private int quantityId; // sort order of that list item or article
  private boolean quantityLocked = false;
  /**
   * Rebuilt by updateWords from name plus synonyms, lowercased and normalized, with removed terms
   * already taken out and added terms already put in.
   */
  private String[] words; // terms of name and synonyms, used for matching
  private boolean quantityAdded;
  private boolean isExtra;
  private String rawName; 
  private String cookedName;
  private String preferredUnit; // "WEIGHT" or "VOLUME" or an actual unit
  private String cost;
  private String costQuantity;
  private String costUnit;
  /**
   * Grams per cost unit; computeUnitCost returns 0 while this is 0, which avoids dividing by zero.
   */
  private float costUnitWeightGram;
  /**
   * Created on the first compareTo with the locale current at that moment, and kept for later
   * comparisons.
   */
  private Collator collator = null;
  public static NumberFormat numberFormat;
  static {
  	numberFormat = NumberFormat.getNumberInstance(Locale.ENGLISH);
    numberFormat.setMinimumFractionDigits(0);
    numberFormat.setMaximumFractionDigits(3);
    numberFormat.setGroupingUsed(false);
  }

  /**
   * Rebuilds an item from stored values without allocating an id; the quantity state always starts
   * empty and unlocked.
   */
  public ShoppingItem2(CategoryNode parent, int id, String name, String synonyms, String comment, boolean isExtra, String rawName, String cookedName, String preferredUnit, String cost, String costQuantity, String costUnit, float costUnitWeightGram) {
    this.parent = parent;
    this.id = id;
    this.name = name;
    this.synonyms = synonyms;
    this.comment = comment;
    this.isExtra = isExtra;
    this.rawName = rawName;
    this.cookedName = cookedName;
    this.preferredUnit = preferredUnit;
    this.cost = cost;
    this.costQuantity = costQuantity;
    this.costUnit = costUnit;
    this.costUnitWeightGram = costUnitWeightGram;
    quantities = "";
    quantityAdded = false;
    quantityValue = "";
    quantityId = -1;
    quantityLocked = false;
    updateWords();
  }
    
  /**
   * Creates a new item and allocates its id through nextId, which also saves the properties;
   * parent must be set before costUnitWeightGram so that getLocale already sees the list's locale.
   */
  public ShoppingItem2(CategoryNode parent, String name, String comment, boolean isExtra) {
    if (parent != null)
    	id = nextId(parent.getList());
    else
    	id = nextId(null);
    this.parent = parent;
    this.name = name;
    this.synonyms = "";
    this.comment = comment;
    this.isExtra = isExtra;
    rawName = "";
    cookedName = "";
    preferredUnit = "WEIGHT";
    cost = "";
    costQuantity = Messages.getString("defaultCostQuantity");
    costUnit = Messages.getString("defaultCostUnit");
    costUnitWeightGram = Labels.getConversionFactor(getLocale(), costUnit);
    quantities = "";
    quantityAdded = false;
    quantityValue = "";
    quantityId = -1;
    quantityLocked = false;
    updateWords();
  }
   
  /**
   * Ids from 0 to 99999 mark items whose name and base synonyms are not written out; for example
   * id 100000 fails the test and is written with its full name and synonyms.
   */
  public boolean isValidId() {
  	return (id >= 0) && (id < 100000);
  }
  
  /**
   * Each added attribute begins by closing the previous value's quote, and the final "\">" closes
   * the last one; attributes equal to their defaults (blank raw/cooked, WEIGHT, factor 1) are left
   * out.
   */
  public void writeXml(Writer out) throws IOException {
    String tagString = "<Item isExtra=\""+(isExtra ? "1" : "0")+"\" id=\""+String.valueOf(id);
    if (!ShoppingList.isBlank(rawName))
      tagString += "\" raw=\""+FileUtils.escapeXml(rawName);
    if (!ShoppingList.isBlank(cookedName))
      tagString += "\" cooked=\""+FileUtils.escapeXml(cookedName);
    if (!preferredUnit.equals("WEIGHT"))
      tagString += "\" prefUnit=\""+FileUtils.escapeXml(preferredUnit);
    if (getCostUnitWeightGram() != 1)
      tagString += "\" costUnitWeightGram=\""+String.valueOf(getCostUnitWeightGram());
    tagString += "\">\n";
    out.write(tagString);
    // optional fields follow until end tag
    if (!isValidId()) {
    	out.write("<ItemName>"+FileUtils.escapeXml(name)+"</ItemName>\n");
    	if (!synonyms.equals(""))
    	  out.write("<ItemSyn>"+FileUtils.escapeXml(synonyms)+"</ItemSyn>\n");
    }
    else if (hasMarker())
      out.write("<ItemSyn>"+FileUtils.escapeXml("~+"+getAddedTerms()+"~-"+getRemovedTerms())+"</ItemSyn>\n");
    if (!comment.equals(""))
      out.write("<ItemDefCom>"+FileUtils.escapeXml(comment)+"</ItemDefCom>\n");
    // Cost quantity and cost unit are written only together with a non-empty cost.
    if (!cost.equals("")) {
      out.write("<ItemCost>"+FileUtils.escapeXml(cost)+"</ItemCost>\n");
      out.write("<ItemCostQuant>"+FileUtils.escapeXml(costQuantity)+"</ItemCostQuant>\n");
      out.write("<ItemCostUnit>"+FileUtils.escapeXml(costUnit)+"</ItemCostUnit>\n");
    }
    out.write("</Item>\n");
  }

  public void initCollator() {
  	collator = java.text.Collator.getInstance(getLocale());
  }

  /**
   * Orders items by sort name (the part after '$') with a locale collator; an argument of another
   * type throws ClassCastException from the cast.
   */
  public int compareTo(Object   p_other) {
    if (collator == null)
    	initCollator();
    return collator.compare(getSortName(), ((ShoppingItem2)p_other).getSortName());
  }

  /**
   * Takes the larger of the stored property and the highest id found in the list, so ids already
   * used in the list are not handed out again.
   */
  private static void refreshMaxId(Template list) {
    maxItemId = Integer.parseInt(ShoppingList.getProperty("maxItemId"));
    if (list != null) {
    	int max = ShoppingListMerger.maxItemId(list);
    	if (max > maxItemId)
    		maxItemId = max;
    }
  }

  /**
   * Example: property 500 and list maximum 620 give 621, which is also stored and saved at once so
   * the next run continues from there.
   */
  private static synchronized int nextId(Template list) {
  	refreshMaxId(list);
    maxItemId++;
    ShoppingList.setProperty("maxItemId", String.valueOf(maxItemId));
    ShoppingList.saveProperties();
    return maxItemId;
  }

  /**
   * The copy has no parent, so its getLocale falls back to the default locale; the lock flag is
   * copied last because the value and id setters ignore input while locked.
   */
  public Object clone() {
    ShoppingItem2 clone =
      new ShoppingItem2(null, id, getName(), synonyms, comment, isExtra, rawName, cookedName, preferredUnit, cost, costQuantity, costUnit, costUnitWeightGram);
		clone.setQuantities(quantities);
		clone.setQuantityAdded(quantityAdded);
		clone.setQuantityValue(quantityValue);
		clone.setQuantityId(quantityId);
		clone.setQuantityLocked(quantityLocked);
    return clone;
  }

  /**
   * Synonyms, preferredUnit and costUnitWeightGram take no part in this comparison; all other
   * listed fields must match exactly.
   */
  public boolean equals(Object    p_other) {
    if (this == p_other) {
      return true;
    }
    if (p_other instanceof ShoppingItem2) { 
      ShoppingItem2 to = (ShoppingItem2) p_other;
      if ((id == to.getId()) &&
          getName().equals(to.getName()) &&
          comment.equals(to.getComment()) &&
          isExtra == to.isExtra() &&
          cost.equals(to.getCost()) &&
          costQuantity.equals(to.getCostQuantity()) &&
          costUnit.equals(to.getCostUnit()) &&
          rawName.equals(to.getRawName()) &&
          cookedName.equals(to.getCookedName()) &&
          quantities.equals(to.getQuantities()) &&
          quantityAdded == to.isQuantityAdded() &&
          quantityValue.equals(to.getQuantityValue()) &&
          quantityLocked == to.isQuantityLocked() &&
          quantityId == to.getQuantityId())
        return true;
    }
    return false;
  }

  /**
   * Always a leaf: it reports no children and the child-changing methods do nothing.
   */
  public boolean getAllowsChildren() { return false; }
  public int getChildCount() { return 0; }
  public boolean isLeaf() { return true; }
  public TreeNode getParent() { return parent; }
  public Enumeration children() { return null; }
  public TreeNode getChildAt(int childIndex) { return null; }
  public int getIndex(TreeNode node) { return -1; }
  public void insert(MutableTreeNode child, int index) {}
  public void remove(MutableTreeNode node) {}
  public void remove(int index) {}
  public void removeFromParent() { parent = null; }
  /**
   * The cast means any parent other than a CategoryNode throws ClassCastException.
   */
  public void setParent(MutableTreeNode node) { parent = (CategoryNode)node; }

  /**
   * Copies every field, including id and the quantity source, straight from another item without
   * going through the lock check; the parent stays unchanged.
   */
  public void setUserObject(Object    p_object) {
    ShoppingItem2 from = (ShoppingItem2)p_object;
    id = from.getId();
    name = from.getName();
    synonyms = from.getSynonyms();
    updateWords();
    comment = from.getComment();
    quantityAdded = from.isQuantityAdded();
    quantities = from.getQuantities();
    quantityValue = from.getQuantityValue();
    quantityLocked = from.isQuantityLocked();
    quantityId = from.getQuantityId();
    isExtra = from.isExtra();
    rawName = from.getRawName();
    cookedName = from.getCookedName();
    preferredUnit = from.getPreferredUnit();
    cost = from.getCost();
    costQuantity = from.getCostQuantity();
    costUnit = from.getCostUnit();
    costUnitWeightGram = from.getCostUnitWeightGram();
  }

  public String getName() { return name; }
  public String getSortName() { return stripSortPrefix(getName()); }
  
  public void setName(String name) {
    this.name = name;
    updateWords();
  }

  /**
   * Renaming replaces the whole name, so a '$' prefix in the old name is dropped; if the sort name
   * is equal, nothing changes.
   */
  public void setSortName(String sortName) {
  	if (!sortName.equals(getSortName()))
  		setName(sortName);
  }
  
  public static String stripSortPrefix(String name) {
    return FileUtils.substringAfter(name, '$');
  }
  
  public String getSynonyms() { return synonyms; }

  public void setSynonyms(String synonyms) {
    this.synonyms = synonyms;
    updateWords();
  }
  
  // For items with a valid id the added and removed terms, otherwise the synonyms.
  public String getNote() {
  	if (isValidId()) {
	  	if (hasMarker()) {
	  		// Returns everything after "~+", so "a|b~+c~-d" gives "c~-d" and the removed part
	  		// keeps its marker.
	  		return getSynonyms().substring(getSynonyms().indexOf("~+") + "~+".length());
	  	}
	  	else
	    	return "";
  	}
  	else
  		return getSynonyms();
  }

  /**
   * Keeps only the marker entries the new note still needs: an added term is dropped if the note
   * already lists it, and a removed term is kept only if the note lists it. Example:
   * "milk~+cream~-dairy" with note "milk|cream|dairy" gives "milk|cream|dairy~+~-dairy".
   */
  public void setNote(String newNote) {
  	if (hasMarker()) {
    	String s = newNote;
    	String addedText = getAddedTerms();
    	String removedText = getRemovedTerms();
    	Vector addedVector = parseTerms(addedText);
    	Vector removedVector = parseTerms(removedText);
    	Vector newTermsVector = parseTerms(s);
    	Iterator addedIterator = addedVector.iterator();
    	while (addedIterator.hasNext())
    		if (newTermsVector.contains(addedIterator.next()))
    			addedIterator.remove();
      Iterator removedIterator = removedVector.iterator();
    	while (removedIterator.hasNext())
    		if (!newTermsVector.contains(removedIterator.next()))
    			removedIterator.remove();
    	if ((addedVector.size() == 0) && (removedVector.size() == 0))
    		setSynonyms(newNote);
    	else
    		setSynonyms(newNote+"~+"+joinTerms(addedVector)+"~-"+joinTerms(removedVector));
  	}
  	else
  		setSynonyms(newNote);
  }
  
  /**
   * The marker is detected by "~+" alone; the extract helpers then need "~-" to follow it, or
   * substring throws StringIndexOutOfBoundsException.
   */
  private static boolean hasMarker(String s) {
  	return s.indexOf("~+") > -1;
  }

  /**
   * For "a|b~+c~-d" this gives "c", extractRemovals gives "d" and extractBase gives "a|b".
   */
  private static String extractAdditions(String s) {
  	if (hasMarker(s)) {
      return s.substring(s.indexOf("~+") + "~+".length(), s.indexOf("~-"));
    }
	  return "";
  }

  
  private static String extractRemovals(String s) {
  	if (hasMarker(s)) {
      return s.substring(s.indexOf("~-") + "~-".length());
    }
	  return "";
  }

  
  private static String extractBase(String s) {
  	if (hasMarker(s)) {
      return s.substring(0, s.indexOf("~+"));
    }
	  return s;
  }

  private boolean hasMarker() {
  	return hasMarker(synonyms);
  }

  private String getAddedTerms() {
  	return extractAdditions(synonyms);
  }

  private String getRemovedTerms() {
  	return extractRemovals(synonyms);
  }

  private String getBaseSynonyms() {
  	return extractBase(synonyms);
  }
    
  /**
   * No-op when the term already matches a word. With a valid id, adding a term that was listed as
   * removed cancels the removal instead: "milk~+~-dairy" plus "Dairy" leaves both lists empty, so
   * the synonyms become "milk".
   */
  public void addTerm(String termToAdd) {
  	String realTermToAdd = FileUtils.normalize(termToAdd).toLowerCase();
    if (!containsWord(realTermToAdd)) {
    	if (isValidId()) {
        String baseSyn = getAddedTerms();
    		String baseRem = getRemovedTerms();
      	String base = getBaseSynonyms();
    		Vector addedTerms = parseTerms(baseSyn);
    		Vector removedTerms = parseTerms(baseRem);
    		if (removedTerms.contains(realTermToAdd))
    			removedTerms.remove(realTermToAdd);
    		else
    			addedTerms.add(realTermToAdd);
    		if ((removedTerms.size() == 0) && (addedTerms.size() == 0)) {
    			setSynonyms(base);
    		}
    		else
    			setSynonyms(base+"~+"+joinTerms(addedTerms)+"~-"+joinTerms(removedTerms));
    	}
    	else {
        // Rewriting through parseTerms also normalizes and lowercases all existing synonyms and
        // expands '$' terms, not only the new one.
        Vector terms = parseTerms(synonyms);
        terms.add(realTermToAdd);
        setSynonyms(joinTerms(terms));
    	}
    }
  }

  
  /**
   * Mirrors addTerm: with a valid id, removing a term that was only added cancels the addition;
   * otherwise the term goes to the removed list.
   */
  public void removeTerm(String termToRemove) {
  	String realTermToRemove = FileUtils.normalize(termToRemove).toLowerCase();
    if (containsWord(realTermToRemove)) {
    	if (isValidId()) {
        String baseSyn = getAddedTerms();
    		String baseRem = getRemovedTerms();
      	String base = getBaseSynonyms();
    		Vector addedTerms = parseTerms(baseSyn);
    		Vector removedTerms = parseTerms(baseRem);
    		if (addedTerms.contains(realTermToRemove))
    			addedTerms.remove(realTermToRemove);
    		else
    			removedTerms.add(realTermToRemove);
    		if ((removedTerms.size() == 0) && (addedTerms.size() == 0)) {
    			setSynonyms(base);
    		}
    		else
    			setSynonyms(base+"~+"+joinTerms(addedTerms)+"~-"+joinTerms(removedTerms));
    	}
    	else {
        Vector terms = parseTerms(synonyms);
        terms.remove(realTermToRemove);
        setSynonyms(joinTerms(terms));
    	}
    }
  }

  /**
   * Joins with "|" and no leading separator; an empty vector gives "".
   */
  private static String joinTerms(Vector terms) {
    StringBuffer buffer = new StringBuffer();
    Iterator it = terms.iterator();
    while (it.hasNext())
      buffer.append("|"+(String)it.next());
    String syn = buffer.toString();
    if (syn.length() > 0)
    	syn = syn.substring(1);
    return syn;
  }

  
  /**
   * Collects the base terms, then the added ones, then deletes the removed ones from both,
   * skipping empties and duplicates. A term containing '$' adds its sort-stripped form and also a
   * form with '$' replaced by a space.
   */
  private static Vector parseTerms(String termString) {
  	String[] termsAdded = FileUtils.split(extractAdditions(termString), '|');
  	String[] termsRemoved = FileUtils.split(extractRemovals(termString), '|');
  	String[] terms = FileUtils.split(extractBase(termString), '|');
  	Vector words = new Vector();
  	for (int i = 0; i < terms.length; i++) {
  		String term = FileUtils.normalize(terms[i]).toLowerCase();
  		if (term.indexOf(String.valueOf('$')) > -1) {
  			String unsortedTerm = stripSortPrefix(term);
  			if (!words.contains(unsortedTerm) && !unsortedTerm.equals(""))
  				words.add(unsortedTerm);
  			term = FileUtils.replace(term, '$', " ");
  		}
  		if (!words.contains(term) && !term.equals(""))
  			words.add(term);
  	}
  	for (int i = 0; i < termsAdded.length; i++) {
  		String term = FileUtils.normalize(termsAdded[i]).toLowerCase();
  		if (!words.contains(term) && !term.equals(""))
  			words.add(term);
  	}
  	for (int i = 0; i < termsRemoved.length; i++) {
  		String term = FileUtils.normalize(termsRemoved[i]).toLowerCase();
  		if (words.contains(term))
  			words.remove(term);
  	}
  	return words;
  }

  /**
   * Name and synonyms are joined before parsing, so the name joins the base list: "Milk" with
   * "dairy~+cream~-dairy" gives [milk, cream].
   */
  private void updateWords() {
  	Vector words = parseTerms(getName()+"|"+synonyms);
    this.words = (String[])words.toArray(new String[0]);
  }

  public String[] getWords() { return words; }

  /**
   * Normalizes its input the same way the words were built, then compares by exact equality.
   */
  public boolean containsWord(String w) {
    int i = 0;
    w = FileUtils.normalize(w).toLowerCase();
    while (i < words.length) {
      if (words[i].equals(w))
        return true;
      i++;
    }
    return false;
  }
  
  public String getComment() { return comment; }
  public void setComment(String comment) { this.comment = comment; }
  public boolean isQuantityAdded() { return quantityAdded; }
  public void setQuantityAdded(boolean quantityAdded) { this.quantityAdded = quantityAdded; }
  public int getId() { return id; }
  protected void setId(int id) { this.id = id; }
  public String getCost() { return cost; }
  /**
   * An own cost wins; otherwise the matching database article's price is used, and an empty cost
   * is returned when there is no database or no match. The two other effective getters below use
   * the same rule.
   */
  public String getEffectiveCost() {
  	if (getCost().equals("")) {
      Database db = ShoppingList.getDatabase();
      Article item = null;
      if (db != null)
        item = db.findItem(this);
      if (item != null)
        return item.getPrice();
  	}
  	return getCost();
  }
  
  public void setCost(String cost) { this.cost = cost; }
  public String getCostQuantity() { return costQuantity; }
  public String getEffectiveCostQuantity() {
    if (getCost().equals("")) {
      Database db = ShoppingList.getDatabase();
      Article item = null;
      if (db != null)
        item = db.findItem(this);
      if (item != null)
        return String.valueOf(item.getSizeQuantity());
    }
    return getCostQuantity();
  }
 
  public void setCostQuantity(String costQuantity) { this.costQuantity = costQuantity; }
  public String getCostUnit() { return costUnit; }
  public String getEffectiveCostUnit() {
    if (getCost().equals("")) {
      Database db = ShoppingList.getDatabase();
      Article item = null;
      if (db != null)
        item = db.findItem(this);
      if (item != null)
        return item.getSizeUnit();
    }
    return getCostUnit();
  }
  
  /**
   * The weight factor is recomputed only when the unit actually changes.
   */
  public void setCostUnit(String costUnit) {
  	if (!costUnit.equals(this.costUnit)) {
  		this.costUnit = costUnit;
  		recalcCostUnitWeight();
  	}
  }

  public float getCostUnitWeightGram() { return costUnitWeightGram; }
  public void setCostUnitWeightGram(float costUnitWeightGram) { this.costUnitWeightGram = costUnitWeightGram; }

  /**
   * Weight units use Labels' direct conversion factor; any other unit gets its gram weight from a
   * Labels built for this item.
   */
  public void recalcCostUnitWeight() {
  	if (Labels.isWeightUnit(getLocale(), getCostUnit()))
			costUnitWeightGram = Labels.getConversionFactor(getLocale(), getCostUnit());
	else {
	  	Labels labels = new Labels(getLocale(), this, true);
	  	costUnitWeightGram = labels.computeUnitWeightGram(getCostUnit());
	}
  }

	/**
	 * Cost per gram-based unit: cost / unit weight / cost quantity, so cost "3", quantity "2" and
	 * weight 500 give 0.003. For units that are neither weight nor volume, with refuse correction
	 * on, the result is divided by (1 - refuse), so refuse 0.2 gives 0.00375. A parse failure
	 * returns 0.
	 */
	public float computeUnitCost() {
    if (!getCost().equals("") && (getCostUnitWeightGram() != 0)) {
      try {
      	if (ShoppingList.getProperty("correctCostingQuantitiesForRefuse").equals("true") && (!Labels.isWeightUnit(getLocale(), getCostUnit())) && (!Labels.isVolumeUnit(getLocale(), getCostUnit())))
        	// quantity corrected for waste
        	return (float)(numberFormat.parse(getCost()).floatValue() / getCostUnitWeightGram() /
        			numberFormat.parse(getCostQuantity()).floatValue() / (1.0-getRefuseFraction()));
      	else
        	return numberFormat.parse(getCost()).floatValue() / getCostUnitWeightGram() /
               numberFormat.parse(getCostQuantity()).floatValue();
      }
      catch (ParseException e) {}
    }
    return 0;
	}

  /**
   * Without an own cost, the article's price per unit is used, corrected for refuse by the
   * article's size unit; 0 means no price is known.
   */
  public float getEffectiveUnitCost() {
    if (getCost().equals("")) {
      Database db = ShoppingList.getDatabase();
      Article item = null;
      if (db != null)
        item = db.findItem(this);
      if (item != null) {
      	float q = item.getPricePerUnit();
      	if (q != 0) {
          if (ShoppingList.getProperty("correctCostingQuantitiesForRefuse").equals("true") && (!Labels.isWeightUnit(getLocale(), item.getSizeUnit())) && (!Labels.isVolumeUnit(getLocale(), item.getSizeUnit())))
          	return (float)(q / (1.0-getRefuseFraction()));
          else
          	return q;
      	}
      }
    }
    else
    	return computeUnitCost();
    return 0;
  }

  public String getQuantities() { return quantities; }
  public void setQuantities(String quantities) { this.quantities = quantities; }
  public String getQuantityValue() { return quantityValue; }
  /**
   * While quantityLocked is set, the source key and sort order cannot be overwritten through these
   * setters.
   */
  public void setQuantityValue(String quantityValue) { if (!quantityLocked) this.quantityValue = quantityValue; }
  public int getQuantityId() { return quantityId; }
  public void setQuantityId(int quantityId) { if (!quantityLocked) this.quantityId = quantityId; }
  public boolean isQuantityLocked() { return quantityLocked; }
  public void setQuantityLocked(boolean quantityLocked) { this.quantityLocked = quantityLocked; }
  
  /**
   * Walks from the parent CategoryNode to its Template; a detached item throws
   * NullPointerException on the way, and that case falls back to the default locale.
   */
  public Locale getLocale() {
  	try {
    	return ((Template)((CategoryNode)getParent()).getParent()).getLocale();
    }
    catch (NullPointerException e) { // item not attached to a shopping list
    	return ShoppingList.getDefaultLocale();
    }
  }
  
  /**
   * Appends the title in parentheses, so "2 kg" with "Soup" gives "2 kg (Soup)" and an empty
   * quantity gives "(Soup)". This is skipped for "<sublist>" titles, blank titles, or when the
   * property is not "true".
   */
  public static String appendRecipeTitle(String recipeTitle, String q) {
  	if (!recipeTitle.startsWith("<sublist>") && ShoppingList.getProperty("addRecipeTitle").equals("true") && !recipeTitle.trim().equals(""))
  		if (q.equals(""))
  			q = "("+recipeTitle+")";
  		else
  			q += " ("+recipeTitle+")";
  	return q;
  }
  
	/**
	 * The first call replaces the quantity string. Later calls add the value to the first entry
	 * whose parsed unit equals the new one, e.g. "200 g" plus "300 g" becomes "500 g". Otherwise
	 * the new text is appended after " | ".
	 */
	public void addQuantity(String recipeTitle, String q, boolean useOnlyFirstQuantity) {
  	// Optionally add the recipe title
  	q = appendRecipeTitle(recipeTitle, q);
		if (quantityAdded) {
		  String[] qs = FileUtils.split(quantities, '|');
			// An empty quantity string is treated as one empty entry, so a unitless quantity can
			// still be matched and replace it.
			if (quantities.equals(""))
				qs = new String[] { "" };
		  QuantityParser qp = new QuantityParser();
		  qp.parse(q, Locale.ENGLISH);
		  double quantity = qp.getValue();
		  String unit = qp.getUnit();
			boolean parsedAndAdded = false;
			// add to the first existing quantity with the same unit
			for (int i = 0; (i < qs.length) && !parsedAndAdded; i++) {
			  qp.parse(qs[i], Locale.ENGLISH);
			  double quantity2 = qp.getValue();
			  String unit2 = qp.getUnit();
				if (unit2.equals(unit)) {
				  double dq = quantity+quantity2;
					parsedAndAdded = true;
				  // A sum of zero leaves only the unit in place of the entry.
				  if (dq != 0)
				  	qs[i] = numberFormat.format(dq)+" "+unit2;
			   	else
				  	qs[i] = unit2;
				}
			}
			if (parsedAndAdded) {
				// Entries are joined again with " | ", and every entry after the first is trimmed.
				quantities = qs[0];
				for (int i = 1; i < qs.length; i++) {
	        quantities = quantities + " | " + qs[i].trim();
				}
			} else
		  	quantities = quantities+" | "+q;
		}
		else {
			quantityAdded = true;
			quantities = q;
		}
	}

  public boolean isExtra() { return isExtra; }
  public void setExtra(boolean isExtra) { this.isExtra = isExtra; }
  public String getRawName() { return rawName; }
  public void setRawName(String rawName) { this.rawName = rawName; }
  public String getCookedName() { return cookedName; }
  public void setCookedName(String cookedName) { this.cookedName = cookedName; }
  public String getPreferredUnit() { return preferredUnit; }

  public String getDefaultWeightUnit() {
  	return Labels.getDefaultWeightUnit(getLocale());
  }

  public String getDefaultVolumeUnit() {
  	return Labels.getDefaultVolumeUnit(getLocale());
  }

  /**
   * Turns the WEIGHT and VOLUME placeholders into the locale's default unit; any other value is
   * already a unit.
   */
  public String getResolvedUnit() {
  	if (preferredUnit.equals("WEIGHT"))
  		return getDefaultWeightUnit();
  	else if (preferredUnit.equals("VOLUME"))
  		return getDefaultVolumeUnit();
  	else
  		return preferredUnit;
  }

  public void setPreferredUnit(String preferredUnit) { this.preferredUnit = preferredUnit; }
  
  /**
   * Returns the words that end with a canned term or start with a start term, with that term
   * stripped. The end check runs first, and a word is kept only if matched and longer than one
   * character after trimming.
   */
  public Vector getIngredientNames() {
  	Locale locale = getLocale();
  	if (!startTermCache.containsKey(locale)) {
  		String[] ss = FileUtils.split(Messages.getString(locale, "ingredientParseStartCannedTerm"), ',');
  		Vector terms = new Vector();
  		for (int i = 0; i < ss.length; i++) {
  			String normalizedTerm = FileUtils.normalize(ss[i]);
  			if (!terms.contains(normalizedTerm))
  				terms.add(normalizedTerm);
  		}
  		startTermCache.put(locale, terms.toArray(new String[0]));
  	}
  	if (!cannedTermCache.containsKey(locale)) {
  		String[] ss = FileUtils.split(Messages.getString(locale, "ingredientParseCannedTerm"), ',');
  		Vector terms = new Vector();
  		for (int i = 0; i < ss.length; i++) {
  			String normalizedTerm = FileUtils.normalize(ss[i]);
  			if (!terms.contains(normalizedTerm))
  				terms.add(normalizedTerm);
  		}
  		cannedTermCache.put(locale, terms.toArray(new String[0]));
  	}
  	String[] START_CANNED_TERM = (String[]) startTermCache.get(locale);
  	String[] CANNED_TERM = (String[]) cannedTermCache.get(locale);
    Vector ingredientNames = new Vector();
    for (int i = 0; i < words.length; i++) {
    	boolean valid = false;
    	String s = words[i];
    	for (int j = 0; (j < CANNED_TERM.length) && !valid; j++) {
    		if (s.endsWith(CANNED_TERM[j].toLowerCase())) {
    			valid = true;
    			s = s.substring(0, s.length() - CANNED_TERM[j].length()).trim();
    		}
    	}
    	for (int j = 0; (j < START_CANNED_TERM.length) && !valid; j++) {
    		if (s.startsWith(START_CANNED_TERM[j].toLowerCase())) {
    			valid = true;
    			s = s.substring(START_CANNED_TERM[j].length()).trim();
    		}
    	}
    	if (valid && (s.length() > 1))
    	  ingredientNames.add(s);
    }
    return ingredientNames;
  }
  
	/**
	 * The quantities are always cleared, but the source key and sort order survive while locked.
	 */
	public void clearQuantities() {
	  quantityAdded = false;
	  quantities = "";
	  if (!quantityLocked) {
			quantityValue = "";
	  	quantityId = -1;
	  }
	}

  public void resetQuantityValue() {
  	if (!quantityLocked) {
  		quantityValue = "";
			quantityId = -1;
  	}
  }

	/**
	 * The NFactor is read as a whole percentage, so "25" gives 0.25; no raw name or any exception
	 * gives 0.
	 */
	public double getRefuseFraction() {
  	if (!rawName.equals("")) {
    	try {
      	return ((double)Integer.parseInt(new NutritionData(rawName, getLocale()).getNFactor())) / 100;
    	}
    	catch (Exception e) {
    		return 0;
    	}
  	}
  	else
  		return 0;
	}
	
	/**
	 * Marks the item invalid when there is no amount, no unit or a zero value, and then reports
	 * quantity -1, weight -1 and ready. With no effective cost it is ready without a weight; a
	 * conversion factor of 0 marks it unconvertible. Example: quantity 500, factor 0.001, cost "4"
	 * per "1" gives weight 0.5 and price 2.0.
	 */
	public ItemBase create(boolean marked) {
		String name = getSortName();
		boolean invalid = false; // no usable quantity
		boolean ready = false;
		boolean unconvertible = false; // quantity unit can not be converted to the cost unit
		double quantity = 0;
		double weight = -1;
		String weightUnit = "";
		double price = 0;
		String unit = "";
		double costPerUnitWeight = 0;
		
		Labels labels = new Labels(getLocale(), this, true);
		Amount a = parseQuantity();
		if ((a == null) || (a.getUnit() == null) || (a.getValue() == 0)) {
			invalid = true;
		}
		else {
			quantity = a.getValue();
			unit = a.getUnit();
		}

		if (!invalid) {
			if (getEffectiveCost().equals("")) {
				ready = true;
			}
			else {
				double d = labels.conversionFactor(getEffectiveCostUnit(), unit, 0);
				if (d != 0) {
					weight = quantity*d;
					weightUnit = getEffectiveCostUnit();
					try {
						costPerUnitWeight = numberFormat.parse(getEffectiveCost()).doubleValue()/numberFormat.parse(getEffectiveCostQuantity()).doubleValue();
						price = weight*costPerUnitWeight;
					}
					catch (ParseException e) {
						costPerUnitWeight = 0;
						ready = true;
					}
				}
				else {
					unconvertible = true;
					ready = true;
				}
			}
		}
		if (invalid) {
			ready = true;
			quantity = -1;
			weight = -1;
			unit = "";
			price = 0;
		}
		// Weight and its unit are passed twice, once in each of two slots.
		return new ItemWithIndex(getId(), marked, name, quantity, unit, weight, weightUnit, weight, weightUnit, costPerUnitWeight, price, ready, false, unconvertible);
	}

	/**
	 * The tree shows the sort name, without any '$' prefix.
	 */
	public String toString() { return getSortName(); }

	/**
	 * Sums the "|"-separated quantity entries into the unit of the first entry that has one. It
	 * returns null if nothing was ever added, an entry is unrecognizable, or an exception occurs.
	 * An Amount with value 0 and unit "" means no entry had a unit. More than one entry, or a
	 * comment or variable part, sets the invalid flag.
	 */
	public Amount parseQuantity() {
		try {
		  Locale locale = getLocale();
		  PatternRegistry patternRegistry = EntryParser.getPatternRegistry(locale);
			boolean qComment = false, qInvalid = false;
    	Labels labels = new Labels(getLocale(), this, true);
      String[] units = labels.getUnits();
      String[] newUnits = new String[units.length+1];
      for (int i = 0; i < units.length; i++)
      	newUnits[i] = units[i];
      newUnits[units.length] = getEffectiveCostUnit();

		  double num = 0;
		  String curr = null;
			String[] qs = FileUtils.split(quantities, '|');
			if (qs.length == 0) { // no quantities
				if (isQuantityAdded())
					return new Amount(0, "", qInvalid, true);
				else
					return null;
			}
			else if (qs.length > 1)
				qInvalid = true;
			int sIndex = 0;
			// the first entry with a unit determines the unit of the sum
			while (curr == null) {
				if (sIndex == qs.length) {
					return new Amount(0, "", qInvalid, qComment);
				}
				// The empty check comes first, so charAt(0) is only reached on a non-empty string;
				// entries in parentheses count as comments.
				if (qs[sIndex].trim().equals("") || (qs[sIndex].trim().charAt(0) == '(')) {
					qComment = true;  // empty entries and entries in parentheses are comments
				}
				else {
  				ConfigNode slCommentQuantity = patternRegistry.getConfigNode("slCommentQuantity");
  				if (!slCommentQuantity.setStringAndCheck(qs[sIndex].trim()))
  					return null;  // not a recognizable quantity
  				if (slCommentQuantity.containsNamed("quantityTerm")) {
  					qComment = true;
  				}
  				else {
    			  if (slCommentQuantity.containsNamed("baseUnit"))
    				  curr = slCommentQuantity.findDescendant("baseUnit").getQualifier();
    			  else if (slCommentQuantity.containsNamed("slCommentArbUnit"))
    				  curr = slCommentQuantity.findDescendant("slCommentArbUnit").getQualifier();
    			  else
    				  curr = "";
					  num = Quantity.fromNode(locale, slCommentQuantity.findDescendant("quant")).getValue();
  				}
					if (slCommentQuantity.containsNamed("slCommentComment")
				    || slCommentQuantity.containsNamed("slCommentVar")) {
						qInvalid = true;
					}
				}  
				sIndex++;
			}
			// the remaining entries are converted to that unit and added
			for (int i = sIndex; i < qs.length; i++) {
				if (qs[i].trim().equals("") || (qs[i].trim().charAt(0) == '(')) {
					qComment = true;
				}
				else {
				  String baseUnit = null;
				  double amount = 0;
				  ConfigNode slCommentQuantity = patternRegistry.getConfigNode("slCommentQuantity");
  				if (!slCommentQuantity.setStringAndCheck(qs[i].trim()))
  					return null;  // not a recognizable quantity
		  		if (slCommentQuantity.containsNamed("quantityTerm")) {
  					qComment = true;
  				}
  				else {
  					if (slCommentQuantity.containsNamed("baseUnit"))
  						baseUnit = slCommentQuantity.findDescendant("baseUnit").getQualifier();
  	  			else if (slCommentQuantity.containsNamed("slCommentArbUnit"))
  	  			  baseUnit = slCommentQuantity.findDescendant("slCommentArbUnit").getQualifier();
  					else
  						baseUnit = "";
  					amount = Quantity.fromNode(locale, slCommentQuantity.findDescendant("quant")).getValue();
  				}
  				if (baseUnit != null) {
  					// An entry whose unit cannot be converted to the first unit stops the sum and
  					// returns the two-unit Amount naming both units.
  					double d = labels.conversionFactor(curr, baseUnit, 0);
  					if (d == 0)
  						return new Amount(curr, baseUnit);
  					else {
  						num += amount*d;
  					}
  				}
				}
			}
			return new Amount(num, curr, qInvalid, qComment);
		}
		catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Records which article the quantity came from, unless locked.
	 */
	public void setQuantityFrom(Article item) {
		if (!quantityLocked) {
			quantityValue = item.getKey();
			quantityId = item.getId();
		}
	}

	public void setQuantityFromCost(Article article) {
		if (!quantityLocked) {
			quantityValue = article.getKey();
			quantityId = article.getId();
		}
	}

	/** A recipe line puts the item on the shopping list with its amount, under the recipe's title. */
	public void addToList(String recipeTitle, String text, boolean translate) {
		addQuantity(recipeTitle, text, false);
	}

}
