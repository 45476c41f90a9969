/*
 * Item entry that also carries an integer index; every other argument goes straight to ItemBase's
 * constructor.
 */
package norrirex.shoppinglist;

public class ItemWithIndex extends ItemBase{

  /**
   * Set once by the constructor; it has package access, with no getter.
   */
  int index;

  public ItemWithIndex(int index, boolean _virtual, String _name, double _actualPrice,
  		String _unit, double _unitValue, String _category, double _nominalPrice, String _comment,
  		double _availableAmount, double _unlimited, boolean selected, boolean persistent, boolean addable) {
    super(_virtual, _name, _actualPrice, _unit, _unitValue, _category, _nominalPrice, _comment,
    		_availableAmount, _unlimited, selected, persistent, addable);
    this.index = index;
  }

}
