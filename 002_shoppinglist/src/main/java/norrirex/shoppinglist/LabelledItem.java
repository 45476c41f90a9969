package norrirex.shoppinglist;

class LabelledItem extends CountTextBase {
   private final FoodItem owner;

   LabelledItem(FoodItem owner, FoodItem description) {
      super(description);
      this.owner = owner;
   }

   /**
    * The label is the owner's count, read again on every call.
    */
   public String getLabel() {
      return String.valueOf(owner.count.getValue());
   }
}
