package norrirex.shoppinglist;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.SwingConstants;
import javax.swing.event.PopupMenuListener;

/**
 * A tool bar button for an action that needs a choice: it drops down a menu whose entries its menu
 * builder makes each time the menu opens, and an entry fires the action with the entry's id as the
 * event id (MoveToAisleAction and SortByItemAction read it from there). The button is enabled with
 * its action.
 */
public class DropDownButton extends JButton implements ActionListener {
	private final JPopupMenu menu = new JPopupMenu();
	private final boolean menuOnly;

	/**
	 * With menuOnly the button only opens the menu; otherwise a click fires the action as a plain
	 * button does.
	 */
	public DropDownButton(Action action, String text, boolean menuOnly) {
		super(action);
		setText(text);
		setVerticalTextPosition(SwingConstants.BOTTOM);
		setHorizontalTextPosition(SwingConstants.CENTER);
		this.menuOnly = menuOnly;
	}

	protected void fireActionPerformed(ActionEvent e) {
		if (menuOnly)
			menu.show(this, 0, getHeight());
		else
			super.fireActionPerformed(e);
	}

	/** The builder fills the menu when it is about to open. */
	public void setMenuBuilder(PopupMenuListener builder) {
		menu.addPopupMenuListener(builder);
	}

	/** Adds an entry that fires the action with the id. */
	public void addMenuItem(JPopupMenu popup, String label, int id) {
		JMenuItem item = new JMenuItem(label);
		item.setActionCommand(String.valueOf(id));
		item.addActionListener(this);
		popup.add(item);
	}

	/** An entry of the menu was chosen. */
	public void actionPerformed(ActionEvent e) {
		getAction().actionPerformed(new ActionEvent(this, Integer.parseInt(e.getActionCommand()),
				((JMenuItem) e.getSource()).getText()));
	}
}
