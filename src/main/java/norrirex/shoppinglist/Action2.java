/*
 * Modal picture editor. The constructor builds the preview and six buttons, then shows itself, so
 * the caller resumes only after the dialog closes and can then read isConfirmed and getResult.
 * setImage is the one method here that replaces the picture and redraws its scaled preview; it
 * runs at start and after a file is opened.
 */
package norrirex.shoppinglist;

import java.awt.BorderLayout;
import java.awt.Image;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;

/**
 * Modal picture editor of a recipe or cookbook: shows the picture, opens another one from a file,
 * turns it a quarter to the left or right, or removes it. OK keeps the result (getResult), Cancel
 * or Escape leaves the picture as it was. The constructor returns once the dialog is closed.
 */
public class Action2 extends JDialog {

	BufferedImage image;
	/**
	 * Starts false; isConfirmed reports it.
	 */
	boolean confirmed = false;
	boolean accepted = true;
	private final JLabel preview = new JLabel("", SwingConstants.CENTER);

	public Action2(BufferedImage value) {
		// The dialog is owned by the main frame and is modal, which is what makes the later
		// setVisible wait.
		super(ShoppingList.getMainFrame(), Messages.getString("editImageButtonText"), true);
		image = value;
		JPanel buttons = new JPanel();
		JButton open = new JButton(Messages.getString("openImageButtonText"));
		open.addActionListener(new ActionTargetListener(this));
		JButton left = new JButton(Messages.getString("rotateLeftButtonText"));
		left.addActionListener(new RotateImageListener(this));
		JButton right = new JButton(Messages.getString("rotateRightButtonText"));
		right.addActionListener(new RotateImageListener2(this));
		JButton remove = new JButton(Messages.getString("removeImageButtonText"));
		remove.addActionListener(new ImageRemoveListener(this));
		JButton ok = new JButton(Messages.getString("OKButton"));
		ok.addActionListener(new CloseDialogListener(this));
		JButton cancel = new JButton(Messages.getString("cancelButton"));
		cancel.addActionListener(new CloseDialogAction6(this));
		buttons.add(open);
		buttons.add(left);
		buttons.add(right);
		buttons.add(remove);
		buttons.add(ok);
		buttons.add(cancel);
		((JComponent) getContentPane()).getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW)
				.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "cancel");
		((JComponent) getContentPane()).getActionMap().put("cancel", new CloseDialogAction6(this));
		preview.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		getContentPane().add(preview, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		// Fills the preview before the dialog appears; a null picture leaves it empty.
		setImage(image);
		setSize(640, 460);
		setLocationRelativeTo(getOwner());
		// This has to come last, because the modal wait starts here.
		setVisible(true);
	}

	/** Opens a picture file in place of the picture. */
	public void perform() {
		JFileChooser chooser = new JFileChooser(AppInstaller.userHome);
		if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
			try {
				BufferedImage read = ImageIO.read(chooser.getSelectedFile());
				// ImageIO.read gives null instead of throwing when no reader knows the format, so
				// the null becomes an IOException with the file name and reaches the same warning.
				if (read == null) {
					throw new IOException(chooser.getSelectedFile().getName());
				}
				setImage(read);
			} catch (IOException e) {
				e.printStackTrace();
				JOptionPane.showMessageDialog(this, Messages.getString("openFailedWarning"));
			}
		}
	}

	public void setImage(BufferedImage image) {
		this.image = image;
		if (image == null) {
			preview.setIcon(null);
			return;
		}
		// The preview shrinks to fit 400 by 340 but never grows: 800x600 gives min(0.5, 0.567) =
		// 0.5 and so 400x300, while 200x100 gives 1.0 and keeps its size.
		double scale = Math.min(1.0, Math.min(400.0 / image.getWidth(), 340.0 / image.getHeight()));
		// Math.max keeps each side at least one pixel: 4000x2 scales by 0.1 to 400x0.2, which
		// would truncate to 0.
		preview.setIcon(new ImageIcon(image.getScaledInstance(Math.max(1, (int) (image.getWidth() * scale)),
				Math.max(1, (int) (image.getHeight() * scale)), Image.SCALE_SMOOTH)));
	}

	public boolean isConfirmed() {
		return confirmed;
	}

	/**
	 * The picture at close; it is the one passed in when nothing replaced it.
	 */
	public BufferedImage getResult() {
		return image;
	}
}
