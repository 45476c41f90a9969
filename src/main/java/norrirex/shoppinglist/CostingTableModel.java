package norrirex.shoppinglist;

import java.text.NumberFormat;
import java.util.Currency;
import java.util.Locale;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

/** Model for the table in the costing mode. */

public class CostingTableModel extends AbstractTableModel {
    /**
     * Currency.getInstance throws for an empty or non-ISO 4217 currency setting, so such a setting
     * stops this class from loading at all.
     */
    public static final String currencySuffix;

    static {
        Currency currency =
            Currency.getInstance(ShoppingList.getProperty("currency"));
        currencySuffix = " (" + currency.getSymbol() + ")";        
    }

    /**
     * Static initializers run in textual order, so currencySuffix is already set here. The array
     * index is the column number tested in getValueAt: 0 blank, 1 checkbox, 2 name, 3 to 8 the
     * quantity, cost and waste pairs, 9 cost per unit, 10 cost, 11 cost per serving.
     */
    public static final String[] columnNames = {
	"",
	"",
	Messages.getString("costingTableItemColumnName"),
	Messages.getString("costingTableQuantityColumnName"),
	Messages.getString("costingTableUnitColumnName"),
	Messages.getString("costingTableCostQuantityColumnName"),
	Messages.getString("costingTableCostUnitColumnName"),
	Messages.getString("costingTableWasteQuantityColumnName"),
	Messages.getString("costingTableWasteUnitColumnName"),
	// Put the default currency after the language-specific description
	// of the column
	Messages.getString("costingTableCostPerUnitColumnName") + currencySuffix,
	Messages.getString("costingTableCostColumnName") + currencySuffix,
    Messages.getString("costingTableCostPerServingColumnName") + currencySuffix};

    protected Vector items;
    /**
     * This is sized once, in the constructor. reset() recomputes its entries but not its length,
     * so the item vector must keep its size while this model uses it.
     */
    protected boolean[] rowVisible;
    /**
     * -1 marks a count that must be recomputed; reset() sets both back to -1.
     */
    protected int cachedRowCount;
    protected int cachedColumnCount;

    /** These formats use a locale-independent
	(English) format. */

    protected static final NumberFormat quantityFormat = NumberFormat.getNumberInstance(Locale.ENGLISH);
    static {
	// Quantities: 2 prints as "2", 1.5 as "1.5" and 1234.567 as "1234.57", with no grouping
	// separator.
	quantityFormat.setMinimumFractionDigits(0);
	quantityFormat.setMaximumFractionDigits(2);
	quantityFormat.setGroupingUsed(false);
    }

    protected static final NumberFormat priceFormat = NumberFormat.getNumberInstance(Locale.ENGLISH);
    static {
	// Prices always show two decimals: 3 prints as "3.00" and 1234.5 as "1234.50". All models
	// share this format, and column 9 briefly widens it.
	priceFormat.setMinimumFractionDigits(2);
	priceFormat.setMaximumFractionDigits(2);
	priceFormat.setGroupingUsed(false);
    }

    public CostingTableModel(Vector items) {
	super();
	this.items = items;
	this.rowVisible = new boolean[items.size()];
	this.cachedRowCount = -1;
	this.cachedColumnCount = -1;
	updateVisibleRows();
    }

    public String getColumnName(int column) {
	return columnNames[column];
    }

    /** Updates the map of visible rows, according to
	whether each section is selected or not. */
    private void updateVisibleRows() {
	// Rows are shown while depth is 0. An unchecked top-level section sets depth to 1; nested
	// sections raise it and subtotal rows lower it. The section's own row stays visible, and
	// everything up to and including its closing subtotal row is hidden. For [A unchecked, x, S,
	// y], only A and y are shown.
	int depth = 0;
	for (int i = 0; i < rowVisible.length; i++) {
	    ItemBase item = (ItemBase)(items.elementAt(i));
	    if (depth == 0) {
		rowVisible[i] = true;
	    } else {
		if (item instanceof CheckedItem)
		    depth++;
		if (item instanceof SubtotalRow)
		    depth--;
		rowVisible[i] = false;
	    }
	    // At top level, an unchecked section hides its content
	    if ((depth == 0) && (item instanceof CheckedItem)) {
		// Test whether section is selected or not
		if (!((CheckedItem)item).isChecked())
		    depth = 1;
	    }
	}
    }

