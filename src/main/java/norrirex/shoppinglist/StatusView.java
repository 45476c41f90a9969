package norrirex.shoppinglist;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.Timer;

/**
 * The status bar of the main window: a message and a progress bar, each owned by the level that
 * showed it (hideProgress of that level clears it). A message shown with a level above 1000 is a
 * duration in milliseconds, after which it goes.
 */
public class StatusView extends JPanel {
	private final JLabel messageLabel = new JLabel(" ");
	private final JProgressBar progressBar = new JProgressBar(0, 1000);
	private int progressLevel = -1;
	private int messageLevel = -1;
	private Timer clearTimer = null;

	public StatusView() {
		super(new BorderLayout(8, 0));
		setBorder(BorderFactory.createEmptyBorder(2, 6, 2, 6));
		add(messageLabel, BorderLayout.CENTER);
		add(progressBar, BorderLayout.EAST);
		progressBar.setVisible(false);
	}

	public String getMessage() {
		return messageLabel.getText();
	}

	public void showMessage(String message, int level) {
		if (clearTimer != null)
			clearTimer.stop();
		messageLabel.setText(message);
		messageLevel = level;
		if (level > 1000) {
			clearTimer = new Timer(level, new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					messageLabel.setText(" ");
				}
			});
			clearTimer.setRepeats(false);
			clearTimer.start();
		}
	}

	/** A negative fraction shows the message without a progress bar. */
	public void showProgress(String message, double fraction, boolean busy, int level) {
		showMessage(message, level);
		progressLevel = level;
		progressBar.setIndeterminate(busy && fraction <= 0d);
		progressBar.setVisible(fraction >= 0d || busy);
		setProgress(fraction, level);
	}

	public void setProgress(double fraction, int level) {
		if (level == progressLevel && fraction >= 0d) {
			progressBar.setIndeterminate(false);
			progressBar.setValue((int) (fraction * 1000));
		}
	}

	public void hideProgress(int level) {
		if (level == progressLevel) {
			progressBar.setVisible(false);
			messageLabel.setText(" ");
			progressLevel = -1;
		} else if (level == messageLevel)
			messageLabel.setText(" ");
	}
}
