package norrirex.shoppinglist;

class ClosePanelListener implements SimpleListener
{
	private final DirectAccessRecipePanel owner;
	
	ClosePanelListener(DirectAccessRecipePanel owner)
	{
		this.owner = owner;
	}
	
	public void onEvent()
	{
		owner.checkIndex();
	}

}
