package norrirex.shoppinglist;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

/**
 * The weights of a food in the nutrition editor (NutritionEditPane): each entry says what a
 * measure of the food weighs, as "1 cup, sifted = 125 g". Add asks for a new one
 * (AddIngredientListener), Remove takes the selected ones away.
 */
@SuppressWarnings("serial")
public class IngredientList extends JPanel {

	/** The window the panel is shown in, owner of the dialog that asks for a new weight. */
	Window parentWindow;

	private final Vector ingredients = new Vector();
	private final JList list = new JList();

	public IngredientList() {
		super(new BorderLayout());
		setOpaque(false);
		list.setCellRenderer(new DefaultListCellRenderer() {
			public Component getListCellRendererComponent(JList l, Object value, int index,
					boolean selected, boolean focus) {
				Ingredient weight = (Ingredient) value;
				String text = ShoppingList.getNumberFormat().format(weight.getModifier()) + " "
						+ weight.getDescription() + " = "
						+ ShoppingList.getNumberFormat().format(weight.getGrams())
						+ Messages.getString("gramUnit");
				return super.getListCellRendererComponent(l, text, index, selected, focus);
			}
		});
		list.setVisibleRowCount(4);
		add(new JScrollPane(list), BorderLayout.CENTER);

		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.LEFT));
		buttons.setOpaque(false);
		JButton addButton = new JButton(Messages.getString("addButton"));
		addButton.addActionListener(new AddIngredientListener(this));
		buttons.add(addButton);
		JButton removeButton = new JButton(Messages.getString("removeButton"));
		removeButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				Object[] selected = list.getSelectedValues();
				for (int i = 0; i < selected.length; i++)
					ingredients.remove(selected[i]);
				list.setListData(ingredients);
			}
		});
		buttons.add(removeButton);
		add(buttons, BorderLayout.SOUTH);
	}

	public void addNotify() {
		super.addNotify();
		parentWindow = SwingUtilities.getWindowAncestor(this);
	}

	public void setIngredients(Ingredient[] weights) {
		ingredients.clear();
		for (int i = 0; i < weights.length; i++)
			ingredients.add(weights[i]);
		list.setListData(ingredients);
	}

	public Ingredient[] getIngredients() {
		return (Ingredient[]) ingredients.toArray(new Ingredient[ingredients.size()]);
	}

	public void addIngredient(Ingredient weight) {
		ingredients.add(weight);
		list.setListData(ingredients);
	}
}
