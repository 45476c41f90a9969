/*
 * Builds the Help menu and carries out what its items ask for: help pages opened in a browser, the
 * tip window, license and about dialogs, and an error-report form. buildItems decides which items
 * appear from the registration state and the stored registration number. rebuild clears the menu
 * and runs buildItems again, as after a successful license entry. showHelpPage turns the selected
 * main tab into a help file name when none is given. showErrorReportDialog collects the user's
 * text and uploads it, with the program's console logs, as a zip over HTTP.
 */
package norrirex.shoppinglist;

import java.awt.Component;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.StringWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.swing.Action;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/**
	The items of the help menu and their associated actions.
 */
public class HelpMenu extends JMenu
{
	private JMenuItem openItem, tipItem, gettingStartedItem,
		registrationItem, onlineRegistrationItem, temporaryKeyItem, aboutItem,
		buyNowItem, errorReportItem;
	/**
	 * One action instance is kept per menu, so every rebuild reuses it for the new open item.
	 */
	private Action openAction = new OpenHelpAction(this);

	private MainTabbedPane frame;
	/**
	 * Shared by every HelpMenu: it is created on the first request and afterwards only shown
	 * again.
	 */
	private static TipOfTheDayWindow tipsWindow = null;
	/**
	 * While null, showCurrentHelpPage lets showHelpPage pick the page from the selected tab.
	 */
	private String currentPage;

	/**
	 * Creates the Help menu.
	 * @param s the menu name.
	 * @param mainframe the main tabbed pane being used.
	 */
	public HelpMenu(String s, MainTabbedPane mainframe)
	{
		super(s);
		frame = mainframe;
		currentPage = null;
		buildItems();
	}
	
	/** The program whose main pane this menu belongs to (RecipeActionListener). */
	static ShoppingList getApplication(HelpMenu menu)
	{
		return menu.frame.getShoppingList();
	}

	/**
	 * Clears all items first so that buildItems does not append a second set.
	 */
	protected void rebuild()
	{
		this.removeAll();
		buildItems();
	}
	
	private void buildItems()
	{
		gettingStartedItem = new JMenuItem(
			AppInstaller.getLocalizedString("toGetStartedItem"));
		gettingStartedItem.addActionListener(new GettingStartedListener(this));
		add(gettingStartedItem);
		openItem = new JMenuItem(openAction);
		// The item takes its text from the action but drops the action's icon.
		openItem.setIcon(null);
		add(openItem);
		tipItem = new JMenuItem(AppInstaller.getLocalizedString("displayTipItem"));
		tipItem.addActionListener(new ActionDelegate(this));
		add(tipItem);

		// The About item and its separator are added only when the mrj.version system property is
		// unset.
		if(System.getProperty("mrj.version") == null) {
			this.addSeparator();
			aboutItem = new JMenuItem(AppInstaller.getLocalizedString("aboutItem"));
			aboutItem.addActionListener(new AboutListener(this));
			add(aboutItem);
		}

		// The buy and registration items appear only while the program reports itself
		// unregistered.
		if(!ShoppingList.isRegistered()) {
			buyNowItem = new JMenuItem(AppInstaller.getLocalizedString("buyNowItem"));
			buyNowItem.addActionListener(new BuyNowListener(this));
			add(buyNowItem);
			registrationItem = new JMenuItem(AppInstaller.getLocalizedString("registrationItem"));
			registrationItem.addActionListener(new RegistrationListener(this));
			add(registrationItem);
		}

		// A non-empty stored registration number brings the online registration item; an empty one
		// brings the temporary key item instead, whose label depends on isPremium.
		if(!ShoppingList.getProperty("rNum").equals("")) {
			onlineRegistrationItem = new JMenuItem(AppInstaller.getLocalizedString("onlineRegistrationItem"));
			onlineRegistrationItem.addActionListener(new OnlineRegistrationListener(this));
			add(onlineRegistrationItem);
		} else {
			if(ReleaseInfo.isPremium())
				temporaryKeyItem = new JMenuItem(AppInstaller.getLocalizedString("betaKeyItem"));
			else
				temporaryKeyItem = new JMenuItem(AppInstaller.getLocalizedString("temporaryKeyItem"));
			temporaryKeyItem.addActionListener(new TemporaryKeyListener(this));
			add(temporaryKeyItem);
		}

		this.addSeparator();
		errorReportItem = new JMenuItem(AppInstaller.getLocalizedString("sendErrorReportItem"));
		errorReportItem.addActionListener(new ErrorReportListener(this));
		add(errorReportItem);
	}
	
	
	/**
	 * Show the tip of the day window.
	 */
	protected void showTipsWindow()
	{
		// An IOException from creating or showing the window is only printed.
		try {
			if(tipsWindow == null)
			{
				tipsWindow = new TipOfTheDayWindow(ShoppingList.getMainFrame());
				tipsWindow.show();
			}
			else
				tipsWindow.show();
		} catch(IOException e) {
			e.printStackTrace();
		}
	}	

