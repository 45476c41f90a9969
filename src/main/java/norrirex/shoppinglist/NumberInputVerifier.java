package norrirex.shoppinglist;

/**
 * The name under which some fields use NumberInputVerifier2: a field must hold a number.
 */
public class NumberInputVerifier extends NumberInputVerifier2 {

	public NumberInputVerifier() {
		super();
	}

	public NumberInputVerifier(boolean rejectZero) {
		super(rejectZero);
	}
}
