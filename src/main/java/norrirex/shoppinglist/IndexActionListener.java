/*
 * Action listener bound to a fixed index; each action selects that item in the model that
 * LanguageMenu.getModel returns for the owner.
 */
package norrirex.shoppinglist;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class IndexActionListener implements ActionListener {
	int index;
	private final LanguageMenu owner;

	public IndexActionListener(LanguageMenu owner, int i){this.owner = owner;index=i;}
	public void actionPerformed(ActionEvent ae){
		LanguageMenu.getModel(owner).selectItem(index);
	}
}
