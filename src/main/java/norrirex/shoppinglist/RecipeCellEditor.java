package norrirex.shoppinglist;

import javax.swing.CellEditor;

/**
 * The editor of a cell of a recipe's table; its field's action ends the edit
 * (StopEditingListener).
 */
interface RecipeCellEditor extends CellEditor {
}
