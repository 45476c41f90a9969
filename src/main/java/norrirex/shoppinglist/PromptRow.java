package norrirex.shoppinglist;

/**
 * Last line of the costing table: the prompt (e.g. "Total") with the sum of the priced lines.
 */
public class PromptRow {

	private final String prompt;

	public PromptRow(String prompt) {
		this.prompt = prompt;
	}

	public String getPrompt() {
		return prompt;
	}
}
