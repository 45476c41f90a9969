package norrirex.shoppinglist;

import java.util.Vector;

/**
 * Reply step &lt;sync_record_list&gt;: the records that are synchronized now.
 */
public class VectorItemSource extends RowFactory {

	private final Vector records;

	public VectorItemSource(Vector records) {
		this.records = records;
	}

	public Match createRow(SyncManager syncManager) {
		return syncManager.syncRecordList(records);
	}
}
