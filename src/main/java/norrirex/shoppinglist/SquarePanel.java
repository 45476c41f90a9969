/*
 * Shows an empty white panel with a lowered bevel border in the given color, sized as a square
 * whose side follows the font. The side is the font's ascent minus one, measured with the
 * FontMetrics of a Graphics2D on an off-screen 100 by 100 image compatible with the default
 * screen, so sizing needs no visible component.
 */
package norrirex.shoppinglist;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.GraphicsEnvironment;
import java.awt.image.BufferedImage;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.border.BevelBorder;

public class SquarePanel extends JPanel
{

    private int side;
    private int offset;
    private int leading;
    private FontMetrics metrics = null;

    public SquarePanel(Font font, Color color)
    {
        super();
        setFont(font);
        setOpaque(true);
        setBackground(Color.white);
        setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED, color, color));

        // Use GraphicsEnvironment to get FontMetrics
        GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
        BufferedImage image = ge.getDefaultScreenDevice().getDefaultConfiguration().
                              createCompatibleImage(100, 100);
        Graphics2D g2d = ge.createGraphics(image);
        g2d.setFont(font);
        metrics = g2d.getFontMetrics();
        offset = 0;
        leading = metrics.getLeading();
        this.side = metrics.getAscent() - 1;
    }

    /**
     * Every font change recomputes the metrics and the side, so the square tracks the current
     * font; an ascent of 12 gives an 11 by 11 panel.
     */
    public void setFont(Font font)
    {
        super.setFont(font);
        // Use GraphicsEnvironment to get FontMetrics
        GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
        BufferedImage image = ge.getDefaultScreenDevice().getDefaultConfiguration().
                              createCompatibleImage(100, 100);
        Graphics2D g2d = ge.createGraphics(image);
        g2d.setFont(font);
        metrics = g2d.getFontMetrics();
        offset = 0;
        leading = metrics.getLeading();
        this.side = metrics.getAscent() - 1;
    }

    public Dimension getMinimumSize()
    {
        return new Dimension(side, side);
    }

    /**
     * Preferred, minimum and maximum sizes are all the same square, so layouts do not stretch it.
     */
    public Dimension getPreferredSize()
    {
        return getMinimumSize();
    }

    public Dimension getMaximumSize()
    {
        return new Dimension(side, side);
    }
}
