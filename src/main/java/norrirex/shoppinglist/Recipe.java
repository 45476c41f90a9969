/*
 * Holds one recipe, with its title, categories, person count, yield, times, note, description,
 * margin and image, plus an ordered item list that mixes ingredient entries (Recipe2) and free
 * text lines (StringBuffer). A recipe is either loaded, with its items in memory, or summarised by
 * the parallel arrays ingredientIds, quantities and flags, which let cost and link checks run
 * without reading the file; isInMemory decides which path each method takes. readFrom decodes a
 * versioned ObjectInputStream layout and hands off to one reader per format, while writeTo always
 * writes the "Version 4.0" layout. Scaling combines the ratio of scaled to base persons with a
 * ratio parsed lazily from the yield text, and scaleText, copyScaled and the cost methods all use
 * it. Sublist items reach other recipes through RecipeLink, and several methods recurse through
 * them.
 */
package norrirex.shoppinglist;

import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.image.AffineTransformOp;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Vector;

import javax.imageio.ImageIO;
import javax.swing.JOptionPane;
import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

/**
 * Instances sort by title with case ignored, through compareTo.
 */
public class Recipe implements Comparable, Sublist{

	protected Template store;
	protected String title;
	protected String categories;
	protected Locale locale;
	/**
	 * Null for a recipe that has no file behind it; isInMemory then always reports true.
	 */
	protected File file = null;
	protected String note = "";
	/**
	 * One entry per item in the same position as items: the ingredient id, or -1 for text lines
	 * and unparsable ids. It stays in step with quantities and flags, so all three can be used
	 * without loading the items.
	 */
	protected int[] ingredientIds = null;
	/**
	 * Holds Recipe2 and StringBuffer objects only; every loop tests instanceof, and writeTo casts
	 * any non-Recipe2 entry to StringBuffer.
	 */
	protected Vector items = new Vector<>();
	/**
	 * 0 means the recipe gives no person count; scaling then relies on the yield ratio alone and
	 * scaledNbPersons is kept at 0.
	 */
	protected int nbPersons = 0;
	/**
	 * The person count the recipe is currently scaled to, possibly fractional; it starts equal to
	 * nbPersons so the scale factor is 1.
	 */
	protected double scaledNbPersons = 0;
	/**
	 * Set true by readFrom and copyFrom and false by clearContents; for a file-backed recipe it
	 * tells whether the items are loaded, and save writes only while it is set.
	 */
	protected boolean modified = false;
	/**
	 * Set from RegistrationChecker when a file is read; while it is true the item data is not read
	 * and save shows a dialog instead of writing.
	 */
	protected boolean trialOver = false;
	/**
	 * A cached "any base item" answer, recomputed by the readers, writeTo and updateBaseFlag.
	 */
	protected boolean hasBaseItem = false;
	/**
	 * Shared by every recipe and fixed to English, with no grouping and 0 to 2 fraction digits:
	 * 3.0 prints "3", 2.5 prints "2.5" and 1.234 prints "1.23". It also parses the rate and margin
	 * properties.
	 */
	protected static NumberFormat numberFormat = null;
	static {
		numberFormat = NumberFormat.getNumberInstance(Locale.ENGLISH);
		numberFormat.setMinimumFractionDigits(0);
		numberFormat.setMaximumFractionDigits(2);
		numberFormat.setGroupingUsed(false);
	}
	/**
	 * Defaults to the recipe itself; getAncestors puts it first and canLink checks against it.
	 */
	protected Recipe parent = this;
	protected BufferedImage image = null;
	private String signature = null;
	private String version = null;
	/**
	 * A nutrition model built lazily at the scaled person count; every change to items, scale,
	 * locale, source or store sets it back to null so the next use rebuilds it.
	 */
	protected RecipeNutritionModel cache = null;
	/**
	 * "-1" is the default and is also set when reading formats that store no key.
	 */
	protected String sublistKey = "-1";
	/**
	 * Per item, getQuantityFactor() times getQuantity(), or 0 for a text line; computeCost
	 * multiplies it by a unit cost.
	 */
	protected double[] quantities = null;
	/**
	 * Per item, bits built by packFlags: 1 for selected, 2 for optional, 4 for price kept; -1
	 * marks a text line.
	 */
	protected short[] flags = null;
	protected String yieldText = "";
	/**
	 * Null means loadScale has not run since the yield text last changed, and every scale getter
	 * checks it first.
	 */
	protected String scaleUnit = null;
	protected String prepTime = "";
	protected String cookTime = "";
	protected String description = "";
	protected float margin = -1; //-1 = default margin
	protected double cost = 0;
	/**
	 * The number parsed from the yield text, or 1 when it gives none; scale / baseScale is the
	 * yield ratio.
	 */
	protected double baseScale = 1;
	/**
	 * The yield amount the recipe is currently scaled to; loadScale sets it equal to baseScale.
	 */
	protected double scale = 0;
	protected RecipeSource source = null;
	/** The recipe list (cookbook) that holds the recipe's file, or null. */
	protected RecipeIndex index = null;

	/**
	 * Builds a recipe from summary arrays, storing the references it is given. scaledNbPersons
	 * starts at nbPersons, so the scale factor starts at 1. yieldText must not be null, because
	 * setYieldText trims it.
	 */
	public Recipe(	Template store,
					Locale locale,
					String title,
					File file,
					String categories,
					int nbPersons,
					String yieldText,
					int[] ingredientIds,
					double[] quantities,
					short[] flags,
					String prepTime,
					String cookTime,
					double cost) {
		this.store = store;
		this.locale = locale;
		this.title = title;
		this.file = file;
		this.categories = categories;
		this.nbPersons = nbPersons;
		this.scaledNbPersons = nbPersons;
		setYieldText(yieldText);
		this.ingredientIds = ingredientIds;
		this.quantities = quantities;
		this.flags = flags;
		this.prepTime = prepTime;
		this.cookTime = cookTime;
		this.cost = cost;
	}

	/**
	 * Same as the array constructor, but the summaries arrive as comma-separated text: "12,x,40"
	 * gives ids {12,-1,40}. An unparsable quantity or flag throws NumberFormatException instead.
	 */
	public Recipe(	Template store,
					Locale locale,
					String title,
					File file,
					String categories,
					int nbPersons,
					String yieldText,
					String ingredientIdList,
					String quantityList,
					String flagsList,
					String prepTime,
					String cookTime,
					double cost) {
		this.store = store;
		this.locale = locale;
		this.title = title;
		this.file = file;
		this.categories = categories;
		this.nbPersons = nbPersons;
		this.scaledNbPersons = nbPersons;
		setYieldText(yieldText);
		this.ingredientIds = parseIngredientIds(ingredientIdList);
		this.quantities = parseQuantities(quantityList);
		this.flags = parseFlags(flagsList);
		this.prepTime = prepTime;
		this.cookTime = cookTime;
		this.cost = cost;
	}

	public void setIndex(RecipeIndex index) {
		this.index = index;
	}

	public RecipeIndex getIndex() {
		return index;
	}

	/**
	 * Clears the nutrition cache so the next use rebuilds it with the new source.
	 */
	public void setSource(RecipeSource source) {
		this.source = source;
		cache = null;
	}

	public RecipeSource getSource() {
		return source;
	}

	/**
	 * Null when the recipe has no source.
	 */
	public Hashtable getSourceTable() {
		if (source != null) {
			return source.getTable();
		}
		return null;
	}

	public void setParent(Recipe parent) {
		this.parent = parent;
	}

	public Recipe getParent() {
		return parent;
	}

	/**
	 * Starts with parent, then for each sublist item adds the ancestors of the recipe that owns
	 * the link, recursively. Nothing removes duplicates, so the same recipe can appear more than
	 * once.
	 */
	public Vector getAncestors() { //including parent
		Vector ancestors = new Vector<>();
		ancestors.add(parent);
		Enumeration e = items.elements();
		while (e.hasMoreElements()) {
			Object o = e.nextElement();
			if (o instanceof Recipe2) {
				Recipe2 ri = (Recipe2) o;
				if (ri.isSublist()) {
					RecipeLink rl = (RecipeLink) ri.getShoppingItem();
					Recipe recipe = rl.getOwnerRecipe();
					if (recipe != null) {
						ancestors.addAll(recipe.getAncestors());
					}
				}
			}
		}
		return ancestors;
	}

