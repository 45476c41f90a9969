/*
 * Label that paints its own text in 36-point yellow, centred in its bounds, over a black copy
 * offset two pixels right and down. No background is filled.
 */
package norrirex.shoppinglist.widget;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.font.FontRenderContext;
import java.awt.font.LineMetrics;

import javax.swing.JLabel;

public class OutlinedLabel extends JLabel{

    protected void paintComponent(Graphics g){

        Graphics2D g2 = (Graphics2D) g;
	g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
	    RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        // Centring uses the same sums as HoverButton: x is half the spare width, and the baseline
        // sits half the spare height down, minus the font descent.
        int w=getSize().width;
        int h=getSize().height;
        float fontsize = 36.0F;
	
	Font font = g2.getFont().deriveFont(fontsize);
	g2.setFont(font);
	FontRenderContext frc = g2.getFontRenderContext();
	float w2 = (float)font.getStringBounds(this.getText(), frc).getWidth();
	LineMetrics lm = font.getLineMetrics(this.getText(), frc);
	float x = (w - w2) / 2;
	float y = (h + lm.getHeight()) / 2 - lm.getDescent();
	g2.setPaint(Color.black);
	g2.drawString(this.getText(), x+2, y+2);
	g2.setPaint(Color.yellow);
	g2.drawString(this.getText(), x, y);
    }
}
