/*
 * Listener that shows a fixed window on each action event; the language menu passed in is only
 * stored.
 */
package norrirex.shoppinglist;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ShowWindowListener2 implements ActionListener {

    private final LanguageMenu owner;

    Window window;

    public ShowWindowListener2(LanguageMenu owner, Window window) {
        this.owner = owner;
        this.window = window;
    }

    public void actionPerformed(ActionEvent e) {
        window.show();
    }
}