	/**
	 * Starts with this recipe, then adds the descendants of each linked recipe reached through
	 * sublist items, depth first.
	 */
	public Vector getDescendants() {  //including self
		Vector descendants = new Vector<>();
		descendants.add(this);
		Enumeration e = items.elements();
		while (e.hasMoreElements()) {
			Object o = e.nextElement();
			if (o instanceof Recipe2) {
				Recipe2 ri = (Recipe2) o;
				if (ri.isSublist()) {
					RecipeLink rl = (RecipeLink) ri.getShoppingItem();
					Recipe recipe = rl.getLinkedRecipe();
					if (recipe != null) {
						descendants.addAll(recipe.getDescendants());
					}
				}
			}
		}
		return descendants;
	}

	/**
	 * Called by setStore after a store change, so each sublist link resolves again; the cache is
	 * cleared for the same reason.
	 */
	public void resetSublists() {
			Enumeration e = items.elements();
			while (e.hasMoreElements()) {
				Object o = e.nextElement();
				if (o instanceof Recipe2) {
					Recipe2 ri = (Recipe2) o;
					if (ri.isSublist()) {
						RecipeLink rl = (RecipeLink) ri.getShoppingItem();
						rl.resetLink();
					}
				}
			}
			cache = null;
	}

	/**
	 * Refuses the link when this recipe's parent is among the proposed recipe's ancestors. For
	 * example, if proposedLink is B, B's ancestors begin with B, and this recipe's parent is B,
	 * the answer is false.
	 */
	public boolean canLink(Recipe2 ri, Recipe proposedLink) {
		Vector pa = proposedLink.getAncestors();
		if (pa.contains(parent)) {
			return false;
		}
		return true;
	}

	private int[] parseIngredientIds(String ingredientIdList) {
		if (ingredientIdList == null) {
			return null;
		}
		String[] s = FileUtils.split(ingredientIdList, ',');
		int[] list = new int[s.length];
		for (int i = 0; i < s.length; i++) {
			try {
				list[i] = Integer.parseInt(s[i]);
			} catch (NumberFormatException e) {
				e.printStackTrace();
				// A bad id is kept as -1 rather than dropped, so positions stay aligned with the
				// quantity and flag arrays.
				list[i] = -1;
			}
		}
		return list;
	}

	private double[] parseQuantities(String quantityList) {
		if (quantityList == null) {
			return null;
		}
		String[] s = FileUtils.split(quantityList, ',');
		double[] list = new double[s.length];
		for (int i = 0; i < s.length; i++) {
			list[i] = Double.parseDouble(s[i]);
		}
		return list;
	}

	private short[] parseFlags(String flagsList) {
		if (flagsList == null) {
			return null;
		}
		String[] s = FileUtils.split(flagsList, ',');
		short[] list = new short[s.length];
		for (int i = 0; i < s.length; i++) {
			list[i] = Short.parseShort(s[i]);
		}
		return list;
	}

	/**
	 * Bit 1 is the selected bit as packed by packFlags.
	 */
	private boolean isFlagOne(short flags) {
		return(flags & 1) == 1;
	}

	/**
	 * Bit 2 is the optional bit as packed by packFlags.
	 */
	private boolean isFlagTwo(short flags) {
		return(flags & 2) == 2;
	}

	/**
	 * Packs selected, optional and price-kept into bits 1, 2 and 4; selected and price kept but
	 * not optional gives 1 + 4 = 5.
	 */
	private short packFlags(boolean b1, boolean b2, boolean b3) {
		return(short)((b1 ? 1 : 0) + (b2 ? 2 : 0)+ (b3 ? 4 : 0));
	}

	public NumberFormat getNumberFormat() {
		return numberFormat;
	}

	public void setStore(Template newStore) {
		store = newStore;
		cache = null;
		clearContents();
		resetSublists();
	}

	public Template getStore() {
		return store;
	}

	/**
	 * Uses the store's own index when the recipe's base locale matches the store's locale;
	 * otherwise it loads the item table for the recipe's base locale.
	 */
	public Hashtable getStoreTable() {
		if (ShoppingList.getBaseLocale(getLocale()).equals(getStore().getLocale())) {
			return getStore().getItemIndex();
		}
		return TemplateStore.loadItemTable(ShoppingList.getBaseLocale(getLocale()));
	}

	/**
	 * Compares lower-cased titles; any argument that is not a Recipe causes a ClassCastException.
	 */
	public int compareTo(Object object) {
		 return title.toLowerCase().compareTo(((Recipe) object).getTitle().toLowerCase());
	}

	/**
	 * Drops the items, note and image and clears modified, so a file-backed recipe falls back to
	 * its summary arrays, which are left untouched.
	 */
	public void clearContents() {
		modified = false;
		items.removeAllElements();
		note = "";
		cache = null;
		if (image != null) {
			image.flush();
			image = null;
		}
	}

	public InputStream openStream() throws IOException {
		return new FileInputStream(file);
	}

	/**
	 * Reads the file with its image. When the automaticScaling property is "true", it then
	 * rescales to the defaultNbPersons property and keeps the current yield scale. With fullLoad
	 * set, readFrom also prepares the items.
	 */
	public void loadFromFile(boolean fullLoad) {
		try {
			InputStream is = openStream();
			try {
				readFrom(is, fullLoad, true);
				is.close();
			} finally {
				is.close();
			}
			if (ShoppingList.getProperty("automaticScaling").equals("true")) {
				rescale(Double.parseDouble(ShoppingList.getProperty("defaultNbPersons"))
						, getScale());
			}
		} catch (IOException e) {
			throw sneakyThrow(e); //passes the IOException on without declaring it
		}
	}

	/**
	 * Like loadFromFile, but the items are not prepared and the image is not read, so
	 * readCurrentFormat leaves image null. IOException is declared here instead of passed on
	 * unchecked.
	 */
	public void reload() throws IOException {
		InputStream is = openStream();
		try {
			readFrom(is, false, false);
		} finally {
			is.close();
		}
		if (ShoppingList.getProperty("automaticScaling").equals("true")) {
			rescale(Double.parseDouble(ShoppingList.getProperty("defaultNbPersons"))
					, getScale());
		}
	}

	/**
	 * Reads only the header and title, using the same order writeTo uses: version, then an
	 * optional "LOCALE" marker with locale and signature, then the title. Formats other than 2.2
	 * and 2.3 store categories before the title, so that field is skipped first.
	 */
	public static String readTitle(InputStream is) throws IOException {
		ObjectInputStream oin = new ObjectInputStream(is);
		String version = oin.readUTF();
		String temp = oin.readUTF();
		if (temp.equals("LOCALE")) {
			oin.readUTF(); //locale
			oin.readUTF(); //signature
		}
		if (version.equals("Version 2.2") ||
				version.equals("Version 2.3")) {
			return oin.readUTF(); //title
		} else {
			oin.readUTF(); //categories
			return oin.readUTF(); //title
		}
	}

	/**
	 * Header: version, then either "LOCALE" followed by locale and signature, or the signature
	 * alone, in which case English is assumed. A version not listed below, including "Version
	 * 4.0", goes to readCurrentFormat. Afterwards modified is true, so isInMemory reports the
	 * items as loaded.
	 */
	protected void readFrom(InputStream is, boolean fullLoad, boolean includeImage) throws IOException {
		ObjectInputStream oin = new ObjectInputStream(is);
		version = oin.readUTF();
		String signatureOrLocale = oin.readUTF();
		if (signatureOrLocale.equals("LOCALE")) {
			String localeS = oin.readUTF();
			locale = FileUtils.parseLocale(localeS);
			signature = oin.readUTF();
		} else {
			locale = Locale.ENGLISH;
			signature = signatureOrLocale;
		}
		// When this is true, nothing past the header is read and the existing items are kept.
		this.trialOver = RegistrationChecker.isUnregisteredExpired(version, signature);
		if (! trialOver) {
			if (version.equals("Version 2.2")) {
				readVersion22(oin);
			} else if (version.equals("Version 2.3")) {
				readVersion23(oin);
			} else if (version.equals("Version 3.0")) {
				readVersion30(oin);
			} else if (version.equals("Version 3.0.2") ||
				version.equals("Version 3.0.3") ||
				version.equals("Version 3.1") ||
				version.equals("Version 3.2")) {
				readVersion31(oin);
			} else if (version.equals("Version 3.3")) {
				readVersion33(oin);
			} else {
				readCurrentFormat(oin, includeImage);
			}
			// Items were replaced, so the cached nutrition model no longer matches them.
			this.cache = null;
			modified = true;
			if (fullLoad) {
				// Refreshes each item, its to-buy state and the base flag, the same steps save
				// runs before writing.
				prepareForSave();
			}
		} else {
			BuyNowDialogs.showNotYetAvailable(Messages.getString("recipeTrialOverReadWarning"));
		}
	}

