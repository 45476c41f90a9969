/*
 * Holds one food item's nutritional composition (default quantity and unit, description, category,
 * refuse, four conversion factors, 54 nutrient strings and weight entries) and moves it between a
 * line-based text file, an XML fragment and the display. The reading constructor looks for a
 * ".tmp" file, then the permanent file in the data directory, then an entry in a shared zip
 * archive. It picks one of three format readers from the first line, then translates unit names
 * from English into the display locale. save and toXml translate them back, so stored data stays
 * in English. Static methods hand out new "C"-prefixed food codes from a counter kept in the
 * application properties. Energy values are scaled by 4.184 when the "isDisplayEnergyInCal"
 * property is "false".
 */
package norrirex.shoppinglist;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.text.NumberFormat;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

/**
 * Class representing the nutritional composition of a food item.
 */
public class NutritionData {

    /**
     * Highest numeric part of a "C" food code seen so far; seeded from the property at class load
     * and recomputed by refreshMaxNutritionId before each new code is issued.
     */
    private static int maxNutritionId;
    // Formats converted energy values with at most two fraction digits and
    // no grouping.
    private static NumberFormat numberFormat;
    static {
        maxNutritionId = Integer.parseInt(ShoppingList.getProperty("maxNutritionId"));
        // Locale.ENGLISH fixes the decimal separator to a dot whatever the default locale is, e.g.
        // 100 calories shown in kJ become "418.4".
        numberFormat = NumberFormat.getNumberInstance(Locale.ENGLISH);
        numberFormat.setMinimumFractionDigits(0);
        numberFormat.setMaximumFractionDigits(2);
        numberFormat.setGroupingUsed(false);
    }

    /**
     * Values are kept as text exactly as read and parsed only where a number is needed; "" marks
     * an absent value.
     */
    String defQuant;
    String defUnit;
    String foodCode;
    String categoryCode;
    String foodDesc;
    String refuseDesc;
    String refusePercent;
    /**
     * The factors start as "" so that the energy getters fall back to generic factors when a file
     * gives none.
     */
    String nFactor = "";
    String proFactor = "";
    String fatFactor = "";
    String choFactor = "";
    /**
     * After any read this holds 54 entries, and entries past the file's count are ""; getNutrient
     * treats index 1 as energy.
     */
    String[] nutrients;
    /**
     * Each entry pairs a modifier, a measure description and its weight from getGrams.
     */
    Ingredient[] weightData;
    final static File dataDir =
     new File(Messages.getDataFolderPrefix() + "NutritionData");
    final static File dataZip = new File(dataDir, "NutritionData.zip");

    /**
     * Opened on the first lookup that misses the data directory, then kept open and shared by
     * every later lookup.
     */
    static private ZipFile zipFile = null;

    /**
     * Locale the unit and weight descriptions are currently expressed in; save and toXml translate
     * from it back to English.
     */
    Locale locale;

    /**
     * Arrays are kept as given; nutrients needs at least 54 entries, because save and toXml index
     * 0 to 53.
     */
    public NutritionData(String foodCode, Locale locale,
     String defQuant, String defUnit, String foodDesc, String categoryCode,
     String refuseDesc, String refusePercent, String[] nutrients,
     String nFactor, String proFactor, String fatFactor, String choFactor,
     Ingredient[] weightData) {
        this.foodCode = foodCode;
        this.locale = locale;
        this.defQuant = defQuant;
        this.defUnit = defUnit;
        this.foodDesc = foodDesc;
        this.categoryCode = categoryCode;
        this.refuseDesc = refuseDesc;
        this.refusePercent = refusePercent;
        this.nutrients = nutrients;
        this.nFactor = nFactor;
        this.proFactor = proFactor;
        this.fatFactor = fatFactor;
        this.choFactor = choFactor;
        this.weightData = weightData;
    }

