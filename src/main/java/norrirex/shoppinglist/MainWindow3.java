package norrirex.shoppinglist;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.text.Document;

/**
 * The browser tab: a toolbar (back, forward, stop, refresh, the address box, the favorites and
 * import), the page and a status line. Recipe files that the page links to (see
 * Browser.isDownloadable) go to the recipe import. The favorites are kept in favorites.txt in the
 * data folder, one "name TAB address" a line.
 */
public class MainWindow3 extends JPanel implements BrowserHost, RecipeController {
	private final Action backAction = new BackAction(this);
	private final Action forwardAction = new ForwardAction(this);
	private final Action stopAction = new StopAction(this);
	private final Action refreshAction = new RefreshAction(this);
	private final Action addToFavoritesAction = new AddToFavoritesAction(this);
	private final Action editFavoritesAction = new EditFavoritesAction(this);
	private final Action importAction = new ImportAction(this);
	private final JComboBox addressBox = new JComboBox();
	private final JLabel statusLabel = new JLabel(" ");
	private final JButton favoritesButton = new JButton(Messages.getString("viewFavoritesItem"), FileUtils.loadIcon("love.png"));
	private final Browser browser;
	private final JScrollPane scrollPane;
	private final RecipeImporter importer = new RecipeImporter(null);
	private final Vector favorites = new Vector();

	/** owner: the main window's tab container that shows this tab. */
	public MainWindow3(Component owner) {
		super(new BorderLayout());
		browser = new Browser(this, true, System.getProperty("java.specification.version").equals("1.2"));
		scrollPane = new JScrollPane(browser);
		browser.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0), "scrollDown");
		browser.getActionMap().put("scrollDown", new ScrollDownAction2(this));

		JToolBar toolBar = new JToolBar();
		toolBar.setFloatable(false);
		toolBar.setBackground(ShoppingList.getToolBarColor());
		toolBar.add(backAction);
		toolBar.add(forwardAction);
		toolBar.add(stopAction);
		toolBar.add(refreshAction);
		addressBox.setEditable(true);
		addressBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if ("comboBoxEdited".equals(e.getActionCommand()) || addressBox.isPopupVisible())
					openAddress((String) addressBox.getEditor().getItem());
			}
		});
		favoritesButton.addActionListener(new ButtonActionListener3(this));
		toolBar.add(favoritesButton);
		toolBar.add(importAction);
		toolBar.add(addressBox);

		add(toolBar, BorderLayout.NORTH);
		add(scrollPane, BorderLayout.CENTER);
		add(statusLabel, BorderLayout.SOUTH);
		loadFavorites();
		updateButtons();
	}

	public Browser getBrowser() {
		return browser;
	}

	static JScrollPane getScrollPane(MainWindow3 window) {
		return window.scrollPane;
	}

	static JComboBox getComboBox(MainWindow3 window) {
		return window.addressBox;
	}

	static MainWindow3 getUrlHandler(MainWindow3 window) {
		return window;
	}

// Navigation

	/** Opens an address typed in the address box; one without a scheme is taken as http. */
	void openAddress(String address) {
		address = address.trim();
		if (address.equals(""))
			return;
		if (!address.matches("[^:]*:\\D.*"))
			address = "http://" + address;
		try {
			openPage(new URL(address));
		} catch (MalformedURLException e) {
			showStatus(Messages.getString("browserLoadFailed1Mss") + address + Messages.getString("browserLoadFailed2Mss"));
		}
	}

	/** Opens the page as a new step of the history, once the current event is done. */
	public void openPage(URL url) {
		SwingUtilities.invokeLater(new OpenUrlTask(this, url));
	}

	void openUrl(URL url) {
		browser.openLink(url.toString());
		updateButtons();
	}

	public void goBack() {
		if (browser.canGoBack())
			browser.goBack();
		updateButtons();
	}

	public void goForward() {
		if (browser.canGoForward())
			browser.goForward();
		updateButtons();
	}

	public void stop() {
		browser.stopLoading();
		updateButtons();
	}

	/**
	 * Loads the page again; with no page yet (the tab's first showing) it opens the introduction
	 * of the help pages.
	 */
	public void refresh() {
		if (browser.currentPage != null)
			browser.reload();
		else
			try {
				openUrl(new File(Messages.getDataFolderPrefix() + "doc" + File.separator
						+ Messages.getString("helpDirectory"), "introduction.html").toURI().toURL());
			} catch (MalformedURLException e) {
				e.printStackTrace();
			}
		updateButtons();
	}

	/** Imports a recipe file that the user chooses. */
	public void importFile() {
		JFileChooser chooser = new JFileChooser();
		if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION)
			try {
				importer.importFromUrl(chooser.getSelectedFile().toURI().toURL());
			} catch (MalformedURLException e) {
				e.printStackTrace();
			}
	}

