/*
 * Draws x/y series as an interactive Swing chart with a grid, axes, legend and a hover readout,
 * and turns mouse drags and key presses into zooming, selection and display changes. updateBounds
 * must run after series are added: it computes the data bounds, resets the view and is the only
 * place the panel registers itself for mouse, key and component events. paintComponent renders the
 * background, grid, curves, axes and legend once into a cached image, then redraws only the
 * crosshair, info box and selection on each paint. Handlers that change cached content set
 * plotImage to null first. Log axes replace each series with log10 copies, so bounds, zoom and
 * pixel mapping all work in log units.
 */
package scomponent;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.Stroke;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * Acts as its own listener for every interface it implements, but only mouse motion, press,
 * release, enter, exit, key press and resize do anything; the other callbacks are empty.
 */
public final class PlotPanel extends JPanel implements ComponentListener, FocusListener, KeyListener, MouseListener, MouseMotionListener {
    /**
     * Holds only Series objects: every reader casts its elements to Series, and the log toggles
     * replace the whole list with converted copies.
     */
    private List curves = new ArrayList();
    /**
     * When true, every stored x value is the log10 of the data; only toggleXLog sets or clears it.
     */
    private boolean logX = false;
    private boolean logY = false;
    /**
     * Above 1, a released drag zooms into the band; exactly 1, the band is reported through
     * logger; 0 or below, presses start no selection and drags hide the crosshair.
     */
    private int toolMode = 1;
    /**
     * 0 draws each series as connected lines and 1 as vertical bars from y = 0; the + and - keys
     * keep it within 0 to 1.
     */
    private int drawMode = 0;
    private Color backgroundColor = Color.WHITE;
    private Color selectionColor = new Color (100, 255, 100, 150);
    public boolean showAxes = true;
    private Color axisXColor = Color.BLACK;
    private Color axisYColor = Color.BLACK;
    private Stroke axisXStroke = new BasicStroke(2);
    private Stroke axisYStroke = new BasicStroke(2);
    private boolean gridEnabled = true;
    /**
     * Compared against how many grid steps span the data range, not against pixels: the step grows
     * until the range holds no more than this many steps.
     */
    private int minXGridPixels = 25;
    private int minYGridPixels = 25;
    /**
     * Base grid steps in data units. A step of 0 turns off linear grid lines on that axis, and
     * when both are 0 the grid pass is skipped entirely.
     */
    private double gridStepX = 0;
    private double gridStepY = 0;
    private Color gridColor = new Color(220, 220, 220);
    private Stroke gridStroke = new BasicStroke(0.5f, 0, 0, 10, new float [] {2}, 0);
    /**
     * Starting step for the log-grid search, which divides it by 10 until it falls below the
     * smallest real data value.
     */
    private double logGridBase = 1.0e+25;
    /**
     * Rebuilt on each cache redraw. Each Point2D.Double holds the pixel column in x and the data
     * value in y; on a linear axis only lines from the first positive step upward are recorded,
     * while lines below zero are drawn but not stored.
     */
    public volatile List xGridPoints = new ArrayList();
    /**
     * Same layout as xGridPoints, except that x holds the pixel row of each horizontal grid line.
     */
    public volatile List yGridPoints = new ArrayList();
    /**
     * Toggled by the m key; markers are part of the cached image.
     */
    private boolean showMarkers = false;
    private int markerSize = 6;
    public boolean showLegend = true;
    private Color legendBackground = Color.BLACK;
    private Color legendFill = new Color(230, 230, 230);
    private Color legendTextColor = Color.BLACK;
    public Font font = new Font("Arial", Font.PLAIN, 12);
    /**
     * 0 is top-right, 1 bottom-right, 2 top-left and any other value bottom-left; the p key cycles
     * it through 0 to 3.
     */
    private int legendPosition = 0;
    private boolean showInfo = false;
    private Color infoBackground = Color.BLACK;
    private Color infoTextColor = Color.WHITE;
    private Font infoFont = new Font("Arial", Font.PLAIN, 12);
    /**
     * When true the crosshair follows the mouse freely and the readout comes from the pixel
     * position; when false the crosshair snaps to the active curve.
     */
    private boolean freeAxis = false;
    private Stroke crosshairStroke = new BasicStroke(0.8f, 0, 0, 10, new float [] {1.5f}, 0);
    private Color crosshairColor = Color.BLACK;
    /**
     * Index into curves of the series the crosshair follows and the s key saves; the info box
     * shows it 1-based.
     */
    private int activeCurve = 0;
    /**
     * Bounds are in stored units, which are log10 units on a log axis. xScale and yScale are data
     * units per pixel at zoom 1 and are recomputed on every paint.
     */
    private double minX, maxX, minY, maxY, xScale = 1, yScale = 1;
    /**
     * Offsets are unzoomed pixels subtracted before zooming: screen x = ((value - minX) / xScale -
     * xOffset) * xZoom. Example: width 500 and range 0 to 100 give xScale 0.2, so value 50 with
     * offset 100 and zoom 2 lands at (250 - 100) * 2 = 300.
     */
    private double xOffset = 0, xZoom = 1;
    private double yOffset = 0, yZoom = 1;
    /**
     * Pixel ends of the drag in progress; -100 keeps them outside the panel until a press sets
     * them.
     */
    private int selectStartX = -100, selectEndX = -100, selectStartY = -100, selectEndY = -100;
    /**
     * Crosshair position in pixels; -100 on both axes puts the crosshair and its label out of view
     * without clearing hoverPoint.
     */
    private Point cursorPoint = new Point(-100, -100);
    /**
     * Readout values in data units, converted back from log10 on log axes; null suppresses the
     * crosshair and label.
     */
    private Point2D.Float hoverPoint = null;
    private boolean selectingX = false;
    private boolean selectingY = false;
    private DecimalFormat valueFormat = new DecimalFormat("0.00");
    /**
     * Cache of the static chart; null makes the next paint rebuild it at the current panel size.
     */
    private BufferedImage plotImage;
    /**
     * Receives the strings refreshX and refreshY after grid passes and Selection:... after a
     * reported drag.
     */
    public NotifyingObservable logger = new NotifyingObservable(this);

    /**
     * Appends without recomputing bounds or clearing the cache, so the new series is only scaled
     * and drawn after updateBounds runs.
     */
    public final void addCurve (Series curve) {
        curves.add(curve);
    }

    /**
     * The grid lives in the cached image, so new steps show only after plotImage is next cleared.
     */
    public final void setGridSteps (double stepX, double stepY) {
        gridStepX = stepX;
        gridStepY = stepY;
    }

