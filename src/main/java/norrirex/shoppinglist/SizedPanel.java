/*
 * Grid-bag panel whose preferred and maximum sizes both equal its minimum size, so layouts never
 * grow it beyond that minimum.
 */
package norrirex.shoppinglist;

import java.awt.Dimension;

class SizedPanel extends GridBagHelper
{
	private final DirectAccessRecipePanel owner;
	
	SizedPanel(DirectAccessRecipePanel owner)
	{
		super();
		this.owner = owner;
	}
	
	public Dimension getPreferredSize()
	{
		return getMinimumSize();
	}
	
	public Dimension getMaximumSize()
	{
		return getMinimumSize();
	}
}
