/*
 * A Swing component that composes each paint in an offscreen ABGR image, then copies that image to
 * the screen in one draw. The layers go bottom to top: a screenshot taken once at construction,
 * used when a capture has been requested and otherwise replaced by the background paint; then an
 * optional background image; then the frame kept from the previous paint; then one drawString per
 * line. Reuse of the previous frame is steered by redrawIndex, which a resize forces negative. A
 * mouse press maps its y position to a line band, sets the system clipboard and publishes the line
 * index through a ConsoleObservable.
 */
package scomponent;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Robot;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;

import javax.swing.JComponent;
import javax.swing.JScrollPane;

import Scheduler.DesktopUtils;

public class SConsole extends JComponent implements ComponentListener, MouseListener, MouseMotionListener {

    /**
     * Guards against a nested paint on the same thread. The synchronized paint only keeps other
     * threads out, because Java monitors are reentrant.
     */
    private boolean painting = false;
    private volatile ArrayList lines = new ArrayList();
    private volatile ConsoleObservable clipboardHelper = new ConsoleObservable(this);
    private volatile JScrollPane scrollPane = null;
    private volatile Paint background = new Color(0, 0, 0);
    private volatile GradientPaint gradient = null;
    private volatile BufferedImage backgroundImage = null;
    private volatile BufferedImage overlayImage = null;
    private volatile boolean captureScreen = false;
    private volatile boolean resized = false;
    private volatile boolean moved = false;
    private volatile ImageBuffer screenCapture = null;
    private volatile FontMetrics fontMetrics;
    private volatile Color foreground = new Color(0, 0, 0);
    private volatile Font font = new Font("Helvetica", Font.PLAIN, 12);
    private volatile ArrayList cachedPaintItems;
    private volatile ArrayList cachedSizes;
    private volatile int lineSpacing = 4;
    private volatile boolean unusedFlag = false;
    private volatile boolean autoWidth = true;
    private volatile boolean autoHeight = true;
    /**
     * A minimum of zero or less is ignored by updateSize; -1 is the default for both minWidth and
     * minHeight.
     */
    private volatile int minWidth = -1;
    private volatile int minHeight = -1;
    private volatile int redrawIndex = 0;
    /**
     * The previous paint's whole offscreen frame, used as the base layer on the next paint.
     */
    private BufferedImage cachedImage;

    public SConsole() {
        addMouseListener(this);
        addComponentListener(this);
        addMouseMotionListener(this);
        setBackground(new Color(0, 0, 0));


        try {
            final Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
            // Grabs the whole primary screen once; any exception leaves screenCapture null, and
            // paint then skips the capture layer.
            screenCapture = new ImageBuffer(new Robot().createScreenCapture(
                                            new Rectangle(0, 0, (int) d.getWidth(), (int) d.getHeight())));

        } catch (Exception ex) {
        }


        setDoubleBuffered(true);
        cachedPaintItems = null;
        cachedSizes = null;
    }

    public final void requestCapture(final boolean repaint) {
        captureScreen = true;
    }

    public final void updateSize(final boolean textLayerUpdate) {

        if (lines != null) {
            int outWidth = 0;
            int outHeight = 0;

            for (int i = 0; i < lines.size(); i++) {
                lineSpacing = ((Font) null).getSize() / 4;

                if (autoWidth) {
                    fontMetrics = getFontMetrics(null);
                    if (fontMetrics.stringWidth(null) > outWidth) {
                        outWidth = fontMetrics.stringWidth(null);
                    }
                }

                if (autoHeight) {
                    outHeight = outHeight + ((Font) null).getSize() + lineSpacing;
                }
            }

            // A minimum applies only when positive, e.g. a measured width of 80 with minWidth 120
            // becomes 120.
            if ((minWidth > 0) && (outWidth < minWidth)) {
                outWidth = minWidth;
            }
            if ((minHeight > 0) && (outHeight < minHeight)) {
                outHeight = minHeight;
            }

            setPreferredSize(new Dimension(outWidth, outHeight));
            // revalidate lets an enclosing layout, such as a scroll pane viewport, pick up the new
            // preferred size; the repaint below runs even when lines is null.
            revalidate();
        }

        repaint();
    }

