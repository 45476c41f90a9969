package norrirex.shoppinglist;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.Writer;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Vector;

import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

/**
 *  Diese Klasse beschreibt ein Template mit seinen Kategorien (als
 *  MutableTreeNode).
 */

public class Template implements MutableTreeNode, DictionaryProvider {
  //maximal vergebene Template-Id
  private static int maxTemplateId =
    Integer.parseInt(ShoppingList.getProperty("maxTemplateId"));

  /**
   * Read on every call. A missing or non-numeric "maxItemListId" property makes Integer.parseInt
   * throw NumberFormatException.
   */
  static public int getMaxItemListId() {
    // maximal interne ID einer ItemList (Kategorie)
    return Integer.parseInt(ShoppingList.getProperty("maxItemListId"));
  }
  /**
   * Only raises the stored maximum. Equal or lower ids are ignored, so the counter never goes
   * down, and each raise is saved to disk at once.
   */
  static public void setMaxItemListId(int itemListId) {
	    // maximal interne ID einer ItemList (Kategorie)
	   if (getMaxItemListId() < itemListId) {
		   ShoppingList.setProperty("maxItemListId", String.valueOf(itemListId));
		   // Einstellung speichern
		   ShoppingList.saveProperties();
	   }
	  }
  
  static public int getMaxItemId() {
	     // maximal interne ID eines Items
	    return Integer.parseInt(ShoppingList.getProperty("maxItemId"));
  }
  /**
   * Same rule as setMaxItemListId: only a larger item id is stored and saved immediately.
   */
  static public void setMaxItemId(int itemId) {
	   // maximal interne ID eines Items
	   if (getMaxItemId() < itemId) {
		   ShoppingList.setProperty("maxItemId", String.valueOf(itemId));
		   // Einstellung speichern
		   ShoppingList.saveProperties();
	   }
}
  /**
   * Holds ItemGroup elements. AdditionalItemList entries sit among them and are kept last by
   * ensureAdditionalItemList.
   */
  private Vector categories;
  private Locale locale;
  private String name;
  private String description;
  private String comments;
  private int id;
  private CopyableTreeNode additionalItemList = null;
  /**
   * Lazily built name index. null means it must be rebuilt; clearItemIndex sets it back to null.
   */
  private Hashtable itemIndex = null;
  private ListStore itemDictionary = null;
  private UnitDictionary unitDictionary = null;

  /**
   *  Konstruktor: Template mit allen Daten.
   *
   *@param  id           Template-Id.
   *@param  locale       Sprache des Templates.
   *@param  name         Name des Templates.
   *@param  description  Beschreibungstext des Templates.
   */
  public Template(int id, Locale locale, String name, String description) {
    this.id = id;
    this.locale = locale;
    this.name = name;
    this.description = description;
    this.comments = "";
    this.categories = new Vector();
  }

  /**
   * Gives the same text writeXml would send to a stream.
   */
  public String toXmlString() throws IOException {
	    StringWriter sw = new StringWriter();
	    this.writeXml(sw);
	    sw.flush();
	    return sw.toString();
  }

  /**
   *  Schreibt den XML-Code des Templates.
   */
  public void writeXml(java.io.Writer w) throws IOException {
    // maxItemId and maxItemListId come from the global properties, not from this template, so
    // every written template carries the current counters.
    w.write("<Template id=\"" + String.valueOf(id) + "\" locale=\"" +
        locale.toString() + "\" maxItemId=\"" +
        ShoppingList.getProperty("maxItemId") + "\" maxItemListId=\"" +
        ShoppingList.getProperty("maxItemListId") + "\">\n");
    //gebe Template-Name und Beschreibung aus:
    w.write("<TemplateName>" + FileUtils.escapeXml(name) +
        "</TemplateName>\n");
    w.write("<TemplateDesc>" + FileUtils.escapeXml(description) +
        "</TemplateDesc>\n");
    //gebe alle Kategorien aus (mit ihren Items):
    w.write("<CategoryIndex>\n");
    // Unchecked cast: categories must only hold ItemGroups. Additional lists are never written;
    // refreshAllCategories recreates one after loading.
    for (CategoryNode ig :(Vector<CategoryNode>) categories) {
      //die additionalItemList wird nicht ausgegeben
      if (!(ig instanceof CopyableTreeNode))
        ig.writeXml(w);
    }
    w.write("</CategoryIndex>\n");
    w.write("</Template>\n");
  }

