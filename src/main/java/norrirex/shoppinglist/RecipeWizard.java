package norrirex.shoppinglist;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * The first step of a new recipe when the useRecipeEditorWizard setting is on: a modal dialog
 * asking the recipe's title, number of persons and author before the editor opens. OK sets them
 * on the recipe; Cancel leaves the recipe as it is.
 */
class RecipeWizard extends JDialog implements ActionListener {

	private final Recipe recipe;
	private final JTextField titleField;
	private final JTextField personsField;
	private final JTextField authorField;
	private final JButton okButton;

	RecipeWizard(Recipe recipe, Frame owner) {
		super(owner, Messages.getString("newRecipeItem"), true);
		this.recipe = recipe;
		titleField = new JTextField(recipe.getTitle(), 25);
		personsField = new JTextField(String.valueOf(recipe.getNbPersons()), 4);
		authorField = new JTextField(recipe.getDescription() == null ? "" : recipe.getDescription(), 25);
		GridBagHelper fields = new GridBagHelper();
		fields.addComponent(new JLabel(Messages.getString("recipeTitlePrompt")), 0, 0, 1, 1, 5, 5, 0.0, 0.0, 0);
		fields.addComponent(titleField, 1, 0, 1, 1, 5, 5, 1.0, 0.0, 2);
		fields.addComponent(new JLabel(Messages.getString("nbPersonsPrompt")), 0, 1, 1, 1, 5, 5, 0.0, 0.0, 0);
		fields.addComponent(personsField, 1, 1, 1, 1, 5, 5, 0.0, 0.0, 0, java.awt.GridBagConstraints.WEST);
		fields.addComponent(new JLabel(Messages.getString("authorPrompt")), 0, 2, 1, 1, 5, 5, 0.0, 0.0, 0);
		fields.addComponent(authorField, 1, 2, 1, 1, 5, 5, 1.0, 0.0, 2);
		okButton = new JButton(Messages.getString("OKButton"));
		okButton.addActionListener(this);
		JButton cancelButton = new JButton(Messages.getString("cancelButton"));
		cancelButton.addActionListener(this);
		JPanel buttons = new JPanel();
		buttons.add(cancelButton);
		buttons.add(okButton);
		getContentPane().add(fields, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		getRootPane().setDefaultButton(okButton);
		pack();
		Point p = ShoppingList.getScreenCenter();
		setLocation(p.x - getWidth() / 2, p.y - getHeight() / 2);
	}

	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == okButton) {
			if (titleField.getText().trim().length() > 0)
				recipe.setTitle(titleField.getText().trim());
			try {
				recipe.setNbPersons(Integer.parseInt(personsField.getText().trim()));
			} catch (NumberFormatException ex) {
				// the number of persons stays as it was
			}
			recipe.setDescription(authorField.getText().trim());
		}
		setVisible(false);
	}
}
