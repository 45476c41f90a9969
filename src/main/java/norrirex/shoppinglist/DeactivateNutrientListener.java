/*
 * When the deactivate button fires, this moves each nutrient selected in the panel's active list
 * to the end of its inactive list. It edits the panel's vectors directly.
 */
package norrirex.shoppinglist;

public class DeactivateNutrientListener
  implements java.awt.event.ActionListener
{
  private final NutritionOptionsPanel panel;
  
  public DeactivateNutrientListener(NutritionOptionsPanel panel)
  {
    this.panel = panel;
  }
  
  public void actionPerformed(java.awt.event.ActionEvent e)
  {
    Object[] selectedValues = NutritionOptionsPanel.getActiveList(panel).getSelectedValues();
    for (int i = 0; i < selectedValues.length; i++)
    {
      NutritionOptionsPanel.getActiveNutrients(panel).removeElement(selectedValues[i]);
      NutritionOptionsPanel.getInactiveNutrients(panel).addElement(selectedValues[i]);
    }
    // The lists are not told when their vectors change, so each list is given its vector again to
    // show the new contents.
    NutritionOptionsPanel.getActiveList(panel).setListData(NutritionOptionsPanel.getActiveNutrients(panel));
    NutritionOptionsPanel.getInactiveList(panel).setListData(NutritionOptionsPanel.getInactiveNutrients(panel));
  }
}
