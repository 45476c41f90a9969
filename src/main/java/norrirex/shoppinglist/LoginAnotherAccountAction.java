package norrirex.shoppinglist;

import java.awt.event.ActionEvent;

class LoginAnotherAccountAction extends TargetMenuItem{

	private final ActionContext owner;

	public LoginAnotherAccountAction(ActionContext owner) {
		super(owner, Messages.getString("loginToAnotherAccountItem"));
		this.owner = owner;
	}

	/**
	 * The menu item is offered only for items that support login.
	 */
	public boolean isApplicable(CookbookItem object){
		return object.supportsLogin();
	}

	public void actionPerformed(ActionEvent e) {

		// Opens the login dialog of the online account; the clicked item is not used.
		new LoginAccountDialog();

	}

}
