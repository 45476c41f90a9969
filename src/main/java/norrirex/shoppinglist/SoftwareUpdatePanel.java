/*
 * Options panel for automatic update checks: software updates, index update checks with a day
 * interval, and the download language. initComponents sets each widget from stored properties, and
 * save validates the values, writes them back and persists the properties.
 */
package norrirex.shoppinglist;

public class SoftwareUpdatePanel
  extends OptionsPanel
{
  private javax.swing.JTextField daysField;
  private javax.swing.JCheckBox softwareUpdateBox;
  private javax.swing.JCheckBox indexUpdateBox;
  private LocaleComboBox languageComboBox;
  
  public SoftwareUpdatePanel()
  {
    initComponents();
  }
  
  private void initComponents()
  {
    int row = 0;
    
    GridBagHelper p1 = new GridBagHelper();
    p1.setBorder(javax.swing.BorderFactory.createTitledBorder(AppInstaller.getLocalizedString("softwareUpdateTitle")));
    
    softwareUpdateBox = new javax.swing.JCheckBox(AppInstaller.getLocalizedString("checkSoftwareUpdateAutomaticallyButton"));
    softwareUpdateBox.setSelected(ShoppingList.getProperty("checkSoftwareUpdateAutomatically").equals("true"));
    
    p1.addComponent(softwareUpdateBox, 0, 0, 1, 1, 5, 5, 0.0D, 0.0D, 2);
    
    addComponent(p1, 0, row++, 3, 1, 5, 5, 1.0D, 0.0D, 1);
    
    indexUpdateBox = new javax.swing.JCheckBox(AppInstaller.getLocalizedString("checkIndexUpdateAutomaticallyButton"));
    // The day field is enabled only while index checking is on, and the branch below sets both
    // widgets to the stored state.
    daysField = new FixedWidthTextField(ShoppingList.getProperty("nbDaysCheckIndexUpdate"), 20);
    if (ShoppingList.getProperty("checkIndexUpdateAutomatically").equals("true"))
    {
      indexUpdateBox.setSelected(true);
      daysField.setEnabled(true);
    }
    else
    {
      indexUpdateBox.setSelected(false);
      daysField.setEnabled(false);
    }
    // The object is not stored, so anything it does to the box and field happens in its
    // constructor.
    new CheckBoxEnabler(indexUpdateBox, daysField, true);
    
    GridBagHelper directAccessPanel = new GridBagHelper();
    directAccessPanel.setBorder(javax.swing.BorderFactory.createTitledBorder(AppInstaller.getLocalizedString("directAccessTitle")));
    
    directAccessPanel.addComponent(indexUpdateBox, 0, 0, 3, 1, 5, 5, 0.0D, 0.0D, 0, 17);
    directAccessPanel.addComponent(new javax.swing.JLabel(AppInstaller.getLocalizedString("checkIndexUpdateFrequencyPrompt1"), 4), 0, 1, 1, 1, 5, 0, 1.0D, 0.0D, 2);
    
    directAccessPanel.addComponent(daysField, 1, 1, 1, 1, 5, 0, 0.0D, 0.0D, 2, 17);
    
    directAccessPanel.addComponent(new javax.swing.JLabel(AppInstaller.getLocalizedString("checkIndexUpdateFrequencyPrompt2"), 2), 2, 1, 1, 1, 0, 5, 1.0D, 0.0D, 2);
    
    directAccessPanel.addComponent(new javax.swing.JLabel("<HTML>" + AppInstaller.getLocalizedString("languagePrompt")), 0, 3, 1, 1, 5, 5, 10, 0, 1.0D, 0.0D, 2);
    
    // The stored value is used as a language code to build the Locale that starts selected.
    languageComboBox = new LocaleComboBox(ShoppingList.getAvailableLocales(), new java.util.Locale(ShoppingList.getProperty("DADownloadLanguage")));
    
    directAccessPanel.addComponent(languageComboBox, 1, 3, 2, 1, 5, 5, 10, 0, 1.0D, 0.0D, 0);
    addComponent(directAccessPanel, 0, row++, 3, 1, 0, 0, 1.0D, 0.0D, 1);
    
    addComponent(new javax.swing.JLabel(""), 0, row++, 3, 1, 5, 5, 1.0D, 1.0D, 2);
  }
  
  public void save()
  {
    ShoppingList.setProperty("checkSoftwareUpdateAutomatically", softwareUpdateBox.isSelected() ? "true" : "false");
    
    ShoppingList.setProperty("checkIndexUpdateAutomatically", indexUpdateBox.isSelected() ? "true" : "false");
    
    // The interval is saved only while index checking is on and the text parses as an int;
    // otherwise the old value stays, so 7 is saved but abc is dropped silently.
    if (indexUpdateBox.isSelected()) {
      try
      {
        Integer.parseInt(daysField.getText());
        ShoppingList.setProperty("nbDaysCheckIndexUpdate", daysField.getText());
      }
      catch (NumberFormatException e) {}
    }
    String language = languageComboBox.getSelectedLocale().getLanguage();
    // A change is written only when the language actually differs, and it also sets
    // DADownloadLanguageChanged to true; nothing here clears that flag.
    if (!language.equals(ShoppingList.getProperty("DADownloadLanguage")))
    {
      ShoppingList.setProperty("DADownloadLanguage", language);
      ShoppingList.setProperty("DADownloadLanguageChanged", "true");
    }
    // All properties are persisted once, after every field has been set.
    ShoppingList.saveProperties();
  }
}
