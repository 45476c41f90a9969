/*
 * Reads a delimited or fixed-width text file into a grid of strings, then builds a form where the
 * user maps each file column to an article field and chooses whether rows update existing articles
 * or are added as new ones. Both constructors call parseRows and then buildForm; the form shows
 * the first two parsed rows as examples and creates one combo per column. actionPerformed keeps
 * the column combos mutually exclusive and offers the mapped lookup fields in valueCombo.
 * importRows runs after the user has chosen: it calls mapColumns to turn combo selections into
 * columnIndexes, then walks the rows, creating aisles and creating or updating articles in the
 * given ItemCatalog. Unmatched update rows are kept for hasSkippedLines and getSkippedLinesText.
 */
package norrirex.shoppinglist;

import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.text.NumberFormat;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JTextArea;

public class ArticleImportPanel extends GridBagHelper implements ActionListener {

	/**
	 * Field choices offered in every column combo; index 0 means the column is ignored, and
	 * indexes 1 to 8 are the slots of columnIndexes read by importRows.
	 */
	public static final String[] columnKeys = new String[] {
		AppInstaller.getLocalizedString("ignoreItem"),
		AppInstaller.getLocalizedString("aisleItem"),
		AppInstaller.getLocalizedString("articleNameItem"),
		AppInstaller.getLocalizedString("brandItem"),
		AppInstaller.getLocalizedString("barcodeItem"),
		AppInstaller.getLocalizedString("supplierIdItem"),
		AppInstaller.getLocalizedString("sizeItem"),
		AppInstaller.getLocalizedString("sellingUnitItem"),
		AppInstaller.getLocalizedString("priceItem") };

	/**
	 * Used to turn a price that is not a plain double, such as a currency string, into a plain
	 * locale number.
	 */
	public static final NumberFormat currencyFormat = NumberFormat.getCurrencyInstance();
	public static final NumberFormat numberFormat = NumberFormat.getInstance();
	static {
		numberFormat.setMaximumFractionDigits(currencyFormat.getMaximumFractionDigits());
		numberFormat.setMinimumFractionDigits(currencyFormat.getMinimumFractionDigits());
	}

	/**
	 * Parsed file contents, padded so every row has the same number of columns; rows 0 and 1 are
	 * shown as examples in the form.
	 */
	String[][] rows;
	JComboBox[] columnCombos;
	JComboBox valueCombo;
	JCheckBox matchCheckBox;
	JCheckBox ignoreFirstLineCheckBox;
	JRadioButton updateRadio;
	JRadioButton addNewRadio;
	/**
	 * For each columnKeys index, the file column mapped to it, or -1 when no column was mapped;
	 * filled by mapColumns.
	 */
	int[] columnIndexes;
	/**
	 * Tab-joined lines that matched no existing article in update mode; null until importRows
	 * runs.
	 */
	Vector skippedLines=null;
	
	/**
	 * Opens the file itself and closes it even when parsing throws; the form is built only after
	 * parsing succeeds.
	 */
	public ArticleImportPanel(File f, int fileType, String specs, boolean forceImportAsNew) throws IOException, ShoppingException {
		BufferedReader reader = new BufferedReader(new FileReader(f));
		try {
			parseRows(reader, fileType, specs);
		} finally {
			reader.close();
		}
		buildForm(forceImportAsNew);
	}

	/**
	 * The caller owns the reader: it is read to the end but not closed here.
	 */
	public ArticleImportPanel(BufferedReader reader, int fileType, String specs, boolean forceImportAsNew) throws IOException, ShoppingException {
		parseRows(reader, fileType, specs);
		buildForm(forceImportAsNew);
	}
	
