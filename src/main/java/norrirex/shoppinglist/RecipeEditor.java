package norrirex.shoppinglist;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.text.ParseException;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.text.BadLocationException;

/**
 * The recipe editor of the recipe tab (RecipeScrollPane shows it in place of the recipe list):
 * title, number of persons, author, categories, preparation and cooking times, the ingredient
 * lines (one a line, read by the entry parser of the recipe's language; a line it cannot read is
 * kept as text), the directions and the picture (changed, turned or removed in the picture
 * editor). Save writes the recipe and goes back to the list; Cancel goes back without saving.
 */
public class RecipeEditor extends JPanel implements ActionListener {

	final RecipeScrollPane mainWindow;
	private Recipe recipe;
	private boolean editing = false;
	private BufferedImage image;

	private final JTextField titleField = new JTextField(30);
	private final JTextField personsField = new JTextField(4);
	private final JTextField authorField = new JTextField(20);
	private final JComboBox categoryCombo = new JComboBox();
	private final JTextField categoriesField = new JTextField(30);
	private final JTextField prepTimeField = new JTextField(8);
	private final JTextField cookTimeField = new JTextField(8);
	private final JTextArea ingredientsArea = new JTextArea(12, 40);
	private final JTextArea directionsArea = new JTextArea(10, 40);
	private final JLabel pictureLabel = new JLabel();
	private final JButton pictureButton = new JButton(Messages.getString("editImageButtonText"));
	private final JButton saveButton = new JButton(Messages.getString("saveRecipeButtonText"));
	private final JButton cancelButton = new JButton(Messages.getString("cancelButton"));

	public RecipeEditor(RecipeScrollPane mainWindow) {
		super(new BorderLayout());
		this.mainWindow = mainWindow;
		setBackground(ShoppingList.getBackgroundColor());
		directionsArea.setLineWrap(true);
		directionsArea.setWrapStyleWord(true);
		categoryCombo.addActionListener(this);
		pictureButton.addActionListener(this);
		saveButton.addActionListener(this);
		cancelButton.addActionListener(this);

		GridBagHelper fields = new GridBagHelper();
		fields.setOpaque(false);
		fields.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		int row = 0;
		addRow(fields, row++, "recipeTitlePrompt", titleField);
		addRow(fields, row++, "nbPersonsPrompt", personsField);
		addRow(fields, row++, "authorPrompt", authorField);
		addRow(fields, row++, "recipeCategoryPrompt", categoryCombo);
		addRow(fields, row++, "recipeCategoriesPrompt", categoriesField);
		addRow(fields, row++, "preparationTimePrompt", prepTimeField);
		addRow(fields, row++, "cookTimePrompt", cookTimeField);
		addRow(fields, row++, "ingredientsTab", new JScrollPane(ingredientsArea));
		addRow(fields, row++, "directionsPrompt", new JScrollPane(directionsArea));
		JPanel picture = new JPanel(new BorderLayout());
		picture.setOpaque(false);
		picture.add(pictureLabel, BorderLayout.CENTER);
		picture.add(pictureButton, BorderLayout.SOUTH);
		fields.addComponent(picture, 2, 0, 1, 7, 5, 5, 0.0, 0.0, GridBagConstraints.NONE, GridBagConstraints.NORTH);

		JPanel buttons = new JPanel();
		buttons.setOpaque(false);
		buttons.add(cancelButton);
		buttons.add(saveButton);
		add(fields, BorderLayout.CENTER);
		add(buttons, BorderLayout.SOUTH);
	}

	private static void addRow(GridBagHelper panel, int row, String label, java.awt.Component field) {
		panel.addComponent(new JLabel(Messages.getString(label)), 0, row, 1, 1, 5, 3, 0.0, 0.0,
				GridBagConstraints.NONE, GridBagConstraints.NORTHEAST);
		boolean area = field instanceof JScrollPane;
		panel.addComponent(field, 1, row, 1, 1, 5, 3, 1.0, area ? 1.0 : 0.0,
				area ? GridBagConstraints.BOTH : GridBagConstraints.HORIZONTAL);
	}

	/**
	 * Shows the recipe in the editor; categories are the cookbook's, offered in the category
	 * combo box to add one to the recipe. With ingredientsFirst the ingredient lines get the focus.
	 */
	public void edit(Recipe item, Vector categories, boolean ingredientsFirst) {
		recipe = item;
		editing = true;
		categoryCombo.removeActionListener(this);
		categoryCombo.removeAllItems();
		for (int i = 0; categories != null && i < categories.size(); i++)
			categoryCombo.addItem(categories.get(i).toString());
		categoryCombo.addActionListener(this);
		reloadRecipe();
		if (ingredientsFirst)
			ingredientsArea.requestFocus();
		else
			titleField.requestFocus();
	}

	/** Fills the fields again from the recipe, as it was last saved or set. */
	public void reloadRecipe() {
		if (recipe == null)
			return;
		if (!recipe.isInMemory())
			recipe.loadFromFile(true);
		titleField.setText(recipe.getTitle());
		personsField.setText(String.valueOf(recipe.getNbPersons()));
		authorField.setText(recipe.getDescription() == null ? "" : recipe.getDescription());
		categoriesField.setText(recipe.getCategories() == null ? "" : recipe.getCategories());
		prepTimeField.setText(recipe.getPrepTime() == null ? "" : recipe.getPrepTime());
		cookTimeField.setText(recipe.getCookTime() == null ? "" : recipe.getCookTime());
		StringBuffer lines = new StringBuffer();
		for (int i = 0; i < recipe.getItemCount(); i++) {
			if (i > 0)
				lines.append('\n');
			lines.append(recipe.getItem(i).toString());
		}
		ingredientsArea.setText(lines.toString());
		ingredientsArea.setCaretPosition(0);
		directionsArea.setText(recipe.getNote() == null ? "" : recipe.getNote());
		directionsArea.setCaretPosition(0);
		setImage(recipe.getImage());
	}

