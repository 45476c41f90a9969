package norrirex.shoppinglist;

class SummaryCountValue extends CountTextBase{

  SummaryCountValue(FoodItem fid, FoodItem dialogFID){
    super(dialogFID);
    this.fid = fid;
  }

  public String getCount(){
    // Counted on each call, so it follows changes to fid's item list.
    return String.valueOf(fid.itemList.getItemCount());
  }

  private final FoodItem fid;

}
