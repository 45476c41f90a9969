package norrirex.shoppinglist;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPopupMenu;

/**
 * Shows a panel's popup menu on the popup trigger (right click, or control click on the Mac) over
 * the panel and over every component registered with it.
 */
public class PanelRegistrar extends MouseAdapter {

	private JPopupMenu popupMenu;

	public PanelRegistrar(JPopupMenu popupMenu, Component panel) {
		this.popupMenu = popupMenu;
		register(panel);
	}

	public void setPopupMenu(JPopupMenu popupMenu) {
		this.popupMenu = popupMenu;
	}

	public void register(Component c) {
		if (c != null)
			c.addMouseListener(this);
	}

	public void unregister(Component c) {
		if (c != null)
			c.removeMouseListener(this);
	}

	public void mousePressed(MouseEvent e) {
		showIfTrigger(e);
	}

	public void mouseReleased(MouseEvent e) {
		showIfTrigger(e);
	}

	private void showIfTrigger(MouseEvent e) {
		if (e.isPopupTrigger() && popupMenu != null)
			popupMenu.show(e.getComponent(), e.getX(), e.getY());
	}
}
