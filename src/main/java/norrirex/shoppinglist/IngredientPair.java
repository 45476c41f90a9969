package norrirex.shoppinglist;

/**
 * Two items of the template paired by their ids; -1 while a side is not chosen yet.
 */
class IngredientPair {
	private int firstId;
	private int secondId;

	IngredientPair(int firstId, int secondId) {
		this.firstId = firstId;
		this.secondId = secondId;
	}

	int getFirstId() {
		return firstId;
	}

	void setFirstId(int firstId) {
		this.firstId = firstId;
	}

	int getSecondId() {
		return secondId;
	}

	void setSecondId(int secondId) {
		this.secondId = secondId;
	}

	/** The first item, found in the template by its id; null while not chosen. */
	IngredientRef getFirst(Template template) {
		return template.findItemById(firstId);
	}

	IngredientRef getSecond(Template template) {
		return template.findItemById(secondId);
	}
}
