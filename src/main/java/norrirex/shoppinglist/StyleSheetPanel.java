package norrirex.shoppinglist;

import java.awt.GridBagConstraints;

import javax.swing.JComboBox;
import javax.swing.JLabel;

/**
 * Chooses the style sheet that exported HTML pages link to ("styleSheetURL",
 * RecipeExporter.getStyleSheetLink). The combo offers the default (no style sheet) and the one
 * set now; each time its list opens it is filled again from the online index of style sheets
 * (PopupMenuStyleSheetListener).
 */
public class StyleSheetPanel extends GridBagHelper {

	private JComboBox styleSheetCombo;
	private String[] styleSheetNames;
	private String[] styleSheetFiles;

	public StyleSheetPanel() {
		String url = ShoppingList.getProperty("styleSheetURL");
		if (url.equals("")) {
			styleSheetNames = new String[] { AppInstaller.getLocalizedString("defaultStyleSheet") };
			styleSheetFiles = new String[] { "" };
		} else {
			styleSheetNames = new String[] { AppInstaller.getLocalizedString("defaultStyleSheet"), url };
			styleSheetFiles = new String[] { "", url };
		}
		styleSheetCombo = new JComboBox(styleSheetNames);
		styleSheetCombo.setSelectedIndex(styleSheetNames.length - 1);
		styleSheetCombo.addPopupMenuListener(new PopupMenuStyleSheetListener(this));
		addComponent(new JLabel(Messages.getString("styleSheetPrompt")), 0, 0, 1, 1, 5, 2, 0, 0, GridBagConstraints.NONE);
		addComponent(styleSheetCombo, 1, 0, 1, 1, 5, 2, 1, 0, GridBagConstraints.HORIZONTAL);
	}

	/** The address of the chosen style sheet, "" for the default. */
	public String getStyleSheetURL() {
		int index = styleSheetCombo.getSelectedIndex();
		return index < 0 ? "" : styleSheetFiles[index];
	}

	static JComboBox getStyleSheetCombo(StyleSheetPanel panel) {
		return panel.styleSheetCombo;
	}

	static String[] getStyleSheetNames(StyleSheetPanel panel) {
		return panel.styleSheetNames;
	}

	static void setStyleSheetNames(StyleSheetPanel panel, String[] names) {
		panel.styleSheetNames = names;
	}

	static void setStyleSheetFiles(StyleSheetPanel panel, String[] files) {
		panel.styleSheetFiles = files;
	}
}
