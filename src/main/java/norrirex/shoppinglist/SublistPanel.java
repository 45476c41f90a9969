package norrirex.shoppinglist;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.io.IOException;

import javax.swing.JOptionPane;

public class SublistPanel extends ListEditorPanel {
  private TitleEditorPane editor;
  private SublistPane scrollPane;

  /** The editor of the pane's sublists: its tool bar above the title and the lines. */
  public SublistPanel(SublistPane scrollPane) {
    super();
    this.scrollPane = scrollPane;
    setLayout(new BorderLayout());
    editor = new TitleEditorPane();
    editor.setPanel(this);
    createPopupMenu();
    editor.setPopupMenu(popupMenu);
    createToolBar();
    bindKeyboardShortcuts(this);
    // the lines table would take these keys first
    bindKeyboardShortcuts(editor.getLines());
    add(toolBar, BorderLayout.NORTH);
    add(editor, BorderLayout.CENTER);
    updateActionStates();
  }

  /** The sublist to edit; the editor shows it at the next refresh. */
  public void setSublist(Recipe sublist) {
    recipeItemList = sublist;
    editor.setEditedItem(sublist);
  }

  public TitleEditorPane getEditor() {
    return editor;
  }

  /**
   * A new, empty sublist in the editor (File > New Sublist), once the sublist edited may be
   * closed; false when it may not or the sublist cannot be made.
   */
  public boolean confirmNew() {
    if (!scrollPane.confirmClose())
      return false;
    Recipe sublist = scrollPane.getView().createSublist(Messages.getString("untitledFilename"));
    if (sublist == null)
      return false;
    scrollPane.editList(sublist);
    return true;
  }

  /** The editor shows the sublist as it is now. */
  public void refresh() {
    insertItem();
  }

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
    } catch(Exception ioe) { // the IOException of Recipe.save, passed on undeclared
      JOptionPane.showMessageDialog(this,Messages.getString("sublistSaveFailedWarning"));
      return false;
    }
  }

}
