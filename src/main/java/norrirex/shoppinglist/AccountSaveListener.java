/*
 * Handles the account dialog's save button. It checks the username, then posts either a
 * create-account or an update-account request to the service URL, depending on whether a stored
 * DBcontId property exists. Form values come from MainWindow's static field accessors and from
 * ShoppingList properties, and each is URL-encoded as UTF-8. The server's one-word reply picks the
 * outcome. On success, the returned container id, email and password are written back into the
 * properties and saved, so the next save takes the update path.
 */
package norrirex.shoppinglist;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.net.URLEncoder;

import javax.swing.JOptionPane;

class AccountSaveListener implements ActionListener
{
    private final MainWindow dialog;
    
    AccountSaveListener(MainWindow dialog)
    {
        this.dialog = dialog;
    }

    
    public void actionPerformed(ActionEvent avt)
    {
        HttpPageFetcher htp = new HttpPageFetcher();
        String uname = MainWindow.getUsernameField(dialog).getText().trim();
        // Usernames must be 4 to 10 word characters (letters, digits or underscore): "bob" fails
        // on length and "bob_1" passes; a failure shows a warning and leaves the dialog open.
        if(!uname.matches("\\w{4,10}"))
        {
            JOptionPane.showMessageDialog(dialog, Messages.getString("invalidUsernameWarning"));
            return;
        }
        String body;
        // No stored container id means no server account exists yet, so a new one is created;
        // otherwise the stored email and password identify the account to update.
        if(ShoppingList.getProperty("DBcontId") == null)
        {
            try
            {
                String query = "username=" + URLEncoder.encode(uname, "UTF-8") +
                   "&email=" + URLEncoder.encode(MainWindow.getEmailField(dialog).getText(), "UTF-8") +
                   "&pss=" + URLEncoder.encode(MainWindow.getPasswordField(dialog).getText(), "UTF-8");
                query += "&wantMail=";
                query += URLEncoder.encode(
                        MainWindow.getWantMailBox(dialog).isSelected() ? "1" : "0", 
                        "UTF-8");
                query += "&productName=" + URLEncoder.encode(ShoppingList.productName, "UTF-8");
                // Registered copies send the stored registration number and registered name;
                // unregistered ones send the name typed in the dialog.
                if(ShoppingList.isRegistered())
                    query += "&regNum=" + URLEncoder.encode(ShoppingList.getProperty("rNum"), "UTF-8") + 
                             "&name=" + URLEncoder.encode(ShoppingList.getProperty("rName"), "UTF-8");
                else
                    query += "&name=" + URLEncoder.encode(MainWindow.getNameField(dialog).getText().trim(), "UTF-8");
                query += "&DBLocale=" + ShoppingList.getDefaultLocale().getLanguage();
                query += "&messageLocale=" + Messages.getString("locale");
                query += "&editionLetter=" + URLEncoder.encode(Edition.getProductCode(), "UTF-8");
                
                body = htp.post(ServerUrls.getServiceUrl(), 
                    "action=" + URLEncoder.encode("createAccount", "UTF-8") + "&" + query);
            }
            catch (Exception e)
            {
                // Any failure while building or posting the request, including network errors,
                // closes the dialog and reports a connection problem without changing any
                // properties.
                e.printStackTrace();
                dialog.dispose();
                JOptionPane.showMessageDialog(dialog, Messages.getString("internetConnectionFailedMss"));
                return;
            }
        }
        else
        {
            try
            {
                // The old credentials are read from the properties stored by an earlier successful
                // reply.
                String query = "oldemail=" +URLEncoder.encode(ShoppingList.getProperty("DBemail"), "UTF-8") +
                  "&oldpss=" +URLEncoder.encode(ShoppingList.getProperty("DBpassword"), "UTF-8");
                query += "&newemail=" +URLEncoder.encode(MainWindow.getEmailField(dialog).getText(), "UTF-8") +
                  "&newpss=" +URLEncoder.encode(MainWindow.getPasswordField(dialog).getText().trim(), "UTF-8");
                query += "&newusername=" + URLEncoder.encode(uname, "UTF-8");
                query += "&wantMail="+URLEncoder.encode(MainWindow.getWantMailBox(dialog).isSelected() ? "1" : "0", "UTF-8");
                query += "&messageLocale=" + Messages.getString("locale");
                query += "&editionLetter=" + URLEncoder.encode(Edition.getProductCode(), "UTF-8");
                
                   
                body = htp.post(ServerUrls.getServiceUrl(), 
                    "action=" + URLEncoder.encode("updateAccount", "UTF-8") + "&" + query);
            }
            catch (Exception e)
            {
                e.printStackTrace();
                dialog.dispose();
                JOptionPane.showMessageDialog(dialog, Messages.getString("internetConnectionFailedMss"));
                return;
            }
        }
         
        // EMPTY and EXISTS keep the dialog open so the user can correct the fields; FAILED,
        // SQL_ERROR and SUCCESSFUL close it; any other reply does nothing.
        if("FAILED".equals(body))
        {
            dialog.dispose();
            htp.notifyIfNonEmpty();
        }
        else if("EMPTY".equals(body))
        {   
            JOptionPane.showMessageDialog(dialog, Messages.getString("emptyLoginInfoWarning"));
        }
        else if("EXISTS".equals(body))
        {
            JOptionPane.showMessageDialog(dialog, Messages.getString("existsLoginInfoWarning"));
        }
        else if("SQL_ERROR".equals(body))
        {
            dialog.dispose();
            JOptionPane.showMessageDialog(dialog, Messages.getString("SQLErrorWarning"));
        }
        else if("SUCCESSFUL".equals(body))
        {
            dialog.dispose();
            try
            {
                // The fetcher's body is read as three lines: container id, email and password, in
                // that order. Storing the id switches later saves to the update branch.
                BufferedReader br = new BufferedReader(new StringReader(htp.getBody()));
                ShoppingList.setProperty("isRandomDBAccount", "false");
                ShoppingList.setProperty("DBcontId", br.readLine().trim());
                ShoppingList.setProperty("DBemail", br.readLine().trim());
                ShoppingList.setProperty("DBpassword", br.readLine().trim());
                br.close();
                ShoppingList.saveProperties();
            }
            catch(IOException ie){ie.printStackTrace();}
            JOptionPane.showMessageDialog(dialog, Messages.getString("createAccountSuccessfulMss"));
        }
    }
}
