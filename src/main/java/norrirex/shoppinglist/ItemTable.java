/*
 * JTable that shows recipe ingredient rows from a CostingTableModel, with all String and Boolean
 * cells drawn by one renderer. Its built-in header is removed, and createColumnsPanel builds a
 * separate row of HeaderLabels in its place. The constructor sets column widths, hides model
 * columns 7 and 8 unless optional columns are shown, and records each model column's view index.
 * The static accessors hand that map, the editable flag and the save target to other classes.
 */
package norrirex.shoppinglist;

import java.awt.Color;
import java.awt.Dimension;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

public class ItemTable extends JTable 
{

  private static final ImageIcon magicWandIcon = FileUtils.loadIcon(
      "smallMagicWand.png", 16);

  private static final ImageIcon viewIcon = FileUtils.loadIcon(
      "smallView.png", 16);

  private static final ImageIcon columnIcon = magicWandIcon;
  private static final ImageIcon selectIcon = magicWandIcon;
  private static final ImageIcon editIcon = magicWandIcon;

  // table-wide variables
  private final TableCellRenderer headerRenderer;
  protected Vector items;
  /**
   * Read from the backgroundLineColor property each time a table is built; Color.decode throws
   * NumberFormatException when the text is not a number such as #E0E0E0.
   */
  private Color backgroundLine = Color.decode( ShoppingList.getProperty( "backgroundLineColor"));
  private Color backgroundColor = Color.white;
  private Color errorColor = Color.red,
  highlightColor = Color.blue,
  successColor = Color.green;
  private Color alternateRowColor = new Color( 230, 230, 255 ); // light blue
  private Color lightGrayColor = Color.LIGHT_GRAY;
  private boolean showOptionalColumns, editable;
  private int[] modelToViewIndex;
  private RecipeSaveTarget eventHandler;

  public ItemTable(Vector itemsToAdd, boolean showOptionalColumns, boolean editable,
      RecipeSaveTarget eventHandler) {
    super();
    setOpaque(true);
    setBackground(Color.WHITE);

    items = itemsToAdd;
    this.showOptionalColumns = showOptionalColumns;
    this.editable = editable;
    this.eventHandler = eventHandler;

    // Taken while the table still has its default header, which is removed further down.
    headerRenderer = getTableHeader().getDefaultRenderer();

    CostDataRenderer renderer = new CostDataRenderer(this);
    this.setDefaultRenderer(String.class, renderer);
    this.setDefaultRenderer(Boolean.class, renderer);

    // The checkbox editor is made transparent so the row's own background shows through while a
    // cell is being edited.
    JCheckBox cb = new JCheckBox();
    cb.setOpaque(false);
    cb.setBackground(backgroundColor);
    this.setDefaultEditor(Boolean.class, new DefaultCellEditor(cb));

    setModel(new CostingTableModel(items));

    setShowHorizontalLines(false);
    setShowVerticalLines(false);
    setRowHeight(20);

    // Widths are set before any column is removed, so here each view index still equals its model
    // index.
    getColumnModel().getColumn(0).setPreferredWidth(16);
    getColumnModel().getColumn(1).setPreferredWidth(25);
    getColumnModel().getColumn(2).setPreferredWidth(170);
    getColumnModel().getColumn(3).setPreferredWidth(55);
    getColumnModel().getColumn(4).setPreferredWidth(70);
    getColumnModel().getColumn(5).setPreferredWidth(55);
    getColumnModel().getColumn(6).setPreferredWidth(30);
    getColumnModel().getColumn(7).setPreferredWidth(55);
    getColumnModel().getColumn(8).setPreferredWidth(30);
    getColumnModel().getColumn(9).setPreferredWidth(70);
    getColumnModel().getColumn(10).setPreferredWidth(70);
    // Only some models have a twelfth column.
    if (getModel().getColumnCount() > 11)
      getColumnModel().getColumn(11).setPreferredWidth(70);

    if (!this.showOptionalColumns) {
      // Both columns are fetched before either is removed, because removing column 7 first would
      // move column 8 down to index 7.
      TableColumn optColumn = getColumnModel().getColumn(7); // optional
      TableColumn optImportanceColumn = getColumnModel().getColumn(8);
      getColumnModel().removeColumn(optColumn);
      getColumnModel().removeColumn(optImportanceColumn);
    }

    // map model to view indeces;
    modelToViewIndex = new int[getModel().getColumnCount()];
    for ( int i = 0; i < modelToViewIndex.length; i++)
      modelToViewIndex[i] = -1;
    for ( int i = 0; i < getColumnModel().getColumnCount(); i++)
    {
      modelToViewIndex[getColumnModel().getColumn(i).getModelIndex()] = i;
    }

    // With no built-in header, the labels come only from createColumnsPanel.
    setTableHeader(null); // disables header
    setIntercellSpacing(new Dimension(0, 0));

    refresh(); // make things look right
    setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
    addMouseListener( new IngredientTableClickListener( this));

  }

