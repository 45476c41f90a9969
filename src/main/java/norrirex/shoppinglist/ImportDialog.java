/*
 * Collects a category for a batch of recipes and lets the caller add it to them. The constructor
 * builds, lays out and shows the modal dialog, so it returns only after OK, Cancel or closing. The
 * caller then reads isAccepted, and only if that is true calls applyCategory, which reads the
 * field that getCategory trims.
 */
package norrirex.shoppinglist;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Asks for the category under which online recipes are saved into the open cookbook
 * (DirectAccessRecipePanel.importRecipe). The dialog is modal: the constructor returns once it is
 * closed.
 */
class ImportDialog extends JDialog implements ActionListener {
	private final Vector recipes;
	private final JTextField categoryField;
	private final JButton okButton;
	private boolean accepted = false;

	ImportDialog(JFrame owner, RecipePanel2 panel, Vector recipes, String defaultCategory) {
		// The true flag makes the dialog modal, which is why setVisible at the end of the
		// constructor blocks.
		super(owner, AppInstaller.getLocalizedString("saveDARecipeItem"), true);
		this.recipes = recipes;
		// Closing the window skips actionPerformed, so accepted stays false.
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		categoryField = new JTextField(defaultCategory, 20);
		okButton = new JButton(AppInstaller.getLocalizedString("OKButton"));
		JButton cancelButton = new JButton(AppInstaller.getLocalizedString("cancelButton"));
		okButton.addActionListener(this);
		cancelButton.addActionListener(this);
		JPanel fields = new JPanel(new FlowLayout(FlowLayout.LEFT));
		fields.add(new JLabel(AppInstaller.getLocalizedString("recipeCategoryPrompt")));
		fields.add(categoryField);
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(cancelButton);
		buttons.add(okButton);
		JPanel content = new JPanel(new BorderLayout());
		content.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		content.add(fields, BorderLayout.CENTER);
		content.add(buttons, BorderLayout.SOUTH);
		setContentPane(content);
		// Enter in the category field acts as OK.
		getRootPane().setDefaultButton(okButton);
		pack();
		setLocationRelativeTo(panel);
		setVisible(true);
	}

	public void actionPerformed(ActionEvent e) {
		// Any source other than the OK button, which here is only Cancel, counts as a refusal.
		accepted = e.getSource() == okButton;
		dispose();
	}

	/** True when the recipes are to be saved (OK). */
	boolean isAccepted() {
		return accepted;
	}

	/** Adds the chosen category to each recipe's categories. */
	void applyCategory() {
		String category = getCategory();
		// A blank or all-space entry leaves every recipe unchanged.
		if (category.equals(""))
			return;
		for (int i = 0; i < recipes.size(); i++) {
			Recipe recipe = (Recipe) recipes.get(i);
			String categories = recipe.getCategories();
			// Categories are kept "|"-separated: "Soup" with "Imported" becomes "Soup|Imported",
			// and a recipe with none gets just "Imported".
			recipe.setCategories(categories == null ? category : categories + "|" + category);
		}
	}

	/** The chosen category, trimmed. */
	String getCategory() {
		return categoryField.getText().trim();
	}
}