	/**
	 * fileType 0, 1 and 2 split each line on comma, semicolon or tab, fileType 3 cuts fixed-width
	 * fields, and any other value splits on tab. Throws ShoppingException code 4 when a width is
	 * not an integer and code 0 when fewer than two lines were kept.
	 */
	private void parseRows(BufferedReader reader, int fileType, String specs) throws IOException, ShoppingException {
		int columnDelimiter;
		int[] columnWidths = null;

		// Widths are parsed before reading so the column count is known up front; for example
		// specs "5,10" gives two columns.
		if (fileType==3) { // fixed-width columns, widths given in specs
			String[] sa = FileUtils.split(specs, ',');
			columnWidths = new int[sa.length];
			for (int i=0; i<columnWidths.length; i++) {
				try {
					columnWidths[i] = Integer.parseInt(sa[i]);
				} catch (NumberFormatException e) {
					throw new ShoppingException(4);
				}
			}
		}

		switch (fileType) {
			case 0:
				columnDelimiter = ',';
				break;
			case 1:
				columnDelimiter = ';';
				break;
			case 2:
				columnDelimiter = '\t';
				break;
			default:
				columnDelimiter = '\t';
				break;
		}

		String line = reader.readLine();
		Vector sa2 = new Vector(); // sa2 holds an array of String arrays
		int columns = 0;
		if (fileType==3) 
			columns = columnWidths.length;
		while (line != null) {
			if (fileType==3) {
				// A line shorter than the sum of the widths makes substring throw, so the whole
				// line is dropped; with widths 5,10 a 12-character line is skipped.
				try {
					String[] newline = new String[columns];
					int posStart = 0;
					for (int i=0; i<columns; i++) {
						newline[i] = line.substring(posStart,posStart+columnWidths[i]).trim();
						posStart += columnWidths[i];
					}
					sa2.add(newline);
				} catch (Exception e) {} // no action, just ignore (skip) this line
			} else {
				// Delimited lines may differ in field count, so columns tracks the widest line for
				// padding later.
				String[] sa = FileUtils.split(line, (char) columnDelimiter);
				System.out.println("read line: " + line + ", nb columns: " + sa.length);
				sa2.add(sa);
				if (columns<sa.length) columns=sa.length;
			}
			line = reader.readLine();
		}
		// At least two lines are needed because buildForm reads rows 0 and 1 for the example
		// column.
		if (sa2.size()<=1) throw new ShoppingException(0);
		rows = new String[sa2.size()][columns];
		for (int r = 0; r<sa2.size(); r++) {
			String[] sa = (String[]) sa2.get(r);
			for (int c = 0; c<columns; c++) {
				// Short lines are padded with empty strings: a line "a,b" in a three-column file
				// becomes a, b and an empty cell.
				if (c>=sa.length) rows[r][c] = ""; else rows[r][c] = sa[c];
			}
		}
	}
	
