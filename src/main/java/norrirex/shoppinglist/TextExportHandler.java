/*
 * Turns shopping-list XML into plain text. Supermarket and aisle names become uppercase headings,
 * and each article becomes one indented line built from its fields, with empty fields left out. A
 * recognised start tag resets the element buffer, characters append to it and the end tag appends
 * formatted text to output. getText returns the accumulated text once parsing is done.
 */
package norrirex.shoppinglist;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

public class TextExportHandler extends DefaultHandler {
	StringBuffer output = new StringBuffer("");
	/**
	 * Reset only at recognised start tags, so it may also gather whitespace between other tags
	 * until the next reset.
	 */
	StringBuffer elementText = null;
	
	//Events handlers
	public void startElement(String namespaceURI, String lName, String qName, Attributes attrs) {
		//Initialise current element
		String eName = lName; // element name
		// Without namespace awareness the local name is empty, so the qualified name is used.
		if ("".equals(eName))
			eName = qName; // namespaceAware = false
		if (eName.equals("AisleName"))
			elementText = new StringBuffer("");
		else if (eName.equals("SupermarketName"))
			elementText = new StringBuffer("");
		else if (eName.equals("ArticleName"))
			elementText = new StringBuffer("");
		else if (eName.equals("ArticleBrand"))
			elementText = new StringBuffer("");
		else if (eName.equals("ArticleQuantity"))
			elementText = new StringBuffer("");
		else if (eName.equals("ArticleSize"))
			elementText = new StringBuffer("");
		else if (eName.equals("ArticleSellingUnit"))
			elementText = new StringBuffer("");
		else if (eName.equals("ArticlePrice"))
			elementText = new StringBuffer("");
		else if (eName.equals("ArticleBarcode"))
			elementText = new StringBuffer("");
		else if (eName.equals("ArticleSupplierId"))
			elementText = new StringBuffer("");
		else if (eName.equals("ArticleComment"))
			elementText = new StringBuffer("");
	}

	public void endElement(String namespaceURI, String sName, String qName) {
		//Process end of current element
		String eName = sName; // element name
		if ("".equals(eName))
			eName = qName; // namespaceAware = false
		// For supermarket "Corner", aisle "Dairy" and article "Milk" with empty brand, quantity
		// "2" and price "1.20", the output is "\nCORNER\nDAIRY\n   Milk     2 (1.20)\n". Parts
		// appear in document order.
		if (eName.equals("AisleName"))
			output.append(elementText.toString().toUpperCase() + "\n");
		else if (eName.equals("SupermarketName"))
			output.append("\n" + elementText.toString().toUpperCase() + "\n");
		else if (eName.equals("ArticleName"))
			output.append("   " + elementText.toString());
		else if (eName.equals("ArticleBrand")) {
			// Only truly empty text is skipped; whitespace-only text is still appended.
			if (!"".equals(elementText.toString()))
				output.append(", " + elementText.toString());
		}
		else if (eName.equals("ArticleQuantity")) {
			if (!"".equals(elementText.toString()))
				output.append("     " + elementText.toString());
		}
		else if (eName.equals("ArticleSize")) {
			if (!"".equals(elementText.toString()))
				output.append(", " + elementText.toString());
		}
		else if (eName.equals("ArticleSellingUnit")) {
			if (!"".equals(elementText.toString()))
				output.append(", " + elementText.toString());
		}
		else if (eName.equals("ArticlePrice")) {
			if (!"".equals(elementText.toString()))
				output.append(" (" + elementText.toString() + ")");
		}
		else if (eName.equals("ArticleBarcode")) {
			if (!"".equals(elementText.toString()))
				output.append(", " + elementText.toString());
		}
		else if (eName.equals("ArticleSupplierId")) {
			if (!"".equals(elementText.toString()))
				output.append(", " + elementText.toString());
		}
		else if (eName.equals("ArticleComment")) {
			if (!"".equals(elementText.toString()))
				output.append("     " + elementText.toString());
		}
		else if (eName.equals("Article"))
			output.append("\n");
	}

	public void characters(char[] buf, int offset, int len) {
		//Add characters to current element
		String text = new String(buf, offset, len);
		// Text may arrive in several calls, so it is appended.
		if (elementText == null)
			elementText = new StringBuffer(text);
		else
			elementText.append(text);
	}
	
	public String getText() {return output.toString();}
}
