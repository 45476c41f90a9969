package norrirex.shoppinglist;

import java.io.IOException;
import java.io.ObjectOutputStream;

class RecipeExporter extends IteratingTask
{
	private final ObjectOutputStream stream;
	private final RecipeCollection itemList;
	
	/**
	 * @param source	the recipes to write
	 */
	RecipeExporter(RecipeCollection source, int cancelIndex, ObjectOutputStream output) {
		super(cancelIndex);
		this.itemList = source;
		this.stream = output;
	}

	/**Writes the recipe at the given index to the stream.
	 * 
	 */
	public boolean processIndex(int itemIndex) throws IOException {
		// Every element of recipes must be a RemoteRecipe, or this cast throws ClassCastException.
		RemoteRecipe recipe = (RemoteRecipe)itemList.recipes.elementAt(itemIndex);
		
		// Order is important
        stream.writeUTF(recipe.getId().toString());
        // The reader must read these fields in exactly this sequence and with matching read
        // methods. writeUTF throws on a null string or on text over 65535 encoded bytes.
        stream.writeUTF(recipe.getName());
        stream.writeObject(recipe.updateIngredientIds());
        
        stream.writeUTF(recipe.getSummary());
        
        stream.writeInt(recipe.getServings());
        
        stream.writeUTF(recipe.getInstructions());
        stream.writeObject(recipe.getIngredients(true));
        
        stream.writeObject(recipe.getCategories());
        stream.writeObject(recipe.getKeywords());
        
        stream.writeUTF(recipe.getPrepTime());
        stream.writeUTF(recipe.getCookTime());
        stream.writeUTF(recipe.getSource());
        
        stream.writeInt(recipe.loadScale());
        
        stream.writeBoolean(recipe.isCooked());
        
        stream.writeInt(recipe.getRating());
        
        stream.writeBoolean(recipe.updateQuantities());
        stream.writeInt(recipe.updateFlags());
		return true;
	}

	public String getMessage() {
		// A lastSuccessIndex of -1 means nothing has been written yet, so null is returned.
		if (lastSuccessIndex != -1) {
			RemoteRecipe recipe = (RemoteRecipe)itemList.recipes.elementAt(lastSuccessIndex);
			return recipe.getName();
		}
		return null;
	}
}
