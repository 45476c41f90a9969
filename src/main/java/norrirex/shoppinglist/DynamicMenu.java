package norrirex.shoppinglist;

import java.awt.Component;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

//============================================================================
//===						DynamicMenu
//============================================================================

// Menu that updates the enabled state of its items whenever it is shown or
// its owner's state changes, and passes the owner's current item to its
// registered listeners.

class DynamicMenu extends JMenu implements MenuListener, StateListener
{
  //--- Attributes
  Vector				items					= new Vector();
  private final ActionContext owner;
  //--- Constructor
  public DynamicMenu(ActionContext owner, String name)
  {
    super(name);
    this.owner     = owner;
    addMenuListener(this);
    // The menu is registered as a state listener when it is built, and this class never
    // unregisters it.
    owner.frame.stateNotifier.addListener(this);
  }

  //--- Event receivers
  public void onOpen(){}

  public void onSelect(int quantity){}

  /**
   * Closing or refreshing re-evaluates item states, just like opening the menu; open and select
   * events do nothing.
   */
  public void onClose(){rebuildItems();}

  public void onRefresh(){rebuildItems();}

  //--- Public methods

  // Registers a listener.
  public void addListener(ItemVisitor io)
  {
    // Duplicates are ignored. The check uses indexOf, so equal listeners count as the same.
    if(items.indexOf(io) == -1) items.add(io);
  }

  // Notifies all listeners.
  private void dispatch(CookbookItem item)
  {
    Iterator iter	= items.iterator();
    while(iter.hasNext()) ((ItemVisitor)iter.next()).visit(item);
  }

  //--- Menu listener methods
  public void menuCanceled(MenuEvent e){}

  public void menuDeselected(MenuEvent e){}

  public void menuSelected(MenuEvent e)
  {
    rebuildItems();
  }

  //--- Private methods

  private void rebuildItems()
  {
    // While busy, disable all items except the owner's default item
    Component[] menuItems	= getMenuComponents();
    // While busy, every item except the owner's default is disabled and listeners are not
    // notified. Components that are not menu items, such as separators, are skipped.
    if(owner.frame.isInactive())
    {
      for(int i = 0; i < menuItems.length; i++)
      {
        if(menuItems[i] instanceof JMenuItem)
        {
          JMenuItem menuItem = (JMenuItem)menuItems[i];
          if(menuItem != owner.defaultItem)
            menuItem.setEnabled(false);
        }
      }
    }
    else
    {
      for(int i = 0; i < menuItems.length; i++)
      {
        if(menuItems[i] instanceof JMenuItem)
          menuItems[i].setEnabled(true);
      }
      // Items are enabled first and the current item is dispatched afterwards, so any state a
      // listener sets is not overwritten.
      dispatch(owner.getCurrentItem());
    }
  }
}
