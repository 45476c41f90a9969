/*
 * Panel that shows an image loaded from a class-path resource at its top-left inset. The panel
 * sizes itself to the image plus its insets. The constructor blocks until the image is loaded, so
 * its dimensions are known before layout.
 */
package norrirex.shoppinglist;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.awt.image.ImageObserver;

import javax.swing.JPanel;

 public class ImagePanel2 extends JPanel implements ImageObserver {
   protected Image image;

   public ImagePanel2(String source){
     image = Toolkit.getDefaultToolkit().getImage(ClassLoader.getSystemResource(source));
     MediaTracker tracker = new MediaTracker(this);
     tracker.addImage(image, 0);
     try{
       // An interruption ends the wait silently, and the image may then still be incomplete.
       tracker.waitForAll();
     } catch (InterruptedException e){}
   }

   public Dimension getMinimumSize(){
     // -1 means a dimension is not yet known, so the panel's default minimum size is used instead.
     if(image.getWidth(this) == -1 || image.getHeight(this) == -1)
       return super.getMinimumSize();
     else
       return new Dimension(image.getWidth(null) + getInsets().left + getInsets().right+1,
           image.getHeight(null) + getInsets().bottom + getInsets().top+1);
   }

   public Dimension getPreferredSize(){
     return getMinimumSize();
   }

   public void paint(Graphics g){
     super.paint(g);
     g.drawImage(image, getInsets().left, getInsets().top, this);
   }
 }
