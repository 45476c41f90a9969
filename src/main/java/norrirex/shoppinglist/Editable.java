/*
 * Declares the hooks for saving or reverting a pending edit.
 */
package norrirex.shoppinglist;

public interface Editable{
  public void onSave();
  
  public void onRevert();
}
