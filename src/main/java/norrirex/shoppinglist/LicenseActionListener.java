package norrirex.shoppinglist;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LicenseActionListener implements ActionListener{

  LicenseActionListener(MainWindow3 mw){
    owner = mw;
  }

  public void actionPerformed(ActionEvent actionEvent){
    // Opens the license purchase whatever the event source.
    Actions.showLicensePurchase();
  }

  private final MainWindow3 owner;

}
