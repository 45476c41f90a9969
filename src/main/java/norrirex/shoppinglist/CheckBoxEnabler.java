package norrirex.shoppinglist;

import java.awt.Component;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;

/**
 * Keeps a component enabled while a check box is checked (or, with enabledWhenChecked false,
 * while it is not checked).
 */
public class CheckBoxEnabler implements ItemListener {

	private final JCheckBox checkBox;
	private final Component component;
	private final boolean enabledWhenChecked;

	public CheckBoxEnabler(JCheckBox checkBox, Component component, boolean enabledWhenChecked) {
		this.checkBox = checkBox;
		this.component = component;
		this.enabledWhenChecked = enabledWhenChecked;
		checkBox.addItemListener(this);
	}

	public void itemStateChanged(ItemEvent e) {
		component.setEnabled(checkBox.isSelected() == enabledWhenChecked);
	}
}
