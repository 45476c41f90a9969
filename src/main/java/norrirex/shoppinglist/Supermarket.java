/*
 * Holds a supermarket's address, locale, ordering mode, display flags and order-message settings,
 * and converts them to and from an XML fragment. toXml writes a SupermarketInfo element and leaves
 * out empty strings and zero numbers. fromXml rebuilds an instance from the child elements of a
 * DOM node, so the two methods must agree on element names. equals compares every field, including
 * the display flags one by one.
 */
package norrirex.shoppinglist;

import java.util.Arrays;
import java.util.Locale;

import org.w3c.dom.Node;

public class Supermarket {
	/**
	 * Four localized labels, looked up once when the class loads.
	 */
	public static final String[] orderByNames = {
		Messages.getString("orderByAisles"), Messages.getString("alphabeticalOrder"), Messages.getString("orderBySupplierIds"), Messages.getString("orderByBarcodes")
	};
	/**
	 * Ten localized labels, the same length as defaultDisplayInfo.
	 */
	public static final String[] displayInfoNames = {
		Messages.getString("aisleDisplayInfo"), Messages.getString("articleNameDisplayInfo"), Messages.getString("brandDisplayInfo"), Messages.getString("sizeDisplayInfo"),
		Messages.getString("barcodeDisplayInfo"), Messages.getString("supplierIdDisplayInfo"), Messages.getString("quantityDisplayInfo"), Messages.getString("commentDisplayInfo"),
		Messages.getString("pricePerUnitDisplayInfo"), Messages.getString("totalPriceDisplayInfo")
	};
	/**
	 * Only positions 0, 1 and 6 are on by default; callers get copies through
	 * copyDefaultDisplayInfo, so this array is never handed out.
	 */
	private static final boolean[] defaultDisplayInfo = {true, true, false, false, false, false, true, false, false, false};

	Locale locale;
	String name, description, address, city, zip, state, countryCode, overhead, orderEmail, orderSubject, orderMessage;
	int type, orderBy;
	boolean[] displayInfo;

	/**
	 * Every string starts empty rather than null, which toXml and equals depend on when they call
	 * equals on each field.
	 */
	public Supermarket() {
		locale = ShoppingList.getDefaultLocale();
		name = "";
		description = "";
		address = "";
		zip = "";
		// The country comes from the JVM default locale, and US is used when that locale has no
		// country.
		countryCode = Locale.getDefault().getCountry();
		if(countryCode.equals(""))
			countryCode = "US";
		city = "";
		state = "";
		overhead = "";
		orderEmail = "";
		orderSubject = "";
		orderMessage = "";
		type = 0;
		orderBy = 0;
		// Each instance gets its own copy, so editing one supermarket's flags changes neither
		// another's nor the defaults.
		displayInfo = copyDefaultDisplayInfo();
	}

	public Supermarket(String name, String description, String address, String city, String zip, String state, String countryCode,
					   int type, Locale locale, int orderBy, boolean[] displayInfo, String overhead, String orderEmail, String orderSubject,
					   String orderMessage) {
		this();
		this.name = name;
		this.description = description;
		this.address = address;
		this.city = city;
		this.zip = zip;
		this.state = state;
		this.countryCode = countryCode;
		this.type = type;
		this.locale = locale;
		this.orderBy = orderBy;
		// The caller's array is stored as given, not copied, so later changes to it show through
		// here.
		this.displayInfo = displayInfo;
		this.overhead = overhead;
		this.orderEmail = orderEmail;
		this.orderSubject = orderSubject;
		this.orderMessage = orderMessage;
	}