	/**
	 * Must read fields in exactly the order writeTo writes them. Java evaluates constructor
	 * arguments left to right, so each read below lines up with the parameter at its position.
	 */
	private void readCurrentFormat(ObjectInputStream oin, boolean includeImage) throws IOException {
		categories = oin.readUTF();
		title = oin.readUTF();
		nbPersons = oin.readInt();
		scaledNbPersons = nbPersons;
		setYieldText(oin.readUTF());
		prepTime = oin.readUTF();
		cookTime = oin.readUTF();
		setDescription(oin.readUTF());
		setMargin(oin.readFloat());
		note = oin.readUTF();
		int count = oin.readInt();
		hasBaseItem = false;
		items.removeAllElements();
		for (int i=0; i<count; i++) {
			int type = oin.readInt();
			// Type 0 marks an ingredient entry; any other value marks a text line of a single
			// string.
			if (type == 0) {
				Recipe2 ri = new Recipe2(	this,
							   oin.readInt(),
							   oin.readDouble(),
							   oin.readUTF(),
							   oin.readUTF(),
							   oin.readBoolean(),
							   oin.readUTF(),
							   oin.readUTF(),
							   oin.readUTF(),
							   oin.readFloat(),
							   oin.readBoolean(),
							   oin.readBoolean());
				items.add(ri);
				if (ri.isBaseItem()) {
					hasBaseItem = true; //for shortcut
				}
			} else {
				StringBuffer buf = new StringBuffer(oin.readUTF());
				items.add(buf);
			}
		}
		sublistKey = oin.readUTF();
		// Flushes any previous image, so a call that skips the image still leaves image null.
		setImage((BufferedImage)null);
		if (includeImage) {
			// The image is read only when asked for. A read failure is swallowed and leaves image
			// null, while the other fields already read stay in place.
			try {
				int size = oin.readInt();
				if (size > 0) {
					setImage(ImageIO.read(ImageIO.createImageInputStream(oin)));
					getImage().flush();
				}
			} catch (IOException e) {
			}
		}
	}

	/**
	 * Version 3.3 has no yield, times, description or margin, so those get defaults (margin -1
	 * means the default margin); the last Recipe2 argument is fixed at false.
	 */
	private void readVersion33(ObjectInputStream oin) throws IOException {
		categories = oin.readUTF();
		title = oin.readUTF();
		nbPersons = oin.readInt();
		scaledNbPersons = nbPersons;
		setYieldText("");
		prepTime = "";
		cookTime = "";
		setDescription("");
		setMargin(-1);
		note = oin.readUTF();
		int count = oin.readInt();
		hasBaseItem = false;
		items.removeAllElements();
		for (int i=0; i<count; i++) {
			int type = oin.readInt();
			if (type == 0) {
				Recipe2 ri = new Recipe2(	this,
							   oin.readInt(),
							   oin.readDouble(),
							   oin.readUTF(),
							   oin.readUTF(),
							   oin.readBoolean(),
							   oin.readUTF(),
							   oin.readUTF(),
							   oin.readUTF(),
							   oin.readFloat(),
							   oin.readBoolean(),
							   false);
				items.add(ri);
				if (ri.isBaseItem()) {
					hasBaseItem = true; //for shortcut
				}
			} else {
				StringBuffer buf = new StringBuffer(oin.readUTF());
				items.add(buf);
			}
		}
		sublistKey = oin.readUTF();
		setImage((BufferedImage)null);
	}

	/**
	 * Versions 3.0.2 to 3.2 share this layout. Here the note follows the person count, and each
	 * ingredient entry is passed through upgrade after it is built.
	 */
	private void readVersion31(ObjectInputStream oin) throws IOException {
		categories = oin.readUTF();
		title = oin.readUTF();
		nbPersons = oin.readInt();
		scaledNbPersons = nbPersons;
		note = oin.readUTF();
		setYieldText("");
		prepTime = "";
		cookTime = "";
		setDescription("");
		setMargin(-1);
		int count = oin.readInt();
		hasBaseItem = false;
		items.removeAllElements();
		for (int i=0; i<count; i++) {
			int type = oin.readInt();
			if (type == 0) {
				Recipe2 ri = new Recipe2(	this,
							   oin.readInt(),
							   oin.readDouble(),
							   oin.readUTF(),
							   oin.readUTF(),
							   oin.readBoolean(),
							   oin.readUTF(),
							   oin.readUTF(),
							   oin.readUTF(),
							   oin.readFloat(),
							   oin.readBoolean(),
							   false);
				ri.upgrade();
				items.add(ri);
				if (ri.isBaseItem()) {
					hasBaseItem = true; //for shortcut
				}
			} else {
				StringBuffer buf = new StringBuffer(oin.readUTF());
				items.add(buf);
			}
		}
		sublistKey = oin.readUTF();
		setImage((BufferedImage)null);
	}

	/**
	 * Version 3.0 stores no sublist key, so "-1" is set; each entry is upgraded as in
	 * readVersion31.
	 */
	private void readVersion30(ObjectInputStream oin) throws IOException {
		categories = oin.readUTF();
		title = oin.readUTF();
		nbPersons = oin.readInt();
		scaledNbPersons = nbPersons;
		setYieldText("");
		prepTime = "";
		cookTime = "";
		setDescription("");
		setMargin(-1);
		note = oin.readUTF();
		int count = oin.readInt();
		hasBaseItem = false;
		items.removeAllElements();
		for (int i=0; i<count; i++) {
			int type = oin.readInt();
			if (type == 0) {
				Recipe2 ri = new Recipe2(	this,
							   oin.readInt(),
							   oin.readDouble(),
							   oin.readUTF(),
							   oin.readUTF(),
							   oin.readBoolean(),
							   oin.readUTF(),
							   oin.readUTF(),
							   oin.readUTF(),
							   oin.readFloat(),
							   oin.readBoolean(),
							   false);
				ri.upgrade();
				items.add(ri);
				if (ri.isBaseItem()) {
					hasBaseItem = true; //for shortcut
				}
			} else {
				StringBuffer buf = new StringBuffer(oin.readUTF());
				items.add(buf);
			}
		}
		sublistKey = "-1";
		setImage((BufferedImage)null);
	}

	/**
	 * Version 2.3 stores no categories, so that field keeps whatever value it had. Ingredient
	 * entries carry no float, and true and false fill the last two arguments.
	 */
	private void readVersion23(ObjectInputStream oin) throws IOException {
		title = oin.readUTF();
		nbPersons = oin.readInt();
		scaledNbPersons = nbPersons;
		setYieldText("");
		prepTime = "";
		cookTime = "";
		setDescription("");
		setMargin(-1);
		note = oin.readUTF();
		int count = oin.readInt();
		hasBaseItem = false;
		items.removeAllElements();
		for (int i=0; i<count; i++) {
			int type = oin.readInt();
			if (type == 0) {
				Recipe2 ri = new Recipe2(	this,
							    oin.readInt(),
							    oin.readDouble(),
							    oin.readUTF(),
							    oin.readUTF(),
							    oin.readBoolean(),
							    oin.readUTF(),
							    oin.readUTF(),
							    oin.readUTF(),
							    true,
							    false);
				ri.upgrade();
				items.add(ri);
				if (ri.isBaseItem()) {
					hasBaseItem = true; //for shortcut
				}
			} else {
				StringBuffer buf = new StringBuffer(oin.readUTF());
				items.add(buf);
			}
		}
		sublistKey = "-1";
		setImage((BufferedImage)null);
	}

	/**
	 * Version 2.2 has no type marker, so every entry is an ingredient. A double is turned into
	 * text and joined to the string that follows it: 2.0 followed by " cups" gives "2.0 cups".
	 */
	private void readVersion22(ObjectInputStream oin) throws IOException {
		title = oin.readUTF();
		nbPersons = oin.readInt();
		scaledNbPersons = nbPersons;
		setYieldText("");
		prepTime = "";
		cookTime = "";
		setDescription("");
		setMargin(-1);
		note = oin.readUTF();
		int count = oin.readInt();
		hasBaseItem = false;
		items.removeAllElements();
		for (int i=0; i<count; i++) {
			Recipe2 ri = new Recipe2(	this,
						    oin.readInt(),
						    oin.readDouble(),
						    oin.readUTF(),
						    oin.readUTF(),
						    oin.readBoolean(),
						    oin.readUTF(),
						    String.valueOf(oin.readDouble()) + oin.readUTF(),
						    "",
						    true,
						    false);
			ri.upgrade();
			items.add(ri);
			if (ri.isBaseItem()) {
				hasBaseItem = true; //for shortcut
			}
		}
		sublistKey = "-1";
		setImage((BufferedImage)null);
	}

