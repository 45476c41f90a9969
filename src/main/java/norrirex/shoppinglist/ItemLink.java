/*
 * Link to an item in a Template by id, with a weight of 1.0 by default. read restores it from a
 * stream, and matches checks it against a given item.
 */
package norrirex.shoppinglist;

import java.io.IOException;
import java.io.ObjectInputStream;

public class ItemLink{
  protected int kind, index;
  protected double weight;

  public ItemLink(int kind, int index){
    this.kind = kind;
    this.index = index;
    this.weight = 1.0;
  }

  /**
   * Reads two ints and then a double. The writer must write them in the same order.
   */
  public static ItemLink read(ObjectInputStream in)
    throws IOException {
    int kind = in.readInt();
    int index = in.readInt();
    double weight = in.readDouble();
    ItemLink link = new ItemLink(kind,index);
    link.weight = weight;
    return link;      
  }
    
  /**
   * A kind or index of -1 means unset. kind must equal the item's id, and index must resolve in
   * the context.
   */
  boolean matches(Template context, ShoppingItem2 item){ 
    return
      kind!=-1 && index!=-1 && 
        item!=null && item.getId()==kind && 
        context.findItemById(index)!=null; 
  }

  public ShoppingItem2 resolve(Template context) {
    return context.findItemById(index);
  }

}
