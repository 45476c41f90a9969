/*
 * Abstract base for Swing actions whose constructors set the name plus various combinations of
 * icon, tooltip, mnemonic and accelerator. Icons are loaded by name through FileUtils.loadIcon or
 * passed in as ImageIcon objects. A mnemonic is stored only when the mrj.version system property
 * is unset. Subclasses supply actionPerformed.
 */
package norrirex.shoppinglist;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.KeyStroke;

abstract class MenuAction extends AbstractAction { 
   public MenuAction(String name) {
      super(name);
   }
   
   public MenuAction(String name, KeyStroke accelerator) {
      super(name);
      putValue(ACCELERATOR_KEY, accelerator);
   }
   
   public MenuAction(String name, String iconName) {
      // Icon names here and in the next two constructors are passed to loadIcon unconditionally.
      super(name, FileUtils.loadIcon(iconName));
   }

   public MenuAction(String name, String iconName, String shortDescription) {
      super(name, FileUtils.loadIcon(iconName));
      putValue(SHORT_DESCRIPTION, shortDescription);
   }
   
   public MenuAction(String name, String iconName, String shortDescription,
      Integer mnemonic) {
      super(name, FileUtils.loadIcon(iconName));
      putValue(SHORT_DESCRIPTION, shortDescription);
      if (System.getProperty("mrj.version") == null)
         putValue(MNEMONIC_KEY, mnemonic);
   }
   
   public MenuAction(String name, String iconName, String shortDescription,
      Integer mnemonic, KeyStroke accelerator) {
      // This is the only constructor taking an icon name that accepts null and skips loading; the
      // action then has no icon.
      super(name, iconName == null ? null : FileUtils.loadIcon(iconName));
      putValue(SHORT_DESCRIPTION, shortDescription);
      if (System.getProperty("mrj.version") == null)
         putValue(MNEMONIC_KEY, mnemonic);
      putValue(ACCELERATOR_KEY, accelerator);
   }

   public MenuAction(String name, ImageIcon icon, String shortDescription) {
      super(name, icon);
      putValue(SHORT_DESCRIPTION, shortDescription);
   }
   
   public MenuAction(String name, ImageIcon icon, String shortDescription,
      int mnemonic) {
      super(name, icon);
      putValue(SHORT_DESCRIPTION, shortDescription);
      // The int mnemonic is boxed because MNEMONIC_KEY values are stored as Integer objects.
      if (System.getProperty("mrj.version") == null)
         putValue(MNEMONIC_KEY, new Integer(mnemonic));
   }
   
   public MenuAction(String name, ImageIcon icon, String shortDescription,
      KeyStroke accelerator) {
      super(name, icon);
      putValue(SHORT_DESCRIPTION, shortDescription);
      putValue(ACCELERATOR_KEY, accelerator);
   }
   
   public MenuAction(String name, ImageIcon icon, String shortDescription,
      KeyStroke accelerator, int mnemonic) {
      super(name, icon);
      putValue(SHORT_DESCRIPTION, shortDescription);
      putValue(ACCELERATOR_KEY, accelerator);
      if (System.getProperty("mrj.version") == null)
         putValue(MNEMONIC_KEY, new Integer(mnemonic));
   }
   
   /**
    *  Sets the name to be displayed. This is useful when the name
    *  changes dynamically, in which case it has to be set by hand.
    *
    *@param  s  The new name.
    */
   public void setName(String s) {
      // putValue fires a property change, so buttons and menu items bound to this action pick up
      // the new label.
      putValue(NAME, s);
   }
 
}
