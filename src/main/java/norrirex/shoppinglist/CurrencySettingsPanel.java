/*
 * Costing settings form with a currency picker, two costing checkboxes, and default margin and
 * hourly labor rate fields, all loaded from and saved to the application properties. A static
 * initializer orders the currency codes from a resource bundle alphabetically and fills two cached
 * lists from that order. The combo box shows one list, and execute maps its selected index back
 * through the other, so both lists must keep the same order. The form is built in the constructor
 * and written back when execute runs.
 */
package norrirex.shoppinglist;

import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Arrays;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextField;

public class CurrencySettingsPanel extends AbstractTask{

  public CurrencySettingsPanel(){
    buildForm();
  }

  /**
   * Built once and cached. It walks currencyIndexById in alphabetical code order and adds "code,
   * name" for each id. Positions holding -1, and any lookup that fails, are skipped.
   */
  public static Vector getCurrencyDisplayNames(){
    if (currencyListCache == null){
      final int maxId = Integer.parseInt(currencyBundle.getString("maxCurrencyId"));
      currencyListCache = new Vector();
      for (int i=0; i<=maxId; i++){
        try{
          if (currencyIndexById[i] != -1){
            String code = currencyBundle.getString("currencyCode" + String.valueOf(currencyIndexById[i]));
            String name = currencyBundle.getString("currencyName" + String.valueOf(currencyIndexById[i]));
            currencyListCache.add(code + ", " + name);
          }
        }catch(Exception e){}
      }
    }
    return currencyListCache;
  }

  /**
   * Walks positions in the same order as getCurrencyDisplayNames but keeps only the codes. Execute
   * uses this list to turn a combo index into a code.
   */
  private static Vector getCurrencyCodes(){
    if (currencyCodeCache == null){
      final int maxId = Integer.parseInt(currencyBundle.getString("maxCurrencyId"));
      currencyCodeCache = new Vector();
      for (int i=0; i<=maxId; i++){
        try{
          if (currencyIndexById[i] != -1){
            String code = currencyBundle.getString("currencyCode" + String.valueOf(currencyIndexById[i]));
            currencyCodeCache.add(code);
          }
        }catch(Exception e){}
      }
    }
    return currencyCodeCache;
  }

  private void buildForm(){
    int i=0;
    addComponent(new JLabel(" "), 0, i++, 3, 1, 5, 5, 1, 0D, 2);

    currencyCombo = new JComboBox(getCurrencyDisplayNames());
    // Selects the stored currency, else USD. If neither is listed, idx stays -1, and
    // setSelectedIndex(-1) leaves the combo with no selection.
    int idx = getCurrencyCodes().indexOf(ShoppingList.getProperty("currency"));
    if (idx == -1){
      idx = getCurrencyCodes().indexOf("USD");
    }
    currencyCombo.setSelectedIndex(idx);

    correctRefuseCheckBox =
        new JCheckBox(Messages.getString("correctCostingQuantitiesForRefuseCheckBox"));
    // Each checkbox is checked only when its property is exactly "true".
    if (ShoppingList.getProperty("correctCostingQuantitiesForRefuse").equals("true")){
      correctRefuseCheckBox.setSelected(true);
    }else{
      correctRefuseCheckBox.setSelected(false);
    }

    convertCookedCheckBox =
        new JCheckBox(Messages.getString("convertCookedIngredientInCostingCheckBox"));
    if (ShoppingList.getProperty("convertCookedIngredientInCosting").equals("true")){
      convertCookedCheckBox.setSelected(true);
    }else{
      convertCookedCheckBox.setSelected(false);
    }

    marginField = new FixedWidthTextField(ShoppingList.getProperty("defaultMargin"), 60);
    marginField.setInputVerifier(new NumberInputVerifier2());

    laborRateField = new FixedWidthTextField(ShoppingList.getProperty("laborHourlyRate"), 60);
    laborRateField.setInputVerifier(new NumberInputVerifier2());

    // i counts grid rows. A label and its control share a row, and i advances after the second of
    // them.
    addComponent(new JLabel(Messages.getString("currencyPrompt")), 0, i, 1, 1,
                              5, 0, 0, 0, 2);
    addComponent(currencyCombo, 1, i++, 1, 1,
                              5, 0, 1.0D, 0.0D, 0, 17);
    addComponent(correctRefuseCheckBox, 0, i++, 2, 1,
                              5, 5, 1.0D, 0.0D, 0, 17);
    addComponent(convertCookedCheckBox, 0, i++, 2, 1,
                              5, 5, 1.0D, 0.0D, 0, 17);

    addComponent(new JLabel(Messages.getString("defaultMarginPrompt")), 0, i, 1, 1,
                              5, 5, 0, 0, 1);
    addComponent(marginField, 1, i++, 2, 1,
                              5, 5, 1.0D, 0.0D, 0, 17);
    addComponent(new JLabel(Messages.getString("laborHourlyRatePrompt")), 0, i, 1, 1,
                              5, 5, 0, 0, 1);
    addComponent(laborRateField, 1, i++, 2, 1,
                              5, 5, 1.0D, 0.0D, 0, 17);

    addComponent(new JLabel(""), 0, i++, 3, 1, 5, 5, 1, 1, 2);

  }

