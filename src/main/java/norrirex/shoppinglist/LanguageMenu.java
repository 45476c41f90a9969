/*
 * Menu that lists the model's views as mutually exclusive radio items, then an optional extra
 * action, then one item per registered open window. It listens to the shared open-window registry.
 * Opening a window rebuilds every item, selection moves the radio mark, and close and refresh
 * disable or enable the view items. The radio items must stay first, because the listener methods
 * address them by position.
 */
package norrirex.shoppinglist;

import java.awt.Toolkit;

import javax.swing.Action;
import javax.swing.ButtonGroup;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.KeyStroke;

public class LanguageMenu extends JMenu implements StateListener
{
    private WindowRegistry model;
    private int selectedIndex;
    private JMenuItem actionItem;
    private Action action;
    
    public LanguageMenu(String s, WindowRegistry model, int selectedIndex, Action action)
    {
        super(s);
        this.model = model;
        this.selectedIndex = selectedIndex;
        this.action = action;
        WindowRegistry.openWindows.addListener(this);
        buildItems();
    }

    private void buildItems()
    {
        ButtonGroup grp = new ButtonGroup();
        for(int i=0; i<model.getViewCount(); i++)
        {
            JRadioButtonMenuItem item = new JRadioButtonMenuItem(WindowRegistry.viewNames[model.getViewId(i)]);
            // Key codes from 49 upward are the digit keys, so view i gets the menu shortcut plus
            // digit i+1; for example, the first view uses 1.
            item.setAccelerator(KeyStroke.getKeyStroke(49+i, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()));
            item.addActionListener(new IndexActionListener(this, model.getViewId(i)));
            
            // The selected view id is turned into a menu position through the model before it is
            // compared with the loop index.
            if(i == model.getPosition(selectedIndex))
                item.setSelected(true);
            grp.add(item);
            add(item);
        }
        if(action != null)
        {
            addSeparator();
            actionItem = new JMenuItem(action);
            add(actionItem);
        }
        addSeparator();
        if(WindowRegistry.openWindows.getCount() > 0)
        {
            for(int i=0; i<WindowRegistry.openWindows.getCount(); i++)
            {
                JMenuItem item = new JMenuItem(WindowRegistry.openWindows.getTitle(i));
                item.addActionListener(new ShowWindowListener2(this, WindowRegistry.openWindows.getWindow(i)));
                add(item);
            }
        }
    }
    
    /**
     * Rebuilding from scratch picks up the changed list of open windows.
     */
    public void onOpen()
    {
        invalidate();
        removeAll();
        buildItems();
    }

    public void onSelect(int index)
    {
        // Negative indexes mean no selection and are ignored.
        if(index > -1)
        {
            ((JRadioButtonMenuItem)getItem(model.getPosition(index))).setSelected(true);
        }
    }

    public void onClose()
    {
        for(int i=0; i<model.getViewCount(); i++)
            ((JRadioButtonMenuItem)getItem(i)).setEnabled(false);
    }

    public void onRefresh()
    {
        for(int i=0; i<model.getViewCount(); i++)
            ((JRadioButtonMenuItem)getItem(i)).setEnabled(true);
    }

    /**
     * Static accessor that exposes the private model to other classes in the package.
     */
    static WindowRegistry getModel(LanguageMenu menu)
    {
        return menu.model;
    }
}
