/*
 * Builds the form for adding a grocery item to a shopping list template, with fields for name,
 * category, the item to insert after, a main-list flag and a preferred unit. The category combo
 * offers the template's category nodes. The after-item combo is filled from the selected
 * category's items, and refreshAfterItemsOf lets other classes in the package rebuild it. The
 * getters read the controls' current values once the caller has the user's input.
 */
package norrirex.shoppinglist;

import java.text.NumberFormat;
import java.util.Enumeration;
import java.util.Locale;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.text.JTextComponent;

public class ItemEditPanel extends GridPanel
{
	JComboBox categoryCombo;
	JComboBox afterItemCombo;
	JComboBox unitCombo;
	JTextField itemField;
	JCheckBox mainListCheckbox;

	private static NumberFormat numberFormat = NumberFormat.getNumberInstance(Locale.ENGLISH);

	static 
	{
		numberFormat.setMinimumFractionDigits(0);
		numberFormat.setMaximumFractionDigits(3);
		numberFormat.setGroupingUsed(false);
	}

	public ItemEditPanel (Template shoppingList, String initialItemText)
	{
		Vector categories = new Vector();
		for (Enumeration e = shoppingList.children(); e.hasMoreElements();)
		{
			Object next = e.nextElement();
			// CopyableTreeNode entries are excluded even though they pass the CategoryNode test.
			if (next instanceof CategoryNode && !(next instanceof CopyableTreeNode))
				categories.add(next);
		}

		categoryCombo = new FixedWidthComboBox(categories, 200);
		categoryCombo.setEditable(false);
		categoryCombo.setRenderer(new ItemCellRenderer(this));
		// At least one category must qualify, because index 0 must exist here and
		// refreshAfterItems below reads the selected category.
		categoryCombo.setSelectedIndex(0);

		afterItemCombo = new FixedWidthComboBox(new Vector(), 200);
		afterItemCombo.setEditable(false);
		afterItemCombo.setRenderer(new ItemCellRenderer(this));
		refreshAfterItems();

		// The listener is added after the first fill, so the initial selection above does not
		// trigger it.
		categoryCombo.addActionListener(new SelectionListener(this));

		itemField = new FixedWidthTextField(initialItemText, 200);
		itemField.setToolTipText(Messages.getString("itemTextFieldTip"));

		mainListCheckbox = new CheckBoxLabel("", 40);
		mainListCheckbox.setToolTipText(Messages.getString("isMainCheckBoxTip"));

		// The unit combo is editable, so units outside UnitList.units can be typed.
		unitCombo = new FixedWidthComboBox(UnitList.units, 90);
		unitCombo.setToolTipText(Messages.getString("itemSLUnitFieldTip"));
		((JComponent) unitCombo.getEditor().getEditorComponent()).setToolTipText(Messages.getString("itemSLUnitFieldTip"));
		unitCombo.setEditable(true);

		GridPanel groceryItemGroup = new GridPanel();
		groceryItemGroup.setBorder(BorderFactory.createTitledBorder(Messages.getString("itemTitle")));
		groceryItemGroup.add(new JLabel(Messages.getString("itemNamePrompt")), 0, 0, 1, 1, 5, 5, 0.0, 0.0, 0);
		groceryItemGroup.add(itemField, 1, 0, 1, 1, 5, 5, 1.0, 0.0, 2);
		groceryItemGroup.add(new JLabel(Messages.getString("categoryNamePrompt")), 0, 1, 1, 1, 5, 5, 0.0, 0.0, 0);
		groceryItemGroup.add(categoryCombo, 1, 1, 1, 1, 5, 5, 1.0, 0.0, 2);
		groceryItemGroup.add(new JLabel(Messages.getString("addAfterItemPrompt")), 0, 2, 1, 1, 5, 5, 0.0, 0.0, 0);
		groceryItemGroup.add(afterItemCombo, 1, 2, 1, 1, 5, 5, 1.0, 0.0, 2);
		add(groceryItemGroup, 0, 0, 1, 1, 5, 5, 1.0, 1.0, 1);

		GridPanel slGroup = new GridPanel();
		slGroup.setBorder(BorderFactory.createTitledBorder(Messages.getString("optionalTitle")));
		slGroup.add(new JLabel(Messages.getString("mainListCheckbox")), 0, 0, 1, 1, 5, 5, 0.0, 0.0, 0);
		slGroup.add(mainListCheckbox, 1, 0, 1, 1, 5, 5, 1.0, 0.0, 2);
		slGroup.add(new JLabel(Messages.getString("preferredUnitPrompt")), 0, 1, 1, 1, 5, 5, 0.0, 0.0, 0);
		slGroup.add(unitCombo, 1, 1, 1, 1, 5, 5, 1.0, 0.0, 2);
        add(slGroup, 0, 1, 1, 1, 5, 5, 1.0, 1.0, 2);
	}
	private void refreshAfterItems()
	{
		CategoryNode selectedCategory = (CategoryNode) categoryCombo.getSelectedItem();
		Vector c = new Vector();
		// Entry 0 is the localized start-of-list choice. Entry k after it is the k-th listed item,
		// and these count only ShoppingItem2 children that are not IngredientTreeNode entries, so
		// k can differ from the item's child index in the category.
		c.add(Messages.getString("beginningListItem"));
		for (Enumeration e = selectedCategory.children();e.hasMoreElements();)
		{
			Object next = e.nextElement();
			if (next instanceof ShoppingItem2 && !(next instanceof IngredientTreeNode))
				c.add(next);
		}
		afterItemCombo.setModel(new DefaultComboBoxModel(c));
	}
	public CategoryNode getSelectedCategory()
	{
		return ((CategoryNode) categoryCombo.getSelectedItem());
	}
	public int getSelectedAfterIndex()
	{
		// Follows JComboBox, so 0 means the start of the list and -1 means nothing is selected.
		return afterItemCombo.getSelectedIndex();
	}
	public String getItemText()
	{
		return itemField.getText();
	}
	public boolean isMainList()
	{
		return (mainListCheckbox.isSelected());
	}
	public String getUnitText()
	{
		// Reads the editor's text rather than the selected item, so typed text counts even if it
		// was never committed to the combo.
		return ((JTextComponent) unitCombo.getEditor().getEditorComponent()).getText();
	}
	/**
	 * Gives package classes a way to call the private rebuild of the after-item list.
	 */
	static void refreshAfterItemsOf(ItemEditPanel panel)
	{
		panel.refreshAfterItems();
	}
}
