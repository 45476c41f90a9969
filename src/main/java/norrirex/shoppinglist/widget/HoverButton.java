/*
 * Draws a flat button with a filled background and centred 36-point text over a black shadow, and
 * the text colour changes while the pointer is over it. The HoverListener attached in the
 * constructor sends enter and exit events through the static package methods to the private
 * handlers. Those handlers set hoverState and request a repaint, and paintComponent then reads
 * hoverState to pick the text colour.
 */
package norrirex.shoppinglist.widget;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.MouseEvent;
import java.awt.font.FontRenderContext;
import java.awt.font.LineMetrics;

import javax.swing.JButton;

public class HoverButton extends JButton {
    /**
     * 0 means the pointer is outside and the text is yellow; 1 means inside and the text is
     * orange. Any other value leaves the paint black.
     */
    int hoverState = 0;
    
    public HoverButton(int width) {
	super();
	// Height is fixed at 80 pixels; the caller chooses only the width.
	this.setPreferredSize(new Dimension(width, 80));
	this.setBorder(null);
	this.addMouseListener(new HoverListener(this));
    }
    
    /**
     * super.paintComponent is not called, so the fill and the two text passes below make up the
     * whole look.
     */
    protected void paintComponent(Graphics g) {

	Graphics2D g2 = (Graphics2D) g;
	g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
	    RenderingHints.VALUE_TEXT_ANTIALIAS_ON);

        int w       = this.getWidth();
        int h       = this.getHeight();
        float fontsize = 36.0F;

	Font font = g2.getFont().deriveFont(fontsize);
	g2.setFont(font);
	g2.setColor( new Color( 0, 183, 239 ) );
	g2.fillRect( 0, 0, w, h );
	FontRenderContext frc = g2.getFontRenderContext();
	float w2 = (float)font.getStringBounds(this.getText(), frc).getWidth();
	LineMetrics lm = font.getLineMetrics(this.getText(), frc);
	float x = (w - w2) / 2;
	// The baseline centres the line vertically. For example, height 80, line height 42 and descent
	// 9 give (80 + 42) / 2 - 9 = 52.
	float y = (h + lm.getHeight()) / 2 - lm.getDescent();
	g2.setPaint(Color.black);
	g2.drawString(this.getText(), x+2, y+2);
	switch (hoverState){
	    case 0:
		g2.setPaint(Color.yellow);
		break;
	    case 1:
		g2.setPaint(Color.ORANGE);
		break;
	}
	g2.drawString(this.getText(), x, y);
    }
    
    private void onMouseEnter(MouseEvent e) {
	hoverState = 1;
	this.repaint();
    }
    
    private void onMouseExit(MouseEvent e) {
	hoverState = 0;
	this.repaint();
    }

// Package access methods to support HoverListener
    static void hoverEnter(HoverButton parent, MouseEvent e) {
	parent.onMouseEnter(e);
    }

    static void hoverExit(HoverButton parent, MouseEvent e) {
	parent.onMouseExit(e);
    }
    	
}
