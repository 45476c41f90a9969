/*
 * Options panel for choosing which nutrient lines, plus the two refuse entries, are shown, whether
 * recipes show nutrition, the nutrition format and the energy unit. initComponents fills the
 * active and inactive vectors from stored properties and builds the form. The activate and
 * deactivate listeners move entries between those vectors through the static accessors, and
 * valueChanged keeps each button enabled only while its source list has a selection. save writes
 * every choice back as properties, matching entries by their localized display strings.
 */
package norrirex.shoppinglist;

import javax.swing.event.ListSelectionListener;

public class NutritionOptionsPanel
  extends OptionsPanel
  implements ListSelectionListener
{
  private javax.swing.JList activeList;
  private javax.swing.JList inactiveList;
  /**
   * These vectors hold the displayed strings. The lists show them and the listeners edit them in
   * place, so they are the state that save reads.
   */
  private java.util.Vector activeNutrients;
  private java.util.Vector inactiveNutrients;
  private javax.swing.JButton activateButton;
  private javax.swing.JButton deactivateButton;
  private javax.swing.JCheckBox displayNutritionCheckBox;
  private javax.swing.JRadioButton energyCalRadio;
  private javax.swing.JRadioButton energyKjRadio;
  private javax.swing.JComboBox formatComboBox;
  private javax.swing.JTextArea descriptionArea;
  
  public NutritionOptionsPanel()
  {
    initComponents();
  }
  
  /**
   * Builds the format choices: the two built-in names first, then one name per script file,
   * without duplicates. With default locale fr, myFormat_fr.txt gives myFormat. A file ending in
   * another available locale's suffix, such as myFormat_de.txt, is skipped, and any other file,
   * such as plain.txt, gives its name without .txt.
   */
  private java.util.Vector listFormats()
  {
    String[] files = NutritionScript.scriptDirectory.list(new TextFileFilter(this));
    
    java.util.Vector formats = new java.util.Vector();
    formats.add("SHORT_FORMAT");
    formats.add("LONG_FORMAT");
    
    java.util.Locale[] locales = ShoppingList.getAvailableLocales();
    for (int i = 0; i < files.length; i++)
    {
      // The default-locale test runs first, so such files are kept before the check against the
      // available locales could skip them.
      if (files[i].endsWith("_" + ShoppingList.getDefaultLocale().toString() + ".txt"))
      {
        String name = stripLocaleSuffix(files[i], ShoppingList.getDefaultLocale());
        if (!formats.contains(name)) {
          formats.add(name);
        }
      }
      else
      {
        // files for another known locale are skipped
        boolean containsLocale = false;
        for (int j = 0; (j < locales.length) && (!containsLocale); j++) {
          containsLocale = files[i].endsWith("_" + locales[j].toString() + ".txt");
        }
        if (!containsLocale)
        {
          String name = stripLocaleSuffix(files[i], null);
          if (!formats.contains(name)) {
            formats.add(name);
          }
        }
      }
    }
    return formats;
  }
  
  /**
   * Cuts off as many trailing characters as _<locale>.txt has, or as .txt has when locale is null,
   * without checking them, so callers pass only names known to end that way. For example,
   * myFormat_fr.txt with locale fr loses 7 characters and leaves myFormat.
   */
  private String stripLocaleSuffix(String fileName, java.util.Locale locale)
  {
    String suffix = locale == null ? "" : "_" + locale.toString();
    return fileName.substring(0, fileName.length() - (suffix + ".txt").length());
  }
  
  private void initComponents()
  {
    activeNutrients = new java.util.Vector();
    inactiveNutrients = new java.util.Vector();
    
    // Each refuse entry goes to the active list only when its property is exactly the string true;
    // otherwise it starts inactive.
    if (ShoppingList.getProperty("displayRefuseDesc").equals("true")) {
      activeNutrients.addElement(AppInstaller.getLocalizedString("refuseDescPrompt"));
    } else {
      inactiveNutrients.addElement(AppInstaller.getLocalizedString("refuseDescPrompt"));
    }
    if (ShoppingList.getProperty("displayRefusePercent").equals("true")) {
      activeNutrients.addElement(AppInstaller.getLocalizedString("refusePercentPrompt"));
    } else {
      inactiveNutrients.addElement(AppInstaller.getLocalizedString("refusePercentPrompt"));
    }
    // NutritionData sorts nutrient indices 0 to 53 into the two lists, using short names in the
    // bundle locale; save relies on the same count and the same names.
    for (int i = 0; i < 54; i++)
    {
      if (NutritionData.isNutrientDisplayed(i)) {
        activeNutrients.addElement(NutritionData.getNutrientShortName(AppInstaller.getBundleLocale(), i));
      } else {
        inactiveNutrients.addElement(NutritionData.getNutrientShortName(AppInstaller.getBundleLocale(), i));
      }
    }
    activeList = new javax.swing.JList(activeNutrients);
    activeList.setVisibleRowCount(10);
    activeList.setFixedCellWidth(150);
    
    activeList.addListSelectionListener(this);
    // The prototype string sizes the cells, and JList also derives its fixed cell width and height
    // from it, in place of the 150 set above.
    activeList.setPrototypeCellValue("fgfgfgfgfgfgfgfgfg");
    
    inactiveList = new javax.swing.JList(inactiveNutrients);
    inactiveList.setVisibleRowCount(10);
    inactiveList.setFixedCellWidth(150);
    
    inactiveList.addListSelectionListener(this);
    inactiveList.setPrototypeCellValue("fgfgfgfgfgfgfgfgfg");
    
    activateButton = new javax.swing.JButton(AppInstaller.getLocalizedString("activateNutrientButton"));
    activateButton.addActionListener(new MoveItemsListener(this));
    // Both buttons start disabled because neither list has a selection yet; valueChanged enables
    // them.
    activateButton.setEnabled(false);
    
    deactivateButton = new javax.swing.JButton(AppInstaller.getLocalizedString("desactivateNutrientButton"));
    deactivateButton.addActionListener(new DeactivateNutrientListener(this));
    deactivateButton.setEnabled(false);
    
    displayNutritionCheckBox = new javax.swing.JCheckBox(AppInstaller.getLocalizedString("recipeDisplayNutritionalInfoButton"));
    
    formatComboBox = new javax.swing.JComboBox(listFormats());
    // The stored format is selected before FormatComboListener is added, so this first selection
    // does not fire that listener.
    formatComboBox.setSelectedItem(ShoppingList.getProperty("nutritionalInfoFormat"));
    formatComboBox.setRenderer(new FormatListRenderer(this));
    descriptionArea = new javax.swing.JTextArea(2, 0);
    descriptionArea.setEditable(false);
    descriptionArea.setWrapStyleWord(true);
    descriptionArea.setLineWrap(true);
    descriptionArea.setBackground(java.awt.Color.WHITE);
    descriptionArea.setText(NutritionalInfoFormat.getDescription(ShoppingList.getProperty("nutritionalInfoFormat"), ShoppingList.getDefaultLocale()));
    
    formatComboBox.addActionListener(new FormatComboListener(this));
    
    displayNutritionCheckBox.setSelected(ShoppingList.getProperty("displayNutrInRecipes").equals("true"));
    
    javax.swing.ButtonGroup displayEnergyGroup = new javax.swing.ButtonGroup();
    energyCalRadio = new javax.swing.JRadioButton(AppInstaller.getLocalizedString("displayEnergyInCalPrompt"));
    displayEnergyGroup.add(energyCalRadio);
    energyKjRadio = new javax.swing.JRadioButton(AppInstaller.getLocalizedString("displayEnergyInkJPrompt"));
    displayEnergyGroup.add(energyKjRadio);
    if (ShoppingList.getProperty("isDisplayEnergyInCal").equals("true")) {
      energyCalRadio.setSelected(true);
    } else {
      energyKjRadio.setSelected(true);
    }
    // row counts grid rows: the labels sit on row 0 and the two lists on rows 1 and 2, with the
    // buttons stacked between them, so row is 3 when the titled panel starts.
    int row = 0;
    
    addComponent(new javax.swing.JLabel(AppInstaller.getLocalizedString("activeDataPrompt")), 0, row, 1, 1, 5, 5, 1.0D, 0.0D, 2);
    
    addComponent(new javax.swing.JLabel(AppInstaller.getLocalizedString("inactiveDataPrompt")), 2, row++, 1, 1, 5, 5, 0.0D, 0.0D, 2);
    
    addComponent(new javax.swing.JScrollPane(activeList), 0, row, 1, 2, 5, 5, 1.0D, 0.0D, 2);
    
    addComponent(activateButton, 1, row, 1, 1, 5, 5, 1.0D, 0.0D, 0);
    addComponent(deactivateButton, 1, row + 1, 1, 1, 5, 5, 1.0D, 0.0D, 0);
    
    addComponent(new javax.swing.JScrollPane(inactiveList), 2, row, 1, 2, 5, 5, 1.0D, 0.0D, 2);
    
    row += 2;
    
    GridBagHelper p2 = new GridBagHelper();
    p2.setBorder(javax.swing.BorderFactory.createTitledBorder(AppInstaller.getLocalizedString("recipeNutritionalInfoPrompt")));
    // p2 continues from row and uses rows 3 to 6 of its own grid; the outer panel then places p2
    // on row 7 and a blank label on row 8.
    p2.addComponent(displayNutritionCheckBox, 0, row++, 3, 1, 5, 0, 1.0D, 0.0D, 2);
    
    GridBagHelper pDescription = new GridBagHelper();
    pDescription.addComponent(new javax.swing.JLabel(AppInstaller.getLocalizedString("chooseNutritionFormatPrompt")), 0, 0, 1, 1, 5, 0, 0.0D, 0.0D, 0);
    
    pDescription.addComponent(formatComboBox, 1, 0, 1, 1, 5, 0, 1.0D, 0.0D, 0, 17);
    
    pDescription.addComponent(new javax.swing.JLabel(AppInstaller.getLocalizedString("nutritionalInfoDescriptionPrompt")), 0, 1, 1, 1, 5, 0, 0.0D, 0.0D, 0, 17);
    
    pDescription.addComponent(new javax.swing.JScrollPane(descriptionArea), 1, 1, 1, 1, 5, 0, 1.0D, 0.0D, 2);
    
    p2.addComponent(pDescription, 0, row++, 3, 1, 0, 0, 1.0D, 0.0D, 2);
    
    p2.addComponent(energyCalRadio, 0, row++, 3, 1, 5, 5, 10, 0, 1.0D, 0.0D, 2);
    
    p2.addComponent(energyKjRadio, 0, row++, 3, 1, 5, 0, 1.0D, 0.0D, 2);
    
    addComponent(p2, 0, row++, 3, 1, 5, 5, 1.0D, 0.0D, 1);
    
    addComponent(new javax.swing.JLabel(" "), 0, row++, 3, 1, 5, 5, 1.0D, 1.0D, 2);
  }
  
  /**
   * Writes each setting from the widgets' current state, then persists all properties once at the
   * end.
   */
  public void save()
  {
    // Each flag is true exactly when its localized label is in the active vector, so labels must
    // be distinct and in the same locale as when the panel was built.
    ShoppingList.setProperty("displayRefuseDesc", new Boolean(activeNutrients.contains(AppInstaller.getLocalizedString("refuseDescPrompt"))).toString());
    
    ShoppingList.setProperty("displayRefusePercent", new Boolean(activeNutrients.contains(AppInstaller.getLocalizedString("refusePercentPrompt"))).toString());
    
    // Writes displayNutrient0 through displayNutrient53, one property per nutrient index.
    for (int i = 0; i < 54; i++) {
      ShoppingList.setProperty("displayNutrient" + i, new Boolean(activeNutrients.contains(NutritionData.getNutrientShortName(AppInstaller.getBundleLocale(), i))).toString());
    }
    if (displayNutritionCheckBox.isSelected()) {
      ShoppingList.setProperty("displayNutrInRecipes", "true");
    } else {
      ShoppingList.setProperty("displayNutrInRecipes", "false");
    }
    ShoppingList.setProperty("nutritionalInfoFormat", (String) formatComboBox.getSelectedItem());
    if (energyCalRadio.isSelected()) {
      ShoppingList.setProperty("isDisplayEnergyInCal", "true");
    } else {
      ShoppingList.setProperty("isDisplayEnergyInCal", "false");
    }
    ShoppingList.saveProperties();
  }
  
  /**
   * Both lists share this listener. Each button is enabled only while its source list has a
   * selection; for example, deactivate needs a selection in the active list.
   */
  public void valueChanged(javax.swing.event.ListSelectionEvent e)
  {
    deactivateButton.setEnabled(activeList.getSelectedValue() != null);
    activateButton.setEnabled(inactiveList.getSelectedValue() != null);
  }
  
  /**
   * These static accessors give listener classes such as DeactivateNutrientListener direct access
   * to the panel's private widgets and vectors.
   */
  static javax.swing.JComboBox getFormatComboBox(NutritionOptionsPanel panel)
  {
    return panel.formatComboBox;
  }
  
  static javax.swing.JTextArea getDescriptionArea(NutritionOptionsPanel panel)
  {
    return panel.descriptionArea;
  }
  
  static javax.swing.JList getInactiveList(NutritionOptionsPanel panel)
  {
    return panel.inactiveList;
  }
  
  static java.util.Vector getInactiveNutrients(NutritionOptionsPanel panel)
  {
    return panel.inactiveNutrients;
  }
  
  static java.util.Vector getActiveNutrients(NutritionOptionsPanel panel)
  {
    return panel.activeNutrients;
  }
  
  static javax.swing.JList getActiveList(NutritionOptionsPanel panel)
  {
    return panel.activeList;
  }
}
