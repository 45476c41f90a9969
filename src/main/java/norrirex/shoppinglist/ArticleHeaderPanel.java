/*
 * Turns an ArticleRowPanel into a column-header row fixed at 14 pixels high. Its labels get a font
 * one point smaller than the default, and the inherited title bar is replaced by a
 * HeaderTitlePanel. applyColumnVisibility shows or hides each column title from an ItemSnapshot's
 * flags, then rebuilds and re-packs the dialog holding the panel. The preferred, minimum and
 * maximum sizes are identical, so layouts can neither stretch nor shrink the row.
 */
package norrirex.shoppinglist;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.JPanel;

public class ArticleHeaderPanel extends ArticleRowPanel
{
  public ArticleHeaderPanel(int nIngredientCols, int nArticleCols, boolean bProduce)
  {
    super(null,null,false,nIngredientCols,nArticleCols,bProduce);
    setBackground(Color.WHITE);
    Font defaultFont          = nameLabel.getFont();
    // With deriveFont on getSize2D() minus one, a 12pt label font becomes 11pt.
    Font smallFont            = defaultFont.deriveFont(defaultFont.getSize2D() -1);
    nameLabel.setFont(smallFont);
    commentLabel.setFont(smallFont);
    aisleLabel.setFont(smallFont);
    sizeLabel.setFont(smallFont);
    brandLabel.setFont(smallFont);
    barcodeLabel.setFont(smallFont);
    supplierLabel.setFont(smallFont);
    unitLabel.setFont(smallFont);
    pricePerUnitLabel.setFont(smallFont);
    priceLabel.setFont(smallFont);

    // Replace the title bar with a header panel
    remove(titleBar);
    JPanel secondaryHeader   	= new HeaderTitlePanel(this);
    secondaryHeader.setOpaque(false);
    addCell(secondaryHeader,0,0,1,1,2,0,
      0.0,0.0, 0,11);
  }

  public Dimension getPreferredSize()
  {
    // The width comes from the inherited width field, and the height is fixed at 14.
    return new Dimension(width,14);
  }

  public Dimension getMinimumSize()
  {
    return new Dimension(width,14);
  }

  public Dimension getMaximumSize()
  {
    return new Dimension(width,14);
  }

  public void applyColumnVisibility(ItemSnapshot state)
  {
    // Flag indexes map to columns as follows: 0 aisle, 1 name, 2 brand, 3 size, 4 barcode, 5
    // supplier, 6 unit, 7 comment, 8 price per unit, 9 price. The array therefore needs at least
    // ten entries.
    boolean[] vis	= state.getFlags();

    nameLabel.setVisible(vis[1]);
    nameLabel.setText(Messages.getString("articleNameColumnName"));
    // The name, comment and unit labels are made non-editable and borderless so they read as
    // headings rather than input fields.
    nameLabel.setEditable(false);
    nameLabel.setBorder(null);
    commentLabel.setVisible(vis[7]);
    commentLabel.setText(Messages.getString("ingredientCommentColumnTitle"));
    // commentUnitLabel is shown exactly when the comment column is hidden.
    commentUnitLabel.setVisible(!commentLabel.isVisible());
    commentLabel.setEditable(false);
    commentLabel.setBorder(null);

    aisleLabel.setVisible(vis[0]); aisleLabel.setText(Messages.getString("aisleColumnName"));
    sizeLabel.setVisible(vis[3]); sizeLabel.setText(Messages.getString("articleSizeColumnName"));
    brandLabel.setVisible(vis[2]); brandLabel.setText(Messages.getString("articleBrandColumnName"));
    barcodeLabel.setVisible(vis[4]); barcodeLabel.setText(Messages.getString("articleBarcodeColumnName"));
    supplierLabel.setVisible(vis[5]); supplierLabel.setText(Messages.getString("articleSupplierIdColumnName"));
    unitLabel.setVisible(vis[6]); unitLabel.setText(Messages.getString("ingredientQuantityUnitColumnTitle"));
    unitLabel.setEditable(false);
    unitLabel.setBorder(null);
    pricePerUnitLabel.setVisible(vis[8]);
    pricePerUnitLabel.setText(Messages.getString("articlePricePerUnitColumnName"));
    priceLabel.setVisible(vis[9]);
    priceLabel.setText(Messages.getString("articlePriceColumnName"));
    // The three extra labels are always hidden in the header, whatever the flags say.
    extraLabel1.setVisible(false);
    extraLabel2.setVisible(false);
    extraLabel3.setVisible(false);

    // Re-pack the dialog
    dialog.getContentPane().removeAll();
    // The dialog's content is cleared and this panel re-added before pack, so the dialog
    // recomputes its size for the new column set. The height is then forced to 500 while the
    // packed width is kept.
    dialog.getContentPane().add(this);
    dialog.pack();
    dialog.setSize(dialog.getSize().width,500);
  }
}
