/*
 * 16-by-16 panel that paints the icon currently held by its ProgressPanel. It clears the square
 * first, so a null icon leaves the square blank.
 */
package norrirex.shoppinglist;

import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JPanel;

class ImagePanel3 extends JPanel {
    private final ProgressPanel owner;

    ImagePanel3(final ProgressPanel progressPanel) {
        super();
        this.owner = progressPanel;
    }

    @Override
    public void paint(Graphics g) {
        g.clearRect(0, 0, 16, 16);
        if (owner.currentIcon != null) {
            g.drawImage(owner.currentIcon.getImage(), 0, 0, null);
        }
    }

    @Override
    public Dimension getPreferredSize() {
        return new Dimension(16, 16);
    }
}
