package norrirex.shoppinglist;

import java.io.BufferedWriter;
import java.io.IOException;

/**
 *  Implemented by entities that dump their content into a text file.
 */
public interface ContentWriter {

   /**
    *  Implementing classes should dump all of their content into the
    *  given stream.
    *
    *@param  writer        The stream to which content should be dumped.
    *@exception  IOException  An IO problem occured while writing.
    */
   public void write(BufferedWriter writer) throws IOException;

}
