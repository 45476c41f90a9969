/*
 * Scroll pane that edits an item's title, with a prompt label and text field above the content
 * panel. refreshTitle builds the layout on first use, and after that it rebuilds the content and
 * reloads the field. saveTitle writes the field back to the edited item. Both call commitEdits
 * first.
 */
package norrirex.shoppinglist;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.ScrollPaneConstants;

public class TitleEditorPane extends EditorScrollPane {
	private JTextField titleField;

	public TitleEditorPane() {
		super(true);
		setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
	}

	protected HeaderRow buildTitleRow() {
		// Each cell spans the view width less both margins; for example, 400 minus 2 × 10 gives
		// 380.
		return new HeaderRow(new TextCell("", "", true, rowStyle, viewWidth - (2 * margin), false),
				new ValueCell(editedItem.getTitleWithPersons(), "", true, rowStyle, viewWidth
						- (2 * margin), false, true),
				new SpacerCell("", viewWidth - (2 * margin), true));
	}

	protected StackedHeaderRow buildTitleRowStacked() {
		return new StackedHeaderRow(new TextCell("", "", true, rowStyle, viewWidth - (2 * margin), true),
				new ValueCell(editedItem.getTitleWithPersons(), "", true, rowStyle, viewWidth
						- (2 * margin), true, true),
				new SpacerCell("", viewWidth - (2 * margin), true));
	}

	protected void buildTitleEditor() {
		// Nothing is built while the viewport has no width, so titleField and initialized are not
		// set here until a later call finds a width.
		if (getViewport().getExtentSize().width > 0) {
			titleField = new JTextField(editedItem.getTitle());
			// the header row and the lines
			contentPanel = createContent();

			// The previous width tracker is disposed before a new one is attached to the rebuilt
			// content.
			disposeWidthTracker();
			widthTracker = new WidthTracker(contentPanel, viewWidth);

			int row = 0;

			GridPanel tp = new GridPanel();
			tp.addCell(new JLabel(Messages.getString("titlePrompt")),
					  0, 0, 1, 1, 5, 0,
					  0.0, 0.0, 0);
			tp.addCell(titleField     ,
					  1, 0, 1, 1, 5, 0,
					  1.0, 0.0, 2);

			viewPanel = new FittingScrollable(this,contentPanel,
										   true);
			viewPanel.addCell(tp,
					  0, row++, 1, 1, 0, 4,
					  1.0, 0.0, 2);
			// contentRow records the grid row that holds the content panel, which is row 1.
			contentRow = row;

			viewPanel.addAnchoredCell(contentPanel,
					  0, row++, 1, 1, 0, 4,
					  0.0, 0.0, 0, 11);
			viewPanel.addCell(new JPanel(),
					  0, row++, 1, 1, 0, 0,
					  0.0, 1.0, 1);

			setViewportView(viewPanel);

			initialized = true;
		}
	}

	protected void refreshTitle() {
		if (editedItem != null) {
			commitEdits();

			if (contentPanel == null)
				buildTitleEditor();
			else {
				rebuildContent();

				titleField.setText(editedItem.getTitle());

				initialized = true;
			}

			updateView();
		}
	}

	protected void saveTitle() {
		// Checks initialized before titleField is read, because buildTitleEditor builds nothing
		// while the viewport has no width.
		if(editedItem != null && initialized) {
			commitEdits();
			editedItem.setTitle(titleField.getText());
		}
	}
}