    /**
     * Call this after items are checked, unchecked or reordered, so that visibility and both
     * cached counts are rebuilt before listeners repaint.
     */
    public void reset() {
	cachedRowCount = -1;
	cachedColumnCount = -1;
	updateVisibleRows();
	fireTableDataChanged();
    }

    public int getRowCount() {
	if (cachedRowCount == -1) {
	    cachedRowCount = 0;
	    for (int i = 0; i < rowVisible.length; i++) {
		if (rowVisible[i])
		    cachedRowCount++;
	    }
	}
	return cachedRowCount;
    }

    /** The last column is only displayed when the list
	contains a tax item. */

    public int getColumnCount() {
	// With twelve names this gives 11 columns, or 12 (adding cost per serving) when any TaxItem is
	// present. The result is cached until reset().
	if (cachedColumnCount == -1) {
	    // Hide the last column by default
	    cachedColumnCount = columnNames.length - 1;
	    for (ItemBase i: (Vector<ItemBase>)items) {
		// Show the last column if there is a tax item
		if (i instanceof TaxItem) {
		    cachedColumnCount = columnNames.length;
		}
	    }
	}
	return cachedColumnCount;
    }

    /** Returns the tax rate that applies
	to the specified recipe item, i.e. the value
	of the nearest tax item before it.
	Returns zero if there is no such tax item,
	or if a costing price prompt item comes first. */

    public double getTaxRate(ItemBase item) {
	// Watch out for items removed from the cookbook
	int n = items.indexOf(item);
	// An item not in the list has index -1, so the loop is skipped and the rate is 0. The nearest
	// earlier TaxItem wins: in [Tax 4, a, Tax 2, b] the rate for b is 2.
	for (int i = n - 1; i >= 0; i--) {
	    ItemBase next = (ItemBase)(items.elementAt(i));
	    if (next instanceof TaxItem)
		return next.getValue();
	    // Costing price prompt item
	    else if (next instanceof CostingPricePrompt)
		return 0;
	}
	return 0;
    }

    /** Returns the sum of the totals of the selected,
	non-excluded items before the specified prompt item
	(back to the previous prompt item), increased by
	the rate of the percentage item. */

    public double getTotalCost(CostingPricePrompt promptItem) {
	double totalCost = 0;
	double taxRate = 0;
	// Watch out for items removed from the cookbook
	int n = items.indexOf(promptItem);
	// A PercentageItem is never added to the sum. If several lie in range, the last one met,
	// furthest from the prompt, sets the rate. A prompt not in the list yields 0.
	for (int i = n - 1; i >= 0; i--) {
	    ItemBase item = (ItemBase)(items.elementAt(i));
	    // Value of the percentage item is a rate in percent
	    if (item instanceof PercentageItem) {
		taxRate = item.getValue()/100;
	    // Skip non-selected items
	    } else if (!item.isExcluded() && item.isSelected()) {
		totalCost += item.getTotal();
	    // Stop adding as soon as a costing price prompt item
	    // has been reached
	    } else if (item instanceof CostingPricePrompt)
		return totalCost/(1 - taxRate);
	}
	// The net sum is grossed up: 90 with a 10 percent item gives 90 / 0.9 = 100. A 100 percent
	// item makes the divisor zero, so the result is infinite or NaN.
	return totalCost/(1 - taxRate);
    }

