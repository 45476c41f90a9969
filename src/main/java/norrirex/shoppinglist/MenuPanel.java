package norrirex.shoppinglist;

import java.awt.Dimension;
import java.awt.datatransfer.DataFlavor;
import java.util.Arrays;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.table.AbstractTableModel;

/**
 * Panel that lists menus from menuStore in the inherited usualRecipesTable, with the selected
 * menu's ingredients shown in ingredientsTable.
 */
public class MenuPanel extends RecipeListPanel {
	Menu selectedMenu = null;
	MenuStore menuStore = new MenuStore();

	public MenuPanel(MainView da) {
		super(da, null);
		usualRecipesScrollPane.setMinimumSize(new Dimension(200, 200));
		// Removing the "up" and "down" entries from this table's action map means input bound to
		// those names does nothing here.
		usualRecipesTable.getActionMap().put("up", null);
		usualRecipesTable.getActionMap().put("down", null);

		initComponents();
	}

	public MenuStore getMenuStore() {
		return (menuStore);
	}

	protected void refresh() {		
		super.refresh();
		stopEditing();
	
		transferFocusUpCycle();

		// Kept before the reload so the same menu can be selected again afterwards; if it is no
		// longer listed, nothing is selected.
		Menu cm = selectedMenu;
		menuStore.reload();
		usualRecipesTable.clearSelection();
		((AbstractTableModel) usualRecipesTable.getModel())
				.fireTableDataChanged();
		int index = ((RecipeTableModel) usualRecipesTable.getModel()).getRows().indexOf(
				cm);

		if (index >= 0) {
			usualRecipesTable.setRowSelectionInterval(index, index);
			usualRecipesTable.scrollRectToVisible(usualRecipesTable.getCellRect(
					index, 0, false));
		}
	}

	/**
	 * Update for a new selected menu: reload the menu from database and
	 * refresh advised purchase list
	 */
	public void refreshMenu() {
		// The advised purchase list is shown only while the info view is current.
		if (AppState.getCurrentView() == infoViewID) {
			selectMenu(false, true);
		} else {
			selectMenu(false, false);
		}
	}

	public void addMenu() {
		stopEditing();
		saveIfModified();

		// Integer.parseInt throws NumberFormatException if the property is missing or not a
		// number.
		Menu cm = new Menu(
				menuTablePanel, "", Integer.parseInt(ShoppingList.getProperty("defaultNbPersonsMenu")));

		String menuId = menuStore.newMenuId();
		// If the entry cannot be created, a warning is shown and the menu is still added below.
		try {
			recipeFile.createEntry("Menus", menuId);
		} catch (Exception e) {
			e.printStackTrace();
			JOptionPane.showMessageDialog(null, Messages
					.getString("errorCreatingMenuWarning"));
		}
		recipeFile.getRecipes().add(cm);
		// The returned row index drives the insert notification, selection and scrolling below.
		int index = menuStore.addMenu(cm, menuId);

		try {
			recipeFile.save();
			menuStore.save();
			modified = false;
		} catch (Exception e) {
			e.printStackTrace();
			JOptionPane.showMessageDialog(null, Messages
					.getString("errorSavingMenuWarning"));
		}
		// The selection is cleared before the row insert is announced, then the new row is
		// selected and scrolled into view.
		usualRecipesTable.clearSelection();
		((AbstractTableModel) usualRecipesTable.getModel()).fireTableRowsInserted(
				index, index);
		usualRecipesTable.setRowSelectionInterval(index, index);
		usualRecipesTable.setEditingRow(index);
		usualRecipesTable.scrollRectToVisible(usualRecipesTable.getCellRect(index, 0, true));
	}

