/*
 * Paints a title strip above a graph: a flat background fill, then the parent's title centred over
 * the graph's horizontal span in the parent's foreground colour.
 */
package scomponent;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;

final class HeaderPanel extends TransparentPanel {

    private SGraph_Panel panel;

    public HeaderPanel(SGraph_Panel parent) {
        panel = parent;
        // The multiply binds before the shift, so the width is the graph width plus eight font
        // sizes and the height is two font sizes; e.g. a 400 px graph with a 12 pt font gives 496
        // by 24.
        setPreferredSize(new Dimension(panel.graph.getWidth() + (panel.graph.font.getSize() * 4 << 1), panel.graph.font.getSize() << 1));
    }

    @Override
    public final void paint(Graphics g) {
        super.paint(g);
        Graphics2D g2D = (Graphics2D) g.create();
        g2D.setColor(panel.backgroundColor);
        g2D.fill(new Rectangle(0, 0, getWidth(), getHeight()));
        FontMetrics fM = g2D.getFontMetrics(panel.font);
        int w = fM.stringWidth(panel.title);
        double xMin = panel.graph.getLocation().x;
        g2D.setFont(panel.font);
        g2D.setColor(panel.foregroundColor);
        // Adding the graph's x offset centres the title over the plot rather than over the whole
        // strip; e.g. a graph at 48 that is 400 wide, with text 100 wide, starts the text at 198,
        // and a 24 px strip with a 12 pt font puts the baseline at 17.
        g2D.drawString(panel.title, (int) (xMin + (panel.graph.getWidth() - w) * 0.5), (int) ((getHeight() + panel.font.getSize() - 2) * 0.5));
        g2D.dispose();
    }
}
