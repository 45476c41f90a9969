/*
 * Confirm-button listener for a ChoiceDialog. It marks the choice as confirmed, closes the window,
 * and then asks each panel in turn to build a selection against the SyncManager, stopping once a
 * result reports done.
 */
package norrirex.shoppinglist;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;

import javax.swing.JDialog;

// Referenced classes of package norrirex.shoppinglist:
//            ChoiceDialog

class ProcessChainListener
    implements ActionListener
{

    private final JDialog dialog;
    private final SyncManager context;
    private final ChoiceDialog state;

    ProcessChainListener(ChoiceDialog choicedialog, JDialog jdialog, SyncManager syncmanager)
    {
        super();
        state = choicedialog;
        dialog = jdialog;
        context = syncmanager;
    }

    public void actionPerformed(ActionEvent actionevent)
    {
        state.confirmed = true;
        dialog.dispose();
        Iterator iterator = state.panels.iterator();
        // The done flag is read after each panel runs. With three panels, if the second returns a
        // done result, the third is never asked. With no panels, the result is left untouched.
        for(boolean flag = false; iterator.hasNext() && !flag; flag = state.result.isDone())
        {
            ChoicePanel choicepanel = (ChoicePanel)iterator.next();
            state.result = choicepanel.createSelection(context);
        }

    }
}