    /** Returns the item index (within the items vector)
	of the first row of the section that ends with
	the specified section-ending row. */
    public int getSectionStartIndex(SubtotalRow row) {
	// For a HeaderItem, the section starts just after the previous HeaderItem, or at 0 if there is
	// none.
	if (row instanceof HeaderItem) {
	    int n = 0;
	    for (int index = 0; index < items.size(); index++) {
		    ItemBase item = (ItemBase)(items.elementAt(index));
		    if (item == row)
			return n;
		    if (item instanceof HeaderItem) {
			n = index + 1;
		    }
		}
	} else {
	    // Find the index of the specified row
	    int start = items.indexOf(row);
	    // Each subtotal row passed on the way back raises depth and each checked item lowers it,
	    // so the start is the first checked item met at depth 0. In [C, a, C2, b, S2, S], the
	    // start for S is 0. The start is the checked item itself, so its own total counts toward
	    // the section.
	    int depth = 0;
	    for (int index = start - 1; index >= 0; index--) {
		ItemBase item = (ItemBase)(items.elementAt(index));
		if (item instanceof CheckedItem) {
		    if (depth == 0) {
			return index;
		    }
		    else
			depth--;
		} else
		    if (item instanceof SubtotalRow) {
			depth++;
		    }
	    }
	}
	// items.size() signals that no start was found; getSectionTotal then returns 0.
	return items.size();
    }


    /** Returns the current total amount
	of a section. */

    public double getSectionTotal(SubtotalRow row) {
	// Find the index of the first row
	// of the section.
	int start = getSectionStartIndex(row);
	double sectionTotal = 0;
	// This sums from the start up to, but not including, the row. If the row is never reached, the
	// result is 0 rather than a partial sum.
	for (int index = start; index < items.size(); index++) {
	    ItemBase item = (ItemBase)(items.elementAt(index));
	    if (item == row)
		return sectionTotal;
	    if (!item.isExcluded() && item.isSelected()) {
		sectionTotal += item.getTotal();
	    }
	}
	return 0;
    }

    /** Because of the hiding of the sub-items of unchecked items,
	the row does not always correspond to the item's index
	in the list. This method returns the index of the item
	that would be displayed in the specified row. */

    private int getItemIndex(int row) {
	// With visibility [true, false, false, true], row 1 maps to index 3. A row past the last
	// visible one gives -1.
	int index = -1;
	for (int i = 0; i < rowVisible.length; i++) {
	    if (rowVisible[i])
		index++;
	    // End of required row reached
	    if (index == row)
		return i;
	}
	return -1;
    }

    /** Returns the subtotal row that closes the section
	started by the specified checked item. */
    private SubtotalRow findSectionEnd(CheckedItem item) {
	// depth starts at 1 for the section being closed, and the subtotal row that brings it to 0 is
	// the end. Returns null when no such row follows.
	int start = items.indexOf(item);
	int depth = 1;
	for  (int index = start + 1; index < items.size(); index++) {
	    ItemBase i = (ItemBase)(items.get(index));
	    if (i instanceof CheckedItem)
		depth++;
	    if (i instanceof SubtotalRow) {
		depth--;
		if (depth == 0)
		    return (SubtotalRow)i;
	    }
	}
	return null;
    }

    public ItemBase getItem(int row) {
	return (ItemBase)items.get(getItemIndex(row));
    }

