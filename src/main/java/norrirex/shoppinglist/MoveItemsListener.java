/*
 * Moves the selected nutrients from the inactive list of the nutrition options panel to its active
 * list. It edits both backing collections and then reloads both lists from them.
 */
package norrirex.shoppinglist;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class MoveItemsListener implements ActionListener
  {
	private final NutritionOptionsPanel owner;

	public MoveItemsListener(NutritionOptionsPanel owner)
	{
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent ev)
	{
	  // The selected values are read once, before the loop, so removing them from the backing
	  // collection does not disturb the iteration.
	  Object[] data = NutritionOptionsPanel.getInactiveList(owner).getSelectedValues();
	  for (int i = 0; i < data.length; ++i)
		{
		  // Each value is removed from the inactive collection and appended to the end of the
		  // active one, so a moved value appears only once.
		  NutritionOptionsPanel.getInactiveNutrients(owner).removeElement(data[i]);
		  NutritionOptionsPanel.getActiveNutrients(owner).addElement(data[i]);
		}
	  // Both lists are reloaded from their collections, because changing the collections alone
	  // would not update the displayed lists.
	  NutritionOptionsPanel.getActiveList(owner).setListData(NutritionOptionsPanel.getActiveNutrients(owner));
	  NutritionOptionsPanel.getInactiveList(owner).setListData(NutritionOptionsPanel.getInactiveNutrients(owner));
	}
  }