  /**
   *  Parst den xml-Code eines Templates, der im uebergebenen String
   *  enthalten ist.
   *
   *@param  underlyingString           String, der das xml-Template enthaelt.
   *@exception  IOException            Exception
   *@exception  ParserConfigurationException   Exception
   *@exception  SAXException           Exception
   */
  public static Object[] parseTemplate(String underlyingString) throws IOException, ParserConfigurationException,
      SAXException {
	  
	//baue Inhalte von Template in <ShopNCook>...</ShopNCook>-Tags ein:  Teil 1: Header + 1. Tag
	String underlyingDocument=ShoppingListXml.xmlHeader+"<ShopNCook version=\"1.0\" generator=\""
			+FileUtils.escapeXml(ShoppingList.fullAppName) + "\" xml:lang=\"en\">\r\n";
	// ...Teil 2: eingeschlossener String		
	underlyingDocument +=underlyingString;     
	// Teil 3: Abschluss-Tag
	underlyingDocument +="</ShopNCook>";
	
    // The fragment is wrapped in the XML header and a ShopNCook root so the parser sees a whole
    // document. underlyingString must therefore be the bare Template element, without its own
    // header.
    TemplateParser sp = new TemplateParser(new StringReader(underlyingDocument));
    Template t = sp.getTemplate();
    // Callers read the result by position: [0] the Template, [1] the max item id, [2] the max item
    // list id, as reported by the parser.
    Object[] messages = new Object[3];
    messages[0] = t;
    messages[1] = sp.getMaxItemId();
    messages[2] = sp.getMaxItemListId();
    return messages;
  }

  protected void clearItemIndex() {
	    itemIndex=null;
  }

  /**
   * Maps every base name and every alternative name to the Vector of items carrying it. One item
   * may sit under several keys, but at most once per key.
   */
  private void buildItemIndex() {
	   if (itemIndex==null)
		    itemIndex = new Hashtable();
	   else
		   itemIndex.clear();
	   // Relies on additional lists being last. Only the first getChildCount() minus
	   // countAdditionalLists() categories are indexed.
	   int aicCount= this.getChildCount()-countAdditionalLists();  
	   for (int i= 0;i<aicCount;i++)  {
		   CategoryNode c=  getCategory(i);
		   // Likewise only the first getChildCount() minus countExtraChildren() children of each
		   // group are treated as items.
		   int cCount = c.getChildCount()-c.getReservedCount();
		   for (int j=0;j<cCount;j++) {
			   ShoppingItem2 p = c.getItem(j);
			   //indexiere Basis-Name:
			   String[] ss=p.getWords();
			   for (int k=0;k< ss.length;k++) {
				   Vector names= (Vector)itemIndex.get(ss[k]);
			       if (names == null) {  //noch nicht enthalten:
			    	      names=new Vector(); 
			    	      itemIndex.put(ss[k],names);
			       }
			       // contains() is a linear equals() scan, so indexing cost grows with the number
			       // of items sharing a name.
			       if (!(names.contains(p))) // nicht doppelt
			    	    names.add(p);
			   }
 		     //indexiere Alternativen:
 			   Vector children=p.getIngredientNames();
 			   for (String name:(Vector<String>)children) {
 				   
 		           Vector names=(Vector)itemIndex.get(name);
 		           if (names == null) {  //noch nicht enthalten:
 		        	   names=new Vector(); 
 		        	   itemIndex.put(name,names);
 		           }
 		           if (!(names.contains(p))) 
 		        	   names.add(p);
 			   }
		   }
	   }
  }
  
  /**
   *  Gibt das Index-Objekt der Template-Artikel zurueck.
   *
   *@return    Hashtable mit den Artikelnamen und den zugehoerigen Artikeln des Templates.
   */
  public Hashtable getItemIndex() {
	  // Builds the index only when it is null. The shared table itself is returned, not a copy.
	  if (itemIndex==null)
		   buildItemIndex();
    return itemIndex;
  }
  /**
   * Linear search over all categories, additional lists included. Returns the first item with that
   * id, or null.
   */
  public ShoppingItem2 findItemById(int itemId)  {
	  for (int cc=0; cc<getCategoryCount();cc++) {
		  CategoryNode c=getCategory(cc);
		  for(int i=0;i<c.getItemCount();i++) {
			  ShoppingItem2 p=c.getItem(i);
			  if (p.getId()==itemId)
				  return p; 
		  }
	  }
	  return null;
  }
  
