/*
 * A Swing panel that places a SublistEditor under a toolbar and sizes itself to the visible area
 * of the owning scroll pane's viewport. Most public methods forward straight to the editor.
 * setSublist stores the sublist both in the inherited field and in the editor, and showSublist
 * adds a refresh on top of that. Saving stops any cell edit, saves the sublist's changes and tells
 * the scroll pane. The panel is closed through the scroll pane only after a successful save, or
 * after the user confirms discarding the changes.
 */
package norrirex.shoppinglist;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.io.IOException;

import javax.swing.JOptionPane;

@SuppressWarnings("serial")
public class SublistPanel extends EditorPanel {
	
	private SublistEditor editor;
	private SublistScrollPane scrollPane;
	
	public SublistPanel(SublistScrollPane scrollPane) {
		super();
		
		this.scrollPane = scrollPane;
		
		this.initLayout();
	}
	
	/**
	 * The preferred, minimum and maximum sizes all return the viewport's extent, so the panel
	 * follows the visible area rather than the size of its content.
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
	
	private void initLayout() {
		
		setLayout(new BorderLayout());
		
		editor = new SublistEditor();
		add(editor, "Center");
		
		// toolbar
		if (contextMenu == null) createContextMenu();
		editor.setContextMenu(contextMenu);
		registerEditor(editor);
		createToolBar();
		add(toolBar, "North");
		
		editor.setPanel(this);
		
	}
	
	public void saveSublist() {
		
		editor.saveSublist();
		
	}
	
	protected int getEditorRowCount() {
		
		return editor.getRowCount();
		
	}
	
	public void refreshEditor() {
		
		editor.refresh();
		
	}
	
	public void showSublist(Sublist subList) {
		
		setSublist(subList);
		refreshEditor();
		
	}
	
	public void setSublist(Sublist subList) {
		
		sublist = subList;
		editor.setSublist(subList);
		
	}
	
	public void clearEditor() {
		
		editor.clear();
		
	}
	
	public void selectAll() {
		
		editor.selectAll();
		
	}
	
	public void deleteSelected() {
		
		editor.deleteSelected();
		
	}
	
	public void moveUp() {
		
		editor.moveUp();
		
	}
	
	public void moveDown() {
		
		editor.moveDown();
		
	}
	
	public void copySelected() {
		
		editor.copySelected();
		
	}
	
	/**
	 * The sublist is closed only when saveAndCheck returns true, so a failed save leaves it open
	 * for another try.
	 */
	public void saveIfNeeded() {
		
		if (saveAndCheck()) scrollPane.closeSublist(sublist);
		
	}
	
	public void cancelEdition() {
		
		if (FileUtils.confirm(this, Messages.getString("cancelEditionWarningMss"))) {
			
			sublist.discardChanges();
			scrollPane.closeSublist(sublist);
			
		}
		
	}
	
	public boolean saveAndCheck() {
		
		// The cell edit in progress is stopped before saving, so that a value still being typed is
		// part of the save.
		this.editor.stopEditing();
		
		try {
		
			sublist.saveChanges();		
			scrollPane.sublistSaved(sublist);
			return true;
			
		} catch (IOException ioe) {
			
			// An IOException is reported to the user and turned into false, and the scroll pane is
			// not told that the sublist was saved.
			JOptionPane.showMessageDialog(this, Messages.getString("sublistSaveFailedWarning"));
			return false;
			
		}
		
	}

}
