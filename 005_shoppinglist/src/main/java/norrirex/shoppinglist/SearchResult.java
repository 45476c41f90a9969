package norrirex.shoppinglist;

/**
 * A recipe found by the recipe index: the cookbook and the name of the recipe's file. Results
 * are kept sorted by cookbook, then file name.
 */
public class SearchResult implements Comparable
{
  private final String cookbook;
  private final String filename;

  public SearchResult(String cookbook, String filename)
  {
    this.cookbook = cookbook;
    this.filename = filename;
  }

  public String getCookbook()
  {
    return cookbook;
  }

  public String getFilename()
  {
    return filename;
  }

  public int compareTo(Object object)
  {
    SearchResult other = (SearchResult)object;
    int result = cookbook.compareTo(other.cookbook);
    if (result == 0)
      result = filename.compareTo(other.filename);
    return result;
  }

  public boolean equals(Object object)
  {
    return object instanceof SearchResult && compareTo(object) == 0;
  }

  public int hashCode()
  {
    return cookbook.hashCode() * 31 + filename.hashCode();
  }
}
