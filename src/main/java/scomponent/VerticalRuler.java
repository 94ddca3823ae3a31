package scomponent;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;

final class VerticalRuler extends TransparentPanel {

    private SGraph_Panel panel;

    public VerticalRuler(SGraph_Panel parent) {
        panel = parent;
        // Two font sizes wide and exactly as tall as the graph, so vertical positions match the
        // plot one to one.
        setPreferredSize(new Dimension(panel.graph.font.getSize() << 1, panel.graph.getHeight()));
    }

    @Override
    public final void paint(Graphics g) {
        super.paint(g);
        Graphics2D g2D = (Graphics2D) g.create();
        g2D.setColor(panel.backgroundColor);
        g2D.fill(new Rectangle(0, 0, getWidth(), getHeight()));
        FontMetrics fM = g2D.getFontMetrics(panel.graph.font);
        int w = fM.stringWidth(panel.yLabel);
        g2D.setFont(panel.graph.font);
        g2D.setColor(panel.foregroundColor);
        AffineTransform tS = g2D.getTransform();
        // After rotating by minus 90 degrees, a user point (x, y) lands at device (y, -x), so text
        // advancing in +x runs upward on screen.
        g2D.rotate(-Math.PI * 0.5);
        g2D.setColor(panel.foregroundColor);
        // Starting at -(w + H) / 2 centres the text on H / 2; e.g. with H 300 and w 60 the text
        // spans from 180 up to 120. The baseline sits one pixel past the font size from the left
        // edge.
        g2D.drawString(panel.yLabel, (int) (-(w + getHeight()) * 0.5), panel.graph.font.getSize() + 1);
        // Restoring the saved transform keeps the axis and ticks unrotated.
        g2D.setTransform(tS);
        g2D.draw(new Line2D.Double(getWidth() - 3, 0, getWidth() - 3, getHeight()));
        Point2D.Double point;

        // As in the horizontal ruler, each point is read in the body and its tick drawn in the
        // update clause, at the vertical offset held in the point's x field.
        for (java.util.Iterator<Point2D.Double> ite = panel.graph.yGridPoints.iterator(); ite.hasNext(); g2D.draw(new Line2D.Double(getWidth() - 6, point.x, getWidth() - 3, point.x))) {
            point = ite.next();
        }

        g2D.dispose();
    }
}
