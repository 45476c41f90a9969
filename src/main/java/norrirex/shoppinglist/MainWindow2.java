package norrirex.shoppinglist;

import java.awt.BorderLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.WindowConstants;

/**
 * The main window: the navigation tree on the left, the tabs (one shown at a time) on the right,
 * the menu bar and the status bar. Closing it quits the program once every pane agrees.
 */
public class MainWindow2 extends JFrame implements PreferenceObserver {
	private NavigationTree navigationTree;
	private MainTabbedPane mainPane;

	public MainWindow2() {
		super(ShoppingList.fullAppName);
		// the panes reach the tree and this window through ShoppingList while they are made
		ShoppingList.frame = this;
		navigationTree = new NavigationTree();
		mainPane = new MainTabbedPane(ShoppingList.getInstance());
		// files dropped on the tree are imported, list entries are moved
		navigationTree.setupTransferHandler();
		JScrollPane treeScrollPane = new JScrollPane(navigationTree);
		treeScrollPane.getViewport().setBackground(ShoppingList.getBackgroundColor());
		JSplitPane splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, treeScrollPane, mainPane);
		splitPane.setBorder(null);
		splitPane.setDividerLocation(200);
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(splitPane, BorderLayout.CENTER);
		getContentPane().add(ShoppingList.getStatusView(), BorderLayout.SOUTH);
		setJMenuBar(new MainMenuBar(mainPane));
		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				mainPane.exitApp();
			}
		});
		setSize(Integer.parseInt(ShoppingList.getProperty("windowWidth")), 700);
		setLocationRelativeTo(null);
	}

	public NavigationTree getNavigationTree() {
		return navigationTree;
	}

	public MainTabbedPane getMainPane() {
		return mainPane;
	}

	public void setIcon(ImageIcon icon) {
		if (icon != null)
			setIconImage(icon.getImage());
	}

	/** The list changed: the tabs show it again, all of them or the shopping list tab only. */
	public void refresh(boolean allTabs) {
		if (allTabs)
			mainPane.refreshAllTabs();
		else
			mainPane.refreshIfShoppingList();
	}

	/** Everything shown is read again from the changed settings. */
	public void preferencesChanged() {
		mainPane.refreshAllTabs();
	}
}
