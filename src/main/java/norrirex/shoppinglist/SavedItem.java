/*
 * Serializable snapshot of an Aisle: the name of its list, its id (stored as amount), its own
 * name, and its position in that list at construction time. Later changes to the aisle do not
 * reach the snapshot.
 */
package norrirex.shoppinglist;

import java.io.Serializable;

public class SavedItem implements Serializable {
    String category;
    int amount;
    String name;
    int index;
    
    public SavedItem(Aisle aisle) {
        this.category = aisle.getList().getName();
        this.amount = aisle.getId();
        this.name = aisle.getName();
        this.index = aisle.getList().indexOfAisle(aisle);
    }

    public String getCategory() {
        return category;
    }

    public int getAmount() {
        return amount;
    }

    public String getName() {
        return name;
    }

    public int getIndex() {
        return index;
    }
    
    
    
}
