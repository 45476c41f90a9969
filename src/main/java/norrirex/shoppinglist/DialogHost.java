/*
 * Operations a host dialog offers callers: reading its size, setting its title, status text and
 * source URL, and showing or closing it.
 */
package norrirex.shoppinglist;

import java.awt.Dimension;
import java.net.URL;

/**
* Manages the host dialog itself.
*/
public interface DialogHost {

  Dimension getSize();
  
  void setTitle ( String s );

  void setStatus ( String s );

  void setSource( URL u );  

  void show();

  void close();

}
