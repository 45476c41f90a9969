package norrirex.shoppinglist;

import java.util.Vector;

import javax.swing.JList;
import javax.swing.ListSelectionModel;

/** The supermarkets (SupermarketInfo) an online search found, one to choose. */
class SupermarketList extends JList {
	private final SupermarketPanel owner;

	SupermarketList(SupermarketPanel owner, Vector supermarkets) {
		super(supermarkets);
		this.owner = owner;
		setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
	}
}
