/*
 * Each time the style sheet combo's popup is about to open, this listener reloads the list of
 * available style sheets from a remote index and swaps it into the combo, keeping the current
 * choice. Parallel name and file arrays are stored on the panel; index 0 holds the localized
 * default name with an empty file name.
 */
package norrirex.shoppinglist;

import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

class PopupMenuStyleSheetListener implements PopupMenuListener
{
	private final StyleSheetPanel owner;
	PopupMenuStyleSheetListener(StyleSheetPanel owner)
	{
		this.owner = owner;
	}

	public void popupMenuCanceled(PopupMenuEvent event)
	{
		// nothing to do...
	}

	public void popupMenuWillBecomeInvisible(PopupMenuEvent event)
	{
		// nothing to do...
	}

	public void popupMenuWillBecomeVisible(PopupMenuEvent event)
	{
		HttpPageFetcher ht = new HttpPageFetcher();
		try {
			String sels = (String)StyleSheetPanel.getStyleSheetCombo(owner).getSelectedItem();
			// Lines are split on tabs, and only lines with exactly two fields, a name and then a
			// file, are kept; "Blue\tblue.css" adds the name Blue and the file blue.css.
			String[] lines = FileUtils.split(ht.download("http://www.product.example/css/css_index.txt"), '\n');
			Vector<String> ds = new Vector<String>();
			Vector<String> fs = new Vector<String>();
			ds.add(AppInstaller.getLocalizedString("defaultStyleSheet"));
			fs.add("");
			for(int i=0; i<lines.length; i++) {
				String[] fields = FileUtils.split(lines[i], '\t');
				if(fields.length == 2)
				{
					ds.add(fields[0]);
					fs.add(fields[1]);
				}
			}
			StyleSheetPanel.setStyleSheetNames(owner, ds.toArray(new String[0]));
			StyleSheetPanel.setStyleSheetFiles(owner, fs.toArray(new String[0]));
			StyleSheetPanel.getStyleSheetCombo(owner).setModel(new DefaultComboBoxModel<String>(StyleSheetPanel.getStyleSheetNames(owner)));
			// Reselects the name that was chosen before the reload.
			StyleSheetPanel.getStyleSheetCombo(owner).setSelectedItem(sels);
		} catch(Exception e) {
			// A failed download is only printed, and the combo's current list stays unchanged
			// because nothing has been replaced yet.
			e.printStackTrace();
		}
	}
}
