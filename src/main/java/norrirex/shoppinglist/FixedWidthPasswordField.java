/*
 * Password field that reports a preferred width of 250 pixels while keeping the height Swing
 * computes for it.
 */
package norrirex.shoppinglist;

import java.awt.Dimension;

import javax.swing.JPasswordField;

class FixedWidthPasswordField extends JPasswordField {

    private final StringOrPasswordField owner;

    FixedWidthPasswordField(StringOrPasswordField owner) {
        super();
        this.owner = owner;
    }

    public Dimension getPreferredSize() {
        return new Dimension(250, super.getPreferredSize().height);
    }
}
