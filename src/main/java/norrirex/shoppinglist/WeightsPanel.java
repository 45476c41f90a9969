package norrirex.shoppinglist;

import java.awt.BorderLayout;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * The list of an ingredient's unit weights (Weight), with a button that removes the selected one
 * from the given vector.
 */
public class WeightsPanel extends JPanel {

	Vector weights;
	JList weightList;

	public WeightsPanel(Vector weights) {
		super(new BorderLayout());
		this.weights = weights;
		weightList = new JList(weights);
		add(new JScrollPane(weightList), BorderLayout.CENTER);
		JButton removeButton = new JButton(Messages.getString("removeButton"));
		removeButton.addActionListener(new ConfirmRemoveListener(this));
		add(removeButton, BorderLayout.SOUTH);
	}
}
