package norrirex.shoppinglist;

/**
 * One weight entry of a food's nutrition data: how many grams a modifier times a measure
 * (the description, e.g. "cup, sifted") weigh.
 */
public class Ingredient {
	private float modifier;
	private String description;
	private float grams;

	public Ingredient(float modifier, String description, float grams) {
		this.modifier = modifier;
		this.description = description;
		this.grams = grams;
	}

	public Ingredient(String description, float grams) {
		this(1f, description, grams);
	}

	public float getModifier() {
		return modifier;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public float getGrams() {
		return grams;
	}

	public void setGrams(float grams) {
		this.grams = grams;
	}
}
