/*
 * Selects every row of the view's list, from 0 to the last index of its items, on any action
 * event.
 */
package norrirex.shoppinglist;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SelectAllListener implements ActionListener{
    private final CookbookStore view;

    SelectAllListener(CookbookStore view){
        this.view = view;
    }

    public void actionPerformed(ActionEvent e){
        view.list.setSelectionInterval(0, view.items.size()-1);
    }
}
