package norrirex.shoppinglist;

import java.util.Vector;

/**
 * What the program knows of one synchronized record (a template, a shopping list, a cookbook or a
 * menu): its id (key), name (label), display name, type (sort order 0 to 3, see
 * SyncRecord.TYPE_NAMES), whether it is public and whether it is synchronized, and the items that
 * came with it in a sync-server reply.
 */
public class ConfigOption {

	private final String id;
	private final String name;
	private final String displayName;
	private final int type;
	private final boolean isPublic;
	private boolean synced;
	private Vector items = new Vector();

	/** isPublic and sync are "1" (or "true") when set. */
	public ConfigOption(String id, String name, String displayName, int type, String isPublic, String sync) {
		this(id, name, displayName, type, "1".equals(isPublic) || "true".equals(isPublic), "1".equals(sync) || "true".equals(sync));
	}

	public ConfigOption(String id, String name, String displayName, int type, boolean isPublic, boolean synced) {
		this.id = id;
		this.name = name == null ? "" : name;
		this.displayName = displayName == null ? "" : displayName;
		this.type = type;
		this.isPublic = isPublic;
		this.synced = synced;
	}

	public String getId() {
		return id;
	}

	public String getKey() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getLabel() {
		return name;
	}

	public String getDisplayName() {
		return displayName;
	}

	public int getType() {
		return type;
	}

	public int getSortOrder() {
		return type;
	}

	public boolean isPublic() {
		return isPublic;
	}

	public boolean isSelected() {
		return synced;
	}

	public void setSynced(boolean synced) {
		this.synced = synced;
	}

	public Vector getItems() {
		return items;
	}

	public void setItems(Vector items) {
		this.items = items == null ? new Vector() : items;
	}
}
