/*
 * Choice panel that shows its title in a non-opaque WrappedTextArea built with 400 and true.
 * createSelection returns a Match built from 0, whatever choice is passed.
 */
package norrirex.shoppinglist;

import javax.swing.JComponent;

public class TextPanelItem
extends ChoicePanel {
    String title;
    WrappedTextArea panel;

    public TextPanelItem(String title) {
        this.title = title;
        this.panel = new WrappedTextArea(title, 400, true);
        this.panel.setOpaque(false);
    }

    @Override
    public Match createSelection(SyncManager configuredChoice) {
        return new Match(0);
    }

    @Override
    public JComponent getComponent() {
        return this.panel;
    }
}
