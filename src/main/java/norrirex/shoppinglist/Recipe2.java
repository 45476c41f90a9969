package norrirex.shoppinglist;

import java.util.Locale;
import java.util.Vector;

/**
 * An ingredient line of a recipe: amount (as a number and as written), unit, name, comment and
 * the id of the item of the template that it names (an item id below 100000 is the same item in
 * every language; RecipeLink.LINK_ID marks a line that names another recipe). The price is the
 * cost of a gram; unless it is kept, it follows the item's price.
 */
public class Recipe2 extends RecipeItem implements RecipeIngredient {

	/** The colour of the text where an ingredient is typed. */
	public static final java.awt.Color textColor = javax.swing.UIManager.getColor("TextField.foreground");

	protected Recipe parent;
	protected int storedId;
	protected double quantity;
	protected String quantityText;
	protected String unitText;
	protected boolean selected;
	protected String name;
	protected String comment;
	protected String category;
	protected float price;
	protected boolean priceKept;
	protected boolean optional;

	/** The id was found by the item's name (upgrade), not chosen. */
	protected boolean autoMatched = false;
	protected boolean toBuy = false;
	protected boolean baseItem = false;
	/** The item (or the recipe link) that the id names, looked up on first use. */
	private ShoppingItem2 item = null;
	private boolean resolved = false;
	/** The units of the line with the weights of its item's form (see getUnits). */
	private Inflector labels = null;
	/** The form of the item chosen in the amount dialog (true: cooked); null: as the name says. */
	private Boolean cooked = null;

	public Recipe2(Recipe parent, int storedId, double quantity, String quantityText, String unitText,
			boolean selected, String name, String comment, String category, float price, boolean priceKept,
			boolean optional) {
		this.parent = parent;
		this.storedId = storedId;
		this.quantity = quantity;
		this.quantityText = quantityText;
		this.unitText = unitText;
		this.selected = selected;
		this.name = name;
		this.comment = comment;
		this.category = category;
		this.price = price;
		this.priceKept = priceKept;
		this.optional = optional;
		this.toBuy = selected;
		// The linked recipe is not looked up while the recipe is being read.
		this.baseItem = storedId != RecipeLink.LINK_ID && (getShoppingItem() == null || getTranslatedItem() == null);
	}

	/**
	 * The older formats store no price: the line takes the item's price (priceKept false when
	 * itemPrice is set).
	 */
	public Recipe2(Recipe parent, int storedId, double quantity, String quantityText, String unitText,
			boolean selected, String name, String comment, String category, boolean itemPrice, boolean optional) {
		this(parent, storedId, quantity, quantityText, unitText, selected, name, comment, category, 0f, !itemPrice,
				optional);
	}

	/** A new line for the item: no amount yet, in the item's unit, selected. */
	public Recipe2(Recipe parent, ShoppingItem2 item) {
		this(parent, item.getId(), 0, "", item.getResolvedUnit(), true, item.getName(), "",
				item.getParent() != null ? item.getParent().toString() : "", 0f, false, false);
	}

	/** The item that the line names in the recipe's language: a RecipeLink, a ShoppingItem2 or null. */
	public ShoppingItem2 getShoppingItem() {
		if (!resolved) {
			resolved = true;
			item = null;
			if (storedId == RecipeLink.LINK_ID) {
				item = new ScaledRecipeItem(parent.getIndex(), parent.getLocale(), parent, this);
			} else if (storedId != -1) {
				Locale base = ShoppingList.getBaseLocale(parent.getLocale());
				if (base.equals(ShoppingList.getBaseLocale(parent.getStore().getLocale())) || storedId >= 100000) {
					item = parent.getStore().findItemById(storedId);
				} else {
					item = findMasterItem(base);
				}
			}
		}
		return item;
	}

