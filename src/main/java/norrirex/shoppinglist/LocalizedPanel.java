package norrirex.shoppinglist;

import java.awt.Color;
import java.util.Locale;

import javax.swing.JLabel;

/**
 * A panel listing the nutrients in a locale: a title, a note, then one line per nutrient with
 * its name, its value and a detail (valueLabels and detailLabels, indexed by nutrient number).
 * With displayedOnly, only the nutrients chosen in the preferences get a line; the others have no
 * labels (null).
 */
public class LocalizedPanel extends GridPanel {

	protected Locale locale;
	protected JLabel titleLabel = new JLabel();
	protected JLabel scaleNoteLabel = new JLabel();
	protected JLabel infoLabel = null;
	protected JLabel noteLabel = null;
	protected JLabel[] valueLabels = new JLabel[54];
	protected JLabel[] detailLabels = new JLabel[54];

	public LocalizedPanel(Locale locale, boolean displayedOnly) {
		this.locale = locale;
		setBackground(Color.WHITE);
		titleLabel.setFont(titleLabel.getFont().deriveFont(titleLabel.getFont().getSize2D() + 2f));
		addComponent(titleLabel, 0, 0, 3, 1, 5, 5, 1.0, 0.0, 2);
		addComponent(scaleNoteLabel, 0, 1, 3, 1, 5, 5, 1.0, 0.0, 2);
		int row = 2;
		for (int i = 0; i < 54; i++) {
			if (!displayedOnly || NutritionData.isNutrientDisplayed(i)) {
				valueLabels[i] = new JLabel();
				detailLabels[i] = new JLabel();
				addComponent(new JLabel(NutritionData.getNutrientShortName(locale, i)), 0, row, 1, 1, 5, 2, 0.0, 0.0, 0);
				addComponent(valueLabels[i], 1, row, 1, 1, 5, 2, 0.0, 0.0, 0);
				addComponent(detailLabels[i], 2, row++, 1, 1, 5, 2, 1.0, 0.0, 0);
			}
		}
		addComponent(new JLabel(), 0, row, 3, 1, 0, 0, 1.0, 1.0, 1);
	}

	/** Lays the panel out again after its texts changed. */
	public void refreshLayout() {
		revalidate();
		repaint();
	}

	/** Empties every text. */
	public void clear() {
		titleLabel.setText("");
		scaleNoteLabel.setText("");
		for (int i = 0; i < 54; i++) {
			if (valueLabels[i] != null) {
				valueLabels[i].setText("");
				detailLabels[i].setText("");
			}
		}
		refreshLayout();
	}
}
