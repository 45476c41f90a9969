package norrirex.shoppinglist;

import java.awt.GridBagConstraints;

import javax.swing.JButton;
import javax.swing.JCheckBox;

/**
 * The HTML part of the appearance preferences: the style sheet that exported pages link to
 * (StyleSheetPanel) and the code shown at the top of each page ("HTMLLogoCode", edited in
 * EditCssAction's code editor) with the check box that switches it on ("isHTMLLogoCode").
 */
public class PreferencesPanel extends GridBagHelper {

	private StyleSheetPanel styleSheetPanel;
	private JCheckBox logoCodeBox;
	private String logoCode;

	public PreferencesPanel() {
		logoCode = ShoppingList.getProperty("HTMLLogoCode");
		styleSheetPanel = new StyleSheetPanel();
		logoCodeBox = new JCheckBox(Messages.getString("isHTMLLogoCodeButton"));
		logoCodeBox.setSelected(ShoppingList.getProperty("isHTMLLogoCode").equals("true"));
		JButton editButton = new JButton(Messages.getString("editHTMLLogoCodeButton"));
		editButton.addActionListener(new EditCssAction(this));
		addComponent(styleSheetPanel, 0, 0, 2, 1, 0, 0, 1, 0, GridBagConstraints.HORIZONTAL);
		addComponent(logoCodeBox, 0, 1, 1, 1, 5, 2, 1, 0, GridBagConstraints.HORIZONTAL);
		addComponent(editButton, 1, 1, 1, 1, 5, 2, 0, 0, GridBagConstraints.NONE);
	}

	/** Writes the choices into the settings; the page saves them. */
	public void save() {
		ShoppingList.setProperty("styleSheetURL", styleSheetPanel.getStyleSheetURL());
		ShoppingList.setProperty("isHTMLLogoCode", logoCodeBox.isSelected() ? "true" : "false");
		ShoppingList.setProperty("HTMLLogoCode", logoCode);
	}

	static String getLogoCode(PreferencesPanel panel) {
		return panel.logoCode;
	}

	static void setLogoCode(PreferencesPanel panel, String code) {
		panel.logoCode = code;
	}
}
