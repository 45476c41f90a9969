package norrirex.shoppinglist;

import java.util.Iterator;
import java.util.Vector;

/**
 * The steps of a sync-server reply (or of one branch of a switch), run in order until one does
 * not succeed.
 */
public class ValidatorChain {

	private final Vector steps = new Vector();

	public void add(RowFactory step) {
		steps.add(step);
	}

	public Match evaluate(SyncManager syncManager) {
		Match match = new Match(0);
		for (Iterator i = steps.iterator(); i.hasNext() && !match.isDone();)
			match = ((RowFactory) i.next()).createRow(syncManager);
		return match;
	}
}