	/**
	 * Does nothing unless modified. Otherwise it prepares the items, lets FileUtils.prepareFile
	 * ready the file, writes with item ids and closes the stream even on failure. IOException is
	 * passed on unchecked.
	 */
	public void save() {
		try {
			if (modified) {
				if (! trialOver) {
					prepareForSave();
					FileUtils.prepareFile(file);
					FileOutputStream os = new FileOutputStream(file);
					try {
						writeTo(os, true);
					} finally {
						os.close();
					}
				} else {
					JOptionPane.showMessageDialog(null, Messages.getString("recipeTrialOverSaveWarning"));
				}
			}
		} catch (IOException e) {
			throw sneakyThrow(e); //passes the IOException on without declaring it
		}
	}

	/**
	 * Always writes the current layout with a "LOCALE" marker. The signature is refreshed through
	 * RegistrationChecker before it is written, and version is then set to match. After writing,
	 * the id summary is rebuilt and the cache cleared.
	 */
	protected void writeTo(OutputStream os, boolean saveItemIds) throws IOException {
		ObjectOutputStream oout = new ObjectOutputStream(os);
		oout.writeUTF("Version 4.0");
		oout.writeUTF("LOCALE");
		oout.writeUTF(locale.toString());
		signature = RegistrationChecker.getRegistrationStatus(version, signature);
		version = "Version 4.0";
		oout.writeUTF(signature);
		oout.writeUTF(categories);
		// A blank title is replaced here and also kept in the field, not only in the written copy.
		if (title.trim().equals("")) {
			title = Messages.getString("untitledFilename");
		}
		oout.writeUTF(title);
		oout.writeInt(nbPersons);
		oout.writeUTF(yieldText);
		oout.writeUTF(prepTime);
		oout.writeUTF(cookTime);
		oout.writeUTF(description);
		oout.writeFloat(margin);
		oout.writeUTF(note);
		oout.writeInt(items.size());
		hasBaseItem = false;
		for (int i=0; i<items.size(); i++) {
			Object o = items.elementAt(i);
			if (o instanceof Recipe2) {
				Recipe2 ri = (Recipe2)o;
				oout.writeInt(0);
				// With saveItemIds false, an item that has a temporary id is stored as -1 and
				// keeps no link.
				if (saveItemIds) {
					oout.writeInt(ri.getStoredId());
				} else if (! ri.hasTemporaryId()) {
					oout.writeInt(ri.getStoredId());
				} else {
					oout.writeInt(-1);
				}
				oout.writeDouble(ri.getQuantity());
				oout.writeUTF(ri.getQuantityText());
				oout.writeUTF(ri.getUnitText());
				oout.writeBoolean(ri.isSelected());
				oout.writeUTF(ri.getName());
				oout.writeUTF(ri.getComment());
				oout.writeUTF(ri.getCategory());
				oout.writeFloat(ri.getPrice());
				oout.writeBoolean(ri.isPriceKept());
				oout.writeBoolean(ri.isOptional());
				if (ri.isBaseItem()) {
					hasBaseItem = true; //for shortcut
				}
			} else {
				StringBuffer buf = (StringBuffer)o;
				oout.writeInt(1);
				oout.writeUTF(buf.toString());
			}
		}
		oout.writeUTF(sublistKey);
		// A flag of 1 is followed by JPEG data; readCurrentFormat accepts any flag above 0.
		if (image != null) {
			oout.writeInt(1);
			ImageIO.write(image, "JPEG", oout);
		} else {
			oout.writeInt(0);
		}
		// ObjectOutputStream buffers its writes, so this flush is needed; the caller closes os.
		oout.flush();
		updateIngredientIds();
		cache = null;
	}

	/**
	 * Calls refreshBaseFlag on each ingredient before reading isBaseItem, then recomputes the
	 * shortcut flag from the results.
	 */
	public void updateBaseFlag() {
		hasBaseItem = false;
		for (int i=0; i<items.size(); i++) {
			Object o = items.elementAt(i);
			if (o instanceof Recipe2) {
				Recipe2 ri = (Recipe2)o;
				ri.refreshBaseFlag();
				if (ri.isBaseItem()) {
					hasBaseItem = true; //for shortcut
				}
			}
		}
		cache = null;
	}

	/**
	 * Loads the file fully if the items are not in memory, then records one id per item, with -1
	 * for text lines. loadFromFile passes IOException on undeclared; in that case ids become null.
	 */
	private void updateIngredientIds() {
		try {
			if (! isInMemory()) {
				loadFromFile(true);
			}
			ingredientIds = new int[items.size()];
			for (int i=0; i<items.size(); i++) {
				Object o = items.get(i);
				if (o instanceof Recipe2) {
					int id = ((Recipe2)o).getIngredientId();
					ingredientIds[i] = id;
				} else {
					ingredientIds[i] = -1;
				}
			}
		} catch (Exception e) {
			// loadFromFile passes IOException on undeclared; anything else goes further
			if (! (e instanceof IOException)) {
				// The try block declares no checked exception, so Java allows rethrowing e without
				// a throws clause.
				throw e;
			}
			ingredientIds = null;
		}
	}

	/**
	 * Only loaded items can give quantities, so a recipe that is not in memory gets null here.
	 */
	private void updateQuantities() {
		if (! isInMemory()) {
			quantities = null;
		} else {
			quantities = new double[items.size()];
			for (int i=0; i<items.size(); i++) {
				Object o = items.get(i);
				if (o instanceof Recipe2) {
					Recipe2 ri = (Recipe2)o;
					quantities[i] = ri.getQuantityFactor() * ri.getQuantity();
				} else {
					quantities[i] = 0;
				}
			}
		}
	}

	/**
	 * Packs selected, optional and price-kept per item; text lines get -1, and a recipe not in
	 * memory gets null.
	 */
	private void updateFlags() {
		if (! isInMemory()) {
			flags = null;
		} else {
			flags = new short[items.size()];
			for (int i=0; i<items.size(); i++) {
				Object o = items.get(i);
				if (o instanceof Recipe2) {
					Recipe2 ri = (Recipe2)o;
					flags[i] = packFlags(ri.isSelected(), ri.isOptional(), ri.isPriceKept());
				} else {
					flags[i] = -1;
				}
			}
		}
	}

	/**
	 * Returns "" unless an item is linked. Otherwise it formats the requested nutrient from the
	 * cache, which is built at the scaled person count, and prints any formatting exception while
	 * returning "".
	 */
	public String translateText(int translationMode, String text) {
		if (hasLinkedRecipes()) {
			if (cache == null) {
				cache = new RecipeNutritionModel(this, locale, getScaledNbPersons());
			}
			try {
				return NutritionalInfoFormat.createDefaultFormat(getLocale()).formatNutrient(cache, translationMode, text);
			} catch (Exception e) {
				e.printStackTrace();
				return "";
			}
		} else {
			return "";
		}
	}

	/**
	 * Same as translateText, but formats the value with a factor of 1.0.
	 */
	public String translateTextUnscaled(int translationMode, String text) {
		if (hasLinkedRecipes()) {
			if (cache == null) {
				cache = new RecipeNutritionModel(this, locale, getScaledNbPersons());
			}
			try {
				return NutritionalInfoFormat.createDefaultFormat(getLocale()).formatNutrientValue(cache, translationMode, text, 1.0);
			} catch (Exception e) {
				e.printStackTrace();
				return "";
			}
		} else {
			return "";
		}
	}

	/**
	 * Unlike translateText, this builds the model even when no item is linked.
	 */
	public RecipeNutritionModel getCache() {
		if (cache == null) {
			cache = new RecipeNutritionModel(this, locale, getScaledNbPersons());
		}
		return cache;
	}

	public void setSublistKey(String value) {
		this.sublistKey = value;
	}

