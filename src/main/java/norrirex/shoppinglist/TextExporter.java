/*
 * Renders a shopping-list category, a single menu day or a list of menu days as text, writing
 * everything into one ColumnWriter during construction. writeItems picks the layout from the
 * runtime type. For each line, the writers choose plain output (indent 0, underlined headings),
 * wrapped output (indent 1) or raw text ending in the line separator. The menu constructor also
 * appends recipe details after a dashed divider, and every export ends with a product credit line.
 */
package norrirex.shoppinglist;

import java.util.Vector;

public class TextExporter{
	Vector items;
	Recipe[] subItems = null;
	int lineWidth;
	boolean wrapped;
	boolean plain;
	/**
	 * Chosen once when the class loads: a plain newline when the mrj.version system property is
	 * set, otherwise CR LF.
	 */
	private static String lineSeparator;
	static { lineSeparator = System.getProperty("mrj.version")!=null ? "\n" : "\r\n"; }
	ColumnWriter output = new ColumnWriter(lineSeparator);
	public TextExporter(Vector category, int lineWidth, boolean wrapped, boolean plain){
		this.items = category;
		this.lineWidth = lineWidth;
		this.wrapped = wrapped;
		this.plain = plain;
		writeAll();
	}
	public TextExporter(Vector menu, Recipe[] recipes, int lineWidth, boolean wrapped, boolean plain){
		this.items = menu;
		this.subItems = recipes;
		this.lineWidth = lineWidth;
		this.wrapped = wrapped;
		this.plain = plain;
		writeAll();
	}
	private void writeAll(){
		writeItems(output, items, lineWidth, wrapped, plain);
		// Only the menu constructor sets subItems; the category constructor leaves it null, so the
		// recipe section is skipped.
		if(subItems!=null){
			output.write(lineSeparator);
			output.write(lineSeparator);
			String isolator = "----------";
			// The divider is padded with level 0 in plain mode and level 1 otherwise.
			output.write( TextWrapper.padLeading(isolator, lineWidth, plain?0:1 ) );
			output.write( lineSeparator );
			RecipePrinter.writeRecipes(output, subItems, "", lineWidth, wrapped, plain);
		}
		// The credit line always uses padding level 2, whatever the value of plain, and follows
		// two blank lines.
		output.write( new StringBuffer()
		.append(lineSeparator)
		.append(lineSeparator)
		.append(
			TextWrapper.padLeading(
				Messages.getString("generatedWithShopNCook1")+
				ShoppingList.productName+
				Messages.getString("generatedWithShopNCook2")+lineSeparator,
				lineWidth,
				2))
		.toString()
		);
	}
	/**
	 * Category and MenuDay are checked first; any other Vector is treated as a list of MenuDay
	 * objects.
	 */
	public static void writeItems(ColumnWriter output, Vector items, int lineWidth, boolean wrapped, boolean plain){
		if(items instanceof Category)
			writeList(output, (Category) items, lineWidth, wrapped, plain);
		else if(items instanceof MenuDay)
			writeGroup(output, (MenuDay) items, lineWidth, wrapped, plain, 2);
		else /* ie. if( items instanceof Vector) */
			writeMenus(output, items, lineWidth, wrapped, plain);
	}
	public static void writeList(ColumnWriter output, Category list, int lineWidth, boolean wrapped, boolean plain){
		if(plain){
			output.writeWrapped(list.getName().toUpperCase(), 0, lineWidth, 0);
			// In plain mode, the heading is underlined with dashes matching the name's length, so
			// Fruit gets five dashes.
			output.writeWrapped( TextWrapper.repeat('-', list.getName().length() ), 0, lineWidth, 0);
		}else if(wrapped)
			output.writeWrapped(list.getName().toUpperCase(), 0, lineWidth, 1);
		else
			output.write(list.getName().toUpperCase() + lineSeparator);
		output.write(lineSeparator);
		for(int i=0; i<list.size(); i++){
			// Every element is cast to Recipe; BoldTextNode entries are uppercased, and
			// SmallHtmlText entries print like ordinary ones.
			Recipe rcp = (Recipe) list.get(i);
			if(rcp instanceof SmallHtmlText){
				if(plain)
					output.writeWrapped(rcp.getText(), 0, lineWidth, 0);
				else if(wrapped)
					output.writeWrapped(rcp.getText(), 0, lineWidth, 1);
				else
					output.write(rcp.getText()+lineSeparator);
			}else if(rcp instanceof BoldTextNode){
				if(plain)
					output.writeWrapped(rcp.getText().toUpperCase(), 0, lineWidth, 0);
				else if(wrapped)
					output.writeWrapped(rcp.getText().toUpperCase(), 0, lineWidth, 1);
				else
					output.write(rcp.getText().toUpperCase()+lineSeparator);
			}else{
				if(plain)
					output.writeWrapped(rcp.getText(), 0, lineWidth, 0);
				else if(wrapped)
					output.writeWrapped(rcp.getText(), 0, lineWidth, 1);
				else
					output.write(rcp.getText()+lineSeparator);
			}
		}
		// Nutrition is appended only when the displayNutrInMenus property equals true; its indent
		// level is 0 in plain mode and 1 otherwise.
		if(ShoppingList.getProperty("displayNutrInMenus").equals("true")){
			String line = lineSeparator + list.formatNutrition(plain?0:1, lineSeparator);
			if(wrapped) output.writeWrapped( line, 0, lineWidth, 1 );
			else output.write(line+lineSeparator);
		}
	}
	/**
	 * Applies the same per-entry rules as writeList to each Category of a menu day, under the
	 * day's toString heading; recipeSpacing separators go between categories, not after the last
	 * one.
	 */
	public static void writeGroup(ColumnWriter output, MenuDay menu, int lineWidth, boolean wrapped, boolean plain, int recipeSpacing){
		if(plain )
			output.writeWrapped(menu.toString(), 0, lineWidth, 0);
		else if(wrapped)
			output.writeWrapped(menu.toString(), 0, lineWidth, 1);
		else
			output.write(menu.toString()+lineSeparator);
		output.write(lineSeparator);
		for(int i=0; i<menu.size(); i++){
			Category list = (Category) menu.get(i);
			
			if(plain){
				output.writeWrapped(list.getName().toUpperCase(), 0, lineWidth, 0);
				output.writeWrapped( TextWrapper.repeat('-', list.getName().length() ), 0, lineWidth, 0);
			}else if(wrapped)
				output.writeWrapped(list.getName().toUpperCase(), 0, lineWidth, 1);
			else
				output.write(list.getName().toUpperCase() + lineSeparator);
	
			output.write(lineSeparator);
			for(int j=0; j<list.size(); j++){
				Recipe rcp = (Recipe) list.get(j);
				if(rcp instanceof SmallHtmlText){
					if(plain)
						output.writeWrapped(rcp.getText(), 0, lineWidth, 0);
					else if(wrapped)
						output.writeWrapped(rcp.getText(), 0, lineWidth, 1);
					else
						output.write(rcp.getText()+lineSeparator);
				}else if(rcp instanceof BoldTextNode){
					if(plain)
						output.writeWrapped(rcp.getText().toUpperCase(), 0, lineWidth, 0);
					else if(wrapped)
						output.writeWrapped(rcp.getText().toUpperCase(), 0, lineWidth, 1);
					else
						output.write(rcp.getText().toUpperCase()+lineSeparator);
				}else{
					if(plain)
						output.writeWrapped(rcp.getText(), 0, lineWidth, 0);
					else if(wrapped)
						output.writeWrapped(rcp.getText(), 0, lineWidth, 1);
					else
						output.write(rcp.getText()+lineSeparator);
				}
			}
			// For example, with 3 categories and recipeSpacing 2, four extra separators are
			// written: two after each of the first two categories.
			if(i<menu.size()-1)
				for(int k=0; k<recipeSpacing; k++)
					output.write(lineSeparator);
		}
	}
	/**
	 * Writes the localized menus title, underlined with equals signs in plain mode, then each day
	 * through writeGroup with spacing 1, and two separators between days.
	 */
	public static void writeMenus(ColumnWriter output, Vector menus, int lineWidth, boolean wrapped, boolean plain){
		if(plain){
			output.writeWrapped(Messages.getString("menusTitle"), 0, lineWidth, 0);
			output.writeWrapped( TextWrapper.repeat('=', Messages.getString("menusTitle").length() ), 0, lineWidth, 0);
		}else if(wrapped)
			output.writeWrapped(Messages.getString("menusTitle"), 0, lineWidth, 1);
		else
			output.write(Messages.getString("menusTitle")+lineSeparator);
		output.write(lineSeparator);
		for(int i=0; i<menus.size(); i++){
			MenuDay menuDay = (MenuDay) menus.get(i);
			writeGroup(output, menuDay, lineWidth, wrapped, plain, 1);
			if(i<menus.size()-1){
				output.write(lineSeparator);
				output.write(lineSeparator);
			}
		}
	}
	/**
	 * Returns the ColumnWriter's accumulated text as built by writeAll.
	 */
	public String getText(){ return output.toString(); }
}
