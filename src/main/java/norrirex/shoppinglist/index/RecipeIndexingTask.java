/*
 * Queued index task for one recipe file of a cookbook. It serializes to a vector of type tag,
 * cookbook and file name; when executed it removes that entry from the cookbook index and commits.
 */
package norrirex.shoppinglist.index;

import java.io.IOException;
import java.util.Vector;

import norrirex.shoppinglist.Messages;
import norrirex.shoppinglist.ShoppingList;
import norrirex.shoppinglist.FileUtils;

public class RecipeIndexingTask extends IndexTask {

	String cookbook;
	String recipeFile;

	public RecipeIndexingTask( String cookbook, String recipeFile ) {
		this.cookbook = cookbook;
		this.recipeFile = recipeFile;
	}
	
	/**
	 * Tag 1 leads the vector built by toVector.
	 */
	public int getTaskType() {
		return 1;
	}
	
	@Override
	public Vector toVector() {
		Vector result = new Vector();
		result.add( new Integer( getTaskType() ) );
		result.add( cookbook );
		result.add( recipeFile );
		return result;
	}
	
	protected static IndexTask fromVector( Vector v ) {
		return new RecipeIndexingTask( (String) v.get( 1 ), (String) v.get( 2 ) );
	}
	
	@Override
	protected void execute( CookbookIndexManager db ) throws IOException, ClassNotFoundException {
		if ( CookbookIndexManager.isTracing() )
			System.out.println( "Processing recipe indexing task, cookbook " + cookbook + ", recipe file " + recipeFile );
		db.removeEntry( cookbook, recipeFile );
		db.commit();
	}
	
	@Override
	public String getDescription() {
		// The template's $1 is replaced by the cookbook name, or by the default cookbook label
		// when the name is null or empty.
		String description = Messages.getString( "recipeIndexingTaskDescription" );
		String s = cookbook;
		if ( s == null || s.equals( "" ) )
			s = Messages.getString( "defaultCookbookItem" );
		description = FileUtils.replace( description, "$1", s );
		return description;
	}

}
