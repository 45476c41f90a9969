package norrirex.shoppinglist;

import java.awt.GridBagConstraints;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTextField;

/**
 *  The dialog in which the user types the name and the licence key received with the
 *  purchase. The program's RegistrationChecker checks the key and registers it, or shows why it
 *  refuses it; the dialog then stays open.
 */
public class LicenseKeyDialog extends JDialog {
    private JTextField nameField;
    private JTextField keyField;
    private int result = 0;

    public LicenseKeyDialog(JFrame owner, boolean modal) {
        super(owner, AppInstaller.getLocalizedString("licenseKeyTitle"), modal);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);

        nameField = new JTextField(ShoppingList.getProperty("rName"), 25);
        keyField = new JTextField(34);

        GridBagHelper buttons = new GridBagHelper();
        JButton cancelButton = new JButton(AppInstaller.getLocalizedString("cancelButton"));
        cancelButton.addActionListener(new CancelListener());
        JButton okButton = new JButton(AppInstaller.getLocalizedString("OKButton"));
        okButton.addActionListener(new OkListener());
        buttons.addComponent(cancelButton, 0, 0, 1, 1, 0, 0, 1.0, 1.0, GridBagConstraints.NONE);
        buttons.addComponent(okButton, 1, 0, 1, 1, 0, 0, 1.0, 1.0, GridBagConstraints.NONE);

        GridBagHelper layout = new GridBagHelper();
        layout.addComponent(new JLabel(AppInstaller.getLocalizedString("namePrompt")), 0, 0, 1, 1, 5, 5, 0, 0,
                            GridBagConstraints.HORIZONTAL);
        layout.addComponent(nameField, 1, 0, 1, 1, 5, 5, 1, 0, GridBagConstraints.HORIZONTAL);
        layout.addComponent(new JLabel(AppInstaller.getLocalizedString("licenseKeyPrompt")), 0, 1, 1, 1, 5, 5, 0, 0,
                            GridBagConstraints.HORIZONTAL);
        layout.addComponent(keyField, 1, 1, 1, 1, 5, 5, 1, 0, GridBagConstraints.HORIZONTAL);
        layout.addComponent(buttons, 0, 2, 2, 1, 10, 10, 0, 1, GridBagConstraints.BOTH);
        getContentPane().add(layout);

        getRootPane().setDefaultButton(okButton);
        pack();
    }

    /**
     * Shows the dialog; for a modal one, returns 1 once a key is registered, 0 when the user
     * gave up.
     */
    public int showDialog() {
        Point p = ShoppingList.getScreenCenter();
        setLocation(p.x - getSize().width / 2, p.y - getSize().height / 2);
        setVisible(true);
        return result;
    }

    /**
     * Checks the typed key with the typed name and registers it.
     */
    protected void register() {
        RegistrationChecker checker = ShoppingList.getRegistrationChecker();
        checker.checkKey(keyField.getText(), nameField.getText(), true);
        result = checker.register();
        if (result == 1) {
            dispose();
            FileUtils.showMessage(AppInstaller.getLocalizedString("registrationSuccessfulMss"));
        }
    }

    private class OkListener implements ActionListener {
        public void actionPerformed(ActionEvent e) {
            register();
        }
    }

    private class CancelListener implements ActionListener {
        public void actionPerformed(ActionEvent e) {
            result = 0;
            dispose();
        }
    }
}
