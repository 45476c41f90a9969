package norrirex.shoppinglist;

/**
 * What a template offers its items beside the categories: the never-add product list and the
 * dictionary of units, both of the template's language.
 */
public interface DictionaryProvider {

	ListStore getItemDictionary();

	UnitDictionary getUnitDictionary();
}
