/*
 * Table stamp for ShoppingItem2 values that keeps two prebuilt views: a LayoutOwner for
 * IngredientTreeNode items and an ItemPanel for all others. setValue chooses the view from the
 * item's type and loads the item into it. getComponent, isEditable and setSelectedRow use the same
 * test, while setSelectedIndex updates both views. isEditable first saves the current item from
 * its view and then always returns true, and getValue hands back item.clone().
 */
package norrirex.shoppinglist;

import java.awt.Component;

public class ItemViewStamp extends SelectableField implements BooleanListener {

		ItemPanel defaultStamp;
		LayoutOwner specialStamp;
		ShoppingItem2 item;
		
		public ItemViewStamp(final boolean minimal, final int categoryId){
			defaultStamp = new ItemPanel(false, "", "", categoryId, minimal);
			specialStamp = new LayoutOwner(false, "", "", categoryId, minimal);
		}
		
		public ComponentNavigator getKeyBindings(){
			return defaultStamp.getNavigator();
		}
		
		public Component getComponent(){
			if (item instanceof IngredientTreeNode)
				return specialStamp;
			else
				return defaultStamp;
		}
		
		public void setValue(final Object value, boolean focused){
			
			try {
				item = (ShoppingItem2)value;
				if (item instanceof IngredientTreeNode){
					specialStamp.setItem(item);
					specialStamp.setEditable(focused);
				}
				else {
					defaultStamp.setItem(item);
					defaultStamp.setEditable(focused);
				}
			} catch (Exception e){
				System.out.println("ItemTableViewStamp, exception caught!");
				e.printStackTrace();
			}
		}

		public Object getValue(){
			return item.clone();
		}
		
		public boolean isEditable(){
			if (item instanceof IngredientTreeNode)
				specialStamp.saveItem(item);
			else
				defaultStamp.saveItem(item);
			return true;
		}
		
		public void setSelectedIndex(int selectedIndex){
			defaultStamp.setSelectedIndex(selectedIndex);
			specialStamp.setSelectedIndex(selectedIndex);
		}

		public void stateChanged(boolean pinned){
		}

		public void setSelectedRow(int selectedRow){
			if (item instanceof IngredientTreeNode)
				specialStamp.setSelectedRow(selectedRow);
			else
				defaultStamp.setSelectedRow(selectedRow);
		}
	}
