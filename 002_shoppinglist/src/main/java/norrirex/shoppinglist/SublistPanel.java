package norrirex.shoppinglist;

import java.awt.Dimension;
import java.io.IOException;

import javax.swing.JOptionPane;

public class SublistPanel extends ListEditorPanel {
  private TitleEditorPane editor;
  private SublistPane scrollPane;

  /**
   * All three sizes follow the viewport's visible extent, so the panel matches the visible area of
   * the scroll pane.
   */
  public Dimension getPreferredSize() {
    return scrollPane.getViewport().getExtentSize();
  }

  public Dimension getMinimumSize() {
    return scrollPane.getViewport().getExtentSize();
  }

  public Dimension getMaximumSize() {
    return scrollPane.getViewport().getExtentSize();
  }

  protected int getEditState() {
    return editor.getEditState();
  }

  public void insertItem(){
    editor.refreshTitle();
  }

  public void performMoveUp(){
    editor.moveUp();
  }

  public void performMoveDown(){
    editor.moveDown();
  }

  public void performToggle(){
    editor.toggle();
  }

  public void performViewMode(){
    editor.viewMode();
  }

  public void performDiscardChanges(){
    editor.discardChanges();
  }

  public void performRemove(){
    editor.remove();
  }

  /**
   * The list is reopened only when the save succeeded. After a failure the unsaved edits stay in
   * place.
   */
  public void performAddItem(){
    boolean autoclear = saveEdition();
    if(autoclear) scrollPane.openList(recipeItemList);
    // reopen the last list for new items
  }

  public void performAddSeparator(){
    // Clearing happens only after the user confirms that the current edits will be lost.
    if(FileUtils.confirm(this,Messages.getString("cancelEditionWarningMss"))){
      recipeItemList.clearContents();
      scrollPane.openList(recipeItemList);
    }
  }

  /**
   * Returns true once the list is saved and listeners are told. An IOException shows a warning and
   * returns false without notifying anyone.
   */
  public boolean saveEdition(){
    // get the title
    editor.saveTitle();
    // save
    try {
      recipeItemList.save();
      // notify the main pane
      scrollPane.notifyListeners(recipeItemList);
      return true;
    } catch(IOException ioe) {
      JOptionPane.showMessageDialog(this,Messages.getString("sublistSaveFailedWarning"));
      return false;
    }
  }

}
