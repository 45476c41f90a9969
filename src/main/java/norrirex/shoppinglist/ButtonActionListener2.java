package norrirex.shoppinglist;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Calculate button of the scaling bar: scales the recipe to the persons and portion size typed.
 */
class ButtonActionListener2 implements ActionListener {

	private final PortionCalculatorPanel panel;

	ButtonActionListener2(PortionCalculatorPanel panel) {
		this.panel = panel;
	}

	public void actionPerformed(ActionEvent e) {
		panel.calculate();
	}
}
