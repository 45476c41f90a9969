package norrirex.shoppinglist;

/**
 * What keeps the shopping list in use (the shopping list panel): told when the list changes, it
 * marks it as having unsaved changes and writes its backup.
 */
public interface ListController {
	void setModified(boolean modified);

	/** Takes the category at this position off the list in use (RemoveIndexTask). */
	void removeIndex(int index);
}