  /**
   *  Findet eine Kategorie ueber ihre interne Id.
   *
   *@param  categoryId  Id der gesuchten Kategorie.
   *@return             Verweis auf die Kategorie.
   */
  public CategoryNode findCategoryById(int categoryId) {
    // Searches by internal id, not by position. Returns null when no category matches.
    for (int index = 0; index < getCategoryCount(); index++) {
      CategoryNode ic = this.getCategory(index);
      if (ic.getId() == categoryId) {
        return ic;
      }
    }
    return null;
  }
  
  //MutableTreeNode Methoden
  //----------------------------
  public boolean getAllowsChildren()  {return true;}
  public int getChildCount() {return categories.size();}
  public boolean isLeaf() {return false;}
  public TreeNode getParent() {return null;}
  public java.util.Enumeration children() {return categories.elements();}
  public TreeNode getChildAt(int childIndex) {return (TreeNode)categories.elementAt(childIndex);}
  public int getIndex(TreeNode child) {return categories.indexOf(child);}
  /**
   * Adding through insert() sets the child's parent and remembers an AdditionalItemList child in
   * additionalItemList.
   */
  public void insert(MutableTreeNode child, int index)  {
    categories.add(index,child);
    child.setParent(this);
    if (child instanceof CopyableTreeNode)
    	additionalItemList =(CopyableTreeNode)child;
  }
  public void remove(MutableTreeNode child) {
    categories.remove(child);
    child.removeFromParent();
    if (child instanceof CopyableTreeNode) 
    	additionalItemList = null;
    clearItemIndex();
  }
  public void remove(int index)  {
    MutableTreeNode child=(MutableTreeNode)getChildAt(index);
    categories.remove(index);
    child.removeFromParent();
    if (child instanceof CopyableTreeNode) 
    	additionalItemList = null;
    clearItemIndex();
  }
  /**
   * Template is always the tree root: getParent is null, and parent changes are ignored.
   */
  public void removeFromParent() {}
  public void setParent(MutableTreeNode newParent) {}
  /**
   * The argument must be a Template, or a ClassCastException follows. Only id, name, description
   * and comments are copied; locale and categories stay as they are.
   */
  public void setUserObject(Object object) {
    //hier werden die details des Templates hineinkopiert:
	Template t=(Template)(object);
    this.id=t.getId();
    this.name=t.getName();
    this.description=t.getDescription();
    this.comments=t.getComments();
  }
  //---------------------------

  public void clearContents() {
     // Empties the comments and clears every item in every category. The refresh afterwards
     // recreates the additional list or moves it to the end.
     this.setComments("");
     for (int i=0;i<this.getCategoryCount();i++) {
         for (int k=0;k<getCategory(i).getItemCount();k++) {
             getCategory(i).getItem(k).clearQuantities();
         }
     }
     refreshAllCategories();
  }
  
  /**
   *  Loescht eine Kategorie aus dem Template (hier nur Eintrag aus dem
   *  Vektor...)
   *
   *@param  index  Index der zu loeschenden Kategorie.
   */
  public void removeCategory(int index) {
    categories.removeElementAt(index);
    clearItemIndex();
  }

  /**
   *  Fuegt eine neue Kategorie in das Template ein.
   *
   *@param  index   Index der neuen Kategorie.
   *@param  id      interne Id der neuen Kategorie.
   *@param  name    Name der neuen Kategorie.
   *@param  active  True, wenn die neue Kategorie aktiv gesetzt werden soll.
   */
  public void insertCategory(int index, int id, String name,
      boolean active) {
    // The ItemGroup receives this template through its constructor. It is not routed through
    // insert(), so additionalItemList is not touched.
    CategoryNode c = new CategoryNode(this, id, name, active);
    categories.insertElementAt(c, index);
  }

    /**
   *  Fuegt eine neue Kategorie in das Template ein.
   *
   *@param  index   Index der neuen Kategorie.
   *@param  name    Name der neuen Kategorie.
   *@param  active  True, wenn die neue Kategorie aktiv gesetzt werden soll.
   */
  public void insertCategoryAt(int index, String name,
		      boolean active) {
		    CategoryNode c = new CategoryNode(this, name, active);
		    categories.insertElementAt(c, index);
  }		 
    
  /**
   *  Fuegt eine neue Kategorie am Ende des Templates ein.
   *
   *@param  id      interne Id der neuen Kategorie.
   *@param  name    Name der neuen Kategorie.
   *@param  active  True, wenn die neue Kategorie aktiv gesetzt werden soll.
   */
  public void addCategory(int id, String name, boolean active) {
    CategoryNode c = new CategoryNode(this, id, name, active);
    categories.addElement(c);
  }