    public NutritionData(String foodCode, Locale locale) throws IOException {
        // The data is read from the data directory if present there,
        // otherwise from the zipped version.
        this.foodCode = foodCode;
        this.locale = locale;
        // A ".tmp" file left by a temporary save takes precedence over the permanent file with the
        // same code.
        File file = new File(dataDir, foodCode + ".tmp");
        if (!file.exists()) {
            file = new File(dataDir, foodCode);
        }
        BufferedReader br = null;
        if (file.exists()) {
            br = new BufferedReader(new FileReader(file));
        } else {
            if (zipFile == null) {
                zipFile = new ZipFile(dataZip);
            }
            // Zip entries are named by the bare food code; there is no ".tmp" variant inside the
            // archive.
            ZipEntry entry = zipFile.getEntry(foodCode);
            if (entry == null) {
                throw new FileNotFoundException("Couldn't find nutrition file "
                 + foodCode);
            }
            br = new BufferedReader(
             new InputStreamReader(zipFile.getInputStream(entry)));
	}

        try {
            String line = br.readLine();

            // Differentiate between different file versions.

            if (!line.startsWith("Version ")) {
                // The first line is passed on because in the legacy layout it already is the food
                // description; 3.2 and 3.3 share a reader, and any other version string goes to
                // the version 4 reader.
                readLegacy(br, line);
            } else if (line.equals("Version 3.2") ||
             line.equals("Version 3.3")) {
                readVersion3(br);
            } else {
                readVersion4(br);
            }
            br.close();

            // Put the units into the correct locale.
            localize(locale);
        } finally {
            // Close the reader so a failed parse does not leave the file open.
            br.close();
        }
    }

    /**
     * Files store English names; for any locale whose base is not English, this translates defUnit
     * and every weight description in place.
     */
    private void localize(Locale locale) {
        if (!ShoppingList.getBaseLocale(locale).equals(Locale.ENGLISH)) {
            defUnit = Pluralizer.translate(defUnit, Locale.ENGLISH,
             locale);
            for (int i = 0; i < weightData.length; i++) {
                Ingredient data = weightData[i];
                data.setDescription(Pluralizer.translate(data.getDescription(), Locale.ENGLISH,
                 locale));
            }
        }
    }

    /**
     * Takes the larger of the stored property and every numeric code among the data files, so a
     * code present on disk is not handed out again; e.g. property 12 with files C7 and C15.tmp
     * gives 15.
     */
    private static void refreshMaxNutritionId() {
        maxNutritionId = Integer.parseInt(ShoppingList.getProperty("maxNutritionId"));
        String[] foodCodes = dataDir.list(new ShoppingFileFilter());
        for (int i = 0; i < foodCodes.length; i++) {
            String fCode = foodCodes[i];
            if (fCode.endsWith(".tmp")) {
                // Strip ".tmp" so that C15.tmp counts as 15.
                fCode = fCode.substring(0, fCode.length() - 4);
            }
            try {
                // Skips the one-character prefix; names whose remainder is not an integer are
                // passed over by the catch below.
                int id = Integer.parseInt(
                 fCode.substring("C".length()));
                if (id > maxNutritionId) {
                    maxNutritionId = id;
                }
            } catch (NumberFormatException ignore) {}
        }
    }

    /**
     * Synchronized so that two concurrent callers cannot receive the same number; the new maximum
     * is stored and saved before returning, so it holds after a restart.
     */
    private static synchronized int nextNutritionId() {
        refreshMaxNutritionId();
        int id = ++maxNutritionId;
        ShoppingList.setProperty("maxNutritionId", String.valueOf(id));
        ShoppingList.saveProperties();
        return id;
    }

    /**
     * E.g. a current maximum of 15 yields "C16".
     */
    public static String nextFoodCode() {
        return "C" + String.valueOf(nextNutritionId());
    }

    /**
     * When the code is already in use, moves the permanent file to a newly allocated code and
     * returns that code; otherwise it returns null and touches nothing.
     */
    public static String renameWithNewCode(String foodCode) {
        if (ShoppingList.isFoodCodeInUse(foodCode)) {
            File fromFile = new File(NutritionData.dataDir, foodCode);
            foodCode = NutritionData.nextFoodCode();
            fromFile.renameTo(new File(NutritionData.dataDir, foodCode));
            return foodCode;
        } else {
            return null;
        }
    }

    public static File getFile(String foodCode) {
        return new File(NutritionData.dataDir, foodCode);
    }

    public void setFoodCodeAndSave(String foodCode, boolean isTemporarySave)
     throws IOException {
        this.foodCode = foodCode;
        save(isTemporarySave);
    }

