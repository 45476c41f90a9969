/*
 * Implements RecipeMarker with no members of its own.
 */
package norrirex.shoppinglist;

class NullListener implements RecipeMarker {

}
