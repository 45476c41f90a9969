/*
 * Presents the articles of one Aisle as an eight-column Swing table of name, item, brand, barcode,
 * supplier id, size, selling unit and whole flag. There are no rows until both a catalog and an
 * aisle are set, and setCatalog clears the aisle, so setArticles has to follow it. Reads and
 * writes go straight to the Article at the row index, and column 1 is resolved through the
 * catalog's store. One flag controls editing for every cell, and the classes for columns 1, 3 and
 * 7 are loaded once and cached in static fields.
 */
package norrirex.shoppinglist;

import javax.swing.table.AbstractTableModel;

public class ArticleTableModel extends AbstractTableModel {

  /**
   * Headers are looked up in the localized strings once, at class initialization, and their order
   * matches the column indexes in getValueAt and setValueAt.
   */
  public static final String[] columnNames=new String[]{
      AppInstaller.getLocalizedString("articleNameColumnName"),
      AppInstaller.getLocalizedString("articleItemColumnName"),
      AppInstaller.getLocalizedString("articleBrandColumnName"),
      AppInstaller.getLocalizedString("articleBarcodeColumnName"),
      AppInstaller.getLocalizedString("articleSupplierIdColumnName"),
      AppInstaller.getLocalizedString("articleSizeColumnName"),
      AppInstaller.getLocalizedString("articleSellingUnitColumnName"),
      AppInstaller.getLocalizedString("articleIsWholeColumnName")
  };
  protected ItemCatalog catalog=null;
  boolean editable=false;
  Aisle articles;

  public ArticleTableModel(ItemCatalog catalog, Aisle articles, boolean editable) {
    this.catalog=catalog;
    this.editable=editable;
    this.articles=articles;
  }

  public void setCatalog(ItemCatalog catalog) {
    this.catalog=catalog;
    // With the aisle cleared, getRowCount returns 0 until setArticles supplies a new one.
    this.articles=null;
    fireTableStructureChanged();
  }
  public void setArticles(Aisle articles) {
    this.articles=articles;
    fireTableStructureChanged();
  }
  public void setEditable(boolean editable) {
    // No event is fired here because JTable calls isCellEditable when an edit starts, so the new
    // flag takes effect on the next edit.
    this.editable=editable;
  }

  public int getColumnCount() {
    return 8;
  }
  public String getColumnName(int col) {
    return columnNames[col];
  }

  public int getRowCount() {
    // Either reference being null means zero rows, so JTable asks for no cells in that state.
    if(catalog==null) return 0;
    else if(articles==null) return 0;
    else return articles.getArticleCount();
  }

  public Article getArticle(int row) {
    if(articles==null) return null;
    // -1 is what JTable.getSelectedRow returns when nothing is selected, so callers can pass the
    // selection index straight in.
    if(row==-1) return null;
    return articles.getArticleAt(row);
  }

  /**
   * Only the catalog is checked for null here. Column 3 is wrapped in Barcode to match the class
   * reported by getColumnClass.
   */
  public Object getValueAt(int row, int col) {
    if(catalog==null) return null;

    Article article=articles.getArticleAt(row);
    switch(col) {
      case 0:
        return article.getName();
      case 1:
        // The article's item id is looked up in the catalog's store, so the cell holds the object
        // that was found rather than the number.
        return catalog.getStore().findItemById(article.getItemId());
      case 2:
        return article.getBrand();
      case 3:
        return new Barcode(article.getBarcode());
      case 4:
        return article.getSupplierId();
      case 5:
        return article.getSize();
      case 6:
        return article.getSellingUnit();
      case 7:
        return new Boolean(article.isWhole());
      case 8:
        return new Boolean(article.isWhole());
      default: return null;
    }
  }

  public boolean isCellEditable(int row, int col) {
    return editable;
  }

  public void setValueAt(Object value, int row, int col) {
    if(catalog==null) return;

    Article article=articles.getArticleAt(row);
    switch(col) {
      case 0:
        article.setName((String)value);
        break;
      case 1:
        // The edited value is cast to Integer and stored as the id, while getValueAt shows the
        // looked-up item, so the column's editor has to return an id.
        article.setItemId(((Integer)value).intValue());
        break;
      case 2:
        article.setBrand((String)value);
        break;
      case 3:
        // toString turns an edited Barcode, or any other value, back into the string that the
        // article stores.
        article.setBarcode(value.toString());
        break;
      case 4:
        article.setSupplierId((String)value);
        break;
      case 5:
        article.setSize((String)value);
        break;
      case 6:
        article.setSellingUnit((String)value);
        break;
      case 7:
        article.setWhole(((Boolean)value).booleanValue());
        break;
      case 8:
        article.setWhole(((Boolean)value).booleanValue());
        break;
      default:
        break;
    }
    fireTableCellUpdated(row, col);
  }

  public Class getColumnClass(int col) {
    // Each class is loaded by name on its first request and reused after that; any other column
    // falls back to AbstractTableModel's Object.class.
    if(col==8) return booleanClass==null?(booleanClass=loadClass("java.lang.Boolean")):booleanClass;
    if(col==7) return booleanClass==null?(booleanClass=loadClass("java.lang.Boolean")):booleanClass;
    if(col==1) return itemClass==null?(itemClass=loadClass("norrirex.shoppinglist.IngredientRef")):itemClass;
    if(col==3) return barcodeClass==null?(barcodeClass=loadClass("norrirex.shoppinglist.Barcode")):barcodeClass;
    return super.getColumnClass(col);
  }

  /**
   * Shared by all instances and filled on first use by getColumnClass.
   */
  static Class booleanClass;
  static Class itemClass;
  static Class barcodeClass;

  static Class loadClass(String name) {
    try {
      return Class.forName(name);
    } catch(ClassNotFoundException e) {
      // The checked exception is rethrown as an Error whose cause is the original, so
      // getColumnClass declares nothing.
      throw (NoClassDefFoundError)new NoClassDefFoundError().initCause(e);
    }
  }

}
