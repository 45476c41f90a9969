package norrirex.shoppinglist;

import java.io.IOException;
import java.io.Writer;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;

/**
 * A category of a template (an aisle of the main supermarket): its items (ShoppingItem2) first,
 * then the free-text entries the user typed into it (IngredientTreeNode), which are the reserved
 * children at the end. The optional flag is the template's isExtra: an optional category is
 * shown in the short list only when it has entries.
 */
public class CategoryNode implements MutableTreeNode {
	private Template list;
	private int id;
	private String name;
	private boolean optional;
	private Vector children = new Vector();

	// grammar of the category name, as given by Template.setCategoryDetails
	private String article = "";
	private String sortAsName = "";
	private String pluralName = "";
	private String pronounFemale = "";
	private String pronounMale = "";
	private String pronounPlural = "";
	private String pronounUnit = "";
	private String pronounNeuter = "";
	private float defaultNumValue = 1;

	public CategoryNode(Template list, int id, String name, boolean optional) {
		this.list = list;
		this.id = id;
		this.name = name;
		this.optional = optional;
	}

	/** A new category gets the next free category id. */
	public CategoryNode(Template list, String name, boolean optional) {
		this(list, nextId(list), name, optional);
	}

	private static synchronized int nextId(Template list) {
		int max = Template.getMaxItemListId();
		if (list != null)
			max = Math.max(max, ShoppingListMerger.maxCategoryId(list));
		Template.setMaxItemListId(max + 1);
		return max + 1;
	}

