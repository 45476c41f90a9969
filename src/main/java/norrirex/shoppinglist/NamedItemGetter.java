package norrirex.shoppinglist;

/**
 * NamedItemGetter: RowFactory that asks the SyncManager
 * for the Match of the Item with the given name.
 */
public class NamedItemGetter extends RowFactory {

	// the name of the Item we are looking for
	String name;

	/**
	 * Constructor, just asked for a String containing that name.
	 */
	public NamedItemGetter (String name) {

		super ();

		this.name = name;

	}

	/**
	 * The lookup is delegated to the SyncManager, using the stored name.
	 */
	public Match createRow (SyncManager syncManager) {

		return syncManager.unsyncRecord (name);

	}

}
