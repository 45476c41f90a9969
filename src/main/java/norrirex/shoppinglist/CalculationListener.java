/*
 * Pair of callbacks for when a calculation begins and when it ends.
 */
package norrirex.shoppinglist;

public interface CalculationListener {

	public void onCalculationStart();
	
	public void onCalculationEnd();
	
}
