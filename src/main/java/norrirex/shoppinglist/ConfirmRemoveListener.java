/*
 * Removes the weight selected in a weights panel once the user confirms, then reloads the panel's
 * list from its weights collection so the display matches.
 */
package norrirex.shoppinglist;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

class ConfirmRemoveListener implements ActionListener {
    private final WeightsPanel panel;

    ConfirmRemoveListener(WeightsPanel panel) {
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent actionEvent) {
        // The selection is captured before the modal dialog opens.
        Weight selectedItem = (Weight) this.panel.weightList.getSelectedValue();
        // 0 is JOptionPane.YES_OPTION, so No, Cancel or closing the dialog leaves the weights
        // unchanged.
        if (JOptionPane.showConfirmDialog(null, Messages.getString("confirmRemoveWeightMss")) == 0) {
            this.panel.weights.remove(selectedItem);
            this.panel.weightList.setListData(this.panel.weights);
        }
    }
}
