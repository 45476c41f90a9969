/*
 * Filter task over a Vector's elements that tests each recipe against the search index's current
 * text, wrapped in its searchPrefix and searchSuffix. matches records each tested recipe, so
 * getCurrent returns the last one examined.
 */
package norrirex.shoppinglist;

import java.io.IOException;
import java.util.Vector;

class SearchResultEnumeration extends FilterTask {
    Recipe current = null;
    private final RecipeIndex search;

    public SearchResultEnumeration(RecipeIndex search, Vector breadthFirstEnumeration) {
        super(breadthFirstEnumeration.elements(), breadthFirstEnumeration.size());
        this.search = search;
    }

    public boolean matches(Object obj) throws IOException {
        this.current = (Recipe)obj;
        return this.search.recipeMatches(this.current, String.valueOf(new StringBuffer().append(this.search.searchPrefix).append(String.valueOf(this.search.getSearchText())).append(RecipeIndex.searchSuffix)), false);
    }

    public Recipe getCurrent() {
        return this.current;
    }
}
