/*
 * Builds an Edit menu whose cut, copy and paste items share one TransferActionListener and carry
 * the matching TransferHandler action names as their commands. When the mrj.version system
 * property is unset, it also adds mnemonics and a preferences item. When withFindItems is true, it
 * adds find and recipes items and registers itself as a menu listener and as a listener on the
 * registry's stateNotifier. Through those registrations, opening the menu and the onClose and
 * onRefresh events all recompute whether the find item is enabled.
 */
package norrirex.shoppinglist;

import java.awt.Toolkit;
import java.awt.event.KeyEvent;

import javax.swing.Action;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.KeyStroke;
import javax.swing.TransferHandler;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

/**
 *  <code>JMenu</code> containing cut, copy and paste options.
 *
 */
public class EditMenu
     extends JMenu
     implements MenuListener, StateListener {
   private WindowRegistry controller;
   // Only used on other platforms:
   private JMenuItem preferencesItem;
   private JMenuItem cutItem;
   private JMenuItem copyItem;
   private JMenuItem pasteItem;
   private JMenuItem findItem = null;
   private JMenuItem recipesItem = null;


   /**
    *  <code>EditMenu</code> can be used in all windows.
    *
    *@param  name              The name to be displayed for the menu in the menu
    *                          bar.
    *@param  controller        The <code>WindowRegistry</code> of the
    *                          application.
    *@param  withFindItems     Whether the find and recipe items are added.
    */
   public EditMenu(String name, WindowRegistry controller, boolean withFindItems) {
      super(name);
      this.controller = controller;
      // The mnemonic here and on each item below is set only when the mrj.version system property
      // is unset.
      if (System.getProperty("mrj.version") == null) {
         setMnemonic(KeyEvent.VK_E);
      }
      buildMenu(withFindItems);
   }

   /**
    *  Builds the menu.
    */
   private void buildMenu(boolean withFindItems) {
      // One listener instance serves cut, copy and paste, so the action command set on each item
      // is the only thing that tells the three apart.
      TransferActionListener ae = new TransferActionListener(this);
      // Create the menu options
      cutItem = new JMenuItem(Messages.getString("cutItem"));
      // The command is the Action.NAME value of the matching TransferHandler action, read once
      // when the menu is built.
      cutItem.setActionCommand((String) TransferHandler.getCutAction().getValue(Action.NAME));
      cutItem.addActionListener(ae);
      if (System.getProperty("mrj.version") == null)
         cutItem.setMnemonic(KeyEvent.VK_T);
      // The accelerator uses the platform's menu shortcut modifier, so this is Ctrl+X or Command+X
      // depending on the platform.
      cutItem.setAccelerator(KeyStroke.getKeyStroke(
         KeyEvent.VK_X, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()));
      add(cutItem);

      copyItem = new JMenuItem(Messages.getString("copyItem"));
      copyItem.setActionCommand((String) TransferHandler.getCopyAction().getValue(Action.NAME));
      copyItem.addActionListener(ae);
      if (System.getProperty("mrj.version") == null)
         copyItem.setMnemonic(KeyEvent.VK_C);
      copyItem.setAccelerator(KeyStroke.getKeyStroke(
         KeyEvent.VK_C, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()));
      add(copyItem);

      pasteItem = new JMenuItem(Messages.getString("pasteItem"));
      pasteItem.setActionCommand((String) TransferHandler.getPasteAction().getValue(Action.NAME));
      pasteItem.addActionListener(ae);
      if (System.getProperty("mrj.version") == null)
         pasteItem.setMnemonic(KeyEvent.VK_P);
      pasteItem.setAccelerator(KeyStroke.getKeyStroke(
         KeyEvent.VK_V, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()));
      add(pasteItem);
      
      // If this branch is skipped, preferencesItem stays null and neither the separator nor the
      // item appears.
      if (System.getProperty("mrj.version") == null) {
         addSeparator();
         preferencesItem = new JMenuItem(Messages.getString("preferencesItem"));
         preferencesItem.addActionListener(new PanelActionListener(this));
         add(preferencesItem);
      }
      
      // When withFindItems is false, findItem and recipesItem stay null and no listeners are
      // registered, so nothing in this class calls updateItemEnabled.
      if (withFindItems) {
         addSeparator();
         findItem = new JMenuItem(Messages.getString("findItem"));
         findItem.addActionListener(new SyncActionListener(this));
         findItem.setAccelerator(KeyStroke.getKeyStroke(
            KeyEvent.VK_F, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()));
         add(findItem);
         recipesItem = new JMenuItem(Messages.getString("getRecipesItem"));
         recipesItem.addActionListener(new ShoppingListActionListener2(this));
         add(recipesItem);
         addMenuListener(this);
         // Registering with the registry's stateNotifier lets onClose and onRefresh update the
         // find item even while the menu is closed.
         controller.stateNotifier.addListener(this);
      }
   }


   public void onOpen() {
   }


   public void onSelect(int index) {
   }


   public void onClose() {
      updateItemEnabled();
   }


   public void onRefresh() {
      updateItemEnabled();
   }


   public void menuCanceled(MenuEvent e) {
   }


   public void menuDeselected(MenuEvent e) {
   }


   /**
    * Recomputes just before the menu is shown, so the enabled state is current whenever the user
    * opens it.
    */
   public void menuSelected(MenuEvent e) {
      updateItemEnabled();
   }


   /**
    * Find is disabled while controller.isInactive() returns true and enabled otherwise. The
    * recipes item is never changed here, and the null checks cover menus built without find items.
    */
   private void updateItemEnabled() {
      if (controller.isInactive()) {
         if (findItem != null)
            findItem.setEnabled(false);
      }
      else {
         if (findItem != null)
            findItem.setEnabled(true);
      }
   }


   /**
    * Gives other classes in the package static access to the private controller field.
    */
   static WindowRegistry getController(EditMenu menu) {
      return menu.controller;
   }
}
