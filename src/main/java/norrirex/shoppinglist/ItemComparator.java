/*
 * Comparator for Article objects; the sort key fixed at construction picks which text field is
 * compared, ignoring case.
 */
package norrirex.shoppinglist;

import java.util.Comparator;

// Referenced classes of package norrirex.shoppinglist:
//            AisleListPanel

class ItemComparator
    implements Comparator
{

    private final int sortKey;
    private final SupermarketPanel view;

    ItemComparator(SupermarketPanel aislelistpanel, int i)
    {
        super();
        view = aislelistpanel;
        sortKey = i;
    }

    public int compare(Object obj, Object obj1)
    {
        // Keys 1 to 4 compare name, brand, barcode and supplier id. Any other key makes every pair
        // equal, so a stable sort keeps the original order. Both arguments must be Articles, or
        // the cast throws ClassCastException.
        switch(sortKey)
        {
        default:
            break;

        case 1: // '\001'
            return ((Article)obj).getName().compareToIgnoreCase(((Article)obj1).getName());

        case 2: // '\002'
            return ((Article)obj).getBrand().compareToIgnoreCase(((Article)obj1).getBrand());

        case 3: // '\003'
            return ((Article)obj).getBarcode().compareToIgnoreCase(((Article)obj1).getBarcode());

        case 4: // '\004'
            return ((Article)obj).getSupplierId().compareToIgnoreCase(((Article)obj1).getSupplierId());
        }
        return 0;
    }
}
