package norrirex.shoppinglist;

import java.util.Locale;

/**
 * An article of a supermarket, on the shelf of an aisle: its name, brand, barcode, the supplier's
 * id, the item of the template it sells (itemId, -1 for none), the unit it is sold by, its size
 * ("500 g") and its price for that size. A whole article is bought by whole units.
 */
public class Article {
	private ItemCatalog catalog;
	private Aisle aisle;
	private int id;
	private String name;
	private String supplierId;
	private int itemId;
	private String brand;
	private String barcode;
	private String sellingUnit;
	private String size;
	private String price;
	private boolean whole;

	/** A new article of the catalog, with the catalog's next article id. */
	public Article(ItemCatalog catalog, Aisle aisle, String name, String supplierId, int itemId, String brand,
			String barcode, String sellingUnit, String size, String price, boolean whole) {
		this(catalog, catalog.nextArticleId(), name, supplierId, itemId, brand, barcode, sellingUnit, size,
				price, whole);
		this.aisle = aisle;
	}

	public Article(ItemCatalog catalog, int id, String name, String supplierId, int itemId, String brand,
			String barcode, String sellingUnit, String size, String price, boolean whole) {
		this.catalog = catalog;
		this.id = id;
		this.name = name;
		this.supplierId = supplierId;
		this.itemId = itemId;
		this.brand = brand;
		this.barcode = barcode;
		this.sellingUnit = sellingUnit;
		this.size = size;
		this.price = price;
		this.whole = whole;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	/** The key of the supermarket the article belongs to. */
	public String getKey() {
		return catalog.getKey();
	}

	public Aisle getAisle() {
		return aisle;
	}

	public void setAisle(Aisle aisle) {
		this.aisle = aisle;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSupplierId() {
		return supplierId;
	}

	public void setSupplierId(String supplierId) {
		this.supplierId = supplierId;
	}

	public int getItemId() {
		return itemId;
	}

	public void setItemId(int itemId) {
		this.itemId = itemId;
	}

	/** The item of the template this article sells, null when there is none. */
	public ShoppingItem2 getItemInfo() {
		return itemId == -1 ? null : catalog.getStore().findItemById(itemId);
	}

	public String getBrand() {
		return brand;
	}

	public void setBrand(String brand) {
		this.brand = brand;
	}

	public String getBarcode() {
		return barcode;
	}

	public void setBarcode(String barcode) {
		this.barcode = barcode;
	}

	public String getSellingUnit() {
		return sellingUnit;
	}

	public void setSellingUnit(String sellingUnit) {
		this.sellingUnit = sellingUnit;
	}

	public String getSize() {
		return size;
	}

	public void setSize(String size) {
		this.size = size;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public boolean isWhole() {
		return whole;
	}

	public void setWhole(boolean whole) {
		this.whole = whole;
	}

	private QuantityParser parseSize() {
		QuantityParser parser = new QuantityParser();
		parser.parse(size, Locale.ENGLISH);
		return parser;
	}

	/** A size with a number and a unit, such as "500 g". */
	public boolean hasParsedSize() {
		QuantityParser parser = parseSize();
		return parser.getValue() != 0 && !parser.getUnit().equals("");
	}

	public float getSizeQuantity() {
		return (float) parseSize().getValue();
	}

	public String getSizeUnit() {
		return parseSize().getUnit();
	}

	/** The price of one size unit (of one gram for "500 g"), 0 without a price or a size. */
	public float getPricePerUnit() {
		float quantity = getSizeQuantity();
		if (quantity == 0 || price.equals(""))
			return 0;
		try {
			return Float.parseFloat(price) / quantity;
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	public String toString() {
		return name;
	}

	/** A copy with the same id and fields, in no aisle yet (the sync puts it in an aisle of another catalog). */
	public Object clone() {
		return new Article(catalog, id, name, supplierId, itemId, brand, barcode, sellingUnit, size, price, whole);
	}

	/** Takes the fields of the other version of this article; its id and aisle stay. */
	public void updateFrom(Article other) {
		name = other.getName();
		supplierId = other.getSupplierId();
		itemId = other.getItemId();
		brand = other.getBrand();
		barcode = other.getBarcode();
		sellingUnit = other.getSellingUnit();
		size = other.getSize();
		price = other.getPrice();
		whole = other.isWhole();
	}

	/** Two versions of an article (in two copies of a supermarket) are equal when their id and fields are. */
	public boolean equals(Object obj) {
		if (!(obj instanceof Article))
			return false;
		Article other = (Article) obj;
		return id == other.getId() && name.equals(other.getName()) && supplierId.equals(other.getSupplierId())
				&& itemId == other.getItemId() && brand.equals(other.getBrand()) && barcode.equals(other.getBarcode())
				&& sellingUnit.equals(other.getSellingUnit()) && size.equals(other.getSize())
				&& price.equals(other.getPrice()) && whole == other.isWhole();
	}

	public int hashCode() {
		return id;
	}
}
