/*
 * Lets the user pick one stored recent path in a choice dialog, opens that file in the database
 * and selects the first node of tab 1.
 */
package norrirex.shoppinglist;

import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.JOptionPane;

/**
 * File menu > Open recent: opens one of the list files opened or saved last (FileManager keeps
 * them), chosen in a list.
 */
class RecentFilesAction extends ListAction {

	private final MainMenuBar menuBar;

	public RecentFilesAction(MainMenuBar menuBar) {
		super(menuBar, AppInstaller.getLocalizedString("recentFilesItem"));
		this.menuBar = menuBar;
	}

	/**
	 * Enabled only outside editing and only while at least one recent path is stored.
	 */
	public boolean isApplicable(ArticleItem state) {
		return !state.isEditing() && !FileManager.getRecentFiles().isEmpty();
	}

	public void actionPerformed(ActionEvent e) {
		Object[] paths = FileManager.getRecentFiles().toArray();
		// Guards paths[0] below when the list is empty at the time of the click.
		if (paths.length == 0)
			return;
		Object choice = JOptionPane.showInputDialog(menuBar, AppInstaller.getLocalizedString("recentFilesPrompt"),
				getText(), JOptionPane.PLAIN_MESSAGE, null, paths, paths[0]);
		if (choice == null)
			return;
		File file = new File((String) choice);
		// A path that no longer exists only shows a warning and opens nothing.
		if (!file.exists()) {
			JOptionPane.showMessageDialog(menuBar, AppInstaller.getLocalizedString("openFailedWarning"),
					AppInstaller.getLocalizedString("openFailedTitle"), JOptionPane.WARNING_MESSAGE);
			return;
		}
		FileManager.addRecentFile(file);
		MainTabbedPane.getDatabase().openFile(file);
		menuBar.frame.selectFirstTabNode(1);
	}
}
