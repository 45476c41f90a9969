/*
 * Holds one selectable language: its locale and shown name, plus the include check box and default
 * radio button that applySelections reads.
 */
package norrirex.shoppinglist.wizard;

import java.util.Locale;

import norrirex.shoppinglist.widget.ItemCheckBox;
import norrirex.shoppinglist.widget.ItemRadioButton;

public class LanguageOption
{
  public Locale locale;
  public String displayName;
  public ItemCheckBox includeBox = null;
  public ItemRadioButton defaultBox = null;

  public LanguageOption(Locale locale, String displayName)
  {
    this.locale = locale;
    this.displayName = displayName;
  }
}
