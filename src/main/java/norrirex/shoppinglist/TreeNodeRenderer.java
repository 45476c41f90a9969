package norrirex.shoppinglist;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreeNode;

/**
 * TreeNodeRenderer: renders the nodes of a JTree. These nodes can
 * contain ShoppingItem2 and ListItem objects (rendered in a RowPanel),
 * CategoryNode objects, AppContext objects, SavedItem objects
 * and ItemSnapshot objects.
 */
public class TreeNodeRenderer implements TreeCellRenderer {

	// this Panel is used to render the articles (ShoppingItem2 / ListItem objects)
	private RowPanel rowPanel;

	private ArticleHeaderPanel quantityPanel;

	// small label for the category names
	private JLabel smallLabel;

	// bigger label for AppContext and ItemSnapshot nodes
	private JLabel mainLabel;

	// articles are shown with alternating row colors
	// to make the list easier to read
	private boolean alternate = true;

	// if true, the row parity is taken from the index of the node in its parent
	private boolean reverseOrder;

	// if true, use the fonts given by ShoppingList
	private boolean boldFont;

	// width and margin of the JTree using this
	int width;
	int margin;

	// this empty Panel is returned for collapsed nodes
	private JPanel emptyPanel = new JPanel ();

	/**
	 * Constructor, asked for the panels used to render articles,
	 * the width and margin, and the font and row order options.
	 */
	public TreeNodeRenderer (RowPanel rPnl, ArticleHeaderPanel qPnl, int width2, int margin2, 
			boolean bold, boolean reverse) {

		emptyPanel.setOpaque (false);
		emptyPanel.setVisible (false);

		this.rowPanel = rPnl;

		// this panel is used for the headers of the articles
		quantityPanel = qPnl;

		// store width and margin
		this.width = width2;
		this.margin = margin2;

		// choose the right color for foreground
		Color foregroundColor = Color.decode (ShoppingList.getProperty ("textColor"));

		// Category labels are one margin narrower than the tree.
		smallLabel = new FixedWidthLabel ("", 10, width2 - margin2);
		smallLabel.setForeground (foregroundColor);

		mainLabel = new DoubleHeightComponent (this, "", 0, width2);
		mainLabel.setForeground (foregroundColor);

		// choose the correct font.
		if (bold) {

			mainLabel.setFont (ShoppingList.getLargeFont ());

			smallLabel.setFont (ShoppingList.getSmallFont ());

		}

		else {

			// Without the bold option, both labels share the bold variant of the main label's
			// default font.
			Font mainFont = mainLabel.getFont ();

			mainFont = mainFont.deriveFont (Font.BOLD);

			mainLabel.setFont (mainFont);

			// the secondary label uses the same bold font
			Font secondaryFont = mainFont;

			smallLabel.setFont (secondaryFont);


		}

		boldFont = bold;

		reverseOrder = reverse;

	}

	/**
	 * Return the Component used to render the given
	 * node and its value.
	 */
	public Component getTreeCellRendererComponent (
			JTree tree, Object nodeObj,
			boolean isSelected, boolean isExpanded,
			boolean isLeaf, int row, 
			boolean hasFocus) {

		// Every node in the tree must be a DefaultMutableTreeNode, or this cast fails.
		DefaultMutableTreeNode node = (DefaultMutableTreeNode) nodeObj;

		Object nodeDataObj = node.getUserObject ();

		// By default an article row leaves a margin on both sides. The two cases below widen it to
		// width - margin.
		rowPanel.setRowWidth (width - 2 * margin);

		// if this is an article, insert in the RowPanel and
		// return that as the Component to use for rendering
		if ((nodeDataObj instanceof ShoppingItem2) ||
				(nodeDataObj instanceof Article)) {

			if (nodeDataObj instanceof ShoppingItem2 &&
					!ShoppingList.getProperty ("printCategoryHeaders").equals ("true")) {

				rowPanel.setRowWidth (width - margin);

			}

			if (nodeDataObj instanceof Article) {

				// The key must exist in the catalog, because the result is dereferenced without a
				// check.
				if (ShoppingList.getItemCatalog ().findItem (
						((Article) nodeDataObj).getKey ()).getLevel () != 0) {

					rowPanel.setRowWidth (width - margin);

				}

			} 

			rowPanel.setValue (nodeDataObj);

			// Reverse order: an even index in the parent gives the alternate colour.
			if (reverseOrder) {

				// parity from the index of the node in its parent
				alternate = 
						(tree.getModel ().
							getIndexOfChild (node.getParent (), node) % 2 == 0);

			}

			else {

				// parity from the row relative to the parent's index in its own parent
				TreeNode parentNode = node.getParent ();

				// Otherwise the parity is row - parentIndex - 1. For example, with the parent at
				// index 2 and row 5, 5 - 2 - 1 = 2 is even, which gives the alternate colour.
				int xdcolumn = tree.getModel ().
						getIndexOfChild (parentNode.getParent (), parentNode);

				alternate = ((row - xdcolumn - 1) % 2 == 0);

			}

			rowPanel.setAlternate (alternate);

			// render with that
			return rowPanel;

		}

		if (nodeDataObj instanceof CategoryNode) { 

			// one of the category lines
			CategoryNode categoryNode = (CategoryNode) nodeDataObj;

			smallLabel.setText (categoryNode.getLabel ());

			// restart the alternating colors
			alternate = true;

			return smallLabel;

		}

		if (nodeDataObj instanceof Template) {

			// Collapsed AppContext and ItemSnapshot nodes render as an invisible panel.
			if (!isExpanded) return emptyPanel;

			Template item = (Template) nodeDataObj;

			mainLabel.setText (item.getDisplayName ());

			return mainLabel;

		}

		if (nodeDataObj instanceof SavedItem) {

			SavedItem saved = (SavedItem) nodeDataObj;

			smallLabel.setText (saved.getName ());

			return smallLabel;

		}

		if (nodeDataObj instanceof ItemSnapshot) {

			if (!isExpanded) return emptyPanel;

			ItemSnapshot snapshot = (ItemSnapshot) nodeDataObj;

			mainLabel.setText (snapshot.getName ());

			// update the quantities etc.
			quantityPanel.applyColumnVisibility (snapshot);

			// and order things in the new GridPanel

			GridPanel granularPanel = new GridPanel ();

			granularPanel.setOpaque (false);

			granularPanel.addCell (mainLabel, 0, 0, 1, 1, 0, 0, 1, 1, 1);

			// the quantity panel goes under the label, indented
			// twice as much if the snapshot unit ID is zero

			if (snapshot.getUnitId () == 0) {

				quantityPanel.setPanelWidth (width - 2 * margin);

				granularPanel.addCellWithInsets (quantityPanel, 0, 1, 1, 1, 2 * margin, 0, 0, 0, 1, 0, 0);

			}

			else {

				quantityPanel.setPanelWidth (width - margin);

				granularPanel.addCellWithInsets (quantityPanel, 0, 1, 1, 1, margin, 0, 0, 0, 1, 0, 0);

			}

			return granularPanel;

		}

		// any other node
		smallLabel.setText ("article...");

		return smallLabel;

	}

}
