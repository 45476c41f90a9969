package norrirex.shoppinglist;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.ImageIcon;
import javax.swing.JComponent;

/** Component that paints an icon scaled to a fixed
    square size. */

class IconComponent extends JComponent {

  private final CookbookTreeRenderer2 owner;
    ImageIcon icon = null;
    int size;

    public IconComponent(CookbookTreeRenderer2 owner, int size) {
      super();
      this.owner = owner;
	this.size = size;
	// Make sure all the space around the icon is transparent
	this.setBackground(new Color(0, 0, 0, 0));
	// A fully transparent background plus setOpaque(false) lets the parent show around the icon.
	this.setOpaque(false);
    }

    /** Returns the square whose edge is the fixed icon size. */

    public Dimension getPreferredSize() {
        // Pinning the minimum, preferred and maximum sizes keeps this a size by size square in any
        // layout.
        return new Dimension(size, size);
    }

    /** Returns the square whose edge is the fixed icon size. */

    public Dimension getMaximumSize() {
        return new Dimension(size, size);
    }

    public Dimension getMinimumSize() {
        return new Dimension(size, size);
    }

    public void paint(Graphics g) {
	if (icon != null) {
	    // The image is scaled to size by size whatever its aspect ratio; a null icon paints
	    // nothing.
	    g.drawImage(icon.getImage(), 0, 0, size, size, null);
	}
    }

    public void setIcon(ImageIcon icon) {
	this.icon = icon;
	// Repaint so that the new icon appears at once.
	repaint();
    }
}
