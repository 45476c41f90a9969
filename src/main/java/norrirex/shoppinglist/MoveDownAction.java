/*
 * Action that shows the resource-provided label and down icon, and has the supermarket panel move
 * its current selection down.
 */
package norrirex.shoppinglist;

import java.awt.event.ActionEvent;

class MoveDownAction extends RecipeAction {

    private final SupermarketPanel owner;

    public MoveDownAction(SupermarketPanel owner) {
        super(Messages.getString("moveDownItem"), FileUtils.loadIcon("down.png"), null);
        this.owner = owner;
    }

    /**
     * Moves the selected item down
     */
    public void actionPerformed(ActionEvent e) {
        owner.moveSelectionDown();
    }
}
