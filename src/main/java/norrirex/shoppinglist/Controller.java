package norrirex.shoppinglist;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The sync setup dialog: one row per thing that can be synchronized (the inventory template with
 * the shopping list and supermarkets, then each cookbook that is not locked), each with its name,
 * whether it is public, and a button to synchronize it or stop synchronizing it
 * (SyncToggleListener). "Synchronize now" runs a sync (ButtonActionListener).
 */
public class Controller extends JDialog {

	/** The record name of the inventory template. */
	public static final String TEMPLATE_RECORD_NAME = "Template";

	private final SyncManager manager;
	/** Per row: the record name (the cookbook's folder name; "" for the default cookbook). */
	private final String[] names;
	private final int[] types;
	private final ConfigOption[] linkedItems;
	private final JFormattedTextField[] fields;
	private final JCheckBox[] checkBoxes;
	private final JButton[] toggleButtons;
	private final JButton syncButton;

	public Controller(SyncManager manager) {
		super(ShoppingList.getMainFrame(), Messages.getString("syncTitle"), true);
		this.manager = manager;
		Vector rowNames = new Vector();
		rowNames.add(TEMPLATE_RECORD_NAME);
		rowNames.add("");
		rowNames.addAll(Cookbook.listCookbooks(2));
		int n = rowNames.size();
		names = (String[]) rowNames.toArray(new String[n]);
		types = new int[n];
		linkedItems = new ConfigOption[n];
		fields = new JFormattedTextField[n];
		checkBoxes = new JCheckBox[n];
		toggleButtons = new JButton[n];

		// the records the account synchronizes now
		Vector records = manager.getRecordInfo();
		GridPanel rows = new GridPanel();
		rows.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		SyncToggleListener toggle = new SyncToggleListener(this);
		for (int i = 0; i < n; i++) {
			types[i] = i == 0 ? 0 : 2;
			if (records != null)
				for (Iterator it = records.iterator(); it.hasNext();) {
					ConfigOption record = (ConfigOption) it.next();
					if (record.getType() == types[i] && record.getName().equals(names[i]))
						linkedItems[i] = record;
				}
			fields[i] = new JFormattedTextField(names[i]);
			fields[i].setText(displayName(i));
			// the value stays the record name when the field loses the focus
			fields[i].setFocusLostBehavior(JFormattedTextField.PERSIST);
			fields[i].setEditable(linkedItems[i] != null);
			checkBoxes[i] = new JCheckBox(Messages.getString("publicRecordBox"), linkedItems[i] != null && linkedItems[i].isPublic());
			checkBoxes[i].setActionCommand(String.valueOf(i));
			checkBoxes[i].addActionListener(new PublicBoxListener());
			boolean linked = linkedItems[i] != null;
			toggleButtons[i] = new JButton(Messages.getString(linked ? "unsynchronizeButtonText" : "synchronizeButtonText"));
			toggleButtons[i].setToolTipText(Messages.getString(linked ? "unsynchronizeButtonTip" : "synchronizeButtonTip"));
			toggleButtons[i].setActionCommand(String.valueOf(i));
			toggleButtons[i].addActionListener(toggle);
			rows.addCell(fields[i], 0, i, 1, 1, 5, 5, 1.0, 0.0, GridBagConstraints.HORIZONTAL);
			rows.addCell(checkBoxes[i], 1, i, 1, 1, 5, 5, 0.0, 0.0, GridBagConstraints.NONE);
			rows.addCell(toggleButtons[i], 2, i, 1, 1, 5, 5, 0.0, 0.0, GridBagConstraints.HORIZONTAL);
		}

		syncButton = new JButton(Messages.getString("syncNowButton"));
		syncButton.addActionListener(new ButtonActionListener(this));
		JButton closeButton = new JButton(Messages.getString("closeButton"));
		closeButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dispose();
			}
		});
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(syncButton);
		buttons.add(closeButton);
		getContentPane().add(new JLabel(" " + Messages.getString("syncSetupMss")), BorderLayout.NORTH);
		getContentPane().add(rows, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		updateButtons();
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		pack();
		setLocationRelativeTo(ShoppingList.getMainFrame());
	}

	private String displayName(int row) {
		if (types[row] == 0)
			return Messages.getString("inventoryTemplateRecordName");
		try {
			return Cookbook.readCookbookName(names[row]);
		} catch (Exception e) {
			e.printStackTrace();
			return names[row];
		}
	}

	private int rowOf(String name) {
		for (int i = 0; i < names.length; i++)
			if (names[i].equals(name))
				return i;
		return -1;
	}

	/**
	 * Asks the server to synchronize the record of that name from now on.
	 *
	 * @return the record, or null when the server refused it (the reason is shown)
	 */
	public ConfigOption synchronize(Object value, boolean isPublic) {
		int row = rowOf((String) value);
		int linkedCount = 0;
		for (int i = 0; i < linkedItems.length; i++)
			if (linkedItems[i] != null)
				linkedCount++;
		int max = manager.getMaxNbRecords();
		if (max < 0)
			return null;
		if (linkedCount >= max) {
			FileUtils.showMessage(FileUtils.replace(Messages.getString("maxSyncRecordsMss"), '$', String.valueOf(max)));
			return null;
		}
		String id = manager.getNewRecordId();
		if (id == null)
			return null;
		ConfigOption record = new ConfigOption(id, names[row], displayName(row), types[row], isPublic, false);
		if (!manager.addRecord(record))
			return null;
		return record;
	}

	/** Asks the server to stop synchronizing the record; the data on this computer stays. */
	public boolean unsynchronize(ConfigOption record) {
		return manager.removeRecord(record.getId());
	}

	/** A sync needs at least one record to synchronize. */
	public void updateButtons() {
		boolean anyLinked = false;
		for (int i = 0; i < linkedItems.length; i++)
			if (linkedItems[i] != null)
				anyLinked = true;
		syncButton.setEnabled(anyLinked);
	}

	/** Synchronize now; the dialog closes once the sync succeeded. */
	public void execute() {
		if (manager.doSync())
			dispose();
	}

	static ConfigOption[] getLinkedItems(Controller controller) {
		return controller.linkedItems;
	}

	static JButton[] getToggleButtons(Controller controller) {
		return controller.toggleButtons;
	}

	static JCheckBox[] getCheckBoxes(Controller controller) {
		return controller.checkBoxes;
	}

	static JFormattedTextField[] getFields(Controller controller) {
		return controller.fields;
	}

	/** Making a synchronized record public or private is told to the server at once. */
	private class PublicBoxListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			int row = Integer.parseInt(e.getActionCommand());
			if (linkedItems[row] != null && !manager.modifyRecord(linkedItems[row].getId(), checkBoxes[row].isSelected()))
				checkBoxes[row].setSelected(!checkBoxes[row].isSelected());
		}
	}
}
