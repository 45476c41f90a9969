package norrirex.shoppinglist;

/**
 * A sublist: items kept together to be put on the shopping list at once. Each is a Recipe of the
 * list's sublist index, its lines the items (RecipeIndexLoader.load).
 */
interface Sublist {
}
