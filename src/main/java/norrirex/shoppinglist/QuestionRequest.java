package norrirex.shoppinglist;

import javax.swing.JOptionPane;

/**
 * Reply step &lt;question&gt;: asks the user to choose one of two options; the chosen option's
 * text goes to the question's result. Closing the question cancels.
 */
public class QuestionRequest extends RowFactory {

	private final String firstOption;
	private final String secondOption;
	private final String text;
	private final SwitchHandler result;

	public QuestionRequest(String firstOption, String secondOption, String text, SwitchHandler result) {
		this.firstOption = firstOption;
		this.secondOption = secondOption;
		this.text = text;
		this.result = result;
	}

	public Match createRow(SyncManager syncManager) {
		String[] options = secondOption == null ? new String[] { firstOption } : new String[] { firstOption, secondOption };
		int choice = JOptionPane.showOptionDialog(ShoppingList.getMainFrame(), "<HTML><DIV style=\"width:300px\">" + text,
				ShoppingList.appName, JOptionPane.DEFAULT_OPTION, JOptionPane.QUESTION_MESSAGE, null, options, options[0]);
		if (choice < 0)
			return new Match(-2);
		if (result == null)
			return new Match(0);
		return result.handle(syncManager, options[choice]);
	}
}
