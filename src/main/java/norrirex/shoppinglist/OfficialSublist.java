package norrirex.shoppinglist;

/**
 * A sublist that comes with the program rather than from the user: it may be neither edited nor
 * deleted (RowSelectionListener). The sublists of this program are all the user's own.
 */
interface OfficialSublist extends Sublist {
}
