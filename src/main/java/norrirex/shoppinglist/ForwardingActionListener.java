/*
 * Action listener that ignores the event's details and calls performAction on its ActionTarget.
 */
package norrirex.shoppinglist;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ForwardingActionListener implements ActionListener {
    private final ActionTarget owner;

    private ForwardingActionListener(ActionTarget owner) {
        this.owner = owner;
    }

    /**
     * Each action event, whatever its source or command, runs the target's performAction once.
     */
    public void actionPerformed(ActionEvent actionEvent) {
        this.owner.performAction();
    }

    // The second argument only selects this constructor.
    ForwardingActionListener(ActionTarget owner, ActionTargetAccess access) {
        this(owner);
    }
}
