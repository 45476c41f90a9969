package norrirex.shoppinglist;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;

/**
 * Copies each recipe of a locked cookbook, as it is stored in the archive, into the folder of
 * the unlocked cookbook.
 */
class UnlockTask extends FilterTask {

	private final Cookbook owner;
	private final File directory;

	UnlockTask(Cookbook owner, Enumeration recipes, int count, File directory) {
		super(recipes, count);
		this.owner = owner;
		this.directory = directory;
	}

	public String getLastMatchText() {
		return lastMatch != null ? ((Recipe) lastMatch).getTitle() : null;
	}

	public boolean matches(Object element) throws IOException {
		Recipe recipe = (Recipe) element;
		InputStream in = recipe.openStream();
		try {
			FileUtils.copyToFile(in, new File(directory, recipe.getFile().getName()));
		} finally {
			in.close();
		}
		return true;
	}
}
