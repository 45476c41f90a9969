package norrirex.shoppinglist;

import java.awt.FlowLayout;
import java.text.MessageFormat;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Line above the lower tables of the shopping list tab: how many items are on the list, and in
 * the short list how many items the long list would show besides.
 */
public class SummaryPanel extends JPanel implements ExtendedTable {

	private boolean extended;
	private boolean editable;
	private Template list;
	private JLabel summaryLabel = new JLabel();

	public SummaryPanel(boolean extended, boolean editable) {
		super(new FlowLayout(FlowLayout.LEFT));
		this.extended = extended;
		this.editable = editable;
		add(summaryLabel);
	}

	public void setExtended(boolean b) {
		extended = b;
		refresh(list);
	}

	public void refresh(Template list) {
		this.list = list;
		int listed = 0;
		int hidden = 0;
		if (list != null) {
			for (int i = 0; i < list.getCategoryCount(); i++) {
				CategoryNode category = list.getCategory(i);
				for (int j = 0; j < category.getItemCount(); j++) {
					ShoppingItem2 item = category.getItem(j);
					if (item.isQuantityAdded())
						listed++;
					else if (item.isExtra())
						hidden++;
				}
			}
		}
		String text = MessageFormat.format(Messages.getString("shoppingListSummary"), new Object[] { String.valueOf(listed) });
		if (!extended && hidden > 0)
			text += " " + MessageFormat.format(Messages.getString("shoppingListHiddenSummary"), new Object[] { String.valueOf(hidden) });
		summaryLabel.setText(text);
	}
}
