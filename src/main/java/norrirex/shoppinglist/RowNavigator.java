package norrirex.shoppinglist;

/**
 * Deplace l'edition d'une ligne a l'autre
 */
public interface RowNavigator {

	/**
	 * Move the editor up one row
	 * @param mode the field number to start editing
	 */
	public void moveUp(int mode);

	/**
	 * Move the editor down one row
	 * @param mode the field number to start editing
	 */
	public void moveDown(int mode);
}
