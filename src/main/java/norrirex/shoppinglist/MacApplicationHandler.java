/*
 * Connects the app to macOS application events through the com.apple.eawt listener it registers in
 * its constructor. About, open-file and preferences requests are deferred to the Swing event
 * thread with invokeLater and marked handled. openFile then routes by extension: .snc files go to
 * the database, .scb files to the recipe list view, and any other file to the recipe importer.
 * Quit asks the main window for confirmation on the event thread and exits only when approved.
 */
package norrirex.shoppinglist;

import com.apple.eawt.Application;
import com.apple.eawt.ApplicationEvent;
import com.apple.eawt.ApplicationListener;
import com.apple.eio.FileManager;

import java.awt.EventQueue;
import java.io.File;
import java.net.MalformedURLException;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

public class MacApplicationHandler implements ApplicationListener {
	boolean quitApproved = false;
	WindowRegistry mainWindow;
	Application application;
	RecipeImporter fileImporter;
	public MacApplicationHandler(WindowRegistry mainWindow){
		this.mainWindow = mainWindow;
		this.fileImporter = new RecipeImporter(null);
		application = com.apple.eawt.Application.getApplication();
		application.addApplicationListener(this);
		application.setEnabledPreferencesMenu(true);
	}

	public void handleAbout(ApplicationEvent event) {
		SwingUtilities.invokeLater(new AboutRunnable(this));
		event.setHandled(true);
	}
	public void handleOpenApplication(ApplicationEvent event) {}
	public void handleOpenFile(ApplicationEvent event) {
		String filename = event.getFilename();
		SwingUtilities.invokeLater(new OpenFileRunnable(this, filename));
		event.setHandled(true);
	}
	public void openFile(String filepath){
		// Each branch refuses to open while the main window is editing and shows a warning
		// instead.
		if(filepath.endsWith(".snc")){
			if(mainWindow.isEditing())
				JOptionPane.showMessageDialog(null, Messages.getString("openShoppingListFailDuringEditWarning"));
			else
				MainTabbedPane.getDatabase().openFile(new File(filepath));
		}else if(filepath.endsWith(".scb")){
			if(mainWindow.isEditing())
				JOptionPane.showMessageDialog(null, Messages.getString("cannotOpenCookbookDuringEditWarning"));
			else{
				File file = new File(filepath);
				if(file.getParentFile().equals( Cookbook.cookbooksDir )){
					// A .scb file inside the cookbooks directory opens by its base name, so
					// Soups.scb opens cookbook Soups; a file anywhere else opens as an alias after
					// switching to tab 3.
					mainWindow.getRecipePane().getListView().openCookbook(file.getName().substring(0, file.getName().length()-".scb".length()));
				}else{
					mainWindow.showTab(3);
					mainWindow.getRecipePane().getListView().openCookbookAlias(file);
				}
			}
		}else{
			mainWindow.getRecipePane().getListView().updateTabs();
			if(mainWindow.isEditing())
				JOptionPane.showMessageDialog(null, Messages.getString("importRecipeFailDuringEditWarning"));
			else{
				try{ 
					fileImporter.importFromUrl(new File(filepath).toURL());
				}catch(MalformedURLException e){}
			}
		}
	}
	public void handlePreferences(ApplicationEvent event) {
		SwingUtilities.invokeLater(new DeferredUpdate(this));
		event.setHandled(true);
	}
	public void handlePrintFile(ApplicationEvent event) {}
	public void handleQuit(ApplicationEvent event) {
		// Reset so an earlier answer never carries over; if invokeAndWait throws, the quit stays
		// unapproved.
		quitApproved = false;
		// confirmQuit is called directly on the event thread, because invokeAndWait throws when
		// called from that thread.
		if(EventQueue.isDispatchThread())
			quitApproved = mainWindow.confirmQuit();
		else
			try{ SwingUtilities.invokeAndWait(new QuitRunnable(this));}
			catch(Exception e){e.printStackTrace();}
		event.setHandled( quitApproved );
		if(quitApproved) System.exit(0);
	}
	public void handleReOpenApplication(ApplicationEvent event) {}
	
	public static void openUrl(String url) {
		FileManager.openURL(url);
	}
}
