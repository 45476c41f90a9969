/*
 * Combo box of locales, 120 wide, that starts on the given locale and draws its entries with
 * LocaleCellRenderer. getSelectedLocale casts the selection back to Locale.
 */
package norrirex.shoppinglist;

import java.util.Locale;

//******************************************************************************

/**
 * A combo box which lets the user select a locale.
 */
public class LocaleComboBox extends FixedWidthComboBox
{
    public LocaleComboBox(Locale[] locales, Locale selectedLocale)
    {
        super(locales, 120);
        
        setSelectedItem(selectedLocale);
        setRenderer(new LocaleCellRenderer(this));
        setOpaque(false);
    }
    
    public Locale getSelectedLocale()
    {
        return (Locale) getSelectedItem();
    }
}
