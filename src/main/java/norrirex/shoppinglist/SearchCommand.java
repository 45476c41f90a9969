package norrirex.shoppinglist;

import java.util.Vector;

/**
 * Renvoie la requête qui va créer une entrée
 * @see RowFactory
 */
public class SearchCommand extends RowFactory {

	Vector items;

	String text;

	/**
	 * Both values are kept as given and handed unchanged to syncBack when createRow runs.
	 */
	public SearchCommand(Vector items, String text) {
		this.items = items;
		this.text = text;
	}

	/* (non-Javadoc)
	 * @see norrirex.shoppinglist.RowFactory#createRow(norrirex.shoppinglist.SyncManager)
	 */
	public Match createRow(SyncManager engine) {
		return engine.syncBack(this.items, this.text);
	}
}
