/*
 * Sends a choice string to one of two validator chains. An exact match with firstChoice evaluates
 * firstHandler, and otherwise a match with secondChoice evaluates secondHandler. Any other choice
 * prints a stack trace and returns a Match with code -1 and the localized internal error message
 * naming the choice.
 */
package norrirex.shoppinglist;

public class StringSwitch extends SwitchHandler
{
	public String firstChoice;
	public String secondChoice;
	public ValidatorChain firstHandler;
	public ValidatorChain secondHandler;

	public StringSwitch(String firstChoice, ValidatorChain firstHandler, String secondChoice, ValidatorChain secondHandler)
	{
		this.firstChoice = firstChoice;
		this.secondChoice = secondChoice;
		this.firstHandler = firstHandler;
		this.secondHandler = secondHandler;
	}
	public Match handle(SyncManager sm, String choice)
	{
		if (firstChoice.equals(choice))
		{
			return firstHandler.evaluate(sm);
		}
		else if (secondChoice.equals(choice))
		{
			return secondHandler.evaluate(sm);
		}
		else
		{
			new Exception(new StringBuffer().append("Unknown switch choice ").append(choice).toString()).printStackTrace();
			return new Match(-1, new StringBuffer().append(Messages.getString("internalErrorSynchronizingMss")).append("Unknown switch choice ").append(choice).toString());
		}
	}
}