    @Override
    public synchronized void paint(final Graphics g) {
        super.paint(g);

        if (!painting) {
            painting = true;

            // A fresh buffer is made at the component's current size on every paint, and it
            // becomes cachedImage at the end.
            final BufferedImage bufferedImage = new BufferedImage(getWidth(), getHeight(), BufferedImage.TYPE_4BYTE_ABGR);
            final Graphics2D gBuffered = (Graphics2D) bufferedImage.getGraphics();
            final Graphics2D g2D = (Graphics2D) g.create();
            gBuffered.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
                                       RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
            gBuffered.setRenderingHint(RenderingHints.KEY_INTERPOLATION,
                                       RenderingHints.VALUE_INTERPOLATION_BILINEAR);

            if (captureScreen) {
                if (screenCapture != null) {
                    final Point absPoint = getLocationOnScreen();
                    // Drawing at the negated screen position lines the screen region behind the
                    // component up with its top-left corner. Passing true prefers the accelerated
                    // copy and falls back to the plain capture.
                    screenCapture.draw(gBuffered, -absPoint.x, -absPoint.y, true);
                }
            }

            // A requested capture takes the place of the background fill, which would cover it.
            if (background != null && !captureScreen) {
                gBuffered.setPaint(background);
                gBuffered.fill(new Rectangle2D.Float(0, 0, getWidth(), getHeight()));
            }

            if (backgroundImage != null) {
                gBuffered.drawImage(backgroundImage, 0, 0, null);
            }

            int yLineSpacing = 0;
            int lineIndex = 0;

            // With a non-negative redrawIndex, the y cursor is first advanced past the lines
            // already present in the cached frame, so fresh drawing resumes below them.
            if (redrawIndex >= 0) {
                for (lineIndex = 0; lineIndex < lines.size() - redrawIndex; lineIndex++) {
                    yLineSpacing += ((Font) null).getSize() + lineSpacing;
                }

                redrawIndex = 0;


                // The cached frame already carries its own background, so it is laid over the
                // fresh layers before the new lines are drawn.
                gBuffered.drawImage(cachedImage, 0, 0, this);
            } else {
                // After a resize the old frame has the wrong size, so it is skipped and every line
                // is drawn from the top.
                redrawIndex = -1;
            }


            for (int i = lineIndex; i < lines.size(); i++) {
                lineSpacing = (int) (((Font) null).getSize() * 0.25);

                gBuffered.setFont(null);
                gBuffered.setColor(null);
                gBuffered.drawString((String) null, 0, yLineSpacing += ((Font) null).getSize());
                yLineSpacing += lineSpacing;
            }

            // The composed frame reaches the screen in a single copy, so partially built layers
            // are never shown.
            g2D.drawImage(bufferedImage, 0, 0, this);

            g2D.dispose();
            gBuffered.dispose();

            cachedImage = bufferedImage;
            painting = false;
        }
    }

    @Override
    public void mouseDragged(MouseEvent me) {
    }

    @Override
    public void mouseMoved(MouseEvent me) {
    }

    @Override
    public void mouseClicked(MouseEvent me) {
    }

    @Override
    public void mouseEntered(MouseEvent me) {
        setCursor(Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));
    }

    @Override
    public void mouseExited(MouseEvent me) {
        setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }

    @Override
    public void mousePressed(MouseEvent me) {
        int yLineSpacing = 0;
        int yLower = 0;

        // Each line owns a band of its font height plus the line spacing. Both ends of a band are
        // inclusive and the loop breaks at the first match, so a y exactly on a boundary picks the
        // upper line, and a y below the last band matches nothing.
        for (int i = 0; i < lines.size(); i++) {
            yLower = yLineSpacing;
            yLineSpacing += ((Font) null).getSize() + lineSpacing;

            if ((me.getY() >= yLower) && (me.getY() <= yLineSpacing)) {

                final StringSelection strSel = new StringSelection(null);
                final Clipboard cB = Toolkit.getDefaultToolkit().getSystemClipboard();
                cB.setContents(strSel, null);

                // Listeners receive the line index as a decimal string, e.g. "3".
                clipboardHelper.publish(String.valueOf(i));
                break;
            }

            yLower = yLineSpacing;
        }
    }

    @Override
    public void mouseReleased(MouseEvent me) {
    }

    @Override
    public void componentHidden(ComponentEvent ce) {
    }

    @Override
    public void componentMoved(ComponentEvent ce) {
    }

    @Override
    public void componentResized(ComponentEvent ce) {
        // Marks the cached frame stale, so the next paint redraws everything at the new size.
        redrawIndex = -1;
    }

    @Override
    public void componentShown(ComponentEvent ce) {
    }

    /**
     * This entry point only constructs a DesktopUtils.
     */
    public static void main(final String[] args) {
        new DesktopUtils();
    }
}
