package norrirex.shoppinglist;

/**
 * Something whose name the user edits in place, such as the shopping list at the root of its tree.
 */
public interface NameEditable {

	void setName(String name);
}
