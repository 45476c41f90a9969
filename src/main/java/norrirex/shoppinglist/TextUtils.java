package norrirex.shoppinglist;

/**
 * Text helpers.
 */
public class TextUtils {

	/**
	 * A hash of the text that is the same in every run, since index files store the bucket it
	 * gives (String.hashCode is defined by the language).
	 */
	public static int hash( String text ) {
		return text.hashCode();
	}

	/**
	 * The text as a label shows it in a font style (java.awt.Font.PLAIN, BOLD, ITALIC or both):
	 * plain text stays as it is, the other styles are written in HTML.
	 */
	public static String format( String text, int style ) {
		if ( style == java.awt.Font.PLAIN )
			return text;
		String html = text.replaceAll( "&", "&amp;" ).replaceAll( "<", "&lt;" );
		if ( ( style & java.awt.Font.BOLD ) != 0 )
			html = "<b>" + html + "</b>";
		if ( ( style & java.awt.Font.ITALIC ) != 0 )
			html = "<i>" + html + "</i>";
		return "<html>" + html;
	}

}
