package norrirex.shoppinglist;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The Apply button of the nutrition editor: converts the values to the quantity and unit just
 * typed.
 */
class ApplyAction implements ActionListener {

	private final NutritionEditPane pane;

	ApplyAction(NutritionEditPane pane) {
		this.pane = pane;
	}

	public void actionPerformed(ActionEvent e) {
		NutritionEditPane.recalculateEditor(pane);
	}
}
