/*
 * Inclusive character range kept for a CharMatcher: 'a'..'c' contains 'a', 'b' and 'c'.
 */
package norrirex.shoppinglist;

class CharRange {
	
	private final CharMatcher owner;
	char low;
	char high;
	
	public CharRange(CharMatcher owner, char low, char high){
		this.owner = owner;
		this.low = low; 
		this.high = high;
	}
	
	public boolean contains(char c){
		return ((c >= low) && (c <= high));
	}
}
