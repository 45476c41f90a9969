/*
 * Queued index task that removes a cookbook's named recipes from the shopping database. toVector
 * flattens it to a vector of type tag, cookbook and name array, and fromVector rebuilds it from
 * elements 1 and 2. execute checks the global state first, then deletes the recipes and commits.
 */
package norrirex.shoppinglist.index;

import java.io.IOException;
import java.util.Vector;

import norrirex.shoppinglist.Messages;
import norrirex.shoppinglist.ShoppingList;
import norrirex.shoppinglist.ShoppingListException;

public class RemoveRecipesTask extends Task {

	String cookbook;
	String[] recipeNames;
	
	public RemoveRecipesTask( String cookbook, String[] recipeNames ) {
		this.cookbook = cookbook;
		this.recipeNames = recipeNames;
	}
	
	/**
	 * Tag 4 is written as the first element of toVector's vector to mark it as this task kind.
	 */
	public int getTaskType() {
		return 4;
	}
	
	@Override
	public Vector toVector() {
		Vector result = new Vector();
		result.add( new Integer( getTaskType() ) );
		result.add( cookbook );
		result.add( recipeNames );
		return result;
	}
	
	protected static Task fromVector( Vector v ) {
		return new RemoveRecipesTask( (String) v.get( 1 ), (String[]) v.get( 2 ) );
	}
	
	@Override
	protected void execute( ShoppingDatabase db ) throws IOException, ClassNotFoundException, ShoppingListException {
		ShoppingList.checkState();
		if ( ShoppingDatabase.isDebugEnabled() )
			System.out.println( "Processing remove recipes from index task, cookbook " + cookbook + ", " + recipeNames.length + " recipe(s) starting with " + recipeNames[0] );
		db.removeRecipes( cookbook, recipeNames );
		db.commit();
	}
	
	@Override
	public String getDescription() {
		return Messages.getString( "removeRecipesTaskDescription" );
	}

}
