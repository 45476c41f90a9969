/*
 * Text field whose preferred and minimum widths equal 200 minus the minimum width of the owner's
 * component, so that the two together take 200 pixels. For example, a component 80 pixels wide
 * leaves the field 120. Heights come from the normal JTextField sizing.
 */
package norrirex.shoppinglist;

import java.awt.Dimension;

import javax.swing.JTextField;

// Referenced classes of package norrirex.shoppinglist:
//            LayoutOwner

class SizedTextField extends JTextField {
	private final LayoutOwner owner;

	SizedTextField(LayoutOwner layoutowner, String s) {
		super(s);
		owner = layoutowner;
	}

	public Dimension getPreferredSize() {
		return new Dimension(200 - LayoutOwner.getComponent(owner)
				.getMinimumSize().width, super.getPreferredSize().height);
	}

	public Dimension getMinimumSize() {
		return new Dimension(200 - LayoutOwner.getComponent(owner)
				.getMinimumSize().width, super.getMinimumSize().height);
	}
}
