package norrirex.shoppinglist;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 *  Passes the query built by the owner on to the owner's parent.
 */
class ExportActionListener
      implements ActionListener {
   private final QueryBuilder owner;


   ExportActionListener(QueryBuilder owner) {
      this.owner = owner;
   }


   /**
    * The URL is rebuilt on every press, so the current query settings are always used.
    */
   public void actionPerformed(ActionEvent e) {
      QueryBuilder.getOwner(owner).openLink(owner.buildUrl());
   }
}