    /**
     * Deletes the nutrition files stored for the given food code.
     */
    public static void deleteNutritionFile(String foodCode) {
        // Removes both the temporary and the permanent copy; the zipped copy is left alone.
        File nutriFile = new File(NutritionData.dataDir, foodCode + ".tmp");
        if (nutriFile.exists()) {
            nutriFile.delete();
        }
        nutriFile = new File(NutritionData.dataDir, foodCode);
        if (nutriFile.exists()) {
            nutriFile.delete();
        }
    }

    /**
     * Save the nutritional composition data for this ingredient.
     */
    public void save(boolean isTemporarySave) throws IOException {
        File nutriFile;
        // A temporary save writes code + ".tmp", which the reading constructor prefers over the
        // permanent file.
        if (isTemporarySave) {
            nutriFile = new File(dataDir, foodCode + ".tmp");
        } else {
            nutriFile = new File(dataDir, foodCode);
        }
        FileUtils.prepareFile(nutriFile);
        BufferedWriter fout = new BufferedWriter(new FileWriter(nutriFile));
        try {
        // Always writes the version 4.0 layout: quantity, English unit, description, category,
        // refuse description and percent, four factors, the count 54, the nutrients, then the
        // weight count and three lines per weight entry, in the order readVersion4 expects.
        fout.write("Version 4.0");
        fout.newLine();
        fout.write(defQuant);
        fout.newLine();
        // Written in English so the file does not depend on the display locale; localize reverses
        // this on read.
        fout.write(Pluralizer.translate(
         defUnit, locale, Locale.ENGLISH));
        fout.newLine();
        fout.write(foodDesc);
        fout.newLine();
        fout.write(categoryCode);
        fout.newLine();
        fout.write(refuseDesc);
        fout.newLine();
        fout.write(refusePercent);
        fout.newLine();
        fout.write(nFactor);
        fout.newLine();
        fout.write(proFactor);
        fout.newLine();
        fout.write(fatFactor);
        fout.newLine();
        fout.write(choFactor);
        fout.newLine();
        // readVersion4 reads a parseable integer above 40 here as this count rather than as
        // nFactor.
        fout.write(String.valueOf(54));
        fout.newLine();
        for (int i = 0; i < 54; i++) {
            fout.write(nutrients[i]);
            fout.newLine();
        }
        fout.write(String.valueOf(weightData.length));
        fout.newLine();
        for (int i = 0; i < weightData.length; i++) {
            Ingredient data = weightData[i];
            fout.write(String.valueOf(data.getModifier()));
            fout.newLine();
            fout.write(Pluralizer.translate(
             data.getDescription(), locale, Locale.ENGLISH));
            fout.newLine();
            fout.write(String.valueOf(data.getGrams()));
            fout.newLine();
        }
        fout.flush();
        } finally {
            fout.close();
        }
    }

    /**
     * Wraps a lone NutritionData element, as toXml produces, in the XML header and a ShopNCook
     * root element so that XmlDocumentLoader can parse it; the loader's result is returned.
     */
    public static NutritionData fromXml(String xml, Locale locale)
     throws IOException, ParserConfigurationException, SAXException {
        xml = RecipeXmlExporter.getHeader() +
         "<ShopNCook version=\"1.0\" generator=\"" +
         FileUtils.escapeXml(ShoppingList.appName) +
         "\" xml:lang=\"en\">\r\n" + xml + "</ShopNCook>";
        XmlDocumentLoader loader =
         new XmlDocumentLoader(new StringReader(xml), locale);
        return loader.getResult();
    }

