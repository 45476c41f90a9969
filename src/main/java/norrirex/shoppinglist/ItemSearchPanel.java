package norrirex.shoppinglist;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.text.JTextComponent;

/**
 * Finds an item of the item database (a template) by the text typed into its combo box: the
 * popup offers the items whose names or alternative names contain the text. Choosing one, or
 * adding a new item to the database with the "Add to database" button, tells the search
 * listeners; getSelectedItem() then returns that item.
 */
public class ItemSearchPanel extends JPanel implements ActionListener {

	private final Template database;

	private final JComboBox comboBox;

	/** The item chosen or added, null while none is. */
	private ShoppingItem2 pending = null;

	private boolean itemChanged = false;

	/** With an empty text the popup offers every item of the database. */
	private final boolean listAll;

	private final Vector listeners = new Vector();

	/** Set while the panel changes the combo box itself, so that it does not take that as a choice. */
	private boolean updating = false;

	/**
	 * @param addButton shows the "Add to database" button
	 * @param width the preferred width, 0 for the combo box's own
	 * @param active whether typing searches and a choice is reported (false for a renderer)
	 * @param listAll whether an empty text offers the whole database
	 */
	public ItemSearchPanel(Template database, String text, boolean addButton, Color background, int width,
			boolean active, boolean listAll) {
		super(new BorderLayout());
		this.database = database;
		this.listAll = listAll;
		setBackground(background);
		comboBox = new JComboBox();
		comboBox.setEditable(true);
		comboBox.setToolTipText(Messages.getString("getNewItemChoiceCBBTip"));
		if (width > 0)
			comboBox.setPreferredSize(new Dimension(width, comboBox.getPreferredSize().height));
		add(comboBox, BorderLayout.CENTER);
		if (addButton) {
			JButton addItemButton = new JButton(Messages.getString("addItemDatabaseButton"));
			addItemButton.setEnabled(active);
			if (active)
				addItemButton.addActionListener(new AddToDatabaseAction(this));
			add(addItemButton, BorderLayout.EAST);
		}
		getEditor().setText(text);
		if (active) {
			comboBox.addActionListener(this);
			getEditor().addKeyListener(new KeyAdapter() {
				public void keyReleased(KeyEvent e) {
					if (e.getKeyCode() == KeyEvent.VK_ENTER || e.getKeyCode() == KeyEvent.VK_UP
							|| e.getKeyCode() == KeyEvent.VK_DOWN || e.getKeyCode() == KeyEvent.VK_ESCAPE)
						return;
					showSearchText(getEditor().getText());
					if (comboBox.isShowing() && comboBox.getItemCount() > 0) {
						comboBox.hidePopup();
						comboBox.showPopup();
					}
				}
			});
		}
	}

	private JTextComponent getEditor() {
		return (JTextComponent) comboBox.getEditor().getEditorComponent();
	}

	/** The items whose names or alternative names contain the text, sorted by name, each once. */
	public Vector findItems(String text) {
		String search = text.toLowerCase().trim();
		Vector found = new Vector();
		if (search.equals("") && !listAll)
			return found;
		Hashtable index = database.getItemIndex();
		for (Enumeration e = index.keys(); e.hasMoreElements();) {
			String name = (String) e.nextElement();
			if (name.toLowerCase().indexOf(search) < 0)
				continue;
			for (Enumeration i = ((Vector) index.get(name)).elements(); i.hasMoreElements();) {
				Object item = i.nextElement();
				if (!found.contains(item))
					found.add(item);
			}
		}
		Collections.sort(found);
		return found;
	}

	/** Puts the text into the field and offers the items that it finds. */
	public void showSearchText(String text) {
		updating = true;
		try {
			comboBox.setModel(new DefaultComboBoxModel(findItems(text)));
			comboBox.setSelectedItem(null);
			getEditor().setText(text);
		} finally {
			updating = false;
		}
	}

	public void addSearchListener(ActionListener listener) {
		listeners.add(listener);
	}

	/** The item chosen or added, null while none is. */
	public ShoppingItem2 getSelectedItem() {
		return itemChanged ? pending : null;
	}

	public void fireActionEvent(ActionEvent e) {
		ActionEvent event = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, e.getActionCommand());
		for (Enumeration en = ((Vector) listeners.clone()).elements(); en.hasMoreElements();)
			((ActionListener) en.nextElement()).actionPerformed(event);
	}

	/**
	 * A chosen item of the popup is reported; Enter on a text that finds items takes the first of
	 * them.
	 */
	public void actionPerformed(ActionEvent e) {
		// the arrow keys move through the popup by selecting its items: with keys, Enter chooses
		if (updating || "comboBoxChanged".equals(e.getActionCommand()) && EventQueue.getCurrentEvent() instanceof KeyEvent)
			return;
		Object selected = comboBox.getSelectedItem();
		if (!(selected instanceof ShoppingItem2) && "comboBoxEdited".equals(e.getActionCommand())) {
			Vector found = findItems(getEditor().getText());
			selected = found.isEmpty() ? null : found.get(0);
		}
		if (selected instanceof ShoppingItem2) {
			pending = (ShoppingItem2) selected;
			itemChanged = true;
			fireActionEvent(e);
		}
	}

	static JComboBox getComboBox(ItemSearchPanel panel) {
		return panel.comboBox;
	}

	static void setPending(ItemSearchPanel panel, ShoppingItem2 item) {
		panel.pending = item;
	}

	static ShoppingItem2 getPending(ItemSearchPanel panel) {
		return panel.pending;
	}

	static void setItemChanged(ItemSearchPanel panel, boolean changed) {
		panel.itemChanged = changed;
	}
}