    /**
     * Scans every series for its extreme x and y values, resets zoom and pan, and drops the cache.
     * Listeners are removed before being added back so repeated calls leave one registration of
     * each; AWT ignores removing a listener that was never added, so the first call simply
     * registers them.
     */
    public final void updateBounds() {
        removeMouseMotionListener(this);
        removeComponentListener(this);
        removeMouseListener(this);
        removeKeyListener(this);
        // Starting from opposite extremes lets the first series set each bound; with no curves the
        // bounds stay at these values.
        maxX = -Double.MAX_VALUE;
        maxY = -Double.MAX_VALUE;
        minX = Double.MAX_VALUE;
        minY = Double.MAX_VALUE;

        for (Object curve : curves) {
            Series t = (Series) curve;
            double tmpDouble = Scheduler.DesktopUtils.maxValue(t.xValues);
            if (tmpDouble > maxX) {
                maxX = tmpDouble;
            }
            tmpDouble = Scheduler.DesktopUtils.minValue(t.xValues);
            if (tmpDouble < minX) {
                minX = tmpDouble;
            }
            tmpDouble = Scheduler.DesktopUtils.maxValue(t.yValues);
            if (tmpDouble > maxY) {
                maxY = tmpDouble;
            }
            tmpDouble = Scheduler.DesktopUtils.minValue(t.yValues);
            if (tmpDouble < minY) {
                minY = tmpDouble;
            }
        }
        // Zoom and pan were relative to the old bounds, so they go back to showing the full range.
        xOffset = 0;
        xZoom = 1;
        yOffset = 0;
        yZoom = 1;
        addMouseMotionListener(this);
        addComponentListener(this);
        addMouseListener(this);
        addKeyListener(this);
        plotImage = null;
        repaint();
    }

    /**
     * Switches the x axis between linear and log10 by replacing curves with converted copies,
     * keeping y unchanged. The copies carry over label, border colour, fill colour and stroke.
     * Converting to log stops at the first x at or below 1e-10 with a warning dialog, leaving the
     * old curves in place and logX false.
     */
    private void toggleXLog() {
        ArrayList tmpCurves = new ArrayList();
        boolean logFlag = true;
        if (!logX) {
            out:
            for (Object o : curves) {
                Series t = (Series) o;
                ArrayList<Double> newX = new ArrayList<>();
                ArrayList<Double> newY = new ArrayList<>();
                for (Double d : t.xValues) {
                    // log10 is undefined at zero and below, so one such point stops the whole
                    // conversion; the labelled break leaves both loops at once.
                    if (d <= 0.0000000001) {
                        ArrayList tmpPanelArray = new ArrayList();
                        tmpPanelArray.add(new JLabel("Due to less-than-zero values the chart cannot be converted!"));
                        tmpPanelArray.add(new TransparentPanel());
                        OptionDialog tmpDialog = new OptionDialog("Warning");
                        tmpDialog.showWithButton(tmpPanelArray, "OK");
                        logFlag = false;
                        logX = false;
                        break out;
                    }
                    newX.add(Math.log10(d));
                }
                // Set after each series converts; a failure on a later series resets it, so it
                // ends true only if every series converted.
                logX = true;
                for (Double d : t.yValues) {
                    newY.add(d);
                }
                Series newTable = new Series(newX, newY);
                newTable.label = t.label;
                newTable.borderColor = t.borderColor;
                newTable.color = t.color;
                newTable.stroke = t.stroke;
                tmpCurves.add(newTable);
            }
        } else {
            // Undoing applies 10 to the power of each stored value, which restores the original x
            // up to rounding.
            logX = false;
            for (Object o : curves) {
                Series t = (Series) o;
                ArrayList<Double> newX = new ArrayList<>();
                ArrayList<Double> newY = new ArrayList<>();
                for (Double d : t.xValues) {
                    newX.add(Math.pow(10, d));
                }
                for (Double d : t.yValues) {
                    newY.add(d);
                }
                Series newTable = new Series(newX, newY);
                newTable.label = t.label;
                newTable.borderColor = t.borderColor;
                newTable.color = t.color;
                newTable.stroke = t.stroke;
                tmpCurves.add(newTable);
            }

        } if (logFlag) {
            curves = tmpCurves;
            updateBounds();
        }
    }

    /**
     * Same as toggleXLog but for the y values, with x copied unchanged; the same 1e-10 limit,
     * warning dialog and all-or-nothing replacement apply.
     */
    private void toggleYLog() {
        ArrayList tmpCurves = new ArrayList();
        boolean logFlag = true;
        if (!logY) {
            out:
            for (Object o : curves) {
                Series t = (Series) o;
                ArrayList<Double> newX = new ArrayList<>();
                ArrayList<Double> newY = new ArrayList<>();
                for (Double d : t.xValues) {
                    newX.add(d);
                }
                for (Double d : t.yValues) {
                    if (d <= 0.0000000001) {
                        ArrayList tmpPanelArray = new ArrayList();
                        tmpPanelArray.add(new JLabel("Due to less-than-zero values the chart cannot be converted!"));
                        OptionDialog tmpDialog = new OptionDialog("Warning");
                        tmpPanelArray.add(new TransparentPanel());
                        tmpDialog.showWithButton(tmpPanelArray, "OK");
                        logFlag = false;
                        logY = false;
                        break out;
                    }
                    newY.add(Math.log10(d));
                }
                logY = true;
                Series newTable = new Series(newX, newY);
                newTable.label = t.label;
                newTable.borderColor = t.borderColor;
                newTable.color = t.color;
                newTable.stroke = t.stroke;
                tmpCurves.add(newTable);
            }
        } else {
            logY = false;
            for (Object o : curves) {
                Series t = (Series) o;
                ArrayList<Double> newX = new ArrayList<>();
                ArrayList<Double> newY = new ArrayList<>();
                for (Double d : t.xValues) {
                    newX.add(d);
                }
                for (Double d : t.yValues) {
                    newY.add(Math.pow(10, d));
                }
                Series newTable = new Series(newX, newY);
                newTable.label = t.label;
                newTable.borderColor = t.borderColor;
                newTable.color = t.color;
                newTable.stroke = t.stroke;
                tmpCurves.add(newTable);
            }
        } if (logFlag) {
            curves = tmpCurves;
            updateBounds();
        }
    }

