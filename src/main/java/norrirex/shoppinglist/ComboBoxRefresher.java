/*
 * Reloadable that refills a ListPanel's combo box with the categories its source currently
 * reports.
 */
package norrirex.shoppinglist;

import javax.swing.DefaultComboBoxModel;

// Referenced classes of package norrirex.shoppinglist:
//            ListPanel

class ComboBoxRefresher
    implements Reloadable
{

    private final ListPanel owner;

    ComboBoxRefresher(ListPanel listpanel)
    {
        super();
        owner = listpanel;
    }

    public void reload()
    {
        // Capture the selection before swapping models, since a fresh DefaultComboBoxModel built
        // from a non-empty array starts with its first category selected.
        Object obj = ListPanel.getComboBox(owner).getSelectedItem();
        ListPanel.getComboBox(owner).setModel(new DefaultComboBoxModel(ListPanel.getSource(owner).getCategories()));
        ListPanel.getComboBox(owner).setSelectedItem(obj);
    }
}
