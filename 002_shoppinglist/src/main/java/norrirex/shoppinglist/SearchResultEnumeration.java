package norrirex.shoppinglist;

import java.io.IOException;
import java.util.Vector;

class SearchResultEnumeration extends FilterTask {
    Recipe current = null;
    private final Cookbook2 search;

    public SearchResultEnumeration(Cookbook2 search, Vector breadthFirstEnumeration) {
        super(breadthFirstEnumeration.elements(), breadthFirstEnumeration.size());
        this.search = search;
    }

    /**
     * Every tested element must be a Recipe; it is kept in current even when it does not match,
     * and the query is rebuilt on each call.
     */
    public boolean matches(Object obj) throws IOException {
        this.current = (Recipe)obj;
        return this.search.recipeMatches(this.current, String.valueOf(new StringBuffer().append(this.search.searchPrefix).append(String.valueOf(this.search.getSearchText())).append(Cookbook2.searchSuffix)), false);
    }

    public Recipe getCurrent() {
        return this.current;
    }
}
