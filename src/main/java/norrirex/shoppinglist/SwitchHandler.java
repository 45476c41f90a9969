/*
 * A handler that maps a sync manager and a choice string to a Match result.
 */
package norrirex.shoppinglist;

public abstract class SwitchHandler
{

	public abstract Match handle(SyncManager syncmanager, String s);
}
