package norrirex.shoppinglist;

import java.awt.Dimension;
import java.util.Vector;

import javax.swing.JComboBox;

// Eine Combo-Box mit fester Breite von 120 Pixeln
public class FixedWidthComboBox extends JComboBox {
	 private final ArticleImportPanel items;
 	 public FixedWidthComboBox(ArticleImportPanel items) {
     	 super(ArticleImportPanel.columnKeys);
         this.items=items;
     }
 	 private int width = 120;
 	 /** A combo box of the given items, width pixels wide. */
 	 public FixedWidthComboBox(Object[] items, int width) {
 	 	 super(items);
 	 	 this.items = null;
 	 	 this.width = width;
 	 }
 	 public FixedWidthComboBox(Vector items, int width) {
 	 	 super(items);
 	 	 this.items = null;
 	 	 this.width = width;
 	 }
 	 /**
 	  * Preferred, minimum and maximum width are all the fixed width, so layouts can neither stretch nor
 	  * shrink it. The height follows the default preferred height.
 	  */
 	 public Dimension getPreferredSize(){
 	 	  return new Dimension(width,super.getPreferredSize().height);
 	 }
 	 public Dimension getMaximumSize(){
 		  return new Dimension(width,super.getPreferredSize().height);
 	 }
 	 public Dimension getMinimumSize(){
	  	  return new Dimension(width,super.getPreferredSize().height);
 	 }
}
