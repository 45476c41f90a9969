package norrirex.shoppinglist;

import java.io.IOException;
import java.io.Reader;
import java.util.Locale;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Reads a document holding a NutritionData element (the nutrition data of a food as synced or
 * exchanged) into a NutritionData, in the given display locale.
 */
public class XmlDocumentLoader {

	private NutritionXmlHandler handler;

	public XmlDocumentLoader(Reader reader, Locale locale)
			throws IOException, ParserConfigurationException, SAXException {
		SAXParserFactory factory = SAXParserFactory.newInstance();
		// No external entities
		factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		SAXParser parser = factory.newSAXParser();
		handler = new NutritionXmlHandler(locale);
		parser.parse(new InputSource(reader), handler);
	}

	/** The last NutritionData of the document, or null when it holds none. */
	public NutritionData getResult() {
		return handler.getResult();
	}
}
