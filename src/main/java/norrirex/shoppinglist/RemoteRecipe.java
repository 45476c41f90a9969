package norrirex.shoppinglist;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.net.URLEncoder;
import java.util.Locale;

import javax.swing.JOptionPane;

/**
 * Extends Recipe. The data of this Recipe is downloaded
 * from the server when loadFromFile is called.
 * 
 * @see Recipe
 */
public class RemoteRecipe extends Recipe {

	// The categories to which this Recipe belongs
	String[] choices;

	/* True if the server refused access (account expired or unregistered). */
	boolean accessDenied;

	// true means the Recipe is locked
	boolean locked = false;

	// number of servings for the Recipe
	int servings;
	
	int prepTime2;
	
	boolean cooked;
	// contains the rating for the Recipe
	int rating;

	/**
	 * RemoteRecipe constructor, expects parameters similar to
	 * the Recipe constructor, plus the categories to which this
	 * Recipe belongs and the key of this Recipe on the server.
	 */
	public RemoteRecipe (Template creator, Locale loc2, String title, String[] cats, 
			String imageURL, int nbPersons, String yieldUnit, int[] itemKeys,
			double[] quantities, short[] units, String description, String text,
			String key, int prepTime, boolean cooked, int rating, boolean locked, 
			int servings) {
		
		// Categories are passed as null to the parent and kept in choices instead; the margin
		// starts at 0.0 until loadFromFile sets it.
		super (creator, loc2, title, null, imageURL, nbPersons, yieldUnit, 
				itemKeys, quantities, units, description, text, 0.0);
		
		this.choices = cats;
		// This key is sent to the server as recId when the Recipe is downloaded.
		sublistKey = key;
		this.prepTime2 = prepTime;
		this.cooked = cooked;
		this.rating = rating;
		this.locked = locked;
		this.servings = servings;
		
	}

	/**
	 * Same as above, but with categories, item keys, quantities, and 
	 * units as strings.
	 */
	public RemoteRecipe (Template creator, Locale loc2, String title, String cats, 
			String imageURL, int nbPersons, String yieldUnit, String itemKeys,
			String quantities, String units, String description, String text,
			String key, int prepTime, boolean cooked, int rating, boolean locked, 
			int servings) {
			
		super (creator, loc2, title, null, imageURL, nbPersons, yieldUnit, 
				itemKeys, quantities, units, description, text, 0.0);
	
		// The category string is comma separated, as in "a,b".
		this.choices = FileUtils.split (cats, ',');
		sublistKey = key;
		this.prepTime2 = prepTime;
		this.cooked = cooked;
		this.rating = rating;
		this.locked = locked;
		this.servings = servings;

    }

	/**
	 * Returns the modified flag of this Recipe.
	 */
	public boolean isInMemory() {

		return modified;

	}

	/**
	 * Downloads this Recipe from the server and replaces the data
	 * in memory with it. If save is true, the Recipe is then
	 * prepared for saving.
	 */
	public void loadFromFile (boolean save) {
		try {
			download (save);
		} catch (IOException e) {
			// passed on undeclared, as Recipe.loadFromFile passes on a failed read
			throw RemoteRecipe.<RuntimeException>rethrow (e);
		}
	}

	@SuppressWarnings ("unchecked")
	private static <T extends Throwable> RuntimeException rethrow (Throwable thrown) throws T {
		throw (T) thrown;
	}

	/**
	 * Downloads this Recipe from the server (see loadFromFile).
	 */
	public void download (boolean save) throws IOException {

		HttpPageFetcher comm = new HttpPageFetcher();

		// send the registration number and the Recipe key,
		// read the Recipe back (if everything is OK)
		String query = "regNum="
				+ URLEncoder.encode (ShoppingList.getProperty ("rNum"),
				"UTF-8") + "&recId=" +
				URLEncoder.encode (sublistKey, "UTF-8");

		query = query + "&messageLocale=" + Messages.getString ("locale");

		query = query + "&editionLetter=" + 
				URLEncoder.encode (Edition.getProductCode (), "UTF-8");

		String action = URLEncoder.encode ("downloadRecipe", "UTF-8");

		query = "action=" + action + "&" + query;

		// The reply is matched against fixed status strings; any other reply leaves the Recipe
		// unchanged and throws nothing.
		String success = comm.post (ServerUrls.getServiceUrl (), query);

		if ("FAILED".equals (success)) {
			
			// a notification might have to be seen
			comm.notifyIfNonEmpty ();
			
		}

		else if ("SQL_ERROR".equals (success)) {

			JOptionPane.showMessageDialog (null, Messages.getString ("SQLErrorWarning"));

		}

		else if ("ACCOUNT_EXPIRED".equals (success)) {

			// accessDenied stays true until a later download returns SUCCESSFUL.
			accessDenied = true;

			// a notification might have to be seen
			comm.notifyIfNonEmpty ();

		}

		else if ("UNREGISTERED".equals (success)) {

			accessDenied = true;

			// a notification might have to be seen
			comm.notifyIfNonEmpty ();

		}

		else if ("SUCCESSFUL".equals (success)) {

			try {

				// read the recipe data from the response
				BufferedReader inp = 
						new BufferedReader (new StringReader (comm.getBody ()));

				this.trialOver = true;
				this.accessDenied = false;

				RecipeParser rp = new RecipeParser (store, inp);
				
				// Only the first parsed Recipe is used; an empty result throws, and that is
				// rethrown below as an IOException.
				Recipe rec = (Recipe) rp.parse ().get (0);
				
				this.categories = rec.getCategories ();
				
				this.title = rec.getTitle ();
				nbPersons = rec.getNbPersons ();
				// The scaled count is reset to the downloaded base, so any earlier scaling is
				// discarded.
				scaledNbPersons = nbPersons;
				this.setYieldText (rec.getYieldText ());
				this.prepTime = rec.getPrepTime ();
				this.cookTime = rec.getCookTime ();
				this.setImage (rec.getImage ());
				this.setDescription (rec.getDescription ());
				this.setMargin (rec.getMargin ());
				this.items = rec.copyItems (this);
				this.hasBaseItem = rec.hasBaseItem ();
				this.note = rec.getNote ();
				// isInMemory reports this flag, so it is true only after a successful download.
				modified = true;
				this.sublistKey = rec.getSublistKey ();
				
				inp.close ();
				
				cache = null;
				
				// prepareForSave runs before the automatic rescale.
				if (save) prepareForSave ();
				
				if (ShoppingList.getProperty ("automaticScaling").equals ("true")) {		
					// we have to rescale
					rescale (Double.parseDouble (ShoppingList.getProperty ("defaultNbPersons")),
							getScale ());					
				}

			} catch (Exception e) {

				// Other exceptions are rewrapped, keeping only their message.
				if (e instanceof IOException) throw (IOException) e;
				else throw (new IOException (e.getMessage ()));

			}

		}
	
	}
	
	/**
	 * Returns the categories given to the constructor.
	 */
	public String[] updateIngredientIds () {
		
		return choices;
		
	}
	
	public void setLocked (boolean locked) {
		this.locked = locked;
	}

	/**
	 * Returns the locked flag.
	 */
	public boolean updateQuantities () {
		return locked;
	}

	/**
	 * Returns the servings given to the constructor.
	 */
	public int updateFlags () {
		return servings;
	}

	/**
	 * Returns the prepTime given to the constructor.
	 */
	public int loadScale () {
		return prepTime2;
	}

	public int getRating () {
		return rating;
	}
	
	public boolean isCooked () {
		return cooked;
	}
	
}
