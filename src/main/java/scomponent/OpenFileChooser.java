/*
 * JFileChooser for FileOpener that clears the icon image of each dialog it creates; the opener
 * reference is only stored.
 */
package scomponent;

import java.awt.Component;

import javax.swing.JDialog;
import javax.swing.JFileChooser;

final class OpenFileChooser extends JFileChooser {

	private FileOpener opener;

	OpenFileChooser(final FileOpener parent) {
		super();
		opener = parent;
	}

	@Override
	protected final JDialog createDialog(final Component parent) {
		JDialog dialog = super.createDialog(parent);
		dialog.setIconImage(null);
		return dialog;
	}
}
