/*
 * Turns a line-oriented script file into a list of output elements and replays them to produce
 * nutrition text. Each line is matched against one shared grammar rule and becomes either write
 * elements (text, variables, equations) or a command (variable, newline, tab, repeat or if/else
 * block, whose body comes from the following lines). Named values live in one hashtable that
 * elements reach through getField. Parsed scripts are cached per resolved file name. Each format
 * call stores scale and data source on the shared instance, writes every element into a
 * tab-separated buffer, and renders that buffer as padded columns, plain lines or HTML.
 */
package norrirex.shoppinglist;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.text.ParseException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Vector;

public class NutritionScript extends NutritionalInfoFormat {

    /**
     * Every script, label and description is read from this folder under the application data
     * folder.
     */
    public final static File scriptDirectory = new File(AppInstaller.getDataFolderWithSeparator(), "NutritionScripts");
    /**
     * A name's position is its nutrient index in registerFields; for example, PROTEIN is at
     * position 2, so PROTEIN_UNIT becomes NutrientField(this, 2, 3).
     */
    public final static String[] nutrientNames = new String[]{
        "WATER",
        "ENERGY",
        "PROTEIN",
        "FAT",
        "ASH",
        "CARB",
        "FIBER",
        "SUGAR",
        "CALCIUM",
        "IRON",
        "MAGNESIUM",
        "PHOSPHORUS",
        "POTASSIUM",
        "SODIUM",
        "ZINC",
        "COPPER",
        "MANGANESE",
        "SELENIUM",
        "VIT_C",
        "VIT_B1",
        "VIT_B2",
        "VIT_B7",
        "VIT_B3",
        "VIT_B6",
        "FOLATE",
        "FOLIC_ACID",
        "FOOD_FOLATE",
        "DFE",
        "VIT_B12",
        "VIT_A",
        "VIT_A_RAE",
        "VIT_A1",
        "VIT_E",
        "VIT_K",
        "ALPHA_CAROTENE",
        "BETA_CAROTENE",
        "BETA_CRYPTOZANTHIN",
        "LYCOPENE",
        "LUTHEIN_ZEOZANTHIN",
        "SAT_FAT",
        "MONOUNSAT_FAT",
        "POLYUNSAT_FAT",
        "CHOLESTEROL",
        "ALCOHOL",
        "CAFFEINE",
        "VIT_D_IU",
        "STARCH",
        "THEOBROMINE",
        "PHYTOSTEROLS",
        "SUGAR_ALCOHOL",
        "TRANS_FAT",
        "GLUTAMIC_ACID",
        "CHOLINE",
        "VIT_D"};
    Locale locale;
    /**
     * Top-level elements in script order; formatNutrientValue writes them one after another, and
     * repeat and if elements hold their own nested vectors.
     */
    Vector outputElements = new Vector();
    /**
     * Maps every name a script can use to its field. Built-in names go in first, so a script
     * variable with the same name overwrites the built-in entry.
     */
    Hashtable nutrientFields = new Hashtable();
    /**
     * Holds the data source of the latest format call and stays null until the first one.
     */
    CostTableBase dataSource;
    String description = ""; // NOTRANS
    String formatName = ""; // NOTRANS
    /**
     * Holds the scale of the latest format call; formatNutrient always resets it to 1.
     */
    double scale = 1;
    /**
     * The parser and its "line" rule are static, so all instances and both static lookup methods
     * share one parse tree, and each parse replaces the tree of the previous one.
     */
    static FormatParser formatParser;
    static XmlNode rootElement;
    /**
     * Maps each resolved file name to its parsed instance. Nothing in this class removes entries,
     * so a script is parsed at most once per resolved name unless parsing fails.
     */
    static Hashtable scriptCache = new Hashtable();

