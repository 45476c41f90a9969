package norrirex.shoppinglist;

import java.io.IOException;
import java.io.Serializable;
import java.io.StringReader;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

/**
 *******************************************************************************
 * Entry holding XML text that can be parsed
 *
 */
public class XmlListLoader extends PlaceholderEntry implements Serializable
{
   protected XmlListLoader(SmallHtmlText filename)
   {
      super(filename);
   }

   /**
    * Parses the stored XML text and returns an entry with the title of the first
    * parsed element
    *
    * @param topList AisleList passed to the parser
    *
    * @exception IOException Thrown if the text couldn't be read
    * @exception ParserConfigurationException The XML parser used wasn't available
    * @exception SAXException There was a parsing error in the XML text
    */
   public Recipe parseList(Template topList)
      throws IOException, ParserConfigurationException, SAXException
   {
      // text is the XML held by the entry, read through a StringReader.
      RecipeParser parser = new RecipeParser(topList, new StringReader(text));

      // Only the first parsed element is used, and any further ones are ignored.
      Recipe list = (Recipe)parser.parse().get(0);
      
      // The returned entry carries only the title, not the parsed contents.
      return new SmallHtmlText(list.getTitle());
   }
}