    public Object getValueAt(int row, int column)
    {
	ItemBase recipeItem = (ItemBase)items.get(getItemIndex(row));
	// The checks run in this order, so for columns 10 and 11 a CostingPricePrompt is handled
	// before the DefaultDialog and SubtotalRow cases.
	if (column == 0) { // First column is empty
	    return "";
	}
	else if (column == 1) { // Checkbox column
	    // getColumnClass reports Boolean.class for column 1, so this value is drawn as a checkbox.
	    return new Boolean(recipeItem.isSelected());
	} else if ((recipeItem instanceof CostingPricePrompt) &&
		   (column == 10)) { // Total cost column
	    return priceFormat.format(getTotalCost((CostingPricePrompt)recipeItem));
	} else if ((recipeItem instanceof CostingPricePrompt) &&
		   (column == 11)) { // Cost per serving column
	    // Column 11 divides the total by the value from getTaxRate. When that value is 0, the cell
	    // stays blank instead of dividing by zero.
	    double taxRate = getTaxRate(recipeItem);
	    if (taxRate != 0)
		return priceFormat.format(getTotalCost((CostingPricePrompt)recipeItem)/taxRate);
	    else
		return "";
	} else if (recipeItem instanceof DefaultDialog) { // Name column
	    if (column == 2) {
		return recipeItem.getName();
	    } else
		return "";
	} else if (recipeItem instanceof SubtotalRow) {
	    if (column == 2) { // Name column
		return recipeItem.getName();
	    } else
		if (column == 10) { // Total cost column
		    return priceFormat.format(getSectionTotal((SubtotalRow)recipeItem));
		} else
		    if (column == 11) { // Cost per serving column
			// For a (sub)total, this column uses the
			// tax rate that precedes the row
			double taxRate = getTaxRate(recipeItem);
			if (taxRate != 0)
			    return priceFormat.format((getSectionTotal((SubtotalRow)recipeItem))/taxRate);
			else
			    return "";
		    }
	} else if (column == 2) { // Name column
	    return recipeItem.getName();
	} else if (column == 9) {
	    // When item is blank, columns will be empty
	    if (recipeItem.isBlank())
		return "";
	    else {
		// Display one more fraction digit when unit cost is very low
		String formattedUnitCost;
		// A cost of 0.045 shows as "0.045" instead of being rounded to two decimals, while 0.5
		// stays "0.50". The shared format is restored straight after.
		if (recipeItem.getUnitCost() < 0.1) {
		    int maximumFractionDigits = priceFormat.getMaximumFractionDigits();
		    priceFormat.setMaximumFractionDigits(3);
		    formattedUnitCost = priceFormat.format(recipeItem.getUnitCost());
		    priceFormat.setMaximumFractionDigits(maximumFractionDigits);
		}
		else
		    formattedUnitCost = priceFormat.format(recipeItem.getUnitCost());
		// Values are padded with a trailing space
		return formattedUnitCost + " ";
	    }
	} else if (column == 10) { // Total cost column
	    // A collapsed section row stands in for its hidden rows, so it shows the total of the
	    // whole section up to its closing subtotal row.
	    if ((recipeItem instanceof CheckedItem) &&
		!((CheckedItem)recipeItem).isChecked()) {
		// Don't display anything if section is not selected
		if (!recipeItem.isSelected())
		    return "";
		// Display the total of the collapsed section
		else {
		    SubtotalRow nextSubtotalRow = findSectionEnd((CheckedItem)recipeItem);
		    return priceFormat.format(getSectionTotal(nextSubtotalRow));
		}
	    } else {
		// Excluded or unselected items show nothing
		if (recipeItem.isExcluded() || !recipeItem.isSelected())
		    return "";
		else {
		    return priceFormat.format(recipeItem.getTotal()) + " ";
		}
	    }
	} else if (column == 11) { // Cost per serving column
	    if ((recipeItem instanceof CheckedItem) &&
		!((CheckedItem)recipeItem).isChecked()) {
		// Don't display anything if section is not selected
		if (!recipeItem.isSelected())
		    return "";
		// Display the total of the collapsed section
		else {
		    SubtotalRow nextSubtotalRow = findSectionEnd((CheckedItem)recipeItem);
		    // For a (sub)total, this column uses the
		    // tax rate that precedes the row
		    double taxRate = getTaxRate(nextSubtotalRow);
		    if (taxRate != 0)
			return priceFormat.format((getSectionTotal(nextSubtotalRow))/taxRate);
		    else
			return "";
		}
	    } else {
		// Excluded or unselected items show nothing
		if (recipeItem.isExcluded() || !recipeItem.isSelected())
		    return "";
		else {
        double taxRate = getTaxRate(recipeItem);
		if (taxRate != 0)
		    return priceFormat.format((recipeItem.getTotal()/taxRate)) + " ";
		else
		    return "";
		}
	    }
	} else {
	    // Blanking cascades: no quantity empties columns 3 to 8, no cost empties 5 to 8, and no
	    // waste empties 7 and 8.
	    if (recipeItem.hasNoQuantity()) {
		return "";
	    } else {
		  if (column == 3) { // Quantity column
		      return quantityFormat.format(recipeItem.getValue()) + " ";
		  } else {
		      if (column == 4) { // Unit column
			  return recipeItem.getUnit();
		      } else {
			  if (recipeItem.hasNoCost()) {
			      return "";
			  } else
			      if (column == 5) {
				  return quantityFormat.format(recipeItem.getCost()) + " ";
			      } else
				  if (column == 6) {
				      return recipeItem.getCostUnit();
				  } else {
				      if (recipeItem.hasNoWaste()) {
					  return "";
				      } else
					  if (column == 7) {
					      return quantityFormat.format(recipeItem.getWasteQuantity()) + " ";
					  } else
					      if (column == 8) {
						  return recipeItem.getWasteUnit();
					      } else {
						  return "";
					      }
		  }
	      }
	      }
	    }
	}
	return "";
    }

