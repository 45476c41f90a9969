/*
 * Modal dialog that collects a first name, last name, email address and mail opt-in, then posts
 * them as a URL-encoded form to a registration URL. The constructor builds, centers and shows the
 * dialog. The button listeners call cancel, dontAskAgain or submit, and each of these sets status
 * and disposes the dialog. submit saves the email if none was stored, then calls sendRegistration.
 * Its result becomes the final status, and on success the application is marked as registered in
 * the saved properties.
 */
package norrirex.shoppinglist;

import java.awt.Component;
import java.awt.Point;
import java.awt.event.KeyEvent;
import java.net.URLEncoder;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

public class RegistrationDialog extends JDialog {

  private JTextField firstNameField, lastNameField, emailField;
  private JCheckBox wantsInfoCheckBox;
  /**
   * When true, the don't-ask-again button is offered and failure messages suggest registering
   * again instead of registering manually.
   */
  private boolean registerAgain;
  /**
   * Set to 0 by cancel and to 2 by dontAskAgain. submit sets 1, and register then overwrites it
   * with sendRegistration's result: 1 on success, 2 on failure.
   */
  private int status=0;

  public RegistrationDialog(final JFrame owner, boolean registerAgain) {
    super(owner, AppInstaller.getLocalizedString("onlineRegistrationTitle"), true);
    this.registerAgain = registerAgain;
    KeyStroke cancelStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
    // Escape cancels the registration.
    ((JComponent)getContentPane()).getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(cancelStroke, "cancelRegister");
    ((JComponent)getContentPane()).getActionMap().put("cancelRegister", new DialogCancelAction(this));
    // Closing from the title bar disposes the dialog without touching status, so it stays 0.
    setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
    buildLayout();

  }

  private void buildLayout() {

    GridBagHelper dialogLayout=new GridBagHelper();

    firstNameField=new JTextField();
    lastNameField=new JTextField();
    emailField=new JTextField(ShoppingList.getProperty("emailFrom"));
    String name=ShoppingList.getProperty("rName");
    // The saved name is split at its first space, so "aa bb cc" gives first name "aa" and last
    // name "bb cc"; a name with no space fills only the last-name field.
    if(name.indexOf(" ")==-1) lastNameField.setText(name);
    else {
      firstNameField.setText(name.substring(0, name.indexOf(" ")));
      lastNameField.setText(name.substring(name.indexOf(" ")+1, name.length()));
    }
    wantsInfoCheckBox=new JCheckBox(AppInstaller.getLocalizedString("regWanstInfoPrompt"), true);

    GridBagHelper buttonsLayout=new GridBagHelper();
    JButton dontAskAgainButton=new JButton(AppInstaller.getLocalizedString("dontAskAgainButton"));
    dontAskAgainButton.addActionListener(new DontAskAgainListener(this, null));
    JButton cancelButton=new JButton(AppInstaller.getLocalizedString("cancelButton"));
    cancelButton.addActionListener(new CancelRegisterListener(this, null));
    JButton okButton=new JButton(AppInstaller.getLocalizedString("OKButton"));
    okButton.addActionListener(new OkRegisterListener(this, null));

    buttonsLayout.addComponent(cancelButton, 0, 0, 1, 1, 0, 0, 1, 1, 0);
    // The don't-ask-again button is placed in the dialog only when registerAgain is set.
    if(registerAgain) buttonsLayout.addComponent(dontAskAgainButton, 1, 0, 1, 1, 0, 0, 1, 1, 0);
    buttonsLayout.addComponent(okButton, 2, 0, 1, 1, 0, 0, 1, 1, 0);

    dialogLayout.addComponent(new JLabel(AppInstaller.getLocalizedString("regFirstNamePrompt")), 0, 0, 1, 1, 5, 5, 0, 0, 2);
    dialogLayout.addComponent(firstNameField, 1, 0, 1, 1, 5, 5, 1, 0, 2);
    dialogLayout.addComponent(new JLabel(AppInstaller.getLocalizedString("regLastNamePrompt")), 0, 1, 1, 1, 5, 5, 0, 0, 2);
    dialogLayout.addComponent(lastNameField, 1, 1, 1, 1, 5, 5, 1, 0, 2);
    dialogLayout.addComponent(new JLabel(AppInstaller.getLocalizedString("regEmailPrompt")), 0, 2, 1, 1, 5, 5, 0, 0, 2);
    dialogLayout.addComponent(emailField, 1, 2, 1, 1, 5, 5, 1, 0, 2);
    dialogLayout.addComponent(wantsInfoCheckBox, 0, 3, 2, 1, 5, 5, 0, 0, 2);
    dialogLayout.addComponent(buttonsLayout, 0, 4, 2, 1, 10, 10, 0, 1, 1);

    getContentPane().add(dialogLayout);


    // Pressing Enter in any field triggers OK.
    getRootPane().setDefaultButton(okButton);

    pack();

    pack();
    // Half the packed size is subtracted from the center point. For example, a 300x200 dialog with
    // center (640,400) is placed at (490,300).
    Point ownerPoint=ShoppingList.getScreenCenter();
    setLocation(ownerPoint.x-getSize().width/2,
                ownerPoint.y-getSize().height/2);

    // show blocks on a modal dialog until it is disposed, so the constructor returns only after a
    // button, Escape or the close box has ended the dialog.
    show();
  }

