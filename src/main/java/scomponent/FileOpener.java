package scomponent;

import java.awt.Image;
import java.io.File;

import javax.swing.JFileChooser;

/**
 * One-line file selector for opening files.
 */
public final class FileOpener {

	/**
	 * Never null after construction, since a null directory falls back to the default directory.
	 */
	private String path = null;
	private Image icon = null;
	private String buttonText = FileUtils.proceedLabel;
	private String dialogTitle = FileUtils.selectFileLabel;
	private String approveText = FileUtils.selectDirectoryLabel;

	/**
	 * Constructor for a one-line file selector for opening files in default directory.
	 */
	public FileOpener() {
		this(FileUtils.getDefaultDirectory(null, null));
	}

	/**
	 * Constructor for a one-line file selector for opening files in specified default directory.
	 * 
	 * @param directory The default directory.
	 */
	public FileOpener(final String directory) {
		path = (directory == null) ? FileUtils.getDefaultDirectory(null, null) : directory;
	}

	/**
	 * Open a file.
	 * 
	 * @return A File object representing the selected file.
	 */
	public final File open() {
		return openFile(true, null);
	}

	/**
	 * Shows the chooser with a file preview; returns the chosen file, or null when the dialog is
	 * cancelled.
	 */
	private File openFile(final boolean directory, final String[] formats) {
		JFileChooser fc = new OpenFileChooser(this);
		FilePreviewPanel preview = new FilePreviewPanel();
		fc.setAccessory(preview);
		fc.addPropertyChangeListener(new PreviewChangeListener(this, preview));
		fc.setDialogTitle(dialogTitle);
		fc.setFileSelectionMode(JFileChooser.FILES_ONLY);
		// If setting the start directory fails, the chooser keeps its own start directory.
		try {
			fc.setCurrentDirectory(new File(path));
		} catch (Exception e) {
			// the chooser keeps its own start directory
		}

		int returnVal = fc.showDialog(null, buttonText);
		if (returnVal == JFileChooser.APPROVE_OPTION) {
			return fc.getSelectedFile();
		} else {
			return null;
		}
	}
}
