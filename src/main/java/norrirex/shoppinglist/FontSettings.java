package norrirex.shoppinglist;

import java.awt.Font;
import java.awt.GraphicsEnvironment;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextField;

/**
 * The fonts chosen on the appearance page for the recipe title, the headings and the text of a
 * recipe, and for the cooking view (CookingViewDialog puts that one in place of the other three
 * while it is open): a family, a size in points and a style each, kept in the settings as
 * <role>FontFamily, <role>FontSize and <role>FontStyle. apply() shows each in its sample.
 */
class FontSettings {

	static final String[] roles = { "title", "subtitle", "text", "cookingView" };

	/** The Font styles by the index of the style combo: plain, bold, italic, bold italic. */
	static final String[] styleKeys = { "plainFontStyle", "boldFontStyle", "italicFontStyle", "boldItalicFontStyle" };

	final JComboBox[] familyCombos = new JComboBox[roles.length];
	final JTextField[] sizeFields = new JTextField[roles.length];
	final JComboBox[] styleCombos = new JComboBox[roles.length];
	final JLabel[] samples = new JLabel[roles.length];

	FontSettings() {
		String[] families = GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames();
		String[] styles = new String[styleKeys.length];
		for (int i = 0; i < styles.length; i++)
			styles[i] = Messages.getString(styleKeys[i]);
		for (int i = 0; i < roles.length; i++) {
			familyCombos[i] = new JComboBox(families);
			familyCombos[i].setPrototypeDisplayValue("Xxxxxxxxxxxxxxxxxx");
			familyCombos[i].setSelectedItem(ShoppingList.getProperty(roles[i] + "FontFamily"));
			sizeFields[i] = new FixedWidthTextField(ShoppingList.getProperty(roles[i] + "FontSize"), 40);
			styleCombos[i] = new JComboBox(styles);
			styleCombos[i].setSelectedIndex(Integer.parseInt(ShoppingList.getProperty(roles[i] + "FontStyle")));
			samples[i] = new JLabel(Messages.getString("fontSampleText"));
		}
		apply();
	}

	/**
	 * Shows each font in its sample. A size that is not a whole number yet (NumericFieldListener
	 * puts the last one back when the field loses the focus) leaves its sample as it was.
	 */
	void apply() {
		for (int i = 0; i < roles.length; i++) {
			try {
				samples[i].setFont(new Font((String) familyCombos[i].getSelectedItem(),
						styleCombos[i].getSelectedIndex(), Integer.parseInt(sizeFields[i].getText())));
			} catch (NumberFormatException e) {}
		}
	}

	/** Writes the fonts into the settings; a size that is not a whole number is not stored. */
	void save() {
		for (int i = 0; i < roles.length; i++) {
			ShoppingList.setProperty(roles[i] + "FontFamily", (String) familyCombos[i].getSelectedItem());
			try {
				Integer.parseInt(sizeFields[i].getText());
				ShoppingList.setProperty(roles[i] + "FontSize", sizeFields[i].getText());
			} catch (NumberFormatException e) {}
			ShoppingList.setProperty(roles[i] + "FontStyle", String.valueOf(styleCombos[i].getSelectedIndex()));
		}
	}
}
