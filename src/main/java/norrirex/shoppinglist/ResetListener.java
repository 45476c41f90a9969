package norrirex.shoppinglist;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ResetListener implements ActionListener {
	private final ActionContext actionContext;

	ResetListener(ActionContext actionContext) {
		this.actionContext = actionContext;
	}

	/**
	 * Every action drops the print view kept for the next print job (RecipeExporter), whatever the event.
	 */
	public void actionPerformed(ActionEvent e) {
		RecipeExporter.releasePageable();
	}
}
