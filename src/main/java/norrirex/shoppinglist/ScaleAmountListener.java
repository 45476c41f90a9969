/*
 * Halves or doubles the number in the amount dialog's text field, depending on the halve checkbox.
 * The text is parsed and rewritten with the dialog's shared number format.
 */
package norrirex.shoppinglist;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ScaleAmountListener
  implements ActionListener
{
  private final AmountDialog owner;
  
  ScaleAmountListener(AmountDialog owner)
  {
    this.owner = owner;
  }
  
  public void actionPerformed(ActionEvent e)
  {
    // A parse failure, such as an empty or non-numeric field, is swallowed and leaves the text
    // unchanged.
    try
    {
      // With the checkbox selected, "3" becomes 1.5 formatted by the number format. Without it,
      // "3" becomes 6.
      if (AmountDialog.getHalveCheckBox(this.owner).isSelected())
      {
        double amount = AmountDialog.getNumberFormat().parse(AmountDialog.getAmountField(
          this.owner).getText()).doubleValue();
        AmountDialog.getAmountField(this.owner).setText(AmountDialog.getNumberFormat().format(amount / 2.0D));
      }
      else
      {
        double amount = AmountDialog.getNumberFormat().parse(AmountDialog.getAmountField(
          this.owner).getText()).doubleValue();
        AmountDialog.getAmountField(this.owner).setText(AmountDialog.getNumberFormat().format(amount * 2.0D));
      }
    }
    catch (Exception localException) {}
  }
}
