package norrirex.shoppinglist;

import java.io.IOException;
import java.io.Reader;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Reads a template document (a Template element, inside a ShopNCook root) into a Template, with
 * the highest item and category ids that the file records.
 */
public class TemplateParser {
	private TemplateXmlHandler handler = new TemplateXmlHandler();

	public TemplateParser(Reader reader) throws IOException, ParserConfigurationException, SAXException {
		SAXParserFactory factory = SAXParserFactory.newInstance();
		// no external entities or DTDs
		factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		SAXParser parser = factory.newSAXParser();
		parser.parse(new InputSource(reader), handler);
	}

	public Template getTemplate() {
		return handler.getTemplateBuilder();
	}

	/** The maxItemId attribute of the file, null when it has none. */
	public String getMaxItemId() {
		return handler.getMaxItemId();
	}

	public String getMaxItemListId() {
		return handler.getMaxItemListId();
	}
}