  /**
   *  Fuegt einen neuen Eintrag (Artikel) in einer Kategorie ein.
   *
   *@param  c               Kategorie, in die eingefuegt wird.
   *@param  checked         True, wenn der Artikel 'abgehakt' sein soll.
   *@param  userEntry       Text des Artikels.
   *@param  categoryEntry   Name der Kategorie.
   */
  public IngredientTreeNode addItem(CategoryNode c,
		  boolean checked, String userEntry, String categoryEntry) {
    return c.addItem(checked, userEntry,
         categoryEntry);
  }

  //Methoden zur Sichtbarkeitssteuerung:
  
  public int countShownAdditionalLists() {
	  // Counts only additional lists that isCountedCategory accepts: not optional, or optional
	  // with entries.
	  int result=0;
	  java.util.Enumeration e=categories.elements();
	  while(e.hasMoreElements()) {
		  CategoryNode ic = (CategoryNode) e.nextElement();
		  if (ic instanceof CopyableTreeNode) {
			  if (this.isCountedCategory(ic))
				  result++;
		  }
	  }
	  return result;
  }
  public int countAdditionalLists() {
	  int result=0;
	  java.util.Enumeration e=categories.elements();
	  while(e.hasMoreElements()) {
		  CategoryNode ic = (CategoryNode) e.nextElement();
		  if (ic instanceof CopyableTreeNode) 
			  result++;
	  }
	  return result;
  }
  public CopyableTreeNode getAdditionalItemList() {
	  // Never returns null: a missing list is created and appended at the end.
	  if (additionalItemList != null)
		  return additionalItemList;
	  //sonst anlegen:
	  ensureAdditionalItemList();
	  return additionalItemList;
  }
  
  /**
   *  Setzt die Eigenschaften der Kategorie mit dem Index 'id'.
   */
  public void setCategoryDetails(int id, int internalId, String name,
      String article, String sortAsName, boolean isCountedCategory,
      String pluralName, String pronounFemale, String pronounMale,
      String pronounPlural, String pronounUnit, String pronounNeuter,
      float defaultNumValue) {
    // id is a position in categories, not an internal id. An index out of range throws
    // ArrayIndexOutOfBoundsException.
    CategoryNode c = (CategoryNode) categories.elementAt(id);
    c.setDetails(internalId, name, article, sortAsName,
        isCountedCategory, pluralName,
        pronounFemale, pronounMale, pronounPlural, pronounUnit, pronounNeuter,
        defaultNumValue);
  }

  /**
   *  Aendert Eigenschaften der Kategorie mit dem Index 'id'. (Kurzformat)
   */
  public void setCategoryFields(int id, String name,
      String pronounFemale, boolean isCountedCategory) {
    CategoryNode c = (CategoryNode) categories.elementAt(id);
    c.setFields(name, pronounFemale,
        isCountedCategory);
  }

  /**
   *  Gibt die Anzahl der Kategorien im aktuellen Template zurueck.
   *
   *@return    Anzahl der Kategorien im aktuellen Template.
   */
  public int getCategoryCount() {
    return this.categories.size();
  }

  /**
   *  Gibt die Kategorie mit dem angegebenen Index zurueck.
   *
   *@param  index  Index der gesuchten Kategorie.
   *@return        Die Kategorie mit dem angegebenen Index.
   */
  public CategoryNode getCategory(int index) {
    return (CategoryNode) this.categories.elementAt(index);
  }

  /**
   *  Gibt die interne Id des Templates zurueck.
   *
   *@return    interne Id des Templates.
   */
  public int getId() {
    return id;
  }

  /**
   *  Setzt die interne Id des Templates.
   *
   *@param  id  interne Id des Templates.
   */
  protected void setId(int id) {
    this.id = id;
  }

  /**
   *  Gibt die Landesid (Sprache) des Templates zurueck.
   *
   *@return    Landesid des Templates.
   */
  public Locale getLocale() {
    return locale;
  }

  /**
   *  Setzt die Landesid (Sprache) des Templates.
   *
   *@param  locale  Zu setzende Landesid.
   */
  public void setLocale(Locale locale) {
    this.locale = locale;
  }

  /**
   *  Gibt den Namen des Templates zurueck.
   *
   *@return    Name des Templates.
   */
  public String getName() {
    return name;
  }

