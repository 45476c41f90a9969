/*
 * Mouse adapter bound to one HoverButton that passes that button's enter and exit events to its
 * static hover methods.
 */
package norrirex.shoppinglist.widget;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class HoverListener extends MouseAdapter {
    private final HoverButton parent;
    
    HoverListener(HoverButton parent){
	this.parent = parent;
    }
    
    public void mouseEntered(MouseEvent e) {
	HoverButton.hoverEnter(parent, e);
    }
    public void mouseExited(MouseEvent e) {
	HoverButton.hoverExit(parent, e);
    }
}