    @Override
    public final void paintComponent (Graphics g) {
        super.paintComponent(g);
        // Draws on a copy of the Graphics so the hints, strokes and colours set here stay local;
        // the copy is disposed at the end.
        Graphics2D g2 = (Graphics2D) g.create();
        RenderingHints tmpHint;
        tmpHint = new RenderingHints(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g2.setRenderingHints(tmpHint);
        tmpHint = new RenderingHints(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        g2.setRenderingHints(tmpHint);
        tmpHint = new RenderingHints(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_OFF);
        g2.setRenderingHints(tmpHint);
        tmpHint = new RenderingHints(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        g2.setRenderingHints(tmpHint);
        FontMetrics tmpFontMetrics = g2.getFontMetrics(g2.getFont());
        // Data units per pixel at zoom 1. Example: x from 0 to 100 on a 500-pixel-wide panel gives
        // 0.2. Computed on every paint, so a resize changes the overlay's scale even before the
        // cache is rebuilt.
        xScale = (maxX - minX) / getWidth();
        yScale = (maxY - minY) / getHeight();
        // the static part of the chart is cached in plotImage until it is invalidated
        if (plotImage == null) {
            // Sized to the panel at rebuild time; componentResized clears it so a new size gets a
            // new image.
            plotImage = new BufferedImage(getWidth(), getHeight(), BufferedImage.TYPE_3BYTE_BGR);
            Graphics2D tmpImageGraph2D = (Graphics2D) plotImage.getGraphics();
            tmpHint = new RenderingHints(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            tmpImageGraph2D.setRenderingHints(tmpHint);
            tmpHint = new RenderingHints(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
            tmpImageGraph2D.setRenderingHints(tmpHint);
            tmpHint = new RenderingHints(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_OFF);
            tmpImageGraph2D.setRenderingHints(tmpHint);
            tmpHint = new RenderingHints(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
            tmpImageGraph2D.setRenderingHints(tmpHint);
            tmpImageGraph2D.setColor(backgroundColor);
            tmpImageGraph2D.fill(new Rectangle2D.Double(0, 0, getWidth(), getHeight()));
            // The grid is drawn first so curves, axes and legend paint over it.
            if ((gridStepX > 0 || gridStepY > 0) && gridEnabled) {
                tmpImageGraph2D.setStroke(gridStroke);
                tmpImageGraph2D.setColor(gridColor);
                // grid lines along the y axis
                if (!logY) {
                    if (gridStepY > 0) {
                        yGridPoints = new ArrayList();
                        double dTmp, yGrid = 0;
                        // Empty-bodied loop that widens the step by whole multiples of gridStepY
                        // until the range spans at most minYGridPixels steps. Example: range 0 to
                        // 1000 with step 10 tries 10, 20 and 30 (33.3 steps) and stops at 40 (25
                        // steps).
                        for (yGrid = gridStepY, dTmp = (maxY - minY) / yGrid; dTmp > minYGridPixels; yGrid += gridStepY, dTmp = (maxY - minY) / yGrid) {};
                        double yGridTmp = yGrid;
                        // Moves the first line up by whole steps while the next one still lies
                        // below minY, so drawing starts near the bottom of the data; for minY = 0
                        // the first line stays at one step.
                        while (yGrid + yGridTmp < minY) {
                            yGrid += yGridTmp;
                        };
                        // Lines from that start up to maxY; each is recorded with its pixel row in
                        // x and its value in y, and then drawn at the row just stored.
                        while (yGrid < maxY) {
                            yGridPoints.add(new Point2D.Double(((getHeight() - (yGrid - minY) / yScale - yOffset) * yZoom), yGrid));
                            tmpImageGraph2D.draw(new Line2D.Double(0, ((Point2D.Double) yGridPoints.get(yGridPoints.size() - 1)).x, getWidth(), ((Point2D.Double) yGridPoints.get(yGridPoints.size() - 1)).x));
                            yGrid += yGridTmp;
                        }
                        // Lines below zero run downward from minus one step to minY; the first
                        // loop skips past ones still above maxY when all data are negative.
                        double yGridBinder = - yGridTmp;
                        while (yGridBinder - yGridTmp > maxY) {
                            yGridBinder -= yGridTmp;
                        }
                        while(yGridBinder > minY) {
                            tmpImageGraph2D.draw(new Line2D.Double(0, (getHeight() - (yGridBinder - minY) / yScale - yOffset) * yZoom, getWidth(), (getHeight() - (yGridBinder - minY) / yScale - yOffset) * yZoom));
                            yGridBinder -= yGridTmp;
                        }
                    }
                } else if (logY) {
                    yGridPoints = new ArrayList();
                    // In log mode the curves hold log10 values, so 10^minY is the smallest real y,
                    // and the step is divided by 10 until it is below that.
                    double step = logGridBase, iterator = step;
                    while (step >= Math.pow(10, minY)) step *= 0.1;
                    iterator = step;
                    // nine lines per decade
                    do {
                        // Draws lines at 1 to 9 times the step; after nine additions iterator
                        // equals ten times the step, where the next decade starts. Rows use log10
                        // of the real value, while the recorded y is the real value. Example: minY
                        // = 0 gives a step of about 0.1, lines at 0.1 to 0.9, then 1 to 9, and so
                        // on.
                        for (int i = 0; i < 9; i++) {
                            yGridPoints.add(new Point2D.Double(((getHeight() - (Math.log10(iterator) - minY) / yScale - yOffset) * yZoom), iterator));
                            tmpImageGraph2D.draw(new Line2D.Double(0, ((Point2D.Double) yGridPoints.get(yGridPoints.size() - 1)).x, getWidth(), ((Point2D.Double) yGridPoints.get(yGridPoints.size() - 1)).x));
                            iterator += step;
                        };
                        step *= 10;
                    } while (step <= Math.pow(10, maxY));
                }
                // Sent after the y grid pass, before the x grid is rebuilt.
                logger.notifyChange("refreshX");
                // grid lines along the x axis
                if (!logX) {
                    if (gridStepX > 0) {
                        xGridPoints = new ArrayList();
                        double xGrid, dTmp;
                        // Same widening as for y: the step grows by gridStepX until at most
                        // minXGridPixels steps span the x range.
                        for (xGrid = gridStepX, dTmp = (maxX - minX) / xGrid; dTmp > minXGridPixels; xGrid += gridStepX, dTmp = (maxX - minX) / xGrid) {};
                        double xGridTmp = xGrid;
                        while (xGrid + xGridTmp < minX) {
                            xGrid += xGridTmp;
                        };
                        // Recorded entries hold the pixel column in x and the data value in y, and
                        // each line is drawn at the column just stored.
                        while (xGrid < maxX) {
                            // draw grid lines
                            xGridPoints.add(new Point2D.Double(((xGrid - minX) / xScale - xOffset) * xZoom, xGrid));
                            tmpImageGraph2D.draw(new Line2D.Double(((Point2D.Double) xGridPoints.get(xGridPoints.size() - 1)).x, 0, ((Point2D.Double) xGridPoints.get(xGridPoints.size() - 1)).x, getHeight()));
                            xGrid += xGridTmp;
                        }
                        // Lines left of zero, drawn from minus one step down to minX and not
                        // recorded in xGridPoints.
                        double xGridBinder = - xGridTmp;
                        while (xGridBinder - xGridTmp > maxX) {
                            xGridBinder -= xGridTmp;
                        }
                        while(xGridBinder > minX) {
                            tmpImageGraph2D.draw(new Line2D.Double(((xGridBinder - minX) / xScale - xOffset) * xZoom, 0, ((xGridBinder - minX) / xScale - xOffset) * xZoom, getHeight()));
                            xGridBinder -= xGridTmp;
                        }
                    }
                } else if (logX) {
                    xGridPoints = new ArrayList();
                    // Same decade search as the log y grid, against 10^minX.
                    double step = logGridBase, iterator = step;
                    while (step >= Math.pow(10, minX)) step *= 0.1;
                    iterator = step;
                    // nine lines per decade
                    do {
                        for (int i = 0; i < 9; i++) {
                            xGridPoints.add(new Point2D.Double(((Math.log10(iterator) - minX) / xScale - xOffset) * xZoom, iterator));
                            tmpImageGraph2D.draw(new Line2D.Double(((Math.log10(iterator) - minX) / xScale - xOffset) * xZoom, 0, ((Math.log10(iterator) - minX) / xScale - xOffset) * xZoom, getHeight()));
                            iterator += step;
                        };
                        step *= 10;
                    } while (step <= Math.pow(10, maxX));
                }
                // Sent after the x grid pass, once both grid lists are current.
                logger.notifyChange("refreshY");
            }
            // draw curves
            for (Object o : curves) {
                // Each series must hold at least one point and as many y values as x values here,
                // since index 0 and each index j are read from both lists.
                Series t = (Series) o;
                // connected lines
                if (drawMode == 0) {
                    // The polyline starts at the first point, so the first segment has zero length
                    // and each later one joins point j-1 to point j.
                    Point2D.Double oldPoint = new Point2D.Double(((t.xValues.get(0) - minX) / xScale - xOffset) * xZoom, (getHeight() - (t.yValues.get(0) - minY) / yScale - yOffset) * yZoom);
                    tmpImageGraph2D.setColor(t.borderColor);
                    tmpImageGraph2D.setStroke(t.stroke);
                    for (int j = 0; j < t.xValues.size(); j++) {
                        tmpImageGraph2D.draw(new Line2D.Double(oldPoint.x, oldPoint.y, ((t.xValues.get(j) - minX) / xScale - xOffset) * xZoom, (getHeight() - (t.yValues.get(j) - minY) / yScale - yOffset) * yZoom));
                        oldPoint = new Point2D.Double(((t.xValues.get(j) - minX) / xScale - xOffset) * xZoom, (getHeight() - (t.yValues.get(j) - minY) / yScale - yOffset) * yZoom);
                    }
                    if (showMarkers) {
                        tmpImageGraph2D.setColor(t.color);
                        for (int j = 0; j < t.xValues.size(); j++) {
                            // Markers are circles markerSize pixels wide centred on each point,
                            // hence the half-size shift.
                            tmpImageGraph2D.fill(new Ellipse2D.Double(((t.xValues.get(j) - minX) / xScale - xOffset) * xZoom - markerSize * 0.5, (getHeight() - (t.yValues.get(j) - minY) / yScale - yOffset) * yZoom - markerSize * 0.5, markerSize, markerSize));
                        }
                    }
                } else if (drawMode == 1) {
                    // vertical bars from zero
                    tmpImageGraph2D.setColor(t.borderColor);
                    tmpImageGraph2D.setStroke(t.stroke);
                    for (int j = 0; j < t.xValues.size(); j++) {
                        // Each bar runs from the pixel row of y = 0 to the point's row, so
                        // negative values hang below the x axis.
                        tmpImageGraph2D.draw(new Line2D.Double(((t.xValues.get(j) - minX) / xScale - xOffset) * xZoom, (getHeight() - (0 - minY) / yScale - yOffset) * yZoom, ((t.xValues.get(j) - minX) / xScale - xOffset) * xZoom, (getHeight() - (t.yValues.get(j) - minY) / yScale - yOffset) * yZoom));
                    }
                    if (showMarkers) {
                        tmpImageGraph2D.setColor(t.color);
                        for (int j = 0; j < t.xValues.size(); j++) {
                            tmpImageGraph2D.fill(new Ellipse2D.Double(((t.xValues.get(j) - minX) / xScale - xOffset) * xZoom - markerSize * 0.5, (getHeight() - (t.yValues.get(j) - minY) / yScale - yOffset) * yZoom - markerSize * 0.5, markerSize, markerSize));
                        }
                    }
                }
            }
            // draw axis x
            if (showAxes) {
                tmpImageGraph2D.setColor(axisXColor);
                tmpImageGraph2D.setStroke(axisXStroke);
                // The x axis sits at the row of y = 0 and the y axis at the column of x = 0, using
                // the curves' mapping, so both move with zoom and can leave the visible area. On a
                // log axis that zero is log10 of 1.
                tmpImageGraph2D.draw(new Line2D.Double(0, (getHeight() - (0 - minY) / yScale - yOffset) * yZoom, getWidth(), (getHeight() - (0 - minY) / yScale - yOffset) * yZoom));
                // draw axis y
                tmpImageGraph2D.setColor(axisYColor);
                tmpImageGraph2D.setStroke(axisYStroke);
                tmpImageGraph2D.draw(new Line2D.Double(((0 - minX) / xScale - xOffset) * xZoom, 0, ((0 - minX) / xScale - xOffset) * xZoom, getHeight()));
            }
            if (showLegend) {
                tmpImageGraph2D.setFont(font);
                int tmpLegendWidth = 0;
                // Row height is the legend font size plus 5, e.g. 17 for the 12-point default; the
                // box height is that times the number of curves.
                int tmpEntriesYOffset = tmpImageGraph2D.getFont().getSize() + 5;
                // Box width follows the widest label, measured with the metrics of the panel
                // Graphics font rather than the legend font.
                for (Object curve : curves) {
                    if (tmpFontMetrics.stringWidth(((Series) curve).label) > tmpLegendWidth) {
                        tmpLegendWidth = tmpFontMetrics.stringWidth(((Series) curve).label);
                    }
                }
                // The legendBackground rectangle is one pixel larger on each side than the
                // legendFill one drawn next, leaving a thin frame. Example for case 0 with two
                // curves, a 12-point font and a widest label of 40: frame at (width - 111, 4), 107
                // by 36; fill at (width - 110, 5), 105 by 34.
                tmpImageGraph2D.setColor(legendBackground);
                switch (legendPosition) {
                    case 0: {
                        tmpImageGraph2D.fill(new Rectangle2D.Double(getWidth() - (tmpLegendWidth) - 71, 4, tmpLegendWidth + 67, (tmpEntriesYOffset * curves.size()) + 2));
                        break;
                    }
                    case 1: {
                        tmpImageGraph2D.fill(new Rectangle2D.Double(getWidth() - (tmpLegendWidth) - 71, getHeight() - (tmpEntriesYOffset * curves.size()) - 5, tmpLegendWidth + 67, (tmpEntriesYOffset * curves.size()) + 2));
                        break;
                    }
                    case 2: {
                        tmpImageGraph2D.fill(new Rectangle2D.Double(4, 4, tmpLegendWidth + 67, (tmpEntriesYOffset * curves.size()) + 2));
                        break;
                    }
                    default: {
                        tmpImageGraph2D.fill(new Rectangle2D.Double(4, getHeight() - (tmpEntriesYOffset * curves.size()) - 5, tmpLegendWidth + 67, (tmpEntriesYOffset * curves.size()) + 2));
                        break;
                    }
                }
                tmpImageGraph2D.setColor(legendFill);
                switch (legendPosition) {
                    case 0: {
                        tmpImageGraph2D.fill(new Rectangle2D.Double(getWidth() - (tmpLegendWidth) - 70, 5, tmpLegendWidth + 65, tmpEntriesYOffset * curves.size()));
                        break;
                    }
                    case 1: {
                        tmpImageGraph2D.fill(new Rectangle2D.Double(getWidth() - (tmpLegendWidth) - 70, getHeight() - (tmpEntriesYOffset * curves.size()) - 4, tmpLegendWidth + 65, tmpEntriesYOffset * curves.size()));
                        break;
                    }
                    case 2: {
                        tmpImageGraph2D.fill(new Rectangle2D.Double(5, 5, tmpLegendWidth + 65, tmpEntriesYOffset * curves.size()));
                        break;
                    }
                    default: {
                        tmpImageGraph2D.fill(new Rectangle2D.Double(5, getHeight() - (tmpEntriesYOffset * curves.size()) - 4, tmpLegendWidth + 65, tmpEntriesYOffset * curves.size()));
                        break;
                    }
                }
                // Each row draws its label, then a 45-pixel sample line in the series colour and
                // stroke to the left of the label at about mid-row.
                for (int i = 0; i < curves.size(); i++) {
                    tmpImageGraph2D.setColor(legendTextColor);
                    switch (legendPosition) {
                        case 0: {
                            tmpImageGraph2D.drawString(((Series) curves.get(i)).label, getWidth() - tmpLegendWidth - 10, tmpEntriesYOffset * (i + 1));
                            break;
                        }
                        case 1: {
                            tmpImageGraph2D.drawString(((Series) curves.get(i)).label, getWidth() - tmpLegendWidth - 10, getHeight() - (tmpEntriesYOffset * (i + 1)) + 8);
                            break;
                        }
                        case 2: {
                            tmpImageGraph2D.drawString(((Series) curves.get(i)).label, 65, (tmpEntriesYOffset * (i + 1)));
                            break;
                        }
                        default: {
                            tmpImageGraph2D.drawString(((Series) curves.get(i)).label, 65, getHeight() - (tmpEntriesYOffset * (i + 1)) + 8);
                            break;
                        }
                    }
                    tmpImageGraph2D.setColor(((Series) curves.get(i)).borderColor);
                    tmpImageGraph2D.setStroke(((Series) curves.get(i)).stroke);
                    switch (legendPosition) {
                        case 0: {
                            tmpImageGraph2D.draw(new Line2D.Double(getWidth() - tmpLegendWidth - 65, tmpEntriesYOffset * (i + 0.5) + 5, getWidth() - tmpLegendWidth - 20, tmpEntriesYOffset * (i + 0.5) + 5));
                            break;
                        }
                        case 1: {
                            tmpImageGraph2D.draw(new Line2D.Double(getWidth() - tmpLegendWidth - 65, getHeight() - (tmpEntriesYOffset * (i + 0.5)) - 3, getWidth() - tmpLegendWidth - 20, getHeight() - (tmpEntriesYOffset * (i + 0.5)) - 3));
                            break;
                        }
                        case 2: {
                            tmpImageGraph2D.draw(new Line2D.Double(10, tmpEntriesYOffset * (i + 0.5) + 5, 55, tmpEntriesYOffset * (i + 0.5) + 5));
                            break;
                        }
                        default: {
                            tmpImageGraph2D.draw(new Line2D.Double(10, getHeight() - (tmpEntriesYOffset * (i + 0.5)) - 3, 55, getHeight() - (tmpEntriesYOffset * (i + 0.5)) - 3));
                            break;
                        }
                    }
                }
            }
            // Releases the image's Graphics; the image itself stays cached for later paints.
            tmpImageGraph2D.dispose();
        }
        g2.drawImage(plotImage, 0, 0, this);
        // The readout is hidden during a selection drag so it does not cover the band.
        if (!(selectingX || selectingY) && hoverPoint != null) {
            int tmpInfoWidth = tmpFontMetrics.stringWidth("(x=" + valueFormat.format(hoverPoint.x) + " ; y=" + valueFormat.format(hoverPoint.y) + ")");
            g2.setColor(crosshairColor);
            g2.setStroke(crosshairStroke);
            g2.draw(new Line2D.Double(0, cursorPoint.y, getWidth(), cursorPoint.y));
            g2.draw(new Line2D.Double(cursorPoint.x, 0, cursorPoint.x, getHeight()));
            g2.setFont(infoFont);
            // The label goes into the quadrant away from the nearest edges: below-right of the
            // cursor in the top-left half, below-left in the top-right, above-right in the
            // bottom-left and above-left in the bottom-right, so it stays on the panel.
            if (cursorPoint.x <= getWidth() * 0.5 && cursorPoint.y <= getHeight() * 0.5) {
                g2.setColor(infoBackground);
                g2.fill(new Rectangle2D.Double(cursorPoint.x + 4, cursorPoint.y + 5, tmpInfoWidth + 8, g2.getFont().getSize() + 4));
                g2.setColor(infoTextColor);
                g2.drawString("(x=" + valueFormat.format(hoverPoint.x) + " ; y=" + valueFormat.format(hoverPoint.y) + ")", cursorPoint.x + 8, cursorPoint.y + 5 + getFont().getSize());
            } else if (cursorPoint.x > getWidth() * 0.5 && cursorPoint.y <= getHeight() * 0.5) {
                g2.setColor(infoBackground);
                g2.fill(new Rectangle2D.Double(cursorPoint.x - 12 - tmpInfoWidth, cursorPoint.y + 5, tmpInfoWidth + 8, g2.getFont().getSize() + 4));
                g2.setColor(infoTextColor);
                g2.drawString("(x=" + valueFormat.format(hoverPoint.x) + " ; y=" + valueFormat.format(hoverPoint.y) + ")", cursorPoint.x - 8 - tmpInfoWidth, cursorPoint.y + 5 + getFont().getSize());
            } else if (cursorPoint.x <= getWidth() * 0.5 && cursorPoint.y > getHeight() * 0.5) {
                g2.setColor(infoBackground);
                g2.fill(new Rectangle2D.Double(cursorPoint.x + 5, cursorPoint.y - g2.getFont().getSize() - 4, tmpInfoWidth + 8, g2.getFont().getSize() + 2));
                g2.setColor(infoTextColor);
                g2.drawString("(x=" + valueFormat.format(hoverPoint.x) + " ; y=" + valueFormat.format(hoverPoint.y) + ")", cursorPoint.x + 8, cursorPoint.y - 5);
            } else if (cursorPoint.x > getWidth() * 0.5 && cursorPoint.y > getHeight() * 0.5) {
                g2.setColor(infoBackground);
                g2.fill(new Rectangle2D.Double(cursorPoint.x - 12 - tmpInfoWidth, cursorPoint.y - g2.getFont().getSize() - 4, tmpInfoWidth + 8, g2.getFont().getSize() + 2));
                g2.setColor(infoTextColor);
                g2.drawString("(x=" + valueFormat.format(hoverPoint.x) + " ; y=" + valueFormat.format(hoverPoint.y) + ")", cursorPoint.x - 8 - tmpInfoWidth, cursorPoint.y - 5);
            }
        }
        // Top-left info box with the free-axis state, the active curve (1-based) and whether each
        // axis is std or log; it is painted each time and never cached.
        if (showInfo) {
            g2.setColor(infoBackground);
            int infoWidth = tmpFontMetrics.stringWidth("Free axis: " + freeAxis);
            g2.fill(new Rectangle2D.Double(5, 5, infoWidth + 8, 4 + getFont().getSize()));
            g2.setColor(infoTextColor);
            g2.drawString("Free axis: " + freeAxis, 9, 5 + getFont().getSize());
            g2.setColor(infoBackground);
            infoWidth = tmpFontMetrics.stringWidth("Active curve: " + (activeCurve + 1));
            g2.fill(new Rectangle2D.Double(5, 2 * getFont().getSize(), infoWidth + 8, 4 + getFont().getSize()));
            g2.setColor(infoTextColor);
            g2.drawString("Active curve: " + (activeCurve + 1), 9, 3 * getFont().getSize());
            g2.setColor(infoBackground);
            infoWidth = tmpFontMetrics.stringWidth("Axis - X: std");
            g2.fill(new Rectangle2D.Double(5, 7 + 3 * getFont().getSize(), infoWidth + 8, 4 + getFont().getSize()));
            g2.setColor(infoTextColor);
            if (logX) {
                g2.drawString("Axis - X: log", 9, 7 + 4 * getFont().getSize());
            } else {
                g2.drawString("Axis - X: std", 9, 7 + 4 * getFont().getSize());
            }
            g2.setColor(infoBackground);
            infoWidth = tmpFontMetrics.stringWidth("Axis - Y: std");
            g2.fill(new Rectangle2D.Double(5, 14 + 4 * getFont().getSize(), infoWidth + 8, 4 + getFont().getSize()));
            g2.setColor(infoTextColor);
            if (logY) {
                g2.drawString("Axis - Y: log", 9, 14 + 5 * getFont().getSize());
            } else {
                g2.drawString("Axis - Y: std", 9, 14 + 5 * getFont().getSize());
            }
        }
        // draw selection area
        if (selectingX && selectingY) {
            g2.setColor(selectionColor);
            if (selectEndX > selectStartX) {
                if (selectEndY > selectStartY) {
                    g2.fill(new Rectangle2D.Double(selectStartX, selectStartY, selectEndX - selectStartX, selectEndY - selectStartY));
                } else {
                    g2.fill(new Rectangle2D.Double(selectStartX, selectEndY, selectEndX - selectStartX, selectStartY - selectEndY));
                }
            } else {
                if (selectEndY > selectStartY) {
                    g2.fill(new Rectangle2D.Double(selectEndX, selectStartY, selectStartX - selectEndX, selectEndY - selectStartY));
                } else {
                    g2.fill(new Rectangle2D.Double(selectEndX, selectEndY, selectStartX - selectEndX, selectStartY - selectEndY));
                }
            }
        } else if (selectingX) {
            g2.setColor(selectionColor);
            if (selectEndX > selectStartX) {
                g2.fill(new Rectangle2D.Double(selectStartX, 0, selectEndX - selectStartX, getHeight()));
            } else {
                g2.fill(new Rectangle2D.Double(selectEndX, 0, selectStartX - selectEndX, getHeight()));
            }
        } else if (selectingY) {
            g2.setColor(selectionColor);
            if (selectEndY > selectStartY) {
                g2.fill(new Rectangle2D.Double(0, selectStartY, getWidth(), selectEndY - selectStartY));
            } else {
                g2.fill(new Rectangle2D.Double(0, selectEndY, getWidth(), selectStartY - selectEndY));
            }
        }
        g2.dispose();
    }

    @Override
    public final void mouseDragged (MouseEvent e) {
        if (toolMode > 0) {
            if (selectingX && selectingY) {
                selectEndX = e.getX();
                selectEndY = e.getY();
                repaint();
            } else if (selectingX) {
                selectEndX = e.getX();
                repaint();
            } else if (selectingY) {
                selectEndY = e.getY();
                repaint();
            }
        } else {
            // With selection off, a drag moves the crosshair out of view.
            cursorPoint.x = -100;
            cursorPoint.y = -100;
            repaint();
        }
    }

    @Override
    public final void mouseMoved (MouseEvent e) {
        boolean tmpFlag = false;
        cursorPoint.x = e.getX();
        double xCoor = (cursorPoint.x / xZoom + xOffset) * xScale + minX;
        if (!freeAxis) {
            // Before the first paint there is no image, so hover tracking waits and only
            // cursorPoint.x changes.
            if (plotImage != null) {
                // Hover is tracked only strictly inside the area of the cached image, and only
                // when there is an active curve to follow.
                if (activeCurve < curves.size() && e.getX() > 0 && e.getX() < plotImage.getWidth() && e.getY() > 0 && e.getY() < plotImage.getHeight()) {
                    // interpolate the active curve linearly between the neighbouring points
                    for (int i = 0; i < ((Series) curves.get(activeCurve)).xValues.size() - 1; i++) {
                        // Takes the first segment with x[i] <= xCoor <= x[i+1], so it finds
                        // segments only where x rises from point i to i + 1. Example: points (1,
                        // 2) and (3, 6) at xCoor 2 give a = 2, b = 0 and y = 4.
                        if (xCoor >= ((Series) curves.get(activeCurve)).xValues.get(i) && xCoor <= ((Series) curves.get(activeCurve)).xValues.get(i + 1)) {
                            Double x1 = ((Series) curves.get(activeCurve)).xValues.get(i);
                            Double x2 = ((Series) curves.get(activeCurve)).xValues.get(i + 1);
                            Double y1 = ((Series) curves.get(activeCurve)).yValues.get(i);
                            Double y2 = ((Series) curves.get(activeCurve)).yValues.get(i + 1);
                            Double a = (y1 - y2) / (x1 - x2);
                            Double b = y1 - a * x1;
                            // The crosshair row comes from the line in stored units, so on log
                            // axes it lies on the straight segment drawn on screen.
                            cursorPoint.y = (int) ((getHeight() - (a * xCoor + b - minY) / yScale - yOffset) * yZoom);
                            // The readout is recomputed from real values, so on a log axis it
                            // interpolates linearly in real units, which can differ from the drawn
                            // segment.
                            if (logX) {
                                xCoor = Math.pow(10, xCoor);
                                x1 = Math.pow(10, x1);
                                x2 = Math.pow(10, x2);
                            }
                            if (logY) {
                                y1 = Math.pow(10, y1);
                                y2 = Math.pow(10, y2);
                            }
                            Double aReal = (y1 - y2) / (x1 - x2);
                            Double bReal = y1 - aReal * x1;
                            hoverPoint = new Point2D.Float((float) xCoor, (float) (aReal * xCoor + bReal));
                            tmpFlag = true;
                            break;
                        }
                    }
                }
                // With no bracketing segment, the crosshair row moves to the bottom edge and the
                // readout is cleared.
                if (!tmpFlag) {
                    cursorPoint.y = getHeight();
                    hoverPoint = null;
                }
            }
        } else {
            if (logX) {
                xCoor = Math.pow(10, xCoor);
            }
            // Inverts the y mapping: value = minY - yScale * (row / yZoom + yOffset - height),
            // raised as a power of 10 on a log axis. Example: height 400 and y from 0 to 100 give
            // yScale 0.25, so row 100 at zoom 1 gives 0 - 0.25 * (100 - 400) = 75.
            double yCoor = (logY) ? (Math.pow(10, minY - yScale * (e.getY() / yZoom + yOffset - getHeight()))) : (minY - yScale * (e.getY() / yZoom + yOffset - getHeight()));
            hoverPoint = new Point2D.Float((float) xCoor, (float) yCoor);
            cursorPoint.y = e.getY();
        }
        repaint();
    }

    @Override
    public final void mouseClicked (MouseEvent e) {
    }

    @Override
    public final void mouseEntered (MouseEvent e) {
        // Takes keyboard focus on entry so key commands reach this panel without a click.
        requestFocus();
        setCursor(Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));
    }

    @Override
    public final void mouseExited (MouseEvent e) {
        setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        // Moves the crosshair out of view rather than clearing hoverPoint; the next mouseMoved
        // positions it again.
        cursorPoint.x = -100;
        cursorPoint.y = -100;
        repaint();
    }

    @Override
    public final void mousePressed (MouseEvent e) {
        // A selection starts only when toolMode is above 0; shift wins over the right button and
        // selects a rectangle on both axes.
        if (toolMode > 0) {
            // The end starts at the press point, so a click with no drag selects nothing.
            if (e.isShiftDown()) {
                selectingX = true;
                selectingY = true;
                selectStartX = selectEndX = e.getX();
                selectStartY = selectEndY = e.getY();
                return;
            }
            // A right-button press selects a horizontal band (a y range); a plain press selects a
            // vertical band (an x range).
            if (SwingUtilities.isRightMouseButton(e)) {
                selectingX = false;
                selectingY = true;
                selectStartY = selectEndY = e.getY();
            } else {
                selectingX = true;
                selectingY = false;
                selectStartX = selectEndX = e.getX();
            }
        }
    }

    @Override
    public final void mouseReleased (MouseEvent e) {
        // With toolMode above 1 the selected band becomes the new view; with toolMode 1 its ends
        // are reported instead. Either way the selection flags clear and the cache is dropped.
        if (toolMode > 1) {
            if (!selectingY && selectingX && selectEndX != selectStartX) {
                if (selectEndX > selectStartX) {
                    // The offset advances by the band's left edge in unzoomed pixels and the zoom
                    // grows by panel width over band width, so the band fills the panel. Example:
                    // width 500, zoom 1 and band 100 to 200 give xOffset 100 and xZoom 5, mapping
                    // column 100 to 0 and column 200 to 500.
                    xOffset = xOffset + selectStartX / xZoom;
                    xZoom = xZoom * (getWidth() / (double) (selectEndX - selectStartX));
                } else {
                    xOffset = xOffset + selectEndX / xZoom;
                    xZoom = xZoom * (getWidth() / (double) (selectStartX - selectEndX));
                }
            } else if (!selectingX && selectingY && selectEndY != selectStartY) {
                if (selectEndY > selectStartY) {
                    yOffset = yOffset + selectStartY / yZoom;
                    yZoom = yZoom * (getHeight() / (double) (selectEndY - selectStartY));
                } else {
                    yOffset = yOffset + selectEndY / yZoom;
                    yZoom = yZoom * (getHeight() / (double) (selectStartY - selectEndY));
                }
            } else if (selectingX && selectEndX != selectStartX && selectingY && selectEndY != selectStartY) {
                if (selectEndX > selectStartX) {
                    xOffset = xOffset + selectStartX / xZoom;
                    xZoom = xZoom * (getWidth() / (double) (selectEndX - selectStartX));
                } else {
                    xOffset = xOffset + selectEndX / xZoom;
                    xZoom = xZoom * (getWidth() / (double) (selectStartX - selectEndX));
                }
                if (selectEndY > selectStartY) {
                    yOffset = yOffset + selectStartY / yZoom;
                    yZoom = yZoom * (getHeight() / (double) (selectEndY - selectStartY));
                } else {
                    yOffset = yOffset + selectEndY / yZoom;
                    yZoom = yZoom * (getHeight() / (double) (selectStartY - selectEndY));
                }
            }
            selectingX = false;
            selectingY = false;
            plotImage = null;
            repaint();
        } else if (toolMode > 0) {
            // Unselected axes report 0. The ends are converted with the inverse mappings in drag
            // order, start then end, so the first value can be the larger; on a log axis they stay
            // in log10 units.
            double xMinTmp = 0, xMaxTmp = 0, yMinTmp = 0, yMaxTmp = 0;
            if (selectingX) {
                xMinTmp = (selectStartX / xZoom + xOffset) * xScale + minX;
                xMaxTmp = (selectEndX / xZoom + xOffset) * xScale + minX;
            }
            if (selectingY) {
                yMinTmp = minY - yScale * (selectStartY / yZoom + yOffset - getHeight());
                yMaxTmp = minY - yScale * (selectEndY / yZoom + yOffset - getHeight());
            }
            // Message format is Selection:xStart:xEnd:yStart:yEnd, with each double in Java's
            // default text form.
            logger.notifyChange("Selection:" + xMinTmp + ":" + xMaxTmp + ":" + yMinTmp + ":" + yMaxTmp);
            selectingX = false;
            selectingY = false;
            plotImage = null;
            repaint();
        }
    }

    @Override
    public final void keyPressed (KeyEvent e) {
        if (e.getKeyChar() == 'm') {
            showMarkers = !showMarkers;
            plotImage = null;
            repaint();
            return;
        }
        if (e.getKeyChar() == 'f') {
            cursorPoint.x = -100;
            cursorPoint.y = -100;
            freeAxis = !freeAxis;
            repaint();
            return;
        }
        if (e.getKeyChar() == 's' && activeCurve < curves.size()) {
            // One line per point, with x and y separated by a space. On a log axis the saved
            // values are the logs. With no curve there is nothing to save.
            ArrayList lines = new ArrayList();
            for (int i = 0; i < ((Series) curves.get(activeCurve)).xValues.size(); i++) {
                lines.add(((Series) curves.get(activeCurve)).xValues.get(i) + " " + ((Series) curves.get(activeCurve)).yValues.get(i));
            }
            // Only a NullPointerException is caught and handed to SException with the messages
            // shown; other exceptions leave the key handler.
            try {
                FileSaver tmpSaver = new FileSaver(lines, FileUtils.readXmlValue(null, "library"));
                tmpSaver.saveDefault();
            } catch (NullPointerException ex) {
                new SException(ex, "The curve could not be saved!", "The curve could not be saved: " + ex.getMessage(), false);
            }
            return;
        }
        if (e.getKeyChar() == 'r') {
            xOffset = 0;
            xZoom = 1;
            yOffset = 0;
            yZoom = 1;
            plotImage = null;
            repaint();
            return;
        }
        if (e.getKeyChar() == 'p') {
            legendPosition += 1;
            // Wraps back to 0 after 3, covering the four legend placements.
            if (legendPosition >= 4) {
                legendPosition = 0;
            }
            plotImage = null;
            repaint();
            return;
        }
        if (e.getKeyChar() == 'l') {
            showLegend = !showLegend;
            plotImage = null;
            repaint();
            return;
        }
        if (e.getKeyChar() == 'g') {
            gridEnabled = !gridEnabled;
            plotImage = null;
            repaint();
            return;
        }
        if (e.getKeyChar() == 'o') {
            showInfo = !showInfo;
            repaint();
            return;
        }
        if (e.getKeyChar() == '+') {
            // + raises drawMode to at most 1 and - lowers it to no less than 0; both clear the
            // readout and rebuild the cache.
            if (drawMode <= 0) {
                drawMode += 1;
            }
            hoverPoint = null;
            plotImage = null;
            repaint();
            return;
        }
        if (e.getKeyChar() == '-') {
            if (drawMode > 0) {
                drawMode -= 1;
            }
            hoverPoint = null;
            plotImage = null;
            repaint();
            return;
        }
        if (e.getKeyChar() == '1') {
            // Digit keys 1 to 9 pick series 0 to 8 when that many exist and otherwise keep the
            // active curve. The readout is cleared either way, while the cache stays because only
            // the crosshair changes.
            if (curves.size() > 0) {
                activeCurve = 0;
            }
            hoverPoint = null;
            repaint();
            return;
        }
        if (e.getKeyChar() == '2') {
            if (curves.size() >= 2) {
                activeCurve = 1;
            }
            hoverPoint = null;
            repaint();
            return;
        }
        if (e.getKeyChar() == '3') {
            if (curves.size() >= 3) {
                activeCurve = 2;
            }
            hoverPoint = null;
            repaint();
            return;
        }
        if (e.getKeyChar() == '4') {
            if (curves.size() >= 4) {
                activeCurve = 3;
            }
            hoverPoint = null;
            repaint();
            return;
        }
        if (e.getKeyChar() == '5') {
            if (curves.size() >= 5) {
                activeCurve = 4;
            }
            hoverPoint = null;
            repaint();
            return;
        }
        if (e.getKeyChar() == '6') {
            if (curves.size() >= 6) {
                activeCurve = 5;
            }
            hoverPoint = null;
            repaint();
            return;
        }
        if (e.getKeyChar() == '7') {
            if (curves.size() >= 7) {
                activeCurve = 6;
            }
            hoverPoint = null;
            repaint();
            return;
        }
        if (e.getKeyChar() == '8') {
            if (curves.size() >= 8) {
                activeCurve = 7;
            }
            hoverPoint = null;
            repaint();
            return;
        }
        if (e.getKeyChar() == '9') {
            if (curves.size() >= 9) {
                activeCurve = 8;
            }
            hoverPoint = null;
            repaint();
            return;
        }
        if (e.getKeyChar() == 'x') {
            // When toggleXLog converts, its updateBounds call has already cleared the cache; the
            // reset here also clears the readout, whose values belonged to the old axis.
            toggleXLog();
            hoverPoint = null;
            plotImage = null;
            repaint();
            return;
        }
        if (e.getKeyChar() == 'y') {
            toggleYLog();
            hoverPoint = null;
            plotImage = null;
            repaint();
            return;
        }
    }

    @Override
    public final void keyReleased (KeyEvent e) {
    }

    @Override
    public final void keyTyped (KeyEvent e) {
    }

    @Override
    public final void focusGained (FocusEvent e) {
    }

    @Override
    public final void focusLost (FocusEvent e) {
    }

    @Override
    public final void componentHidden (ComponentEvent e) {
    }

    @Override
    public final void componentMoved (ComponentEvent e) {
    }

    @Override
    public final void componentResized (ComponentEvent e) {
        // Only drops the cache; the next paint rebuilds the image at the new size.
        plotImage = null;
    }

    @Override
    public final void componentShown (ComponentEvent e) {
    }
}