	/**
	 * Copies element by element, so changes to the result leave the defaults untouched.
	 */
	public static boolean[] copyDefaultDisplayInfo() {
		boolean[] res = new boolean[defaultDisplayInfo.length];
		for(int i = 0; i < defaultDisplayInfo.length; i++)
			res[i] = defaultDisplayInfo[i];
		return res;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getZip() {
		return zip;
	}

	public void setZip(String zip) {
		this.zip = zip;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getCountryCode() {
		return countryCode;
	}

	public void setCountryCode(String countryCode) {
		this.countryCode = countryCode;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public Locale getLocale() {
		return locale;
	}

	public void setLocale(Locale locale) {
		this.locale = locale;
	}

	public int getOrderBy() {
		return orderBy;
	}

	public void setOrderBy(int orderBy) {
		this.orderBy = orderBy;
	}

	/**
	 * Returns the stored array itself, so writing into it changes this supermarket.
	 */
	public boolean[] getDisplayInfo() {
		return displayInfo;
	}

	public void setDisplayInfo(boolean[] displayInfo) {
		this.displayInfo = displayInfo;
	}

	public String getOverhead() {
		return overhead;
	}

	public void setOverhead(String overhead) {
		this.overhead = overhead;
	}

	public String getOrderEmail() {
		return orderEmail;
	}

	public void setOrderEmail(String orderEmail) {
		this.orderEmail = orderEmail;
	}

	public String getOrderSubject() {
		return orderSubject;
	}

	public void setOrderSubject(String orderSubject) {
		this.orderSubject = orderSubject;
	}

	public String getOrderMessage() {
		return orderMessage;
	}

	public void setOrderMessage(String orderMessage) {
		this.orderMessage = orderMessage;
	}

	/**
	 * Builds the XML by hand and passes every text value through FileUtils.escapeXml; a string
	 * field that is empty gets no element. includeOrderInfo adds the overhead, order e-mail,
	 * subject and message elements, which are otherwise left out.
	 */
	public String toXml(boolean includeOrderInfo) {
		StringBuffer res = new StringBuffer();
		res.append("<SupermarketInfo>");
		if(!name.equals(""))
			res.append("<SupermarketName>" + FileUtils.escapeXml(name) + "</SupermarketName>");
		if(!description.equals(""))
			res.append("<SupermarketDescription>" + FileUtils.escapeXml(description) + "</SupermarketDescription>");
		if(!address.equals(""))
			res.append("<SupermarketAddress>" + FileUtils.escapeXml(address) + "</SupermarketAddress>");
		if(!city.equals(""))
			res.append("<SupermarketCity>" + FileUtils.escapeXml(city) + "</SupermarketCity>");
		if(!zip.equals(""))
			res.append("<SupermarketZip>" + FileUtils.escapeXml(zip) + "</SupermarketZip>");
		if(!state.equals(""))
			res.append("<SupermarketState>" + FileUtils.escapeXml(state) + "</SupermarketState>");
		if(!countryCode.equals(""))
			res.append("<SupermarketCountryCode>" + FileUtils.escapeXml(countryCode) + "</SupermarketCountryCode>");
		// type and orderBy are written only when non-zero, and fromXml falls back to 0 when they
		// are absent or unparsable.
		if(type != 0)
			res.append("<SupermarketType>" + FileUtils.escapeXml(String.valueOf(type)) + "</SupermarketType>");
		// The locale element is always written but holds only the language code, so any country or
		// variant in the locale is not stored.
		res.append("<SupermarketLocale>" + FileUtils.escapeXml(locale.getLanguage()) + "</SupermarketLocale>");
		if(orderBy != 0)
			res.append("<SupermarketOrderBy>" + FileUtils.escapeXml(String.valueOf(orderBy)) + "</SupermarketOrderBy>");
		// Flags are always written as a comma-separated run of 1 and 0; the defaults give
		// 1,1,0,0,0,0,1,0,0,0.
		res.append("<SupermarketDisplayInfo>");
		for(int i = 0; i < displayInfo.length; i++) {
			if(i > 0)
				res.append(",");
			res.append(displayInfo[i] ? "1" : "0");
		}
		res.append("</SupermarketDisplayInfo>");
		if(includeOrderInfo) {
			if(!overhead.equals(""))
				res.append("<SupermarketOverhead>" + FileUtils.escapeXml(overhead) + "</SupermarketOverhead>");
			if(!orderEmail.equals(""))
				res.append("<SupermarketOrderEmail>" + FileUtils.escapeXml(orderEmail) + "</SupermarketOrderEmail>");
			if(!orderSubject.equals(""))
				res.append("<SupermarketOrderSubject>" + FileUtils.escapeXml(orderSubject) + "</SupermarketOrderSubject>");
			if(!orderMessage.equals(""))
				res.append("<SupermarketOrderMessage>" + FileUtils.escapeXml(orderMessage) + "</SupermarketOrderMessage>");
		}
		res.append("</SupermarketInfo>");
		return res.toString();
	}

	public static Supermarket fromXml(Node node) {
		// Starts with all flags off at the default length; each listed item turns its position on
		// only if it is exactly 1, so 1,0,1 sets positions 0 and 2 and leaves the rest off.
		boolean[] displayInfo = new boolean[defaultDisplayInfo.length];
		Arrays.fill(displayInfo, false);
		String[] infoItems = FileUtils.split(FileUtils.getChildText(node, "SupermarketDisplayInfo"),
									   ',');
		for(int i = 0; i < infoItems.length; i++)
			displayInfo[i] = infoItems[i].equals("1");
		int type = 0;
		try {
			// Non-numeric text, null included, raises NumberFormatException, which is swallowed so
			// type stays 0; orderBy below works the same way.
			type = Integer.parseInt(FileUtils.getChildText(node, "SupermarketType"));
		}
		catch(NumberFormatException nfe) { }
		int orderBy = 0;
		try {
			orderBy = Integer.parseInt(FileUtils.getChildText(node, "SupermarketOrderBy"));
		}
		catch(NumberFormatException nfe) { }
		// Every string field comes straight from getChildText, and the locale is rebuilt by
		// FileUtils.parseLocale from the stored language code.
		return new Supermarket(FileUtils.getChildText(node, "SupermarketName"), FileUtils.getChildText(node, "SupermarketDescription"),
							   FileUtils.getChildText(node, "SupermarketAddress"), FileUtils.getChildText(node, "SupermarketCity"),
							   FileUtils.getChildText(node, "SupermarketZip"), FileUtils.getChildText(node, "SupermarketState"),
							   FileUtils.getChildText(node, "SupermarketCountryCode"), type,
							   FileUtils.parseLocale(FileUtils.getChildText(node, "SupermarketLocale")),
							   orderBy, displayInfo,
							   FileUtils.getChildText(node, "SupermarketOverhead"), FileUtils.getChildText(node, "SupermarketOrderEmail"),
							   FileUtils.getChildText(node, "SupermarketOrderSubject"), FileUtils.getChildText(node, "SupermarketOrderMessage"));
	}

	/**
	 * Compares the locale, all eleven string fields, type and orderBy, then the display flags up
	 * to this object's array length; anything that is not a Supermarket, null included, is
	 * unequal.
	 */
	public boolean equals(Object o) {
		if(o instanceof Supermarket) {
			Supermarket otherSupermarket = (Supermarket)o;
			if(!locale.equals(otherSupermarket.getLocale()) || !name.equals(otherSupermarket.getName()) ||
			   !description.equals(otherSupermarket.getDescription()) || !address.equals(otherSupermarket.getAddress()) ||
			   !zip.equals(otherSupermarket.getZip()) || !countryCode.equals(otherSupermarket.getCountryCode()) ||
			   !city.equals(otherSupermarket.getCity()) || !state.equals(otherSupermarket.getState()) ||
			   !overhead.equals(otherSupermarket.getOverhead()) || !orderEmail.equals(otherSupermarket.getOrderEmail()) ||
			   !orderSubject.equals(otherSupermarket.getOrderSubject()) ||
			   !orderMessage.equals(otherSupermarket.getOrderMessage()) || type != otherSupermarket.getType() ||
			   orderBy != otherSupermarket.getOrderBy())
				return false;
			for(int i = 0; i < displayInfo.length; i++)
				if(displayInfo[i] != otherSupermarket.getDisplayInfo()[i])
					return false;
			return true;
		}
		else
			return false;
	}
}
