/*
 * Swing panel for editing one food's nutrition record: an ingredient list, a reference quantity
 * and unit, a description, refuse data, 54 nutrient values and three energy factors. loadNutrition
 * fills the fields from a NutritionData, and clearFields resets them to a blank 100 g record. When
 * the user applies a new quantity or unit, rescaleValues scales every nutrient relative to
 * lastQuantity and lastUnit, which always describe the amounts currently shown. saveNutrition
 * validates the fields, builds a new NutritionData and saves it. When the pane is not editable, it
 * also notifies the static listener list shared by all panes.
 */
package norrirex.shoppinglist;

import java.awt.Color;
import java.awt.Toolkit;
import java.io.IOException;
import java.text.NumberFormat;
import java.util.Iterator;
import java.util.Locale;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextField;

// Referenced classes of package norrirex.shoppinglist:
//            IngredientList, ApplyAction, NumberInputVerifier2, NutritionData, 
//            NumberInputVerifier, KeyValueListener, NutritionEditPane, Ingredient

public class NutritionEditPane extends GridPanel
{
	
    /**
     * Static, so listeners registered through any pane hear the saves of every pane.
     */
    private static Vector listeners = new Vector();
    /**
     * Formatter for rescaled values, configured in the static block at the end of the class.
     */
    private static NumberFormat numberFormat;
    
    JTextField sourceField;
    JTextField refuseDescField;
    JTextField refusePercentField;
    JTextField quantityField;
    JTextField proFactorField;
    JTextField fatFactorField;
    JTextField choFactorField;
    JComboBox unitBox;
    JButton applyButton;
    /**
     * One field and one unit label per nutrient index 0 to 53, in the same order NutritionData
     * uses for getNutrient.
     */
    JTextField valueFields[];
    JLabel valueLabels[];
    NutritionData nutrition;
    IngredientList ingredientPanel;
    Locale locale;
    /**
     * Passed through to setFoodCodeAndSave; when false, a save also notifies the listeners.
     */
    boolean editable;
    /**
     * Quantity and unit the displayed nutrient values currently refer to; rescaling divides by
     * these, and they change only when a rescale succeeds or a record is loaded or cleared.
     */
    String lastQuantity;
    String lastUnit;
    String lastPreparation;
    /**
     * Holds the loaded record's category code unchanged so that saveNutrition can hand it back.
     */
    String yieldValue;

    public NutritionEditPane(Locale locale, boolean editable)
    {
        sourceField = null;
        refuseDescField = null;
        refusePercentField = null;
        quantityField = null;
        proFactorField = null;
        fatFactorField = null;
        choFactorField = null;
        unitBox = null;
        applyButton = null;
        valueFields = new JTextField[54];
        valueLabels = new JLabel[54];
        nutrition = null;
        this.locale = locale;
        this.editable = editable;
        setBackground(Color.white);
        setOpaque(true);
        // buildLayout must run first, because clearFields writes into the fields it creates.
        buildLayout();
        clearFields();
    }

