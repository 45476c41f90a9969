package norrirex.shoppinglist;

import javax.swing.text.Document;
import javax.swing.text.ViewFactory;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.HTMLEditorKit;

/**
 * HTML editor kit of the browser. Its views leave form submission to the browser's own forms
 * (QueryBuilder), and on a Java 1.2 runtime they skip images. Its documents load synchronously, so
 * a page is complete, and a redirect known, when the browser's load finishes and collects the
 * forms of the page.
 */
public class BrowserEditorKit extends HTMLEditorKit {

	private final ViewFactory factory;

	public BrowserEditorKit(boolean jdk12) {
		factory = new ImageSkippingFactory(jdk12);
	}

	public ViewFactory getViewFactory() {
		return factory;
	}

	public Document createDefaultDocument() {
		HTMLDocument doc = (HTMLDocument) super.createDefaultDocument();
		doc.setAsynchronousLoadPriority(-1);
		return doc;
	}
}
