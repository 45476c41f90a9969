/*
 * Offers the given locales in a combo box, shows each by its name in the program's language, and
 * starts on the entry equal to the given locale.
 */
package norrirex.shoppinglist;

import java.awt.Component;
import java.util.Locale;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JList;

/**
 * Choice of a language among the given locales, each shown by its name in the program's language.
 */
public class LanguageComboBox extends JComboBox {

	public LanguageComboBox(Locale[] locales, Locale selected) {
		super(locales);
		setRenderer(new DefaultListCellRenderer() {
			public Component getListCellRendererComponent(JList list, Object value, int index,
					boolean isSelected, boolean cellHasFocus) {
				// A value that is not a Locale, such as null when nothing is selected, is shown as
				// it is.
				Object text = value instanceof Locale
						? ((Locale) value).getDisplayName(AppInstaller.getBundleLocale()) : value;
				return super.getListCellRendererComponent(list, text, index, isSelected, cellHasFocus);
			}
		});
		if (selected != null) {
			for (int i = 0; i < locales.length; i++) {
				// The loop does not stop at a match, so a locale listed twice leaves the last one
				// selected; with no match the first locale stays selected.
				if (locales[i].equals(selected))
					setSelectedIndex(i);
			}
		}
	}

	public Locale getSelectedLocale() {
		return (Locale) getSelectedItem();
	}
}
