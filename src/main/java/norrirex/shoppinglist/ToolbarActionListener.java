/*
 * Handler that passes a toolbar action to the RecipeDialog's toolbarHandler, which is read when
 * the action fires.
 */
package norrirex.shoppinglist;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ToolbarActionListener implements ActionListener{

  ToolbarActionListener(RecipeDialog panel){
    this.panel = panel;
  }

  public void actionPerformed(ActionEvent actionEvent){
    panel.toolbarHandler.handleAction();
  }

  private final RecipeDialog panel;

}
