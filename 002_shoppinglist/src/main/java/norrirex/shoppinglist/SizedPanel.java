/*
 * Grid panel that reports fixed sizes: a preferred size of 600 by 300 and a maximum of 600 by 500.
 */
package norrirex.shoppinglist;

import java.awt.Dimension;

class SizedPanel extends GridPanel {

  public Dimension getMaximumSize () {
    return new Dimension(600,500);
  }

  public Dimension getPreferredSize () {
    return new Dimension(600,300);
  }


}
