package norrirex.shoppinglist;

import java.awt.Component;
import java.util.Vector;

import javax.swing.JOptionPane;

/**
 * Asks which cookbook the selected recipes go to: the default cookbook and every cookbook that
 * is not locked.
 */
class CookbookChooser {

	/** The chosen cookbook's id ("" for the default cookbook), or null when cancelled. */
	static String chooseCookbook(Component parent, String title) {
		Vector ids = Cookbook.listCookbooks(2);
		ids.add(0, "");
		String[] names = new String[ids.size()];
		for (int i = 0; i < names.length; i++) {
			try {
				names[i] = Cookbook.readCookbookName((String) ids.get(i));
			} catch (java.io.IOException e) {
				names[i] = (String) ids.get(i);
			}
		}
		Object choice = JOptionPane.showInputDialog(parent, AppInstaller.getLocalizedString("chooseCookbookPrompt"), title,
				JOptionPane.PLAIN_MESSAGE, null, names, names[0]);
		if (choice == null) {
			return null;
		}
		for (int i = 0; i < names.length; i++) {
			if (names[i] == choice) {
				return (String) ids.get(i);
			}
		}
		return null;
	}
}
