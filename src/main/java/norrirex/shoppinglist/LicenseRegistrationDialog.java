/*
 * Shows a modal form that collects a name and e-mail, plus a business name in test builds, and
 * then requests a license key over HTTP: a beta key in premium releases and a trial key otherwise.
 * The constructor builds and shows the form. OK runs validateForm, then accept, which disposes the
 * form, stores the e-mail, calls register and reports the registration. Skip and Escape go to
 * cancel. Both request methods read a line-based reply: "done" installs a serial and key,
 * "pending" shows server text with a retry choice, and anything else shows an error. returnValue
 * records 0, 1 or 2 along the way.
 */
package norrirex.shoppinglist;

import java.awt.GridBagConstraints;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.BufferedReader;
import java.io.StringReader;
import java.net.URL;
import java.net.URLEncoder;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

/**
 *  This class implements a dialog in which the user can request a trial or beta
 *  license key, or skip the request for now.
 */
public class LicenseRegistrationDialog extends JDialog {
    /**
     * These fields are read by validateForm, the getters and both request methods;
     * businessNameField is always sent but stays empty when its row is not shown.
     */
    private JTextField firstNameField;
    private JTextField lastNameField;
    private JTextField businessNameField;
    private JTextField emailField;
    private JCheckBox wantsMailBox;
    /**
     * Set to 0 by cancel, to 1 by accept or a "done" reply, and to 2 by any rejected, declined or
     * failed request.
     */
    private int returnValue = 0;

    public LicenseRegistrationDialog(JFrame parentFrame) {
        // Premium releases get the beta-key title and other releases the temporary-key title; the
        // final true makes the dialog modal.
        super(parentFrame,
        (ReleaseInfo.isPremium() ?
        AppInstaller.getLocalizedString("betaLicenseKeyTitle") :
        AppInstaller.getLocalizedString("temporaryLicenseKeyTitle")), true);

        // Escape anywhere in the focused window is bound to CancelAction, which is given this
        // dialog; the shared name "cancelRegister" links the input map entry to the action map
        // entry.
        KeyStroke escapeKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
        ((JComponent)getContentPane()).getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW)
        .put(escapeKeyStroke, "cancelRegister");
        ((JComponent)getContentPane()).getActionMap().put("cancelRegister",
            new CancelAction(this));

