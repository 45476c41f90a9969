/*
 * Forwards every action event to the recipe controller's add method and ignores the event's
 * details.
 */
package norrirex.shoppinglist;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ControllerActionListener implements ActionListener{
    private final RecipeController controller;

    ControllerActionListener(RecipeController controller){
        this.controller = controller;
    }

    public void actionPerformed(ActionEvent e){
        controller.add();
    }
}
