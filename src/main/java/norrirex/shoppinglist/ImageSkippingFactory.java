/*
 * An HTML view factory that builds an InputFormView for input elements and a HideableImageView for
 * images unless skipImages is set. Every other element, and images when skipping, gets the default
 * HTML view.
 */
package norrirex.shoppinglist;

import javax.swing.text.AttributeSet;
import javax.swing.text.Element;
import javax.swing.text.StyleConstants;
import javax.swing.text.View;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLEditorKit;

public class ImageSkippingFactory extends HTMLEditorKit.HTMLFactory
{
	boolean skipImages;

	public ImageSkippingFactory (boolean skipImages)
	{
		this.skipImages = skipImages;
	}
	public View create (Element firstChild)
	{
		AttributeSet attrs = firstChild.getAttributes();
		Object elementName = attrs.getAttribute(StyleConstants.NameAttribute);
		// The identity comparison works because the name attribute holds the shared HTML.Tag
		// constants.
		if (elementName == HTML.Tag.INPUT)
		{
			return new InputFormView(firstChild);
		}
		else if (!skipImages && elementName == HTML.Tag.IMG)
		{
			return new HideableImageView(this, firstChild);
		}
		return super.create(firstChild);
	}
}
