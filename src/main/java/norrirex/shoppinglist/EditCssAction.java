/*
 * Opens a modal OK/Cancel dialog for editing the preferences' logo code in a text area. The edited
 * text is written back with setLogoCode only when OK is chosen; Cancel or closing the dialog
 * leaves the stored code unchanged.
 */
package norrirex.shoppinglist;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;
import javax.swing.JTextArea;

class EditCssAction implements ActionListener {
    private final PreferencesPanel preferencesPanel;
    
    EditCssAction(PreferencesPanel preferencesPanel) {
        this.preferencesPanel = preferencesPanel;
    }
    public void actionPerformed(ActionEvent actionEvent) {
        // Created before the dialog so its edited text can still be read after the dialog returns.
        final JTextArea textArea = new JTextArea(PreferencesPanel.getLogoCode(preferencesPanel));
        CodeEditorPanel codePanel = new CodeEditorPanel(this, textArea);
        int response = JOptionPane.showConfirmDialog(preferencesPanel,
          codePanel, Messages.getString("CSSCodeTitle"),
          JOptionPane.OK_CANCEL_OPTION);
        if (response == JOptionPane.OK_OPTION) {
            PreferencesPanel.setLogoCode(preferencesPanel, textArea.getText());
        }
    }
}
