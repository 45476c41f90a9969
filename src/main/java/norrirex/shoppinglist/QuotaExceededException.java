/*
 * Checked exception signalling that the recipe quota for unregistered use has been reached.
 */
package norrirex.shoppinglist;

public class QuotaExceededException extends Exception{

	public QuotaExceededException(){
		super("The quota of recipes for unregistered softwares is reached");
	}

}