  /**
   * The fields are checked in order and only the first problem is returned, or an empty string if
   * all pass. An empty first name is reported even when the email is also bad, and the email only
   * needs an '@'.
   */
  protected String getValidationWarning() {
    String error="";
    if(firstNameField.getText().equals("")) error=error+AppInstaller.getLocalizedString("regEmptyFirstNameWarning");
    else if(lastNameField.getText().equals("")) error=error+AppInstaller.getLocalizedString("regEmptyLastNameWarning");
    else if(emailField.getText().indexOf('@')==-1) error=error+AppInstaller.getLocalizedString("regInvalidEmailWarning");
    return error;
  }

  protected void dontAskAgain() {
    status=2;
    // The flag is saved to the properties at once so that it outlasts this session.
    ShoppingList.setProperty("dontShowRegistrationDialogAtStart", "true");
    ShoppingList.saveProperties();
    dispose();
  }
  protected void cancel() {
    status=0;
    dispose();
  }
  protected void submit() {
    status=1;
    // The dialog is disposed before the network call, so the outcome is reported only through the
    // message boxes of sendRegistration.
    dispose();
    // A saved email is replaced only when it is empty; an existing one is kept even if the field
    // was edited.
    if("".equals(ShoppingList.getProperty("emailFrom"))) {
      ShoppingList.setProperty("emailFrom", emailField.getText());
      ShoppingList.saveProperties();
    }
    register();
  }

  private boolean register() {
    status=sendRegistration(firstNameField.getText(), lastNameField.getText(), emailField.getText(), wantsInfoCheckBox.isSelected(), true, registerAgain);
    if(status==1) {
      ShoppingList.setProperty("registeredOnline", "true");
      ShoppingList.saveProperties();
    }
    return (status==1);
  }

  /**
   * Static, so it can run without a dialog, and showMessages false keeps it silent. It returns 1
   * only when the post answers exactly "done"; otherwise it returns 2, including when any
   * exception occurs.
   */
  public static int sendRegistration(String firstName, String lastName, String email, boolean wantsMail, boolean showMessages, boolean registerAgainOption) {
    int status=0;

    try {
      StringBuffer postMss=new StringBuffer("");

      postMss.append("firstName="+URLEncoder.encode(firstName, "UTF-8"));
      postMss.append("&lastName="+URLEncoder.encode(lastName, "UTF-8"));
      postMss.append("&email="+URLEncoder.encode(email, "UTF-8"));
      postMss.append("&productName="+URLEncoder.encode(ShoppingList.productName, "UTF-8"));
      postMss.append("&licenseNumber="+URLEncoder.encode(ShoppingList.getProperty("rNum"), "UTF-8"));
      postMss.append("&locale="+URLEncoder.encode(AppInstaller.getBundleLocale().toString(), "UTF-8"));
      postMss.append("&OSType="+URLEncoder.encode(System.getProperty("os.name"), "UTF-8"));
      postMss.append("&OSVersion="+URLEncoder.encode(System.getProperty("os.version"), "UTF-8"));
      postMss.append("&OSArch="+URLEncoder.encode(System.getProperty("os.arch"), "UTF-8"));
      postMss.append("&wantsMail="+(wantsMail?"1":"0"));
      String track = ShoppingList.getTrackingCode();
      // The tracking parameter is left out when the code is empty.
      if(!"".equals(track)) postMss.append("&track="+URLEncoder.encode(track, "UTF-8"));

      String urlName = "http://www.registration.example/regURL.txt"; //$NON-NLS-1$

      HttpPageFetcher c = new HttpPageFetcher();
      String s = c.post(c.toHttpUrl(urlName), postMss.toString());

      // A null reply or any other text counts as failure.
      if(s!=null && s.equals("done")) {
        status=1;
        if(showMessages) FileUtils.showMessage((Component)null, AppInstaller.getLocalizedString("onlineRegSuccessfulMss"));
      } else {
        status=2;
        // The failure text is followed by advice chosen by registerAgainOption: register again or
        // register manually.
        if(showMessages) FileUtils.showMessage((Component)null, AppInstaller.getLocalizedString("onlineRegFailedWarning")+(registerAgainOption?
                                                                                                     AppInstaller.getLocalizedString("registerAgainMss"):AppInstaller.getLocalizedString("registerManuallyMss")));
      }

    } catch(Exception e) {
      // Any exception, whether from encoding, the URL or the network, leads to status 2.
      e.printStackTrace();
      status=2;
      if(showMessages) FileUtils.showMessage((Component)null, AppInstaller.getLocalizedString("onlineRegExceptionWarning")+(registerAgainOption?
                                                                                                      AppInstaller.getLocalizedString("registerAgainMss"):AppInstaller.getLocalizedString("registerManuallyMss")));
    }
    return status;
  }

}