	/**
	 * Lays out one row per file column with a numbered label, a field combo and an example, then
	 * the update and add-new choices and two check boxes. With forceImportAsNew the update
	 * controls are never placed and add-new is preselected.
	 */
	public void buildForm(boolean forceImportAsNew) {

		columnCombos = new JComboBox[rows[0].length];
		for (int i=0; i<columnCombos.length; i++) {
			columnCombos[i] = new FixedWidthComboBox(this);
			columnCombos[i].addActionListener(this);
		}

		matchCheckBox = new JCheckBox(AppInstaller.getLocalizedString("matchArticlesWithDBCheckbox"));
		ignoreFirstLineCheckBox = new JCheckBox(AppInstaller.getLocalizedString("ignoreFirstLineCheckbox"));
		updateRadio = new JRadioButton(AppInstaller.getLocalizedString("updateExistingRowsPrompt"));
		addNewRadio = new JRadioButton(AppInstaller.getLocalizedString("importArticlesAsNewPrompt"));
		// Starts with only the empty entry; actionPerformed adds the lookup fields once they are
		// mapped to columns.
		valueCombo = new FixedWidthComboBox(new String[]{""},120);
		ButtonEnabler enabler1 = new ButtonEnabler(updateRadio,matchCheckBox,false);
		ButtonEnabler enabler2 = new ButtonEnabler(addNewRadio,matchCheckBox,true);
		ButtonEnabler enabler3 = new ButtonEnabler(updateRadio,valueCombo,true);
		ButtonEnabler enabler4 = new ButtonEnabler(addNewRadio,valueCombo,false);
		ButtonGroup bg = new ButtonGroup();
		bg.add(updateRadio); bg.add(addNewRadio);
		if (forceImportAsNew) {
			addNewRadio.setSelected(true);
		} else {
			updateRadio.setSelected(true);
			// importRows reads matchCheckBox only when update is not selected, so it starts
			// disabled while update is preselected.
			matchCheckBox.setEnabled(false);
		}

		// Place the components to build the form

		int rowIndex = 0;
		addComponent(new JLabel("<HTML><B>"+AppInstaller.getLocalizedString("columnTitle")), 0, rowIndex, 1, 1, 5, 5, 1, 0, GridBagConstraints.NONE);
		addComponent(new JLabel("<HTML><B>"+AppInstaller.getLocalizedString("matchWithTitle")), 1, rowIndex, 1, 1, 5, 5, 1, 0, GridBagConstraints.NONE);
		addComponent(new JLabel("<HTML><B>"+AppInstaller.getLocalizedString("exampleTitle")), 2, rowIndex++, 1, 1, 5, 5, 1, 0, GridBagConstraints.NONE);

		for (int i=0; i<columnCombos.length; i++) {
			addComponent(new JLabel(String.valueOf(i+1)), 0, rowIndex, 1, 1, 5, 0, 1, 0, GridBagConstraints.NONE);
			addComponent(columnCombos[i], 1, rowIndex, 1, 1, 5, 0, 1, 0, GridBagConstraints.HORIZONTAL);
			// Shows the first two parsed rows for this column; when the first line is a header,
			// that is the header and one data value.
			JTextArea textArea = new WrappedTextArea(rows[0][i]+"\n"+rows[1][i],150,true);
			textArea.setLineWrap(false);
			textArea.setBorder(BorderFactory.createLineBorder(java.awt.Color.GRAY));
			addComponent(textArea, 2, rowIndex++, 1, 1, 5, 0, 1, 0, GridBagConstraints.BOTH);
		}
		if (!forceImportAsNew) {
			GridBagHelper panel = new GridBagHelper();
			panel.addComponent(updateRadio, 0, 0, 1, 1, 0, 0, 1, 0, GridBagConstraints.HORIZONTAL);
			panel.addComponent(valueCombo, 1, 0, 1, 1, 5, 0, 0, 0, GridBagConstraints.HORIZONTAL);
			addComponent(panel, 0, rowIndex++, 3, 1, 5, 0, 1, 0, GridBagConstraints.HORIZONTAL);
			addComponent(addNewRadio, 0, rowIndex++, 3, 1, 5, 0, 1, 0, GridBagConstraints.HORIZONTAL);
		}
		addComponent(matchCheckBox, 0, rowIndex++, 3, 1, 5, 5, 1, 0, GridBagConstraints.HORIZONTAL);
		addComponent(ignoreFirstLineCheckBox, 0, rowIndex++, 3, 1, 5, 5, 1, 0, GridBagConstraints.HORIZONTAL);
	}

	/**
	 * Runs whenever a column combo changes: it collects the non-ignored selections, then rebuilds
	 * every combo's model from columnKeys minus the fields chosen elsewhere, so a field can be
	 * taken by one column at a time while ignore stays available everywhere.
	 */
	public void actionPerformed(ActionEvent e) {
		// Need to enable only those items in each JComboBox
		// that are not selected in all other comboBoxes
		Vector selectedValues = new Vector();
		for (int i=0; i<columnCombos.length; i++) {
			// Listeners are detached during the rebuild because setSelectedItem fires action
			// events that would otherwise re-enter this method.
			columnCombos[i].removeActionListener(this);
			if (columnCombos[i].getSelectedIndex()!=0)
				selectedValues.add(columnCombos[i].getSelectedItem());
		}
		for (int i=0; i<columnCombos.length; i++) {
			Vector modelVector = new Vector(Arrays.asList(columnKeys));
			String keepSelection = (String) columnCombos[i].getSelectedItem();
			for (Iterator it=selectedValues.iterator(); it.hasNext();) {
				String item = (String) it.next();
				// A chosen field stays in this combo's list only if this combo holds it; with
				// column 1 on brand and column 2 on price, column 1's list keeps brand but loses
				// price.
				if (!item.equals(keepSelection)) modelVector.remove(item);
			}
			columnCombos[i].setModel(new DefaultComboBoxModel(modelVector));
			columnCombos[i].setSelectedItem(keepSelection);
			columnCombos[i].addActionListener(this);
		}
		// Update valueCombo contents
		Vector comboVector = new Vector();
		comboVector.add("");
		if (selectedValues.indexOf(columnKeys[2]) != -1) // articleNameItem
			comboVector.add(columnKeys[2]);
		if (selectedValues.indexOf(columnKeys[4]) != -1) // barcodeItem
			comboVector.add(columnKeys[4]);
		if (selectedValues.indexOf(columnKeys[5]) != -1) // supplierIdItem
			comboVector.add(columnKeys[5]);
		Object keepValue = valueCombo.getSelectedItem();
		valueCombo.setModel(new DefaultComboBoxModel(comboVector));
		valueCombo.setSelectedItem(keepValue);
	}
	
