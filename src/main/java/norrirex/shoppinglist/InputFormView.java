/*
 * A form view for HTML input elements whose action handler does nothing, so activating the input
 * triggers no form action.
 */
package norrirex.shoppinglist;

import java.awt.event.ActionEvent;

import javax.swing.text.Element;
import javax.swing.text.html.FormView;

public class InputFormView extends FormView
{

	public InputFormView(Element element)
	{
		super(element);
	}
	public void actionPerformed(ActionEvent e)
	{
	}
}
