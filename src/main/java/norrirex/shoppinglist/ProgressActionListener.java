package norrirex.shoppinglist;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Whenever a new timer event is generated, this listener
    checks the progress of the task and updates the progress bar. */

class ProgressActionListener implements ActionListener {
  private final CostingProgress owner;
  ProgressActionListener(CostingProgress owner) {
	this.owner = owner;
  }
    public void actionPerformed(ActionEvent evt) {
	String message = owner.task.getMessage();
	if (message != null) {
	    // Prefix the message with the title
	    message = owner.title + " - " + message;
	    // A null message leaves the status text alone; only the progress is updated on this tick.
	    ShoppingList.showMessage(message, true, 10);
	}
	// The cast makes this a floating-point division, so 3 done of 4 gives 0.75 rather than 0.
	ShoppingList.setProgress(((double)owner.task.getProgress())/owner.task.getTotal(), 10);
	if (owner.task.isDone()) {
	    // The bar is forced to full, then the timer is stopped so this listener fires no more
	    // ticks.
	    ShoppingList.setProgress(1.0, 10);
	    owner.dialog.dispose();
	    owner.timer.stop();
	}
    }
}
