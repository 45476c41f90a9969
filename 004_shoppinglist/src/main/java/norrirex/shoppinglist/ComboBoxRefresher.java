/*
 * Keeps a panel's combo box in step with its choice source. On each update notice it rebuilds the
 * list model from the source's current choices and reselects the item that was selected before.
 */
package norrirex.shoppinglist;

import javax.swing.DefaultComboBoxModel;

class ComboBoxRefresher implements UpdateListener {
    private final ComboBoxPanel owner;

    ComboBoxRefresher(ComboBoxPanel owner) {
        this.owner = owner;
    }

    public void updated() {
        // Notices that arrive while the source reports it is still updating are ignored, so the
        // list is rebuilt only once the source has finished changing.
        if (!ComboBoxPanel.accessSource(this.owner).isUpdating()) {
            // The selection is read before the model is replaced, because a new
            // DefaultComboBoxModel built from a non-empty list starts with its first entry
            // selected.
            Object selectedItem = ComboBoxPanel.accessComboBox(this.owner).getSelectedItem();
            ComboBoxPanel.accessComboBox(this.owner).setModel(new DefaultComboBoxModel(ComboBoxPanel.accessSource(this.owner).getChoices()));
            ComboBoxPanel.accessComboBox(this.owner).setSelectedItem(selectedItem);
        }
    }
}
