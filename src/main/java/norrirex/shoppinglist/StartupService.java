package norrirex.shoppinglist;

import java.util.concurrent.CountDownLatch;

import javax.swing.SwingUtilities;

/**
 * Opens the main window on the event thread (AppStarter) and lets the start-up thread wait until
 * it is shown before it uses the panes.
 */
public class StartupService {
	private final CountDownLatch shown = new CountDownLatch(1);

	/** Starts making and showing the main window on the event thread. */
	public void launch() {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				try {
					new AppStarter().run();
				} finally {
					shown.countDown();
				}
			}
		});
	}

	public void waitForMainWindow() throws InterruptedException {
		shown.await();
	}
}