  // table follows the viewport's width but not its height
  public boolean getScrollableTracksViewportHeight() {
    return false;
  }

  public boolean getScrollableTracksViewportWidth() {
    return true;
  }

  public void refresh() {
    repaint();
  }

  /** creates the header row with one label per column group
	*/
	public JPanel createColumnsPanel(boolean loadFromCC)
	{
		GridPanel gp = new GridPanel();
		gp.setOpaque( true );
		gp.setBackground(Color.WHITE);
		// With optional columns hidden, the labels get modelX 0, 2, 4, 6, 7 and then 8 if a
		// twelfth column exists. Showing them inserts 6 and moves the later values up by two, to
		// 8, 9 and 10.
		int gridX = 0, modelX = 0;
		
		HeaderLabel ingredientLabel = new HeaderLabel( this, 
			getModel().getColumnName(2), modelX,
			new int[]{ 0,1,2 }, loadFromCC);
		
		gp.addComponent( ingredientLabel, gridX++, 0, 1, 1, 0, 0, 1, 0, 1);		
		modelX += 2;
		
		gp.addComponent( new HeaderLabel(
			this, getModel().getColumnName(3), modelX,
			new int[]{ 3, 4 }, loadFromCC) , gridX++, 0, 1, 1, 0, 0, 1, 0, 1);
		modelX += 2;
		gp.addComponent( new HeaderLabel(
			this, getModel().getColumnName(5), modelX,
			new int[]{ 5, 6 }, loadFromCC), gridX++, 0, 1, 1, 0, 0, 1, 0, 1);
		if ( showOptionalColumns )
		{
			modelX += 2;
			gp.addComponent( new HeaderLabel(
				this, getModel().getColumnName(7), modelX,
				new int[]{ 7, 8 }, loadFromCC), gridX++, 0, 1, 1, 0, 0, 1, 0, 1);
		}
		modelX+= 2;
		gp.addComponent( new HeaderLabel(
			this, getModel().getColumnName(9), modelX,
			new int[]{ 9 }, loadFromCC), gridX++, 0, 1, 1, 0, 0, 1, 0, 1);
		modelX++;
		gp.addComponent( new HeaderLabel(
			this, getModel().getColumnName(10), modelX,
			new int[]{ 10 }, loadFromCC), gridX++, 0, 1, 1, 0, 0, 1, 0, 1);
		if ( getModel().getColumnCount() > 11 )
		{
			modelX++;
			gp.addComponent( new HeaderLabel(
				this, getModel().getColumnName(11), modelX,
				new int[]{ 11 }, loadFromCC), gridX++, 0, 1, 1, 0, 0, 1, 0, 1);
		}

		// Only the loadFromCC variant keeps the panel's border.
		if ( !loadFromCC )
			gp.setBorder( null);
		return gp;
	}

  public ItemBase getRow(int row) {
    // Expects the model to still be the CostingTableModel set in the constructor.
    return ((CostingTableModel) getModel()).getItem(row);
  }

  /** The view index of each model column, -1 for a hidden one. */
  static int[] getModelToViewIndex(ItemTable table) {
    return table.modelToViewIndex;
  }

  /**
   * The editable flag as given to the constructor.
   */
  static boolean isEditable(ItemTable table) {
    return table.editable;
  }

  static RecipeSaveTarget getEventHandler(ItemTable table) {
    return table.eventHandler;
  }
}
