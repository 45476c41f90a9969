/*
 * Serves as both renderer and editor for a JTable column, delegating drawing to one
 * SelectableField and editing to another. The renderer field is refilled with each cell's value on
 * every paint. The editor field receives the value when editing starts, and getCellEditorValue
 * returns the object handed in at that point. Row selection is pushed to both fields through
 * setRowIndex.
 */
package norrirex.shoppinglist;

import java.awt.Component;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.EventObject;
import java.util.Vector;

import javax.swing.AbstractCellEditor;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.event.ChangeEvent;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

public class ComponentCellEditor extends AbstractCellEditor 
        implements TableCellEditor, TableCellRenderer
{
    Vector editors;
    SelectableField renderer;
    SelectableField editor;
    Object editValue;
    Object editorState;
    ChangeEvent changeEvent;
    /**
     * Number of mouse clicks needed to start editing; for example, 2 means a single click only
     * selects the cell.
     */
    int clickCountToStart;
    
    public ComponentCellEditor(SelectableField r, SelectableField e, int c2s) 
    {
        editors = new Vector();
        renderer = r;
        editor = e;
        clickCountToStart = c2s;
        changeEvent = new ChangeEvent(this);
    }
    
    public void setRowIndex(int idx)
    {
        // The editor may be null, which makes the column non-editable (see isCellEditable), so
        // only the renderer is updated unconditionally.
        if(editor != null)
            editor.setSelectedIndex(idx);
        renderer.setSelectedIndex(idx);
    }
    
    public Component getTableCellRendererComponent(JTable cTable, Object cValue,
            boolean isSelected, boolean hasFocus,
            int virtualRow, int virtualColumn) 
    {
        // A null cell value is logged with a stack trace and drawn as a plain NULL label instead
        // of being passed to the renderer field.
        if(cValue == null)
        {
        	try
        	{
        		throw new Exception("TableCellEditorRenderer.getTableCellRendererComponent, called with null!!");
        	}
        	catch(Exception ex)
        	{
        		ex.printStackTrace();
        	}
        	return new JLabel("NULL");
        }
        renderer.setValue(cValue, isSelected);
        
   		return renderer.getComponent();
    }

    public Component getTableCellEditorComponent(JTable cTable, Object cValue,
            boolean isSelected,
            int virtualRow, int virtualColumn)
    {
        editor.setValue(cValue, isSelected);
        // The incoming value is remembered here and later returned unchanged by
        // getCellEditorValue.
        editValue = cValue;
        editorState = editor.getValue();
        return editor.getComponent();
    }

    public Object getCellEditorValue()
    {
        return editValue;
    }

    /**
     * Editing starts on a programmatic request (null event), on a non-mouse input event with no
     * modifier held, or on an unmodified mouse event whose click count reaches clickCountToStart;
     * modified events and a null editor never start it.
     */
    public boolean isCellEditable(EventObject anEvent)
    {
        if(editor != null)
        {
            if(anEvent == null)
                return true;
            else if(anEvent instanceof InputEvent)
            {
                InputEvent e = (InputEvent)anEvent;
                if(!e.isAltDown() && !e.isControlDown() && !e.isMetaDown() && !e.isShiftDown())
                    if(anEvent instanceof MouseEvent)
                    {
                        if(((MouseEvent)anEvent).getClickCount() >= clickCountToStart)
                        {
                            return true;
                        }
                    }
                    else
                        return true;
            }
        }
        return false;
    }
    
    public boolean stopCellEditing()
    {
        // Editing always stops; the returned flag only reports whether the editor field was
        // editable.
        boolean isEditable = editor.isEditable();
        fireEditingStopped();
        return isEditable;
    }

    public void setColumnIndex(int columnIndex)
    {
    	editor.setSelectedRow(columnIndex);
    }
    
    public SelectableField getEditor()
    {
        return editor;
    }
}
