/*
 * Confirms a typed search: shows the search field's text in the item search panel and swaps the
 * visible product picker for that panel.
 */
package norrirex.shoppinglist;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JTextField;

class ConfirmListener implements ActionListener {
    private final ItemSearchPanel itemSearchPanel;
    private final JTextField searchField;
    private final ProductPicker productPicker;
    private final BarcodeSearchPanel barcodeSearchPanel;
    
    ConfirmListener(BarcodeSearchPanel barcodeSearchPanel, ItemSearchPanel itemSearchPanel, JTextField jTextField, ProductPicker productPicker) {
        this.barcodeSearchPanel = barcodeSearchPanel;
        this.itemSearchPanel = itemSearchPanel;
        this.searchField = jTextField;
        this.productPicker = productPicker;
    }
    public void actionPerformed(ActionEvent actionEvent) {
        // Reset to -1 first, so no earlier barcode selection stays chosen once the text search is
        // shown.
        barcodeSearchPanel.selectedIndex = -1;
        itemSearchPanel.showSearchText(searchField.getText());
        productPicker.setVisible(false);
        itemSearchPanel.setVisible(true);
    }
}