	/**
	 * Let the user register the software.
	 */
	protected void showRegistrationDialog()
	{
		LicenseKeyDialog rd = new LicenseKeyDialog(ShoppingList.getMainFrame(), true);
		int result = rd.showDialog();

		// Only a result of 1 from the license dialog rebuilds the menu, so that the items tied to
		// registration state are refreshed.
		if(result == 1)
			rebuild();
	}

	/**
	 * Displays the about dialog.
	 */
	protected void showAboutDialog(boolean evaluation)
	{
		new RegistrationDialog(ShoppingList.getMainFrame(), evaluation);
	}
	
	protected void showBuyNowDialog()
	{
		new LicenseRegistrationDialog(ShoppingList.getMainFrame());
	}

	/**
	 * Show the current help page.
	 */
	public void showCurrentHelpPage()
	{
		showHelpPage(currentPage);
	}
	 
	/**
	 * Show help associated with a help page.
	 * @param helpPage The name of the help file within the localized help
	 *	directory, or <code>null</code> for an automatic selection.
	 */
	protected void showHelpPage(String helpPage)
	{
		// First, determine which page to show from the selected tab.
		if(helpPage == null)
		{
			// Tab numbers map to page names, and any other index, including 0, opens
			// introduction.html; for example tab 6 gives grocery-item-database.html with no
			// supermarket selected and supermarkets.html with one selected.
			switch(ShoppingList.getMainPane().getSelectedTab())
			{
			case 1:
				// On tab 1, the database's isExtendedList flag chooses between the shopping-list
				// page and the item-selector page.
				if(!ShoppingList.getMainPane().getDatabase().isExtendedList())
					helpPage = "shopping-lists.html";
				else
					helpPage = "item-selector.html";
				break;
			case 2:
				helpPage = "sublists.html";
				break;
			case 3:
				// On tab 3, a locked main pane means the recipe editor page; otherwise the
				// cookbooks page is shown.
				if(ShoppingList.getMainPane().isLocked())
					helpPage = "recipe-editor.html";
				else
					helpPage = "cookbooks.html";
				break;
			case 4:
				helpPage = "direct-access-recipe-database.html";
				break;
			case 5:
				helpPage = "meal-planner.html";
				break;
			case 6:
				if(ShoppingList.getMainPane().getSupermarketPane().getSelectedSupermarket() == null)
					helpPage = "grocery-item-database.html";
				else
					helpPage = "supermarkets.html";
				break;
			case 7:
				helpPage = "recipe-collections.html";
				break;
			default:
				helpPage = "introduction.html";
				break;
			}
		}
		
		// Then, open a browser.
		StringWriter outsw = new StringWriter();
		StringWriter errsw = new StringWriter();
		// The page is resolved as the data folder, then "doc", then the localized help directory
		// name, then the file name.
		File fullPath = new File(AppInstaller.getDataFolderWithSeparator() +
			"doc" + File.separator +
			AppInstaller.getLocalizedString("helpDirectory"),
			helpPage);		
		// Browser output is captured in the two writers instead of going to the console.
		if(!FileUtils.openBrowser(fullPath, outsw, errsw))
		{
			// A failed open is reported only when something was written to the error writer; a
			// failure with no error text stays silent.
			if(!errsw.toString().equals(""))
			{
				System.err.println("Help: error opening browser");
				System.err.println(errsw.toString());

				// Display an error message:
				FileUtils.showMessage((Component)null, AppInstaller.getLocalizedString("errorOpeningHelpMss1") +
					fullPath.toString() + AppInstaller.getLocalizedString("errorOpeningHelpMss2"));
			}
		}
	}

	/**
	 * Display a dialog to report an error and send it to the
	 * shopping list author.
	 */
	public void sendErrorReport()
	{		
		// The form is prefilled from the stored rName and emailFrom properties, and the status
		// message appears only when the report was sent.
		if(showErrorReportDialog(
				ShoppingList.getProperty("rName"),
				ShoppingList.getProperty("emailFrom"))) {
			ShoppingList.showStatusMessage(AppInstaller.getLocalizedString(
				"errorReportSendSuccessfulMss"), 5000);
		}
	}
	
