/*
 * Renders and edits the item column of the supermarket panel's article table. A row whose article
 * has an item shows a ProductPicker with the item's sort name. A row without an item shows an
 * ItemSearchPanel with the article's name. Each edit builds a fresh component that reports to this
 * class: picking a search result stores its id, and any picker action resets the id to -1. Both
 * then ask the panel to stop editing, after which getCellEditorValue reports the id.
 */
package norrirex.shoppinglist;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractCellEditor;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

class ItemCellEditor extends AbstractCellEditor implements ActionListener, TableCellEditor, TableCellRenderer {
	ItemSearchPanel editingTextField = null;

	ItemSearchPanel renderTextField;

	ProductPicker editingPanel = null;

	ProductPicker renderPanel;

	/**
	 * Article of the row last rendered or edited. Rendering and editing share it and currentId.
	 */
	Article currentRow;

	Template recordSource;

	/**
	 * Item id returned by getCellEditorValue; -1 means no item.
	 */
	int currentId;

	int columnIndex;

	private final SupermarketPanel aislePanel;

	public ItemCellEditor(final SupermarketPanel panel, Template recordSource, boolean useValueRender, int columnIndex) {
		super();
		this.aislePanel = panel;
		this.recordSource = recordSource;
		this.columnIndex = columnIndex;
		// Render components are built only when useValueRender is true, and the same two are
		// reused for every row drawn.
		if (useValueRender) {
			renderTextField = new ItemSearchPanel(recordSource, "", true, ShoppingList.HIGHLIGHT_COLOR, 0, false, false);
			renderPanel = new ProductPicker();
		}
	}

	public Object getCellEditorValue() {
		// The id is boxed as an Integer, so an article left without an item yields -1.
		return new Integer(currentId);
	}

	// for renderer
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		// A row without an article gets a placeholder label instead of the shared components.
		String text = "";
		currentRow = aislePanel.articleTableModel.getArticle(row);
		if (currentRow == null) {
			return new JLabel("ERROR");
		}
		currentId = currentRow.getItemId();
		ShoppingItem2 item = currentRow.getItemInfo();
		// Rendering uses the article's own item info, while editing looks the id up in
		// recordSource.
		if (item == null) {
			currentId = -1;
			text = currentRow.getName();
			renderTextField.showSearchText(currentRow.getName());
			return renderTextField;
		} else {
			renderPanel.setValue(item.getSortName());
			// Only a selected cell without focus is highlighted; the focused cell stays white.
			if (isSelected && !hasFocus) {
				renderPanel.setBackground(ShoppingList.HIGHLIGHT_COLOR);
			} else {
				renderPanel.setBackground(Color.WHITE);
			}
			return renderPanel;
		}
	}

	// for editor
	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
		// Clearing both editor references first lets actionPerformed tell which kind of component
		// this edit uses.
		this.editingPanel = null;
		this.editingTextField = null;
		currentId = -1;
		currentRow = aislePanel.articleTableModel.getArticle(row);
		if (currentRow == null) {
			return new JLabel("ERROR");
		}
		currentId = currentRow.getItemId();
		ShoppingItem2 item = recordSource.findItemById(currentId);
		if (item == null) {
			currentId = -1;
			String text = aislePanel.articleTableModel.getArticle(row).getName();
			// Unlike the renderer, each edit gets a new search panel that listens back to this
			// editor.
			this.editingTextField = new ItemSearchPanel(recordSource, text, true, ShoppingList.HIGHLIGHT_COLOR, 0, true, false);
			editingTextField.showSearchText(text);
			editingTextField.addSearchListener(this);
			return editingTextField;
		} else {
			editingPanel = new ProductPicker();
			editingPanel.setValue(item.getSortName());
			editingPanel.setListener(this);
			return editingPanel;
		}
	}

	public void actionPerformed(ActionEvent e) {
		// editing in the search field (no item found)
		if (editingTextField != null) {
			// if item has been selected
			if (editingTextField.getSelectedItem() != null) {
				// The chosen item's id becomes the edit result. If nothing is selected, editing
				// goes on.
				currentId = editingTextField.getSelectedItem().getId();
				aislePanel.stopCellEditing();
			}
		} // editing an existing item
		else if (editingPanel != null) {
			// reset id
			currentId = -1;
			// Because of the reset, the edit ends reporting -1, the same value used for an article
			// without an item.
			aislePanel.stopCellEditing();
		}
	}

}
