package norrirex.shoppinglist;

/**
 * The code is set at construction. message stays null unless the public field is assigned.
 */
public class ShoppingException extends Exception
//==============================================
{
  public String message = null;
  public int code;

  /** Without a code (the duplicate in 002 had only this one): a locked cookbook refused by the sync. */
  public ShoppingException()
  {
    super();
  }

  public ShoppingException( int code)
  //---------------------------------
  {
    super();
    this.code = code;
  }
  
  /**
   * Returns null when no message was assigned.
   */
  public String getDetail()
  //-----------------------
  {
    return this.message;
  }

  public int getCode()
  //------------------
  {
    return this.code;
  }
}
