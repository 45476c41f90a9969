package norrirex.shoppinglist;

import java.util.Comparator;

// Referenced classes of package norrirex.shoppinglist:
//            AisleListPanel

class ItemComparator
    implements Comparator
{

    private final int sortKey;
    private final AisleListPanel view;

    ItemComparator(AisleListPanel aislelistpanel, int i)
    {
        super();
        view = aislelistpanel;
        sortKey = i;
    }

    /**
     * Keys 1 to 4 compare name, category, notes or unit, ignoring case. Any other key reports
     * every pair as equal, so the sort does not order them.
     */
    public int compare(Object obj, Object obj1)
    {
        switch(sortKey)
        {
        default:
            break;

        case 1: // '\001'
            return ((Article)obj).getName().compareToIgnoreCase(((Article)obj1).getName());

        case 2: // '\002'
            return ((Article)obj).getCategory().compareToIgnoreCase(((Article)obj1).getCategory());

        case 3: // '\003'
            return ((Article)obj).getNotes().compareToIgnoreCase(((Article)obj1).getNotes());

        case 4: // '\004'
            return ((Article)obj).getUnit().compareToIgnoreCase(((Article)obj1).getUnit());
        }
        return 0;
    }
}
