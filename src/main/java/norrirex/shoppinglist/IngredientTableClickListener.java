/*
 * Handles mouse clicks in one column of an item table. In an editable table, a click on an ItemRow
 * is dispatched by the row's state. Blank rows are removed and placeholders are ignored. Unmatched
 * rows open the add-to-database dialog, going through a unit dialog first when the line has a
 * nutrition key. Matched rows open the cost editor, and other rows show cost info or the editor. A
 * click on a CheckedItem flips its state and resets the costing model.
 */
package norrirex.shoppinglist;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.util.Arrays;
import java.util.Locale;
import java.util.Vector;

import javax.swing.JOptionPane;

public class IngredientTableClickListener extends MouseAdapter{

	private final ItemTable table;

	public IngredientTableClickListener(ItemTable table){ this.table = table; }

	public void mouseClicked(MouseEvent e){
		int col = table.columnAtPoint(e.getPoint());
		int row = table.rowAtPoint(e.getPoint());
		if (col == ItemTable.getModelToViewIndex(table)[0]){
			// Get the clicked row
			ItemBase checked = (ItemBase)table.getRow(row);
			//ingredient table: remove or flip state
			if(checked instanceof ItemRow && ItemTable.isEditable(table)){
				Recipe2 line = ((ItemRow)checked).getLine();
				if(checked.isBlank()){
					removeIngredient(line);
				}
				else if(checked.isPlaceholder()){
					//do nothing for placeholder rows
					return;
				}
				else if(checked.isUnmatched()){
					if(!line.getNutritionKey().equals("")) addItemWithConversion(line);
					else addItem(line);
				}
				else if(checked.isMatched()){
					editItem(line);
				}
				else{
					// An empty cost quantity leads to the info dialog, whose second button still
					// offers editing; a known quantity opens the editor directly.
					if(line.getItem().getCostQuantity().equals("")) showEditOrCostDialog(line);
					else editItem(line);
				}
			}
			else if (checked instanceof CheckedItem) {
				//toggle checked state
				((CheckedItem) checked).toggleChecked();
				//refresh the table
				((CostingTableModel)table.getModel()).reset();
			}
		}
	}

	public void removeIngredient(Recipe2 line){
		ItemTable.getEventHandler(table).removeLine(line);
	}
	
	public void addItemWithConversion(Recipe2 line){
		//add to database and convert
		if(!line.getNutritionKey().equals("")){
			try {
				Locale locale = line.getLocale();
				NutritionData data = new NutritionData(line.getNutritionKey(), locale);
				String unit = line.getItem().getResolvedUnit();

				Labels labels = new Labels(line.getLocale(), line.getItem(), true);
				// If the labels give the resolved unit a nonzero gram weight, the line's own unit
				// replaces it; a blank result then falls back to the localized "each" unit.
				if(labels.computeUnitWeightGram(unit) != 0) unit = line.getUnit();
				if(unit.trim().equals("")) unit = Messages.getString(locale,"eachUnit");

				Ingredient ingredient = new Ingredient(unit,0);
				UnitDialog dialog = new UnitDialog(ingredient,
						new Vector(Arrays.asList(data.getWeightData())));
				// The recipe dialog opens only when the unit dialog is confirmed, and it receives
				// the same Ingredient object the unit dialog was given.
				if(dialog.showDialog()){
					new RecipeDialog(ShoppingList.getMainWindow(),
							line.getItem(),
							!line.isMainListItem(),
							false,
							ingredient).open();
				}
			}
			catch (IOException ioe) {
				//unable to read nutrition data file
				ioe.printStackTrace();
				// When the nutrition data cannot be read, the plain add dialog opens instead, so
				// the click still leads somewhere.
				addItem(line);
			}
		}
		else addItem(line);
	}
	
	public void addItem(Recipe2 line){
		//add to database
		new RecipeDialog(ShoppingList.getMainWindow(),line.getItem(),!line.isMainListItem(),false).open();
	}
	
	public void editItem(Recipe2 line){
		//edit cost
		CostEditPanel editPanel = new CostEditPanel();
		editPanel.setItem(line.getItem());
		int confirm = JOptionPane.showConfirmDialog(ShoppingList.getMainFrame(),
				editPanel,
				line.getItem().getName(),
				JOptionPane.OK_CANCEL_OPTION,
				JOptionPane.PLAIN_MESSAGE,
				null
		);
		// All three cost values are written only on OK, and the list is then marked modified.
		if(confirm == JOptionPane.OK_OPTION){
			line.getItem().setCostQuantity(editPanel.getQuantity());
			line.getItem().setCostUnit(editPanel.getUnit());
			line.getItem().setCost(editPanel.getCost());
			ShoppingList.markModified();
		}
	}
	
	public void showEditOrCostDialog(Recipe2 line){
		//show the cost info, with the option to edit it
		EditCostInfoPanel costPanel = new EditCostInfoPanel();
		costPanel.setItem(line.getItem());
		int confirm = JOptionPane.showOptionDialog(ShoppingList.getMainFrame(),
				costPanel,
				line.getItem().getName(),
				JOptionPane.YES_NO_OPTION,
				JOptionPane.PLAIN_MESSAGE,
				null,
				new String[]{Messages.getString("closeButton"),Messages.getString("editItemCostInfoButton")},
				Messages.getString("closeButton")
		);
		// The buttons are Close then Edit, so choosing Edit returns index 1, which equals
		// NO_OPTION.
		if(confirm == JOptionPane.NO_OPTION){
			editItem(line);
		}
	}

}
