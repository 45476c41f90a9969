package norrirex.shoppinglist;

import java.util.Vector;

/**
 * The pairs of items that the user keeps (ItemTable edits them): a table works on a copy made by
 * create(), and commit() keeps its complete pairs, those with both items chosen.
 */
@SuppressWarnings("serial")
class IngredientPairList extends Vector {
	private static Vector kept = new Vector();

	static synchronized IngredientPairList create() {
		IngredientPairList list = new IngredientPairList();
		for (int i = 0; i < kept.size(); i++) {
			IngredientPair pair = (IngredientPair) kept.get(i);
			list.add(new IngredientPair(pair.getFirstId(), pair.getSecondId()));
		}
		return list;
	}

	synchronized void commit() {
		Vector pairs = new Vector();
		for (int i = 0; i < size(); i++) {
			IngredientPair pair = (IngredientPair) get(i);
			if (pair.getFirstId() != -1 && pair.getSecondId() != -1)
				pairs.add(pair);
		}
		kept = pairs;
	}
}
