/*
 * SAX handler that turns template XML into a Template object. The Template element sets the id and
 * locale and loads the master item list, and TemplateName and TemplateDesc text give the name and
 * description. CategoryIndex creates the Template from those values. Each Category supplies the
 * next category, which is added at the following ItemIndex. Each Item is completed from the master
 * list and its child elements and added at its end tag. One shared text buffer collects character
 * data and is reset at the start of each element whose text is read.
 */
package norrirex.shoppinglist;

import java.io.IOException;
import java.util.Locale;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class TemplateXmlHandler extends DefaultHandler {

  /**
   * Both keep the Template attributes as raw text, or null when absent.
   */
  private String maxItemId = null;

  private String maxItemListId = null;

  public void startElement(String namespaceURI,
                           String localName,
                           String qName,
                           Attributes atts)
              throws SAXException{
    String eName = localName;
    // localName is empty when the parser is not namespace aware, so qName is used instead.
    if( "".equals(eName)){
      eName = qName;
    }
    if ( eName.equals("Template")){
      readTemplateAttributes(atts);
      // Name and description default to empty in case TemplateName or TemplateDesc is absent.
      templateName = "";
      templateDescription = "";
      try{
        // The master list for the template's locale supplies item names. If it cannot be loaded,
        // the IOException becomes a SAXException and parsing stops.
        catalog = TemplateStore.loadMasterList(templateLocale);
      }catch(IOException ie){
        throw new SAXException("Template locale not supported");
      }
    } else
    if ( eName.equals("TemplateName")){
      textBuffer = new StringBuffer("");
    } else
    if ( eName.equals("TemplateDesc") ){
      textBuffer = new StringBuffer("");
    } else
    if ( eName.equals("CategoryIndex") ){
      // The Template is built from the name and description read so far, so TemplateName and
      // TemplateDesc must come before CategoryIndex.
      templateBuilder = new Template(templateId, templateLocale,
                                     templateName, templateDescription);
      // itemIndex starts at -1, so the first ItemIndex raises it to 0. Each Item is added under
      // the current value.
      itemIndex = -1;
    } else
    if ( eName.equals("Category")){
      readCategoryAttributes(atts);
      textBuffer = new StringBuffer("");
    } else
    if ( eName.equals("ItemIndex")){
      // The category from the preceding Category element is added only now, with its name taken
      // from that element's text.
      templateBuilder.addCategory(categoryId, categoryName, categoryExtra);
      itemIndex++;
    } else
    if ( eName.equals("Item")){
      readItemAttributes(atts);

      // Only ids 0 to 99999 are looked up. A found id takes its name and synonyms from the master
      // list, an unknown one gets "UNKNOWN", and a missing or out-of-range id gets an empty name.
      if ((itemId >= 0) && (itemId < 100000)){
    	// get item name from the master list
        ShoppingItem2 item = catalog.findItemById(itemId);
        if (item != null){
          itemName = item.getName();
          itemSynonyms = item.getSynonyms();
          // raw and cooked attributes win over the master list, which fills only the empty ones.
          if (itemRaw.equals("")){
            itemRaw = item.getRawName();
          }
          if (itemCooked.equals("")){
            itemCooked = item.getCookedName();
          }
        }else{
          itemName = "UNKNOWN";
          itemSynonyms = "";
        }
      }else{
        itemName = "";
        itemSynonyms = "";
      }
      // Cost fields reset for each item. Quantity and unit default to localized texts, and child
      // elements can replace any of them.
      itemDefaultComment = "";
      itemCost = "";
      itemCostQuantity = Messages.getString("defaultCostQuantity");
      itemCostUnit = Messages.getString("defaultCostUnit");
    } else
    if ( eName.equals("ItemName")){
      textBuffer = new StringBuffer("");
    } else
    if ( eName.equals("ItemSyn")){
      textBuffer = new StringBuffer("");
    } else
    if ( eName.equals("ItemDefCom")){
      textBuffer = new StringBuffer("");
    } else
    if ( eName.equals("ItemCost")){
      textBuffer = new StringBuffer("");
    } else
    if ( eName.equals("ItemCostQuant")){
      textBuffer = new StringBuffer("");
    } else
    if ( eName.equals("ItemCostUnit")){
      textBuffer = new StringBuffer("");
    }
  }

  private void readTemplateAttributes(Attributes atts){
    String templateIdStr = atts.getValue("id");
    // Without an id the template gets 1, and without a locale it gets English. A non-numeric id
    // throws NumberFormatException.
    if ( templateIdStr == null ){
      templateId = 1;
    } else {
      templateId = Integer.parseInt(templateIdStr);
    }
    String localeName = atts.getValue("locale");
    if ( localeName != null ){
      templateLocale = FileUtils.parseLocale(localeName);
    } else {
      templateLocale = Locale.ENGLISH;
    }
    maxItemId = atts.getValue("maxItemId");
    maxItemListId = atts.getValue("maxItemListId");
  }

  private void readCategoryAttributes(Attributes atts){
    // A Category without an id throws here, because parseInt rejects null.
    categoryId = Integer.parseInt(atts.getValue("id"));
    String isExtraStr = atts.getValue("isExtra");
    // Only the exact value "0" gives false. A missing or any other value counts as extra.
    if ( (isExtraStr != null) && isExtraStr.equals("0")){
      categoryExtra = false;
    } else {
      categoryExtra = true;
    }
  }

  private void readItemAttributes(Attributes atts){
    String itemIdStr = atts.getValue("id");
    if ( itemIdStr == null){
      itemId = -1;
    } else {
      itemId = Integer.parseInt(itemIdStr);
    }
    String isExtraStr = atts.getValue("isExtra");
    if ( (isExtraStr != null) && isExtraStr.equals("0")){
      itemExtra = false;
    } else {
      itemExtra = true;
    }
    itemRaw = atts.getValue("raw");
    if (itemRaw == null){
      itemRaw = "";
    }
    itemCooked = atts.getValue("cooked");
    if (itemCooked == null){
      itemCooked = "";
    }
    prefUnit = atts.getValue("prefUnit");
    if (prefUnit == null){
      prefUnit = "WEIGHT";
    }
    String costUnitWeightGramStr = atts.getValue("costUnitWeightGram");
    // A missing weight defaults to 1. A malformed one such as "abc" prints a trace and becomes 0.
    if (costUnitWeightGramStr == null){
      costUnitWeightGram = 1;
    } else {
      try{
        costUnitWeightGram = Float.parseFloat(costUnitWeightGramStr);
      }catch(NumberFormatException n){
        n.printStackTrace();
        costUnitWeightGram = 0;
      }
    }
  }

  public void endElement(String namespaceURI,
                         String localName,
                         String qName)
          {
    String eName = localName;
    if( "".equals(eName)){
      eName = qName;
    }
    if ( eName.equals("Template")){
      // Categories are refreshed once, after every category and item has been added.
      templateBuilder.refreshAllCategories();
    }
    else if ( eName.equals("TemplateName")){
      templateName=textBuffer.toString();
    }
    else if ( eName.equals("TemplateDesc")){
      templateDescription=textBuffer.toString();
    }
    //don't do anything at CategoryIndex
    else if ( eName.equals("CategoryIndex")){
    }
    else if ( eName.equals("Category")){
      categoryName=textBuffer.toString();
    }
    //don't do anything at ItemIndex
    else if ( eName.equals("ItemIndex")){
    }
    else if ( eName.equals("Item")){
      // Adds the item under the current itemIndex with values gathered from its attributes, the
      // master list and its child elements.
      templateBuilder.addItem(itemIndex, itemId, itemName, itemSynonyms,
                                  itemDefaultComment,
                                  itemExtra, itemRaw, itemCooked,
                                  prefUnit, itemCost, itemCostQuantity,
                                  itemCostUnit, costUnitWeightGram);
    }
    else if ( eName.equals("ItemName")){
      // ItemName text replaces the name taken from the master list.
      itemName=textBuffer.toString();
    }
    else if ( eName.equals("ItemSyn")){
      // ItemSyn text is appended to the master list synonyms, so "a,b" plus ",c" gives "a,b,c".
      // Repeated ItemSyn elements add up in order.
      itemSynonyms=itemSynonyms+textBuffer.toString();
    }
    else if ( eName.equals("ItemDefCom")){
      itemDefaultComment=textBuffer.toString();
    }
    else if ( eName.equals("ItemCost")){
      itemCost=textBuffer.toString();
    }
    else if ( eName.equals("ItemCostQuant")){
      itemCostQuantity=textBuffer.toString();
    }
    else if ( eName.equals("ItemCostUnit")){
      itemCostUnit=textBuffer.toString();
    }
  }

  /**
   * SAX may split one text into several calls, so pieces are appended. The buffer is reset only at
   * element starts, so text between other tags also collects until the next reset.
   */
  public void characters(char[] ch, int start, int length){
    String content = new String(ch, start, length);
    if (textBuffer == null){
      textBuffer = new StringBuffer(content);
    } else{
      textBuffer.append(content);
    }
  }

  public Template getTemplateBuilder(){
    return templateBuilder;
  }

  private Locale templateLocale;
  private String templateName;
  private String templateDescription;
  private int templateId;
  private Template catalog;

  private int categoryId;
  private String categoryName;
  private boolean categoryExtra;
  private String itemName;
  private String itemRaw;
  private String itemCooked;
  private String prefUnit;
  private float costUnitWeightGram;
  private String itemSynonyms;
  private String itemDefaultComment;
  private int itemId;
  private String itemCost;
  private String itemCostQuantity;
  private String itemCostUnit;
  private boolean itemExtra;
  private int itemIndex;
  private Template templateBuilder;
  private StringBuffer textBuffer = null;

  public String getMaxItemId(){
    return maxItemId;
  }

  public String getMaxItemListId(){
    return maxItemListId;
  }

}
