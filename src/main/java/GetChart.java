/*
 * Freezes a screenshot of the whole screen in an undecorated full-screen window and lets the user
 * digitize a chart drawn on it: two drags calibrate the X and Y axes against typed reference
 * values, then clicks record data points that are converted to axis values. The mode field drives
 * the flow: mouseReleased advances it from 0 to 1 to 2 after each accepted axis dialog, and
 * paintComponent picks its prompt and overlays from it. mousePressed handles points, and ENTER
 * opens the results, only while mode is 2. The offset, scale, direction and origin fields written
 * in the Y-axis step are shared by the cursor label, the duplicate-X dialog in addPoint and the
 * results table, which all apply the same pixel-to-value formula. The results window lists the
 * converted points, can apply a power of ten per axis, and saves them to a file and exits, or
 * plots them; ESC exits at any time and SPACE restores the original capture and returns to mode 0.
 */
import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridLayout;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Robot;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;

import scomponent.FileSaver;
import scomponent.PlotPanel;
import scomponent.Series;

/**
 * This is a panel class that helps to retrieve points from picture or a chart.
 * It is needed to specify markers as axis steps, then chart approximation by coordinates is possible.
 */
public class GetChart extends JPanel implements FocusListener, KeyListener, MouseListener, MouseMotionListener {

    /**
     * Full-screen window that holds this panel; created in the constructor and never resized
     * afterwards.
     */
    private JFrame frame;

    /**
     * Screen size in pixels, read once in the constructor and used for the capture, the frame size
     * and the overlay geometry.
     */
    private int screenWidth;

    private int screenHeight;

    //Mode of operation :
    //"0" -- determining the X-axis; "1" -- determining the Y-axis; "2" -- adding points.
    private int mode;

    //Point coordinates with respect to the upper left corner of the screen :
    private Point2D.Double cursorPoint = new Point2D.Double(-1, -1);
    /**
     * Drag end position during the two axis steps. It starts at -1 and is set to -100 after each
     * release, so the negative check in mouseReleased treats it as unset until the next drag.
     */
    private Point2D.Double markerPoint = new Point2D.Double(-1, -1);

    //Marker coordinates in pixels on the X-axis:
    private double firstPixelX;
    /**
     * Press and drag-end pixel columns of the X-axis drag; only their difference and order are
     * used, when the Y step computes the calibration.
     */
    private double secondPixelX;

    //Marker coordinates in pixels on the Y-axis:
    private double firstPixelY;
    /**
     * For the Y drag these are stored the other way round: the first is the drag end and the
     * second is the press position.
     */
    private double secondPixelY;

    //Offsets along the X-axis and Y-axis:
    private double xOffset = 0;
    /**
     * Stored as a positive pixel row and subtracted, while xOffset is stored negated and added;
     * with the leading minus in the Y formula this flips screen Y, which grows downward, into
     * values that grow upward.
     */
    private double yOffset = 0;

    //Scales along the XY axis:
    private double xScale = 1;
    /**
     * Axis units per screen pixel; left at 1 until both axes are set, so before calibration the
     * label shows raw pixel X and negated pixel Y.
     */
    private double yScale = 1;

    //Axis values at the offset points:
    private double xOrigin = 0;
    /**
     * Axis value at the pixel chosen as offset; added last in the conversion formula.
     */
    private double yOrigin = 0;

    //Direction along the axes:
    private double xDirection = 1;
    /**
     * Either 1 or -1; -1 when the larger reference value lies on the smaller pixel side of the
     * drag.
     */
    private double yDirection = 1;

    //X-axis reference points:
    private double refX1;
    /**
     * Values typed in the X-axis dialog for the press point and the drag end, in that order.
     */
    private double refX2;

    //Y-axis reference points:
    private double refY1;
    /**
     * Values typed in the Y-axis dialog, parsed from firstYField and lastYField.
     */
    private double refY2;

    //Minimum and maximum points on axes:
    private double minX;
    /**
     * Sorted copies of the reference values, used only in the information strip drawn in mode 2.
     */
    private double maxX;
    private double minY;
    private double maxY;

    //Text fields for setting the boundaries of the axes:
    private JTextField firstXField = new JTextField("0");
    /**
     * The same field objects are added to a new dialog panel each time, so text typed earlier is
     * still there when the dialog opens again after SPACE.
     */
    private JTextField lastXField = new JTextField("1");
    private JTextField firstYField = new JTextField("0");
    private JTextField lastYField = new JTextField("1");

    //Number format:
    private DecimalFormat decimalFormat = new DecimalFormat("0.00");

    //Fonts for text:
    private Font smallFont = new Font("Arial", Font.PLAIN, 12);
    /**
     * Bold font for the prompt title; the plain small font is used for the hint line and all
     * coordinate labels.
     */
    private Font largeFont = new Font("Arial", Font.BOLD, 24);

    //Collection of points recorded on the screen:
    private ArrayList points = new ArrayList<Point2D.Double>();

    /**
     * Screenshot drawn as the panel background; mouseReleased paints a translucent white layer
     * onto it once both axes are set.
     */
    private BufferedImage workImage;

    /**
     * Untouched copy of the capture, copied back into workImage when SPACE is pressed.
     */
    private BufferedImage originalImage;

    /**
     * Constructor automatically sets the size of the screen, the window,
     * then there are links to the listeners.
     */
    public GetChart() {

        // Any exception while reading the screen size or capturing is swallowed, so whichever of
        // these fields were not yet assigned keep their defaults.
        try {
            // The screen size fixes both the capture area and the frame size, so captured pixels
            // and panel pixels share one coordinate system.
            Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
            this.screenWidth = (int) screenSize.getWidth();
            this.screenHeight = (int) screenSize.getHeight();
            // Robot grabs the current screen contents before the frame becomes visible, so the
            // capture does not contain this window.
            Robot robot = new Robot();
            workImage = robot.createScreenCapture(new Rectangle(0, 0, this.screenWidth, this.screenHeight));
            // A separate copy is kept because workImage is painted over later and SPACE needs the
            // unmodified capture back.
            originalImage = (BufferedImage) Imagex.ImageCopier.copyImage(workImage);
        } catch (Exception ex) {
        }

        // The panel listens to its own events; key events only arrive while it has focus, which
        // mouseEntered requests.
        this.addKeyListener(this);
        this.addMouseListener(this);
        this.addFocusListener(this);
        this.addMouseMotionListener(this);

        // The undecorated frame at (0, 0) with the screen size places the panel over the whole
        // screen, so the screenshot drawn at (0, 0) lines up with where it was captured.
        frame = new JFrame("GET CHART");
        frame.setSize(this.screenWidth, this.screenHeight);
        frame.setLocation(0, 0);
        frame.setUndecorated(true);
        frame.getContentPane().setLayout(new BorderLayout());
        frame.getContentPane().add(this, BorderLayout.CENTER);
        frame.setVisible(true);
    }

