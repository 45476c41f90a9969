/*
 * Labelled single-line input showing either a text field or a password field. Which one is chosen
 * once, in the constructor, from the type string. createSelection hands the entered text to the
 * SwitchHandler together with the given SyncManager.
 */
package norrirex.shoppinglist;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

public class StringOrPasswordField extends ChoicePanel{

  public static final String [] TYPES = {"STRING","PASSWORD"};

  String label;
  int typeIndex;
  SwitchHandler callback;
  JTextField textField;
  JPasswordField passwordField;
  JLabel labelView;
  GridPanel panel; 

  public StringOrPasswordField(String label, 
                               String type, 
                               SwitchHandler callback){
    this.label = label;

    // find the index of the given type, defaulting to the first one
    this.typeIndex = 0;
    // "PASSWORD" gives index 1. Any other value, including null, keeps index 0, the plain text
    // field.
    for(int i=0;i<TYPES.length;i++)
      if(TYPES[i].equals(type)) typeIndex = i;
    
    this.callback = callback;
    
    this.panel = new GridPanel();
    this.labelView = new FixedWidthLabel(label,150);
    panel.add(labelView,0,0,1,1,5,5,0.0,0.0,1);
    // Only one of textField and passwordField is created, and the other stays null. typeIndex
    // decides which one getValue reads.
    if(typeIndex==0){
      this.textField = new FixedWidthTextField(this);
      panel.add(textField,1,0,1,1,5,5,1.0,1.0,1);
    }else{
      this.passwordField = new FixedWidthPasswordField(this);
      panel.add(passwordField,1,0,1,1,5,5,1.0,1.0,1);
    }
  }

  public String getValue(){
    if(typeIndex==0){
      return textField.getText();
    }else{
      // getPassword returns the characters as an array, which is turned into a String here.
      char [] password = passwordField.getPassword();
      return new StringBuffer(new String(password)).toString();
    }
  }

  public Match createSelection(SyncManager syncManager){
    return callback.handle(syncManager,getValue());
  }

  public JComponent getComponent(){
   return panel;
  }


}