        // Closing the window disposes it without going through cancel, so returnValue keeps
        // whatever value it already has.
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);

        // buildForm also packs, centres and shows the dialog, so it has to run after the key
        // binding and close operation are set.
        buildForm();
    }

    /**
     *  Creates the view of this dialog.
     */
	private void buildForm(){
    	// The form grid and a nested grid for the button row are separate helpers; the button grid
    	// is added as a single component spanning both columns.
    	GridBagHelper layout = new GridBagHelper();

        firstNameField = new JTextField();
        lastNameField = new JTextField();
        businessNameField = new JTextField();

        // The saved e-mail pre-fills the field, and the saved user name is split at its first
        // space.
        emailField = new JTextField(ShoppingList.getProperty("emailFrom"));
        String userName = ShoppingList.getProperty("rName");
        // "Ann Lee Ray" gives first name "Ann" and last name "Lee Ray"; a name with no space goes
        // wholly into the last-name field, which leaves the first name empty and fails validation
        // until one is typed.
        if (userName.indexOf(" ") == -1) {
            lastNameField.setText(userName);
        } else {
            firstNameField.setText(userName.substring(0, userName.indexOf(" ")));
            lastNameField.setText(userName.substring(userName.indexOf(" ") + 1, userName.length()));
        }

        // Checked by default; premium builds never show the box, so their requests always send
        // wantsMail=1.
        wantsMailBox = new JCheckBox(
            AppInstaller.getLocalizedString("regWanstInfoPrompt"),
            true);

        GridBagHelper buttons = new GridBagHelper();

        JButton skipButton = new JButton(AppInstaller.getLocalizedString("skipButton"));
        skipButton.addActionListener(new SkipAction());
        JButton okButton = new JButton(AppInstaller.getLocalizedString("OKButton"));
        okButton.addActionListener(new OkAction());
        // Skip and OK sit in columns 0 and 1 with equal weights, so they share the row's width.
        buttons.addComponent(skipButton, 0, 0, 1, 1, 0, 0, 1.0, 1.0, GridBagConstraints.NONE);
        buttons.addComponent(okButton, 1, 0, 1, 1, 0, 0, 1.0, 1.0, GridBagConstraints.NONE);

        // row is advanced after each line of the form, so the optional business-name and mail rows
        // push later rows down without leaving gaps.
        int row = 0;
        JLabel explanationLabel;
        // The HTML DIV fixes the label width at 400px so that the long localized text wraps
        // instead of widening the dialog.
        if (ReleaseInfo.isPremium()) {
            explanationLabel = new JLabel("<HTML><DIV style=\"width:400px\">" +
                AppInstaller.getLocalizedString("betaVersionWarning"));
        } else {
            explanationLabel = new JLabel("<HTML><DIV style=\"width:400px\">" +
                AppInstaller.getLocalizedString("requestTrialKeyPrompt"));
        }
		layout.addComponent(explanationLabel, 0, row++, 2, 1,5,5, 1, 0,
                            GridBagConstraints.HORIZONTAL);

		layout.addComponent(new JLabel(AppInstaller.getLocalizedString("regFirstNamePrompt")), 0, row, 1, 1,5,5, 0, 0,
                            GridBagConstraints.HORIZONTAL);
        layout.addComponent(firstNameField,
                            1, row++, 1, 1,5,5, 1, 0,
                            GridBagConstraints.HORIZONTAL);

		layout.addComponent(new JLabel(AppInstaller.getLocalizedString("regLastNamePrompt")), 0, row, 1, 1,5,5, 0, 0,
                            GridBagConstraints.HORIZONTAL);
        layout.addComponent(lastNameField,
                            1, row++, 1, 1,5,5, 1, 0,
                            GridBagConstraints.HORIZONTAL);

        // The business-name row is only added in test builds.
        if (ReleaseInfo.isTestBuild()) {
            layout.addComponent(new JLabel(AppInstaller.getLocalizedString("regBusinessNamePrompt")), 0, row, 1, 1,5,5, 0, 0,
                                GridBagConstraints.HORIZONTAL);
            layout.addComponent(businessNameField,
                                1, row++, 1, 1,5,5, 1, 0,
                                GridBagConstraints.HORIZONTAL);
        }

		layout.addComponent(new JLabel(AppInstaller.getLocalizedString("regEmailPrompt")), 0, row, 1, 1,5,5, 0, 0,
                            GridBagConstraints.HORIZONTAL);
        layout.addComponent(emailField,
                            1, row++, 1, 1,5,5, 1, 0,
                            GridBagConstraints.HORIZONTAL);

        // The mail checkbox spans both columns and is only added outside premium releases.
        if (!ReleaseInfo.isPremium())
		    layout.addComponent(wantsMailBox, 0, row++, 2, 1,5,5, 0, 0,
                                GridBagConstraints.HORIZONTAL);
        
        // The button row is the only one with vertical weight 1, so extra height goes there.
        layout.addComponent(buttons, 0, row++, 2, 1,10,10, 0, 1,
                            GridBagConstraints.BOTH);

		getContentPane().add(layout);

        // Pressing Enter triggers OK, which goes through validation like a click.
        getRootPane().setDefaultButton(okButton);

    	pack();
        pack();

		// The packed size is used to centre the dialog on the point getScreenCenter returns; a
		// 400x300 dialog with centre (960,540) is placed at (760,390).
		Point p = ShoppingList.getScreenCenter();
        setLocation(p.x - getSize().width / 2, p.y - getSize().height / 2);

        // The dialog is modal, so show() blocks until it is closed, and the constructor returns
        // only after Skip, Escape, closing the window or the OK handling has finished.
        show();
    }

    /**
     * Validates the form input and generates a corresponding error message if there
     * is a problem.
     *
     * @return String detailing why the form does not validate. An empty string if
     * the form does validate.
     */
    protected String validateForm() {
        // Only the first failing check is reported, in the order first name, last name, e-mail;
        // the e-mail check only looks for an '@', so "a@" passes. An empty result tells OkAction
        // the form is valid.
        String msg = "";
        if (firstNameField.getText().equals("")) {
            msg += AppInstaller.getLocalizedString("regEmptyFirstNameWarning");
        } else if (lastNameField.getText().equals("")) {
            msg += AppInstaller.getLocalizedString("regEmptyLastNameWarning");
        } else if (emailField.getText().indexOf('@') == -1) {
            msg += AppInstaller.getLocalizedString("regInvalidEmailWarning");
        }
        return msg;
    }

    public String getFirstName() {
        return firstNameField.getText();
    }

    public String getLastName() {
        return lastNameField.getText();
    }

    public String getEmail() {
        return emailField.getText();
    }

    public boolean isWantsMail() {
        return wantsMailBox.isSelected();
    }


    /**
     * Cancels the dialog.
     */
    protected void cancel() {
        // Called by SkipAction; nothing is saved and no request is sent.
        returnValue = 0;
        dispose();
    }

    /**
     * Accepts the dialog, stores the e-mail address if none is set yet and
     * requests a license key.
     */
    protected void accept() {
        // The form is disposed before the request, so the server's messages appear without it,
        // while its field values are still read below.
        returnValue = 1;
        dispose();

        // The typed e-mail is stored only when no e-mail has been saved yet, and it is written to
        // disk at once.
        if ("".equals(ShoppingList.getProperty("emailFrom"))) {
            ShoppingList.setProperty("emailFrom", emailField.getText());
            ShoppingList.saveProperties();
        }

        // The boolean from register is not used, so sendRegistration runs whether the key request
        // succeeded, failed or was declined.
        register();

        RegistrationDialog.sendRegistration(getFirstName(), getLastName(), getEmail(), isWantsMail(), false, true);
    }

    /**
     *  Register the software by requesting a license key from our server.
     */
    private boolean register() {
        // Premium releases ask for a beta key and other releases for a trial key; each path may
        // call register again after a "pending" reply.
        if (ReleaseInfo.isPremium()) {
            // Request beta key
            return requestBetaKey();
        } else {
            // Request trial key
            return requestTrialKey();
        }
    }

    /**
     *  Register the software by requesting a license key from our server 
     */
    private boolean requestTrialKey() {
        try {
            // The request is a form-encoded body in which each text value is URL-encoded as UTF-8,
            // and wantsMail is sent as 1 or 0.
            StringBuffer urlParams = new StringBuffer("");
            // Build the request parameters
            urlParams.append("firstName=" + URLEncoder.encode(firstNameField.getText(), "UTF-8"));
            urlParams.append("&lastName=" + URLEncoder.encode(lastNameField.getText(), "UTF-8"));
            urlParams.append("&businessName=" + URLEncoder.encode(businessNameField.getText(), "UTF-8"));
            urlParams.append("&email=" + URLEncoder.encode(emailField.getText(), "UTF-8"));
            urlParams.append("&productName=" + URLEncoder.encode(ShoppingList.productName, "UTF-8"));
            // In this request version and edition are both sent as 4.
            urlParams.append("&version=" + URLEncoder.encode(String.valueOf(4), "UTF-8"));
            urlParams.append("&edition=" + URLEncoder.encode(String.valueOf(4), "UTF-8"));
            urlParams.append("&licenseNumber=" + URLEncoder.encode(ShoppingList.getProperty("rNum"), "UTF-8"));
            urlParams.append("&locale=" + URLEncoder.encode(AppInstaller.getBundleLocale().toString(), "UTF-8"));
            urlParams.append("&OSType=" + URLEncoder.encode(System.getProperty("os.name"), "UTF-8"));
            urlParams.append("&OSVersion=" + URLEncoder.encode(System.getProperty("os.version"), "UTF-8"));
            urlParams.append("&OSArch=" + URLEncoder.encode(System.getProperty("os.arch"), "UTF-8"));
            urlParams.append("&wantsMail=" + (wantsMailBox.isSelected() ? "1" : "0"));
            // The tracking code is appended only when it is not empty.
            String trackingCode = ShoppingList.getTrackingCode();
            if (!"".equals(trackingCode)) {
                urlParams.append("&track=" + URLEncoder.encode(trackingCode, "UTF-8"));
            }

            String url = "http://www.shop-vendor.example/tempKeyURL.txt";

            // The string returned by post is compared with the status words, while the lines
            // parsed below come from getBody on the same fetcher.
            HttpPageFetcher httpClient = new HttpPageFetcher();
            URL postUrl = httpClient.toHttpUrl(url);
            String body = httpClient.post(postUrl, urlParams.toString());
            if (body != null) {
                // In a "done" reply the first line is the serial and the second the key; both go
                // through the shared RegistrationChecker, and only a register() result of 1 counts
                // as success.
                if (body.equals("done")) {
                    returnValue = 1;

                    BufferedReader reader = new BufferedReader(new StringReader(httpClient.getBody()));
                    String serial = reader.readLine();
                    String key = reader.readLine();
                    reader.close();

                    RegistrationChecker rc = ShoppingList.getRegistrationChecker();
                    rc.checkKey(key, serial, true);
                    int successCode = rc.register();

                    if (successCode == 1) {
                        // We are successful. Notify user !
                        FileUtils.showMessage(AppInstaller.getLocalizedString("trialKeyRegistrationSuccessfulMss"));
                        return true;
                    } else {
                        // A key the checker rejects sets 2 without showing any message.
                        returnValue = 2;
                        return false;
                    }
                } else if (body.equals("pending")) {
                    // Display explanation and selection buttons
                    BufferedReader reader = new BufferedReader(new StringReader(httpClient.getBody()));
                    // In a "pending" reply the first line is the retry button's label, the second
                    // is skipped, and all remaining lines are joined without separators into the
                    // HTML message.
                    String buttonText = reader.readLine();
                    reader.readLine();
                    String mainText = "";
                    String currentLine = reader.readLine();
                    while (currentLine != null) {
                        mainText += currentLine;
                        currentLine = reader.readLine();
                    }
                    reader.close();

                    JLabel message = new JLabel("<HTML><DIV style=\"width:400px\">" +
                        mainText);

                    // The first option (YES_OPTION) is the server's label and sends the whole
                    // request again through register; cancelling or closing the option dialog sets
                    // 2.
                    int selectedValue = JOptionPane.showOptionDialog(LicenseRegistrationDialog.this,
                            message, null, JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE, null, new String[] {buttonText, AppInstaller.getLocalizedString("cancelButton")}, buttonText);

                    if (selectedValue == JOptionPane.YES_OPTION) {
                        // Try again
                        return register();
                    } else {
                        returnValue = 2;
                        return false;
                    }
                } else {
                    // Read the error message and display it to the user
                    BufferedReader reader = new BufferedReader(new StringReader(httpClient.getBody()));

                    // An error reply's first two lines are skipped, and the remaining lines are
                    // joined and shown as the message.
                    reader.readLine();
                    reader.readLine();
                    String mainText = "";
                    String currentLine = reader.readLine();
                    while (currentLine != null) {
                        mainText += currentLine;
                        currentLine = reader.readLine();
                    }
                    reader.close();

                    FileUtils.showMessage(mainText);
                    returnValue = 2;
                    return false;
                }
            } else {
                // When post returns null, the generic failure message is shown.
                returnValue = 2;
                FileUtils.showMessage(AppInstaller.getLocalizedString("temporaryLicenseKeyRequestFailedMss"));
                return false;
            }
        } catch (Exception e) {
            // Any exception from encoding, the request, parsing or registration is printed and
            // reported with the generic message; returnValue has just been set to 2, so this
            // returns false.
            e.printStackTrace();
            returnValue = 2;

            FileUtils.showMessage(AppInstaller.getLocalizedString("temporaryLicenseKeyRequestFailedMss"));
            return (returnValue == 1 ? true : false);
        }

    }



    /**
     *  Register the software by requesting a beta testing license key from our server 
     */
    private boolean requestBetaKey() {
        try {
            // This request is built like the one in requestTrialKey, except that edition comes
            // from ReleaseInfo.getEditionCode(), no licenseNumber is sent, and a saved tracking id
            // is added when one exists.
            StringBuffer urlParams = new StringBuffer("");
            // Build the request parameters
            urlParams.append("firstName=" + URLEncoder.encode(firstNameField.getText(), "UTF-8"));
            urlParams.append("&lastName=" + URLEncoder.encode(lastNameField.getText(), "UTF-8"));
            urlParams.append("&businessName=" + URLEncoder.encode(businessNameField.getText(), "UTF-8"));
            urlParams.append("&email=" + URLEncoder.encode(emailField.getText(), "UTF-8"));
            urlParams.append("&productName=" + URLEncoder.encode(ShoppingList.productName, "UTF-8"));
            urlParams.append("&version=" + URLEncoder.encode(String.valueOf(4), "UTF-8"));
            urlParams.append("&edition=" + URLEncoder.encode(ReleaseInfo.getEditionCode(), "UTF-8"));
            urlParams.append("&locale=" + URLEncoder.encode(AppInstaller.getBundleLocale().toString(), "UTF-8"));
            urlParams.append("&OSType=" + URLEncoder.encode(System.getProperty("os.name"), "UTF-8"));
            urlParams.append("&OSVersion=" + URLEncoder.encode(System.getProperty("os.version"), "UTF-8"));
            urlParams.append("&OSArch=" + URLEncoder.encode(System.getProperty("os.arch"), "UTF-8"));
            urlParams.append("&wantsMail=" + (wantsMailBox.isSelected() ? "1" : "0"));
            // The tracking id is present only after an earlier "pending" reply has stored it, and
            // it is appended only when the property exists.
            String trackingId = ShoppingList.getProperty("betaTestingRegistrationTrackingId");
            if (trackingId != null) {
                urlParams.append("&trackingId=" + URLEncoder.encode(trackingId, "UTF-8"));
            }
            String trackingCode = ShoppingList.getTrackingCode();
            if (!"".equals(trackingCode)) {
                urlParams.append("&track=" + URLEncoder.encode(trackingCode, "UTF-8"));
            }

            String url = "http://www.shop-vendor.example/betaKeyURL.txt";

            HttpPageFetcher httpClient = new HttpPageFetcher();
            URL postUrl = httpClient.toHttpUrl(url);
            String body = httpClient.post(postUrl, urlParams.toString());
            if (body != null) {
                if (body.equals("done")) {
                    returnValue = 1;

                    BufferedReader reader = new BufferedReader(new StringReader(httpClient.getBody()));
                    String serial = reader.readLine();
                    String key = reader.readLine();
                    reader.close();

                    RegistrationChecker rc = ShoppingList.getRegistrationChecker();
                    rc.checkKey(key, serial, true);
                    int successCode = rc.register();

                    if (successCode == 1) {
                        // We are successful. Notify user !
                        FileUtils.showMessage(AppInstaller.getLocalizedString("betaKeyRegistrationSuccessfulMss"));
                        return true;
                    } else {
                        returnValue = 2;
                        return false;
                    }
                } else if (body.equals("pending")) {
                    // Display explanation and selection buttons
                    BufferedReader reader = new BufferedReader(new StringReader(httpClient.getBody()));
                    // A beta "pending" reply starts with a tracking id, which is saved before the
                    // rest is read, so a retry or a later request sends it as trackingId; the
                    // remaining lines follow the trial layout of button label, skipped line, then
                    // message.
                    String trackingIdp = reader.readLine();
                    // store tracking id in properties to allow updates later on
                    ShoppingList.setProperty("betaTestingRegistrationTrackingId", trackingIdp);
                    ShoppingList.saveProperties();

                    String buttonText = reader.readLine();
                    reader.readLine();
                    String mainText = "";
                    String currentLine = reader.readLine();
                    while (currentLine != null) {
                        mainText += currentLine;
                        currentLine = reader.readLine();
                    }
                    reader.close();

                    JLabel message = new JLabel("<HTML><DIV style=\"width:400px\">" +
                        mainText);

                    int selectedValue = JOptionPane.showOptionDialog(LicenseRegistrationDialog.this,
                            message, null, JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE, null, new String[] {buttonText, AppInstaller.getLocalizedString("cancelButton")}, buttonText);

                    if (selectedValue == JOptionPane.YES_OPTION) {
                        // Try again
                        return register();
                    } else {
                        returnValue = 2;
                        return false;
                    }
                } else {
                    // Read the error message and display it to the user
                    BufferedReader reader = new BufferedReader(new StringReader(httpClient.getBody()));

                    reader.readLine();
                    reader.readLine();
                    String mainText = "";
                    String currentLine = reader.readLine();
                    while (currentLine != null) {
                        mainText += currentLine;
                        currentLine = reader.readLine();
                    }
                    reader.close();

                    FileUtils.showMessage(mainText);
                    returnValue = 2;
                    return false;
                }
            } else {
                returnValue = 2;
                // When post returns null, the beta-specific failure message is shown.
                FileUtils.showMessage(AppInstaller.getLocalizedString("betaLicenseKeyRequestFailedMss"));
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            returnValue = 2;

            FileUtils.showMessage(AppInstaller.getLocalizedString("betaLicenseKeyRequestFailedMss"));
            return (returnValue == 1 ? true : false);
        }

    }


    /**
     * Wired to the Skip button; it routes to cancel, so returnValue ends at 0.
     */
    private class SkipAction implements ActionListener {
        public void actionPerformed(ActionEvent e) {
            cancel();
        }
    }


    /**
     * Invalid input shows the warning and leaves the form open for correction; only a valid form
     * reaches accept.
     */
    private class OkAction implements ActionListener {
        public void actionPerformed(ActionEvent e) {
            String msg = validateForm();
            if (msg.equals("")) {
                // we have validated the input
                accept();
            } else {
                FileUtils.showMessage(msg);
            }
        }
    }
}
