/*
 * Swing action that, when fired, asks its owning cooking view dialog to page down.
 */
package norrirex.shoppinglist;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class DelegatingAction extends AbstractAction {
  private final CookingViewDialog owner;

  DelegatingAction(CookingViewDialog owner){
  	this.owner = owner;
  }

  public void actionPerformed(ActionEvent ae){
  	CookingViewDialog.pageDown(owner);
  }
}
