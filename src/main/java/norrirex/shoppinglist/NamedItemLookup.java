package norrirex.shoppinglist;

//============================================================================
//===							NamedItemLookup
//============================================================================

// Looks up a named item.

public class NamedItemLookup extends RowFactory
{
  //--- Attributes

  String	name;

  //--- Constructor

  public NamedItemLookup(String name)
  {
    super();
    this.name = name;
  }

  //--- Public methods

  // Creates the desired row.
  public Match createRow(SyncManager manager)
  {
    // The row is whatever the manager returns for this name.
    return manager.setReplyResult(name);
  }
}
