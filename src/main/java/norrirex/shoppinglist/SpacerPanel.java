package norrirex.shoppinglist;

import java.awt.Dimension;

import javax.swing.JPanel;

class SpacerPanel extends JPanel
  {
  private final LayoutOwner owner;

  SpacerPanel( LayoutOwner layoutOwner )
    {
    super();
    owner = layoutOwner;
    }

  /** A blank space of the given width beside the shopping list tables (style: ShoppingList.tableStyle). */
  SpacerPanel( int width, int style )
    {
    super();
    owner = null;
    this.width = width;
    }

  private int width = 26;

  public Dimension getMinimumSize()
    {
    return new Dimension( width, 1 );
    }

  public Dimension getPreferredSize()
    {
    return new Dimension( width, 1 );
    }
  }
