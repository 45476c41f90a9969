/*
 * Paints a faint dark overlay across the component and draws a 256-pixel sync logo centred on it.
 */
package norrirex.shoppinglist;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.ImageIcon;
import javax.swing.JComponent;

public class SyncLogoComponent extends JComponent {
    ImageIcon syncLogo = FileUtils.loadIcon("largeSync.png", 256);

    public void paintComponent(Graphics graphics) {
        // Alpha 20 of 255 gives a light tint over whatever lies beneath.
        graphics.setColor(new Color(0, 0, 0, 20));
        graphics.fillRect(0, 0, getWidth(), getHeight());
        // Centring subtracts the icon size: a 600-pixel width gives x = (600 - 256) / 2 = 172.
        graphics.drawImage(this.syncLogo.getImage(), (getWidth() - 256) / 2, (getHeight() - 256) / 2, null);
    }
}
