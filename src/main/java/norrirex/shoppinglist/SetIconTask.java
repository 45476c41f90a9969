/*
 * Runnable that, when run, sets the given icon on the application's main window.
 */
package norrirex.shoppinglist;

import javax.swing.ImageIcon;

class SetIconTask implements Runnable {
    private final ImageIcon icon;

    SetIconTask(ImageIcon imageIcon) {
        this.icon = imageIcon;
    }
    public void run() {
        ShoppingList.getMainWindow().setIcon(icon);
    }
}
