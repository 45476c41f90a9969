package norrirex.shoppinglist;

import java.util.Stack;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.Timer;

/**
 * ProgressPanel: a GridPanel displaying information about a
 * long process to the user.
 * 
 * Either a status text or a progress bar with a detail text
 * is displayed; a message can temporarily replace both.
 * 
 * Status levels are kept in a stack: updates with a level lower
 * than the current one are ignored.
 */
public class ProgressPanel extends GridPanel {

	// stack of the pushed status levels
	Stack waitStack = new Stack ();

	Timer hideTimer = null;

	boolean showingText = true;

	JLabel textLabel = new JLabel (), detailLabel = new JLabel ();
	/**
	 * The range 0..1000 maps percent 0.0..1.0 to tenths of a percent; for example, 0.375 becomes
	 * 375.
	 */
	JProgressBar progressBar = new FixedSizeProgressBar (this, 0, 1000);

	// icons for the ProgressPanel
	ImageIcon waitIcon, finishedIcon, currentIcon;

	// icon panel
	JPanel iconPanel;

	// panel with the progress bar and the detail label
	GridPanel progressPanel;

	/* Message Label */
	JLabel messageLabel;

	/**
	 * Constructor takes no parameter. Uses the image
	 * smallWait.png as the wait icon.
	 */
	public ProgressPanel () {

		progressBar.setStringPainted (false);

		waitIcon = FileUtils.loadIcon ("smallWait.png", 16);
		finishedIcon = null;
		currentIcon = null;

		iconPanel = new ImagePanel3 (this);

		messageLabel = new JLabel ("");

		progressPanel = new GridPanel ();

		progressPanel.addCell (progressBar, 0, 0, 1, 1, 0, 0, 0, 0, 0);

		progressPanel.addCell (detailLabel, 1, 0, 1, 1, 10, 0, 1, 0, 2);

		// textLabel, progressPanel and messageLabel share cell 0,0, and their visibility decides
		// which one shows.
		addCell (textLabel, 0, 0, 1, 1, 20, 0, 1, 0, 2);

		addCell (progressPanel, 0, 0, 1, 1, 20, 0, 1, 0, 2);

		progressPanel.setVisible (false);

		// message label: hidden by default
		addCell (messageLabel, 0, 0, 1, 1, 20, 0, 
				1, 0, 2);

		messageLabel.setVisible (false);

	}

	/**
	 * Pushes a new status level.
	 */
	public void pushLevel (int level) {

		waitStack.push (new Integer (level));

	}

	/**
	 * Goes back to the previous level, clearing the
	 * text and showing the text label.
	 */
	public void popLevel () {

		// Popping an empty stack does nothing.
		if (!waitStack.empty ()) {

			waitStack.pop ();

			textLabel.setText ("");

			progressPanel.setVisible (false);

			// While a message is shown, the text label stays hidden; restoreVisible brings it back
			// later.
			if (!messageLabel.isVisible ()) {

				textLabel.setVisible (true);

			}

			showingText = true;

		}

	}

	/**
	 * Returns 0 if there is no level
	 * that's been pushed and not yet popped, otherwise
	 * the level.
	 */
	public int currentLevel () {

		// An empty stack gives 0, so any level of 0 or more is accepted.
		return waitStack.empty () ? 0 : ((Integer) waitStack.peek ()).intValue ();

	}

	/**
	 * If level is greater than or equal to the current level,
	 * the text label is cleared and shown, and the progress
	 * panel is hidden.
	 */
	public void clearIfCurrent (int level) {

		// A level equal to the current level is accepted as well.
		if (level >= currentLevel ()) {

			textLabel.setText ("");
			progressPanel.setVisible (false);

			if (!messageLabel.isVisible ()) {

				textLabel.setVisible (true);

			}

			showingText = true;

		}

	}

	/**
	 * Removes the finished icon and the current icon.
	 */
	public void clearIcons () {

		finishedIcon = null;
		currentIcon = null;

		iconPanel.repaint ();

	}

