package norrirex.shoppinglist;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Timer;

/**
 * Runs a task in a thread of its own while a modal ProgressDialog2 shows how far it got. The
 * dialog closes when the task has ended; a failure stays in the task (Task.getError).
 */
public class ProgressDialog {

	private final Task task;
	private final String message;

	public ProgressDialog(Task task, String message) {
		this.task = task;
		this.message = message;
	}

	/**
	 * Returns once the task has ended.
	 */
	public void showAndRun() {
		int total = task.getTotal();
		final ProgressDialog2 dialog = new ProgressDialog2(ShoppingList.getMainFrame(),
				message == null ? "" : message, total > 0 ? total : -1);
		Thread worker = new Thread(task, "ProgressDialog");
		final Timer timer = new Timer(100, null);
		timer.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dialog.setValue(task.getProgress());
				String detail = task.getMessage();
				dialog.setMessage(detail == null ? "" : detail);
				// Closed at each tick until setVisible returns: a close that comes before the
				// modal show() waits, or before it shows at all, would be missed.
				if (task.isDone())
					dialog.close();
			}
		});
		worker.start();
		timer.start();
		dialog.setVisible(true);
		timer.stop();
		try {
			worker.join();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}
}
