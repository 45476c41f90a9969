/*
 * Declares no methods, so implementing it only marks a type.
 */
package norrirex.shoppinglist;

public interface RecipeMarker{

}