    /**
     * The basic method of drawing panel elements
     */
    @Override
    public void paintComponent(Graphics g) {

        // The captured image is drawn over the whole panel next, so the panel background is not
        // needed under it.
        super.paintComponents(g);

        // A copy of the Graphics is used so hints, stroke and font changes do not leak back to
        // Swing; it is released by dispose at the end.
        Graphics2D g2 = (Graphics2D) g.create();
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                RenderingHints.VALUE_ANTIALIAS_ON);
        g2.setRenderingHint(RenderingHints.KEY_INTERPOLATION,
                RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
                RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        g2.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS,
                RenderingHints.VALUE_FRACTIONALMETRICS_OFF);

        // Metrics for both fonts are taken up front so each label can be centred or sized from its
        // pixel width.
        FontMetrics smallFontMetric = g2.getFontMetrics(smallFont);
        FontMetrics largeFontMetric = g2.getFontMetrics(largeFont);

        //Drawing paused screen:
        g2.drawImage(this.workImage, 0, 0, this);

        //Drawing the strip prompt background
        g2.setColor(new Color(180, 180, 180, 220));
        // The 43-pixel strip covers both prompt lines, whose baselines sit at 24 and 40.
        g2.fill(new Rectangle2D.Double(0, 0, this.screenWidth, 43));

        //Prompt text at the top of the screen :
        g2.setFont(largeFont);
        g2.setColor(new Color(0, 0, 0, 255));
        // Each prompt is centred by starting it half its measured width left of the screen centre.
        if (mode == 0) {
            int dx = largeFontMetric.stringWidth("Specify the position of the X axis");
            g2.drawString("Specify the position of the X axis", this.screenWidth / 2 - dx / 2, 24);

            g2.setFont(smallFont);
            dx = smallFontMetric.stringWidth("Drag the cursor between two different points "
                    + "positioned on the X axis, press the \"ESC\" button to quit the program.");
            g2.drawString("Drag the cursor between two different points "
                    + "positioned on the X axis, press the \"ESC\" button to quit the program.",
                    this.screenWidth / 2 - dx / 2, 40);

        } else if (mode == 1) {
            int dx = largeFontMetric.stringWidth("Specify the position of the Y axis");
            g2.drawString("Specify the position of the Y axis", this.screenWidth / 2 - dx / 2, 24);

            g2.setFont(smallFont);
            dx = smallFontMetric.stringWidth("Drag the cursor between two distinguish points "
                    + "positioned on the Y axis, press the \"ESC\" button to quit the program, press \"SPACE\" to reset.");
            g2.drawString("Drag the cursor between two distinguish points "
                    + "positioned on the Y axis, press the \"ESC\" button to quit the program, press \"SPACE\" to reset.",
                    this.screenWidth / 2 - dx / 2, 40);

        } else if (mode == 2) {
            int dx = largeFontMetric.stringWidth("Add data points, press \"ENTER\" to continue");
            g2.drawString("Add data points, press \"ENTER\" to continue", this.screenWidth / 2 - dx / 2, 24);

            g2.setFont(smallFont);
            dx = smallFontMetric.stringWidth("Press the left mouse button to add a new point, "
                    + "press the right mouse button to remove the last added point, press the \"ESC\" button to quit the program, press \"SPACE\" to reset.");
            g2.drawString("Press the left mouse button to add a new point, "
                    + "press the right mouse button to remove the last added point, press the \"ESC\" button to quit the program, press \"SPACE\" to reset.",
                    this.screenWidth / 2 - dx / 2, 40);
        }

        //Drawing the cursor axes:
        g2.setColor(Color.BLACK);
        // Black crosshair through the last mouse-move position; in mode 2 a drag moves it
        // off-screen.
        g2.draw(new Line2D.Double(cursorPoint.x, 0, cursorPoint.x, this.screenHeight));
        g2.draw(new Line2D.Double(0, cursorPoint.y, this.screenWidth, cursorPoint.y));

        //Drawing marker axes:
        g2.setColor(Color.RED);
        // Red crosshair at the drag end; at -1 or -100 it lies off-screen.
        g2.draw(new Line2D.Double(markerPoint.x, 0, markerPoint.x, this.screenHeight));
        g2.draw(new Line2D.Double(0, markerPoint.y, this.screenWidth, markerPoint.y));

