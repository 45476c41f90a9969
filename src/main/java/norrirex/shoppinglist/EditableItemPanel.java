/*
 * Adapts an ItemEditorComponent to the ValueEditor role. setItemValue loads an ItemValue into the
 * editor, the user edits it on screen, and applyValue writes the editor state back into that same
 * object. copyValue returns a clone of the held value. The other methods pass position, enabled
 * state, amount and the item model straight through to the wrapped editor.
 */
package norrirex.shoppinglist;

import java.awt.Color;
import java.awt.Component;

public class EditableItemPanel extends EditorPanelBase implements ValueEditor {
    ItemEditorComponent editor;
    ItemValue value;

    public EditableItemPanel(boolean fullSize, boolean displayAmounts, int fontSize, Color color) {
        // The editor starts with empty strings; its real content arrives later through
        // setItemValue.
        this.editor = new ItemEditorComponent("", "", false, fontSize, displayAmounts, false, color, fullSize);
    }

    public ItemModel getItemModel() {
        return this.editor.getItemModel();
    }

    public void setPosition(int i) {
        this.editor.setPosition(i);
    }

    public void setEnabledFlag(boolean z) {
        this.editor.setEnabledFlag(z);
    }

    public Component getEditorComponent() {
        return this.editor;
    }

    /**
     * The argument must be an ItemValue, or the cast throws; the flag sets the editor's selected
     * state.
     */
    public void setItemValue(Object obj, boolean z) {
        this.value = (ItemValue) obj;
        this.editor.setValue(this.value);
        this.editor.setSelectedState(z);
    }

    /**
     * Needs a prior setItemValue call, since the held value is null until then.
     */
    public Object copyValue() {
        return this.value.clone();
    }

    /**
     * Always reports success; the editor writes into the object given to setItemValue, not into a
     * copy.
     */
    public boolean applyValue() {
        this.editor.storeValue(this.value);
        return true;
    }

    public void setAmount(int i) {
        this.editor.getItemModel().setAmount(i);
    }
}
