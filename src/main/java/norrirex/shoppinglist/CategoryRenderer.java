/*
 * Renders combo-box entries through the basic Swing renderer, but shows the localized "all
 * categories" label in place of the empty-string entry.
 */
package norrirex.shoppinglist;

import java.awt.Component;

import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.plaf.basic.BasicComboBoxRenderer;

class CategoryRenderer extends BasicComboBoxRenderer
{
	private final JPanel owner;
	
	CategoryRenderer(JPanel owner)
	{
		super();
		this.owner = owner;
	}
	
	public Component getListCellRendererComponent(JList jl, Object value, 
		int index, boolean isSelected, boolean cellHasFocus)
	{

		// Only an exact empty string is replaced; null and every other value are passed on
		// unchanged.
		if("".equals(value))
			return super.getListCellRendererComponent(
				jl, AppInstaller.getLocalizedString("allCategories"), index, isSelected,
				cellHasFocus);
		else
			return super.getListCellRendererComponent(jl, value, index,
				isSelected, cellHasFocus);
	}
}
