/*
 * Builds the preferences window content as a tabbed pane of nine OptionsPanel pages. The
 * constructor stores the dialog and the template and then creates the pages in addPages; only the
 * shopping-list page receives them. saveAll calls save on every page in tab order, so it relies on
 * addPages having run, which the constructor ensures. The preferred width is fixed at 500 pixels,
 * while the height follows the tabs' default.
 */
package norrirex.shoppinglist;

import java.awt.Dimension;

import javax.swing.JDialog;
import javax.swing.JTabbedPane;

/**
 * Das Preferences-Fenster benutzt einen TabbedPane
 * mit neun Seiten der Art OptionsPanel.
 * <p>
*/

public class PreferencesTabbedPane extends JTabbedPane  {	
	
	private OptionsPanel generalPage;
	private OptionsPanel shoppingListPage;
	private OptionsPanel recipePage;
	private OptionsPanel scalingPage;
	private OptionsPanel appearancePage;
	private OptionsPanel printPage;
	private OptionsPanel emailPage;
	private OptionsPanel nutritionPage;
	private OptionsPanel networkPage;
	
	
	// der Konstruktor erzeugt alles und fuellt die Instanzvariablen!
	public PreferencesTabbedPane(JDialog dialog, Template book) {
		super();
		
		// When the tabs do not fit, they wrap onto several rows instead of scrolling.
		this.setTabLayoutPolicy(JTabbedPane.WRAP_TAB_LAYOUT);
		// The dialog and the template must be assigned before addPages, which passes them to
		// ShoppingListOptionsPanel.
		this.dialog= dialog;
		this.book = book;
	    addPages();
    }
	/**
	 * Layouts get a fixed preferred width of 500 pixels, whatever the page contents are.
	 */
	public Dimension getPreferredSize(){
    	  return new Dimension(500,super.getPreferredSize().height);
    }
	private void addPages() {
		generalPage=new GeneralOptionsPanel();
		shoppingListPage=new ShoppingListOptionsPanel(this.dialog,this.book);
		recipePage=new RecipeOptionsPanel();
		scalingPage=new ScalingOptionsPanel();
		appearancePage=new AppearancePreferencesPanel();
		printPage=new PrintOptionsPanel();
		emailPage=new EmailPreferencesPanel();
		nutritionPage=new NutritionOptionsPanel();
		networkPage=new SoftwareUpdatePanel();
		
		// The tab indices follow this order: general is 0 and network is 8.
		this.addTab(AppInstaller.getLocalizedString("generalPreferenceTab"), generalPage);
		this.addTab(AppInstaller.getLocalizedString("shoppingListPreferenceTab"), shoppingListPage);
		this.addTab(AppInstaller.getLocalizedString("recipePreferenceTab"), recipePage);
		this.addTab(AppInstaller.getLocalizedString("scalingPreferenceTab"), scalingPage);
		this.addTab(AppInstaller.getLocalizedString("appearancePreferenceTab"), appearancePage);
		this.addTab(AppInstaller.getLocalizedString("printSettingsPreferenceTab"), printPage);
		this.addTab(AppInstaller.getLocalizedString("emailSettingsPreferenceTab"), emailPage);
		this.addTab(AppInstaller.getLocalizedString("nutritionPreferenceTab"), nutritionPage);
		this.addTab(AppInstaller.getLocalizedString("networkPreferenceTab"), networkPage);		
	}
	
	public static final int tabCount=6;
	private Template book;
	private JDialog dialog;
	
	public void saveAll() {
		// jede Seite speichert ihre Einstellungen selbst
		generalPage.save();
		shoppingListPage.save();
		recipePage.save();
		scalingPage.save();
		appearancePage.save();
		printPage.save();
		emailPage.save();
		nutritionPage.save();
		networkPage.save();
	}
		
	
	
}