  /**
   *  setzt den Namen des Templates.
   *
   *@param  name  zu setzender Name des Templates.
   */
  public void setName(String name) {
    this.name = name;
  }

  /**
   *  Gibt den Beschreibungstext des Templates zurueck.
   *
   *@return    Beschreibungstext des Templates.
   */
  public String getDescription() {
    return description;
  }

  /**
   *  Gibt die Kommentare zum Template zurueck.
   *
   *@return    Kommentare zum Template.
   */
  public String getComments() {
    return comments;
  }

  /**
   *  Setzt die Kommentare zum Template.
   *
   *@param  comments  Zu setzende Kommentare zum Template.
   */
  public void setComments(String comments) {
    this.comments = comments;
  }

  /**
   *  Haengt die neuen Kommentare an die alten Kommentare an.
   *
   *@param  comments  Anzuhaengende Kommentare zum Template.
   */
  public void appendComments(String comments) {
    // this.comments must not be null. A newline goes in only between two non-empty parts, e.g. "a"
    // plus "b" gives "a\nb".
    if (this.comments.equals("")) {
      this.comments = comments;
    }
    else {
      this.comments = this.comments + "\n" + comments;
    }
  }

  /**
   *  Kopiert das Template tief, also inklusive der Beschreibung, Kommentaren
   *  und Kategorien.
   *
   *@return    Tiefe Kopie des aktuellen Templates.
   */
  public Object copyDeep() {
    // Copies go through insert(), so their parent is set and a copied additional list becomes the
    // copy's additionalItemList. Whatever ItemGroup.copy returns must be a MutableTreeNode.
    Template t = new Template(id, locale, name, description);
    t.setComments(comments);
    for (int i=0; i<this.categories.size(); ++i)
    	t.insert( (MutableTreeNode)((CategoryNode)this.categories.get(i)).copy(),i);
    return t;
  }

  /**
   *  Kopiert das Template nur inhaltlich, also ohne Kategorien.
   *
   *@return    Kopie des aktuellen Templates ohne Kategorien.
   */
  public Object clone() {
	// Returns a template with an empty category list; no categories are shared or copied.
	Template t = new Template(id, locale, name, description);
    t.setComments(comments);
    return t;
  }

  /**
   *  Vergleicht das Template mit einem anderen anhand von Id, Name,
   *  Beschreibungstext und Kommentartext.
   *
   *@param  o  Object mit dem verglichen wird.
   *@return    True, wenn die vier Eigenschaften (Id, Name, Beschreibungstext,
   *      Kommentartext) uebereinstimmen.
   */
  public boolean equals(Object o) {
    if (o instanceof Template) {
      Template other = (Template) o;
      // Locale and categories play no part. name, description and comments must be non-null, or a
      // NullPointerException follows.
      return this.id == other.getId() && name.equals(other.getName()) &&
          description.equals(other.getDescription()) &&
          comments.equals(other.getComments());
    }
    else
      return false;
  }

    /**
      * Prueft, ob die Kategorie c mitgezaehlt wird: nicht optional oder
      * mit Eintraegen belegt.
      */
    private boolean isCountedCategory(CategoryNode c)  {
  	  // Optional categories count only when they have at least one entry. Non-optional ones always
  	  // count.
  	  return !(c.isOptional() && (c.getEntryCount() <= 0));
    }

    public int countCountedCategories()  {
  	  int result=0;
  	  java.util.Enumeration e=categories.elements();
  	  while(e.hasMoreElements()) {
  		  CategoryNode c = (CategoryNode) e.nextElement();
  		  if (isCountedCategory(c))
  			  result++;
  	  }
  	  return result;
    }

    /**
     * Turns a position among counted categories into an index in categories. For [A counted, B
     * not, C counted], position 1 gives 2. Past the last counted category it returns size()-1, and
     * -1 when there are no categories.
     */
    public int findCountedCategoryIndex(int position) {
 	  int result=-1;
 	  java.util.Enumeration e=categories.elements();
 	  while((position>=0)&&(e.hasMoreElements())) {
  		  result++;
  		  CategoryNode c = (CategoryNode) e.nextElement();
   		  if (isCountedCategory(c))
  			  position--;
  	  }
 	  return result;
    }
    /**
     * The inverse of findCountedCategoryIndex. For the same list, index 2 gives 1. It returns -1
     * for a negative index or an uncounted category.
     */
    public int findCountedIndexOf(int index) {
    	int result=-1;
    	if ((index>-1)&&(isCountedCategory((CategoryNode)categories.get(index)))) {
    		for (int i=0;i<=index;i++) {
    			if (isCountedCategory((CategoryNode)categories.get(i)))
    				result++;
    		}
    	}
    	return result;
    }
    public int countNonEmptyCategories()  {
  	  int result=0;
  	  java.util.Enumeration e=categories.elements();
  	  while(e.hasMoreElements()) {
  		  CategoryNode c = (CategoryNode) e.nextElement();
  		  if (c.getEntryCount() > 0)
  			  result++;
  	  }
  	  return result;
    }

