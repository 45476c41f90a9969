/*
 * A label with a selection flag, tied to the ItemCollection that owns it.
 */
package norrirex.shoppinglist;

class TaggedValue {

  boolean selected;
  String label;
  private final ItemCollection owner;

  public TaggedValue ( ItemCollection owner, String label, boolean selected ) {
    this.owner = owner;
    this.selected = selected;
    this.label = label;
  }

}
