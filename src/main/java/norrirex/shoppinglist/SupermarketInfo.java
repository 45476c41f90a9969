/*
 * Holds one supermarket's descriptive fields and turns them into a labelled multi-line text for
 * display or a short name, city and country form from toString.
 */
package norrirex.shoppinglist;

class SupermarketInfo {

	/**
	 * extra and id appear in neither toInfoText nor toString.
	 */
	public String id,name,description,address,city,zip,state,country,locale,extra;
	
	private final SupermarketPanel owner;

	/**
	 * Arguments map in order to id, name, description, address, city, zip, state, country, locale
	 * and extra.
	 */
	public SupermarketInfo(SupermarketPanel owner1, String I, String n, String d, String a, String c,
		String z, String s, String co, String l, String x) {
		owner = owner1;
		id = I; name = n; description = d; address = a; city = c; zip = z; state = s; country = co;
		locale = l; extra = x;
	}

	public String getId() { return id; }
	
	/**
	 * Each line is a localized prompt, a colon and the value, ending with a newline; a null field
	 * prints as the word null.
	 */
	public String toInfoText() {
		StringBuffer buf = new StringBuffer();
		buf.append(AppInstaller.getLocalizedString("supermarketInfoNamePrompt")+": "+name+"\n");
		buf.append(AppInstaller.getLocalizedString("supermarketInfoDescriptionPrompt")+": "+description+"\n");
		buf.append(AppInstaller.getLocalizedString("supermarketInfoAddressPrompt")+": "+address+"\n");
		buf.append(AppInstaller.getLocalizedString("supermarketInfoCityPrompt")+": "+city+"\n");
		buf.append(AppInstaller.getLocalizedString("supermarketInfoZipPrompt")+": "+zip+"\n");
		buf.append(AppInstaller.getLocalizedString("supermarketInfoStatePrompt")+": "+state+"\n");
		buf.append(AppInstaller.getLocalizedString("supermarketInfoCountryPrompt")+": "+country+"\n");
		buf.append(AppInstaller.getLocalizedString("supermarketInfoLocalePrompt")+": "+locale+"\n");
		return buf.toString();
	}
	
	public String toString() {
		return name+", "+city+", "+country;
	}
}
