package norrirex.shoppinglist;

class SummaryCountValue extends CountTextBase{

  SummaryCountValue(NutritionScript fid, NutritionScript dialogFID){
    super(dialogFID);
    this.fid = fid;
  }

  public String getText(){
    // Read on each call, so it follows the table that fid formats.
    return String.valueOf(fid.dataSource.getFatRatio());
  }

  private final NutritionScript fid;

}