    /**
     * Convert this NutritionData to an XML representation.
     */
    public String toXml() {
        StringBuffer buffer = new StringBuffer();
        buffer.append(
         "<NutritionData foodCode=\"" + FileUtils.escapeXml(foodCode) + '"');
        // "100" and "g" are left out as the implied defaults, the same values readLegacy and
        // readVersion3 assume.
        if (!defQuant.equals("100")) {
            buffer.append(" defQuant=\"" + FileUtils.escapeXml(defQuant) + '"');
        }
        // Translated to English first, so a localized gram unit is also recognised as the default
        // and omitted.
        String unit = Pluralizer.translate(defUnit, locale, Locale.ENGLISH);
        if (!unit.equals("g")) {
            buffer.append(" defUnit=\"" + FileUtils.escapeXml(unit) + '"');
        }
        buffer.append(">\n");
        buffer.append(
         "<FoodDesc>" + FileUtils.escapeXml(foodDesc) + "</FoodDesc>\n");
        if (!"".equals(categoryCode)) {
            buffer.append("<CategoryCode>" + FileUtils.escapeXml(categoryCode) +
             "</CategoryCode>\n");
        }
        if (!"".equals(refuseDesc)) {
            buffer.append("<RefuseDesc>" + FileUtils.escapeXml(refuseDesc) +
             "</RefuseDesc>\n");
        }
        if (!"".equals(refusePercent)) {
            buffer.append("<RefusePercent>" + FileUtils.escapeXml(refusePercent) +
             "</RefusePercent>\n");
        }
        if (!"".equals(categoryCode)) {
            buffer.append("<CategoryCode>" + FileUtils.escapeXml(categoryCode) +
             "</CategoryCode>\n");
        }

        // Write each non-empty nutrient as a <Nutrient id="n"> tag, with the
        // value stored as text inside.
        for (int i = 0; i < 54; i++) {
            if (!"".equals(nutrients[i])) {
                buffer.append("<Nutrient id=\"" +
                 FileUtils.escapeXml(String.valueOf(i)) +
                 "\">" + FileUtils.escapeXml(nutrients[i]) +
                 "</Nutrient>\n");
            }
        }

        if (!"".equals(nFactor)) {
            buffer.append("<NFactor>" + FileUtils.escapeXml(nFactor) +
             "</NFactor>\n");
        }
        if (!"".equals(proFactor)) {
            buffer.append("<ProFactor>" + FileUtils.escapeXml(proFactor) +
             "</ProFactor>\n");
        }
        if (!"".equals(fatFactor)) {
            buffer.append("<FatFactor>" + FileUtils.escapeXml(fatFactor) +
             "</FatFactor>\n");
        }
        if (!"".equals(choFactor)) {
            buffer.append("<CHOFactor>" + FileUtils.escapeXml(choFactor) +
             "</CHOFactor>\n");
        }
        for (int i = 0; i < weightData.length; i++) {
            Ingredient data = weightData[i];
            buffer.append("<WeightData>\n");
            // A modifier of exactly 1 is the default and is omitted.
            if (data.getModifier() != 1f) {
                buffer.append(
                 "<WeightDataMod>" + FileUtils.escapeXml(String.valueOf(data.getModifier()))
                 + "</WeightDataMod>\n");
            }
            // Descriptions go out in English, as in the saved file.
            buffer.append("<WeightDataDesc>" +
             FileUtils.escapeXml(
             Pluralizer.translate(data.getDescription(), locale, Locale.ENGLISH)) +
             "</WeightDataDesc>\n");
            buffer.append("<WeightDataGram>" +
             FileUtils.escapeXml(String.valueOf(data.getGrams())) +
             "</WeightDataGram>\n");
            buffer.append("</WeightData>\n");
        }
        buffer.append("</NutritionData>\n");
        return buffer.toString();
    }

    public void readVersion4(BufferedReader br) throws IOException {
        defQuant = br.readLine();
        defUnit = br.readLine();
        foodDesc = br.readLine();
        categoryCode = br.readLine();
        refuseDesc = br.readLine();
        refusePercent = br.readLine();
        // Always sized 54, with the tail filled with "", so getNutrient, save and toXml can index
        // up to 53.
        nutrients = new String[54];
        String line = br.readLine();
        int numNutrients = 0;
        try {
            numNutrients = Integer.parseInt(line);
        } catch (NumberFormatException ignore) {}
        // The line after refusePercent is either the nutrient count or nFactor. E.g. "54" is above
        // 40, so the factors are left empty; "6.38" or "" fails to parse and leaves 0, so the four
        // factor lines are read, followed by the count.
        if (numNutrients > 40) {
            nFactor = "";
            proFactor = "";
            fatFactor = "";
            choFactor = "";
        } else {
            nFactor = line;
            proFactor = br.readLine();
            fatFactor = br.readLine();
            choFactor = br.readLine();
            line = br.readLine();
            numNutrients = Integer.parseInt(line);
        }
        for (int i = 0; i < numNutrients; i++) {
            nutrients[i] = br.readLine();
        }
        for (int i = numNutrients; i < 54; i++) {
            nutrients[i] = "";
        }
        // Reused as the number of weight entries; each entry spans three lines: modifier,
        // description, grams.
        numNutrients = Integer.parseInt(br.readLine());
        weightData = new Ingredient[numNutrients];
        for (int i = 0; i < numNutrients; i++) {
            // The modifier is read in its own statement; Java evaluates the constructor arguments
            // left to right, so the description line is read before the grams line.
            float mod = Float.parseFloat(br.readLine());
            weightData[i] = new Ingredient(mod,
             br.readLine(), Float.parseFloat(br.readLine()));
        }
    }

