package norrirex.shoppinglist;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ReloadListener implements ActionListener
{
  private final ActionContext owner;

  ReloadListener(ActionContext owner)
  {
    this.owner = owner;
  }

  public void actionPerformed(ActionEvent e)
  {
    // Reloads the cookbook list and the recipe list on any action event.
    owner.frame.getRecipePane().getListView().refresh();
  }
}