        //Highlight cursor coordinates:
        g2.setFont(smallFont);
        // The label converts the cursor pixel with the calibration fields. Before calibration
        // (offset 0, scale 1, direction 1, origin 0) the cursor at (120, 80) reads x=120.00 ;
        // y=-80.00; after the example X calibration (offset -100, scale 0.05) pixel column 200
        // reads x=5.00.
        int dx = smallFontMetric.stringWidth("(x=" + decimalFormat.format((cursorPoint.x + xOffset) * xDirection * xScale + xOrigin)
                + " ; y=" + decimalFormat.format(-(cursorPoint.y - yOffset) * yDirection * yScale + yOrigin) + ")");
        //Top left periphery:
        if (cursorPoint.x <= this.getWidth() * 0.5 && cursorPoint.y <= this.screenHeight * 0.5) {
            // The label is put on the side of the cursor facing the screen centre so it stays
            // visible: in the top-left quarter it goes below and to the right.
            g2.setColor(new Color(0, 0, 0, 125));
            g2.fill(new Rectangle2D.Double(cursorPoint.x + 4, cursorPoint.y + 5, dx + 8, g2.getFont().getSize() + 4));
            g2.setColor(new Color(255, 255, 255, 255));
            g2.drawString("(x=" + decimalFormat.format((cursorPoint.x + xOffset) * xDirection * xScale + xOrigin)
                    + " ; y=" + decimalFormat.format(-(cursorPoint.y - yOffset) * yDirection * yScale + yOrigin) + ")",
                    (int) cursorPoint.x + 8, (int) cursorPoint.y + 5 + this.getFont().getSize());
        } // Upper right periphery:
        else if (cursorPoint.x > this.getWidth() * 0.5 && cursorPoint.y <= this.screenHeight * 0.5) {
            // Upper-right quarter: the box is shifted left by its own width so it ends just left
            // of the cursor.
            g2.setColor(new Color(0, 0, 0, 125));
            g2.fill(new Rectangle2D.Double(cursorPoint.x - dx - 12, cursorPoint.y + 5, dx + 8, g2.getFont().getSize() + 4));
            g2.setColor(new Color(255, 255, 255, 255));
            g2.drawString("(x=" + decimalFormat.format((cursorPoint.x + xOffset) * xDirection * xScale + xOrigin)
                    + " ; y=" + decimalFormat.format(-(cursorPoint.y - yOffset) * yDirection * yScale + yOrigin) + ")",
                    (int) cursorPoint.x - 8 - dx, (int) cursorPoint.y + 5 + this.getFont().getSize());
        } //Lower left periphery:
        else if (cursorPoint.x <= this.getWidth() * 0.5 && cursorPoint.y > this.screenHeight * 0.5) {
            // Lower-left quarter: the box sits above the cursor line instead of below it.
            g2.setColor(new Color(0, 0, 0, 125));
            g2.fill(new Rectangle2D.Double(cursorPoint.x + 5, cursorPoint.y - g2.getFont().getSize() - 6, dx + 8, g2.getFont().getSize() + 2));
            g2.setColor(new Color(255, 255, 255, 255));
            g2.drawString("(x=" + decimalFormat.format((cursorPoint.x + xOffset) * xDirection * xScale + xOrigin)
                    + " ; y=" + decimalFormat.format(-(cursorPoint.y - yOffset) * yDirection * yScale + yOrigin) + ")",
                    (int) cursorPoint.x + 8, (int) cursorPoint.y - 7);
        } //Right bottom periphery:
        else if (cursorPoint.x > this.getWidth() * 0.5 && cursorPoint.y > this.screenHeight * 0.5) {
            // Lower-right quarter: above and to the left of the cursor.
            g2.setColor(new Color(0, 0, 0, 125));
            g2.fill(new Rectangle2D.Double(cursorPoint.x - dx - 12, cursorPoint.y - g2.getFont().getSize() - 6, dx + 8, g2.getFont().getSize() + 2));
            g2.setColor(new Color(255, 255, 255, 255));
            g2.drawString("(x=" + decimalFormat.format((cursorPoint.x + xOffset) * xDirection * xScale + xOrigin)
                    + " ; y=" + decimalFormat.format(-(cursorPoint.y - yOffset) * yDirection * yScale + yOrigin) + ")",
                    (int) cursorPoint.x - 8 - dx, (int) cursorPoint.y - 7);
        }

        //Highlight the coordinates of the marker only in the steps of determining the X and Y axes:
        if (markerPoint.x != -1 && markerPoint.y != -1 && mode < 2) {
            // The marker label shows raw pixel coordinates, not axis values, since it is only
            // drawn while the axes are still being set.
            int dx2 = smallFontMetric.stringWidth("(x=" + decimalFormat.format(markerPoint.x)
                    + " ; y=" + decimalFormat.format(markerPoint.y) + ")");
            //Top left periphery:
            if (markerPoint.x <= this.getWidth() * 0.5 && markerPoint.y <= this.screenHeight * 0.5) {
                g2.setColor(new Color(125, 0, 0, 125));
                g2.fill(new Rectangle2D.Double(markerPoint.x + 4, markerPoint.y + 5, dx2 + 8, g2.getFont().getSize() + 4));
                g2.setColor(new Color(255, 255, 255, 255));
                g2.drawString("(x=" + decimalFormat.format(markerPoint.x)
                        + " ; y=" + decimalFormat.format(markerPoint.y) + ")",
                        (int) markerPoint.x + 8, (int) markerPoint.y + 5 + this.getFont().getSize());
            } // Upper right periphery:
            else if (markerPoint.x > this.getWidth() * 0.5 && markerPoint.y <= this.screenHeight * 0.5) {
                g2.setColor(new Color(125, 0, 0, 125));
                g2.fill(new Rectangle2D.Double(markerPoint.x - dx2 - 12, markerPoint.y + 5, dx2 + 8, g2.getFont().getSize() + 4));
                g2.setColor(new Color(255, 255, 255, 255));
                g2.drawString("(x=" + decimalFormat.format(markerPoint.x)
                        + " ; y=" + decimalFormat.format(markerPoint.y) + ")",
                        (int) markerPoint.x - 8 - dx2, (int) markerPoint.y + 5 + this.getFont().getSize());
            } //Lower left periphery:
            else if (markerPoint.x <= this.getWidth() * 0.5 && markerPoint.y > this.screenHeight * 0.5) {
                g2.setColor(new Color(125, 0, 0, 125));
                g2.fill(new Rectangle2D.Double(markerPoint.x + 5, markerPoint.y - g2.getFont().getSize() - 6, dx2 + 8, g2.getFont().getSize() + 2));
                g2.setColor(new Color(255, 255, 255, 255));
                g2.drawString("(x=" + decimalFormat.format(markerPoint.x)
                        + " ; y=" + decimalFormat.format(markerPoint.y) + ")",
                        (int) markerPoint.x + 8, (int) markerPoint.y - 7);
            } //Lower right periphery:
            else if (markerPoint.x > this.getWidth() * 0.5 && markerPoint.y > this.screenHeight * 0.5) {
                g2.setColor(new Color(125, 0, 0, 125));
                g2.fill(new Rectangle2D.Double(markerPoint.x - dx2 - 12, markerPoint.y - g2.getFont().getSize() - 6, dx2 + 8, g2.getFont().getSize() + 2));
                g2.setColor(new Color(255, 255, 255, 255));
                g2.drawString("(x=" + decimalFormat.format(markerPoint.x)
                        + " ; y=" + decimalFormat.format(markerPoint.y) + ")",
                        (int) markerPoint.x - 8 - dx2, (int) markerPoint.y - 7);
            }
        }

