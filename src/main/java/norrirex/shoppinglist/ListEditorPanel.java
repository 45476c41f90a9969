package norrirex.shoppinglist;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;

/** Base class for list editor panels with a popup menu and a tool bar. */

public abstract class ListEditorPanel
    extends JPanel
    implements Refreshable5 {
    
    protected JToolBar toolBar = null;
    protected JPopupMenu popupMenu = null;
    protected Action addSeparatorAction;
    protected Action addItemAction;
    protected Action removeItemAction;
    protected Action moveUpAction;
    protected Action moveDownAction;
    protected Action toggleAction;
    protected Action viewModeAction;
    protected Action discardChangesAction;
    private JMenuItem addSeparatorMenuItem;
    private JMenuItem addItemMenuItem;
    private JMenuItem removeItemMenuItem;
    private JMenuItem moveUpMenuItem;
    private JMenuItem moveDownMenuItem;
    private JMenuItem viewModeMenuItem;
    private JMenuItem discardChangesMenuItem;
    protected Recipe recipeItemList;
    protected Component focusOwner = null;

    /**
     * Call this before createToolBar, bindKeyboardShortcuts or updateActionStates. It creates
     * every Action they use, and those fields are null until it runs.
     */
    protected void createPopupMenu() {
	popupMenu = new JPopupMenu();
	addSeparatorAction = new AddSeparatorAction(this);
	// setIcon(null) below clears only the menu item's icon; the shared Action keeps its own.
	addSeparatorMenuItem = new JMenuItem(addSeparatorAction);
	// Do not use icons in the menu
	addSeparatorMenuItem.setIcon(null);
	popupMenu.add(addSeparatorMenuItem);
	addItemAction = new AddItemAction(this);
	addItemMenuItem = new JMenuItem(addItemAction);
	// Do not use icons in the menu
	addItemMenuItem.setIcon(null);
	popupMenu.add(addItemMenuItem);
	removeItemAction = new RemoveItemAction(this);
	removeItemMenuItem = new JMenuItem(removeItemAction);
	// Do not use icons in the menu
	removeItemMenuItem.setIcon(null);
	popupMenu.add(removeItemMenuItem);
	popupMenu.addSeparator();
	moveUpAction = new MoveItemUpAction(this);
	moveUpMenuItem = new JMenuItem(moveUpAction);
	// Do not use icons in the menu
	moveUpMenuItem.setIcon(null);
	popupMenu.add(moveUpMenuItem);
	moveDownAction = new MoveRecipeDownAction(this);
	moveDownMenuItem = new JMenuItem(moveDownAction);
	// Do not use icons in the menu
	moveDownMenuItem.setIcon(null);
	popupMenu.add(moveDownMenuItem);
	// toggleAction gets no menu item here; only the tool bar button below uses it.
	toggleAction = new ToggleItemAction(this);
	popupMenu.addSeparator();
	viewModeAction = new SaveQuitEditRecipeAction(this);
	viewModeMenuItem = new JMenuItem(viewModeAction);
	// Do not use icons in the menu
	viewModeMenuItem.setIcon(null);
	popupMenu.add(viewModeMenuItem);
	discardChangesAction = new RevertQuitEditAction(this);
	discardChangesMenuItem = new JMenuItem(discardChangesAction);
	// Do not use icons in the menu
	discardChangesMenuItem.setIcon(null);
	popupMenu.add(discardChangesMenuItem);

    }

    protected void bindKeyboardShortcuts(JComponent component) {
	// The menu shortcut mask is Ctrl on most platforms and Command on macOS. Bound with
	// WHEN_ANCESTOR_OF_FOCUSED_COMPONENT, these keys work whenever focus is anywhere inside
	// component.
	KeyStroke removeShortcut = KeyStroke.getKeyStroke(KeyEvent.VK_BACK_SPACE,
							  Toolkit.getDefaultToolkit().getMenuShortcutKeyMask());
	component.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(removeShortcut, "removeItem");
	component.getActionMap().put("removeItem", removeItemAction);

	KeyStroke moveUpShortcut = KeyStroke.getKeyStroke(KeyEvent.VK_UP,
							  Toolkit.getDefaultToolkit().getMenuShortcutKeyMask());
	component.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(moveUpShortcut, "moveUp");
	component.getActionMap().put("moveUp", moveUpAction);

	KeyStroke moveDownShortcut = KeyStroke.getKeyStroke(KeyEvent.VK_DOWN,
							    Toolkit.getDefaultToolkit().getMenuShortcutKeyMask());
	component.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(moveDownShortcut, "moveDown");
	component.getActionMap().put("moveDown", moveDownAction);

    }

    /** Creates the tool bar with buttons for the edit actions. */
    protected void createToolBar() {
	toolBar = new JToolBar();
	toolBar.setFloatable(false);
	toolBar.setBackground(ShoppingList.getToolBarColor());

        JButton addSeparatorButton = FileUtils.createButton(addSeparatorAction, Messages.getString("addSeparatorRecipeButtonText"));
        toolBar.add(addSeparatorButton);

        JButton addItemButton = FileUtils.createButton(addItemAction, Messages.getString("addItemRecipeButtonText"));
        toolBar.add(addItemButton);

        // Add some space between add button and move buttons
	toolBar.addSeparator(new Dimension(20, 30));

        JButton nextButton = FileUtils.createButton(moveUpAction, Messages.getString("moveUpRecipeButtonText"));
        toolBar.add(nextButton);

        JButton previousButton = FileUtils.createButton(moveDownAction, Messages.getString("moveDownRecipeButtonText"));
        toolBar.add(previousButton);
        // Add some space between move buttons and toggle/delete buttons
	toolBar.addSeparator(new Dimension(20, 30));

        JButton toggleButton =
            FileUtils.createButton(toggleAction, Messages.getString("toggleButtonText"));
        toolBar.add(toggleButton);
	// Track focus changes on the toggle button
	toggleButton.addFocusListener(new FocusTracker(this));

        JButton removeButton =
            FileUtils.createButton(removeItemAction, Messages.getString("removeItemRecipeButtonText"));
        toolBar.add(removeButton);
        // Add some space between toggle/delete buttons and edit buttons
	toolBar.addSeparator(new Dimension(20, 30));

	JButton viewModeButton =
	    FileUtils.createButton(viewModeAction, Messages.getString("viewModeRecipeButtonText"));
	toolBar.add(viewModeButton);

	// Smaller space between the two final buttons
	toolBar.addSeparator(new Dimension(7, 7));

	JButton discardChangesButton =
	    FileUtils.createButton(discardChangesAction, Messages.getString("discardChangesRecipeButtonText"));
	toolBar.add(discardChangesButton);
    }

    protected abstract int getEditState();

    /** Enables or disables the edit actions
	depending on the current edit state. */

    protected void updateActionStates() {
	int editState = getEditState();
	// Edit states: 0 turns off remove, move and toggle; 1 allows only remove and toggle; 2 allows
	// all but move up; 3 allows all; 4 allows all but move down. Any other value leaves the
	// actions as they were.
	switch (editState) {
	case 0:
	    // All edit actions disabled
	    setEditActionsEnabled(false);
	    break;
	case 1:
	    setEditActionsEnabled(true);
	    moveUpAction.setEnabled(false);
	    moveDownAction.setEnabled(false);
	    break;
	case 2:
	    setEditActionsEnabled(true);
	    moveUpAction.setEnabled(false);
	    break;
	case 3:
	    // All edit actions enabled
	    setEditActionsEnabled(true);
	    break;
	case 4:
	    setEditActionsEnabled(true);
	    moveDownAction.setEnabled(false);
	    break;
	default:
	    break;
	}
	// Add separator action is always enabled.
	addSeparatorAction.setEnabled(true);
    }

    /**
     * This covers only remove, move and toggle; the add, view mode and discard actions keep their
     * state.
     */
    protected void setEditActionsEnabled(boolean flag) {
	removeItemAction.setEnabled(flag);
	moveUpAction.setEnabled(flag);
	moveDownAction.setEnabled(flag);
	toggleAction.setEnabled(flag);
    }

    /**
     * Refreshing this panel only recomputes which actions are enabled.
     */
    public void update() {
	updateActionStates();
    }

    public abstract void performMoveUp();

    public abstract void performMoveDown();

    public abstract void performToggle();

    public abstract void performViewMode();

    public abstract void performDiscardChanges();

    public abstract void performRemove();

    public abstract void performAddItem();

    public abstract void performAddSeparator();

}
