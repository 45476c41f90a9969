package norrirex.shoppinglist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Properties;

import javax.swing.JMenu;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import org.junit.Test;

/** The start opens the main window with its tree, tabs, menu bar and status bar; quit saves the settings. */
public class MainWindowTest {

	@Test
	public void theMainWindowOpensAndQuitSavesTheSettings() throws Exception {
		// the currency is chosen, the bundled data not yet copied: the start installs it without the wizard
		File data = DialogDriver.freshInstall();
		ShoppingList.logToFile = false;

		ShoppingList.main(new String[0]);
		for (int i = 0; i < 600 && (ShoppingList.getMainFrame() == null || !ShoppingList.getMainFrame().isShowing()); i++)
			Thread.sleep(100);
		final MainWindow2 window = ShoppingList.getMainWindow();
		assertTrue(window.isShowing());
		assertEquals(7, window.getJMenuBar().getMenuCount());
		assertTrue(ShoppingList.getStatusView().isShowing());
		TreeNode root = (TreeNode) window.getNavigationTree().getModel().getRoot();
		assertEquals(MainTabbedPane.tabTitles[1], root.getChildAt(0).toString());
		assertEquals(MainTabbedPane.tabTitles[7], root.getChildAt(root.getChildCount() - 1).toString());

		// a folder of the tree shows its tab
		final TreeNode sublists = root.getChildAt(1);
		SwingUtilities.invokeAndWait(() -> window.getNavigationTree().setSelectionPath(
				new TreePath(new Object[] { root, sublists })));
		assertEquals(2, window.getMainPane().getSelectedTab());
		SwingUtilities.invokeAndWait(() -> window.getNavigationTree().setSelectionPath(new TreePath(new Object[] { root, root.getChildAt(4) })));
		assertEquals(5, window.getMainPane().getSelectedTab());
		// the Window menu checks the item of the tab shown (Menus, its fifth item)
		assertTrue(((JMenu) window.getJMenuBar().getMenu(5)).getItem(4).isSelected());

		ShoppingList.setProperty("startTabIndex", "2");
		final boolean[] quit = { false };
		SwingUtilities.invokeAndWait(() -> quit[0] = window.getMainPane().shutdownApp());
		assertTrue(quit[0]);
		assertFalse(window.isDisplayable());
		assertEquals("2", new PreferencesStore(new Properties()).getProperty("startTabIndex"));
		assertFalse(new File(data, "crashcheck").exists());
	}
}
