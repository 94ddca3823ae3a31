/*
 * Mouse listener for the preview canvas: it shows a crosshair cursor while the pointer is over the
 * canvas and, on a press, hands the owning preview panel's selected file to the desktop's default
 * application.
 */
package scomponent;

import java.awt.Cursor;
import java.awt.Desktop;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.IOException;

final class OpenFileMouseListener implements MouseListener {

	private PreviewCanvas canvas;

	OpenFileMouseListener(final PreviewCanvas parent) {
		canvas = parent;
	}

	@Override
	public final void mouseClicked(MouseEvent event) {
	}

	@Override
	public final void mouseEntered(MouseEvent event) {
		canvas.setCursor(Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));
	}

	@Override
	public final void mouseExited(MouseEvent event) {
		canvas.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}

	@Override
	public final void mousePressed(MouseEvent event) {
		// A press needs desktop OPEN support and an existing selected file, or it does nothing; an
		// IOException is only printed.
		if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.OPEN) && canvas.owner.selectedFile != null && canvas.owner.selectedFile.exists()) {
			try {
				Desktop.getDesktop().open(canvas.owner.selectedFile);
			} catch (IOException e) {
				System.out.println("The file could not be opened");
			}
		}
	}

	@Override
	public final void mouseReleased(MouseEvent event) {
	}
}
