package norrirex.shoppinglist;

import java.awt.event.ActionEvent;

/**
 * Action that asks the owning panel to cast a vote.
 */
class DAVoteAction extends RecipeAction {
    private final DirectAccessRecipePanel owner;

    public DAVoteAction(DirectAccessRecipePanel owner) {
        super(AppInstaller.getLocalizedString("voteItem"), FileUtils.loadIcon("love.png"), AppInstaller.getLocalizedString("voteTip"));
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent ev) {
        owner.voteForRecipe();
    }
}
