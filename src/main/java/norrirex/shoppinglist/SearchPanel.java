/*
 * One row of search criteria: a type combo, an input widget that depends on the type, and add and
 * remove buttons whose listeners callers attach. buildSearchResults turns the current input into
 * one key vector for each query it runs through SearchTask. The panel also listens to the
 * CookbookStore, so the suggestion box can switch between the store's items and blank
 * placeholders.
 */
package norrirex.shoppinglist;

import java.awt.GridBagConstraints;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import norrirex.shoppinglist.index.SearchTask;

public class SearchPanel extends GridPanel implements ListSelectionListener
{
	CookbookStore parent;

	JComboBox searchTypeBox;

	int typeIndex = 0;

	JTextField searchField;

	JLabel messageLabel;

	IngredientComboBox itemField;

	JComboBox suggestionBox;

	JButton addButton, removeButton;

	ShoppingItem2 selectedItem = null;

	/**
	 * Ten blank entries, added in the constructor, that the suggestion box shows until a known
	 * item is selected.
	 */
	Vector defaultItems = new Vector();

	public SearchPanel(CookbookStore parent, Template c, String initialText)
	{
		defaultItems.add(new ItemEntry(""));
		defaultItems.add(new ItemEntry(""));
		defaultItems.add(new ItemEntry(""));
		defaultItems.add(new ItemEntry(""));
		defaultItems.add(new ItemEntry(""));
		defaultItems.add(new ItemEntry(""));
		defaultItems.add(new ItemEntry(""));
		defaultItems.add(new ItemEntry(""));
		defaultItems.add(new ItemEntry(""));
		defaultItems.add(new ItemEntry(""));

		this.parent = parent;

		String[] types = new String[5];

		// Labels come from the message keys searchType0MenuItem to searchType4MenuItem. Their
		// order must match the mode numbers in buildSearchResults.
		for (int i = 0; i < types.length; ++i)
			types[i] = Messages.getString("searchType"+i+"MenuItem");

		searchTypeBox = new JComboBox(types);
		searchTypeBox.setEditable(false);

		searchField = new FixedWidthTextField(initialText, 300);

		itemField = new IngredientComboBox(c, initialText, 300, true);
		// Starts hidden and disabled, like the suggestion box and the message label, so the text
		// field is what shows at first.
		itemField.setVisible(false);
		itemField.setEnabled(false);
		itemField.addActionListener(new ComboBoxSelectListener(this));

		suggestionBox = new FixedWidthComboBox(defaultItems, 300);
		suggestionBox.setEditable(false);
		suggestionBox.setVisible(false);
		suggestionBox.setEnabled(false);
		suggestionBox.addPopupMenuListener(new ComboPopupListener(this));

		parent.addListener(this);

		messageLabel = new FixedWidthLabel("", 300);
		messageLabel.setVisible(false);

		searchTypeBox.addActionListener(new ComboModeListener(this));

		addButton = FileUtils.createButton(FileUtils.loadIcon("smallPlus.png", 24, 24), null);
		removeButton = FileUtils.createButton(FileUtils.loadIcon("smallMinus.png", 24, 24), null);

		// build default layout

		addCell(searchTypeBox, 0, 0, 1, 1, 5, 5, 0.0, 0.0, GridBagConstraints.NONE);
		// These four widgets share grid cell (1,0), and their visibility decides which one the
		// user sees.
		addCell(searchField, 1, 0, 1, 1, 5, 5, 1.0, 1.0, GridBagConstraints.HORIZONTAL);
		addCell(itemField, 1, 0, 1, 1, 5, 5, 1.0, 1.0, GridBagConstraints.HORIZONTAL);
		addCell(messageLabel, 1, 0, 1, 1, 5, 5, 1.0, 1.0, GridBagConstraints.HORIZONTAL);
		addCell(suggestionBox, 1, 0, 1, 1, 5, 5, 1.0, 1.0, GridBagConstraints.HORIZONTAL);
		addCell(addButton, 2, 0, 1, 1, 5, 5, 0.0, 0.0, GridBagConstraints.NONE);
		addCell(removeButton, 3, 0, 1, 1, 5, 5, 0.0, 0.0, GridBagConstraints.NONE);
	}

	public void valueChanged(ListSelectionEvent e)
	{
		ItemEntry selectedEntry = (ItemEntry)suggestionBox.getSelectedItem();

		// A blank selection leaves the model as it is.
		if (!selectedEntry.toString().equals(""))
		{
			Vector items = parent.getItems();

			if (items.contains(selectedEntry))
			{
				// The store's items replace the list and the chosen entry stays selected;
				// otherwise the blank placeholders come back.
				suggestionBox.setModel(new DefaultComboBoxModel(items));
				suggestionBox.setSelectedItem(selectedEntry);
			}
			else
			{
				suggestionBox.setModel(new DefaultComboBoxModel(defaultItems));
			}
		}
	}

	public void enableRemove()
	{
		removeButton.setEnabled(true);
	}

	public void disableRemove()
	{
		removeButton.setEnabled(false);
	}

	public Vector buildSearchResults()
	{
		Vector result = new Vector();

		int mode = searchTypeBox.getSelectedIndex();

		// Non-word characters become spaces and the split is on single whitespace characters. A
		// normalized "apple-pie  crust" gives apple, pie, an empty token and crust, and the empty
		// token is skipped below.
		String[] tokens = FileUtils.normalize(searchField.getText()).replaceAll("\\W", " ").split("\\s");

		switch (mode)
		{
			case 0:
				for (int i = 0; i < tokens.length; ++i)
				{
					String token = tokens[i].trim();

					if (token.length() < 1)
						continue;

					// A long token is cut to its first 30 characters.
					if (token.length() > 30)
						token = token.substring(0, 30);

					Vector keys = SearchTask.fullTextTask(new Vector(), token).toVector();

					result.add(keys);
				}

				break;

			case 1:
				// Ingredient mode needs a selected item; without one the result stays empty.
				if (selectedItem != null)
				{
					Vector keys = SearchTask.ingredientTask(new Vector(), selectedItem.getId()).toVector();

					result.add(keys);
				}

				break;

			case 2:
				// A blank suggestion adds no query, so the result can be empty.
				if (!getSelectedSuggestion().equals(""))
				{
					Vector keys = SearchTask.categoryTask(new Vector(), getSelectedSuggestion()).toVector();

					result.add(keys);
				}

				break;

			case 3:
				for (int i = 0; i < tokens.length; ++i)
				{
					String token = tokens[i].trim();

					if (token.length() < 1)
						continue;

					if (token.length() > 30)
						token = token.substring(0, 30);

					Vector keys = SearchTask.titleTask(new Vector(), token, -1).toVector();

					result.add(keys);
				}

				break;

			case 4:
				for (int i = 0; i < tokens.length; ++i)
				{
					String token = tokens[i].trim();

					if (token.length() < 1)
						continue;

					if (token.length() > 30)
						token = token.substring(0, 30);

					Vector keys = SearchTask.sourceTask(new Vector(), token).toVector();

					result.add(keys);
				}

				break;
		}

		// Any index outside 0 to 4 matches no case and returns an empty vector.
		return result;
	}

	public String getSelectedSuggestion()
	{
		return suggestionBox.getSelectedItem().toString();
	}

	public void addAddListener(ActionListener listener)
	{
		addButton.addActionListener(listener);
	}

	public void addRemoveListener(ActionListener listener)
	{
		removeButton.addActionListener(listener);
	}
}
