/*
 * A menu action with a localized label, tip and the love.png icon; when run, it passes the vote
 * for a recipe on to its panel.
 */
package norrirex.shoppinglist;

import java.awt.event.ActionEvent;

@SuppressWarnings("serial")
class VoteAction extends MenuAction {

	private final DirectAccessRecipePanel frame;
	
	public VoteAction(DirectAccessRecipePanel frame) {
		super(Messages.getString("voteItem"),
				FileUtils.loadIcon("love.png"),  
				Messages.getString("voteTip"));
		this.frame = frame;
	}

	public void actionPerformed(ActionEvent e) {
		frame.voteForRecipe();
	}

}
