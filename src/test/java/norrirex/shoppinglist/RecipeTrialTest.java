package norrirex.shoppinglist;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.Locale;

import org.junit.Test;

/** Once the trial is over, a recipe saved during it is not read, and Buy now is offered. */
public class RecipeTrialTest {

	@Test
	public void recipeOfAnExpiredTrialIsNotReadAndBuyNowOffered() throws Exception {
		File data = DialogDriver.installedDataFolder();
		ShoppingList.setProperty("trialDate", String.valueOf(System.currentTimeMillis() - 48L * 24 * 3600 * 1000));
		final File file = new File(data, "soup.sncrec");
		ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file));
		out.writeUTF("Version 4.0");
		out.writeUTF("LOCALE");
		out.writeUTF("en");
		// the signature that Recipe.writeTo gives a recipe saved in the trial
		out.writeUTF(RegistrationChecker.getRegistrationStatus("Version 4.0", null));
		out.close();
		final Recipe recipe = new Recipe(null, Locale.ENGLISH, "Soup", file, "", 4, "", new int[0], new double[0],
				new short[0], "", "", 0);
		Thread read = DialogDriver.inBackground(() -> {
			try {
				recipe.readFrom(new FileInputStream(file), false, false);
			} catch (IOException e) {
				throw new RuntimeException(e);
			}
		});
		DialogDriver.answer(DialogDriver.waitFor(Messages.getString("recipeTrialOverReadWarning")),
				Messages.getString("notYetButton"));
		read.join(10000);
		assertTrue(recipe.isTrialOver());
	}
}
