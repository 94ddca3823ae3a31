package scomponent;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;

/**
 * Color strip that acts like a color bar in a graph.
 */
final class ColorStrip extends TransparentPanel {

	private SGraph_Panel panel;

	/**
	 * Constructor for the color strip.
	 * 
	 * @param parent The SGraph_Panel whose color and height the strip uses.
	 */
	public ColorStrip(final SGraph_Panel parent) {
		super();
		panel = parent;
		// The strip is a fixed 6 pixels wide, and its height is taken from panel.graph once, at
		// construction.
		setPreferredSize(new Dimension(6, panel.graph.getHeight()));
	}

	@Override
	public final void paint(final Graphics g) {
		super.paint(g);
		Graphics2D g2 = (Graphics2D)g.create();
		// The whole strip is filled with the panel's background color.
		g2.setColor(panel.backgroundColor);
		g2.fill(new Rectangle(0, 0, (int)(getWidth()), (int)(getHeight())));

		g2.dispose();
	}
}
