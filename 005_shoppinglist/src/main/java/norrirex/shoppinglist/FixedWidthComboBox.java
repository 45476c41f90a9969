package norrirex.shoppinglist;

import java.awt.Dimension;

import javax.swing.JComboBox;

// Eine Combo-Box mit fester Breite von 120 Pixeln
public class FixedWidthComboBox extends JComboBox {
	 private final ArticleImportPanel items;
 	 public FixedWidthComboBox(ArticleImportPanel items) {
     	 super(ArticleImportPanel.columnKeys);
         this.items=items;
     }
 	 /**
 	  * Preferred, minimum and maximum width are all 120 pixels, so layouts can neither stretch nor
 	  * shrink it. The height follows the default preferred height.
 	  */
 	 public Dimension getPreferredSize(){
 	 	  return new Dimension(120,super.getPreferredSize().height);
 	 }
 	 public Dimension getMaximumSize(){
 		  return new Dimension(120,super.getPreferredSize().height);
 	 }
 	 public Dimension getMinimumSize(){
	  	  return new Dimension(120,super.getPreferredSize().height);
 	 }
}
