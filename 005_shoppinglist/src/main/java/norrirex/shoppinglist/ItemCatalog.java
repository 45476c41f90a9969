package norrirex.shoppinglist;

import java.util.Vector;

/**
 * A supermarket: its properties, and its aisles with their articles, which sell items of the
 * template (the store). Its id is the key by which list items name the supermarket they are
 * bought in.
 */
public class ItemCatalog {
	private String id;
	private Template store;
	private Supermarket properties;
	private Vector aisles = new Vector();

	public ItemCatalog(String id, Template store, Supermarket properties) {
		this.id = id;
		this.store = store;
		this.properties = properties;
	}

	public String getId() {
		return id;
	}

	public String getKey() {
		return id;
	}

	public String getName() {
		return properties.getName();
	}

	public Supermarket getSupermarket() {
		return properties;
	}

	public Template getStore() {
		return store;
	}

	public int getAisleCount() {
		return aisles.size();
	}

	public Aisle getAisleAt(int index) {
		return (Aisle) aisles.get(index);
	}

	public void addAisle(Aisle aisle) {
		aisles.add(aisle);
	}

	public int indexOfAisle(Aisle aisle) {
		return aisles.indexOf(aisle);
	}

	public Aisle findAisleById(int aisleId) {
		for (int i = 0; i < aisles.size(); i++)
			if (getAisleAt(i).getId() == aisleId)
				return getAisleAt(i);
		return null;
	}

	public Article findArticleById(int articleId) {
		for (int i = 0; i < aisles.size(); i++) {
			Article article = getAisleAt(i).getArticleById(articleId);
			if (article != null)
				return article;
		}
		return null;
	}

	public int nextAisleId() {
		int max = 0;
		for (int i = 0; i < aisles.size(); i++)
			max = Math.max(max, getAisleAt(i).getId());
		return max + 1;
	}

	public int nextArticleId() {
		int max = 0;
		for (int i = 0; i < aisles.size(); i++) {
			Aisle aisle = getAisleAt(i);
			for (int j = 0; j < aisle.getArticleCount(); j++)
				max = Math.max(max, aisle.getArticleAt(j).getId());
		}
		return max + 1;
	}
}