    private void buildLayout()
    {
    	
        // A single verifier instance is shared by refuse percent, all nutrient fields and the
        // three factor fields.
        NumberInputVerifier numberinputverifier = new NumberInputVerifier();
        quantityField = new FixedWidthTextField("", 60);
        quantityField.setInputVerifier(new NumberInputVerifier2(true));
        unitBox = new FixedWidthComboBox(Inflector.getUnitNames(locale), 70);
        unitBox.setOpaque(false);
        unitBox.setBackground(Color.WHITE);
        applyButton = new JButton(Messages.getString("applyButton"));
        applyButton.setOpaque(false);
        applyButton.addActionListener(new ApplyAction(this));
        sourceField = new FixedWidthTextField("", 350);
        ingredientPanel = new IngredientList();
        addComponent(ingredientPanel, 0, 0, 1, 1, 0, 3, 1.0D, 0.0D, 1);
        GridPanel gridpanel = new GridPanel();
        gridpanel.setBackground(Color.WHITE);
        gridpanel.setBorder(BorderFactory.createTitledBorder(Messages.getString("titleNutritionEditPane")));

        // Row counter for the titled grid; each call that passes i++ is the last one on its row,
        // so the next component starts a new row.
        int i = 0;
        GridPanel gridpanel1 = new GridPanel();
        gridpanel1.setOpaque(false);
        gridpanel1.addComponent(new JLabel(Messages.getString("nutritionDefinitionQuantityPrompt")), 0, 0, 1, 1, 5, 5, 0, 0, 0.0D, 0.0D, 2);
        gridpanel1.addComponent(quantityField, 1, 0, 1, 1, 5, 5, 0, 0, 0.0D, 0.0D, 2);
        gridpanel1.addComponent(unitBox, 2, 0, 1, 1, 5, 5, 0, 0, 0.0D, 0.0D, 2);
        gridpanel1.addComponent(applyButton, 3, 0, 1, 1, 5, 5, 0, 0, 1.0D, 0.0D, 0);
        // The quantity, unit and apply controls sit in their own nested grid, which spans all
        // three columns of the outer grid.
        gridpanel.addComponent(gridpanel1, 0, i++, 3, 1, 0, 0, 0, 0, 1.0D, 0.0D, 2);
        gridpanel.addComponent(new JLabel(Messages.getString("nutritionDescriptionPrompt")), 0, i++, 3, 1, 5, 5, 0, 0, 1.0D, 0.0D, 2);
        gridpanel.addComponent(sourceField, 0, i++, 3, 1, 5, 5, 0, 5, 1.0D, 0.0D, 2);
        refuseDescField = new JTextField();
        gridpanel.addComponent(new JLabel(Messages.getString("refuseDescPrompt")), 0, i, 1, 1, 5, 0, 0.0D, 0.0D, 1);
        gridpanel.addComponent(refuseDescField, 1, i++, 2, 1, 5, 0, 1.0D, 0.0D, 2);
        refusePercentField = new JTextField();
        refusePercentField.setInputVerifier(numberinputverifier);
        gridpanel.addComponent(new JLabel(Messages.getString("refusePercentPrompt")), 0, i, 1, 1, 5, 0, 0.0D, 0.0D, 1);
        gridpanel.addComponent(refusePercentField, 1, i++, 2, 1, 5, 0, 1.0D, 0.0D, 2);
        
        // Each nutrient row holds a prompt, the value field and a unit label. The field is added
        // last because it advances the row counter. Labels start as unit per 100g, which matches
        // the initial 100 g state set by clearFields.
        for(int j = 0; j < 54; j++)
        {
            valueFields[j] = new JTextField();
            valueFields[j].setInputVerifier(numberinputverifier);
            valueLabels[j] = new JLabel((new StringBuffer()).append(NutritionData.getNutrientUnit(locale, j)).append("/100g").toString());
            gridpanel.addComponent(new JLabel(NutritionData.getNutrientPrompt(locale, j)), 0, i, 1, 1, 5, 0, 0.0D, 0.0D, 1);
            gridpanel.addComponent(valueLabels[j], 2, i, 1, 1, 5, 0, 0.0D, 0.0D, 1);
            gridpanel.addComponent(valueFields[j], 1, i++, 1, 1, 5, 0, 1.0D, 0.0D, 2);
        }

        proFactorField = new JTextField();
        proFactorField.setInputVerifier(numberinputverifier);
        gridpanel.addComponent(new JLabel(Messages.getString("proFactorPrompt")), 0, i, 1, 1, 5, 0, 0.0D, 0.0D, 1);
        gridpanel.addComponent(proFactorField, 1, i, 1, 1, 5, 0, 1.0D, 0.0D, 2);
        gridpanel.addComponent(new JLabel("kcal/g"), 2, i++, 1, 1, 5, 0, 0.0D, 0.0D, 1);
        fatFactorField = new JTextField();
        fatFactorField.setInputVerifier(numberinputverifier);
        gridpanel.addComponent(new JLabel(Messages.getString("fatFactorPrompt")), 0, i, 1, 1, 5, 0, 0.0D, 0.0D, 1);
        gridpanel.addComponent(fatFactorField, 1, i, 1, 1, 5, 0, 1.0D, 0.0D, 2);
        gridpanel.addComponent(new JLabel("kcal/g"), 2, i++, 1, 1, 5, 0, 0.0D, 0.0D, 1);
        choFactorField = new JTextField();
        choFactorField.setInputVerifier(numberinputverifier);
        gridpanel.addComponent(new JLabel(Messages.getString("CHOFactorPrompt")), 0, i, 1, 1, 5, 0, 0.0D, 0.0D, 1);
        gridpanel.addComponent(choFactorField, 1, i, 1, 1, 5, 0, 1.0D, 0.0D, 2);
        gridpanel.addComponent(new JLabel("kcal/g"), 2, i++, 1, 1, 5, 0, 0.0D, 0.0D, 1);
        addComponent(gridpanel, 0, 1, 1, 1, 0, 3, 1.0D, 1.0D, 1);
        
    }

