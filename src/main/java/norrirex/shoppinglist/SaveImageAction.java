/*
 * Saves the owner's image as a JPEG to a file picked in a native save dialog. The dialog starts in
 * the directory held in ExportPreviewDialog.localeBundle, and that field is updated only after a
 * successful write.
 */
package norrirex.shoppinglist;

import java.awt.FileDialog;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

class SaveImageAction implements ActionListener{

	private final ExportPreviewDialog owner;

	SaveImageAction(ExportPreviewDialog owner){
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e) {
		// A temporary frame parents the dialog and is disposed at the end, whether the user saved,
		// cancelled or the write failed.
		JFrame frame = new JFrame();
		FileDialog dialog = new FileDialog(frame,"",FileDialog.SAVE);
		dialog.setDirectory(ExportPreviewDialog.localeBundle);
		dialog.show();
		String filename = dialog.getFile();
		if(filename!=null){
			try {
				File file = new File(dialog.getDirectory(),filename);
				ImageIO.write(owner.image, "JPEG", file);
				ExportPreviewDialog.localeBundle = dialog.getDirectory();
			} catch (IOException ioe) {
				ioe.printStackTrace();
				JOptionPane.showMessageDialog(null,Messages.getString("errorWhileWritingFileWarning"));
			}
		}
		frame.dispose();
	}

}
