/*
 * Swing action that clicks the owner frame's calculate button programmatically, which runs the
 * button's own listeners as if the user had clicked it.
 */
package norrirex.shoppinglist;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ClickButtonAction2 extends AbstractAction
{
    private final RecipeFrame owner;
    
    ClickButtonAction2(RecipeFrame owner)
    {
        this.owner = owner;
    }
    
    public void actionPerformed(ActionEvent e)
    {
        owner.calculateButton.doClick();
    }
}
