/*
 * Writes the recipes of a direct access index to an object stream as an IteratingTask, one recipe
 * for each call of processIndex, passing the cancel index on to IteratingTask; getMessage names
 * the recipe at lastSuccessIndex.
 */
package norrirex.shoppinglist;

import java.io.IOException;
import java.io.ObjectOutputStream;

class RemoteRecipeExporter extends IteratingTask
{
	private final ObjectOutputStream stream;
	private final DirectAccessIndex itemList;
	
	/**
	 * @param source	the recipes to write
	 */
	RemoteRecipeExporter(DirectAccessIndex source, int cancelIndex, ObjectOutputStream output) {
		super(cancelIndex);
		this.itemList = source;
		this.stream = output;
	}

	/**Writes the recipe at the given index to the stream.
	 * 
	 */
	public boolean processIndex(int itemIndex) throws IOException {
		// The index counts into allRecipes, and each element written there must be a RemoteRecipe
		// or the cast fails.
		RemoteRecipe recipe = (RemoteRecipe)itemList.allRecipes.elementAt(itemIndex);
		
		// Order is important
        stream.writeUTF(recipe.getLocale().toString());
        stream.writeUTF(recipe.getTitle());
        stream.writeObject(recipe.updateIngredientIds());
        
        stream.writeUTF(recipe.getCategories());
        
        stream.writeInt(recipe.getNbPersons());
        
        stream.writeUTF(recipe.getYieldText());
        stream.writeObject(recipe.getIngredientIdsCopy(true));
        
        stream.writeObject(recipe.getQuantities());
        stream.writeObject(recipe.getFlags());
        
        stream.writeUTF(recipe.getPrepTime());
        stream.writeUTF(recipe.getCookTime());
        stream.writeUTF(recipe.getSublistKey());
        
        stream.writeInt(recipe.loadScale());
        
        stream.writeBoolean(recipe.isCooked());
        
        stream.writeInt(recipe.getRating());
        
        stream.writeBoolean(recipe.updateQuantities());
        stream.writeInt(recipe.updateFlags());
		// Every written recipe reports success; a failed write throws IOException instead.
		return true;
	}

	public String getMessage() {
		// While lastSuccessIndex is -1 there is no recipe to name, so the message is null.
		if (lastSuccessIndex != -1) {
			RemoteRecipe recipe = (RemoteRecipe)itemList.allRecipes.elementAt(lastSuccessIndex);
			return recipe.getTitle();
		}
		return null;
	}
}
