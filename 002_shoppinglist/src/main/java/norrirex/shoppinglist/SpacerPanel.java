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

  public Dimension getMinimumSize()
    {
    return new Dimension( 26, 1 );
    }

  public Dimension getPreferredSize()
    {
    return new Dimension( 26, 1 );
    }
  }
