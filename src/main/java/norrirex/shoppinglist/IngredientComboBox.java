/*
 * Editable combo box for typing an ingredient, which can offer matching entries from the
 * template's catalog as the user types. With autocomplete on, the box listens to its own action
 * events: a real choice is forwarded to the listeners kept in its private list, and anything else
 * is searched so the results replace the drop-down model. The box registers itself through
 * super.addActionListener because this class's addActionListener only fills the private list. The
 * constructor and setItemText put a single empty string into a model that has no entries.
 */
package norrirex.shoppinglist;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComponent;
import javax.swing.text.JTextComponent;

/** used when editing ingredients.
* text may be autocompleted.
*/
public class IngredientComboBox extends FixedWidthComboBox implements ActionListener {
  private Template list;
  private boolean autoComplete = false;

  public IngredientComboBox(Template list, String value,
                            int width, boolean autoComplete) {
    super(new Vector(), width);
    this.list = list;
    this.autoComplete = autoComplete;
    setOpaque(false);
    setFocusable(true);
    setEditable(true);
    setToolTipText( Messages.getString("getNewItemChoiceCBBTip"));

    JComponent editor = (JComponent)getEditor().getEditorComponent();
    editor.setToolTipText(Messages.getString("getNewItemChoiceCBBTip"));

    getEditor().getEditorComponent().setForeground(Recipe2.textColor);

    setSelectedItem(value);
    setRenderer(new ComboRenderer(this));

    if (autoComplete)
    {
      super.addActionListener(this);
      this.addPopupMenuListener(new ComboPopupListener2(this));
    }

    if (getModel().getSize() == 0) {
      Vector items = new Vector();
      items.add("");
      setModel(new DefaultComboBoxModel(items));
    }

  }

  /**
   * Filled by this class's addActionListener, so these listeners hear only what
   * fireActionPerformed passes on.
   */
  private Vector listeners = new Vector();

  public void addActionListener(ActionListener l) {
    listeners.add(l);
  }

  public void removeActionListener(ActionListener l) {
    listeners.remove(l);
  }

  public void fireActionPerformed(ActionEvent e) {
    for (Enumeration en = listeners.elements(); en.hasMoreElements(); )
      ( (ActionListener) en.nextElement()).
          actionPerformed(e);
  }

  private void parseSelection() {
    Object selectedItem = getSelectedItem();
    if (selectedItem instanceof String)
      suggestItems( (String) selectedItem);
  }

  /**
   * Cleans the typed text and then widens the search step by step: the whole text before any
   * comma, then each longer sub-word, then the text with a trailing asterisk. For example, "Flour,
   * sifted " becomes "flour, sifted", and only "flour" is searched.
   */
  private void suggestItems(String beginning) {
    IngredientSearch searcher = new IngredientSearch(list);
    beginning = beginning.toLowerCase().trim();
    if (!beginning.equals("")) {
      // ignore predefined words
      String ignoreWords = Messages.getString(list.getLocale(),
          "ingredientParseIgnoredTerm");
      String[] words = FileUtils.split(ignoreWords, '|');

      // Each ignored word is checked once, in order, and a matching prefix is cut off without
      // trimming, so any space after it stays in the text.
      for (int i = 0; i < words.length; i++) {
        if (beginning.startsWith(words[i]))
          beginning = beginning.substring(words[i].length());

      }

        String toSearch = FileUtils.split(beginning, ',')[0];
        // begin search only with part before comma
      if (!toSearch.equals("")) {
        Vector categoriesToAdd = searcher.search(toSearch, false);
        if ( categoriesToAdd.size() == 0)
        {
          String[] splitted = FileUtils.split(toSearch, ' '); // search all sub-words
          for (int i = 0; i < splitted.length; i++)
          {
            // Words of one or two letters are skipped; for "ab cheese" only "cheese" is searched.
            if ( splitted[i].length() > 2)
            {
              Vector vec = searcher.search(splitted[i], false);
              // Removing before adding keeps each match once, even when two sub-words find the
              // same entry.
              categoriesToAdd.removeAll(vec);
              categoriesToAdd.addAll( vec);
            }
          }
          if ( categoriesToAdd.size() == 0)
            categoriesToAdd = searcher.search(toSearch + "*", false);
        }

        // An empty result list still gives the model one blank entry, so the drop-down always has
        // a row.
        if ( categoriesToAdd.size() == 0)
          categoriesToAdd.add("");
        setModel(new DefaultComboBoxModel(categoriesToAdd));
      }
      // The editor then shows the cleaned search text instead of the raw typed text.
      setSelectedItem(toSearch);
    }
    else {
      // Blank input resets the list to a single empty entry.
      Vector items = new Vector();
      items.add("");
      setModel(new DefaultComboBoxModel(items));
    }

  }

  public void setItemText(String text) {
    JTextComponent component = (JTextComponent) getEditor().
        getEditorComponent();
    component.setText(text);
    setSelectedItem(text);
    // The text is searched only with autocomplete on, so a plain box keeps its existing list.
    if (autoComplete)
      parseSelection();
    if (getModel().getSize() == 0) {
      Vector items = new Vector();
      items.add("");
      setModel(new DefaultComboBoxModel(items));
    }

  }

  // forwards a chosen item, otherwise suggests matches for the typed text
  public void actionPerformed(ActionEvent e) {

    // A selected, non-blank item counts as a choice and is forwarded; otherwise the editor's
    // current text is searched.
    if (getSelectedIndex() != -1 && !"".equals(getSelectedItem()))
      fireActionPerformed(e);
    else
    {
      // suggest
      JTextComponent component = (JTextComponent) getEditor().
          getEditorComponent();
      suggestItems(component.getText());
    }

  }

}
