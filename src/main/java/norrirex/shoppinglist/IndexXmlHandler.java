package norrirex.shoppinglist;

import java.util.Locale;
import java.util.Vector;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
* This XML handler parses a recipe index document. It collects the
* recipes listed in the index as RemoteRecipe items and the ids of
* the deleted recipes.
*/
class IndexXmlHandler extends DefaultHandler {
  /**
   * Stays null until an Index element starts, so both getters return null for a document without
   * one. DeletedRecipe and Recipe elements must sit inside Index, or adding to these lists throws.
   */
  private Vector recipes = null;
  private Vector deletedRecipeIds = null;
  private String title = "";
  private String category = "";
  private String categoryIds = "";
  /**
   * Recipe fields are not reset between recipes. nbPersons, portionYield, prepTime, totalTime,
   * title, category and uploadSource are only overwritten when present, so a recipe lacking one
   * keeps the previous recipe's value.
   */
  private int nbPersons = 0;
  private String portionYield = "";
  private String itemIds = null;
  private String weightGrams = null;
  private String flags = null;
  private String prepTime = "";
  private String totalTime = "";
  private String recipeId = "";
  private int contentId = -1;
  private int uploadSource = 1;
  private boolean hasPicture = false;
  private StringBuffer textBuffer = null;      
  private Template dataSource;
  private String date = "";
  private Locale locale;
  private int indexModCount;
  private int recipeModCount;
  private final RecipeIndexData settings;    

  /**
  * Constructs an index handler for this recipe source.
  */
  public IndexXmlHandler ( RecipeIndexData settings,
                           Template dataSource ) {
    super(); 
    this.settings = settings;
    this.dataSource = dataSource;
  }

  /**
  * Called by the parser at the beginning of parsing of each element.
  */
  public void startElement ( String uri , String localName , String qName ,
                             Attributes attrs ) {
    String elementName = localName;
    // Parsers that are not namespace-aware pass an empty localName, so the qualified name is used
    // instead.
    if ( "".equals(elementName) ) { elementName = qName; }
    if ( elementName.equals("Index") ) {
      recipes = new Vector();
      deletedRecipeIds = new Vector();
      date = attrs.getValue("date");
      // modCount is required: a missing or non-numeric value throws NumberFormatException and
      // aborts the parse.
      indexModCount = Integer.parseInt(attrs.getValue("modCount"));
    } else if ( elementName.equals("Recipe") ) {
      recipeId = attrs.getValue("recId");
      // contId and modCount are required like the index modCount; the other attributes are
      // optional.
      contentId = Integer.parseInt(attrs.getValue("contId"));
      categoryIds = attrs.getValue("catIds"); // may be null
      hasPicture = "1".equals(attrs.getValue("hasPicture"));
      String nbPersonsText = attrs.getValue("nbPersons");
      recipeModCount = Integer.parseInt(attrs.getValue("modCount"));
      // An unparseable nbPersons is ignored and the previous value is kept.
      try {
        if ( nbPersonsText != null ) {
          nbPersons = Integer.parseInt(nbPersonsText);
        }
      } catch ( NumberFormatException nfe ) {}
      String portionYieldText = attrs.getValue("portionYield");
      if ( portionYieldText != null ) {
        portionYield = portionYieldText;
      }
      itemIds = attrs.getValue("itemIds"); // may be null
      weightGrams = attrs.getValue("weightGrams"); // may be null
      flags = attrs.getValue("flags"); // may be null
      String prepTimeText = attrs.getValue("prepTime");
      if ( prepTimeText != null ) {
        prepTime = prepTimeText;
      }
      String totalTimeText = attrs.getValue("totalTime");
      if ( totalTimeText != null ) {
        totalTime = totalTimeText;
      }
      locale = FileUtils.parseLocale(attrs.getValue("locale"));
    } else if ( elementName.equals("Title") ) {
      // Each text element starts a fresh buffer, so text read before it is not included.
      textBuffer = new StringBuffer("");
    } else if ( elementName.equals("Category") ) {
      textBuffer = new StringBuffer("");
    } else if ( elementName.equals("UploadSource") ) {
      textBuffer = new StringBuffer("");
    } else if ( elementName.equals("DeletedRecipe") ) {
      String deletedId = attrs.getValue("recId");
      deletedRecipeIds.add(deletedId);
    }
  }

  /**
  * Called by the parser at the end of parsing of each element.
  */
  public void endElement ( String uri , String localName , String qName ) {
    String elementName = localName;
    if ( "".equals(elementName) ) { elementName = qName; }
    if ( elementName.equals("DeletedRecipe") ) {
      // no action to take
    } else if ( elementName.equals("Title") ) {
      title = textBuffer.toString();
    } else if ( elementName.equals("Category") ) {
      category = textBuffer.toString();
    } else if ( elementName.equals("UploadSource") ) {
      // The UploadSource text must be a bare integer; surrounding whitespace makes parseInt throw.
      uploadSource = Integer.parseInt(textBuffer.toString());
    } else if ( elementName.equals("Recipe") ) {
      // Built at the end of the element so that the Title, Category and UploadSource children have
      // been read.
      recipes.add( new RemoteRecipe(dataSource, locale, title,
                           categoryIds, category, nbPersons, portionYield,
                           itemIds, weightGrams, flags,
                           prepTime, totalTime, recipeId, contentId,
                           hasPicture, uploadSource, true, 
                           recipeModCount) );
    } else if ( elementName.equals("Index") ) {
      // no action to take
    }
  }

  /**
  * Adds new characters to the character buffer used for this item's data.
  */
  public void characters ( char[] ch , int start , int length ) {
    // The parser may split one text node over several calls, so text is appended.
    String text = new String(ch,start,length);
    if ( textBuffer == null ) {
        textBuffer = new StringBuffer(text);
    } else {
      textBuffer.append(text);
    }
 }

  /**
  * Returns the recipes listed in the index.
  */
  public Vector getRecipes() {
    return recipes;
  }

  /**
  * Returns the ids of the deleted recipes listed in the index.
  */
  public Vector getDeletedRecipeIds() {
    return deletedRecipeIds;
  }

  /**
  * Returns the modification count for this recipe index.
  */
  public int getModCount () {
    return indexModCount;
  }

}
