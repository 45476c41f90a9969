package norrirex.shoppinglist;

import java.util.Iterator;

/**
 * The items of a cookbook record: one per recipe, named by its file, in state NONE.
 */
class BackupFileIterator implements Iterator {

	private final CookbookSyncRecord record;
	private final Iterator recipes;

	BackupFileIterator(CookbookSyncRecord record, Iterator recipes) {
		this.record = record;
		this.recipes = recipes;
	}

	public boolean hasNext() {
		return recipes.hasNext();
	}

	public Object next() {
		Recipe recipe = (Recipe) recipes.next();
		return new ItemData(recipe.getFile().getName(), ItemData.STATE_NONE);
	}

	public void remove() {
		throw new UnsupportedOperationException();
	}
}