  @Override
  public void execute(){
    // The selected index is used without a -1 check, so a currency must be selected when execute
    // runs.
    ShoppingList.setProperty("currency",
                       (String)getCurrencyCodes().get(currencyCombo.getSelectedIndex()));

    if ( correctRefuseCheckBox.isSelected() ){
      ShoppingList.setProperty("correctCostingQuantitiesForRefuse", "true");
    } else {
      ShoppingList.setProperty("correctCostingQuantitiesForRefuse", "false");
    }

    if ( convertCookedCheckBox.isSelected() ){
      ShoppingList.setProperty("convertCookedIngredientInCosting", "true");
    } else {
      ShoppingList.setProperty("convertCookedIngredientInCosting", "false");
    }

    // Both numbers are checked with the English format before either is stored. If one text such
    // as "abc" fails, both keep their old values.
    try{
      numberFormat.parse(marginField.getText());
      numberFormat.parse(laborRateField.getText());
      ShoppingList.setProperty("defaultMargin", marginField.getText());
      ShoppingList.setProperty("laborHourlyRate", laborRateField.getText());
    }catch (ParseException pe){}

    // Properties are saved even when the number texts were rejected.
    ShoppingList.saveProperties();
  }

  JTextField laborRateField;

  JTextField marginField;

  JCheckBox correctRefuseCheckBox;

  JCheckBox convertCookedCheckBox;

  JComboBox currencyCombo;

 //the bundle holding currency codes and names
  protected static final ResourceBundle currencyBundle=ResourceBundle.getBundle(
     "Properties/currencies", Locale.getDefault());

  //maps each position in the alphabetically sorted code list to its currency id
  protected static final int[] currencyIndexById;

  /**
   * English parser with grouping off. Execute uses it only to check the two number fields.
   */
  private static NumberFormat numberFormat;

  private static Vector currencyListCache;

  private static Vector currencyCodeCache;



  static {
    // This runs after currencyBundle is set, because static initializers run in text order. Ids 0
    // to maxId-1 are tried, and missing codes are skipped.
    int maxId = Integer.parseInt(currencyBundle.getString("maxCurrencyId"));
    currencyIndexById = new int[maxId];
    Arrays.fill(currencyIndexById, -1);

    Vector currencies = new Vector();
    for (int i=0; i<maxId; i++){
      try{
        currencies.add(currencyBundle.getString("currencyCode" + String.valueOf(i)));
      }catch(Exception e){}
    }
    // Example: ids 0=USD, 1=EUR, 2=AUD sort to AUD, EUR, USD. The binary search then fills
    // currencyIndexById with 2, 1, 0, and any unused tail positions stay -1.
    String[] sortedCodes = (String[])currencies.toArray(new String[0]);
    Arrays.sort(sortedCodes);
    for (int i=0; i<maxId; i++){
      try{
        String code = currencyBundle.getString("currencyCode" + String.valueOf(i));
        currencyIndexById[Arrays.binarySearch(sortedCodes, code)] = i;
      }catch(Exception e){}
    }
    numberFormat = NumberFormat.getInstance(Locale.ENGLISH);
    // The caches are cleared and built here, after currencyIndexById is complete, because both
    // builders read it.
    currencyListCache = null;
    numberFormat.setGroupingUsed(false);
    currencyCodeCache = null;
    getCurrencyDisplayNames();
    getCurrencyCodes();
  }
}
