/*
 * Relays each action event's command string to the owning item panel, which decides what that
 * command does.
 */
package norrirex.shoppinglist;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionCommandListener2 implements ActionListener {

    private final ItemPanel owner;

    ActionCommandListener2(ItemPanel owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        owner.handleCommand(e.getActionCommand());
    }
}
