package norrirex.shoppinglist;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Font;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.util.Locale;
import java.util.TreeSet;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.UIManager;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;

/**
 * The editor of a list in a scroll pane: of a sublist, a Recipe whose lines are items (Recipe2)
 * and separators (StringBuffer). Its content is a header row with the list's title above a table
 * of the lines: whether the line is bought, its amount and its item, chosen from the items of the
 * list's template or typed. The list editor panel (ListEditorPanel) runs the edit steps below
 * for its actions and enables them by getEditState; the subclass builds the view around the
 * content (buildTitleEditor) and the header row, wide or stacked when the view is narrow.
 */
@SuppressWarnings("serial")
public abstract class EditorScrollPane extends JScrollPane {

	/** Below this width the cells of the header row are stacked. */
	private static final int stackedWidth = 360;

	protected Recipe editedItem = null;
	protected ListEditorPanel panel = null;
	protected Font rowStyle = UIManager.getFont("Label.font");
	/** The width of the view, which the content follows. */
	protected int viewWidth = 0;
	protected int margin = 5;
	protected JPanel contentPanel = null;
	protected FittingScrollable viewPanel = null;
	protected WidthTracker widthTracker = null;
	/** The grid row of the view that holds the content. */
	protected int contentRow = 0;
	protected boolean initialized = false;

	private final LinesModel linesModel = new LinesModel();
	protected final JTable lines = new JTable(linesModel);
	private final JComboBox itemChooser = new JComboBox();
	private JComponent headerRow = null;

