/*
 * Menu action with its own label and move icon. Performing it asks the SupermarketPanel to move
 * its selection and passes the event's type ID as the argument.
 */
package norrirex.shoppinglist;

import java.awt.event.ActionEvent;

class MoveToAisleAction extends RecipeAction
{
    private final SupermarketPanel view;


    public MoveToAisleAction(SupermarketPanel view)
    {
        super(Messages.getString("moveToAisleItem"), FileUtils.loadIcon("move.png"), null);

        this.view = view;
    }

    public void actionPerformed(ActionEvent e)
    {
        view.moveSelectionToAisle(e.getID());
    }
}
