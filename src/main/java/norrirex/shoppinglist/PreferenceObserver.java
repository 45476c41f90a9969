package norrirex.shoppinglist;

/**
 * Told when the settings were changed behind the panes' back (reset of the preferences, repair of
 * duplicate ids), so that what is shown follows them.
 */
public interface PreferenceObserver {
	public void preferencesChanged();
}
