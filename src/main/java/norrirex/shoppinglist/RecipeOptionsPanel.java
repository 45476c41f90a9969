/*
 * Builds a Swing options panel for recipes with four stacked rows: a titled group holding the
 * recipe editor wizard checkbox, a group of display-option checkboxes laid out three to a row, a
 * spaces-or-tabs radio pair for plain-text recipe format, and an empty filler. The controls start
 * from ShoppingList properties and RecipeDisplayOptions. save() writes their states back to the
 * same sources and then persists the properties. The constructor builds the layout, so every field
 * that save() reads is already set.
 */
package norrirex.shoppinglist;

import java.awt.GridBagConstraints;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

//Klasse des Rezeptoptionen-Panels
public class RecipeOptionsPanel extends OptionsPanel 
{
   private JCheckBox useRecipeWizardBox;

   private JRadioButton spacesRadio;
   private JRadioButton tabsRadio;
      
   //Klassenkonstruktor
   public RecipeOptionsPanel()
   {     
      //Bildschirminhalt aufbauen
      buildLayout();
   }
   
   //Methode zum Erzeugen des gesamten Layouts des Rezeptoptionen-Panels 
   private void buildLayout() 
   {
      int row = 0;
      GridBagHelper gbh;
      JPanel panel;
      
      //Rezept-Assistent Datenfeld erzeugen,initialisieren und hinzunehmen
      useRecipeWizardBox =new JCheckBox(Messages.getString("useRecipeEditorWizardPrompt"));
      // Only the exact string "true" checks the box; any other property value leaves it unchecked.
      useRecipeWizardBox.setSelected(ShoppingList.getProperty("useRecipeEditorWizard").equals("true"));
      gbh = new GridBagHelper();
      gbh.setBorder(BorderFactory.createTitledBorder(Messages.getString("recipeEditorPrompt")));
      gbh.addComponent(useRecipeWizardBox,0,0,2,1,5,0,1,0,GridBagConstraints.NONE,GridBagConstraints.WEST);
      // row++ puts each titled group in the next row of the outer grid, and vertical weight 0
      // keeps each group at its natural height.
      addComponent(gbh,0,row++,2,1,5,5,1.0,0.0,GridBagConstraints.BOTH);
       
      //Rezeptanzeigeoptionen: Auswahl optionaler Zeilen, drei Spalten je Zeile
      gbh = new GridBagHelper();
      int subrow = 0;
      gbh.setBorder(BorderFactory.createTitledBorder(Messages.getString("selectInfoForRecipePrompt")));
      int count = RecipeDisplayOptions.getCount();
      // The array is sized from the same count that save() loops over, so index i refers to the
      // same display option in both methods.
      selectInfoBoxes = new JCheckBox[count];      
      int subcolumn = 0;
      for (int i=0; i<count; ++i) {
         selectInfoBoxes[i] = new JCheckBox(RecipeDisplayOptions.getDisplayName(i));
         selectInfoBoxes[i].setSelected(RecipeDisplayOptions.isDisplayed(i));
         gbh.addComponent(selectInfoBoxes[i],subcolumn,subrow,1,1,0,0,1,0,GridBagConstraints.HORIZONTAL);
         
         // Columns run 0, 1, 2 and then wrap. With a count of 7, the boxes land at (0,0), (1,0),
         // (2,0), (0,1), (1,1), (2,1), (0,2).
         if (subcolumn == 0 || subcolumn == 1)
            ++subcolumn;
         else {
            subcolumn = 0;
            ++subrow;
         }
      }
      addComponent(gbh,0,row++,2,1,5,5,1.0,0.0,GridBagConstraints.BOTH);

      //Rezeptformat: Klartext
      gbh = new GridBagHelper();
      gbh.setBorder(BorderFactory.createTitledBorder(Messages.getString("recipeImportExportPrompt")));
      // The ButtonGroup makes the two radios mutually exclusive, so save() only needs to test
      // spacesRadio.
      ButtonGroup bgroup = new ButtonGroup();
      spacesRadio = new JRadioButton(Messages.getString("formatPlainTextRecipesWithSpacesPrompt"));
      tabsRadio = new JRadioButton(Messages.getString("formatPlainTextRecipesWithTabsPrompt")); 
      bgroup.add(spacesRadio);
      bgroup.add(tabsRadio);
      
      // "true" maps to spaces and any other value maps to tabs, so exactly one radio starts
      // selected.
      if (ShoppingList.getProperty("centerPlainTextRecipes").equals("true"))
         spacesRadio.setSelected(true);
      else
         tabsRadio.setSelected(true);
      gbh.addComponent(spacesRadio,0,0,1,1,0,0,1,0,GridBagConstraints.HORIZONTAL);
      gbh.addComponent(tabsRadio,1,0,1,1,0,0,1,0,GridBagConstraints.HORIZONTAL);
      addComponent(gbh,0,row++,2,1,5,5,1.0,0.0,GridBagConstraints.BOTH);
      
      //Leeres Füllpanel hinzunehmen
      panel = new JPanel();
      // The filler is the only row with vertical weight 1.0, so it takes the leftover height and
      // pushes the groups to the top.
      addComponent(panel,0,row++,2,1,5,5,1.0,1.0,GridBagConstraints.HORIZONTAL);             
   }

   //Methode zum Speichern der Änderungen in den Einstellungen
   public void save() 
   {
      //Rezept-Assistent
      if (useRecipeWizardBox.isSelected())
         ShoppingList.setProperty("useRecipeEditorWizard","true");
      else
         ShoppingList.setProperty("useRecipeEditorWizard","false");

      //Rezeptanzeigeoptionen
      int count = RecipeDisplayOptions.getCount();
      for (int i=0; i<count; ++i) {
         // The checkbox state is written straight back to the option at the same index.
         RecipeDisplayOptions.setDisplayed(i,selectInfoBoxes[i].isSelected());
      }

      //Rezeptformat
      if (spacesRadio.isSelected())
         ShoppingList.setProperty("centerPlainTextRecipes","true");
      else
         ShoppingList.setProperty("centerPlainTextRecipes","false");

      //Speichern der Einstellungen
      ShoppingList.saveProperties();
   }
   
   //Auswahlfelder der Rezeptanzeigeoptionen
   private JCheckBox [] selectInfoBoxes;
}