    static {
        // If the parser cannot be built, the failure is only printed and rootElement stays null.
        // Every later parse then throws: the static lookups fall back to their defaults, and
        // loading a script fails.
        try {
            formatParser = new XmlParserFactory();
            rootElement = formatParser.getRule("line");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private NutritionScript(String nutritionFormat, Locale currentLocale) throws IOException, ParseException {
        locale = currentLocale;
        // Keyed by the resolved file name, so every format/locale pair that resolves to the same
        // file shares this instance.
        // Built-in fields are registered before the script loads. A variable command in the script
        // then replaces a built-in field of the same name, not the other way round.
        registerFields();
        loadScript(resolveFileName(nutritionFormat, currentLocale));
        // The cache entry is added only after loadScript returns. A script that fails to parse is
        // therefore never cached and is read again on the next createFormat call.
        scriptCache.put(resolveFileName(nutritionFormat, currentLocale), this);
    }

    public Locale getLocale() {
        return locale;
    }

    /**
     * Reads only the script's first line and, if it is a format-name command, returns its text.
     * Any other first line, a missing file or any exception returns the given name unchanged.
     */
    public static String getButtonLabel(String name, Locale locale) {
        try {
            BufferedReader reader = new BufferedReader(new FileReader(new File(scriptDirectory, resolveFileName(name, locale))));
            String itemLine = reader.readLine();
            reader.close();
            if (!rootElement.parse(itemLine)) {
                return name; // NOTRANS
            }
            XmlNode descrComNode = rootElement.find("formatnamecom"); // NOTRANS
            if (descrComNode == null) {
                return name;
            }
            return descrComNode.find("description").getText(); // NOTRANS
        } catch (Exception e) {
            return name; // NOTRANS
        }
    }

    /**
     * Works like getButtonLabel but reads the second line, expects a description command there,
     * and falls back to the empty string instead of the name.
     */
    public static String getDescription(String name, Locale locale) {
        try {
            BufferedReader reader = new BufferedReader(new FileReader(new File(scriptDirectory, resolveFileName(name, locale))));
            // The first line is skipped because getButtonLabel expects the format-name command
            // there.
            reader.readLine();
            String itemLine = reader.readLine();
            reader.close();
            if (!rootElement.parse(itemLine)) {
                return "";
            }
            XmlNode descrComNode = rootElement.find("descriptioncom"); // NOTRANS
            if (descrComNode == null) {
                return ""; // NOTRANS
            }
            return descrComNode.find("description").getText(); // NOTRANS
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Each nutrient gets seven fields, and the second constructor argument is the nutrient index.
     * The third selects the column: 0 value, 1 short name, 2 long name, 3 unit, 4 selected, 5
     * daily value, 6 has daily value.
     */
    private void registerFields() {
        // add the non-indexed fields first
        nutrientFields.put("NUTRIENT", new NutrientField(this, 0, 0));
        nutrientFields.put("NUTRIENT_SHORT_NAME", new NutrientField(this, 0, 1));
        nutrientFields.put("NUTRIENT_LONG_NAME", new NutrientField(this, 0, 2));
        nutrientFields.put("NUTRIENT_UNIT", new NutrientField(this, 0, 3));
        nutrientFields.put("SELECTED", new NutrientField(this, 0, 4));
        nutrientFields.put("DAILY_VALUE", new NutrientField(this, 0, 5));
        nutrientFields.put("HAS_DAILY_VALUE", new NutrientField(this, 0, 6));
        // The unsuffixed NUTRIENT fields above start at index 0, the same index as the first name
        // in the array, until setNutrientIndex retargets them.
        for (int i = 0; i < nutrientNames.length; i++) {
            nutrientFields.put(nutrientNames[i], new NutrientField(this,
                    i, 0));
            nutrientFields.put(nutrientNames[i]
                    + "_SHORT_NAME", new NutrientField(this, i, 1));
            nutrientFields.put(nutrientNames[i]
                    + "_LONG_NAME", new NutrientField(this, i, 2));
            nutrientFields.put(nutrientNames[i]
                    + "_UNIT", new NutrientField(this, i, 3));
            nutrientFields.put(nutrientNames[i]
                    + "SELECTED", new NutrientField(this, i, 4));
            nutrientFields.put(nutrientNames[i]
                    + "_DAILY_VALUE", new NutrientField(this, i, 5));
            nutrientFields.put(nutrientNames[i]
                    + "_HAS_DAILY_VALUE", new NutrientField(this, i, 6));
        }
        // add the fields that do not depend on a nutrient
        nutrientFields.put("NUT_INF_PROMPT", new NutritionInfoText(this, this));
        nutrientFields.put("IS_PER_SERVING", new PerServingField(this, this));
        nutrientFields.put("NITROGEN_FACTOR", new ItemCountRow(this, this));
        nutrientFields.put("PROTEIN_FACTOR", new LabelledItem(this, this));
        nutrientFields.put("FAT_FACTOR", new SummaryCountValue(this, this));
        nutrientFields.put("CARB_FACTOR", new CarbFactorField(this, this));
        nutrientFields.put("ENERGY_CAL", new EnergyValueLabel(this, this));
        nutrientFields.put("ENERGY_KJ", new EnergyLabel(this, this));
        nutrientFields.put("IS_CAL", new IsCalField(this, this));
    }

    /**
     * Only the seven unsuffixed fields are retargeted, while the per-name fields keep their fixed
     * index. If a script variable has replaced one of these names, the cast here throws
     * ClassCastException.
     */
    public void setNutrientIndex(int nutrientIndex) {
        ((NutrientField) nutrientFields.get("NUTRIENT")).setNutrientIndex(nutrientIndex);
        ((NutrientField) nutrientFields.get("NUTRIENT_SHORT_NAME")).setNutrientIndex(
                nutrientIndex);
        ((NutrientField) nutrientFields.get("NUTRIENT_LONG_NAME")).setNutrientIndex(
                nutrientIndex);
        ((NutrientField) nutrientFields.get("NUTRIENT_UNIT")).setNutrientIndex(nutrientIndex);
        ((NutrientField) nutrientFields.get("SELECTED")).setNutrientIndex(nutrientIndex);
        ((NutrientField) nutrientFields.get("DAILY_VALUE")).setNutrientIndex(nutrientIndex);
        ((NutrientField) nutrientFields.get("HAS_DAILY_VALUE")).setNutrientIndex(nutrientIndex);
    }

    /**
     * Locale.toString gives forms such as "fr_CA". For format "label", the method tries
     * label_fr_CA.txt, then the same pattern with the default locale, and finally label.txt.
     */
    private static String resolveFileName(String nutritionFormat, Locale currentLocale) {
        if ((new File(scriptDirectory, nutritionFormat + "_" // NOTRANS
                + currentLocale.toString() + ".txt")).exists()) {
            return nutritionFormat + "_" + currentLocale.toString() + ".txt"; // NOTRANS
        }
        if ((new File(scriptDirectory, nutritionFormat + "_" // NOTRANS
                + ShoppingList.getDefaultLocale().toString() + ".txt")).exists()) {
            return nutritionFormat + "_" // NOTRANS
                    + ShoppingList.getDefaultLocale().toString() + ".txt"; // NOTRANS
        }
        // The last fallback is not checked for existence, so a missing script shows up as a
        // FileNotFoundException in loadScript.
        return nutritionFormat + ".txt"; // NOTRANS
    }

    /**
     * The cache check uses the same resolved file name as the constructor, so different format and
     * locale pairs that resolve to one file return the same shared instance.
     */
    public static NutritionalInfoFormat createFormat(String nutritionFormat, Locale currentLocale) throws IOException, ParseException {
        if (scriptCache.containsKey(resolveFileName(
                nutritionFormat, currentLocale))) {
            return (NutritionScript) scriptCache.get(resolveFileName(
                    nutritionFormat, currentLocale));
        }
        return new NutritionScript(nutritionFormat, currentLocale);
    }

    /**
     * The reader is closed in the finally block, even when a ParseException stops loading partway
     * through the file.
     */
    protected void loadScript(String nutritionFormat) throws IOException, ParseException {
        BufferedReader reader = new BufferedReader(new FileReader(new File(scriptDirectory, nutritionFormat)));
        try {
            String itemLine = reader.readLine();
            while (itemLine != null) {
                // parseLine may read further lines from the same reader for repeat and if bodies,
                // so the loop continues after that block's closing marker.
                parseLine(reader, outputElements, itemLine);
                itemLine = reader.readLine();
            }
        } finally {
            reader.close();
        }
    }

    /**
     * A line that the rule rejects, or one that is neither a write line nor a command line, throws
     * a ParseException with offset 0.
     */
    protected void parseLine(BufferedReader reader, Vector parent, String itemLine) throws IOException, ParseException {
        if (!rootElement.parse(itemLine)) {
            throw new ParseException("Nutrition format read error at " // NOTRANS
                    + itemLine, 0);
        }
        // The first child of the parsed root decides the kind of line; find then fetches the
        // matching subtree from the tree that this parse just built.
        if (rootElement.childAt(0).hasChild("write")) { // NOTRANS
            parseWriteElements(reader, parent, rootElement.find("write")); // NOTRANS
        } else if (rootElement.childAt(0).hasChild("command")) { // NOTRANS
            parseCommand(reader, parent, rootElement.find("command")); // NOTRANS
        } else {
            throw new ParseException("Unknown line format", 0);
        }
    }

    /**
     * Each writeel node, in order, becomes one element appended to parent: an escaped character
     * and plain text both become TextContent, a variable reference a VariableElement, an equation
     * an EquationElement. An unknown form stops parsing with a ParseException.
     */
    protected void parseWriteElements(BufferedReader reader, Vector parent, XmlNode formatNode) throws ParseException {
        Vector writeElements = formatNode.findAll("writeel"); // NOTRANS
        Enumeration elements = writeElements.elements();
        while (elements.hasMoreElements()) {
            XmlNode writeElement = (XmlNode) elements.nextElement();
            if (writeElement.childAt(0).hasChild("writechar")) { // NOTRANS
                parent.add(new TextContent(writeElement.find("escapedchar").getText())); // NOTRANS
            } else if (writeElement.childAt(0).hasChild("writetext")) { // NOTRANS
                parent.add(new TextContent(writeElement.find("writetext").getText())); // NOTRANS
            } else if (writeElement.childAt(0).hasChild("writevar")) { // NOTRANS
                parent.add(new VariableElement(this,
                        writeElement.find("var").getText())); // NOTRANS
            } else if (writeElement.childAt(0).hasChild("writeeq")) { // NOTRANS
                XmlNode equation = writeElement.find("writeeq").childAt(0).child("equation"); // NOTRANS
                parent.add(new EquationElement(parseEquation(
                        equation)));
            } else {
                throw new ParseException("Unknown write format", 0);
            }
        }
    }

    /**
     * Builds a ValueProvider tree recursively from the node's first child: a constant, a named
     * variable, a parenthesised equation (unwrapped and parsed again), or an operator expression.
     */
    protected ValueProvider parseEquation(XmlNode equation) throws ParseException {
        if (equation.childAt(0).hasChild("consteq")) { // NOTRANS
            return new ConstantEquation(this,
                    equation.childAt(0).child("consteq").getText()); // NOTRANS
        } else if (equation.childAt(0).hasChild("vareq")) { // NOTRANS
            return new NamedAmount(this, equation.childAt(0).child("vareq").getText()); // NOTRANS
        } else if (equation.childAt(0).hasChild("pareq")) { // NOTRANS
            return parseEquation(equation.childAt(0).child("pareq").childAt(0).child("equation")); // NOTRANS // NOTRANS
        } else if (equation.childAt(0).hasChild("opeq")) { // NOTRANS
            // The left operand is read by parsing the opeq node itself, so its first child must
            // hold one of the handled forms. The right operand comes from its nested equation
            // child.
            XmlNode opeq = equation.childAt(0).child("opeq"); // NOTRANS
            String operator = opeq.childAt(0).child("operator").getText(); // NOTRANS
            ValueProvider arg1 = parseEquation(opeq);
            ValueProvider arg2 = parseEquation(opeq.childAt(0).child("equation")); // NOTRANS
            return new BinaryExpression(this, operator, arg1, arg2);
        }
        throw new ParseException("Unknown equation format "
                + equation.getText(), 0);
    }

    /**
     * The command node's first child selects the branch; a command not listed here throws a
     * ParseException.
     */
    protected void parseCommand(BufferedReader reader, Vector parent, XmlNode command) throws IOException, ParseException {
        XmlNode com = command.childAt(0).find("com").childAt(0); // NOTRANS
        if (com.hasChild("varcom")) { // NOTRANS
            XmlNode variable = com.child("varcom").childAt(0); // NOTRANS
            String variableName = variable.child("varname").getText(); // NOTRANS
            ValueProvider equation = parseEquation(variable.child("equation")); // NOTRANS
            // The variable becomes a ComputedField over the parsed equation, replacing any field
            // already registered under that name.
            nutrientFields.put(variableName, new ComputedField(this, equation));
        } else if (com.hasChild("newlinecom")) { // NOTRANS
            parent.add(new NewLineWriteStep());
        } else if (com.hasChild("tabcom")) {
            parent.add(new TabWriteStep());
        } else if (com.hasChild("repeatcom")) {
            // newRepeat is handed to the IndexedBlockWriter before the body is read, and the lines
            // below then fill that same vector.
            Vector newRepeat = new Vector();
            int start = 1, end = 1;
            boolean advanced;
            XmlNode repeatArgs = com.find("repeatarg").childAt(0);
            if (repeatArgs.hasChild("selectedrepeatarg")) {
                advanced = false;

            } else if (repeatArgs.hasChild("allrepeatarg")) {
                advanced = true;
            } else {
                throw new ParseException("Unknown repeat arguments "
                        + repeatArgs.getText(), 0);
            }
            Vector repeatIntegers = repeatArgs.findAll("int"); // NOTRANS
            // Only exactly two integers set an explicit start and end; any other count uses the
            // constructor without them, and the default 1s go unused. An integer too large for an
            // int makes parseInt throw an unchecked NumberFormatException.
            if (repeatIntegers.size() == 2) {
                start = Integer.parseInt(((XmlNode) repeatIntegers.get(0)).getText());
                end = Integer.parseInt(((XmlNode) repeatIntegers.get(1)).getText());
                parent.add(new IndexedBlockWriter(this, newRepeat,
                        start, end, advanced));
            } else {
                parent.add(new IndexedBlockWriter(this, newRepeat,
                        advanced));
            }
            // Body lines are read until a line that starts with #END_REPEAT, and that marker line
            // is consumed here without being parsed. A nested repeat consumes its own marker
            // inside parseLine, so this loop stops only at its own.
            String itemLine = reader.readLine();
            while (itemLine != null) {
                if (itemLine.startsWith("#END_REPEAT")) { // NOTRANS
                    break;
                }
                parseLine(reader, newRepeat, itemLine);
                itemLine = reader.readLine();
            }
            if (itemLine == null) {
                throw new ParseException("End of file found while parsing. Repeat not closed.",
                        0);
            }
        } else if (com.hasChild("ifcom")) { // NOTRANS
            // The condition is parsed before any body line is read, because body lines go through
            // parseLine, which parses the shared rootElement again.
            XmlNode equation = com.child("ifcom").childAt(0).child("equation"); // NOTRANS
            ValueProvider condition = parseEquation(equation);
            Vector thenList = new Vector();
            Vector elseList = new Vector();
            // The then-part collects lines until #ENDIF or #ELSE, and the marker that ends it is
            // consumed.
            String itemLine = reader.readLine();
            while (itemLine != null) {
                if (itemLine.startsWith("#ENDIF") // NOTRANS
                        || itemLine.startsWith("#ELSE")) { // NOTRANS
                    break;
                }
                parseLine(reader, thenList, itemLine);
                itemLine = reader.readLine();
            }
            if (itemLine == null) {
                throw new ParseException("End of file found while parsing. if not closed.",
                        0);
            }
            // Only after #ELSE are lines read into the else-part, up to #ENDIF. Without #ELSE,
            // elseList stays empty.
            if (itemLine.startsWith("#ELSE")) { // NOTRANS
                itemLine = reader.readLine();
                while (itemLine != null) {
                    if (itemLine.startsWith("#ENDIF")) { // NOTRANS
                        break;
                    }
                    parseLine(reader, elseList, itemLine);
                    itemLine = reader.readLine();
                }
                if (itemLine == null) {
                    throw new ParseException("End of file found while parsing. else not closed.",
                            0);
                }
            }
            parent.add(new IfElement(condition, thenList, elseList));
        } else if (com.hasChild("descriptioncom")) { // NOTRANS
            // Description and format name are stored here, while getDescription and getButtonLabel
            // read the same commands straight from lines two and one of the file.
            description = com.find("description").getText(); // NOTRANS
        } else if (com.hasChild("formatnamecom")) { // NOTRANS
            formatName = com.find("description").getText(); // NOTRANS
        } else {
            throw new ParseException("Error while parsing: command not known " // NOTRANS
                    + com.getText(), 0);
        }
    }

    /**
     * Returns null for a name that was never registered and does not belong to a script variable.
     */
    public CountTextBase getField(String fieldName) {
        return (CountTextBase) nutrientFields.get(fieldName);
    }

    public double getScale() {
        return scale;
    }

    public String formatNutrient(CostTableBase dataSource, int format, String lineSeparator) throws IOException {
        return formatNutrientValue(dataSource, format, lineSeparator, 1);
    }

    /**
     * scale and dataSource are written to the instance, which may be shared through the cache,
     * before the elements are written. Synchronizing stops another call from replacing them during
     * a write. Both values stay set after the call returns.
     */
    public synchronized String formatNutrientValue(CostTableBase dataSource, int format, String lineSeparator, double scale) throws IOException {
        this.scale = scale;
        this.dataSource = dataSource;
        StringWriter stringWriter = new StringWriter();
        BufferedWriter text = new BufferedWriter(stringWriter);
        Enumeration elements = outputElements.elements();
        while (elements.hasMoreElements()) {
            ContentWriter writeElement =
                    (ContentWriter) elements.nextElement();
            writeElement.write(text);
        }
        // The BufferedWriter must be flushed before stringWriter is read, or its buffered text
        // would be missing from the output.
        text.flush();
        text.close();
        // 0: padded plain columns, 1: plain lines, 2: HTML
        if (format == 0) {
            return renderPlainLines(stringWriter.toString(),
                    lineSeparator);
        } else if (format == 1) {
            return renderLines(stringWriter.toString(),
                    lineSeparator);
        } else if (format == 2) {
            return renderHtml(stringWriter.toString(), lineSeparator);
        }
        return ""; // NOTRANS
    }

    /**
     * Each tab-separated cell goes through TextWrapper.pad with 20 and 1, and the cells are joined
     * with nothing between them. Every line, the last one included, ends with lineDivider.
     */
    private String renderPlainLines(String input, String lineDivider) throws IOException {

        StringBuffer output = new StringBuffer();
        BufferedReader reader = new BufferedReader(new StringReader(input));
        String itemLine = reader.readLine();
        while (itemLine != null) {
            String[] tabCols = FileUtils.split(itemLine,
                    '\t');
            for (int i = 0; i < tabCols.length; i++) {
                output.append(TextWrapper.pad(tabCols[i], 20,
                        1));
            }
            output.append(lineDivider);
            itemLine = reader.readLine();
        }
        reader.close();
        return output.toString();
    }

    /**
     * Only the line endings change: each line is re-ended with lineDivider, and an empty input
     * gives an empty string.
     */
    private String renderLines(String input, String lineDivider) throws IOException {

        StringBuffer output = new StringBuffer();
        BufferedReader reader = new BufferedReader(new StringReader(input));
        String itemLine = reader.readLine();
        while (itemLine != null) {
            output.append(itemLine);
            output.append(lineDivider);
            itemLine = reader.readLine();
        }
        reader.close();
        return output.toString();
    }

    /**
     * The first pass finds the widest row. For example, rows "Fat\t5 g\t8%" and "Sugar\t2 g" give
     * maxColumns 3.
     */
    private String renderHtml(String input, String lineDivider) throws IOException {
        StringBuffer output = new StringBuffer();
        BufferedReader reader = new BufferedReader(new StringReader(input));
        String itemLine = reader.readLine();
        int maxColumns = 1;
        while (itemLine != null) {
            String[] tabCols = FileUtils.split(itemLine,
                    '\t');
            if (tabCols.length > maxColumns) {
                maxColumns = tabCols.length;
            }
            itemLine = reader.readLine();
        }
        reader.close();
        reader = new BufferedReader(new StringReader(input));
        itemLine = reader.readLine();
        // A table is built only if some line contains a tab; otherwise each line is followed by a
        // br tag.
        if (maxColumns > 1) {
            output.append("<table>" + lineDivider);
            while (itemLine != null) {
                String[] tabCols = FileUtils.split(itemLine,
                        '\t');
                output.append("<tr>" + lineDivider);
                for (int i = 0; i < tabCols.length - 1; i++) {
                    output.append("<td>" + tabCols[i]
                            + "</td>");
                }
                // The last cell spans the columns this row lacks. With maxColumns 3, the row
                // "Sugar\t2 g" gets colspan 3 - 2 + 1 = 2, and a row without tabs gets 3. The
                // length check covers an empty split result.
                output.append("<td colspan=\""
                        + String.valueOf(maxColumns - tabCols.length + 1)
                        + "\">"
                        + (tabCols.length > 0 ? tabCols[tabCols.length - 1]
                        : "") + "</td></tr>" // NOTRANS
                        + lineDivider);
                itemLine = reader.readLine();
            }
            output.append("</table>" + lineDivider);
        } else {
            while (itemLine != null) {
                output.append(itemLine);
                output.append("<br/>" // NOTRANS
                        + lineDivider);
                itemLine = reader.readLine();
            }
        }
        reader.close();
        return output.toString();
    }

    /**
     * Returns the source from the most recent format call, or null before the first one.
     */
    public CostTableBase getDataSource() {
        return dataSource;
    }
}