    public boolean isItemChecked(int row)
	{
	    ItemBase item = (ItemBase)items.get(getItemIndex(row));
	    if (item instanceof SubtotalRow) {
		// A subtotal row mirrors the selection of the first item of its section.
		ItemBase headerItem = (ItemBase)items.get(getSectionStartIndex((SubtotalRow)item));
		if (headerItem.isSelected())
		    return true;
		else
		    return false;
	    } else
		return item.isSelected();
	}

    public boolean isCellEditable(int row, int column) {
	// Only the checkbox column is editable, and never on subtotal rows, whose state follows the
	// first item of their section.
	if ((column == 1) &&
	    (row >= 0) &&
	    (row < items.size()) &&
	    !(items.get(getItemIndex(row)) instanceof SubtotalRow))
	    return true;
	else
	    return false;
    }

    /** Checks or unchecks the item in the specified row;
	for a section, the sub-items follow. */

    public void setValueAt(Object value, int row, int column) {
	if (column == 1) {
	    boolean flag = ((Boolean)value).booleanValue();
	    int index = getItemIndex(row);
	    ItemBase currentItem = (ItemBase)items.get(index);
	    currentItem.setChecked(flag);

	    // If the current item is checked or unchecked, check or uncheck
	    // all the following sub-items until the matching subtotal row.
	    if (currentItem instanceof CheckedItem) {
		// Propagation stops at the subtotal row that closes this section; nested sections raise
		// depth so their closing rows do not end it early. Subtotal rows themselves are skipped.
		// Items whose canCheck() is false always end up unchecked, even when flag is true.
		int depth = 1;
		for (int i = index + 1; (i < items.size()) && (depth > 0); i++) {
		    ItemBase item = (ItemBase)(items.get(i));
		    if (item instanceof SubtotalRow) {
			depth--;
			continue;
		    } else if (item instanceof CheckedItem) {
			depth++;
			item.setChecked(item.canCheck() && flag);
		    } else
			// Only check items that can be checked
			item.setChecked(item.canCheck() && flag);
		}

	    }
	}
	// Visibility and the row count change only in reset(), so a collapsed or expanded section
	// shows correctly only after that is called.
	fireTableDataChanged();
    }

    public Class getColumnClass(int column) {
	if (column == 1) {
	    return Boolean.class;
	} else {
	    return String.class;
	}
    }
}
