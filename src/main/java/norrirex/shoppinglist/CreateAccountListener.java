/*
 * Closes the login dialog and, unless a DBcontId property is already set, posts a createAccount
 * request to the service URL. The form parameters come from the product name, the registration
 * name and number when registered, the dialog's entries, and the locale and edition codes. On
 * SUCCESSFUL, the first three lines of the response body are stored as the account id, email and
 * password properties and saved.
 */
package norrirex.shoppinglist;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.net.URLEncoder;

import javax.swing.JOptionPane;

class CreateAccountListener implements ActionListener {
	private final LoginAccountDialog dialog;

	CreateAccountListener(LoginAccountDialog dialog) {
		this.dialog = dialog;
	}

	public void actionPerformed(ActionEvent ae){
		dialog.dispose();
		// A stored DBcontId means an account is already set up, so no request is sent.
		if(ShoppingList.getProperty("DBcontId") != null) return;
		
		String command="", params = "";
		HttpPageFetcher createDBAccount = new HttpPageFetcher();
		// Starts as EXISTS so the loop below posts at least once; it repeats while the server
		// keeps answering EXISTS.
		String response = "EXISTS";
		
		try{
			//FIRST PASS
			params = "productName="+URLEncoder.encode( ShoppingList.productName ,"UTF-8");
			//SECOND PASS
			if( ShoppingList.isRegistered() ){
				params+=
					 "&regNum="+URLEncoder.encode(ShoppingList.getProperty("rNum"),"UTF-8")+
					 "&name="+URLEncoder.encode(ShoppingList.getProperty("rName"),"UTF-8");
			}
			//THIRD PASS happens in the while loop:
			String baseParams = params;
			while( response.equals("EXISTS") ){
				String email = dialog.getEmail(), 
					   password = dialog.getEmail().trim();
				params=baseParams+"&email="+URLEncoder.encode(email,"UTF-8")+
						"&pss="+URLEncoder.encode(password,"UTF-8");
				//fourth pass:
				params+= "&DBLocale="+ShoppingList.getDefaultLocale().getLanguage();
				params += "&messageLocale="+Messages.getString("locale");
				params += "&editionLetter="+URLEncoder.encode( Edition.getProductCode() ,"UTF-8");
				command = ServerUrls.getServiceUrl();
				response = createDBAccount.post(command, "action="+URLEncoder.encode("createAccount","UTF-8")+"&"+params );
			}
		}catch(Exception e){
			// Any encoding or network failure shows the connection warning and returns with no
			// properties changed.
			e.printStackTrace();
			JOptionPane.showMessageDialog(dialog, Messages.getString("internetConnectionFailedMss"));
			return;
		}
		// A reply other than FAILED, SQL_ERROR or SUCCESSFUL causes no further action.
		if("FAILED".equals(response)){
			createDBAccount.notifyIfNonEmpty();
		}else if("SQL_ERROR".equals(response)){
			JOptionPane.showMessageDialog(dialog, Messages.getString("SQLErrorWarning"));
		}else if("SUCCESSFUL".equals(response)){
			try{
				BufferedReader r = new BufferedReader(new StringReader(createDBAccount.getBody()));
				ShoppingList.setProperty("isRandomDBAccount","true");
				// The body lines are read in order: account id, then email, then password.
				ShoppingList.setProperty("DBcontId", r.readLine().trim() );
				ShoppingList.setProperty("DBemail", r.readLine().trim() );
				ShoppingList.setProperty("DBpassword", r.readLine().trim() );
				r.close();
				ShoppingList.saveProperties();
			}catch(IOException e){
				e.printStackTrace();
			}
		}
	}
}
