/*
 * Builds the shopping list page of the preferences from the stored ShoppingList properties and
 * writes them back in save. The constructor loads the "true"/"false" properties into check boxes
 * and the text properties into fixed-width fields, then stacks three titled panels above a filler.
 * The colour button changes only textColor and the sample panel; nothing is stored until save.
 * save writes every field, saves the properties, and then asks the book to update its additional
 * items list.
 */
package norrirex.shoppinglist;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * The Shopping list page of the preferences: how quantities and recipe titles go on the list,
 * the never-add list, the name of the additional items list of the open list (book), the comment
 * box of printed and exported lists and the text colour of the list. The colour is chosen in a
 * dialog over the preferences dialog.
 */
public class ShoppingListOptionsPanel extends OptionsPanel implements ActionListener {

	/**
	 * Parent of the colour chooser, so the chooser opens over the preferences dialog.
	 */
	private final JDialog dialog;
	/**
	 * The open list, told after save so it can pick up the new name of its additional items list.
	 */
	private final Template book;

	private JCheckBox fractionsBox;
	private JCheckBox recipeTitleBox;
	private JCheckBox neverAddBox;
	private JTextField additionalListField;
	private JCheckBox commentBox;
	private JTextField commentTitleField;
	private JPanel colorSample;
	/**
	 * The colour the sample shows. It is read from the "textColor" property in the constructor and
	 * written back only by save.
	 */
	private Color textColor;

	public ShoppingListOptionsPanel(JDialog dialog, Template book) {
		this.dialog = dialog;
		this.book = book;
		int row = 0;

		GridBagHelper listPanel = new GridBagHelper();
		listPanel.setBorder(BorderFactory.createTitledBorder(Messages.getString("shoppingListTabTitle")));
		fractionsBox = new JCheckBox(Messages.getString("displayFractionalSLQuantitiesButton"));
		// A box starts ticked only when its property is exactly "true"; any other text leaves it
		// clear.
		fractionsBox.setSelected(ShoppingList.getProperty("displayFractionalSLQuantities").equals("true"));
		recipeTitleBox = new JCheckBox(Messages.getString("addRecipeTitleButton"));
		recipeTitleBox.setSelected(ShoppingList.getProperty("addRecipeTitle").equals("true"));
		neverAddBox = new JCheckBox(Messages.getString("neverAddListEnabledButton"));
		neverAddBox.setSelected(ShoppingList.getProperty("neverAddListEnabled").equals("true"));
		additionalListField = new FixedWidthTextField(ShoppingList.getProperty("defaultAdditionalItemListName"), 200);
		listPanel.addComponent(fractionsBox, 0, 0, 2, 1, 5, 0, 1, 0, GridBagConstraints.HORIZONTAL);
		listPanel.addComponent(recipeTitleBox, 0, 1, 2, 1, 5, 0, 1, 0, GridBagConstraints.HORIZONTAL);
		listPanel.addComponent(neverAddBox, 0, 2, 2, 1, 5, 0, 1, 0, GridBagConstraints.HORIZONTAL);
		listPanel.addComponent(new JLabel(Messages.getString("additionalItemListNamePrompt")), 0, 3, 1, 1, 5, 5, 0, 0, GridBagConstraints.NONE);
		listPanel.addComponent(additionalListField, 1, 3, 1, 1, 5, 5, 1, 0, GridBagConstraints.NONE, GridBagConstraints.WEST);
		addComponent(listPanel, 0, row++, 2, 1, 5, 5, 1.0, 0.0, GridBagConstraints.BOTH);

		GridBagHelper commentPanel = new GridBagHelper();
		commentPanel.setBorder(BorderFactory.createTitledBorder(Messages.getString("commentDisplayInfo")));
		commentBox = new JCheckBox(Messages.getString("isCommentButton"));
		commentTitleField = new FixedWidthTextField(ShoppingList.getProperty("commentTitle"), 200);
		commentBox.setSelected(ShoppingList.getProperty("isComment").equals("true"));
		// The field's enabled state matches the stored box value from the start, before the box is
		// linked to it.
		commentTitleField.setEnabled(commentBox.isSelected());
		new CheckBoxEnabler(commentBox, commentTitleField, true);
		commentPanel.addComponent(commentBox, 0, 0, 2, 1, 5, 0, 1, 0, GridBagConstraints.HORIZONTAL);
		commentPanel.addComponent(new JLabel(Messages.getString("commentTitlePrompt")), 0, 1, 1, 1, 5, 5, 0, 0, GridBagConstraints.NONE);
		commentPanel.addComponent(commentTitleField, 1, 1, 1, 1, 5, 5, 1, 0, GridBagConstraints.NONE, GridBagConstraints.WEST);
		addComponent(commentPanel, 0, row++, 2, 1, 5, 5, 1.0, 0.0, GridBagConstraints.BOTH);

		GridBagHelper colorPanel = new GridBagHelper();
		colorPanel.setBorder(BorderFactory.createTitledBorder(Messages.getString("textColorTitle")));
		// Color.decode accepts decimal or "#"/"0x" hex text. Because save writes a decimal number,
		// for example 16711680 for red, the value decodes back to the same colour.
		textColor = Color.decode(ShoppingList.getProperty("textColor"));
		colorSample = new JPanel();
		colorSample.setPreferredSize(new Dimension(40, 20));
		colorSample.setBorder(BorderFactory.createLineBorder(Color.GRAY));
		colorSample.setBackground(textColor);
		JButton colorButton = new JButton(Messages.getString("chooseColorButton"));
		colorButton.addActionListener(this);
		colorPanel.addComponent(colorSample, 0, 0, 1, 1, 5, 5, 0, 0, GridBagConstraints.NONE);
		colorPanel.addComponent(colorButton, 1, 0, 1, 1, 5, 5, 1, 0, GridBagConstraints.NONE, GridBagConstraints.WEST);
		addComponent(colorPanel, 0, row++, 2, 1, 5, 5, 1.0, 0.0, GridBagConstraints.BOTH);

		// This empty panel has a vertical weight of 1, so it takes the leftover height and keeps
		// the three panels at the top.
		addComponent(new JPanel(), 0, row++, 2, 1, 5, 5, 1.0, 1.0, GridBagConstraints.HORIZONTAL);
	}

	/** The colour button: a colour chooser over the preferences dialog; Cancel keeps the colour. */
	public void actionPerformed(ActionEvent e) {
		Color chosen = JColorChooser.showDialog(dialog, Messages.getString("textColorTitle"), textColor);
		if (chosen != null) {
			textColor = chosen;
			colorSample.setBackground(chosen);
		}
	}

	public void save() {
		// Booleans are stored as the texts "true" and "false", the form the constructor compares
		// against.
		ShoppingList.setProperty("displayFractionalSLQuantities", fractionsBox.isSelected() ? "true" : "false");
		ShoppingList.setProperty("addRecipeTitle", recipeTitleBox.isSelected() ? "true" : "false");
		ShoppingList.setProperty("neverAddListEnabled", neverAddBox.isSelected() ? "true" : "false");
		ShoppingList.setProperty("defaultAdditionalItemListName", additionalListField.getText());
		ShoppingList.setProperty("isComment", commentBox.isSelected() ? "true" : "false");
		ShoppingList.setProperty("commentTitle", commentTitleField.getText());
		// Color.decode reads it back
		ShoppingList.setProperty("textColor", String.valueOf(textColor.getRGB() & 0xFFFFFF));
		ShoppingList.saveProperties();
		// the open list takes the new name of its additional items list
		book.ensureAdditionalItemList();
	}
}
