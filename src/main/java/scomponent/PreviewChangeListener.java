/*
 * Forwards each selected-file change of the open dialog's chooser to the preview panel; the
 * FileOpener argument is ignored.
 */
package scomponent;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;

import javax.swing.JFileChooser;

final class PreviewChangeListener implements PropertyChangeListener {

	private final FilePreviewPanel preview;

	PreviewChangeListener(final FileOpener parent, final FilePreviewPanel panel) {
		preview = panel;
	}

	@Override
	public final void propertyChange(final PropertyChangeEvent e) {
		if ((e.getPropertyName().equalsIgnoreCase(JFileChooser.SELECTED_FILE_CHANGED_PROPERTY)) && (e != null)) {
			// A null new value reaches showFile, which then shows the empty canvas.
			preview.showFile((File)e.getNewValue());
		}
	}
}
