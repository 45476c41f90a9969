/*
 * Text transfer handler that passes any text applied to a component on to its ComponentBinder. It
 * offers no text of its own, because extraction always yields null.
 */
package norrirex.shoppinglist;

import javax.swing.JComponent;

class BoundTextAdapter extends StringTransferHandler {
  private final ComponentBinder binder;

  BoundTextAdapter(ComponentBinder binder, boolean insertText, boolean addPopup){
    super(insertText, addPopup);
    this.binder = binder;
  }

  protected String extractText(JComponent component){
    return null;
  }

  protected void applyText(JComponent component, String text){
    binder.applyText(component, text);
  }
}
