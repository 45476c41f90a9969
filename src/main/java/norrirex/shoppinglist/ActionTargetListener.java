/*
 * Forwards every action event to an Action2 target, so any component firing ActionEvents can run
 * that target's perform method.
 */
package norrirex.shoppinglist;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 *******************************************************************************
 * Performs the target action when an action event arrives
 *
 */
class ActionTargetListener implements ActionListener
{
   private final Action2 target;

   ActionTargetListener(Action2 target)
   {
      this.target = target;
   }
     
   public void actionPerformed(ActionEvent evt)
   {
      // The event's details are ignored; only its arrival matters.
      target.perform();
   }
}
