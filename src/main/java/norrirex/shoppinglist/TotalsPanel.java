package norrirex.shoppinglist;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.Locale;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Bottom line of the shopping list tab: the estimated price of what is on the list, from the
 * prices of the items (per gram of their cost unit) and the quantities on the list.
 */
public class TotalsPanel extends JPanel implements ExtendedTable {

	private boolean extended;
	private JLabel totalLabel = new JLabel(" ");

	public TotalsPanel(boolean extended, int width) {
		super(new BorderLayout());
		this.extended = extended;
		setBorder(BorderFactory.createEmptyBorder(2, 4, 2, 4));
		setPreferredSize(new Dimension(width, totalLabel.getPreferredSize().height + 8));
		add(totalLabel, BorderLayout.EAST);
	}

	/** The total is that of the whole list in both modes. */
	public void setExtended(boolean b) {
		extended = b;
	}

	public void refresh(Template list) {
		totalLabel.setText(Messages.getString("totalPriceDisplayInfo") + ": "
				+ ShoppingList.getCurrencyFormat().format(costOf(list)));
	}

	/** The estimated price of every item on the list. */
	public static double costOf(Template list) {
		double total = 0;
		if (list == null)
			return 0;
		for (int i = 0; i < list.getCategoryCount(); i++)
			total += costOf(list.getCategory(i));
		return total;
	}

	public static double costOf(CategoryNode category) {
		double total = 0;
		for (int j = 0; j < category.getItemCount(); j++)
			if (category.getItem(j).isQuantityAdded())
				total += costOf(category.getItem(j));
		return total;
	}

	/**
	 * The price of the item's quantities ("2 kg | 250 g (Banana Bread) | 3"): each amount that the
	 * line holds (one added with a recipe has its title in parentheses after it) is turned into
	 * grams as a recipe's line is (Recipe2.getQuantityFactor): through its unit and the item's
	 * unit weights, and a count, or the unit that the item's price is given in, through the
	 * weight of that cost unit. It is priced at the item's unit cost. A quantity without a number
	 * counts as one of its unit.
	 */
	public static double costOf(ShoppingItem2 item) {
		float unitCost = item.getEffectiveUnitCost();
		if (unitCost == 0)
			return 0;
		Locale locale = item.getLocale();
		Labels labels = new Labels(locale, item, true);
		String[] quantities = FileUtils.split(item.getQuantities(), '|');
		double total = 0;
		QuantityParser parser = new QuantityParser();
		for (int i = 0; i < quantities.length; i++) {
			String q = quantities[i].trim();
			if (q.endsWith(")") && q.lastIndexOf('(') >= 0)
				q = q.substring(0, q.lastIndexOf('(')).trim();
			if (q.equals(""))
				continue;
			parser.parse(q, Locale.ENGLISH);
			double value = parser.getValue() == 0 ? 1 : parser.getValue();
			String unit = parser.getUnit();
			float grams = labels.computeUnitWeightGram(unit);
			if (grams == 0 && Labels.isSameUnit(locale, item.getCostUnit(), unit))
				grams = item.getCostUnitWeightGram();
			total += value * grams * unitCost;
		}
		return total;
	}
}
