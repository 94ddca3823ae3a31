package scomponent;

import java.awt.Image;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.SwingConstants;

/**
 * One-line file selector for saving files.
 */
public final class FileSaver {

	/**
	 * May be an ArrayList of strings, a String array, or one String split at newlines; save throws
	 * for anything else.
	 */
	private Object source = null;
	private String path = null;
	private Image icon = null;
	private String defaultName = null;
	private String buttonText = FileUtils.proceedLabel;
	private String dialogTitle = FileUtils.selectDestinationLabel;

	/**
	 * Constructor for a one-line file selector for saving lines of text to a txt file under specified default directory.
	 * 
	 * @param input The text.
	 * @param startPath The path of the file.
	 */
	public FileSaver(final Object input, final String startPath) {
		// A null default name opens the chooser without a preset file name.
		this(input, startPath, null);
	}

	/**
	 * Constructor for a one-line file selector for saving lines of text to a txt file under specified default directory and with a specified default name.
	 * 
	 * @param input The text.
	 * @param startPath The path of the file.
	 * @param defaultName The default name for the file.
	 */
	private FileSaver(final Object input, final String startPath, final String defaultName) {
		source = input;
		path = startPath;
		this.defaultName = defaultName;
	}

	/**
	 * Save the file in TXT file format.
	 * 
	 * @return A File object representing the selected destination file.
	 */
	public final File saveDefault() {
		return save("txt", true, false);
	}

	/**
	 * Save the file.
	 * 
	 * @param format Desired file format, added as extension when the path lacks it (null adds none).
	 * @param autoExtension Currently ignored.
	 * @param silent Currently ignored; an existing file is overwritten without a question.
	 * @return A File object representing the selected destination file.
	 */
	public final File save(final String format, final boolean autoExtension, final boolean silent) {
		ArrayList text;
		if (source instanceof ArrayList) {
			text = (ArrayList)source;
		} else if (source instanceof String[]) {
			text = new ArrayList();
			for (String line : (String[])source) {
				text.add(line);
			}
		} else if (source instanceof String) {
			text = new ArrayList();
			// Trailing empty strings are dropped, so "a\nb\n" gives two lines, "a" and "b".
			for (String line : ((String)source).split("\n")) {
				text.add(line);
			}
		} else {
			throw new NullPointerException("Unrecognized format!");
		}
		if (text == null) {
			return null;
		}

		boolean okClicked = true;
		// A null path opens the dialog in the default directory, and a directory path opens it
		// there; any other path is used as the destination without asking. The chosen path
		// replaces the field, so later calls reuse it.
		if (path == null) {
			path = FileUtils.getDefaultDirectory(null, null);
			path = showFileDialog();
			if (path == null) {
				okClicked = false;
			} else {
				okClicked = true;
			}
		} else if (new File(path).isDirectory()) {
			path = showFileDialog();
			if (path == null) {
				okClicked = false;
			} else {
				okClicked = true;
			}
		} else {
			okClicked = true;
		}
		if (okClicked == false) {
			return null;
		}
		// The extension check uses contains: "data" becomes "data.txt", but "data.txt.old" is left
		// as it is.
		if (format != null && path.contains("." + format) == false) {
			path = path + "." + format;
		}
		boolean save = true;
		boolean overwriteSilently = true;
		if (overwriteSilently == false) {
			if (new File(path).exists() == false) {
				save = true;
			} else {		
				JComponent[] content = {new JLabel("The selected file already exists!", SwingConstants.CENTER),new JLabel("Overwrite?", SwingConstants.CENTER), new TransparentPanel()};
				OptionDialog dialog = new OptionDialog("Warning");
				int n = dialog.showWithCancel(new ArrayList(Arrays.asList(content)));
				if (n != JOptionPane.OK_OPTION) {
					save = false;
				} else {
					save = true;
				}
			}
		}
		if (save == false) {
			return null;
		}
		// Each line ends with "\n" on every platform; a null element is written as the text null.
		try (BufferedWriter bw = new BufferedWriter(new FileWriter(path))) {
			for (int i = 0; i < text.size(); i++) {
				bw.write((String)text.get(i) + "\n");
            }
        } catch (IOException e) {
			// An I/O failure reaches the caller as a NullPointerException with this message.
			throw new NullPointerException("The file cannot be saved!");
		}
		return new File(path);
	}

	/**
	 * Shows the chooser with a preview, preselecting path/defaultName when a name is set; returns
	 * the absolute path, or null on cancel.
	 */
	private String showFileDialog() {
		JFileChooser fc = new SaveFileChooser(this);
		FilePreviewPanel preview = new FilePreviewPanel();
		fc.setAccessory(preview);
		fc.addPropertyChangeListener(new PreviewSelectionListener(this, preview));
		fc.setCurrentDirectory(new File(path));
		fc.setFileSelectionMode(JFileChooser.FILES_ONLY);
		fc.setDialogTitle(dialogTitle);
		if (defaultName != null) {
			fc.setSelectedFile(new File(path + File.separator + defaultName));
		}
		int returnVal = fc.showDialog(null, buttonText);
		if (returnVal == JFileChooser.APPROVE_OPTION) {
			return fc.getSelectedFile().getAbsolutePath();
		} else {
			return null;
		}
	}
}