// BrowserHost

	public Dimension getMinimumBrowserSize() {
		return new Dimension(200, 200);
	}

	public void showStatus(final String message) {
		if (!EventQueue.isDispatchThread()) {
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					showStatus(message);
				}
			});
			return;
		}
		statusLabel.setText(message);
	}

	public void showAddress(String address) {
		SwingUtilities.invokeLater(new SetEditorItemTask(this, address));
	}

	/** A recipe file goes to the recipe import. */
	public void download(URL url) {
		showStatus(Messages.getString("browserLoading1Mss") + url + Messages.getString("browserLoading2Mss"));
		importer.importFromUrl(url);
		showStatus(Messages.getString("browserDoneMss"));
	}

	public void updateButtons() {
		if (!EventQueue.isDispatchThread()) {
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					updateButtons();
				}
			});
			return;
		}
		if (browser == null)
			return;
		backAction.setEnabled(browser.canGoBack());
		forwardAction.setEnabled(browser.canGoForward());
		stopAction.setEnabled(browser.isLoading());
		addToFavoritesAction.setEnabled(browser.getPage() != null);
	}

	/** Keeps the addresses of the pages loaded in the address box's list. */
	public void pageLoaded() {
		URL page = browser.getPage();
		if (page == null)
			return;
		String address = page.toString();
		for (int i = 0; i < addressBox.getItemCount(); i++)
			if (address.equals(addressBox.getItemAt(i)))
				return;
		addressBox.insertItemAt(address, 0);
		addressBox.getEditor().setItem(address);
	}

// Favorites

	/** The favorites, as NamedValue (name, address). */
	public Vector getFavorites() {
		return favorites;
	}

	/** Adds the page shown, under its title (its address when it has none). */
	public void addToFavorites() {
		URL page = browser.getPage();
		if (page == null)
			return;
		String title = (String) browser.getDocument().getProperty(Document.TitleProperty);
		if (title == null || title.trim().equals(""))
			title = page.toString();
		favorites.add(new NamedValue(title.trim(), page.toString()));
		saveFavorites();
	}

	/** The favorites button: its menu of the favorites opens under it. */
	public void buttonPressed() {
		getFavoritesMenu().show(favoritesButton, 0, favoritesButton.getHeight());
	}

	public void add() {
		addToFavorites();
	}

	public void editFavorites() {
		new FavoritesEditor(this).setVisible(true);
	}

	/** Replaces the favorites with the edited list and saves them. */
	void setFavorites(Vector edited) {
		favorites.clear();
		favorites.addAll(edited);
		saveFavorites();
	}

	private JPopupMenu getFavoritesMenu() {
		JPopupMenu menu = new JPopupMenu();
		for (int i = 0; i < favorites.size(); i++) {
			final NamedValue favorite = (NamedValue) favorites.get(i);
			JMenuItem item = new JMenuItem(favorite.getName());
			item.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					openAddress(favorite.getValue());
				}
			});
			menu.add(item);
		}
		if (favorites.size() > 0)
			menu.addSeparator();
		menu.add(addToFavoritesAction);
		menu.add(editFavoritesAction);
		return menu;
	}

	private File getFavoritesFile() {
		return new File(Messages.getDataFolderPrefix() + "favorites.txt");
	}

	private void loadFavorites() {
		File file = getFavoritesFile();
		if (!file.exists())
			return;
		try {
			BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"));
			try {
				String line;
				while ((line = in.readLine()) != null) {
					int tab = line.indexOf('\t');
					if (tab > 0)
						favorites.add(new NamedValue(line.substring(0, tab), line.substring(tab + 1)));
				}
			} finally {
				in.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private void saveFavorites() {
		try {
			File file = getFavoritesFile();
			FileUtils.prepareFile(file);
			PrintWriter out = new PrintWriter(new OutputStreamWriter(new FileOutputStream(file), "UTF-8"));
			for (int i = 0; i < favorites.size(); i++) {
				NamedValue favorite = (NamedValue) favorites.get(i);
				out.print(favorite.getName().replaceAll("\\s", " ") + "\t" + favorite.getValue().trim() + "\n");
			}
			out.close();
			if (out.checkError())
				throw new IOException("Could not write " + file);
		} catch (IOException e) {
			e.printStackTrace();
			FileUtils.showError(e.getMessage());
		}
	}
}
