/*
 * Shows a modal information dialog with a buy or license button and a cancel button, and starts
 * the license purchase flow only when the first button is chosen.
 */
package norrirex.shoppinglist;

import javax.swing.JLabel;
import javax.swing.JOptionPane;

public class BuyNowDialogs {
  public static void showNotYetAvailable(String message)
  {
    showBuyDialog(message, Messages.getString("notYetButton"));
  }

  public static void showBuyDialog(String message, String cancelLabel)
  {
    String buyNowText;
    if (Edition.isTrialEdition())
    {
      buyNowText = Messages.getString("getLicenseKeyButton");
    }
    else
    {
      buyNowText = Messages.getString("buyNowButton");
    }
    // The message goes in an HTML label with a 400px div so long text wraps. The buy button is
    // preselected.
    int choice = JOptionPane.showOptionDialog
      (
        null,
        new JLabel("<HTML><DIV style=\"width:400px\">" + message),
        null,
        JOptionPane.YES_NO_OPTION,
        JOptionPane.INFORMATION_MESSAGE,
        null,
        new String[] {buyNowText, cancelLabel},
        buyNowText
      );
    // YES_OPTION is the first button. Cancel or closing the dialog does nothing.
    if (choice == JOptionPane.YES_OPTION)
    {
      Actions.showLicensePurchase();
    }
  }


}
