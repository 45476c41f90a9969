/*
 * Radio button that carries, in a package-visible field, the LanguageOption it stands for.
 */
package norrirex.shoppinglist.widget;

import javax.swing.JRadioButton;

import norrirex.shoppinglist.wizard.LanguageOption;

public class ItemRadioButton extends JRadioButton {

    // Language option for this button
    LanguageOption item;

    public ItemRadioButton(LanguageOption item) {
	super();
	this.item = item;
    }
}
