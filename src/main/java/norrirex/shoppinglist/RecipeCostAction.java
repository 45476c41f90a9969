package norrirex.shoppinglist;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.IOException;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Locale;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JScrollPane;

/**
 * Recipes menu > Recipe cost: the costing table (ItemTable) of the selected recipe. Its ingredient
 * lines with their amounts, prices and costs, a subtotal for each part of the recipe (a text line
 * starts one) and one for all the ingredients, the labor, the margin and the selling price; with
 * persons, the cost of each line and the price per serving. Clicking the first column of a line
 * edits the price of its item; the costs follow at once.
 */
class RecipeCostAction extends ListAction {

	private final MainMenuBar menuBar;

	public RecipeCostAction(MainMenuBar menuBar) {
		super(menuBar, AppInstaller.getLocalizedString("recipeCostItem"));
		this.menuBar = menuBar;
	}

	public boolean isApplicable(ArticleItem state) {
		return state.isRecipeTabSelected() && state.isItemSelected();
	}

	public void actionPerformed(ActionEvent e) {
		Recipe recipe = menuBar.getRecipeEditor().getSelectedRecipe();
		if (recipe == null)
			return;
		if (!recipe.isInMemory())
			recipe.loadFromFile(true);
		new TableWindow(recipe, !menuBar.getRecipeEditor().getCookbook().isReadOnly()).setVisible(true);
	}

	/** The rows of the costing table of the recipe, at its own number of persons. */
	static Vector costingRows(Recipe recipe) {
		Vector rows = new Vector();
		// the servings that the cost per serving column divides by
		if (recipe.getNbPersons() != 0)
			rows.add(new TaxItem(AppInstaller.getLocalizedString("nbPersonsPrompt"), recipe.getNbPersons()));
		boolean inPart = false;
		for (int i = 0; i < recipe.getItemCount(); i++) {
			Object item = recipe.getItem(i);
			if (item instanceof Recipe2) {
				rows.add(new ItemRow((Recipe2) item));
			} else if (!item.toString().trim().equals("")) {
				if (inPart)
					rows.add(new SubtotalRow());
				rows.add(new CheckedItem(true, item.toString().trim(), 0, "", true));
				inPart = true;
			}
		}
		if (inPart)
			rows.add(new SubtotalRow());
		rows.add(new HeaderItem(AppInstaller.getLocalizedString("recipeFoodCostPrompt")));
		double rate;
		try {
			rate = NumberFormat.getNumberInstance(Locale.ENGLISH).parse(ShoppingList.getProperty("laborHourlyRate")).doubleValue();
		} catch (ParseException ex) {
			rate = 0;
		}
		rows.add(new ItemBase(true, AppInstaller.getLocalizedString("recipeLaborCostPrompt"), -1.0, "", -1.0, "", -1.0,
				"", rate, recipe.computeTotalLabor(), true, false, false));
		rows.add(new PercentageItem(AppInstaller.getLocalizedString("recipeMarginPrompt"), recipe.getEffectiveMargin() * 100));
		rows.add(new CostingPricePrompt());
		return rows;
	}

	/** The window of the table: it is drawn again after a price was edited. */
	static class TableWindow extends JDialog implements RecipeSaveTarget {

		private final Recipe recipe;
		private final boolean editable;

		TableWindow(Recipe recipe, boolean editable) {
			super(ShoppingList.getMainFrame(), recipe.getTitleWithPersons() + " - "
					+ AppInstaller.getLocalizedString("recipeCostTitle"), false);
			this.recipe = recipe;
			this.editable = editable;
			fill();
			setSize(900, 450);
			setLocationRelativeTo(getOwner());
			setDefaultCloseOperation(DISPOSE_ON_CLOSE);
			addWindowListener(new WindowAdapter() {
				public void windowClosed(WindowEvent e) {
					saveList();
				}
			});
		}

		/** The prices given in the table are those of the items of the list, which is saved. */
		void saveList() {
			TemplateStore list = MainTabbedPane.getDatabase().getTemplate();
			if (list.getTemplate() != recipe.getStore())
				return;
			try {
				list.save();
			} catch (IOException ex) {
				ex.printStackTrace();
				FileUtils.showMessage(Messages.getString("saveTemplateFailedWarning"));
			}
		}

		ItemTable fill() {
			final ItemTable table = new ItemTable(costingRows(recipe), false, editable, this);
			// after the table's own click (a price edited) and when the mouse comes back from a dialog
			table.addMouseListener(new MouseAdapter() {
				public void mouseClicked(MouseEvent e) {
					table.repaint();
				}

				public void mouseEntered(MouseEvent e) {
					table.repaint();
				}
			});
			getContentPane().removeAll();
			// the table puts no header of its own in the scroll pane: its column titles go above it
			getContentPane().add(table.createColumnsPanel(true), BorderLayout.NORTH);
			getContentPane().add(new JScrollPane(table), BorderLayout.CENTER);
			validate();
			return table;
		}

		/** A blank line clicked in the table leaves the recipe. */
		public void removeLine(Recipe2 line) {
			recipe.removeItem(line);
			recipe.setModified(true);
			recipe.save();
			fill();
		}
	}
}
