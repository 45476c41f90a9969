package norrirex.shoppinglist;

import javax.swing.JLabel;
import javax.swing.JOptionPane;

/**
 * Displays a message which has been received from the server.
 */
class ServerMessageTask implements Runnable
{
	private final HttpPageFetcher message;


	ServerMessageTask(HttpPageFetcher message)
	{
		this.message = message;
	}

	public void run()
	{
		// The body is rendered as HTML in a label wrapped at 400 pixels, so any markup it contains
		// takes effect.
		JOptionPane.showMessageDialog(null,
				new JLabel("<HTML><DIV style=\"width:400px\">" + message.getBody()),
				Messages.getString("messageFromServerTitle"), JOptionPane.WARNING_MESSAGE);
	}
}