	/**
	 * Converts each combo's selected text back to its columnKeys index and records the file column
	 * there; ignore at index 0 is not recorded, so unmapped fields stay -1. If two columns carried
	 * the same field, the later column would win.
	 */
	private void mapColumns() {
		columnIndexes = new int[columnKeys.length];
		Arrays.fill(columnIndexes, -1);
		Vector modelVector = new Vector(Arrays.asList(columnKeys));
		for (int i=0; i<columnCombos.length; i++) {
			int index = modelVector.indexOf((String) columnCombos[i].getSelectedItem());
			if (index!=0) columnIndexes[index] = i;
		}
	}

	/**
	 * In update mode each row is looked up by the field chosen in valueCombo and only mapped
	 * fields are overwritten; rows with no match go to skippedLines. Otherwise every row becomes a
	 * new Article. Throws ShoppingException code 3 if update mode has no lookup field, and code 2
	 * if add mode has no article-name column.
	 */
	public void importRows(ItemCatalog dbe) throws ShoppingException {
		skippedLines = new Vector();
		int startFrom = 0;
		boolean updateRows = updateRadio.isSelected();
		Hashtable articleNameHash=null;
		// The name index comes from the store when its locale equals the supermarket's base
		// locale; otherwise it is loaded from the template table for that base locale.
		if ((!updateRows) && matchCheckBox.isSelected()) {
			if (ShoppingList.getBaseLocale(dbe.getSupermarket().getLocale()).equals(dbe.getStore().getLocale()))
				articleNameHash = dbe.getStore().getItemIndex();
			else articleNameHash = TemplateStore.loadItemTable(ShoppingList.getBaseLocale(dbe.getSupermarket().getLocale()));
		}
		if (ignoreFirstLineCheckBox.isSelected()) startFrom = 1;
		// Check that required fields are present
		mapColumns();
		if (updateRows) {
			if (valueCombo.getSelectedItem().equals(""))
				throw new ShoppingException(3);
		} else {
			if (columnIndexes[2] == -1) // articleNameItem
				throw new ShoppingException(2);
		}
		// Get existing aisles...
		Hashtable aisleHash = new Hashtable();
		if (columnIndexes[1] != -1) { // aisleItem
			for (int r=startFrom; r<rows.length; r++) {
				String aisleName = rows[r][columnIndexes[1]]; // aisleItem
				if (!aisleHash.containsKey(aisleName)) {
					Aisle aisle = dbe.findAisle(aisleName);
					if (aisle != null) aisleHash.put(aisleName, aisle);
				}
			}
		} else {
			Aisle aisle = dbe.findAisle(AppInstaller.getLocalizedString("defaultAisleName"));
			if (aisle != null) aisleHash.put(AppInstaller.getLocalizedString("defaultAisleName"), aisle);
		}
		// Process each line of the import file
		for (int r=startFrom; r<rows.length; r++) {
			String aisleName = AppInstaller.getLocalizedString("defaultAisleName");
			if (columnIndexes[1] != -1) // aisleItem
				aisleName = rows[r][columnIndexes[1]]; // aisleItem
			String articleName = "";
			if (columnIndexes[2] != -1) // articleNameItem
				articleName = rows[r][columnIndexes[2]]; // articleNameItem
			String brand = "";
			if (columnIndexes[3] != -1) // brandItem
				brand = rows[r][columnIndexes[3]]; // brandItem
			String barcode = "";
			if (columnIndexes[4] != -1) // barcodeItem
				barcode = rows[r][columnIndexes[4]]; // barcodeItem
			String supplierId = "";
			if (columnIndexes[5] != -1) // supplierIdItem
				supplierId = rows[r][columnIndexes[5]]; // supplierIdItem
			String size = "";
			if (columnIndexes[6] != -1) // sizeItem
				size = rows[r][columnIndexes[6]]; // sizeItem
			String sellingUnit = "";
			if (columnIndexes[7] != -1) // sellingUnitItem
				sellingUnit = rows[r][columnIndexes[7]]; // sellingUnitItem
			String price = "";
			if (columnIndexes[8] != -1) // priceItem
				price = rows[r][columnIndexes[8]]; // priceItem
			// Stays -1 when matching is off or no indexed item has the normalized, lower-cased
			// name; with several candidates the first one's id is used, and lookup errors are only
			// printed.
			int articleId = -1;
			if (!updateRows && matchCheckBox.isSelected()) {
				try {
					Vector v = (Vector) articleNameHash.get(FileUtils.normalize(articleName.trim()).toLowerCase());
					if (v != null) if (v.size() > 0) articleId = ((ShoppingItem2) v.get(0)).getId();
				} catch (Exception e) { e.printStackTrace(); }
			}
			// Articles whose selling unit Inflector classifies as a weight or volume unit get
			// autoAddToCart false.
			boolean autoAddToCart=true;
			if (Inflector.isWeightUnit(dbe.getSupermarket().getLocale(),sellingUnit) ||
			    Inflector.isVolumeUnit(dbe.getSupermarket().getLocale(),sellingUnit)) autoAddToCart = false;
			Article a = null;
			if (updateRows) {
				if (valueCombo.getSelectedItem().equals(columnKeys[2]))	// Article Name
					a = dbe.findArticleByName(articleName);
				else if (valueCombo.getSelectedItem().equals(columnKeys[4]))	// barcodeItem
					a = dbe.findArticleByBarcode(barcode);
				else if (valueCombo.getSelectedItem().equals(columnKeys[5]))	// supplierIdItem
					a = dbe.findArticleBySupplierId(supplierId);
			}
			// The skipped row is kept tab-joined, so cells a, b and an empty cell give a, tab, b,
			// tab.
			if (updateRows && (a == null))
				{
					// Save skipped line for information
					StringBuffer line = new StringBuffer();
					for (int c=0; c<rows[r].length; c++) {
						if (c>0) line.append('\t');
						line.append(rows[r][c]);
					}
					skippedLines.add(line.toString());
				}
			else {
				// An aisle missing from the cache is created, cached and added to the catalog, so
				// later rows with the same name reuse it.
				Aisle aisle = (Aisle) aisleHash.get(aisleName);
				if (aisle == null) { // create it
					aisle = new Aisle(dbe,aisleName);
					aisleHash.put(aisleName,aisle);
					dbe.addAisle(aisle);
				}
				if (updateRows) {
					// An existing article moves only when an aisle column is mapped and its aisle
					// object differs; it is removed before being added to the new aisle.
					if (columnIndexes[1] != -1) // aisleItem
						if (a.getAisle() != aisle) {
							dbe.removeArticle(a);
							dbe.addArticle(aisle,a);
						}
					if (columnIndexes[2] != -1) // articleNameItem
						a.setName(articleName);
					if (columnIndexes[3] != -1) // brandItem
						a.setBrand(brand);
					if (columnIndexes[4] != -1) // barcodeItem
						a.setBarcode(barcode);
					if (columnIndexes[5] != -1) // supplierIdItem
						a.setSupplierId(supplierId);
					if (columnIndexes[6] != -1) // sizeItem
						a.setSize(size);
					if (columnIndexes[7] != -1) // sellingUnitItem
						a.setSellingUnit(sellingUnit);
					// A price that does not parse as a double is reparsed as currency and
					// reformatted, so in a US locale "$1.50" becomes "1.50"; if that also fails
					// the raw text is stored.
					if (columnIndexes[8] != -1) { // priceItem
						try { Double.parseDouble(price); }
						catch (NumberFormatException ex) {
							try { price = numberFormat.format(currencyFormat.parse(price)); }
							catch (Exception ex2) {}
						}
						a.setPrice(price);
					}
				} else {
					Article newArticle = new Article(dbe,aisle,articleName,supplierId,articleId,brand,barcode,sellingUnit,size,price,autoAddToCart);
					dbe.addArticle(aisle,newArticle);
				}
			}
		}
	}

	/**
	 * Only valid after importRows has run, since skippedLines is null before that.
	 */
	public boolean hasSkippedLines() {
		return (skippedLines.size()>0);
	}

	/**
	 * Joins the skipped lines with a newline after each one, including the last.
	 */
	public String getSkippedLinesText() {
		StringBuffer buf = new StringBuffer();
		for (Iterator it=skippedLines.iterator(); it.hasNext();) {
			buf.append(it.next().toString()+"\n");
		}
		return buf.toString();
	}

}