        //Highlight axis alignments:
        if (cursorPoint.y == markerPoint.y && cursorPoint.x == markerPoint.x) {
            //Draw the right label:
            int dx3 = smallFontMetric.stringWidth("X/Y - EQUAL");
            // While dragging, cursorPoint stays at the press position, so these labels show when
            // the drag end is level with or directly above or below the press point.
            g2.setColor(new Color(0, 0, 0, 125));
            g2.fill(new Rectangle2D.Double(this.screenWidth - dx3 - 18, 2, dx3 + 16, g2.getFont().getSize() + 2));
            g2.setColor(new Color(255, 255, 255, 255));
            g2.drawString("X/Y - EQUAL", this.screenWidth - dx3 - 10, g2.getFont().getSize() + 1);
        } //Highlight Y-Axis:
        else if (cursorPoint.y == markerPoint.y) {
            //Draw the right label:
            int dx3 = smallFontMetric.stringWidth("Y - EQUAL");
            g2.setColor(new Color(0, 0, 0, 125));
            g2.fill(new Rectangle2D.Double(this.screenWidth - dx3 - 18, 2, dx3 + 16, g2.getFont().getSize() + 2));
            g2.setColor(new Color(255, 255, 255, 255));
            g2.drawString("Y - EQUAL", this.screenWidth - dx3 - 10, g2.getFont().getSize() + 1);
        } //Highlight the X axis:
        else if (cursorPoint.x == markerPoint.x) {
            //Draw the right label:
            int dx3 = smallFontMetric.stringWidth("X - EQUAL");
            g2.setColor(new Color(0, 0, 0, 125));
            g2.fill(new Rectangle2D.Double(this.screenWidth - dx3 - 18, 2, dx3 + 16, g2.getFont().getSize() + 2));
            g2.setColor(new Color(255, 255, 255, 255));
            g2.drawString("X - EQUAL", this.screenWidth - dx3 - 10, g2.getFont().getSize() + 1);
        }

        //Show the axis references once both axes are set:
        if (mode > 1) {
            //Draw information about the X-axis:
            int dx4 = smallFontMetric.stringWidth("reference X1 [" + decimalFormat.format(refX1) + "] "
                    + "reference X2 [" + decimalFormat.format(refX2) + "]"
                    + " / X [" + decimalFormat.format(minX) + " ; " + decimalFormat.format(maxX) + "]");
            // Translucent dark box behind the X information line; it covers the prompt strip in
            // mode 2.
            g2.setColor(new Color(0, 0, 0, 125));
            //Draw the frame:
            g2.fill(new Rectangle2D.Double(5, 5, dx4 + 16, g2.getFont().getSize() + 2));
            g2.setColor(new Color(255, 255, 255, 255));
            //Draw a text:
            g2.drawString("reference X1 [" + decimalFormat.format(refX1) + "] "
                    + "reference X2 [" + decimalFormat.format(refX2) + "]"
                    + " / X [" + decimalFormat.format(minX) + " ; " + decimalFormat.format(maxX) + "]", 13, g2.getFont().getSize() + 4);

            //Draw information about the Y-axis:
            int dx5 = smallFontMetric.stringWidth("reference Y1 [" + decimalFormat.format(refY1) + "] "
                    + "reference Y2 [" + decimalFormat.format(refY2) + "]"
                    + " / Y [" + decimalFormat.format(minY) + " ; " + decimalFormat.format(maxY) + "]");
            g2.setColor(new Color(0, 0, 0, 125));
            //Draw the frame:
            g2.fill(new Rectangle2D.Double(5, 5 + this.getFont().getSize() + 7, dx5 + 16, g2.getFont().getSize() + 2));
            g2.setColor(new Color(255, 255, 255, 255));
            //Draw a text:
            g2.drawString("reference Y1 [" + decimalFormat.format(refY1) + "] "
                    + "reference Y2 [" + decimalFormat.format(refY2) + "]"
                    + " / Y [" + decimalFormat.format(minY) + " ; " + decimalFormat.format(maxY) + "]", 13, 11 + g2.getFont().getSize() * 2);
        }

        //Connect the added points, sorted by X:
        if (mode == 2) {
            // The points are copied into an array before sorting, so the list itself keeps
            // insertion order for right-click removal. With an empty list the array keeps its
            // single null slot, its length stays 1 and nothing is drawn.
            Point2D.Double tmp[] = new Point2D.Double[1];
            tmp = (Point2D.Double[]) points.toArray(tmp);
            // Sorting by X makes the polyline run left to right instead of in click order.
            Arrays.sort(tmp, new PointXComparator(this));
            g2.setColor(Color.BLACK);
            g2.setStroke(new BasicStroke(2f));
            // Each segment joins two neighbours in sorted order, so n points give n-1 lines.
            if (tmp.length > 1) {
                for (int i = 1; i < tmp.length; i++) {
                    Point2D.Double p1 = tmp[i - 1];
                    Point2D.Double p2 = tmp[i];
                    g2.draw(new Line2D.Double(p1, p2));
                }
            }
        }