	private ShoppingItem2 findMasterItem(Locale base) {
		try {
			return TemplateStore.loadMasterList(base).findItemById(storedId);
		} catch (java.io.IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	/** The item in the language of the shopping list (the store), or the recipe link. */
	public ShoppingItem2 getTranslatedItem() {
		if (storedId == RecipeLink.LINK_ID) {
			return getShoppingItem();
		}
		if (storedId == -1) {
			return null;
		}
		return parent.getStore().findItemById(storedId);
	}

	public ShoppingItem2 getItem() {
		return getShoppingItem();
	}

	/** The link item of a line that names a recipe (a ScaledRecipeItem), else the item. */
	public ShoppingItem2 getLinkedItem() {
		return getShoppingItem();
	}

	public IngredientRef getIngredient() {
		return getShoppingItem();
	}

	/** A line that names another recipe, found and scaled to the line's amount. */
	public boolean isSublist() {
		ShoppingItem2 it = getShoppingItem();
		return it instanceof RecipeLink && ((RecipeLink) it).getLinkedRecipe() != null;
	}

	public boolean isLinked() {
		return getShoppingItem() != null;
	}

	/** The id of the item that the line names, -1 when it names none. */
	public int getIngredientId() {
		ShoppingItem2 it = getShoppingItem();
		return it != null ? it.getId() : -1;
	}

	public int getStoredId() {
		return storedId;
	}

	/** Items added to the user's list (not in the master list of the language) have ids from 100000. */
	public boolean hasTemporaryId() {
		return storedId >= 100000;
	}

	/** The name of the recipe that the line names. */
	public String getIngredientName() {
		return getName();
	}

	/** The recipes of the recipe's cookbook whose title the line names (its title index). */
	public Vector getLinkedRecipes() {
		RecipeIndex index = parent.getIndex();
		if (index != null) {
			Vector matches = (Vector) index.getTitleIndex().get(name.trim().toLowerCase());
			if (matches != null) {
				return matches;
			}
		}
		return new Vector();
	}

	/** A line that names no item goes on the list as its name (a base item). */
	public void refreshBaseFlag() {
		baseItem = !isSublist() && (getShoppingItem() == null || getTranslatedItem() == null);
	}

	public boolean isBaseItem() {
		return baseItem;
	}

	/** The older formats stored the name without an id: the item is looked up by name in the store. */
	public void upgrade() {
		if (storedId == -1 || getShoppingItem() == null) {
			Vector matches = (Vector) parent.getStoreTable().get(FileUtils.normalize(name).trim().toLowerCase());
			if (matches != null && matches.size() > 0) {
				storedId = ((ShoppingItem2) matches.get(0)).getId();
				autoMatched = true;
				resolved = false;
				labels = null;
			}
		}
		refreshBaseFlag();
	}

	/**
	 * Before a save or a shopping: the item is looked up again (a linked recipe scaled to the
	 * line's amount) and an unkept price follows it.
	 */
	public void prepare() {
		if (!(item instanceof RecipeLink)) {
			resolved = false;
		}
		labels = null;
		if (getShoppingItem() instanceof RecipeLink) {
			((RecipeLink) item).resetLink();
			((RecipeLink) item).matchAmount(getScaledQuantity(), unitText);
		}
		if (!priceKept) {
			price = getItemPrice();
		}
		refreshBaseFlag();
	}

	public void localeChanged() {
		resolved = false;
		labels = null;
		refreshBaseFlag();
	}

	/** A linked recipe that was scaled already is scaled again to the line's new amount. */
	public void scaleChanged() {
		if (item instanceof RecipeLink) {
			((RecipeLink) item).resetLink();
			((RecipeLink) item).matchAmount(getScaledQuantity(), unitText);
		}
	}

	private float getItemPrice() {
		ShoppingItem2 it = getShoppingItem();
		return it != null ? it.getEffectiveUnitCost() : 0f;
	}

	/** The cost of a gram. */
	public float getPrice() {
		return priceKept ? price : getItemPrice();
	}

	public boolean isPriceKept() {
		return priceKept;
	}

	public void resetPrice() {
		priceKept = false;
		price = getItemPrice();
	}

	/**
	 * Grams in one unit of the line, for its item; a unit that only the item's price is given in
	 * weighs what the item keeps for it (RecipeDialog).
	 */
	public float getQuantityFactor() {
		ShoppingItem2 it = getShoppingItem();
		if (it == null && !isWeightDefined()) {
			return 0f;
		}
		float grams = getUnits().computeUnitWeightGram(unitText);
		if (grams == 0 && it != null && Labels.isSameUnit(getLocale(), it.getCostUnit(), unitText)) {
			return it.getCostUnitWeightGram();
		}
		return grams;
	}

	/**
	 * The units of the line: with the weights of the raw or cooked form of its item, and a count
	 * (no unit) weighing what the user gave for one piece (Define Weight).
	 */
	Inflector getUnits() {
		if (labels == null) {
			ShoppingItem2 it = getShoppingItem();
			labels = it != null ? new Labels(getLocale(), it, !isCooked()) : new Inflector(getLocale());
			if (isWeightDefined()) {
				labels.addWeight("", getDefinedWeight());
			}
		}
		return labels;
	}

	/** The amount dialog weighs the line with the units of the item's form that it shows. */
	public void setLabels(Labels labels) {
		cooked = Boolean.valueOf(!labels.isRaw());
		this.labels = labels;
		if (isWeightDefined()) {
			labels.addWeight("", getDefinedWeight());
		}
	}

	public void setCooked(boolean value) {
		cooked = Boolean.valueOf(value);
		labels = null;
	}

	/** The amount dialog's new amount: the number, as written, and its unit. */
	public void setAmount(double quantity, String quantityText, String unitText) {
		this.quantity = quantity;
		this.quantityText = quantityText;
		this.unitText = unitText;
	}

	/** After Define Weight: a count of the line weighs what was given, in the recipe's nutrition too. */
	public void handleAction(java.awt.event.ActionEvent e) {
		labels = null;
		parent.cache = null;
	}

	/** The amount in the unit that the item is stocked in. */
	public float getQuantityInStockingUnit() {
		ShoppingItem2 it = getShoppingItem();
		if (it == null) {
			return (float) quantity;
		}
		return (float) (getUnits().conversionFactor(it.getResolvedUnit(), unitText, 0) * quantity);
	}

	/** The line counts in the nutrition table when it is selected and not optional. */
	public boolean isIncluded() {
		return selected && !optional;
	}

	/** A line without an amount ("salt to taste") is a label in the nutrition table. */
	public boolean isLabelOnly() {
		return quantity == 0;
	}

	/** The line names an item (not a recipe) that a unit of the line can be weighed for. */
	public boolean hasWeight() {
		ShoppingItem2 it = getShoppingItem();
		return it != null && !(it instanceof RecipeLink) && getGramsPerUnit() != 0;
	}

	public float getGramsPerUnit() {
		return getQuantityFactor();
	}

	/** The name of the item's nutrition data, of its raw or of its cooked form. */
	public String getNutritionKey() {
		ShoppingItem2 it = getShoppingItem();
		if (it == null) {
			return "";
		}
		return isCooked() ? it.getCookedName() : it.getRawName();
	}

	/** The line names the cooked form of its item, or the amount dialog set it to that form. */
	public boolean isCooked() {
		ShoppingItem2 it = getShoppingItem();
		if (it == null || it.getCookedName().equals("")) {
			return false;
		}
		return cooked != null ? cooked.booleanValue() : it.getCookedName().equalsIgnoreCase(name.trim());
	}

	public boolean isAutoMatched() {
		return autoMatched;
	}

	/** The id as other stores know it: items added to this store (from 100000) have none. */
	public int getAlternateId() {
		return storedId >= 100000 ? -1 : storedId;
	}

	/** The grams that the line's amount weighs, 0 when it cannot be weighed. */
	public double getWeightGram() {
		return quantity * getGramsPerUnit();
	}

	/** The weight the line states itself (its unit is a weight), 0 when it comes from the item. */
	public double getManualWeight() {
		return Labels.isWeightUnit(getLocale(), unitText) ? getWeightGram() : 0;
	}

	/** "AUTOMATIC" when the line names no unit (a count of the item), else "MANUAL". */
	public String getUnitMode() {
		return unitText.trim().equals("") ? "AUTOMATIC" : "MANUAL";
	}

	/** The amount that the linked recipe was scaled to: the line's amount in the scaled recipe. */
	public double getReferenceQuantity() {
		return getScaledQuantity();
	}

	/** The amount as written, with its unit. */
	public QuantityUnit getAmount() {
		return QuantityUnit.fromText(getLocale(), (quantityText + " " + unitText).trim());
	}

	/** The line names an item of the master list of the language (not one added by the user). */
	public boolean isMainListItem() {
		return getShoppingItem() != null && storedId < 100000;
	}

	public double getCost() {
		return getPrice() * getQuantityFactor() * quantity;
	}

	private double getScaledQuantity() {
		return quantity * parent.getScaleFactor();
	}

	/** The amount and unit that the line puts on the shopping list, scaled with the recipe. */
	public String getListText(boolean translate) {
		String unit = unitText;
		if (translate) {
			unit = Pluralizer.translate(unitText, parent.getLocale(), parent.getStore().getLocale());
		}
		if (quantity == 0) {
			return unit.trim();
		}
		return (parent.getNumberFormat().format(getScaledQuantity()) + " " + unit).trim();
	}

	/** The amount as written, scaled with the recipe (the recipe page and the cooking view show it). */
	public String getScaledQuantityText() {
		return QuantityUnit.fromText(getLocale(), quantityText).scale(parent.getScaleFactor(), 0);
	}

	public Recipe2 copy(Recipe newParent) {
		return copyState(new Recipe2(newParent, storedId, quantity, quantityText, unitText, selected, name, comment,
				category, price, priceKept, optional));
	}

	/** The copy keeps the form and the weight that were chosen for the line. */
	private Recipe2 copyState(Recipe2 copy) {
		copy.cooked = cooked;
		copy.copyWeight(this);
		return copy;
	}

	/**
	 * A copy with the amount of the scaled recipe (Recipe.copyItemsScaled). With atomize an amount
	 * in a volume becomes its weight in grams, as the ingredient's weights weigh it for the
	 * nutrition and the cost; a volume they cannot weigh stays. translate scales the amounts in
	 * the comment too. substitutions is the preference that the recipe view is shown with; a line
	 * copies the same way either way.
	 */
	public Recipe2 copyScaled(Recipe newParent, boolean atomize, int mode, boolean translate, boolean substitutions) {
		double k = parent.getScaleFactor();
		String text = QuantityUnit.fromText(getLocale(), quantityText).scale(k, mode);
		double q = quantity * k;
		String unit = unitText;
		float grams = Labels.isVolumeUnit(getLocale(), unitText) ? getQuantityFactor() : 0;
		if (atomize && grams != 0) {
			q *= grams;
			text = parent.getNumberFormat().format(q);
			unit = Messages.getString(getLocale(), "gramUnit").trim();
		}
		String newComment = translate ? parent.scaleText(comment, false, mode) : comment;
		return copyState(new Recipe2(newParent, storedId, q, text, unit, selected, name, newComment, category, price,
				priceKept, optional));
	}

	public boolean isSameAs(Recipe2 other) {
		return storedId == other.storedId && quantity == other.quantity && quantityText.equals(other.quantityText)
				&& unitText.equals(other.unitText) && selected == other.selected && name.equals(other.name)
				&& comment.equals(other.comment) && category.equals(other.category) && price == other.price
				&& priceKept == other.priceKept && optional == other.optional;
	}

	public void setToBuy(boolean value) {
		toBuy = value;
	}

	public boolean isToBuy() {
		return toBuy;
	}

	public boolean isSelected() {
		return selected;
	}

	public boolean isOptional() {
		return optional;
	}

	public double getQuantity() {
		return quantity;
	}

	public String getQuantityText() {
		return quantityText;
	}

	public String getUnitText() {
		return unitText;
	}

	public String getUnit() {
		return unitText;
	}

	public String getName() {
		return name;
	}

	public String getComment() {
		return comment;
	}

	public String getCategory() {
		return category;
	}

	public Locale getLocale() {
		return parent.getLocale();
	}

	public String toString() {
		return (quantityText + " " + unitText + " " + name).trim();
	}
}
