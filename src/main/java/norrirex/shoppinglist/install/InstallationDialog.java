package norrirex.shoppinglist.install;

import java.io.File;
import java.util.Locale;
import java.util.Vector;

import norrirex.shoppinglist.InstallContext;
import norrirex.shoppinglist.wizard.WizardPanel;

/**
 * The first-run installation dialog: the setup wizard (languages, shopping list language, units,
 * currency, import mode), with its results read back in the installer's terms.
 */
public class InstallationDialog extends WizardPanel
{
  /**
   * Shows the wizard for the edition code (0 test, 1 offline, 2 free, -1 any other build) and
   * blocks until it is finished. A null folder means no earlier installation was found.
   */
  public void showDialog(int edition, InstallContext context, File previousInstallFolder)
  {
    start(edition, context.getCurrencies(), previousInstallFolder);
  }

  /** The locales of the languages to install. */
  public Vector getLanguages()
  {
    return getSelectedItems();
  }

  public Locale getShoppingListLanguage()
  {
    return getSelectedLocale();
  }

  public boolean usesUSUnits()
  {
    return getFlag();
  }

  /** 0 new installation, 1 the earlier installation found, 2 import other data. */
  public int getImportMode()
  {
    return getQuantity();
  }
}
