/*
 * Builds an email form whose starting values come from stored properties and exposes the user's
 * entries through getters. The recipient choices are the easyAccessEmailAddresses property split
 * on newlines. The initial recipient, subject and format come from emailTo, emailSubject and
 * emailFormat. The getters read the live components created in buildLayout.
 */
package norrirex.shoppinglist;

import javax.swing.ButtonGroup;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

//============================================================================
//===							EmailPanel
//============================================================================

// This panel provides the UI for composing an email. It includes subject,
// recipient, message format and message body.

public class EmailPanel extends GridPanel
{
  //--- Attributes

  private JTextField	subjectField;
  private JTextArea	      messageArea;
  /**
   * isHtmlFormat consults only htmlButton; plainTextButton is its alternative within the
   * ButtonGroup.
   */
  private JRadioButton	htmlButton;
  private JRadioButton	plainTextButton;
  private JComboBox	    recipientBox;

  //--- Public constructor
  public EmailPanel()
  {
    super();
    // buildLayout has to run here, because every getter dereferences a field it creates.
    buildLayout();
  }

  //--- Private methods

  // Builds the interface.
  private void buildLayout()
  {
    // row is incremented after each complete row, so a label and its field share one index and the
    // next block starts below them.
    int row	= 0;
    // To
    addComponent(new JLabel(Messages.getString("toPrompt"),SwingConstants.RIGHT),
      0,row,1,1,5,10,5,5,0.0,1.0,1);
    recipientBox	= new JComboBox(FileUtils.split(ShoppingList.getProperty("easyAccessEmailAddresses"),'\n'));
    // Being editable, the box accepts an address that is not in the list. setSelectedItem with
    // emailTo shows that value even when it is not among the choices.
    recipientBox.setEditable(true);
    recipientBox.setSelectedItem(ShoppingList.getProperty("emailTo"));
    addCell(recipientBox,1,row++,2,1,5,5,1.0,0.0,2);

    // Subject
    addComponent(new JLabel(Messages.getString("subjectPrompt"), SwingConstants.RIGHT),
      0,row,1,1,5,10,5,5,0.0,1.0,1);
    subjectField	= new JTextField(ShoppingList.getProperty("emailSubject"));
    addCell(subjectField,1,row++,2,1,5,5, 1.0,0.0,2);

    // Format
    JLabel label	= new JLabel(Messages.getString("emailFormatPrompt"),SwingConstants.RIGHT);
    addComponent(label,0,row,1,1,5,10,5,5,1.0,0.0,1);
    plainTextButton	=  new JRadioButton(Messages.getString("plainTextButton"));
    htmlButton		=  new JRadioButton(Messages.getString("HTMLButton"));
    // Only the exact value "HTML" selects the HTML button; any other value, including an empty
    // one, selects plain text.
    if(ShoppingList.getProperty("emailFormat").equals("HTML"))
    {
      htmlButton.setSelected(true);
    }
    else plainTextButton.setSelected(true);
    // The ButtonGroup keeps exactly one of the two format buttons selected.
    ButtonGroup formatGroup	= new ButtonGroup();
    formatGroup.add(plainTextButton);
    formatGroup.add(htmlButton);
    addCell(plainTextButton,1,row,1,1,5,5,1.0,0.0,2);
    addCell(htmlButton,2,row++,1,1,5,5,1.0,0.0,2);

    // Message
    messageArea	= new JTextArea("",5,0);
    // Wrapping at word boundaries means only vertical scrolling is needed. The column count of 0
    // leaves the width to the layout.
    messageArea.setLineWrap(true);
    messageArea.setWrapStyleWord(true);
    ScrolledTextArea scrollPane= new ScrolledTextArea(this,messageArea);
    JLabel bodyLabel	= new JLabel(Messages.getString("messagePrompt"),SwingConstants.LEFT);
    addCell(bodyLabel,0,row++,3,1,5,5, 1.0,0.0,1);
    addCell(scrollPane,0,row++,3,1,5,5,1.0,1.0,1);
  }

  //--- Public methods

  // Gets the recipient (to).
  public String getRecipient()
  {
    // Because the combo box is editable, this returns typed text as well as a chosen entry.
    return (String)recipientBox.getSelectedItem();
  }

  // Gets the subject.
  public String getSubject()
  {
    return subjectField.getText();
  }

  // Sets the subject.
  public void setSubject(String subject)
  {
    subjectField.setText(subject);
  }

  // Gets the format; true for HTML, false for plain text.
  public boolean isHtmlFormat()
  {
    return htmlButton.isSelected();
  }

  // Gets the message.
  public String getMessage()
  {
    return messageArea.getText();
  }
}
