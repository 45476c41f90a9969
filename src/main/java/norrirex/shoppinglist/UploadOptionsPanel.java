package norrirex.shoppinglist;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JTextField;

/**
 * The choices made before a recipe is uploaded to the online recipe database: the author shown
 * with it, whether its picture goes with it, and whether it replaces the recipe uploaded before
 * (a recipe that was uploaded keeps the id that the server gave it).
 */
class UploadOptionsPanel extends GridBagHelper {

	private final Recipe recipe;
	private final boolean inCookbook;
	private final JTextField authorField;
	private final JCheckBox pictureBox;
	private final JCheckBox updateBox;

	UploadOptionsPanel(Recipe recipe, boolean inCookbook) {
		this.recipe = recipe;
		this.inCookbook = inCookbook;
		authorField = new JTextField(recipe.getDescription() == null ? "" : recipe.getDescription(), 20);
		pictureBox = new JCheckBox(Messages.getString("uploadPictureOption"), recipe.getImage() != null);
		pictureBox.setEnabled(recipe.getImage() != null);
		String uploadedId = recipe.getSublistKey();
		boolean uploaded = uploadedId != null && !uploadedId.equals("");
		updateBox = new JCheckBox(Messages.getString("uploadAsUpdateOption"), uploaded);
		updateBox.setEnabled(uploaded);
		addComponent(new JLabel(Messages.getString("authorPrompt")), 0, 0, 1, 1, 0, 0, 0.0, 0.0, 1);
		addComponent(authorField, 1, 0, 1, 1, 0, 0, 1.0, 0.0, 2);
		addComponent(pictureBox, 0, 1, 2, 1, 0, 0, 0.0, 0.0, 1);
		addComponent(updateBox, 0, 2, 2, 1, 0, 0, 0.0, 0.0, 1);
	}

	public String getAuthor() {
		return authorField.getText().trim();
	}

	/** True when the recipe's picture (as a thumbnail) is uploaded with it. */
	public boolean isRecipePerFile() {
		return pictureBox.isSelected();
	}

	public boolean isUpdate() {
		return updateBox.isSelected();
	}

	/** The request parameters of these choices: the recipe's language and where it comes from. */
	public String getParameters() throws UnsupportedEncodingException {
		return "locale=" + URLEncoder.encode(String.valueOf(recipe.getLocale()), "UTF-8") + "&fromCookbook="
				+ inCookbook;
	}
}
