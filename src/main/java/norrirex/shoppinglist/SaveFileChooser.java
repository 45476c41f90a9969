/*
 * Save dialog limited to one extension. It reopens until the chosen name ends with that extension,
 * then asks before overwriting an existing file and reports a refusal as cancel.
 */
package norrirex.shoppinglist;

import java.awt.Component;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

public class SaveFileChooser extends JFileChooser {
	String extensions;
	String extensionDescription;
	
	public SaveFileChooser(File baseFile, String extensions, String extensionDescription) {
		this.extensions = extensions;
		this.extensionDescription = extensionDescription;
		//Set filters
		ExtensionFileFilter filter = new ExtensionFileFilter();
		filter.addExtension(extensions);
	    filter.setDescription(extensionDescription);
	    setFileFilter(filter);
	    // On Mac runtimes, which set mrj.version, these client properties stop the chooser from
	    // browsing into packages and application bundles.
	    if (System.getProperty("mrj.version") != null) {
	    	putClientProperty("JFileChooser.packageIsTraversable", "never");
	    	putClientProperty("JFileChooser.appBundleIsTraversable", "never");
	    }
	    setFileSelectionMode(JFileChooser.FILES_ONLY);
	    //Set current file
	    setSelectedFile(baseFile);
	}
	
	public int showSaveDialog(Component comp) {
		//Process dialog navigation
		int result = super.showSaveDialog(comp);
		// Compares against the whole extensions string, ignoring case, so "xml" accepts
		// "List.XML". Cancelling a reopened dialog ends the loop.
		while (result == JFileChooser.APPROVE_OPTION && !this.getSelectedFile().getName().toLowerCase().endsWith(extensions.toLowerCase())) {
			JOptionPane.showMessageDialog(null, Messages.getString("inputFilenameExtensionMss1") + "\"*" 
				+ FileUtils.replace(extensions, ',', "\", \"*") + "\"" + Messages.getString("inputFilenameExtensionMss2"));
			result = super.showSaveDialog(comp);
		}
		//Confirm overwrite
		if (result == JFileChooser.APPROVE_OPTION
		&& this.getSelectedFile().exists()
		&& !FileUtils.confirm(null, Messages.getString("filenameExistsAlreadyPrompt")))
			result = JFileChooser.CANCEL_OPTION;
		return result;
	}
}
