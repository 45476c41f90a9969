package norrirex.shoppinglist;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * The hidden command (menu key + Shift + K) that resets the preferences and repairs duplicate ids.
 */
class ResetPreferencesAction extends AbstractAction {
	private final MainTabbedPane owner;

	ResetPreferencesAction(MainTabbedPane owner) {
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e) {
		owner.confirmResetPreferences();
	}
}