    private void updateValueLabels()
    {
        // The quantity text and unit are joined with no space, so quantity 250 with unit g gives
        // labels such as unit/250g.
        String s = (new StringBuffer()).append(quantityField.getText()).append(unitBox.getSelectedItem()).toString();
        for(int i = 0; i < 54; i++)
            valueLabels[i].setText((new StringBuffer()).append(NutritionData.getNutrientUnit(locale, i)).append("/").append(s).toString());

    }

    private void rescaleValues()
    {
        try
        {
            // A quantity that does not parse throws here and reaches the outer catch, which
            // restores the previous quantity and unit and beeps.
            float f = (float)Float.parseFloat(quantityField.getText());
            // Zero is rejected because it would make every scaled value zero and later rescales
            // meaningless.
            if(f == 0.0F)
            {
                quantityField.setText(lastQuantity);
                unitBox.setSelectedItem(lastUnit);
                Toolkit.getDefaultToolkit().beep();
            } 
            else
            {
                // Ratio of new to old amount after converting both through the unit factors. For
                // example, going from 100 g to 250 g gives 2.5, so a shown 4 becomes 10.
                float f1 = (f * Inflector.getConversionFactor(locale, (String)unitBox.getSelectedItem())) / ((float)Float.parseFloat(lastQuantity) * Inflector.getConversionFactor(locale, lastUnit));
                String as[] = new String[54];
                for(int i = 0; i < 54; i++)
                {
                    String s = valueFields[i].getText();
                    // Empty fields are skipped, and a field whose text does not parse becomes
                    // empty rather than stopping the rescale.
                    if(!s.equals(""))
                        try
                        {
                            // Formatted with the English formatter so the text parses again with
                            // Float.parseFloat on the next rescale or save.
                            as[i] = numberFormat.format(Float.parseFloat(s) * f1);
                        }
                        catch(NumberFormatException ex)
                        {
                            as[i] = "";
                        }
                }

                for(int j = 0; j < 54; j++)
                    valueFields[j].setText(as[j]);

                // The new quantity and unit become the baseline only after every value has been
                // rewritten.
                lastQuantity = quantityField.getText();
                lastUnit = (String)unitBox.getSelectedItem();
                updateValueLabels();
            }
        }
        catch(NumberFormatException ex)
        {
            ex.printStackTrace();
            quantityField.setText(lastQuantity);
            unitBox.setSelectedItem(lastUnit);
            Toolkit.getDefaultToolkit().beep();
        }
    }
    
