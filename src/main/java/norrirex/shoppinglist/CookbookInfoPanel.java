/*
 * Holds the editable cookbook details: a multi-line comment, the author and an image. The
 * constructor fills the text area and the author field from the cookbook that
 * RecipePanel2.getCookbook returns for r, then stacks labels, fields and the image button in one
 * column. The getters read the current values back. The image button's EditActionListener gets
 * both this panel and r.
 */
package norrirex.shoppinglist;

import java.awt.image.BufferedImage;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

//Panel zum Eintragen von
//   Autor
//   Cookbook-Beschreibung
//   Image-Button

public class CookbookInfoPanel extends GridBagHelper {

    BufferedImage image = null;
    JTextArea commentArea;
    JTextField authorField;
    
    public CookbookInfoPanel(final RecipePanel2 r, BufferedImage image) {
    	super();
    	this.image=image;
    	int row=0;
    	JButton imageButton=new JButton(AppInstaller.getLocalizedString("editImageButtonText"));
    	imageButton.addActionListener( new EditActionListener(this, r  ));
    	// The comment area starts with the cookbook's category text and is 10 rows by 50 columns.
    	commentArea=new JTextArea(RecipePanel2.getCookbook(r).getCategory(),10,50);
    	commentArea.setEditable(true);
    	commentArea.setLineWrap(true);
    	commentArea.setWrapStyleWord(true);
    	authorField=new JTextField(RecipePanel2.getCookbook(r).getAuthor(),50);
    	// Each row++ moves the next component one grid row down, so the order of these calls is
    	// the order from top to bottom (rows 0 to 4).
    	addComponent(new JLabel(AppInstaller.getLocalizedString("inputCookbookCommentPrompt")),   0, row++,1,1,5,5,0.0,0.0,1);
    	addComponent(new JScrollPane(commentArea),0, row++,1,1,5,5,1.0,1.0,1);
    	addComponent(new JLabel(AppInstaller.getLocalizedString("inputCookbookAuthorPrompt")),   0, row++,1,1,5,5,0.0,0.0,1);
    	addComponent(authorField,0, row++,1,1,5,5,1.0,1.0,1);
    	addComponent(imageButton,0, row++,1,1,5,5,0.0,0.0,0);
    }
   
    public String getAuthor() {
    	return authorField.getText();
    }
    
    public String getComment() {
    	return commentArea.getText();
    }
    
    /**
     * Returns the image field, which starts as the constructor argument and can be null.
     */
    public BufferedImage getImage() {
    	return image;
    }
}