    public void readVersion3(BufferedReader br) throws IOException {
        // Version 3 files have no quantity, unit or factor lines; 100 g is assumed, and the empty
        // factors lead to the generic fallbacks.
        defQuant = "100";
        defUnit = "g";
        foodDesc = br.readLine();
        categoryCode = br.readLine();
        refuseDesc = br.readLine();
        refusePercent = br.readLine();
        nFactor = "";
        proFactor = "";
        fatFactor = "";
        choFactor = "";
        nutrients = new String[54];
        String line = br.readLine();
        // Unlike version 4, the count line always directly follows refusePercent.
        int numNutrients = Integer.parseInt(line);
        for (int i = 0; i < numNutrients; i++) {
            nutrients[i] = br.readLine();
        }
        for (int i = numNutrients; i < 54; i++) {
            nutrients[i] = "";
        }
        numNutrients = Integer.parseInt(br.readLine());
        weightData = new Ingredient[numNutrients];
        for (int i = 0; i < numNutrients; i++) {
            float mod = Float.parseFloat(br.readLine());
            weightData[i] = new Ingredient(mod,
             br.readLine(), Float.parseFloat(br.readLine()));
        }
    }

    public void readLegacy(BufferedReader br, String firstLine)
     throws IOException {
        defQuant = "100";
        defUnit = "g";
        String line = firstLine;
        foodDesc = line;
        categoryCode = br.readLine();
        refuseDesc = br.readLine();
        refusePercent = br.readLine();
        nFactor = "";
        proFactor = "";
        fatFactor = "";
        choFactor = "";

        // Legacy files hold 43 nutrient values; the rest are left empty.
        nutrients = new String[54];
        for (int i = 0; i < 43; i++) {
            nutrients[i] = br.readLine();
        }
        for (int i = 43; i < 54; i++) {
            nutrients[i] = "";
        }
        // Weight entries follow in the same three-line form as in the newer formats.
        int numNutrients = Integer.parseInt(br.readLine());
        weightData = new Ingredient[numNutrients];
        for (int i = 0; i < numNutrients; i++) {
            float mod = Float.parseFloat(br.readLine());
            weightData[i] = new Ingredient(mod,
             br.readLine(), Float.parseFloat(br.readLine()));
        }
    }

    /**
     * Multiplies the parsed default quantity by the factor Labels gives for the unit in this
     * locale; e.g. "2" with a factor of 28.35 gives 56.7. An unparsable defQuant throws
     * NumberFormatException.
     */
    public float getDefaultQuantityInGrams() {
        return Float.parseFloat(getDefQuant()) *
         Labels.getConversionFactor(locale, getDefUnit());
    }

    public String getDefQuant() {
        return defQuant;
    }

    public String getDefUnit() {
        return defUnit;
    }

    public String getDescription() {
        return foodDesc;
    }

    public String getRefuseDesc() {
        return refuseDesc;
    }

    public String getRefusePercent() {
        return refusePercent;
    }

    /**
     * In kJ mode, the stored energy at index 1 is multiplied by 4.184, e.g. "250" becomes "1046",
     * and an empty or unparsable value becomes "". Every other index, and energy in calorie mode,
     * is returned as stored.
     */
    public String getNutrient(int i) {
        if (i == 1 && ShoppingList.getProperty(
         "isDisplayEnergyInCal").equals("false")) {
            try {
                float energy = Float.parseFloat(nutrients[i]);
                return numberFormat.format(energy * 4.184f);
            } catch (NumberFormatException e) {
                return "";
            }
        } else {
            return nutrients[i];
        }
    }

