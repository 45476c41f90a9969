/*
 * Orders Aisle objects by name, ignoring case. Any other object type throws ClassCastException.
 */
package norrirex.shoppinglist;

import java.util.Comparator;

class ItemNameComparator3 implements Comparator
{
    private final SupermarketPanel view;


    ItemNameComparator3(SupermarketPanel view)
    {
        this.view = view;
    }

    public int compare(Object o1, Object o2)
    {
        Aisle a1 = (Aisle) o1;
        Aisle a2 = (Aisle) o2;

        return a1.getName().compareToIgnoreCase(a2.getName());
    }
}
