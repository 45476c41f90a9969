/*
 * Shows a modal preview of an exported image, with a toolbar to save it or close the dialog. The
 * save button is enabled only when an image was given. The constructor builds the whole UI, binds
 * both the menu shortcut with W and Escape to one close action, centres the dialog, and blocks in
 * show() until the dialog closes. It then disposes the hidden owner frame. dispose also flushes
 * the image.
 */
package norrirex.shoppinglist;

import java.awt.BorderLayout;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;

public class ExportPreviewDialog extends JDialog{
	
	static String localeBundle = Messages.BUNDLE;
	
	ImagePanel preview;
	BufferedImage image = null;
	
	public ExportPreviewDialog(BufferedImage image){
		// A new, never-shown JFrame acts as the owner, so the dialog can be modal without a parent
		// window; the frame is disposed at the end of this constructor.
		super(new JFrame(), "", true);
		this.image = image;
		
		JToolBar exportToolbar = new JToolBar();
		exportToolbar.setFloatable(false);
		exportToolbar.setBackground(ShoppingList.getToolBarColor());
		JButton button;
		button = FileUtils.createButton(
				FileUtils.loadIcon("save.png"),
				Messages.getString("exportButton"), 
				Messages.getString("imageExportTip"));
		button.setEnabled(image != null);
		button.addActionListener(new SaveImageAction(this));
		exportToolbar.add(button);

		button = FileUtils.createButton(
				FileUtils.loadIcon("close.png"), 
				Messages.getString("closeButton"), 
				Messages.getString("closeTip"));
		button.addActionListener(new CloseButtonAction(this));
		exportToolbar.add(button);
		
		getContentPane().add(exportToolbar, BorderLayout.NORTH);
		
		KeyStroke keyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_W, 
				Toolkit.getDefaultToolkit().getMenuShortcutKeyMask());
		
		((JComponent)getContentPane())
    	        .getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW)
    	        .put(keyStroke, "close");
		
		keyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
		
		((JComponent)getContentPane())
    	        .getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW)
    	        .put(keyStroke, "close");
		
		((JComponent)getContentPane()).getActionMap().put("close", new DisposeAction(this));
		
		preview = new ImagePanel(image, 600, 600, false, false);
		
		getContentPane().add(new JScrollPane(preview), BorderLayout.CENTER);
		
		pack();
		
		Point screenCenter = ShoppingList.getScreenCenter();
		// Half the packed size is subtracted so that the dialog's centre, not its corner, sits at
		// the screen centre: a 400x300 dialog with the centre at (960,540) is placed at (760,390).
		setLocation(screenCenter.x - getSize().width/2, screenCenter.y - getSize().height/2);
		// Because the dialog is modal, show() returns only after it closes, so the owner frame is
		// disposed only when the user is done.
		show();
		getOwner().dispose();
	}
	
	public void dispose(){
		super.dispose();
		// image may be null; that is the case in which the save button stays disabled.
		if (image != null)
			image.flush();
	}
}
