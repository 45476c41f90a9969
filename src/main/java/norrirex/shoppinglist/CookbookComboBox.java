package norrirex.shoppinglist;

import java.io.IOException;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;

/**
 * Generic cookbook picker.
 */
public class CookbookComboBox extends JComboBox {

    Vector items;

    /** * The items in the combo box represent the filenames of the cookbooks, which provide * the actual names upon request */
    public CookbookComboBox(int mode) {
        super();
        items = Cookbook.listCookbooks(mode);
        // In any mode other than 1, an empty entry is put at index 0; toDisplayName shows it as
        // the default cookbook item.
        if (mode != 1) items.add(0, "");
        setModel(new DefaultComboBoxModel(items));
        setRenderer(new ItemRenderer(this));
    }

    /** * Converts an item value (filename) to its string representation */
    public static String toDisplayName(Object item) {
        // Null and the empty entry both show the default label.
        if (item == null || item.equals("")) return Messages.getString("defaultCookbookItem");
        try {
            return Cookbook.readCookbookName((String) item);
        } catch (IOException e) {
            // A cookbook whose name cannot be read is shown by its filename.
            return (String) item;
        }
    }
}
