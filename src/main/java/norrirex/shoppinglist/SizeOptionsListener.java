/*
 * Keeps the size field of the email preferences panel in step with its check box. Each action
 * writes 465 when the box is selected and 25 when it is not, replacing whatever was typed.
 */
package norrirex.shoppinglist;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SizeOptionsListener implements ActionListener
{
    private final EmailPreferencesPanel panel;


    SizeOptionsListener(EmailPreferencesPanel panel)
    {
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent event)
    {
        if (EmailPreferencesPanel.getCheckBox(panel).isSelected())
            EmailPreferencesPanel.getSizeField(panel).setText("465");
        else
            EmailPreferencesPanel.getSizeField(panel).setText("25");
    }
}
