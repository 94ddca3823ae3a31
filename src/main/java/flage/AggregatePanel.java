package flage;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.JPanel;

/**
 * View of an aggregate in the file dialogs' preview. No aggregate is loaded into it, so it shows
 * an empty view: its background, the axes unless they are hidden, and a frame when one is forced.
 */
public class AggregatePanel extends JPanel {

    private boolean axesHidden = false;
    private boolean forceBox = false;
    /**
     * The drawing mode of the particles, 1 to 5 as Particle.drawIndex.
     */
    private int viewMode = 1;

    public AggregatePanel(JPanel parent) {
        setBackground(Color.WHITE);
    }

    public void hideAxes(boolean hide) {
        axesHidden = hide;
        repaint();
    }

    public void setForceBox(boolean force) {
        forceBox = force;
        repaint();
    }

    public void setViewMode(int mode) {
        viewMode = mode;
        repaint();
    }

    /**
     * The view holds no aggregate, so emptying it leaves only the repaint.
     */
    public void clearView() {
        repaint();
    }

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        if (!axesHidden) {
            g.setColor(Color.GRAY);
            g.drawLine(0, getHeight() / 2, getWidth(), getHeight() / 2);
            g.drawLine(getWidth() / 2, 0, getWidth() / 2, getHeight());
        }
        if (forceBox) {
            g.setColor(Color.BLACK);
            g.drawRect(0, 0, getWidth() - 1, getHeight() - 1);
        }
    }
}
