package norrirex.shoppinglist;

import javax.swing.JComponent;

/**
 * One element of a server-driven dialog (&lt;dialog&gt; of a sync-server reply): its component,
 * and what it does once the user confirms the dialog.
 */
public abstract class ChoicePanel {

	public abstract Match createSelection(SyncManager syncManager);

	public abstract JComponent getComponent();
}
