/*
 * Lays out a one-row header of four labels: an empty spacer as wide as the tree's child
 * indentation, a 130-wide quantity label, a 200-wide name label, and a comment label. The header's
 * preferred width comes from the width field instead of from its children.
 */
package norrirex.shoppinglist;

import java.awt.Color;
import java.awt.Dimension;

import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.SwingConstants;
import javax.swing.plaf.basic.BasicTreeUI;

/**
* Implements a column header for an ingredient tree: a spacer matching
* the tree indent, a fixed width quantity column, a fixed width name
* column, and a comment column taking what is left.
*/
public class IngredientTableHeader extends GridPanel {

  /**
   * The quantity and comment labels use this light grey and the name label uses white, so the
   * columns alternate in shade.
   */
  private Color headerBackground = new Color(230,230,230);
  private Color labelBackground = Color.white;
  private JLabel spacerLabel;
  private JLabel nameLabel;
  private JLabel quantityLabel;
  private JLabel commentLabel;
  private JTree tree;
  private int width;

  public IngredientTableHeader ( JTree tree, int width ) {
    int nextColumn = 0;
    this.tree = tree;
    this.width = width;
    // The spacer's width is taken from the tree's indentation so the header columns line up with
    // the indented tree rows.
    spacerLabel = new FixedWidthLabel("",computeIndent());
    spacerLabel.setOpaque(false);
    addComponent( spacerLabel, nextColumn++,0,1,1,0,0,0,1,
                    1);
    quantityLabel = new FixedWidthLabel(Messages.getString("ingredientQuantityUnitColumnTitle"),
                                        SwingConstants.CENTER,130);
    quantityLabel.setBackground(headerBackground);
    quantityLabel.setOpaque(true);
    addComponent( quantityLabel,nextColumn++,0,1,1,0,0,0,1,
                     1);
    nameLabel = new FixedWidthLabel(Messages.getString("ingredientNameColumnTitle"),
                                    SwingConstants.CENTER,200);
    nameLabel.setBackground(labelBackground);
    nameLabel.setOpaque(true);
    addComponent( nameLabel,nextColumn++,0,1,1,0,0,0,1,
                    1);
    commentLabel = new JLabel(Messages.getString("ingredientCommentColumnTitle"),SwingConstants.CENTER);
    commentLabel.setBackground(headerBackground);
    commentLabel.setOpaque(true);
    addComponent( commentLabel,nextColumn++,0,1,1,0,0,1,1,
                    1);
  }

  /**
   * Only the width is fixed here; the height still comes from the layout of the labels.
   */
  public Dimension getPreferredSize () {
    return new Dimension(width,super.getPreferredSize().height);
  }

  /**
   * Sums the UI's left and right child indents plus 5; for example, indents of 7 and 13 give a
   * 25-wide spacer. The tree's UI must be a BasicTreeUI, or the cast throws.
   */
  private int computeIndent () {
    return ((BasicTreeUI)tree.getUI()).getRightChildIndent() +
                ((BasicTreeUI)tree.getUI()).getLeftChildIndent() + 5;
  }
 
  /**
   * Only stores the value; it is used the next time getPreferredSize is called, because nothing
   * here triggers a new layout.
   */
  public void setWidth ( int width ) {
    this.width = width;
  }

}
