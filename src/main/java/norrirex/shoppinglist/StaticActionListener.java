/*
 * Help menu listener that runs the static Actions.execute on every action event.
 */
package norrirex.shoppinglist;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class StaticActionListener implements ActionListener
{
    private final HelpMenu owner;
    
    StaticActionListener(HelpMenu owner)
    {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e)
    {
        Actions.execute();
    }
}