	public void deleteMenu() {
		stopEditing();

		Menu cm = getSelectedMenu();

		// The row is read before the selection is cleared, because fireTableRowsDeleted still
		// needs it.
		int row = usualRecipesTable.getSelectedRow();
		if (JOptionPane.showConfirmDialog(this, new JLabel(
				"<HTML><DIV style=\"width:400px\">" + Messages.getString("deleteMenuConfirmationMss1")
						+ cm.getName() + Messages.getString("deleteMenuConfirmationMss2")), null,
				JOptionPane.OK_CANCEL_OPTION) == JOptionPane.OK_OPTION) {
			usualRecipesTable.clearSelection();
			recipeFile.clear();
			menuStore.removeMenu(cm);
			menuStore.save();
			modified = false;
			((AbstractTableModel) usualRecipesTable.getModel())
					.fireTableRowsDeleted(row, row);
		}
	}

	public Vector getMenus() {
		return menuStore.getMenus();
	}

	public void saveIfModified() {
		stopEditing();

		// Saving happens only when changes are flagged and a menu is selected.
		if (modified == true && selectedMenu != null) {
			try {
				recipeFile.save();
				menuStore.save();
				((AbstractTableModel) ingredientsTable
						.getModel()).fireTableDataChanged();
				modified = false;

			} catch (Exception e) {
				e.printStackTrace();
				JOptionPane.showMessageDialog(null, Messages
						.getString("errorSavingMenuWarning"));
			}
		}
	}

	/**
	 * Read a menu from database for edition. If selected menu is different from
	 * current selected menu, or if force is set, make it the current selected
	 * menu, read it and display advised purchase list according to the menu.
	 * 
	 * @param force
	 *            whether the menu should be read again even if it already is
	 *            the current selected menu.
	 */
	public void selectMenu(boolean force, boolean showAdvisedPurchasesList) {
		boolean exceptionCaught = false;
		saveIfModified();

		Menu cm = getSelectedMenu();
		// Reference comparison: the same Menu object is reloaded only when force is set.
		if (selectedMenu != cm || force) {
			/*
			 * If current menu is different from the previous one : Save
			 * previous menu if modified Read current menu
			 */

			// changes current menu
			selectedMenu = cm;

			modified = false;

			if (selectedMenu != null) {
				// Listeners are off while the menu is loaded, so loading does not count as an
				// edit; modified is reset afterwards.
				enableListeners(false);
				/*
				 * Try to read current recipe file
				 */
				try {
					recipeFile.readEntry("Menus", menuStore.getMenuId(selectedMenu));
					// The store's entry is replaced by the first recipe read from the file, so the
					// selection is fetched again to point at the new object.
					menuStore.replaceMenu(selectedMenu, (Menu) recipeFile.getRecipes()
							.elementAt(0));
					selectedMenu = getSelectedMenu();
				} catch (Exception e) {
					e.printStackTrace();
					JOptionPane.showMessageDialog(null, Messages
							.getString("errorReadingMenuWarning"));
					exceptionCaught = true;
					// On a read failure the store is reverted and the menu table is refreshed
					// below.
					menuStore.revert();
				}

				ingredientsTable.showMenu(selectedMenu);

				// Showing recipe back in unchanged state
				enableListeners(true);
				modified = false;

				if (exceptionCaught)
					((AbstractTableModel) usualRecipesTable
							.getModel()).fireTableDataChanged();

				updateAdvisedPurchases();
			} else {
				ingredientsTable.showIngredients((Vector) null);
				modified = false;

				updateAdvisedPurchases();
			}
		}
	}

