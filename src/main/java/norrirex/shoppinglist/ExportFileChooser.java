package norrirex.shoppinglist;

import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;

/**
 * Save dialog for an export file of one format: it shows the files with the format's extension
 * and gives the chosen file that extension.
 */
public class ExportFileChooser extends JFileChooser {

	private final String extension;

	public ExportFileChooser(File file, final String extension, final String description) {
		super(file.getParentFile());
		this.extension = extension;
		setSelectedFile(file);
		setFileFilter(new FileFilter() {
			public boolean accept(File f) {
				return f.isDirectory() || f.getName().toLowerCase().endsWith(extension);
			}

			public String getDescription() {
				return description;
			}
		});
	}

	public File getSelectedFile() {
		File file = super.getSelectedFile();
		if (file != null && !file.getName().toLowerCase().endsWith(extension)) {
			file = new File(file.getParentFile(), file.getName() + extension);
		}
		return file;
	}
}
