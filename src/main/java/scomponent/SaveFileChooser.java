/*
 * JFileChooser for FileSaver that clears the icon image of each dialog it creates; the saver
 * reference is only stored.
 */
package scomponent;

import java.awt.Component;

import javax.swing.JDialog;
import javax.swing.JFileChooser;

final class SaveFileChooser extends JFileChooser {

	private FileSaver owner;

	SaveFileChooser(final FileSaver parent) {
		super();
		owner = parent;
	}

	@Override
	protected final JDialog createDialog(final Component parent) {
		JDialog dialog = super.createDialog(parent);
		dialog.setIconImage(null);
		return dialog;
	}
}