	protected void importMenus(TransferableMenu[] transferMenus) {
		saveIfModified();

		Menu[] menus = new Menu[transferMenus.length];
		for (int i = 0; i < transferMenus.length; i++) {
			TransferableMenu transferMenu = transferMenus[i];
			// Each menu has its own try, so a failing menu is skipped and the rest are still
			// imported; the store is saved once at the end.
			try {
				menus[i] = transferMenu.toMenu(recipeFile.getDatabase());
				String rId = menuStore.newMenuId();
				try {
					recipeFile.createEntry("Menus", rId);
				} catch (Exception e) {
					e.printStackTrace();
					JOptionPane.showMessageDialog(null, Messages
							.getString("errorCreatingMenuWarning"));
				}
				recipeFile.addContent(transferMenu.getContent(recipeFile.getDatabase()));
				recipeFile.getRecipes().add(menus[i]);
				recipeFile.save();
				menuStore.addMenu(menus[i], rId);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		menuStore.save();
		((AbstractTableModel) usualRecipesTable.getModel())
				.fireTableDataChanged();
		usualRecipesTable.clearSelection();
	}

	/*
	 * Add the possibility to import a menu
	 */
	public boolean importData(JComponent c, Object[] transferedObjects) {
		stopEditing();

		/*
		 * Forbid transfering from the menu list while the info view is shown.
		 */
		if ((AppState.getCurrentView() == infoViewID)
				&& (transferSource == usualRecipes)) {
			resetTransfer();
			return (false);
		}

		// Drops on other components go to the generic recipe handling.
		if ((c != usualRecipesScrollPane) && (c != usualRecipesTable))
			return (super.importData(c, transferedObjects));

		if (transferedObjects instanceof TransferableIngredient[]) {
			/*
			 * If a table row import is asked, this should import an ingredient,
			 * so call the generic recipe ingredients list import.
			 */
			return (super.importData(ingredientsTable, transferedObjects));
		} else if (transferedObjects instanceof TransferableMenu[]) {
			/*
			 * If a menu is asked, call the menu handling import, even if it not
			 * on the menu table.
			 */
			insertMenus((TransferableMenu[]) transferedObjects);
			resetTransfer();
			return (true);
		} else {
			resetTransfer();
			return (false);
		}
	}

	/*
	 * Add the possibility to export a menu
	 */
	public Object[] exportData(JComponent c) {
		stopEditing();

		if ((c != ingredientsTable) && (c != ingredientsScrollPane)) {
			if ((c != usualRecipesTable) && (c != usualRecipesScrollPane)) {
				resetTransfer();
				return (null);
			}
			// Dragged rows take precedence over the current selection.
			int[] selectedRows = usualRecipesTable.getDraggedRows();
			if (selectedRows == null)
				selectedRows = usualRecipesTable.getSelectedRows();

			// For multi row range selection, list of rows is returned in
			// increasing order. This is not done for non range selection
			Arrays.sort(selectedRows);

			/*
			 * Transfer the menu selected rows, into transferable menus.
			 */
			TransferableMenu[] transferedRecipes = new TransferableMenu[selectedRows.length];
			for (int i = 0; i < selectedRows.length; i++) {
				Menu menu = (Menu) usualRecipes
						.elementAt(selectedRows[i]);
				transferedRecipes[i] = new TransferableMenu(menu, true);
			}

			// Remembered so removeSelectedMenus can remove these rows after a move.
			transferSource = usualRecipes;
			exportedRows = selectedRows;

			return (new Object[] { transferedRecipes });
		} else
			return (super.exportData(c));
	}

	/**
	 * Removes the exported menus from the menu list once they have been moved.
	 */
	public void removeSelectedMenus() {
		stopEditing();

		if (AppState.getTransferAction() == AppState.MOVE) {
			if (transferSource == usualRecipes) {
				// Walks from the highest row down, so each removal leaves the lower indices still
				// valid; this relies on the ascending sort in exportData.
				for (int i = exportedRows.length - 1; i >= 0; i--)
					menuStore.removeMenu((Menu) usualRecipes
							.elementAt(exportedRows[i]));

				resetTransfer();

				// As menu row have been removed, refresh data.
				usualRecipesTable.clearSelection();
				((AbstractTableModel) usualRecipesTable.getModel())
						.fireTableDataChanged();
			} else
				super.removeSelectedMenus();
		} else
			super.removeSelectedMenus();
	}

	public DataFlavor[] getDataFlavors(JComponent c) {
		// In the info view only ingredients can be transferred.
		if (AppState.getCurrentView() == infoViewID)
			return (new DataFlavor[] { ShoppingList.INGREDIENT_FLAVOR });
		else
			return (super.getDataFlavors(c));
	}
}
