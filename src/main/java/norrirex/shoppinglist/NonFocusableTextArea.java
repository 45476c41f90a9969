package norrirex.shoppinglist;

import javax.swing.JTextArea;

/**
 *  Extension to <code>JTextArea</code> that allows the creator to switch
 *  of its focusability.
 */
class NonFocusableTextArea extends JTextArea {
   private final boolean editable;
   private final CommentPanel owner;

   NonFocusableTextArea(CommentPanel owner, String text, boolean editable) {
      super(text);
      this.owner = owner;
      this.editable = editable;
   }

   /**
    * Focusability follows only the constructor flag; setFocusable has no effect on it.
    */
   public boolean isFocusable() {
      return editable;
   }
}