	private void setImage(BufferedImage value) {
		image = value;
		if (image == null) {
			pictureLabel.setIcon(null);
			return;
		}
		double ratio = Math.min(1.0, Math.min(150.0 / image.getWidth(), 150.0 / image.getHeight()));
		pictureLabel.setIcon(new ImageIcon(image.getScaledInstance(Math.max(1, (int) (image.getWidth() * ratio)),
				Math.max(1, (int) (image.getHeight() * ratio)), java.awt.Image.SCALE_SMOOTH)));
	}

	public Recipe getRecipe() {
		return recipe;
	}

	public String getRecipeTitle() {
		return recipe == null ? "" : titleField.getText();
	}

	public boolean isEditing() {
		return editing;
	}

	/**
	 * Puts the fields into the recipe. A changed or new ingredient line is read by the entry
	 * parser (a line that it cannot read stays as a text line); an unchanged one keeps its item.
	 */
	void applyFields() {
		recipe.setTitle(titleField.getText().trim());
		try {
			recipe.setNbPersons(Integer.parseInt(personsField.getText().trim()));
		} catch (NumberFormatException e) {
			// the number of persons stays as it was
		}
		recipe.setDescription(authorField.getText().trim());
		recipe.setCategories(categoriesField.getText());
		recipe.setPrepTime(prepTimeField.getText().trim());
		recipe.setCookTime(cookTimeField.getText().trim());
		// a line left as it was keeps its item (with its link to an item or a recipe, its state)
		Vector oldItems = new Vector();
		for (int i = 0; i < recipe.getItemCount(); i++)
			oldItems.add(recipe.getItem(i));
		recipe.setItems(new Vector());
		EntryParser parser = EntryParser.forLocale(recipe.getLocale());
		String[] lines = ingredientsArea.getText().split("\n");
		for (int i = 0; i < lines.length; i++) {
			String line = lines[i].trim();
			if (line.length() == 0)
				continue;
			Object kept = null;
			for (int j = 0; kept == null && j < oldItems.size(); j++)
				if (oldItems.get(j).toString().trim().equals(line))
					kept = oldItems.remove(j);
			if (kept != null) {
				recipe.insertItem(recipe.getItemCount(), kept);
				continue;
			}
			try {
				parser.parseLine(recipe, line);
			} catch (ParseException e) {
				parser.addLineAsText(recipe, line);
			}
		}
		recipe.setNote(directionsArea.getText());
		recipe.setImage(image);
		recipe.setModified(true);
	}

	/** Saves the recipe into its cookbook and shows the recipe list with the recipe selected. */
	public void saveAndClose() {
		applyFields();
		recipe.save();
		if (recipe.getIndex() != null)
			recipe.getIndex().saveRecipe(recipe);
		close(false);
	}

	/** Leaves the recipe as it was last saved and shows the recipe list. */
	public void discardAndClose() {
		recipe.clearContents();
		close(true);
	}

	private void close(boolean pendingChanges) {
		editing = false;
		Recipe edited = recipe;
		recipe = null;
		mainWindow.showList(edited, false, pendingChanges);
		mainWindow.fireChanged(edited);
	}

	/** Moves the ingredient line of the caret one line down. */
	public void moveItemDown() {
		try {
			int line = ingredientsArea.getLineOfOffset(ingredientsArea.getCaretPosition());
			if (line >= ingredientsArea.getLineCount() - 1)
				return;
			String[] lines = ingredientsArea.getText().split("\n", -1);
			String moved = lines[line];
			lines[line] = lines[line + 1];
			lines[line + 1] = moved;
			StringBuffer text = new StringBuffer();
			for (int i = 0; i < lines.length; i++)
				text.append(i > 0 ? "\n" : "").append(lines[i]);
			ingredientsArea.setText(text.toString());
			ingredientsArea.setCaretPosition(ingredientsArea.getLineStartOffset(line + 1));
		} catch (BadLocationException e) {
			e.printStackTrace();
		}
	}

	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == saveButton) {
			saveAndClose();
		} else if (e.getSource() == cancelButton) {
			discardAndClose();
		} else if (e.getSource() == pictureButton) {
			Action2 editor = new Action2(image);
			if (editor.isConfirmed())
				setImage(editor.getResult());
		} else if (e.getSource() == categoryCombo && categoryCombo.getSelectedItem() != null) {
			// the chosen category is added to the recipe's categories
			String category = categoryCombo.getSelectedItem().toString();
			String categories = categoriesField.getText().trim();
			if (category.length() > 0 && ("|" + categories + "|").toLowerCase().indexOf("|" + category.toLowerCase() + "|") == -1)
				categoriesField.setText(categories.length() == 0 ? category : categories + "|" + category);
		}
	}

	public Dimension getPreferredSize() {
		return mainWindow.getViewport().getExtentSize();
	}
}
