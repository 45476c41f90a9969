/*
 * Scroll pane that keeps its superclass's minimum width but fixes its minimum height at 100
 * pixels.
 */
package norrirex.shoppinglist;

import java.awt.Dimension;

import javax.swing.JScrollPane;

class RecipeScrollPane2 extends JScrollPane{
    private final ScrollPaneOwner owner;

    RecipeScrollPane2(ScrollPaneOwner owner){
        super();
        this.owner = owner;
    }

    public Dimension getMinimumSize(){
        return new Dimension(super.getMinimumSize().width, 100);
    }
}
