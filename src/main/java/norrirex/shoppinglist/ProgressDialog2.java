/*
 * A modal progress dialog of fixed size, centered on the screen, showing a bold message, a
 * changeable detail line and a progress bar. A maximum of -1 makes the bar indeterminate; any
 * other value makes it run from 0 to that maximum. Callers update the dialog through setMaximum,
 * setValue and setMessage and end it with close. The window's close button does nothing, and
 * isCancelable reports false.
 */
package norrirex.shoppinglist;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.Point;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JProgressBar;

public class ProgressDialog2 extends JDialog
{
	String message;
	int maximum;
	JProgressBar progressBar;
	JLabel messageLabel;
	JLabel detailField;

	public ProgressDialog2(JDialog owner, String message, int maximum)
	{
		// Because the dialog is modal, showing it blocks the calling code until the dialog is
		// hidden.
		super(owner, Messages.getString("progressTitle"), true);
		this.message = message;
		this.maximum = maximum;
		setResizable(false);
		layoutComponents();
	}
	public ProgressDialog2(JFrame parent, String message, int maximum)
	{
		super(parent, Messages.getString("progressTitle"), true);
		this.message = message;
		this.maximum = maximum;
		setResizable(false);
		layoutComponents();
	}
	public void layoutComponents()
	{
		if (maximum == -1)
		{
			progressBar = new JProgressBar();
			progressBar.setIndeterminate(true);
		}
		else
		{
			progressBar = new JProgressBar(0, maximum);
			progressBar.setIndeterminate(false);
		}
		progressBar.setStringPainted(false);
		messageLabel = new JLabel(message);
		messageLabel.setFont(messageLabel.getFont().deriveFont(Font.BOLD));
		// The label starts empty and holds the detail text passed to setMessage, while the bold
		// label keeps the constructor's message.
		detailField = new FixedWidthLabel("", 100);
		GridPanel data = new GridPanel();
		data.setOpaque(true);
		data.addComponent(messageLabel, 0, 0, 1, 1, 10, 5, 0.0, 0.0, 2);
		data.addComponent(detailField, 0, 1, 1, 1, 10, 5, 1.0, 0.0, 2);
		data.addComponent(progressBar, 0, 2, 1, 1, 10, 5, 1.0, 0.0, 2);
		getContentPane().add(data, BorderLayout.CENTER);
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		setSize(270, 120);
		Point center = ShoppingList.getScreenCenter();
		// Subtracts half the 270 by 120 size from the screen center, so a center of (640, 400)
		// puts the top-left corner at (505, 340).
		setLocation(center.x - (getSize().width / 2), center.y - (getSize().height / 2));
	}
	public void setMaximum(int maximum)
	{
		this.maximum = maximum;
		if (maximum == -1)
		{
			// Going indeterminate leaves the bar's old maximum in place.
			progressBar.setIndeterminate(true);
		}
		else
		{
			progressBar.setIndeterminate(false);
			progressBar.setMaximum(maximum);
		}
	}
	public void setValue(int value)
	{
		// Values are dropped while the bar is indeterminate, so they have no effect until
		// setMaximum sets a real bound.
		if (!progressBar.isIndeterminate()) progressBar.setValue(value);
	}
	public void setMessage(String message)
	{
		detailField.setText(message);
	}
	public boolean isCancelable()
	{
		return false;
	}
	public void close()
	{
		// Hiding first releases any caller blocked on showing the dialog, and dispose then frees
		// its window resources.
		hide();
		dispose();
	}
}
