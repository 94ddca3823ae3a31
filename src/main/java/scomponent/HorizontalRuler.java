/*
 * Draws the x axis ruler under a graph: a background fill, the x label centred over the graph span
 * near the bottom edge, a baseline across the graph's width, and a short tick for each of the
 * graph's x grid points. Everything is offset by the graph's x location so it lines up with the
 * plot.
 */
package scomponent;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;

final class HorizontalRuler extends TransparentPanel {

    private SGraph_Panel panel;

    public HorizontalRuler(SGraph_Panel parent) {
        panel = parent;
        // Sized like the header strip: graph width plus eight font sizes wide, two font sizes
        // tall.
        setPreferredSize(new Dimension(panel.graph.getWidth() + (panel.graph.font.getSize() * 4 << 1), panel.graph.font.getSize() << 1));
    }

    @Override
    public final void paint(Graphics g) {
        super.paint(g);
        Graphics2D g2D = (Graphics2D) g.create();
        g2D.setColor(panel.backgroundColor);
        g2D.fill(new Rectangle(0, 0, getWidth(), getHeight()));
        FontMetrics fM = g2D.getFontMetrics(panel.graph.font);
        int w = fM.stringWidth(panel.xLabel);
        double xMin = panel.graph.getLocation().x;
        double xMax = panel.graph.getLocation().x + panel.graph.getWidth();
        g2D.setFont(panel.graph.font);
        g2D.setColor(panel.foregroundColor);
        // The label baseline sits 3 px above the bottom edge, well below the axis line drawn at y
        // 3.
        g2D.drawString(panel.xLabel, (int) (xMin + (panel.graph.getWidth() - w) * 0.5),
                       (int) (getHeight() - 3));
        g2D.draw(new Line2D.Double(xMin, 3, xMax, 3));
        Point2D.Double point;

        // The update clause runs after the body has read the next point, so each grid point gets
        // one tick from y 3 to 6, at its x added to the graph's left edge.
        for (java.util.Iterator<Point2D.Double> ite = panel.graph.xGridPoints.iterator(); ite.hasNext(); g2D.draw(new Line2D.Double(xMin + point.x, 3, xMin + point.x, 6))) {
            point = ite.next();
        }

        g2D.dispose();
    }
}