	/** fitWidth: the content is as wide as the view, which does not scroll sideways. */
	public EditorScrollPane(boolean fitWidth) {
		if (fitWidth)
			setHorizontalScrollBarPolicy(HORIZONTAL_SCROLLBAR_NEVER);
		lines.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		lines.setRowHeight(lines.getRowHeight() + 4);
		lines.getColumnModel().getColumn(0).setMaxWidth(40);
		lines.getColumnModel().getColumn(1).setPreferredWidth(100);
		lines.getColumnModel().getColumn(2).setPreferredWidth(300);
		itemChooser.setEditable(true);
		DefaultCellEditor itemEditor = new DefaultCellEditor(itemChooser);
		// a click selects the line, a double click edits its item
		itemEditor.setClickCountToStart(2);
		lines.getColumnModel().getColumn(2).setCellEditor(itemEditor);
		// a separator has no check box; its text is bold, a rule when it has none
		final TableCellRenderer check = lines.getDefaultRenderer(Boolean.class);
		lines.getColumnModel().getColumn(0).setCellRenderer(new DefaultTableCellRenderer() {
			public Component getTableCellRendererComponent(JTable table, Object value, boolean selected,
					boolean focused, int row, int column) {
				if (value != null)
					return check.getTableCellRendererComponent(table, value, selected, focused, row, column);
				return super.getTableCellRendererComponent(table, "", selected, focused, row, column);
			}
		});
		lines.getColumnModel().getColumn(2).setCellRenderer(new DefaultTableCellRenderer() {
			public Component getTableCellRendererComponent(JTable table, Object value, boolean selected,
					boolean focused, int row, int column) {
				boolean separator = !(editedItem.getItem(row) instanceof Recipe2);
				if (separator && "".equals(value))
					value = "\u2014\u2014\u2014";
				Component c = super.getTableCellRendererComponent(table, value, selected, focused, row, column);
				c.setFont(separator ? table.getFont().deriveFont(Font.BOLD) : table.getFont());
				return c;
			}
		});
		lines.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				if (!e.getValueIsAdjusting() && panel != null)
					panel.update();
			}
		});
		getViewport().addComponentListener(new ComponentAdapter() {
			public void componentResized(ComponentEvent e) {
				viewResized();
			}
		});
	}

	public void setPanel(ListEditorPanel panel) {
		this.panel = panel;
	}

	/** The actions of the panel on the lines' right-click menu. */
	public void setPopupMenu(JPopupMenu popupMenu) {
		lines.setComponentPopupMenu(popupMenu);
	}

	/** The list to edit: shown at the next refresh. */
	public void setEditedItem(Recipe item) {
		lines.removeEditor();
		editedItem = item;
	}

	public Recipe getEditedItem() {
		return editedItem;
	}

	public JTable getLines() {
		return lines;
	}

	/** The header row above the lines, with the list's title. */
	protected abstract HeaderRow buildTitleRow();

	/** The same, its cells one below the other. */
	protected abstract StackedHeaderRow buildTitleRowStacked();

	/** Builds the view around the content once the view has a width. */
	protected abstract void buildTitleEditor();

	/** The content: the header row and the lines, with the margin around them. */
	protected JPanel createContent() {
		viewWidth = getViewport().getExtentSize().width;
		JPanel content = new JPanel(new BorderLayout());
		content.setBorder(BorderFactory.createEmptyBorder(0, margin, 0, margin));
		JPanel table = new JPanel(new BorderLayout());
		table.add(lines.getTableHeader(), BorderLayout.NORTH);
		table.add(lines, BorderLayout.CENTER);
		content.add(table, BorderLayout.CENTER);
		contentPanel = content;
		rebuildContent();
		return content;
	}

	/** The content shows the list edited again: its title and its lines. */
	protected void rebuildContent() {
		if (headerRow != null)
			contentPanel.remove(headerRow);
		headerRow = viewWidth < stackedWidth ? (JComponent) buildTitleRowStacked() : buildTitleRow();
		contentPanel.add(headerRow, BorderLayout.NORTH);
		itemChooser.setModel(new javax.swing.DefaultComboBoxModel(itemNames()));
		linesModel.fireTableDataChanged();
	}

	/** The names of the items of the list's template (its typed entries aside), sorted. */
	private Vector itemNames() {
		TreeSet names = new TreeSet(String.CASE_INSENSITIVE_ORDER);
		Template store = editedItem.getStore();
		for (int i = 0; i < store.getCategoryCount(); i++) {
			CategoryNode category = store.getCategory(i);
			if (category instanceof CopyableTreeNode)
				continue;
			for (int j = 0; j < category.getItemCount(); j++)
				names.add(category.getItem(j).getName());
		}
		return new Vector(names);
	}

	/** The view shows the content as it is now: its width, the panel its actions. */
	protected void updateView() {
		if (widthTracker != null)
			widthTracker.setWidth(viewWidth);
		revalidate();
		repaint();
		if (panel != null) {
			panel.update();
			// the toggle button gives the focus back to where it came from
			if (panel.focusOwner != null)
				panel.focusOwner.requestFocusInWindow();
		}
	}

	private void viewResized() {
		int width = getViewport().getExtentSize().width;
		if (width == viewWidth || editedItem == null)
			return;
		boolean restack = (width < stackedWidth) != (viewWidth < stackedWidth);
		viewWidth = width;
		if (!initialized)
			buildTitleEditor();
		else if (restack)
			rebuildContent();
		if (initialized)
			updateView();
	}

	protected void disposeWidthTracker() {
		if (widthTracker != null)
			widthTracker.dispose();
		widthTracker = null;
	}

	/** A cell being edited is taken; a line that names no item is dropped. */
	protected void commitEdits() {
		if (lines.isEditing())
			lines.getCellEditor().stopCellEditing();
		int row = lines.getSelectedRow();
		boolean dropped = false;
		for (int i = editedItem.getItemCount() - 1; i >= 0; i--) {
			Object line = editedItem.getItem(i);
			if (line instanceof Recipe2 && ((Recipe2) line).getName().trim().equals("")) {
				editedItem.removeItem(line);
				dropped = true;
				if (i <= row)
					row--;
			}
		}
		if (dropped) {
			linesModel.fireTableDataChanged();
			if (row >= 0)
				lines.setRowSelectionInterval(row, row);
		}
	}

	/**
	 * What the actions may do with the selection: 0 nothing selected, 1 the only line, 2 the
	 * first line, 3 a line between others, 4 the last line.
	 */
	public int getEditState() {
		int row = lines.getSelectedRow();
		if (editedItem == null || row == -1)
			return 0;
		int count = editedItem.getItemCount();
		if (count == 1)
			return 1;
		if (row == 0)
			return 2;
		return row == count - 1 ? 4 : 3;
	}

	/*
	 * The edit steps, by the names the list editor panel calls them (in the order of its menu:
	 * add a separator, add an item, remove, move up, move down, toggle).
	 */

	/** Adds a separator below the selected line (at the end without one) and edits its text. */
	public void moveUp() {
		commitEdits();
		int row = insertionRow();
		editedItem.insertTextItem(row);
		lineAdded(row);
	}

	/** Adds a line below the selected one (at the end without one) and edits its item. */
	public void moveDown() {
		commitEdits();
		int row = insertionRow();
		editedItem.insertItem(row, new Recipe2(editedItem, -1, 0, "", "", true, "", "", "", 0f, false, false));
		lineAdded(row);
	}

	/** Removes the selected line; the next one is selected. */
	public void toggle() {
		if (lines.isEditing())
			lines.getCellEditor().stopCellEditing();
		int selected = lines.getSelectedRow();
		boolean emptyLine = selected != -1 && editedItem.getItem(selected) instanceof Recipe2
				&& ((Recipe2) editedItem.getItem(selected)).getName().trim().equals("");
		commitEdits();
		if (emptyLine)
			return;
		int row = lines.getSelectedRow();
		if (row == -1)
			return;
		editedItem.removeItem(editedItem.getItem(row));
		linesModel.fireTableDataChanged();
		select(Math.min(row, editedItem.getItemCount() - 1));
	}

	/** Moves the selected line up. */
	public void viewMode() {
		move(-1);
	}

	/** Moves the selected line down. */
	public void discardChanges() {
		move(1);
	}

	/** Switches the selected item line on or off: a line off is not put on the list. */
	public void remove() {
		commitEdits();
		int row = lines.getSelectedRow();
		if (row != -1)
			switchLine(row);
	}

	private void switchLine(int row) {
		if (!(editedItem.getItem(row) instanceof Recipe2))
			return;
		Recipe2 line = (Recipe2) editedItem.getItem(row);
		replace(row, new Recipe2(editedItem, line.getStoredId(), line.getQuantity(), line.getQuantityText(),
				line.getUnitText(), !line.isSelected(), line.getName(), line.getComment(), line.getCategory(),
				line.getPrice(), line.isPriceKept(), line.isOptional()));
		select(row);
	}

	private void move(int step) {
		commitEdits();
		int row = lines.getSelectedRow();
		if (row == -1 || row + step < 0 || row + step >= editedItem.getItemCount())
			return;
		Object line = editedItem.getItem(row);
		editedItem.removeItem(line);
		editedItem.insertItem(row + step, line);
		linesModel.fireTableDataChanged();
		select(row + step);
	}

	private int insertionRow() {
		int row = lines.getSelectedRow();
		return row == -1 ? editedItem.getItemCount() : row + 1;
	}

	private void lineAdded(int row) {
		linesModel.fireTableDataChanged();
		select(row);
		lines.editCellAt(row, 2);
		Component editor = lines.getEditorComponent();
		if (editor instanceof JComboBox)
			editor = ((JComboBox) editor).getEditor().getEditorComponent();
		if (editor != null)
			editor.requestFocusInWindow();
	}

	private void select(int row) {
		if (row >= 0) {
			lines.setRowSelectionInterval(row, row);
			lines.scrollRectToVisible(lines.getCellRect(row, 0, true));
		}
		updateView();
	}

	private void replace(int row, Object line) {
		editedItem.removeItem(editedItem.getItem(row));
		editedItem.insertItem(row, line);
		linesModel.fireTableDataChanged();
	}

	/** The lines of the list edited: bought (toggle), amount, item; a separator shows its text. */
	class LinesModel extends AbstractTableModel {

		public int getRowCount() {
			return editedItem == null ? 0 : editedItem.getItemCount();
		}

		public int getColumnCount() {
			return 3;
		}

		public String getColumnName(int column) {
			if (column == 1)
				return Messages.getString("ingredientQuantityUnitColumnTitle");
			return column == 2 ? Messages.getString("itemTemplateColumnTitle") : "";
		}

		public Class getColumnClass(int column) {
			return column == 0 ? Boolean.class : String.class;
		}

		public boolean isCellEditable(int row, int column) {
			return column == 2 || editedItem.getItem(row) instanceof Recipe2;
		}

		public Object getValueAt(int row, int column) {
			Object line = editedItem.getItem(row);
			if (!(line instanceof Recipe2)) {
				if (column == 0)
					return null;
				return column == 2 ? line.toString() : "";
			}
			Recipe2 item = (Recipe2) line;
			if (column == 0)
				return Boolean.valueOf(item.isSelected());
			return column == 2 ? item.getName() : item.getListText(false);
		}

		/**
		 * An item typed or chosen is looked up in the template by its name: a line of an item of
		 * the template, or a typed line (which goes on the list as typed). An amount is read as a
		 * number and a unit.
		 */
		public void setValueAt(Object value, int row, int column) {
			Object line = editedItem.getItem(row);
			String text = value == null ? "" : value.toString().trim();
			if (!(line instanceof Recipe2)) {
				((StringBuffer) line).replace(0, ((StringBuffer) line).length(), text);
				return;
			}
			Recipe2 item = (Recipe2) line;
			if (column == 0) {
				switchLine(row);
				return;
			}
			double quantity = item.getQuantity();
			String quantityText = item.getQuantityText();
			String unit = item.getUnitText();
			String name = item.getName();
			int id = item.getStoredId();
			if (column == 1) {
				Locale locale = editedItem.getLocale();
				QuantityParser parser = new QuantityParser();
				parser.parse(text, locale);
				quantity = parser.getValue();
				unit = parser.getUnit();
				quantityText = quantity == 0 ? "" : editedItem.getNumberFormat().format(quantity);
			} else if (!text.equals(name)) {
				name = text;
				id = -1;
			}
			Recipe2 changed = new Recipe2(editedItem, id, quantity, quantityText, unit, item.isSelected(), name,
					item.getComment(), item.getCategory(), item.getPrice(), item.isPriceKept(), item.isOptional());
			if (id == -1)
				changed.upgrade();
			replace(row, changed);
			select(row);
		}
	}
}
