package norrirex.shoppinglist;

import java.awt.Color;
import java.awt.Font;

import javax.swing.JTextPane;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;

// Extension of JTextPane to handle alignment.
public class StyledTextPane extends JTextPane {

  /**
   * Field initializers run only after the JTextPane constructor returns, so setFont or
   * setForeground called from it see null and fall back to the plain component property.
   */
  StyledDocument styledDocument = getStyledDocument ();

  /**
  * Constructs a StyledTextPane.
  */
  public StyledTextPane (String content, boolean readOnly, int alignment) {

    super ();

    // Set alignment.
    SimpleAttributeSet alignSet = new SimpleAttributeSet ();
    StyleConstants.setAlignment (alignSet, alignment);
    // true replaces existing paragraph attributes. The later calls pass false so the alignment is
    // kept.
    setParagraphAttributes (alignSet, true);

    // Set content.
    this.setText (content);

    if (readOnly)
      setEditable (false);

  }

  /**
  * Overrides parent method to set the foreground as a paragraph attribute once the document exists.
  */
  public void setForeground (Color color) {

    if (styledDocument == null)
      super.setForeground (color);
    else {

      SimpleAttributeSet colorSet = new SimpleAttributeSet ();
      StyleConstants.setForeground (colorSet, color);
      setParagraphAttributes (colorSet, false);

    }

  }

  /**
  * Overrides parent method to set the font as a paragraph attribute once the document exists.
  */
  public void setFont (Font font) {

    if (styledDocument == null)
      super.setFont (font);
    else {

      SimpleAttributeSet fontSet = new SimpleAttributeSet ();
      // Only size, family, bold and italic are carried into the document. Other font attributes
      // are dropped.
      StyleConstants.setFontSize (fontSet, font.getSize ());
      StyleConstants.setFontFamily (fontSet, font.getFamily ());
      StyleConstants.setBold (fontSet, font.isBold ());
      StyleConstants.setItalic (fontSet, font.isItalic ());
      setParagraphAttributes (fontSet, false);

    }

  }

}