	/**
	 * Called when we want the textLabel to show.
	 */
	public void showText () {

		progressPanel.setVisible (false);

		if (!messageLabel.isVisible ()) {

			textLabel.setVisible (true);

		}

		showingText = true;

	}

	/**
	 * Display the progressBar and detail label. 
	 */
	public void showProgress () {

		textLabel.setVisible (false);

		if (!messageLabel.isVisible ()) {

			progressPanel.setVisible (true);

		}

		showingText = false;

	}

	/**
	 * The progress bar is indeterminate if percent < 0, otherwise
	 * it is set to (int) (percent * 1000). Ignored if level is
	 * lower than the current level.
	 */
	public void updateStatus (String detail, double percent, 
			boolean displayingIcon, int level) {

		if (level >= currentLevel ()) {

			detailLabel.setText (detail);

			if (percent < 0) {

				progressBar.setIndeterminate (true);

			}

			else {	

				// The bar's model clamps values outside 0..1000, such as percent 1.2.
				progressBar.setValue ((int) (percent * 1000));
				progressBar.setIndeterminate (false);

			}

			showProgress ();

			if (displayingIcon) {

				// Below 1 the wait icon shows; otherwise finishedIcon shows, which is null until
				// setIcon is called.
				if (percent < 1) {

					currentIcon = waitIcon;

					iconPanel.repaint ();

				}

				else {

					currentIcon = finishedIcon;

					iconPanel.repaint ();

				}

			}

		}

	}

	/**
	 * Like updateStatus (), but only sets the detail text.
	 */
	public void setStatusText (String text, boolean displayIcon, int level) {

		if (level >= currentLevel ()) {

			detailLabel.setText (text);

			showProgress ();

			if (displayIcon) {

				currentIcon = waitIcon;

				iconPanel.repaint ();

			}

		}

	}

	/**
	 * Like updateStatus (), but just takes the
	 * value as an argument, not the detail string.
	 * A negative value shows the progress bar in 
	 * indeterminate mode.
	 */
	public void setProgressValue (double percent, int level) {

		if (level >= currentLevel ()) {

			if (percent < 0) {

				progressBar.setIndeterminate (true);

			}

			else {	

				progressBar.setValue ((int) (percent * 1000));
				progressBar.setIndeterminate (false);

			}

			showProgress ();

			// Only an exact 1 switches to the finished icon.
			if (percent == 1) {

				currentIcon = finishedIcon;

				iconPanel.repaint ();

			}

		}

	}

	/**
	 * Sets the text label and shows it.
	 */
	public void setStatusLabel (String text, int level) {

		if (level >= currentLevel ()) {

			textLabel.setText (text);

			showText ();

		}

	}

	/**
	 * Set icon (can be null) and repaint.
	 */
	public void setIcon (ImageIcon icon) {

		// The icon becomes both the current and the finished icon.
		currentIcon = finishedIcon = icon;

		iconPanel.repaint ();

	}

	/**
	 * Make the progressPanel or textLabel visible.
	 */
	public void restoreVisible () {

		if (!messageLabel.isVisible ()) {

			// showingText records which of the two views was last chosen.
			if (showingText) {

				textLabel.setVisible (true);

			}

			else {

				progressPanel.setVisible (true);

			}

		}

	}

	/**
	 * Make the progressPanel and textLabel invisible.
	 */
	public void hideAll () {

		progressPanel.setVisible (false);

		textLabel.setVisible (false);

	}

	/**
	 * Shows a message instead of the text and progress
	 * for millis milliseconds.
	 */
	public void showMessage (String text, int millis) {

		// stop any previously-installed timer
		if (hideTimer != null) {

			// Stopping the old timer keeps it from cutting short the new message.
			hideTimer.stop ();

		}

		// start a new timer to make sure this gets
		// hidden after millis milliseconds
		hideTimer = new Timer (millis, new ClearSearchListener2 (this));

		// make sure everything is invisible
		hideAll ();

		// show the text
		messageLabel.setText (text);

		messageLabel.setVisible (true);

		// The timer fires once.
		hideTimer.setRepeats (false);
		hideTimer.start ();

	}

}
