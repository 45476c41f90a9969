/*
 * Borderless window that shows one image centered on the screen, sized to the image once it has
 * fully loaded. The first paint sets painted and wakes any thread waiting on this window.
 */
package norrirex.shoppinglist;

import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Point;
import java.awt.Window;

public class SplashWindow extends Window{
	private Image image;
	private boolean painted = false;
	private SplashWindow(Frame parent, Image image){
		super(parent);
		this.image = image;
		
		MediaTracker track = new MediaTracker(this);
		track.addImage(image, 0);
		// Blocks until the image loads so its width and height are known for sizing; an interrupt
		// is ignored.
		try{track.waitForID(0);}catch (InterruptedException e){}
		
		this.setSize( image.getWidth( null ), image.getHeight( null ) );
			
		Point center = ShoppingList.getScreenCenter();
		this.setLocation(center.x - this.getSize().width/2, center.y - this.getSize().height/2);
	}
	public boolean isPainted(){
		return painted;
	}
	public void update(Graphics graphics){
		paint(graphics);
	}
	public void paint(Graphics graphics){
		graphics.drawImage(image, 0, 0, this);
		// Only the first paint notifies, so a waiting thread wakes once the image has been drawn.
		if(!painted){
			painted = true;
			synchronized (this) {notifyAll();}
		}
	}
}
