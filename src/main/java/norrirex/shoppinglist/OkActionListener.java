/*
 * On OK, reads the entry text, disposes the dialog and reinitializes ShoppingList. It then sets
 * the document's locale from the chooser and runs that locale's EntryParser through parse, apply
 * and finish, in that order.
 */
package norrirex.shoppinglist;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Locale;

class OkActionListener
     implements ActionListener {
   private final EntryDialog owner;

   OkActionListener(EntryDialog owner) {
      this.owner = owner;
   }

   public void actionPerformed(ActionEvent ae) {
      String entryText = owner.entryField.getText();
      owner.dispose();
      ShoppingList.reinitialize();
      Locale language = owner.languageChooser.getSelectedLocale();
      owner.document.setLocale(language);
      EntryParser parser = EntryParser.forLocale(language);
      parser.parse(owner.document, entryText);
      parser.apply(owner.document, parser.getResult(), true);
      parser.finish(owner.document);
   }
}
