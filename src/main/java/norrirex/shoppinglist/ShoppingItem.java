/*
 * Holds one shopping-list entry in one of three forms: text only, a list reference made of list
 * id, position and text, or an item id. Each form also carries a comment, a supermarket id, an
 * article id and a lock flag. It can be built from a ShoppingItem2, copied back onto one with
 * applyTo, compared field by field, and written as an XML Item element whose shape depends on
 * which form applies.
 */
package norrirex.shoppinglist;

public class ShoppingItem {
  /**
   * -1 means unset for each id; an itemListId of -1 together with non-null text marks a text-only
   * entry.
   */
  int itemListId = -1;
  int itemId = -1;
  int position = -1;
  String text = null;
  /**
   * comment and supermarketId start as "" and must stay non-null, because toXml calls equals on
   * both and equals calls it on supermarketId.
   */
  String comment = "";
  String supermarketId = "";
  int articleId = -1;
  boolean locked = false;
  
  public ShoppingItem(ShoppingItem2 source){
    // Ingredient nodes take their text and position from their parent, which must be a
    // CategoryNode; other sources keep only their id.
    if(source instanceof IngredientTreeNode){
      CategoryNode node = (CategoryNode) source.getParent();
      int nodeIndex = node.getIndex(source);
      text = source.getName();
      int sec = node.getChildCount()-node.getReservedCount();
      // Example: a parent with 10 children and 3 reserved gives sec = 7, so the child at index 8
      // gets position 1.
      position =  nodeIndex - sec;
      // Under a CopyableTreeNode parent, itemListId stays -1, so the entry becomes text-only.
      if(!(source.getParent() instanceof CopyableTreeNode))
        itemListId = node.getId();
    } else
      itemId = source.getId();
    comment = source.getQuantities();
    supermarketId = source.getQuantityValue();
    articleId = source.getQuantityId();
    locked = source.isQuantityLocked();
  }
  
  public ShoppingItem(int itemListId, int position, String text, String comment,
      String supermarketId, int articleId, boolean locked){
    this.itemListId = itemListId;
    this.position = position;
    this.text = text;
    this.comment = comment;
    this.supermarketId = supermarketId;
    this.articleId = articleId;
    this.locked = locked;
  }
  
  public ShoppingItem(int position, String text, String comment,
      String supermarketId, int articleId, boolean locked){
    this.position = position;
    this.text = text;
    this.comment = comment;
    this.supermarketId = supermarketId;
    this.articleId = articleId;
    this.locked = locked;
  }
  
  public ShoppingItem(int itemId, String comment,
      String supermarketId, int articleId, boolean locked){
    this.itemId = itemId;
    this.comment = comment;
    this.supermarketId = supermarketId;
    this.articleId = articleId;
    this.locked = locked;
  }
  
  public ShoppingItem(int itemListId, int itemId, int position, String text, String comment,
      String supermarketId, int articleId, boolean locked){
    this.itemListId = itemListId;
    this.itemId = itemId;
    this.position = position;
    this.text = text;
    this.comment = comment;
    this.supermarketId = supermarketId;
    this.articleId = articleId;
    this.locked = locked;
  }
  
  public void applyTo(ShoppingItem2 item){
    // The name is written back only for ingredient nodes, matching the constructor, which reads
    // text only from them.
    item.setQuantityAdded(true);
    if(item instanceof IngredientTreeNode)
      item.setName(text);
    item.setQuantities(comment);
    // The lock is cleared before the value and id are written, and the stored flag is applied only
    // afterwards; keep this order.
    item.setQuantityLocked(false);
    item.setQuantityValue(supermarketId);
    item.setQuantityId(articleId);
    item.setQuantityLocked(locked);
  }

  public boolean hasItemId(){
    // Any id of 0 or more counts as present.
    return itemId > -1;
  }
  
  public boolean isTextOnly(){
    return itemListId == -1 && text != null;
  }
  
  /**
   * Builds a new instance through the full constructor rather than Object.clone; the String fields
   * are shared.
   */
  public Object clone(){
    return new ShoppingItem(itemListId, itemId, position, text, comment,
        supermarketId, articleId, locked);
  }

  @Override
  public boolean equals(Object obj) {
    // Text and comment may be null on both sides; the remaining fields are compared directly.
    if(obj == null || obj instanceof ShoppingItem == false)
      return false;
    if(this == obj)
      return true;
    ShoppingItem item = (ShoppingItem)obj;
    return itemListId == item.getItemListId()
    && itemId == item.getItemId()
    && position == item.getPosition()
    && (text == item.getText()
        || (text != null && text.equals(item.getText())))
    && (comment == item.getComment()
        || (comment != null && comment.equals(item.getComment())))
    && supermarketId.equals(item.getSupermarketId())
    && articleId == item.getArticleId()
    && locked == item.isLocked();
  }
  
  public int getItemId(){
    return itemId; 
  }
  
  public int getItemListId() {
    return itemListId;
  }

  public int getPosition() {
    return position;
  }

  public String getText() {
    return text;
  }

  public void setComment(String comment){
    this.comment = comment;
  }
  
  public String getComment() {
    return comment;
  }
  
  public void setSupermarketId(String id){
    supermarketId = id;
  }
  
  public String getSupermarketId() {
    return supermarketId;
  }
  
  public void setArticleId(int id){
    articleId = id;
  }
  
  public int getArticleId() {
    return articleId;
  }
  
  public void setLocked(boolean b){
    locked = b; 
  }
  
  public boolean isLocked() {
    return locked;
  }

  public String toXml(){
    String comment = "";
    String supermarketString = "";
    // An empty comment produces no Comment element at all.
    if(!this.comment.equals("")){
      comment = "<Comment>"+FileUtils.escapeXml(this.comment)+"</Comment>\n";
    }
    if(!supermarketId.equals("")){
      supermarketString = "<SupermarketId>"+FileUtils.escapeXml(supermarketId)+"</SupermarketId>\n";
      // ArticleId is written only when a supermarket id is present and the article id is set;
      // isLocked="1" is added only when locked.
      if(articleId != -1){
        supermarketString += "<ArticleId"+(locked?" isLocked=\"1\"":"")+">"+String.valueOf(articleId)+"</ArticleId>\n";
      }
    }
    // The form is chosen in order: text-only first, then item id, then list reference. Example:
    // itemListId -1 with text "milk" gives the text-only form even when itemId is set.
    if(isTextOnly()){
      return "<Item>\n"
        +"<Position>"+String.valueOf(position)+"</Position>\n"
        +"<Text>"+FileUtils.escapeXml(text)+"</Text>\n"
        +comment
        +supermarketString
        +"</Item>";
    } else if(hasItemId()){
      return "<Item>\n"
        +"<ItemId>"+String.valueOf(itemId)+"</ItemId>\n"
        +comment
        +supermarketString
        +"</Item>";
    } else{
      return "<Item>\n"
        +"<ItemListId>"+String.valueOf(itemListId)+"</ItemListId>\n"
        +"<Position>"+String.valueOf(position)+"</Position>\n"
        +"<Text>"+FileUtils.escapeXml(text)+"</Text>\n"
        +comment
        +supermarketString
        +"</Item>";
    }
  }
 
}