    /**
     * Mirrors getNutrient: energy in kJ mode uses "kJUnit"; otherwise the key is
     * "nutrient<i>Unit", e.g. "nutrient1Unit".
     */
    public static String getNutrientUnit(Locale locale, int i) {
        if (i == 1 && ShoppingList.getProperty(
         "isDisplayEnergyInCal").equals("false")) {
            return Messages.getString(locale, "kJUnit");
        } else {
            return Messages.getString(locale, "nutrient" + String.valueOf(i) +
             "Unit");
        }
    }

    /**
     * Looks up the resource key "nutrient<i>Short", e.g. "nutrient3Short".
     */
    public static String getNutrientShortName(Locale locale, int i) {
        return Messages.getString(locale, "nutrient" + String.valueOf(i) +
         "Short");
    }

    /**
     * Looks up the resource key "nutrient<i>Prompt".
     */
    public static String getNutrientPrompt(Locale locale, int i) {
        return Messages.getString(locale, "nutrient" + String.valueOf(i) +
         "Prompt");
    }

    public String getCategoryCode() {
        return categoryCode;
    }

    public Ingredient[] getWeightData() {
        return weightData;
    }

    public String getNFactor() {
        return nFactor;
    }

    public String getProFactor() {
        return proFactor;
    }

    public String getFatFactor() {
        return fatFactor;
    }

    public String getChoFactor() {
        return choFactor;
    }

    /**
     * Uses nFactor times the energy factor when it parses to a non-zero value, e.g. "6.38" in kJ
     * mode gives about 26.69. An empty, unparsable or zero value falls back to 6.25.
     */
    public double getProteinEnergyFromNFactor() {
        try {
            double nFactorProtein = Double.parseDouble(nFactor) *
             getEnergyFactor();
            if (nFactorProtein != 0f) {
                return nFactorProtein;
            }
        } catch (NumberFormatException ignore) {}

        // use generic NFactor of 6.25
        return 6.25f * getEnergyFactor();
    }

    /**
     * An empty or unparsable proFactor gives the generic 4, or about 16.74 in kJ mode.
     */
    public double getProteinEnergy() {
        try {
            return Double.parseDouble(proFactor) * getEnergyFactor();
        } catch (NumberFormatException ignore) {}

        // use generic factor of 4
        return 4f * getEnergyFactor();
    }

    /**
     * An empty or unparsable fatFactor gives the generic 9, or about 37.66 in kJ mode.
     */
    public double getFatEnergy() {
        try {
            return Double.parseDouble(fatFactor) * getEnergyFactor();
        } catch (NumberFormatException ignore) {}

        // use generic factor of 9
        return 9f * getEnergyFactor();
    }

    /**
     * A parseable choFactor wins. Otherwise nutrients 5, 6 and 49 are read raw, with missing
     * values as 0. E.g. sugars 20, fiber 2 and carbs 5 in calorie mode give ((20-2-5)*4 + 5*2.4) /
     * 20 = 3.2. When nutrient 5 is 0 or missing, the generic 4 is used.
     */
    public double getCarbEnergy() {
        try {
            return Double.parseDouble(choFactor) * getEnergyFactor();
        } catch (NumberFormatException ignore) {}

        try {
            // Derive the factor from the nutrient values.

            double sugars = 0d;
            double fiber = 0d;
            double carbs = 0d;
            try {
                sugars = Double.parseDouble(getNutrient(5));
            } catch (NumberFormatException ignore) {}
            try {
                fiber = Double.parseDouble(getNutrient(6));
            } catch (NumberFormatException ignore) {}
            try {
                carbs = Double.parseDouble(getNutrient(49));
            } catch (NumberFormatException ignore) {}
            if (sugars != 0f) {
                double value = (sugars - fiber - carbs) * 4f *
                 getEnergyFactor() + carbs * 2.4f * getEnergyFactor();
                return value / sugars;
            }
        } catch (Exception e) {}

        // use generic factor of 4
        return 4f * getEnergyFactor();
    }

    /**
     * 4.184 converts calories to kJ; any property value other than "false" gives 1.
     */
    public double getEnergyFactor() {
        if (ShoppingList.getProperty("isDisplayEnergyInCal").equals("false")) {
            return 4.184f;
        } else {
            return 1;
        }
    }

    /**
     * True only when the property "displayNutrient<n>" is exactly "true".
     */
    public static boolean isNutrientDisplayed(int nutrNo) {
        return ShoppingList.getProperty(
         "displayNutrient" + nutrNo).equals("true");
    }
}