    /**
     * Returns true when the record loaded. Any exception from parsing or filling the fields is
     * printed and reported as false.
     */
    public boolean loadNutrition(String s)
    {
        try
        {
            nutrition = new NutritionData(s, locale);
            ingredientPanel.setIngredients(nutrition.getWeightData());
            // The loaded record's default quantity and unit become the baseline for later
            // rescaling.
            lastQuantity = nutrition.getDefQuant();
            lastUnit = nutrition.getDefUnit();
            quantityField.setText(lastQuantity);
            unitBox.setSelectedItem(lastUnit);
            updateValueLabels();
            sourceField.setText(nutrition.getDescription());
            yieldValue = nutrition.getCategoryCode();
            refuseDescField.setText(nutrition.getRefuseDesc());
            refusePercentField.setText(nutrition.getRefusePercent());
            for(int i = 0; i < 54; i++)
                valueFields[i].setText(nutrition.getNutrient(i));

            lastPreparation = nutrition.getNFactor();
            proFactorField.setText(nutrition.getProFactor());
            fatFactorField.setText(nutrition.getFatFactor());
            choFactorField.setText(nutrition.getChoFactor());
            return true;
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
        return false;
    }

    /**
     * Resets to the same 100 g state the constructor establishes and drops any loaded record.
     */
    public void clearFields()
    {
        nutrition = null;
        ingredientPanel.setIngredients(new Ingredient[0]);
        quantityField.setText("100");
        lastQuantity = "100";
        unitBox.setSelectedItem("g");
        lastUnit = "g";
        updateValueLabels();
        yieldValue = "";
        sourceField.setText("");
        refuseDescField.setText("");
        refusePercentField.setText("");
        for(int i = 0; i < 54; i++)
            valueFields[i].setText("");

        lastPreparation = "";
        proFactorField.setText("");
        fatFactorField.setText("");
        choFactorField.setText("");
    }

    public void addIngredient(Ingredient ingredient)
    {
        ingredientPanel.addIngredient(ingredient);
    }

    // True when no field holds a usable value and there are no ingredients
    public boolean isEmpty()
    {
        // Each numeric field counts as filled only if its text parses. For example, "abc" in a
        // factor field still counts as empty, while "0" does not. The quantity and unit are never
        // checked.
        String s = refusePercentField.getText();
        try
        {
            if(!s.equals(""))
                Float.parseFloat(s);
        }
        catch(NumberFormatException ex)
        {
            s = "";
        }
        if(!s.equals(""))
            return false;
        s = proFactorField.getText();
        try
        {
            if(!s.equals(""))
                Float.parseFloat(s);
        }
        catch(NumberFormatException ex)
        {
            s = "";
        }
        if(!s.equals(""))
            return false;
        s = fatFactorField.getText();
        try
        {
            if(!s.equals(""))
                Float.parseFloat(s);
        }
        catch(NumberFormatException ex)
        {
            s = "";
        }
        if(!s.equals(""))
            return false;
        s = choFactorField.getText();
        try
        {
            if(!s.equals(""))
                Float.parseFloat(s);
        }
        catch(NumberFormatException ex)
        {
            s = "";
        }
        if(!s.equals(""))
            return false;
        for(int i = 0; i < 54; i++)
        {
            s = valueFields[i].getText();
            try
            {
                if(!s.equals(""))
                    Float.parseFloat(s);
            }
            catch(NumberFormatException ex1)
            {
                s = "";
            }
            if(!s.equals(""))
                return false;
        }

        // The description and refuse description count as filled for any text at all.
        if(!sourceField.getText().equals(""))
            return false;
        if(!refuseDescField.getText().equals(""))
            return false;
        return ingredientPanel.getIngredients().length <= 0;
    }

    public void saveNutrition(String s)
        throws IOException
    {
        try
        {
            // Quantity and unit are checked first, so that the quantity passed to NutritionData
            // below is the restored one. A zero or unparsable quantity silently falls back to the
            // last accepted quantity and unit, with no beep here.
            double d = Double.parseDouble(quantityField.getText());
            if(d == 0.0D)
            {
                quantityField.setText(lastQuantity);
                unitBox.setSelectedItem(lastUnit);
            }
        }
        catch(NumberFormatException numberformatexception)
        {
            quantityField.setText(lastQuantity);
            unitBox.setSelectedItem(lastUnit);
        }
        // Each numeric field below is saved as an empty string when its text does not parse.
        String s1 = refusePercentField.getText();
        String s2;
        
        try
        {
            if(!s1.equals(""))
                Float.parseFloat(s1);
        }
        catch(NumberFormatException ex)
        {
            s1 = "";
        }
        
        s2 = proFactorField.getText();
        try {
			if(!s2.equals(""))
			    Float.parseFloat(s2);
		} catch (NumberFormatException e) {
			s2 = "";
		}
        
        String s3 = fatFactorField.getText();
        try{
			if(!s3.equals(""))
			    Float.parseFloat(s3);
		} catch (NumberFormatException e) {
			s3 = "";
		}
        
        String s4 = choFactorField.getText();
        try {
			if(!s4.equals(""))
			    Float.parseFloat(s4);
		} catch (NumberFormatException e) {
			s4 = "";
		}
        
        String as[] = new String[54];
        for(int i = 0; i < 54; i++)
        {
            as[i] = valueFields[i].getText();
            try
            {
                // When the property isDisplayEnergyInCal is "false", nutrient 1 is divided by
                // 4.184 before it is stored; an entry of 418.4 is saved as about 100.
                if(!as[i].equals(""))
                    if(i == 1 && ShoppingList.getProperty("isDisplayEnergyInCal").equals("false"))
                        as[i] = String.valueOf(Float.parseFloat(as[i]) / 4.184F);
                    else
                        Float.parseFloat(as[i]);
            }
            catch(NumberFormatException ex)
            {
                as[i] = "";
            }
        }

        // The first argument is null, and the record takes its code when setFoodCodeAndSave is
        // called with the given key.
        NutritionData nutritiondata = new NutritionData(null, locale, quantityField.getText(), (String)unitBox.getSelectedItem(), sourceField.getText(), yieldValue, refuseDescField.getText(), s1, as, lastPreparation, s2, s3, s4, ingredientPanel.getIngredients());
        nutritiondata.setFoodCodeAndSave(s, editable);
        // Only a non-editable pane tells the listeners, passing the save key and the description
        // text.
        if(!editable)
            notifyListeners(s, sourceField.getText());
    }

    /**
     * Adding a listener that is already present has no effect, so each listener is called once per
     * notification.
     */
    public static void addListener(KeyValueListener keyvaluelistener)
    {
        if(!listeners.contains(keyvaluelistener))
            listeners.add(keyvaluelistener);
    }

    public static void removeListener(KeyValueListener keyvaluelistener)
    {
        listeners.remove(keyvaluelistener);
    }

    /**
     * The Vector iterator fails fast, so a listener that adds or removes listeners from inside
     * accept causes a ConcurrentModificationException.
     */
    public static void notifyListeners(String s, String s1)
    {
        for(Iterator iterator = listeners.iterator(); iterator.hasNext();)
            ((KeyValueListener)iterator.next()).accept(s, s1);

    }

    /**
     * Package-level entry point to the private rescale, for callers outside this class.
     */
    static void recalculateEditor(NutritionEditPane nutritioneditpane)
    {
        nutritioneditpane.rescaleValues();
    }

    /**
     * English locale with no grouping gives a '.' decimal point and no separators. Zero to three
     * fraction digits means 6.25 prints as "6.25", 1/3 as "0.333" and 5 as "5".
     */
    static 
    {
        numberFormat = NumberFormat.getNumberInstance(Locale.ENGLISH);
        numberFormat.setMinimumFractionDigits(0);
        numberFormat.setMaximumFractionDigits(3);
        numberFormat.setGroupingUsed(false);
    }
}
