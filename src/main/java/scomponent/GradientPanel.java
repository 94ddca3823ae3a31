/*
 * Panel that fills its whole area with a left-to-right colour gradient; the no-argument form fades
 * from the theme panel colour to near-white.
 */
package scomponent;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JPanel;

@SuppressWarnings("serial")
public class GradientPanel extends JPanel {
	  
    private Color startColor;
    private Color endColor;

    public GradientPanel(Color startColor, Color endColor) {
        this.startColor = startColor;
        this.endColor = endColor;
    }
    
    public GradientPanel() {
        this(Theme.panelColor, new Color(250, 250, 250));
    }

    @Override
    public void paintComponent(Graphics g) {
        super.paintComponent(g);
        Graphics2D g2d = (Graphics2D) g;

        // Both points lie at y=0, so the gradient is horizontal and stretches to the current width
        // on every repaint.
        g2d.setPaint(new GradientPaint(0f, 0f, startColor, getWidth(), 0f, endColor));
        g2d.fillRect(0, 0, getWidth(), getHeight());
    }
    
}
