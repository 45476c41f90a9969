package norrirex.shoppinglist;

import java.util.Vector;

import javax.swing.AbstractListModel;
import javax.swing.ListModel;

//============================================================================
//===							VectorListModel
//============================================================================

// ListModel backed by a Vector.

public class VectorListModel extends AbstractListModel
  implements ListModel
{
  //--- Attributes

  Vector items	= null;

  //-- Constructor
  public VectorListModel(Vector items)
  {
    super();
    this.items	= items;
  }

  //--- Public methods

  // Sets all the list elements (items) and optionally notify updates.
  public void setItems(Vector items, boolean updateNow)
  {
    // The vector is kept by reference. Changes made to it elsewhere are not announced to list
    // listeners.
    this.items	= items;
    if(updateNow)
    {
      // The whole range is reported as changed, even when the size differs. An empty vector gives
      // the range 0 to -1.
      fireContentsChanged(this, 0,getSize() -1);
    }
  }

  public int getSize()
  {
    return items.size();
  }

  public Object getElementAt(int index)
  {
    return items.get(index);
  }
}
