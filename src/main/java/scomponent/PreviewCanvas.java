/*
 * Canvas inside the preview panel's image scroll pane: it draws the owner's current image
 * stretched to the canvas size, or a bold placeholder word when there is none.
 */
package scomponent;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JPanel;

final class PreviewCanvas extends JPanel {

	private FontMetrics metrics = null;
	private String placeholder = "EMPTY";

	FilePreviewPanel owner;

	PreviewCanvas(final FilePreviewPanel reference) {
		super();
		owner = reference;

		addMouseListener(new OpenFileMouseListener(this));
	}

	@Override
	public final void paintComponent(final Graphics g) {
		super.paintComponent(g);
		Graphics2D g2 = (Graphics2D)g;
		if (owner.image != null) {
			g2.drawImage(owner.image, 0, 0, owner.imageCanvas.getWidth(), owner.imageCanvas.getHeight(), null);
		} else {
			g2.setFont(new Font("Arial", Font.BOLD, 26));
			metrics = g2.getFontMetrics();
			// Centers the text horizontally; the vertical middle is used as the baseline, so the
			// word sits just above center.
			g2.drawString(placeholder, (int)(getWidth()*0.5-metrics.stringWidth(placeholder)/2), (int)(getHeight()*0.5));
		}
	}
}
