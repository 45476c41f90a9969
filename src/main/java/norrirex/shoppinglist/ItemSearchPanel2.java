/*
 * Searches a table of descriptions, loaded once from a serialized file, by the words typed into a
 * text field, and lists the keys whose descriptions match. The constructor loads the table and
 * shortens the initial search text until it finds matches. It then listens to the field's
 * document, so each insert or removal reruns the search and replaces the list model's items. The
 * table is static and shared by every panel.
 */
package norrirex.shoppinglist;

import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class ItemSearchPanel2 extends GridPanel implements DocumentListener {
	public static String defaultCode = "0000000";
	
	JList itemList;
	JTextField nameField;
	VectorListModel itemModel;
	/**
	 * Keys and values are cast to String when searched. The table stays null if loading fails, and
	 * every search then returns an empty vector.
	 */
	static Hashtable descriptions = null;
	
	public ItemSearchPanel2(String initialSearch) {
		try {
			//Create the table
			getDescriptions();
			
			//Shorten the search text until it gives some candidates
			nameField = new JTextField();
			// Starts one past the length so the first pass searches the whole text. Each pass
			// drops one character, stopping at the first prefix with matches or at a two-character
			// prefix. With "milkx", if "milkx" finds nothing it tries "milk", then "mil", then
			// "mi".
			int last = initialSearch.length() + 1;
			Object candidates = null;
			Vector vector = new Vector();
			while (vector.size() == 0 && last > 2) {
				last--;
				vector = searchByWords(initialSearch.substring(0, last));
			}
			// min is needed because for text of length 0 or 1 the loop never runs and last stays
			// at length + 1; the list then starts empty.
			nameField.setText(initialSearch.substring(0, Math.min(last, initialSearch.length())));
			nameField.getDocument().addDocumentListener(this);
			
			//Create the main panel
			itemList = new JList();
			itemList.setCellRenderer(new DescriptionCellRenderer(this));
			itemModel = new VectorListModel(vector);
			itemList.setModel(itemModel);
			
			//Compose the interface
			addComponent(new JLabel(Messages.getString("inputItemNamePrompt")), 0, 0, 1, 1, 5, 5, 1.0, 0.0, 2);
			addComponent(nameField, 0, 1, 1, 1, 5, 5, 1.0, 0.0, 2);
			addComponent(new JLabel(Messages.getString("selectNutritionDataPrompt")), 0, 2, 1, 1, 5, 5, 1.0, 0.0, 2);
			addComponent(new JScrollPane(itemList), 0, 3, 1, 1, 5, 5, 1.0, 1.0, 1);
			} catch (Exception e) {
				// A failure anywhere in construction is only printed, so fields assigned after the
				// failing step stay null.
				e.printStackTrace();
			}
	}

	public void insertUpdate(DocumentEvent e) {
		refreshList();
	}

	public void removeUpdate(DocumentEvent e) {
		refreshList();
	}

	/**
	 * Attribute changes leave the text unchanged, so no refresh is needed.
	 */
	public void changedUpdate(DocumentEvent e) {}
	
    /**
     * Scans every entry and matches the text anywhere in the lowercased description, then returns
     * keys in the Hashtable's enumeration order. The caller passes lowercased text, so the match
     * ignores case.
     */
    private Vector findByDescription(String text) {
    	Vector result = new Vector();
		if (descriptions == null)
			return result;
		Enumeration keys = descriptions.keys();
		while(keys.hasMoreElements()) {
			String key = (String)keys.nextElement();
			if (((String)descriptions.get(key)).toLowerCase().indexOf(text) > -1)
				result.add(key);
		}

		return result;
    }
    
    /**
     * Splits on single whitespace characters and skips words under two characters, including the
     * empty words that repeated spaces produce. The result holds the keys matching every remaining
     * word. For "red  apple" it holds the keys whose descriptions contain both "red" and "apple";
     * with no qualifying word it is empty.
     */
    private Vector searchByWords(String text) {
		String[] words = text.toLowerCase().split("\\s");
		Vector selection = new Vector(), selection_temp;
    	int i=0;
		while(i < words.length && words[i].length() < 2)
			i++;
		if (i < words.length) {
    		selection = findByDescription(words[i]);
    		for(i = i + 1; i < words.length; i++) {
    			if (words[i].length() >= 2) {
    				selection_temp = findByDescription(words[i]);
					// retainAll keeps the order of the first word's matches.
					selection.retainAll(selection_temp);
    			}
    		}
		}
		
		return selection;
	}
	
	private void refreshList() {
		try {
	    	itemModel.setItems(searchByWords(this.nameField.getText()), true);
		}
		catch (Exception ex) {ex.printStackTrace();}
	}
	
	/**
	 * Returns a key of the description table, or null when nothing is selected.
	 */
	public String getSelectedName() {
		return (String)itemList.getSelectedValue();	
	}

	public void reset() {
	}
	
    /**
     * Loads the table on first use; a failed load leaves it null, so the next call tries again.
     */
    public static Hashtable getDescriptions() {
    	if (descriptions == null)
    		loadDescriptions();
    	return descriptions;
    }
    

    private static void loadDescriptions() {
		try {
			ObjectInputStream ois = null;
			try {
				ois = new ObjectInputStream(new FileInputStream(new File(NutritionData.dataDir, "descriptions.dat")));
				descriptions = (Hashtable)ois.readObject();
			}
			finally {
				if (ois != null)
					ois.close();
			}
		}
		catch (Exception e){e.printStackTrace();}
	}
}
