/*
 * Selects every row of the list, from index 0 to the model size minus one.
 */
package norrirex.shoppinglist;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class SelectAllAction extends AbstractAction
  {
  private final DragSelectList list;

  SelectAllAction( DragSelectList list )
    {
    super();
    this.list = list;
    }

  public void actionPerformed( ActionEvent e )
    {
    // The interval is recomputed from the model size on each action, so rows added later are
    // covered.
    list.setSelectionInterval( 0, list.getModel().getSize() - 1 );
    }
  }
