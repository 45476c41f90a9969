/*
 * Ties a component's enabled state to a toggle button. Each action on the button enables the
 * target when the button is selected and disables it otherwise, or the reverse when
 * enableWhenSelected is false. Both constructors register the listener themselves, and the target
 * only changes on an action event, not at construction.
 */
package norrirex.shoppinglist;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;
import javax.swing.JComponent;

public class ButtonEnabler implements ActionListener{
    private JComponent target;
    private boolean enableWhenSelected;
    private AbstractButton button;
    
    public ButtonEnabler(AbstractButton button, JComponent target){
        this.button = button;
        this.target = target;
        this.enableWhenSelected = true;
        button.addActionListener(this);
    }

    public ButtonEnabler(AbstractButton button, JComponent target, boolean enableWhenSelected){
        this.button = button;
        this.target = target;
        this.enableWhenSelected = enableWhenSelected;
        button.addActionListener(this);
    }

    public void actionPerformed(ActionEvent ev){
        // The event source is cast to AbstractButton, so this listener must only be registered on
        // buttons, as the constructors do.
        if(((AbstractButton)ev.getSource()).isSelected()) target.setEnabled(enableWhenSelected);
        else                                              target.setEnabled(!enableWhenSelected);
    }
}
