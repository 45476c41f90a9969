package norrirex.shoppinglist;

/**
 * A page of the preferences dialog (PreferencesTabbedPane): a panel laid out cell by cell whose
 * save() writes the page's choices into the settings and saves them.
 */
public abstract class OptionsPanel extends GridBagHelper {

	public abstract void save();
}
