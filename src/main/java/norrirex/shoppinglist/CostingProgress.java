package norrirex.shoppinglist;

import java.awt.BorderLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.Timer;

/**
 * Runs a long task in its own thread behind a small modal window with the title, while the
 * status bar shows the task's message and progress (ProgressActionListener, ten times a second).
 * start returns once the task has ended.
 */
class CostingProgress {

	final Task task;
	final String title;
	JDialog dialog;
	Timer timer;

	CostingProgress(Task task, String title) {
		this.task = task;
		this.title = title;
	}

	public void start() {
		dialog = new JDialog(ShoppingList.getMainFrame(), ShoppingList.appName, true);
		JLabel label = new JLabel(title);
		label.setBorder(BorderFactory.createEmptyBorder(15, 20, 15, 20));
		dialog.getContentPane().add(label, BorderLayout.CENTER);
		dialog.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
		dialog.pack();
		dialog.setLocationRelativeTo(ShoppingList.getMainFrame());
		timer = new Timer(100, new ProgressActionListener(this));
		final Thread worker = new Thread(task, "CostingProgress");
		// The task starts once the window shows, so the listener never closes it before.
		dialog.addWindowListener(new WindowAdapter() {
			public void windowOpened(WindowEvent e) {
				worker.start();
				timer.start();
			}
		});
		dialog.setVisible(true);
		try {
			worker.join();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}
}
