package norrirex.shoppinglist;

import java.io.IOException;

/**
 * An alias could not be resolved to a valid value
 * 
 */
public class AliasException extends IOException {
	
	/**
	 * Constructor.
	 * @param an		alias label
	 */
	public AliasException(String an) {
		// A null label appears as "null" in the message.
		super(new StringBuffer().append("Alias could not be resolved: ").append(an).toString());
	}

}