	public Template getList() {
		return list;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public boolean isOptional() {
		return optional;
	}

	public void setOptional(boolean optional) {
		this.optional = optional;
	}

	public void setDetails(int id, String name, String article, String sortAsName, boolean isCounted,
			String pluralName, String pronounFemale, String pronounMale, String pronounPlural,
			String pronounUnit, String pronounNeuter, float defaultNumValue) {
		this.id = id;
		this.name = name;
		this.article = article;
		this.sortAsName = sortAsName;
		this.optional = !isCounted;
		this.pluralName = pluralName;
		this.pronounFemale = pronounFemale;
		this.pronounMale = pronounMale;
		this.pronounPlural = pronounPlural;
		this.pronounUnit = pronounUnit;
		this.pronounNeuter = pronounNeuter;
		this.defaultNumValue = defaultNumValue;
	}

	public void setFields(String name, String pronounFemale, boolean isCounted) {
		this.name = name;
		this.pronounFemale = pronounFemale;
		this.optional = !isCounted;
	}

	/** The free-text entries at the end of the category. */
	public int getReservedCount() {
		int count = 0;
		for (int i = children.size() - 1; i >= 0 && children.get(i) instanceof IngredientTreeNode; i--)
			count++;
		return count;
	}

	/** The items of the category and its free-text entries. */
	public int getItemCount() {
		return children.size();
	}

	public ShoppingItem2 getItem(int index) {
		return (ShoppingItem2) children.get(index);
	}

	/** How many of its items and entries are on the shopping list. */
	public int getEntryCount() {
		int count = 0;
		for (int i = 0; i < children.size(); i++)
			if (((ShoppingItem2) children.get(i)).isQuantityAdded())
				count++;
		return count;
	}

	/**
	 * Shown in the short list: a main item (not extra), an item on the list or a free-text entry,
	 * as CategoryItemsModel shows them. UndoableTreeModel maps a tree's indexes over these.
	 */
	private boolean isShown(int index) {
		ShoppingItem2 item = (ShoppingItem2) children.get(index);
		return !item.isExtra() || item.isQuantityAdded() || item instanceof IngredientTreeNode;
	}

	public int getVisibleChildCount() {
		int count = 0;
		for (int i = 0; i < children.size(); i++)
			if (isShown(i))
				count++;
		return count;
	}

	/** The position among the shown children of the child at index; -1 when it is not shown. */
	public int toViewIndex(int index) {
		if (index < 0 || !isShown(index))
			return -1;
		int position = -1;
		for (int i = 0; i <= index; i++)
			if (isShown(i))
				position++;
		return position;
	}

	/** The index of the shown child at the position (as Template.findCountedCategoryIndex). */
	public int toModelIndex(int position) {
		int index = -1;
		for (int i = 0; position >= 0 && i < children.size(); i++) {
			index = i;
			if (isShown(i))
				position--;
		}
		return index;
	}

	/** Appends a free-text entry, on the list when checked. */
	public IngredientTreeNode addItem(boolean checked, String text, String quantities) {
		IngredientTreeNode entry = new IngredientTreeNode(this, checked, text, quantities);
		insert(entry, children.size());
		return entry;
	}

	/** Inserts a new item of the database at index, with the next free item id. */
	public ShoppingItem2 insertItem(int index, String name, String comment, boolean extra) {
		ShoppingItem2 item = new ShoppingItem2(this, name, comment, extra);
		insert(item, Math.min(index, children.size() - getReservedCount()));
		return item;
	}

	/** Drops the blank free-text entries, as left by clearing the list. */
	public void refresh() {
		for (int i = children.size() - 1; i >= 0; i--) {
			Object child = children.get(i);
			if (child instanceof IngredientTreeNode && ((IngredientTreeNode) child).isBlank())
				remove(i);
		}
	}

	public void writeXml(Writer w) throws IOException {
		w.write("<Category id=\"" + String.valueOf(id) + "\" isExtra=\"" + (optional ? "1" : "0") + "\">"
				+ FileUtils.escapeXml(name) + "</Category>\n");
		w.write("<ItemIndex>\n");
		for (int i = 0; i < children.size() - getReservedCount(); i++)
			getItem(i).writeXml(w);
		w.write("</ItemIndex>\n");
	}

	/** The category alone, without list and children. */
	public Object clone() {
		CategoryNode c = new CategoryNode(null, id, name, optional);
		c.setDetails(id, name, article, sortAsName, !optional, pluralName, pronounFemale, pronounMale,
				pronounPlural, pronounUnit, pronounNeuter, defaultNumValue);
		return c;
	}

	/** The category with copies of its items and entries. */
	public Object copy() {
		CategoryNode c = (CategoryNode) clone();
		c.list = list;
		for (int i = 0; i < children.size(); i++)
			c.insert((MutableTreeNode) ((ShoppingItem2) children.get(i)).clone(), i);
		return c;
	}

	public boolean equals(Object o) {
		if (!(o instanceof CategoryNode))
			return false;
		CategoryNode other = (CategoryNode) o;
		return id == other.getId() && name.equals(other.getName()) && optional == other.isOptional();
	}

	public int hashCode() {
		return id;
	}

	public String toString() {
		return name;
	}

	// MutableTreeNode

	public boolean getAllowsChildren() {
		return true;
	}

	public int getChildCount() {
		return children.size();
	}

	public boolean isLeaf() {
		return false;
	}

	public TreeNode getParent() {
		return list;
	}

	public Enumeration children() {
		return children.elements();
	}

	public TreeNode getChildAt(int index) {
		return (TreeNode) children.get(index);
	}

	/** By identity: equal free-text entries at other places are other children. */
	public int getIndex(TreeNode node) {
		for (int i = 0; i < children.size(); i++)
			if (children.get(i) == node)
				return i;
		return -1;
	}

	public void insert(MutableTreeNode child, int index) {
		children.add(index, child);
		child.setParent(this);
		if (list != null)
			list.clearItemIndex();
	}

	public void remove(int index) {
		MutableTreeNode child = (MutableTreeNode) children.remove(index);
		child.removeFromParent();
		if (list != null)
			list.clearItemIndex();
	}

	public void remove(MutableTreeNode node) {
		int index = getIndex(node);
		if (index >= 0)
			remove(index);
	}

	/** Takes the id, name and flag of another category; the children stay. */
	public void setUserObject(Object object) {
		CategoryNode from = (CategoryNode) object;
		id = from.getId();
		name = from.getName();
		optional = from.isOptional();
	}

	public void removeFromParent() {
		list = null;
	}

	public void setParent(MutableTreeNode parent) {
		list = (Template) parent;
	}
}
