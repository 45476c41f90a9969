package norrirex.shoppinglist;

import java.awt.BorderLayout;

import javax.swing.JComboBox;
import javax.swing.JPanel;

/**
 * A panel with the categories of a recipe list (a cookbook) in a combo box. The combo box is
 * filled again, keeping the category chosen, each time the recipe list counts its categories anew
 * (ComboBoxRefresher) and before a portion calculation scales its recipes.
 */
public class ListPanel extends JPanel implements RecipeBook {

	private final JComboBox comboBox = new JComboBox();
	private final RecipeIndex source;
	private final ComboBoxRefresher refresher = new ComboBoxRefresher(this);

	public ListPanel(RecipeIndex source) {
		super(new BorderLayout());
		this.source = source;
		add(comboBox, BorderLayout.NORTH);
		source.addUpdateListener(refresher);
		if (source.categories != null)
			refresher.reload();
	}

	public void beforeCalculation() {
		refresher.reload();
	}

	/**
	 * A button of the panel (ActionCommandListener): its command names the category to choose;
	 * one that the cookbook does not have leaves the choice as it is.
	 */
	public void handleCommand(String command) {
		for (int i = 0; i < comboBox.getItemCount(); i++)
			if (String.valueOf(comboBox.getItemAt(i)).equals(command))
				comboBox.setSelectedIndex(i);
	}

	static JComboBox getComboBox(ListPanel panel) {
		return panel.comboBox;
	}

	static RecipeIndex getSource(ListPanel panel) {
		return panel.source;
	}
}
