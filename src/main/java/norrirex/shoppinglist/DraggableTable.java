package norrirex.shoppinglist;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DragSourceEvent;
import java.awt.dnd.DragSourceListener;
import java.util.Vector;

import javax.swing.JTable;

// Table with custom drag and drop.
public class DraggableTable extends JTable implements DragGestureListener, DragSourceListener {

  // List model for the table.
  StringListModel listModel;

  // Rows for the table.
  Vector rows;

  /**
   * Changes the rows in the table.
   */
  public void setRows (Vector rows) {

    // Forget any editing going on.
    stopEditing ();

    // Editing is stopped before the rows are swapped, so a pending edit lands in the old rows
    // rather than the new ones.
    this.rows = rows;

    // Forget any selection.
    clearSelection ();

    // Set rows in the list model.
    listModel.setRows (this.rows);

  }

  /**
   * Halts an ongoing edit.
   */
  public void stopEditing () {

    if (isEditing ()) {
      getCellEditor ().stopCellEditing ();
    }

  }

  // Custom drag gesture handling.
  public void dragGestureRecognized (DragGestureEvent evt) {

    // Halt edition.
    stopEditing ();

    // Get the coordinates of the drag gesture.
    Point p = evt.getDragOrigin ();

    // Get the row being dragged.
    int row = rowAtPoint (p);

    // rowAtPoint gives -1 outside any row, which is never selected. For unselected rows the
    // recognizer is reset, so no drag begins.
    if (isRowSelected (row)) {

      // Decide whether we are moving or copying.
      int action = DnDConstants.ACTION_MOVE;
      // Holding Alt when the gesture starts turns the move into a copy.
      if (evt.getTriggerEvent ().isAltDown ())
        action = DnDConstants.ACTION_COPY;

      // We will draw the row before the pointer.
      Rectangle cellRect = getCellRect (row, 0, false);
      // Offset from the pointer to the cell's top-left corner. A cell at (0,40) with the pointer
      // at (25,52) gives (-25,-12).
      Point cellOffset = new Point (cellRect.x - p.x, cellRect.y - p.y);

      // Get the transfer handler.
      ItemTransferHandler itemHandler = (ItemTransferHandler) getTransferHandler ();
      if (itemHandler != null) {

        // Create a transferable.
        Transferable transferable = itemHandler.createTransferable (this);

        // Begin the drag.
        evt.startDrag (action == DnDConstants.ACTION_MOVE ? DragSource.DefaultMoveDrop : DragSource.DefaultCopyDrop,
                       DragCursors.getCursor (getModel ().getValueAt (row, 0).toString ()), cellOffset,
                       transferable, this);

        // Complete the drag.
        DragCompletion.complete (itemHandler, transferable, action == DnDConstants.ACTION_MOVE ? DnDConstants.ACTION_MOVE : DnDConstants.ACTION_COPY);

      }

    }
    else
      evt.getSourceAsDragGestureRecognizer ().resetRecognizer ();

  }

  // Only the end of the drop is passed to the transfer handler.
  public void dragEnter (DragSourceDragEvent p1) { }
  public void dragExit (DragSourceEvent p1) { }
  /**
   * Passes the final drop action to exportDone. The other listener methods ignore their events.
   */
  public void dragDropEnd (DragSourceDropEvent p1) {

    // Get the transfer handler.
    ItemTransferHandler itemHandler = (ItemTransferHandler) getTransferHandler ();
    if (itemHandler != null) {
      itemHandler.exportDone (this, p1.getDragSourceContext ().getTransferable (), p1.getDropAction ());
    }

  }
  public void dragOver (DragSourceDragEvent p1) { }
  public void dropActionChanged (DragSourceDragEvent p1) { }

}
