package norrirex.shoppinglist;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * The nutrition tab of the recipe view: the nutrition table of the recipe, at its scale, as the
 * recipe writes it in HTML (Recipe.translateText). While the cookbook can be edited, the nutrition
 * data of the food of an ingredient is chosen above the table and edited in the nutrition editor
 * (NutritionEditPane); the table follows.
 */
public class NutritionTabPanel extends JScrollPane implements ActionListener {

	private Recipe recipe = null;
	private final JEditorPane view = new JEditorPane();
	/** The ingredient lines of the recipe whose item has nutrition data, as the combo box lists them. */
	private final Vector foodLines = new Vector();
	private final JComboBox foodBox = new JComboBox();
	private final JButton editButton = new JButton(Messages.getString("editNutritionDataButton"));
	private final JPanel editBar = new JPanel(new FlowLayout(FlowLayout.LEFT));

	public NutritionTabPanel() {
		view.setContentType("text/html");
		view.setEditable(false);
		setViewportView(view);
		editBar.add(new JLabel(Messages.getString("titleNutritionEditPane")));
		editBar.add(foodBox);
		editBar.add(editButton);
		editButton.addActionListener(this);
	}

	public void setRecipe(Recipe recipe, boolean editable) {
		this.recipe = recipe;
		setColumnHeaderView(editable ? editBar : null);
		refresh();
	}

	public void refresh() {
		foodLines.removeAllElements();
		foodBox.removeAllItems();
		if (recipe == null) {
			view.setText("");
			return;
		}
		if (!recipe.isInMemory()) {
			recipe.loadFromFile(true);
		}
		for (int i = 0; i < recipe.getItemCount(); i++) {
			if (recipe.getItem(i) instanceof Recipe2 && !((Recipe2) recipe.getItem(i)).getNutritionKey().equals("")) {
				foodLines.add(recipe.getItem(i));
				foodBox.addItem(((Recipe2) recipe.getItem(i)).getName());
			}
		}
		editButton.setEnabled(!foodLines.isEmpty());
		view.setText("<html><body>" + recipe.translateText(2, "\r\n") + "</body></html>");
		view.setCaretPosition(0);
	}

	public void clear() {
		recipe = null;
		refresh();
	}

	/** Edits the nutrition data of the chosen ingredient's food; OK saves it for every recipe. */
	public void actionPerformed(ActionEvent e) {
		Recipe2 line = (Recipe2) foodLines.get(foodBox.getSelectedIndex());
		NutritionEditPane editor = new NutritionEditPane(recipe.getLocale(), false);
		if (!editor.loadNutrition(line.getNutritionKey()))
			return;
		JScrollPane scroller = new JScrollPane(editor);
		scroller.setPreferredSize(new Dimension(620, 520));
		if (JOptionPane.showConfirmDialog(this, scroller, line.getName(), JOptionPane.OK_CANCEL_OPTION,
				JOptionPane.PLAIN_MESSAGE) != JOptionPane.OK_OPTION)
			return;
		try {
			editor.saveNutrition(line.getNutritionKey());
		} catch (IOException ex) {
			ex.printStackTrace();
			FileUtils.showMessage(ex.getMessage());
		}
		// the lines weigh and count their food anew
		recipe.prepareForSave();
		refresh();
	}
}
