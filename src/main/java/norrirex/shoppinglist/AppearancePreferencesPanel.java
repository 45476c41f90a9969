/*
 * Preferences page made of two titled parts: a grid of font controls taken from a FontSettings,
 * and an HTML panel. One NumericFieldListener, owned by this panel, hears every font control. save
 * has both parts store their values before the properties are written.
 */
package norrirex.shoppinglist;

import java.awt.GridBagConstraints;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The Appearance page of the preferences: the fonts of recipes and of the cooking view
 * (FontSettings, shown in samples as they change), and the style sheet and top code of exported
 * HTML pages (PreferencesPanel).
 */
public class AppearancePreferencesPanel extends OptionsPanel {

	private FontSettings settings;
	private PreferencesPanel htmlPanel;

	public AppearancePreferencesPanel() {
		int row = 0;

		settings = new FontSettings();
		NumericFieldListener listener = new NumericFieldListener(this);
		GridBagHelper fontPanel = new GridBagHelper();
		fontPanel.setBorder(BorderFactory.createTitledBorder(Messages.getString("fontsTitle")));
		// Each role takes two grid rows. Its label, family, size and style sit on row 2i, and its
		// sample sits under the last three on row 2i+1, so two roles fill rows 0 to 3.
		for (int i = 0; i < FontSettings.roles.length; i++) {
			settings.familyCombos[i].addActionListener(listener);
			settings.sizeFields[i].addActionListener(listener);
			// The size field is heard on focus changes as well as on Enter.
			settings.sizeFields[i].addFocusListener(listener);
			settings.styleCombos[i].addActionListener(listener);
			fontPanel.addComponent(new JLabel(Messages.getString(FontSettings.roles[i] + "FontPrompt")), 0, 2 * i, 1, 1, 5, 2, 0, 0, GridBagConstraints.NONE, GridBagConstraints.EAST);
			fontPanel.addComponent(settings.familyCombos[i], 1, 2 * i, 1, 1, 5, 2, 1, 0, GridBagConstraints.HORIZONTAL);
			fontPanel.addComponent(settings.sizeFields[i], 2, 2 * i, 1, 1, 5, 2, 0, 0, GridBagConstraints.NONE);
			fontPanel.addComponent(settings.styleCombos[i], 3, 2 * i, 1, 1, 5, 2, 0, 0, GridBagConstraints.NONE);
			fontPanel.addComponent(settings.samples[i], 1, 2 * i + 1, 3, 1, 5, 2, 1, 0, GridBagConstraints.HORIZONTAL);
		}
		addComponent(fontPanel, 0, row++, 2, 1, 5, 5, 1.0, 0.0, GridBagConstraints.BOTH);

		htmlPanel = new PreferencesPanel();
		htmlPanel.setBorder(BorderFactory.createTitledBorder(Messages.getString("htmlPagesTitle")));
		addComponent(htmlPanel, 0, row++, 2, 1, 5, 5, 1.0, 0.0, GridBagConstraints.BOTH);

		// A blank filler, the only row with a vertical weight of 1.0, takes the spare height.
		addComponent(new JPanel(), 0, row++, 2, 1, 5, 5, 1.0, 1.0, GridBagConstraints.HORIZONTAL);
	}

	public void save() {
		settings.save();
		htmlPanel.save();
		ShoppingList.saveProperties();
	}

	static FontSettings getSettings(AppearancePreferencesPanel panel) {
		return panel.settings;
	}
}