    /**
     * Same mapping as findCountedCategoryIndex, but counting categories with at least one entry.
     */
    public int findNonEmptyCategoryIndex(int position) {
   	  int result=-1;
   	  java.util.Enumeration e=categories.elements();
   	  while((position>=0)&&(e.hasMoreElements())) {
    		  result++;
    		  CategoryNode c = (CategoryNode) e.nextElement();
     		  if (c.getEntryCount() > 0)
    			  position--;
    	  }
       return result;
      }
    

    /**
     * Each call resets the list's name from "defaultAdditionalItemListName" and moves it to the
     * end. buildItemIndex and TemplateTableModel rely on it being last.
     */
    public void ensureAdditionalItemList() {
    	if (additionalItemList != null) {
    		additionalItemList.setName(ShoppingList.getProperty("defaultAdditionalItemListName"));
    		//aendere Reihenfolge: entferne die additionalItemList aus dem alten Vektor und 
    		//fuege sie erneut am Ende ein:
    		categories.remove(additionalItemList);
    		categories.add(additionalItemList);
    	} else {
    	additionalItemList = new CopyableTreeNode(this,
   		 ShoppingList.getProperty("defaultAdditionalItemListName"));  
       categories.addElement(additionalItemList);
    	}
    }
    
    public void refreshAllCategories()  {
 	   //die additionalItemList wird ggf. neu angelegt oder
 	   //ans Ende verschoben (sh. oben)
 	   this.ensureAdditionalItemList();
 	   java.util.Enumeration e=categories.elements();
 	   while(e.hasMoreElements()) {
 		  CategoryNode c = (CategoryNode) e.nextElement();
 		  refreshCategory(c);
 	   }
    }

    public void refreshCategory(CategoryNode c)  {
  	 c.refresh();
    }
    
    //----------------------
    public void clearDictionaryCache() {itemDictionary=null;};
    /**
     * After an IOException an empty ListStore is cached. load is not retried until
     * clearDictionaryCache.
     */
    public ListStore getItemDictionary() {
    	 try {
    	  if (itemDictionary==null)
    		  itemDictionary=ListStore.load();
    	 } catch (IOException e) {itemDictionary=new ListStore();}
    	return itemDictionary;
    }

    public void clearUnitDictionaryCache() {unitDictionary=null;};
    /**
     * Same caching rule: a failed load leaves an empty UnitDictionary in place until
     * clearUnitDictionaryCache.
     */
    public UnitDictionary getUnitDictionary() {
    	 try {
    	  if (unitDictionary==null)
    		  unitDictionary=UnitDictionary.load();
    	 } catch (IOException e) {unitDictionary=new UnitDictionary();}
    	return unitDictionary;
    }

	/**
	 * createChildNode: erzeugt eine entsprechende Item-Node.
	 * @param checked
	 * @return ItemNode
	 */
	public ItemBase createChildNode(boolean checked) {
		 return new CheckedItem(true,getName(),-1.0,"",checked);
	}

  /**
   * Heads the entries that follow in the additional list, such as the items of a recipe that are
   * not in the database.
   */
  public void addTitle(String title) {
    addItem(getAdditionalItemList(), true, title, "");
  }

  /**
   * Appends an item read from a template file to the items of the category at position index,
   * before its free-text entries.
   */
  public void addItem(int index, int id, String name, String synonyms, String comment,
      boolean isExtra, String rawName, String cookedName, String preferredUnit, String cost,
      String costQuantity, String costUnit, float costUnitWeightGram) {
    CategoryNode c = getCategory(index);
    c.insert(new ShoppingItem2(c, id, name, synonyms, comment, isExtra, rawName, cookedName,
        preferredUnit, cost, costQuantity, costUnit, costUnitWeightGram),
        c.getChildCount() - c.getReservedCount());
    clearItemIndex();
  }
    //----------------------
   
    
}