        // Releases the copied Graphics created at the start of the method.
        g2.dispose();
    }

    /**
     * The method of adding points to the collection, as well as processing
     * dependencies within the application. As an argument passes the coordinates
     * point
     */
    private boolean addPoint(Point2D.Double p) {
        //Check the point belonging to the X-axis of the chart, in which to switch
        //value of the y-coordinate:
        for (int i = 0; i < points.size(); i++) {
            // A match needs the exact same pixel column, since points come from integer mouse
            // coordinates; points one pixel apart both stay in the list.
            if (((Point2D.Double) points.get(i)).getX() == p.getX()) {
                //Show confirmation box for switching values:
                JComponent[] inputs = new JComponent[]{
                    new JLabel("Switch values for X: "
                            + decimalFormat.format((((Point2D.Double) points.get(i)).getX() + xOffset) * xDirection * xScale + xOrigin) + "?"),
                    new JLabel(""),
                    new JLabel("New Y: " + decimalFormat.format(-(p.getY() - yOffset) * yDirection * yScale + yOrigin)
                            + " (Old Y: "
                            + decimalFormat.format(-(((Point2D.Double) points.get(i)).getY() - yOffset) * yDirection * yScale + yOrigin)
                            + ")")
                };
                // The dialog shows both Y values converted to axis units so the user compares
                // readings, not pixels.
                int result = JOptionPane.showOptionDialog(null, inputs, "Warning", JOptionPane.YES_NO_OPTION, JOptionPane.PLAIN_MESSAGE, null,
                        new Object[]{"Yes", "No"}, "Yes");
                // Yes is option index 0, which equals YES_OPTION; closing the dialog or choosing
                // No leaves the old point.
                if (result == JOptionPane.YES_OPTION) {
                    points.set(i, p);
                }
                // In both cases no new entry is added, so the list never holds two points in the
                // same pixel column.
                return false;
            }
        }
        // New columns are appended at the end, which is the entry a right click removes next.
        points.add(p);
        return true;
    }

    /**
     * Clicks are handled through mousePressed and mouseReleased instead.
     */
    @Override
    public void mouseClicked(MouseEvent evt) {

    }

    /**
     * The handler of entering the component to track mouse movements.
     */
    @Override
    public void mouseEntered(MouseEvent evt) {
        // Taking focus here lets keyPressed receive ESC, SPACE and ENTER without an extra click.
        this.requestFocus();
        this.setCursor(Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));
    }

    /**
     * The handler of the exit component from tracking mouse movements.
     */
    @Override
    public void mouseExited(MouseEvent evt) {
        // Restores the normal pointer when the mouse leaves the panel.
        this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }

    /**
     * Only mode 2 reacts to presses; the axis steps act on release instead.
     */
    @Override
    public void mousePressed(MouseEvent evt) {
        //Adding a point in the coordinate system:
        if (mode == 2) {
            // The left mouse button adds a point and the right one removes one.
            if (!SwingUtilities.isRightMouseButton(evt)) {
                // Any button other than the right one adds a point at the press position, in
                // screen pixels; conversion happens only when shown or exported.
                addPoint(new Point2D.Double(evt.getX(), evt.getY()));
            } else {
                // The last remaining point is never removed by a right click.
                if (points.size() > 1) {
                    points.remove(points.size() - 1);
                }
            }
            // Repaint redraws the polyline with the changed list.
            repaint();
        }
    }

    @Override
    public void mouseReleased(MouseEvent evt) {
        // mouseMoved does not fire during a drag, so cursorPoint stays at the press position and
        // markerPoint follows the drag end. A drag with no horizontal movement, or a click with no
        // drag that leaves the marker at -1 or -100, opens no dialog.
        if (mode == 0) {
            //X-axis determination:
            if (cursorPoint.x != markerPoint.x && markerPoint.x >= 0) {
                // The press position becomes the first X pixel and the drag end the second,
                // matching the first and last values typed in the dialog.
                firstPixelX = cursorPoint.x;
                secondPixelX = markerPoint.x;

                // A two-column grid pairs each label with its text field.
                JPanel axisAnnotationChooser = new JPanel();
                axisAnnotationChooser.setLayout(new GridLayout(0, 2));
                JLabel label1 = new JLabel("First X value");
                JLabel label2 = new JLabel("Last X value");
                axisAnnotationChooser.add(label1);
                axisAnnotationChooser.add(firstXField);
                axisAnnotationChooser.add(label2);
                axisAnnotationChooser.add(lastXField);
                JComponent[] inputs = new JComponent[]{
                    axisAnnotationChooser
                };
                // Proceed is option index 0, equal to YES_OPTION; Return or closing the dialog
                // leaves mode at 0 so the user can drag again.
                int result = JOptionPane.showOptionDialog(null, inputs, "X-axis step",
                        JOptionPane.YES_NO_OPTION, JOptionPane.PLAIN_MESSAGE, null,
                        new Object[]{"Proceed", "Return"}, "Proceed");
                if (result == JOptionPane.YES_OPTION) {
                    // A value that is not a number makes parseDouble throw out of this handler,
                    // and mode does not advance.
                    refX1 = Double.parseDouble(firstXField.getText());
                    refX2 = Double.parseDouble(lastXField.getText());
                    // Min and max are ordered copies for the information strip; the conversion
                    // uses refX1 and refX2 as typed.
                    if (refX1 > refX2) {
                        minX = refX2;
                        maxX = refX1;
                    } else {
                        minX = refX1;
                        maxX = refX2;
                    }
                    // Moves to the Y-axis step; the X calibration itself is computed only after
                    // the Y dialog is accepted.
                    mode++;
                }
            }

        } //Determining the Y-axis:
        else if (mode == 1) {
            // A drag with no vertical movement, or a click with no drag, is ignored.
            if (cursorPoint.y != markerPoint.y && markerPoint.y >= 0) {

                // Here the drag end is stored first and the press position second, the reverse of
                // the X step; the offset branches below take this order into account.
                firstPixelY = markerPoint.y;
                secondPixelY = cursorPoint.y;

                JPanel axisAnnotationChooser = new JPanel();
                axisAnnotationChooser.setLayout(new GridLayout(0, 2));
                JLabel label1 = new JLabel("First Y value");
                JLabel label2 = new JLabel("Last Y value");
                axisAnnotationChooser.add(label1);
                axisAnnotationChooser.add(firstYField);
                axisAnnotationChooser.add(label2);
                axisAnnotationChooser.add(lastYField);
                JComponent[] inputs = new JComponent[]{
                    axisAnnotationChooser
                };
                int result = JOptionPane.showOptionDialog(null, inputs, "Y-axis step",
                        JOptionPane.YES_NO_OPTION, JOptionPane.PLAIN_MESSAGE, null,
                        new Object[]{"Proceed", "Return"}, "Proceed");
                if (result == JOptionPane.YES_OPTION) {
                    // Same parsing as for X; a non-numeric entry throws and the mode stays at 1.
                    refY1 = Double.parseDouble(firstYField.getText());
                    refY2 = Double.parseDouble(lastYField.getText());
                    if (refY1 > refY2) {
                        minY = refY2;
                        maxY = refY1;
                    } else {
                        minY = refY1;
                        maxY = refY2;
                    }

                    //Determine the scale and direction of the axis:
                    xScale = Math.abs(refX2 - refX1) / Math.abs(secondPixelX - firstPixelX);
                    // Example: X references 0 and 10 on pixel columns 100 and 300 give 10 / 200 =
                    // 0.05 units per pixel. Equal pixels cannot reach here because the drag checks
                    // require movement, but equal reference values give a scale of 0.
                    yScale = Math.abs(refY2 - refY1) / Math.abs(secondPixelY - firstPixelY);
                    // Example: press at 100 for value 0, drag end at 300 for value 10: offset
                    // -100, origin 0, direction 1, so pixel 300 gives (300 - 100) * 0.05 + 0 = 10.
                    // If refX1 equals refX2 no branch matches and the previous offset, origin and
                    // direction stay.
                    if (refX1 < refX2 && firstPixelX < secondPixelX) {
                        xOffset = -firstPixelX;
                        xOrigin = refX1;
                        xDirection = 1;
                    } else if (refX1 > refX2 && firstPixelX > secondPixelX) {
                        // Press at 300 for 10 and drag end at 100 for 0: the offset is taken from
                        // the drag end, which carries the smaller value, so pixel 300 gives 200 *
                        // 0.05 + 0 = 10.
                        xOffset = -secondPixelX;
                        xOrigin = refX2;
                        xDirection = 1;
                    } else if (refX1 < refX2 && firstPixelX > secondPixelX) {
                        // Press at 300 for 0 and drag end at 100 for 10: values grow leftward, so
                        // direction -1 and pixel 100 gives (100 - 300) * -1 * 0.05 + 0 = 10.
                        xOffset = -firstPixelX;
                        xOrigin = refX1;
                        xDirection = -1;
                    } else if (refX1 > refX2 && firstPixelX < secondPixelX) {
                        // Larger value on the press side at the left: offset and origin come from
                        // the drag end, with direction -1.
                        xOffset = -secondPixelX;
                        xOrigin = refX2;
                        xDirection = -1;
                    }
                    // Example: press at row 400 for 0, drag end at row 200 for 10 gives yScale 10
                    // / 200 = 0.05, yOffset 400 and origin 0; row 300 gives -(300 - 400) * 0.05 +
                    // 0 = 5 and row 200 gives 10.
                    if (refY1 < refY2 && firstPixelY < secondPixelY) {
                        yOffset = secondPixelY;
                        yOrigin = refY1;
                        yDirection = 1;
                    } else if (refY1 > refY2 && firstPixelY > secondPixelY) {
                        // Drag end carries the smaller value and lies below the press point: its
                        // row becomes the offset.
                        yOffset = firstPixelY;
                        yOrigin = refY2;
                        yDirection = 1;
                    } else if (refY1 < refY2 && firstPixelY > secondPixelY) {
                        // Smaller value on the press side but above the drag end: values grow
                        // downward, hence direction -1.
                        yOffset = secondPixelY;
                        yOrigin = refY1;
                        yDirection = -1;
                    } else if (refY1 > refY2 && firstPixelY < secondPixelY) {
                        // Offset and origin from the drag end, with direction -1 because the
                        // values grow downward.
                        yOffset = firstPixelY;
                        yOrigin = refY2;
                        yDirection = -1;
                    }

                    // Entering mode 2 switches clicks to point recording and turns on the
                    // information strip and the polyline.
                    mode++;

                    //Freeze the screen, make it translucent:
                    Graphics2D g2D = (Graphics2D) workImage.getGraphics();
                    // The white layer is drawn into workImage itself, so it stays on every repaint
                    // until SPACE copies the original back.
                    g2D.setColor(new Color(255, 255, 255, 125));
                    g2D.fill(new Rectangle2D.Double(0, 0, this.screenWidth, this.screenHeight));
                    g2D.dispose();
                }
            }
        }

        // Moving the marker off-screen hides the red crosshair and makes a later click without a
        // drag fail the markerPoint.x >= 0 check.
        markerPoint.x = -100;
        markerPoint.y = -100;
        repaint();
    }

    @Override
    public void mouseDragged(MouseEvent evt) {
        // During the axis steps the marker follows the drag, while cursorPoint keeps the press
        // position because mouseMoved does not fire during a drag.
        if (mode < 2) {
            markerPoint.x = evt.getX();
            markerPoint.y = evt.getY();
        } else {
            // In mode 2 the cursor crosshair and its label move off-screen during a drag; -99 and
            // -101 differ from the marker's -100, so no EQUAL label appears either.
            cursorPoint.x = -99;
            cursorPoint.y = -101;
        }
        repaint();
    }

    @Override
    public void mouseMoved(MouseEvent evt) {
        // Every plain move updates the crosshair and its live coordinate label.
        cursorPoint.x = evt.getX();
        cursorPoint.y = evt.getY();
        repaint();
    }

    @Override
    public void keyPressed(KeyEvent evt) {
        //Exit on the "ESC" key:
        if (evt.getKeyCode() == KeyEvent.VK_ESCAPE) {
            // Ends the whole program at once, without saving the points.
            System.exit(0);
        } //Restoring the source screen:
        else if (evt.getKeyCode() == KeyEvent.VK_SPACE) {
            // Restores the untouched capture and restarts at the X-axis step; the points list and
            // the calibration fields are not reset here.
            workImage = (BufferedImage) Imagex.ImageCopier.copyImage(this.originalImage);
            mode = 0;
        } //Displaying a table with retrieved coordinates:
        else if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            // ENTER does nothing until both axes are set.
            if (mode == 2) {

                // A separate window for the results; this full-screen panel stays open behind it.
                JFrame fr = new JFrame("Retrieved data");
                Container pane = fr.getContentPane();
                pane.setLayout(new BorderLayout());

                // Unlike the painting code, this sorts the list itself, so after ENTER a right
                // click removes the rightmost point rather than the last one added.
                Collections.sort(points, new PointXComparator(this));
                // Converted points are new objects, so the log checkboxes change these values
                // without touching the pixel points.
                ArrayList transformedPoints = new ArrayList<Point2D.Double>();
                Iterator iter = points.iterator();
                while (iter.hasNext()) {
                    Point2D.Double p = (Point2D.Double) iter.next();
                    // Screen pixels become axis values with the same offset, direction, scale and
                    // origin mapping as the cursor label and addPoint.
                    transformedPoints.add(new Point2D.Double((p.getX() + xOffset) * xDirection * xScale + xOrigin, -(p.getY() - yOffset) * yDirection * yScale + yOrigin));
                }

                // Row 0 holds X and row 1 holds Y; column 0 holds the row labels, so n points need
                // n + 1 columns.
                String data[][] = new String[2][transformedPoints.size() + 1];
                data[0][0] = "X:";
                data[1][0] = "Y:";

                // Column headers number the points 1..n in sorted order; the first header is blank
                // above the labels.
                String header[] = new String[transformedPoints.size() + 1];
                header[0] = "";
                //Table header:
                for (int i = 1; i < header.length; i++) {
                    // With no points the loops do not run and the table shows only the label
                    // column.
                    header[i] = String.valueOf(i);
                }
                //Find the X coordinates for the table:
                for (int i = 1; i < header.length; i++) {
                    // Values are shown with two decimals; the saved file uses full precision
                    // instead.
                    data[0][i] = decimalFormat.format(((Point2D.Double) transformedPoints.get(i - 1)).getX());
                }
                //Find the Y - coordinate for the table:
                for (int i = 1; i < header.length; i++) {
                    data[1][i] = decimalFormat.format(((Point2D.Double) transformedPoints.get(i - 1)).getY());
                }

                // Disabled so the cells cannot be edited or selected.
                JTable table = new JTable(data, header);
                table.setEnabled(false);
                // Automatic resizing is off so the widths set below are kept and wide tables
                // scroll sideways.
                table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

                DefaultTableCellRenderer renderer = new DefaultTableCellRenderer();
                renderer.setHorizontalAlignment(DefaultTableCellRenderer.RIGHT);

                //Set the width of the columns to fit the text:
                FontMetrics fm = this.getGraphics().getFontMetrics();
                // Each column gets the width of its wider cell plus 10 pixels of padding, measured
                // with the panel's current font.
                for (int i = 0; i < header.length; i++) {
                    int w = 0;
                    if (fm.stringWidth(data[0][i]) > fm.stringWidth(data[1][i])) {
                        w = fm.stringWidth(data[0][i]) + 10;
                    } else {
                        w = fm.stringWidth(data[1][i]) + 10;
                    }
                    // One right-aligning renderer is shared by all columns.
                    table.getColumnModel().getColumn(i).setCellRenderer(renderer);
                    table.getColumnModel().getColumn(i).setPreferredWidth(w);
                    table.getColumnModel().getColumn(i).setWidth(w);
                }
                // The viewport is 500 pixels wide and just tall enough for the two rows.
                table.setPreferredScrollableViewportSize(new Dimension(500, (int) table.getPreferredSize().getHeight()));
                table.setFillsViewportHeight(true);
                // The horizontal scrollbar is always shown because many points make the table much
                // wider than 500 pixels.
                pane.add(new JScrollPane(table, ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS), BorderLayout.CENTER);

                JPanel jp = new JPanel();
                jp.setLayout(new GridLayout(0, 2));
                //checkbox for handling logX and logY modes:
                JCheckBox logY = new JCheckBox("log Y");
                jp.add(logY);
                // The listener converts the values already in transformedPoints, so Save and Plot
                // use whatever state the checkboxes are in.
                logY.addActionListener(e -> {
                    //Working with the y-coordinate:
                    if (logY.isSelected()) {
                        // Checking treats each Y as an exponent, for example 2 becomes 100.
                        for (int i = 0; i < transformedPoints.size(); i++) {
                            ((Point2D.Double) transformedPoints.get(i)).y = Math.pow(10, ((Point2D.Double) transformedPoints.get(i)).y);
                        }
                    } else {
                        // Unchecking applies log10, which undoes the power; 10^y is always
                        // positive, so the logarithm is defined after a check.
                        for (int i = 0; i < transformedPoints.size(); i++) {
                            ((Point2D.Double) transformedPoints.get(i)).y = Math.log10(((Point2D.Double) transformedPoints.get(i)).y);
                        }
                    }
                    // The table cells are rebuilt from the changed values, since the JTable holds
                    // the old strings.
                    for (int i = 1; i < header.length; i++) {
                        data[0][i] = decimalFormat.format(((Point2D.Double) transformedPoints.get(i - 1)).getX());
                    }
                    for (int i = 1; i < header.length; i++) {
                        data[1][i] = decimalFormat.format(((Point2D.Double) transformedPoints.get(i - 1)).getY());
                    }
                    // Widths are recomputed because powers of ten can make the strings much
                    // longer.
                    for (int i = 0; i < header.length; i++) {
                        int w = 0;
                        if (fm.stringWidth(data[0][i]) > fm.stringWidth(data[1][i])) {
                            w = fm.stringWidth(data[0][i]) + 10;
                        } else {
                            w = fm.stringWidth(data[1][i]) + 10;
                        }
                        table.getColumnModel().getColumn(i).setPreferredWidth(w);
                        table.getColumnModel().getColumn(i).setWidth(w);
                    }
                    // Repaint shows the new strings and widths.
                    table.repaint();
                });
                JCheckBox logX = new JCheckBox("log X");
                jp.add(logX);
                // Same transform for X, independent of the Y checkbox.
                logX.addActionListener(e -> {
                    //Working with the x-coordinate:
                    if (logX.isSelected()) {
                        for (int i = 0; i < transformedPoints.size(); i++) {
                            ((Point2D.Double) transformedPoints.get(i)).x = Math.pow(10, ((Point2D.Double) transformedPoints.get(i)).x);
                        }
                    } else {
                        for (int i = 0; i < transformedPoints.size(); i++) {
                            ((Point2D.Double) transformedPoints.get(i)).x = Math.log10(((Point2D.Double) transformedPoints.get(i)).x);
                        }
                    }
                    for (int i = 1; i < header.length; i++) {
                        data[0][i] = decimalFormat.format(((Point2D.Double) transformedPoints.get(i - 1)).getX());
                    }
                    for (int i = 1; i < header.length; i++) {
                        data[1][i] = decimalFormat.format(((Point2D.Double) transformedPoints.get(i - 1)).getY());
                    }
                    for (int i = 0; i < header.length; i++) {
                        int w = 0;
                        if (fm.stringWidth(data[0][i]) > fm.stringWidth(data[1][i])) {
                            w = fm.stringWidth(data[0][i]) + 10;
                        } else {
                            w = fm.stringWidth(data[1][i]) + 10;
                        }
                        table.getColumnModel().getColumn(i).setPreferredWidth(w);
                        table.getColumnModel().getColumn(i).setWidth(w);
                    }
                    table.repaint();
                });
                //Button to save the file:
                JButton saveFile = new JButton("Save");
                jp.add(saveFile);
                // Save writes the converted points, including any log transforms, and then ends
                // the program.
                saveFile.addActionListener(e -> {
                    // The results window is hidden while the file chooser is open.
                    fr.setVisible(false);
                    ArrayList output = new ArrayList();
                    for (Point2D.Double point : (ArrayList<Point2D.Double>) transformedPoints) {
                        // String.valueOf keeps full double precision instead of the two-decimal
                        // display format.
                        String x = String.valueOf(point.getX());
                        String y = String.valueOf(point.getY());
                        // Each line is a leading space followed by X and Y separated by a space.
                        output.add(" " + x + " " + y);
                    }
                    try {
                        //Write to a file that the user selected:
                        JFileChooser chooser = new JFileChooser();
                        chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
                        chooser.setDialogTitle("Select the output file");
                        // The chooser is parented to the hidden results window.
                        int result = chooser.showSaveDialog(fr);
                        File f;
                        // Cancel or a closed dialog leaves f null, so nothing is written.
                        switch (result) {
                            case JFileChooser.APPROVE_OPTION:
                                f = chooser.getSelectedFile();
                                break;
                            default:
                                f = null;
                        }
                        if (f != null) {
                            // FileSaver receives the list of text lines and the absolute path of
                            // the chosen file.
                            new FileSaver(output, f.getAbsolutePath()).saveDefault();
                        }
                        fr.setVisible(false);
                        fr.dispose();
                        // The program exits after the chooser closes, whether or not a file was
                        // written. If the file cannot be saved, the table window comes back and
                        // the error is shown over it.
                        System.exit(0);
                    } catch (Exception ex) {
                        // The stack trace goes to the console and the message to a dialog.
                        ex.printStackTrace();
                        fr.setVisible(true);
                        fr.toFront();
                        JOptionPane.showMessageDialog(fr, ex.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
                    }
                });
                // Plot opens a separate chart window and leaves the table open.
                JButton visualizePoints = new JButton("Plot");
                // With no points there is nothing to plot, so the button stays disabled.
                visualizePoints.setEnabled(!transformedPoints.isEmpty());
                jp.add(visualizePoints);
                visualizePoints.addActionListener((ActionEvent e)
                        -> {
                    //Collect X and Y values into separate lists:
                    ArrayList chartX = new ArrayList<Double>();
                    ArrayList chartY = new ArrayList<Double>();
                    // Points are already sorted by pixel X, so the series follows that order.
                    for (Point2D.Double point : (ArrayList<Point2D.Double>) transformedPoints) {
                        chartX.add(point.x);
                        chartY.add(point.y);
                    }
                    // This local frame shadows the full-screen frame field.
                    JFrame frame = new JFrame("Retrieved data");
                    PlotPanel plotPanel = new PlotPanel();
                    // The series takes the two value lists built above, so later checkbox toggles
                    // do not change an open plot.
                    Series data1 = new Series("Data", chartX, chartY);
                    data1.setBorderColor(Color.BLACK);
                    data1.setStroke(new BasicStroke(2f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_BEVEL, 0f, null, 0f));
                    plotPanel.addCurve(data1);
                    // The grid step is one twentieth of the span from the first to the last sorted
                    // point; for example, x from 0 to 10 gives a step of 0.5.
                    double maxXSize = Math.abs(((Point2D.Double) transformedPoints.get(transformedPoints.size() - 1)).x - ((Point2D.Double) transformedPoints.get(0)).x) / 20;
                    // The Y step uses the first and last points in X order, not the Y range; y
                    // going 2, 9, 4 gives |4 - 2| / 20 = 0.1. With a single point both steps are
                    // 0.
                    double maxYSize = Math.abs(((Point2D.Double) transformedPoints.get(transformedPoints.size() - 1)).y - ((Point2D.Double) transformedPoints.get(0)).y) / 20;
                    plotPanel.setGridSteps(maxXSize, maxYSize);
                    // Axes and legend are turned off for this single-series plot.
                    plotPanel.showAxes = false;
                    plotPanel.showLegend = false;
                    plotPanel.updateBounds();
                    plotPanel.setPreferredSize(new Dimension(500, 300));
                    frame.setContentPane(plotPanel);
                    frame.pack();
                    // Centres the plot window on the screen.
                    Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
                    frame.setLocation((screenSize.width / 2) - (frame.getWidth() / 2), (screenSize.height / 2) - (frame.getHeight() / 2));
                    frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
                    frame.setAlwaysOnTop(true);
                    frame.setVisible(true);
                });
                // The button row sits below the table.
                pane.add(jp, BorderLayout.SOUTH);
                fr.setContentPane(pane);
                fr.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
                fr.setResizable(false);
                fr.pack();
                // Centres the results window using the screen size read in the constructor.
                fr.setLocation((screenWidth / 2) - (fr.getWidth() / 2), (screenHeight / 2) - (fr.getHeight() / 2));
                // Always on top, so the results window stays above the full-screen panel.
                fr.setAlwaysOnTop(true);
                fr.setVisible(true);
            }
        }

        // Repaint after SPACE shows the restored capture and the X-axis prompt.
        repaint();
    }

    /**
     * Only keyPressed reacts to keys; these handlers exist to satisfy KeyListener.
     */
    @Override
    public void keyReleased(KeyEvent evt) {

    }

    @Override
    public void keyTyped(KeyEvent evt) {

    }

    /**
     * Focus changes need no handling; focus is requested in mouseEntered.
     */
    @Override
    public void focusGained(FocusEvent evt) {

    }

    @Override
    public void focusLost(FocusEvent evt) {

    }

    /**
     * Main entry-point of the application.
     *
     * @param args command line arguments.
     */
    public static void main(String[] args) {
        // Set up the look and feel:
        try {
            // Nimbus is chosen by its display name when it is installed; otherwise the default
            // look and feel stays.
            for (UIManager.LookAndFeelInfo info : UIManager.getInstalledLookAndFeels()) {
                if ("Nimbus".equals(info.getName())) {
                    // Any failure to set it is ignored below, leaving the default look and feel.
                    UIManager.setLookAndFeel(info.getClassName());
                    break;
                }
            }
        } catch (Exception ignored) {
        }

        // Startup continues on the Swing event thread, so UI objects are created there.
        SwingUtilities.invokeLater(new ChartPrompt());
    }
}
