/*
 * Labeled tab whose title is its user object's text, which starts as the localized database
 * subtitle.
 */
package norrirex.shoppinglist;

public class DatabaseTab extends LabeledWrapper {

	public DatabaseTab(){
		super(Messages.getString("shoppingListTabDatabaseSubtitle"));
	}
	
	public String getTitle(){
		return getUserObject().toString();
	}

}
