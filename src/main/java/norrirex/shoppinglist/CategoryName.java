package norrirex.shoppinglist;

/**
 * A recipe category name that equals and sorts with other names regardless of case.
 */
class CategoryName implements Comparable {

	private final String name;

	CategoryName(String name) {
		this.name = name;
	}

	public int compareTo(Object other) {
		return name.compareToIgnoreCase(((CategoryName) other).name);
	}

	public boolean equals(Object other) {
		return other instanceof CategoryName && name.equalsIgnoreCase(((CategoryName) other).name);
	}

	public int hashCode() {
		return name.toLowerCase().hashCode();
	}

	public String toString() {
		return name;
	}
}