	public String getSublistKey() {
		return sublistKey;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public String getNote() {
		return note;
	}

	/**
	 * Tells each ingredient about the change before clearing the cache, so the next nutrition
	 * model uses the new locale.
	 */
	public void setLocale(Locale locale) {
		this.locale = locale;
		Enumeration e = items.elements();
		while (e.hasMoreElements()) {
			Object o = e.nextElement();
			if (o instanceof Recipe2) {
				((Recipe2)o).localeChanged();
			}
		}
		cache = null;
	}

	public Locale getLocale() {
		return locale;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTitle() {
		return title;
	}

	/** The recipe as a line of a menu: its title with its persons. */
	public String getText() {
		return getTitleWithPersons();
	}

	/**
	 * Uses the scaled count and the store's locale. 4 gives "Soup, 4 " plus the plural word, 1 or
	 * 0.5 gives the singular word, and 0 gives the title alone.
	 */
	public String getTitleWithPersons() {
		if (scaledNbPersons > 1) {
			return title + ", " + numberFormat.format(scaledNbPersons)
				+ " " + Messages.getString(getStore().getLocale(), "nbPersonRecipePlur");
		}
		if (scaledNbPersons > 0) {
			return title + ", " + numberFormat.format(scaledNbPersons)
				+ " " + Messages.getString(getStore().getLocale(), "nbPersonRecipeSing");
		}
		return title;
	}

	public BufferedImage getImage() {
		return image;
	}

	public void setImage(BufferedImage image) {
		if (this.image != null && this.image != image) {
			this.image.flush();
		}
		this.image = image;
	}

	public boolean hasImage() {
		return image != null;
	}

	/**
	 * Scales by the smaller of the two ratios so both sides fit: 1000x500 gives a ratio of
	 * min(0.25, 0.5) = 0.25 and a 250x125 result. TYPE_CUSTOM cannot be passed to the
	 * BufferedImage constructor, so TYPE_3BYTE_BGR replaces it.
	 */
	public BufferedImage getThumbnail() { //image scaled down to fit in 250x250
		if (image != null) {
			if (image.getWidth() <= 250 && image.getHeight() <= 250) {
				return image;
			}
			double ratio = Math.min(250.0 / image.getWidth(), 250.0 / image.getHeight());
			AffineTransformOp op = new AffineTransformOp(AffineTransform.getScaleInstance(ratio, ratio),
					new RenderingHints(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY));
			return op.filter(image,
					new BufferedImage((int)Math.floor(image.getWidth() * ratio), (int)Math.floor(image.getHeight() * ratio),
							image.getType() == BufferedImage.TYPE_CUSTOM ? BufferedImage.TYPE_3BYTE_BGR : image.getType()));
		}
		return null;
	}

	/**
	 * Splits on '|', trims each part and drops empty parts and repeats that differ only in case,
	 * keeping the first spelling: " Soup|soup||Dessert " becomes "Soup|Dessert".
	 */
	public void setCategories(String value) {
		Vector temp = new Vector<>();
		String[] cats = FileUtils.split(value, '|');
		String newCats = "";
		for (int i=0; i<cats.length; i++) {
			String cat = cats[i].trim();
			if (! cat.equals("")) {
				boolean found = false;
				Enumeration e = temp.elements();
				while (e.hasMoreElements()) {
					String other = (String)e.nextElement();
					if (other.equalsIgnoreCase(cat)) {
						found = true;
					}
				}
				if (! found) {
					temp.add(cat);
					if (newCats.equals("")) {
						newCats = cats[i].trim();
					} else {
						newCats += '|' + cats[i].trim();
					}
				}
			}
		}
		this.categories = newCats;
	}

	public String getCategories() {
		return categories;
	}

	public void setFile(File file) {
		this.file = file;
	}

	public File getFile() {
		return file;
	}

	public String toText(boolean xml) {
		return (new RecipeXmlExporter(this, null, false, true, xml, true, 0)).getXmlString();
	}

	/**
	 * Marks the recipe modified first so that save really writes. Fields go through the setters,
	 * so categories are normalised and the person count rescales. Items are copied with this
	 * recipe as their parent, the image object is shared, and the result is saved to this recipe's
	 * file.
	 */
	public void copyFrom(Recipe other) {
		setModified(true);
		setLocale(other.getLocale());
		setTitle(other.getTitle());
		setCategories(other.getCategories());
		setNbPersons(other.getNbPersons());
		setYieldText(other.getYieldText());
		setPrepTime(other.getPrepTime());
		setCookTime(other.getCookTime());
		setNote(other.getNote());
		setSublistKey(other.getSublistKey());
		setDescription(other.getDescription());
		setMargin(other.getMargin());
		setItems(other.copyItems(this));
		setImage(other.getImage());
		save();
	}

	/**
	 * Wraps the fragment in the XML header and a root element, parses it, and returns the first
	 * recipe found. If the parse yields none, get(0) throws.
	 */
	public static Recipe fromXml(Template store, String xml) throws IOException, ParserConfigurationException, SAXException {
		xml = RecipeXmlExporter.getHeader()
			+ "<ShopNCook version=\"1.0\" generator=\""  + FileUtils.escapeXml(ShoppingList.appName) + "\" xml:lang=\"en\">\r\n"
			+ xml
			+ "</ShopNCook>";
		RecipeParser p = new RecipeParser(store, new StringReader(xml));
		Vector v = p.parse();
		return (Recipe)v.get(0);
	}

	/**
	 * Stores the given vector itself; hasBaseItem is not recomputed here.
	 */
	public void setItems(Vector items) {
		this.items = items;
		cache = null;
	}

	public Vector getItems() {
		return items;
	}

	/**
	 * Text lines get new buffers and ingredients are copied with the given parent; other types are
	 * dropped.
	 */
	public Vector copyItems(Recipe parent) {
		Vector copy = new Vector<>();
		for (int i=0; i<items.size(); i++) {
			Object o = items.get(i);
			if (o instanceof StringBuffer) {
				StringBuffer buf = (StringBuffer)o;
				copy.add(new StringBuffer(buf.toString()));
			} else if (o instanceof Recipe2){
				Recipe2 ri = (Recipe2)o;
				copy.add(ri.copy(parent));
			}
		}
		return copy;
	}

	/**
	 * Text lines are scaled without translation, and each ingredient makes its own scaled copy.
	 */
	public Vector copyItemsScaled(Recipe parent, boolean atomize, int mode, boolean translate, boolean delete0) {
		Vector copy = new Vector<>();
		for (int i=0; i<items.size(); i++) {
			Object o = items.get(i);
			if (o instanceof StringBuffer) {
				copy.add(new StringBuffer(scaleText(o.toString(), false, mode)));
			} else if (o instanceof Recipe2){
				Recipe2 ri = (Recipe2)o;
				copy.add(ri.copyScaled(parent, atomize, mode, translate, delete0));
			}
		}
		return copy;
	}

	/**
	 * In mode 0 with persons and yield both unscaled, and not forced, newName comes back
	 * unchanged. Otherwise, with translate set, the alternate is added in parentheses unless the
	 * two match once spaces are removed: "6" and "4" give "6 (4)", while "2 kg" and "2kg" give "2
	 * kg".
	 */
	public String appendAlternateName(boolean translate, String newName, String alternate, boolean forceTranslate, int mode) {
		if (mode == 0
			&& getNbPersons() == getScaledNbPersons()
			&& getBaseScale() == getScale()
			&& ! forceTranslate) {
			return newName;
		} else if (translate
				&& ! (FileUtils.stripChar(newName, ' ')
						.equals(FileUtils.stripChar(alternate, ' ')))) {
			return newName + " (" + alternate + ")";
		} else {
			return newName;
		}
	}

	/**
	 * Blank text, or a factor of 1 in mode 0, is returned as is. Otherwise the locale's
	 * "scaleTextItem" entry is matched again and again against the rest of the text. A quantity
	 * with a unit, or a quantity before a base ingredient, is scaled by the factor, and anything
	 * else is copied. Any exception returns the original text.
	 */
	public String scaleText(String text, boolean translate, int mode) {
		double k = getScaleFactor();
		if (text.trim().equals("")) {
			return text;
		}
		if (k == 1
			&& mode == 0) {
			return text;
		}
		try {
			ConfigNode node = EntryParser.forLocale(getLocale()).getEntry("scaleTextItem");
			StringBuffer buf = new StringBuffer();
			String suffix = text;
			node.setStringValue(suffix);
			// Each pass handles one match and feeds the remaining suffix back in; the loop ends
			// once no more match, and the rest is appended unchanged.
			while (node.isEditable()) {
				if (node.containsNamed("quantUnit")) {
					QuantityUnit quantUnit = QuantityUnit.fromNode(getLocale(), node.findDescendant("quantUnit"));
					if (quantUnit != null) {
						buf.append(appendAlternateName(translate, quantUnit.scale(k, mode), node.getQualifier(), false, mode));
					} else {
						buf.append(node.getQualifier());
					}
				} else if (node.containsNamed("baseIngr")) {
					QuantityUnit quantUnit = Amount2.parseQuantity(getLocale(), node.findDescendant("quantity"));
					if (quantUnit != null) {
						buf.append(appendAlternateName(translate, quantUnit.scale(k, mode), quantUnit.getText(), false, mode));
						buf.append(" " + node.findDescendant("baseIngr").getQualifier());
					} else {
						buf.append(node.getQualifier());
					}
				} else {
					buf.append(node.getQualifier());
				}
				suffix = node.getSuffix();
				node.setStringValue(suffix);
			}
			buf.append(suffix);
			return buf.toString();
		} catch (Exception e) {
			e.printStackTrace();
			return text;
		}
	}

	/**
	 * Only text lines are scaled; ingredient entries are the same objects, not copies.
	 */
	public Vector scaleItems(boolean translate, int mode) {
		Vector temp = new Vector<>();
		Enumeration e = items.elements();
		while (e.hasMoreElements()) {
			Object o = e.nextElement();
			if (o instanceof StringBuffer) {
				temp.add(new StringBuffer(scaleText(o.toString(), translate, mode)));
			} else {
				temp.add(o);
			}
		}
		return temp;
	}

	public String scaleNote(boolean translate, int mode) {
		return scaleText(note, translate, mode);
	}

	/**
	 * For a sublist entry, first adds the linked recipe's result as one nested Vector, then the
	 * entry itself; text lines are left out.
	 */
	public Vector getFlatItems() {
		Vector temp = new Vector<>();
		Enumeration e = items.elements();
		while (e.hasMoreElements()) {
			Object o = e.nextElement();
			if (o instanceof Recipe2) {
				Recipe2 ri = (Recipe2)o;
				if (ri.isSublist()) {
					RecipeLink rl = (RecipeLink)ri.getShoppingItem();
					Recipe sr = rl.getLinkedRecipe();
					temp.add(sr.getFlatItems());
				}
				temp.add(o);
			}
		}
		return temp;
	}

	/**
	 * To-buy starts from the selected state. When neverAddListEnabled is "true", any item found in
	 * the store's dictionary is forced off. Linked recipes are refreshed recursively.
	 */
	public void refreshItemStates() { //refresh the to-buy flag of each item
		Enumeration e = items.elements();
		while (e.hasMoreElements()) {
			Object o = e.nextElement();
			if (o instanceof Recipe2) {
				Recipe2 ri = (Recipe2)o;
				ri.setToBuy(ri.isSelected());
				if (ShoppingList.getProperty("neverAddListEnabled").equals("true")) {
					if (getStore().getItemDictionary().containsItem(ri)) {
						ri.setToBuy(false);
					}
				}
				if (ri.isSublist()) {
					RecipeLink rl = (RecipeLink)ri.getShoppingItem();
					Recipe sr = rl.getLinkedRecipe();
					sr.refreshItemStates();
				}
			}
		}
	}

	public int getItemCount() {
		return items.size();
	}

	public Object getItem(int i) {
		return items.elementAt(i);
	}

	/**
	 * Setting 0 zeroes the scaled count. Going from 0 to 3 with automatic scaling and a default of
	 * "4" gives a scaled count of 4. Without automatic scaling, an unscaled 4 becomes 6 along with
	 * nbPersons, but an earlier scaling to 8 stays 8. The recipe then rescales at its current
	 * yield scale.
	 */
	public void setNbPersons(int nbPersons) {
		if (nbPersons == 0) {
			this.scaledNbPersons = 0;
		} else if (this.nbPersons == 0) {
			if (ShoppingList.getProperty("automaticScaling").equals("true")) {
				this.scaledNbPersons = Double.parseDouble(ShoppingList.getProperty("defaultNbPersons"));
			} else {
				this.scaledNbPersons = nbPersons;
			}
		} else if (scaledNbPersons == this.nbPersons
			&& ShoppingList.getProperty("automaticScaling").equals("false")) {
			scaledNbPersons = nbPersons;
		}
		this.nbPersons = nbPersons;
		rescale(scaledNbPersons, getScale());
		cache = null;
	}

	public int getNbPersons() {
		return nbPersons;
	}

	public double getScaledNbPersons() {
		return scaledNbPersons;
	}

	/**
	 * Person ratio times yield ratio: 6 scaled over 4 base persons, with a yield scaled from 2 to
	 * 3, gives 6/4 × 3/2 = 2.25. With no person count, only the yield ratio counts.
	 */
	public double getScaleFactor() {
		if (getNbPersons() == 0) {
			return getScale() / getBaseScale();
		} else {
			return getScaledNbPersons() / getNbPersons() * (getScale() / getBaseScale());
		}
	}

	/**
	 * value must not be null. Setting scaleUnit to null makes the next scale getter parse the new
	 * text, so any earlier yield scaling is lost.
	 */
	public void setYieldText(String value) {
		this.yieldText = value.trim();
		scaleUnit = null;
		baseScale = 0;
		scale = 0;
		cache = null;
	}

	/**
	 * A yield with no number gets a baseScale of 1, which keeps the divisions by baseScale finite;
	 * scale is reset to match, so the yield ratio is 1.
	 */
	private void loadScale() {
		QuantityUnit recipeYield = QuantityUnit.fromText(getLocale(), getYieldText());
		baseScale = recipeYield.getValue();
		if (baseScale == 0) {
			baseScale = 1;
		}
		scaleUnit = recipeYield.getUnit();
		scale = baseScale;
	}

	public String getYieldText() {
		return yieldText;
	}

	/**
	 * Uses the yield ratio only, not persons: a base of 2 scaled to 3 gives k = 1.5 applied to the
	 * yield text.
	 */
	public String getScaledYield(boolean translate, int mode) {
		double k = getScale() / getBaseScale();
		if (k != 1) {
			return appendAlternateName(translate, QuantityUnit.fromText(getLocale(), yieldText).scale(k, mode), yieldText, false, mode);
		} else {
			return yieldText;
		}
	}

	public double getBaseScale() {
		if (scaleUnit == null) {
			loadScale();
		}
		return baseScale;
	}

	public double getScale() {
		if (scaleUnit == null) {
			loadScale();
		}
		return scale;
	}

	public String getScaleUnit() {
		if (scaleUnit == null) {
			loadScale();
		}
		return scaleUnit;
	}

	/**
	 * 4 persons with the yield "12 cookies" gives "4 " plus the plural word, the "ofYield" text
	 * and "12 cookies"; with no person count, only the trimmed yield text.
	 */
	public String getYieldDescription() {
		if (getNbPersons() != 0) {
			String nbPersonsText;
			if (getNbPersons() == 1) {
				nbPersonsText = numberFormat.format(getNbPersons()) + " " + Messages.getString(getLocale(), "nbPersonRecipeSing");
			} else {
				nbPersonsText = numberFormat.format(getNbPersons()) + " " + Messages.getString(getLocale(), "nbPersonRecipePlur");
			}
			if (getYieldText().trim().equals("")) {
				return nbPersonsText;
			} else {
				return nbPersonsText + Messages.getString(getLocale(), "ofYield") + getYieldText().trim();
			}
		} else {
			return getYieldText().trim();
		}
	}

	/**
	 * Like getYieldDescription, but uses the scaled count and yield; with translate set, the
	 * unscaled count or yield may follow in parentheses.
	 */
	public String getScaledYieldDescription(boolean translate, int mode) {
		if (getScaledNbPersons() != 0) {
			String scaledNbPersonsText = appendAlternateName(translate, numberFormat.format(getScaledNbPersons()), numberFormat.format(getNbPersons()), false, mode);
			String text;
			if (getScaledNbPersons() == 1) {
				text = scaledNbPersonsText + " " + Messages.getString(getLocale(), "nbPersonRecipeSing");
			} else {
				text = scaledNbPersonsText + " " + Messages.getString(getLocale(), "nbPersonRecipePlur");
			}
			if (getYieldText().trim().equals("")) {
				return text;
			} else {
				return text + Messages.getString(getLocale(), "ofYield") + getScaledYield(translate, mode).trim();
			}
		} else {
			return getScaledYield(translate, mode).trim();
		}
	}

	public void setDescription(String value) {
		description = value;
	}

	public String getDescription() {
		return description;
	}

	public void setMargin(float value) {
		margin = value;
	}

	public float getMargin() {
		return margin;
	}

	public void setPrepTime(String prepTime) {
		this.prepTime = prepTime;
	}

	public String getPrepTime() {
		return prepTime;
	}

	/**
	 * Scales the parsed hours by the full scale factor: 0.5 h with k = 2 gives "1 " plus the hour
	 * unit. The original text may follow in parentheses, and text that parses to 0 hours is
	 * returned unchanged.
	 */
	public String getScaledPrepTime(boolean translate) {
		if (prepTime.trim().equals("")) {
			return "";
		}
		float k = (float)getScaleFactor();
		if (k == 1) {
			return prepTime;
		}
		float hours = DurationParser.parseDuration(prepTime, getLocale());
		if (hours == 0) {
			return prepTime;
		}
		return appendAlternateName(translate, numberFormat.format(hours * k) + " " + Messages.getString(getLocale(), "hourUnit")
										, prepTime
										, false
										, 0);
	}

	/** The preparation time in hours, or 0 when the text gives none. */
	public float getPrepTimeHours() {
		return DurationParser.parseDuration(prepTime, getLocale());
	}

	/** The cooking time in hours, or 0 when the text gives none. */
	public float getTotalTimeHours() {
		return DurationParser.parseDuration(cookTime, getLocale());
	}

	public void setCookTime(String cookTime) {
		this.cookTime = cookTime;
	}

	public String getCookTime() {
		return cookTime;
	}

	/**
	 * Stores the result in cost; copyScaled passes it on multiplied by the scale factor.
	 */
	public void updateCost() {
		cost = computeCost();
	}

	public double getCost() {
		return cost;
	}

	/**
	 * For loaded items, sums the cost of each selected item. Otherwise it uses the summary: for
	 * entries that are selected, not optional and linked, it adds the store item's effective unit
	 * cost times the stored quantity, which already includes the quantity factor. The loop follows
	 * the quantity array's length.
	 */
	public double computeCost() {
		double temp = 0;
		if (isInMemory()) {
			for (int i=0; i<items.size(); i++) {
				Object o = items.get(i);
				if (o instanceof Recipe2) {
					Recipe2 ri = (Recipe2)o;
					if (ri.isSelected()) {
						temp+= ri.getCost();
					}
				} 
			}
		} else if (ingredientIds != null
				&& quantities != null
				&& flags != null) {
			for (int i=0; i<quantities.length; i++) {
				if (isFlagOne(flags[i])
					&& ! isFlagTwo(flags[i])
					&& ingredientIds[i] != -1) {
					ShoppingItem2 item = getStore().findItemById(ingredientIds[i]);
					if (item != null) {
						temp += item.getEffectiveUnitCost() * quantities[i];
					}
				}
			}
		}
		return temp;
	}

	/**
	 * Hourly rate times prep hours: "12.5" and 0.5 h give 6.25. An unparsable rate gives 0.
	 */
	public float getLaborCost() {
		try {
			return numberFormat.parse(ShoppingList.getProperty("laborHourlyRate")).floatValue() * DurationParser.parseDuration(prepTime, getLocale());
		} catch (ParseException e) {
			return 0;
		}
	}

	/**
	 * Adds each linked recipe's total labor, weighted by its scale factor relative to this one's:
	 * a sub labor of 10 at factor 2 under factor 1 adds 20.
	 */
	public float computeTotalLabor() {
		float total = getLaborCost();
		Enumeration e = items.elements();
		while (e.hasMoreElements()) {
			Object o = e.nextElement();
			if (o instanceof Recipe2) {
				Recipe2 ri = (Recipe2)o;
				if (ri.isSublist()) {
					RecipeLink rl = (RecipeLink)ri.getShoppingItem();
					Recipe sr = rl.getLinkedRecipe();
					total += sr.computeTotalLabor() * sr.getScaleFactor() / this.getScaleFactor();
				}
			}
		}
		return total;
	}

	/**
	 * Labor plus cost, grossed up by the margin and divided by the base person count: (6 + 14) /
	 * (1 − 0.2) / 4 = 6.25. A count of 0 throws ParseException at offset 0.
	 */
	public float getCostPerPortion() throws ParseException {
		if (getNbPersons() != 0) {
			return (float)(computeTotalLabor() + computeCost()) / (1 - getEffectiveMargin()) / getNbPersons();
		} else {
			throw new ParseException("Number of portions cannot be 0", 0);
		}
	}

	/**
	 * -1 means the defaultMargin property is used; if that property cannot be parsed, -1 is
	 * returned.
	 */
	public float getEffectiveMargin() {
		if (getMargin() == -1) {
			try {
				return numberFormat.parse(ShoppingList.getProperty("defaultMargin")).floatValue();
			} catch (ParseException e) {
				return -1;
			}
		} else {
			return getMargin();
		}
	}

	/**
	 * Returns the resulting scaled count. It stays 0 when the recipe has no person count or was at
	 * 0 already, and a 0 argument keeps the current count. loadScale must run before scale is
	 * assigned, or a later getter would reset scale to baseScale.
	 */
	public double rescale(double nbPersons, double scale) {
		if (this.nbPersons == 0) {
			this.scaledNbPersons = 0;
		} else if (this.scaledNbPersons != 0 && nbPersons != 0) {
			this.scaledNbPersons = nbPersons;
			//note: if scaledNbPersons was 0 and nbPersons is not, it remains 0.
		}
		if (scaleUnit == null) {
			loadScale();
		}
		this.scale = scale;
		Enumeration e = getItems().elements();
		while (e.hasMoreElements()) {
			Object o = e.nextElement();
			if (o instanceof Recipe2) {
				((Recipe2)o).scaleChanged();
			}
		}
		cache = null;
		return scaledNbPersons;
	}

	/**
	 * Builds the ids on first use, and may still return null if loading failed. directCopy returns
	 * the internal array itself; otherwise a copy is returned with ids of 100000 or more replaced
	 * by -1.
	 */
	public int[] getIngredientIdsCopy(boolean directCopy) {
		if (ingredientIds == null) {
			updateIngredientIds();
		}
		if (! directCopy && ingredientIds != null) {
			int[] copy = new int[ingredientIds.length];
			for (int i=0; i<ingredientIds.length; i++) {
				copy[i] = ingredientIds[i];
				if (ingredientIds[i] >= 100000) {
					copy[i] = -1;
				}
			}
			return copy;
		}
		return ingredientIds;
	}

	/**
	 * Built on first use, and stays null while the items are not in memory.
	 */
	public double[] getQuantities() {
		if (quantities == null) {
			updateQuantities();
		}
		return quantities;
	}

	public short[] getFlags() {
		if (flags == null) {
			updateFlags();
		}
		return flags;
	}

	/**
	 * A recipe with no file is always in memory; for a file-backed one, readFrom sets the modified
	 * flag and clearContents clears it.
	 */
	public boolean isInMemory() {
		if (file == null) {
			return true; //new recipe
		} else {
			return modified;
		}

	}

	protected void setModified(boolean value) {
		modified = value;
	}

	public boolean hasBaseItem() {
		return hasBaseItem;
	}

	public boolean isTrialOver() {
		return trialOver;
	}

	/**
	 * The object must be a Recipe2 or a StringBuffer, because writeTo casts any other entry to
	 * StringBuffer.
	 */
	public void insertItem(int n, Object ri) {
		items.add(n, ri);
		cache = null;
	}

	/**
	 * Returns the buffer held in the list, so the caller's edits go straight into the recipe.
	 */
	public StringBuffer addTextItem() {
		StringBuffer buf = new StringBuffer("");
		items.add(buf);
		return buf;
	}

	public StringBuffer insertTextItem(int n) {
		StringBuffer buf = new StringBuffer("");
		items.add(n, buf);
		return buf;
	}

	public Recipe2 addIngredient(ShoppingItem2 item) {
		Recipe2 ri = new Recipe2(this, item);
		items.add(ri);
		cache = null;
		return ri;
	}

	public Recipe2 insertIngredient(int n, ShoppingItem2 item) {
		Recipe2 ri = new Recipe2(this, item);
		items.add(n, ri);
		cache = null;
		return ri;
	}

	/**
	 * Removes the first entry equal to the argument, by Vector.remove(Object).
	 */
	public void removeItem(Object item) {
		items.remove(item);
		cache = null;
	}

	/**
	 * Uses the id summary when the items are not loaded, and the items themselves when they are;
	 * an id of -1 means unlinked either way.
	 */
	public boolean hasLinkedIngredients() {
		if (! isInMemory()) {
			if (ingredientIds != null) {
				for (int i=0; i<ingredientIds.length; i++) {
					if (ingredientIds[i] != -1) {
						return true;
					}
				}
			}
		} else {
			for (int i=0; i<items.size(); i++) {
				Object o = items.get(i);
				if (o instanceof Recipe2) {
					if (((Recipe2)o).getIngredientId() != -1) {
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * Looks only at loaded items, so a recipe that is not in memory answers false.
	 */
	public boolean hasLinkedRecipes() {
		for (int i=0; i<items.size(); i++) {
			Object o = items.get(i);
			if (o instanceof Recipe2 && ((Recipe2)o).isLinked()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * True when any to-buy item is a plain item, or a to-buy sublist whose linked recipe has one;
	 * it stops at the first find.
	 */
	public boolean hasUnlinkedItem() {
		boolean foundItem = false;
		Enumeration e = getItems().elements();
		while (e.hasMoreElements() && ! foundItem) {
			Object o = e.nextElement();
			if (o instanceof Recipe2) {
				Recipe2 ri = (Recipe2)o;
				if (ri.isToBuy()) {
					if (ri.isSublist()) {
						RecipeLink rl = (RecipeLink)ri.getShoppingItem();
						Recipe sr = rl.getLinkedRecipe();
						if (sr.hasUnlinkedItem()) {
							foundItem = true;
						}
					} else {
						foundItem = true;
					}
				}
			}
		}
		return foundItem;
	}

	public String toString() {
		return getTitle();
	}

	/**
	 * Items are prepared first, so the to-buy states and the base flag are then computed from the
	 * prepared items.
	 */
	public void prepareForSave() { //called both when opening the file for shopping and before saving the file
		Enumeration e = items.elements();
		while (e.hasMoreElements()) {
			Object o = e.nextElement();
			if (o instanceof Recipe2) {
				((Recipe2)o).prepare();
			}
		}
		refreshItemStates();
		updateBaseFlag();
		cache = null;
	}

	/**
	 * Loads either side without preparing it if needed, compares the fields and the items position
	 * by position, then unloads whatever it loaded. Images are compared only on whether one
	 * exists, and text lines by their string.
	 */
	public boolean isSameAs(Recipe other) {
		boolean alreadyInMemory = isInMemory();
		if (! alreadyInMemory) {
			loadFromFile(false);
		}
		boolean alreadyInMemory2 = other.isInMemory();
		if (! alreadyInMemory2) {
			other.loadFromFile(false);
		}
		boolean same = false;
		if (getLocale().equals(other.getLocale())
				&& getNote().equals(other.getNote())
				&& getTitle().equals(other.getTitle())
				&& getCategories().equals(other.getCategories())
				&& getNbPersons() == other.getNbPersons()
				&& getYieldText().equals(other.getYieldText())
				&& getPrepTime().equals(other.getPrepTime())
				&& getCookTime().equals(other.getCookTime())
				&& getDescription().equals(other.getDescription())
				&& getMargin() == other.getMargin()
				&& (hasImage() == other.hasImage())
				&& (hasImage() == other.hasImage())
				&& getItems().size() == other.getItems().size()) {
			boolean sameItems = true;
			Vector items1 = getItems();
			Vector items2 = other.getItems();
			for (int i=0; i<items1.size() && sameItems; i++) {
				Object o1 = items1.get(i);
				Object o2 = items2.get(i);
				if (o1 instanceof Recipe2 && o2 instanceof Recipe2) {
					sameItems = sameItems && ((Recipe2)o1).isSameAs((Recipe2)o2);
				} else {
					sameItems = sameItems && o1.toString().equals(o2.toString());
				}
			}
			same = sameItems;
		}
		if (! alreadyInMemory) {
			clearContents();
		}
		if (! alreadyInMemory2) {
			other.clearContents();
		}
		return same;
	}

	/**
	 * The copy has no file, so it counts as in memory; its summary arrays are null, items are
	 * copied with the copy as parent, and the image object is shared.
	 */
	public Recipe copyToStore(Template store) {
		boolean alreadyInMemory = isInMemory();
		if (! alreadyInMemory) {
			loadFromFile(false);
		}
		Recipe recipe = new Recipe(store, getLocale(), getTitle(), null, getCategories(), getNbPersons(), getYieldText(), (int[])null, (double[])null, (short[])null, getPrepTime(), getCookTime(), getCost());
		recipe.setNote(getNote());
		recipe.setSublistKey(getSublistKey());
		recipe.setDescription(getDescription());
		recipe.setMargin(getMargin());
		recipe.setItems(copyItems(recipe));
		recipe.setImage(getImage());
		if (! alreadyInMemory) {
			clearContents();
		}
		return recipe;
	}

	/**
	 * Rescales this recipe for the moment, builds a copy with the person count floored (2.5
	 * becomes 2), scaled yield and prep time, and cost times the factor, then restores the old
	 * persons and scale. Cook time is copied unscaled.
	 */
	public Recipe copyScaled(Template store, boolean translate, int mode, boolean translateNote, int nbPersons, double scale, boolean delete0) {
		boolean alreadyInMemory = isInMemory();
		if (! alreadyInMemory) {
			loadFromFile(true);
		}
		double oldScaledNbPersons = getScaledNbPersons();
		double oldScale = getScale();
		rescale(nbPersons, scale);
		Recipe recipe = new Recipe(store, getLocale(), getTitle(), null, getCategories(), (int)Math.floor(getScaledNbPersons()), getScaledYield(false, mode), (int[])null, (double[])null, (short[])null, getScaledPrepTime(false), getCookTime(), getCost() * getScaleFactor());
		if (translateNote) {
			recipe.setNote(scaleNote(false, mode));
		} else {
			recipe.setNote(getNote());
		}
		recipe.setDescription(getDescription());
		recipe.setMargin(getMargin());
		recipe.setItems(copyItemsScaled(recipe, translate, mode, translateNote, delete0));
		recipe.setImage(getImage());
		rescale(oldScaledNbPersons, oldScale);
		if (! alreadyInMemory) {
			clearContents();
		}
		return recipe;
	}

	/**
	 * Titles starting with "<sublist>" never get a heading; any other title gets one when
	 * addRecipeTitle is "true".
	 */
	public void addToShoppingList(boolean translate) {
		if (! getTitle().startsWith("<sublist>")) {
			if (ShoppingList.getProperty("addRecipeTitle").equals("true")) {
				store.addTitle(getTitleWithPersons());
			}
		}
		addItemsToList(getTitle(), translate);
	}

	/**
	 * Base items go to the store's additional list by name; all other items go through their
	 * shopping item, translated or not. Categories are refreshed once at the end, and only if a
	 * base item was added.
	 */
	protected void addItemsToList(String recipeTitle, boolean translate) {
		boolean added = false;
		for (int i=0; i<items.size(); i++) {
			Object o = items.get(i);
			if (o instanceof Recipe2) {
				Recipe2 ri = (Recipe2)o;
				if (ri.isToBuy()) {
					if (! ri.isBaseItem()) {
						if (translate) {
							ri.getTranslatedItem().addToList(recipeTitle, ri.getListText(true), true);
						} else {
							ri.getShoppingItem().addToList(recipeTitle, ri.getListText(false), false);
						}
					} else {
						store.addItem(store.getAdditionalItemList(), true, ri.getName(), ShoppingItem2.appendRecipeTitle(recipeTitle, ri.getListText(false)));
						added = true;
					}
				}
			}
		}
		if (added) {
			store.refreshAllCategories();
		}
	}

	/**
	 * Resets the price of base items only, then clears the cache and recomputes the base flag.
	 */
	public void resetPrices() {
		Enumeration e = items.elements();
		while (e.hasMoreElements()) {
			Object o = e.nextElement();
			if (o instanceof Recipe2) {
				Recipe2 ri = (Recipe2)o;
				if (ri.isBaseItem()) {
					ri.resetPrice();
				}
			}
		}
		cache = null;
		updateBaseFlag();
	}

	/**
	 * T is inferred as RuntimeException at each call, so no throws clause is needed. The cast is
	 * unchecked at runtime, so the original checked exception is what gets thrown. Callers write
	 * "throw sneakyThrow(e)" so the compiler sees the path end.
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
