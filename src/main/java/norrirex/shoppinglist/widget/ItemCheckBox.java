/*
 * Check box that carries, in a package-visible field, the LanguageOption it stands for.
 */
package norrirex.shoppinglist.widget;

import javax.swing.JCheckBox;

import norrirex.shoppinglist.wizard.LanguageOption;

public class ItemCheckBox extends JCheckBox {

    // Language option for this button
    LanguageOption item;
    
    public ItemCheckBox(LanguageOption item) {
	super();
	this.item = item;
    }
}
