package norrirex.shoppinglist;

import java.awt.Component;

import javax.swing.JList;
import javax.swing.plaf.basic.BasicComboBoxRenderer;

class CategoryRenderer extends BasicComboBoxRenderer
{
	private final DirectAccessRecipePanel owner;
	
	CategoryRenderer(DirectAccessRecipePanel owner)
	{
		super();
		this.owner = owner;
	}
	
	public Component getListCellRendererComponent(JList jl, Object value, 
		int index, boolean isSelected, boolean cellHasFocus)
	{

		if("".equals(value))
			return super.getListCellRendererComponent(
				jl, AppInstaller.getLocalizedString("allCategories"), index, isSelected,
				cellHasFocus);
		else
			return super.getListCellRendererComponent(jl, value, index,
				isSelected, cellHasFocus);
	}
}
