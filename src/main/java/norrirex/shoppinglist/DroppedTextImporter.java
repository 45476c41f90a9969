package norrirex.shoppinglist;

import java.awt.Component;
import java.awt.Toolkit;

/**
 * Imports text dropped on the recipe view as recipes (the exchange format, MealMaster or plain
 * text) into the cookbook shown; the panel then shows them. Text that holds no recipe beeps.
 */
class DroppedTextImporter implements Runnable {

	private final RecipePanel2 panel;
	private final String text;
	private final Component component;

	DroppedTextImporter(RecipePanel2 panel, String text, Component component) {
		this.panel = panel;
		this.text = text;
		this.component = component;
	}

	public void run() {
		if (new RecipeImporter(panel.getCookbook()).importFromText(text)) {
			panel.refresh();
			component.requestFocus();
		} else
			Toolkit.getDefaultToolkit().beep();
	}
}