	/**
	 * Display a dialog to report an error and send it to the
	 * shopping list author.
	 */
	public static boolean showErrorReportDialog(String name, String mail)
	{
		// A stdouterr_old.txt file left in the data folder marks the report as a crash, and that
		// file is appended after the current log.
		File stdouterrPath = new File(AppInstaller.getDataFolderWithSeparator() +
			"stdouterr_old.txt");
		boolean isCrash = stdouterrPath.exists();
		
		// Grid rows 0 to 4 hold the name, the email, the contact check box, the description label
		// and the scrollable description area; only the area takes vertical weight.
		GridBagHelper gbl = new GridBagHelper();
		JTextField nfi = new FixedWidthTextField(name, 300);
		gbl.addComponent(new JLabel(AppInstaller.getLocalizedString("namePrompt")), 0, 0,
			1, 1, 5, 5, 0.0, 0.0, 2);
		gbl.addComponent(nfi, 1, 0, 1, 1, 5, 5, 1.0, 0.0, 2);
		JTextField efi = new FixedWidthTextField(mail, 300);
		gbl.addComponent(new JLabel(AppInstaller.getLocalizedString("regEmailPrompt")), 0, 1,
			1, 1, 5, 5, 0.0, 0.0, 2);
		gbl.addComponent(efi, 1, 1, 1, 1, 5, 5, 1.0, 0.0, 2);
		JCheckBox contactCheckBox = new JCheckBox(AppInstaller.getLocalizedString("contactMeBackCheckBox"));
		gbl.addComponent(contactCheckBox, 0, 2, 2, 1, 5, 5, 1.0, 0.0, 2);
		gbl.addComponent(new JLabel(AppInstaller.getLocalizedString("bugDescriptionPrompt")), 0, 3,
			2, 1, 5, 5, 1.0, 0.0, 2);
		JTextArea descField = new JTextArea();
		descField.setRows(10);
		gbl.addComponent(new JScrollPane(descField), 0, 4,
			2, 1, 5, 5, 1.0, 1.0, 2);
		
		int res = JOptionPane.showOptionDialog(
			null, gbl,
			AppInstaller.getLocalizedString("errorReportTitle"), JOptionPane.YES_NO_OPTION,
			JOptionPane.PLAIN_MESSAGE, null, 
			new String[]{
				AppInstaller.getLocalizedString("sendButton"),
					AppInstaller.getLocalizedString("cancelButton")},
			AppInstaller.getLocalizedString("sendButton"));
		// Send is option 0, which equals OK_OPTION, so Cancel (1) and closing the dialog (-1) both
		// return false without sending.
		if(res != JOptionPane.OK_OPTION)
			return false;
		try {
			// Build the posted data.
			String senderName = nfi.getText();
			String email = efi.getText();
			boolean contactMeBack = contactCheckBox.isSelected();
			String problemDescription = descField.getText();

			HttpPageFetcher hc = new HttpPageFetcher();
			// The upload address is not fixed: it is text downloaded from a fixed address and
			// parsed as a URL, so bad text fails as an IOException below.
			URL url = new URL(hc.get(
					"https://www.vendor.example/errorReportURL.txt"));
			HttpURLConnection uc = (HttpURLConnection) url.openConnection();
			try {

			// The 10-second connect and read timeouts are set except on a 1.4 runtime, whose
			// HttpURLConnection lacks these setters.
			if(!System.getProperty("java.specification.version").equals("1.4"))
			{
				uc.setConnectTimeout(10000);
				uc.setReadTimeout(10000);
			}
			uc.setRequestMethod("PUT");
			uc.setDoOutput(true);
			// The request body is a zip stream holding a single entry named errorReport.
			ZipOutputStream zos = new ZipOutputStream(uc.getOutputStream());
			try {
			zos.putNextEntry(new ZipEntry("errorReport"));
			PrintStream ps = new PrintStream(zos);

			// Header lines give the sender, the email, the contact wish and the crash flag,
			// followed by the description and a line of asterisks before the logs.
			ps.print("Name: " + senderName + "\nEmail: " + email + "\nContact me: " +
				String.valueOf(contactMeBack) + "\nisCrash: " + (isCrash ? "yes\n" : "no\n") +
				"\nDescription:\n" + problemDescription + "\n*********************\n\n");
			// The current stdouterr.txt is always appended after the header.
			FileUtils.printFile(new File(AppInstaller.getDataFolderWithSeparator() + "stdouterr.txt"), ps);
			if(isCrash) {
				ps.println("");
				ps.println("Previous stdouterr.txt:");
				FileUtils.printFile(stdouterrPath, ps);
			}
			ps.flush();
			ps.close();
			} finally {
				zos.close();
			}
			
			// The response is read only after the zip stream has been closed, which finishes the
			// request body.
			BufferedReader reader = new BufferedReader(
				new InputStreamReader(uc.getInputStream()));
			String response;
			try {
				response = reader.readLine();
			} finally {
				reader.close();
			}
			// Success needs the first response line to be exactly "done"; any other text, or no
			// line at all, shows the failure message and returns false.
			if(!"done".equals(response))
			{
				System.out.println("Error sending error report - " + response);
				FileUtils.showError(AppInstaller.getLocalizedString("errorReportSendFailedMss"));
				return false;
			} else
				return true;
			} finally {
				// The connection is disconnected on every path out of the request, including
				// errors.
				uc.disconnect();
			}
		} catch(IOException e) {
			// Any IOException, including a failed address fetch or a malformed URL, shows the same
			// failure message and returns false.
			FileUtils.showError(AppInstaller.getLocalizedString("errorReportSendFailedMss"));
			e.printStackTrace();
			return false;
		}
	}	
	
	public static void noOp()
	{
	}

	/**
	 * Gives the menu's listeners access to the main tabbed pane.
	 */
	static MainTabbedPane getFrame(HelpMenu menu)
	{
		return menu.frame;
	}
}
