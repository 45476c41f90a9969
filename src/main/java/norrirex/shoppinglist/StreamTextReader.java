/*
 * ParseTask that reads its own stream as text, using the charset named by ShoppingList's
 * "encoding" property. It appends every line to the caller's shared buffer.
 */
package norrirex.shoppinglist;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

class StreamTextReader extends ParseTask {
   private final StringBuffer buffer;
   private final RecipeImporter owner;
   
   StreamTextReader(RecipeImporter ic, InputStream stream, 
      StringBuffer buffer) {
      super(stream);
      owner = ic;
      this.buffer = buffer;
   }
   
   public void parse() throws IOException {
      // The reader wraps this object, so the ParseTask itself is the InputStream being read.
      BufferedReader reader = new BufferedReader(
         new InputStreamReader(this, ShoppingList.getProperty(
         "encoding")));
      try {
         String line = reader.readLine();
         while (line != null) {
            // Line endings are normalised to "\n", and a last line without a terminator gains one.
            buffer.append(line + "\n");
            line = reader.readLine();
         }
         reader.close();
      }
      catch (IOException e) {
         // Closes on failure as well, then rethrows so the caller still sees the error.
         reader.close();
         throw e;
      }
   }
}
