/*
 * Combo box fixed at 110 pixels wide: minimum, preferred and maximum sizes all report that width,
 * with heights from the superclass, so layouts cannot stretch or shrink it horizontally.
 */
package norrirex.shoppinglist;

import java.awt.Dimension;

class FixedWidthComponent2 extends CookbookComboBox
{

    private final CookbookPanel owner;

    FixedWidthComponent2(CookbookPanel owner, int i)
    {
        super(i);
        this.owner = owner;
    }

    public Dimension getPreferredSize()
    {
        return new Dimension(110, super.getPreferredSize().height);
    }

    public Dimension getMinimumSize()
    {
        return new Dimension(110, super.getMinimumSize().height);
    }

    public Dimension getMaximumSize()
    {
        return new Dimension(110, super.getMaximumSize().height);
    }
}
