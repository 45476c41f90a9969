package norrirex.shoppinglist;

/** A line of text in the costing table: only its name is shown, and it adds nothing to the totals. */
public class DefaultDialog extends ItemBase {

	public DefaultDialog(String text) {
		super(true, text, -1.0, "", -1.0, "", -1.0, "", 0.0, 0.0, true, true, false);
	}
}
