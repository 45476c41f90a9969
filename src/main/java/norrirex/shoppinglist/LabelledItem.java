package norrirex.shoppinglist;

class LabelledItem extends CountTextBase {
   private final NutritionScript owner;

   LabelledItem(NutritionScript owner, NutritionScript description) {
      super(description);
      this.owner = owner;
   }

   /**
    * The protein factor of the owner's table, read again on every call.
    */
   public String getText() {
      return String.valueOf(owner.dataSource.getProteinRatio());
   }
}
