/*
 * Runnable that, when run, sets the stored text as the current item of the combo box editor
 * obtained from MainWindow3.
 */
package norrirex.shoppinglist;

 class SetEditorItemTask implements Runnable {
	private final String item;
	private final MainWindow3 combo;
	
	SetEditorItemTask(MainWindow3 combo, String item) {
		this.combo=combo;
		this.item=item;
	}
	
	public void run() { 
		MainWindow3.getComboBox(combo).getEditor().setItem(item);
	}
}
