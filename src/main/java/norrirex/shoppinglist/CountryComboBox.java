package norrirex.shoppinglist;

import java.awt.Component;
import java.util.Arrays;
import java.util.Locale;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JList;

/**
 * The countries by their ISO codes, in the order of their names, which the list shows; the
 * country of the default locale is selected. The selected item is the code.
 */
public class CountryComboBox extends JComboBox {

	public CountryComboBox() {
		super(sortedCountries());
		setRenderer(new CountryRenderer());
		setSelectedItem(Locale.getDefault().getCountry());
	}

	private static String[] sortedCountries() {
		String[] codes = Locale.getISOCountries();
		Arrays.sort(codes, new CountryNameComparator());
		return codes;
	}

	/** Shows a code as the name of its country. */
	static class CountryRenderer extends DefaultListCellRenderer {
		public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
				boolean cellHasFocus) {
			String name = value == null ? "" : new Locale("", value.toString()).getDisplayCountry();
			return super.getListCellRendererComponent(list, name, index, isSelected, cellHasFocus);
		}
	}
}
