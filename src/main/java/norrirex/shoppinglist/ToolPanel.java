package norrirex.shoppinglist;

import java.awt.FlowLayout;

import javax.swing.JPanel;

/**
 * A panel of tool buttons, laid out in a row on the tool bar's colour.
 */
class ToolPanel extends JPanel {

	ToolPanel() {
		super(new FlowLayout(FlowLayout.LEFT, 2, 2));
		setBackground(ShoppingList.getToolBarColor());
	}
}
