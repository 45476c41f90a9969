/*
 * Pairs a label with a value of any type; each subclass decides what getLabel() returns.
 */
package norrirex.shoppinglist;

public abstract class LabelledValue
  {
  protected String label;
  protected Object value;

  public LabelledValue( String label, Object value )
    {
    this.label = label;
    this.value = value;
    }

  public abstract String getLabel();
  }
