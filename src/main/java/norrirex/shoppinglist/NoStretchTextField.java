/*
 * Length-limited text field whose maximum size is its preferred size, so stretching layouts keep
 * it at its natural width.
 */
package norrirex.shoppinglist;

import java.awt.Dimension;

class NoStretchTextField extends LimitedTextField
{
	private final DirectAccessRecipePanel owner;
	
	NoStretchTextField(DirectAccessRecipePanel owner, String text, int nchars)
	{
		super(text, nchars);
		this.owner = owner;
	}
	
	public Dimension getMaximumSize()
	{
		return getPreferredSize();
	}
}
