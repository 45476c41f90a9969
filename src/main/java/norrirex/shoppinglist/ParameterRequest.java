package norrirex.shoppinglist;

/**
 * Reply step &lt;parameter&gt;: adds a fixed parameter to the next callback.
 */
public class ParameterRequest extends RowFactory {

	private final String name;
	private final String value;

	public ParameterRequest(String name, String value) {
		this.name = name;
		this.value = value;
	}

	public Match createRow(SyncManager syncManager) {
		return syncManager.addParameter(name, value);
	}
}
