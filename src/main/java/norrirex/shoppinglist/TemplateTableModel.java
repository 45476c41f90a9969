package norrirex.shoppinglist;

import javax.swing.table.AbstractTableModel;

/**
 *  TemplateTableModel ist das TableModel fuer eine JTable, die
 *  die Kategorien eines Templates darstellt.
 */
public class TemplateTableModel extends AbstractTableModel {
  /**
   * Resolved once at class load. Later locale changes do not change the headers.
   */
  public static final String[] columnNames =
      {AppInstaller.getLocalizedString("aisleColumnName"),
       AppInstaller.getLocalizedString("isMainTemplateColumnTitle")};

  //template-Model enthaelt alle anzuzeigenden Informationen:
  protected Template template = null;

  boolean editable = false;

  /**
   *  Konstruktor
   */
  public TemplateTableModel(Template template, boolean editable) {
	this.template = template;
	this.editable=editable;
  }

  /**
   *  Setzt das Template, dessen Kategorien dargestellt werden.
   */
  public void setTemplate(Template template) {
    // A structure event makes the JTable rebuild its columns, not just its rows.
    this.template = template;
    this.fireTableStructureChanged();
  }

  /**
   *  Gibt das Template zurueck, das fuer die Darstellung der Kategorien benutzt
   *  wird.
   */
  public Template getTemplate() {
    return this.template;
  }

  /**
   *  Setzt, ob der Inhalt der Darstellung editierbar sein soll.
   */
  public void setEditable(boolean editable) {
    this.editable = editable;
  }

  //Model-Methoden:
  //----------------
  public int getColumnCount() {
    return columnNames.length;
  }

  public String getColumnName(int col) {
	return columnNames[col];
  }

  /**
   *  Gibt die Anzahl Rows der Darstellung zurueck (ohne additionalItemLists).
   */
  public int getRowCount() {
	if (this.template == null) {
	  return 0;
	}
	// Assumes additional lists are last, so row n maps directly to getChildAt(n).
	return (template.getChildCount()-template.countAdditionalLists());
  }
  public CategoryNode getItemAt(int row) {
	// -1 is JTable's no-selection value and yields null.
	if (row == -1)
		return null;
    return (CategoryNode)template.getChildAt(row);
  }
  
  public Object getValueAt(int row, int col) {
	if (this.template == null)
	  return null;

	// Spalte 0: Name der Kategorie, Spalte 1: Aktiv-Status
	CategoryNode tec = (CategoryNode)template.getChildAt(row);    
	switch (col) {
	  case 0: // Kategorie
	    return tec.getName();
	  case 1: // Aktiv
	    // The "active" column is shown as the inverse of optional; setValueAt writes the inverse
	    // back.
	    return new Boolean(!tec.isOptional());
	  default:
	    return null;
	}
  }
	
  /**
   *  Gibt true zurueck, wenn die Tabelle editierbar ist.
   */
  public boolean isCellEditable(int row, int col) {
	// One flag covers all cells. setEditable fires no event, so the view only picks it up on the
	// next edit attempt.
	return editable;
  }

  /**
   *  Setzt den Name/Aktiv-Eintrag auf den Wert <code>value</code>.
   */
  public void setValueAt(Object value, int row, int col) {
	if (this.template == null) 
	  return;
	CategoryNode tec = (CategoryNode)template.getChildAt(row);
	switch (col) {
	  case 0: // Kategorie
	    tec.setName( (String) value);
	    break;
	  case 1: // Aktiv
	    tec.setOptional(!( (Boolean) value).booleanValue());
	    break;
	  default:
	    break;
	}
	this.fireTableCellUpdated(row, col);
  }

  static Class booleanClass;

  /**
   *  boolean-Spalte als Checkbox
   */
  public Class getColumnClass(int col) {
	switch (col) {
	case 1:  // Aktiv-Status
	  // Resolves to Boolean.class, cached after the first call. A Boolean column makes JTable use
	  // its checkbox renderer and editor.
	  if (booleanClass == null)
	    booleanClass=classForName( "java.lang.Boolean");
	  return booleanClass;
	default:
	  return super.getColumnClass(col);
	}
  }

  static Class classForName(String className) {
	try {
	  return Class.forName(className);
	} 
	catch (ClassNotFoundException e) {
	  throw (NoClassDefFoundError) new NoClassDefFoundError()
	      .initCause(e);
	}

  }
}
