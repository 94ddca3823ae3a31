package scomponent;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Stroke;
import java.util.ArrayList;

/**
 * Class for an individual data series of a graph.
 */
public final class Series {

	/**
	 * The lists are stored by reference, not copied, so later changes by the caller show up in the
	 * series.
	 */
	ArrayList<Double> xValues;
	ArrayList<Double> yValues;

	String label = "";
	/**
	 * The defaults are a width-1 stroke, black fill and border, and an empty label.
	 */
	Stroke stroke = new BasicStroke(1f);

	Color color = Color.BLACK;
	Color borderColor = Color.BLACK;

	/**
	 * Constructor for a Series containing values to construct series from.
	 * 
	 * @param xValues X-values in an ArrayList object.
	 * @param yValues Y-values in an ArrayList object.
	 */
	public Series(final ArrayList xValues, final ArrayList yValues) {
		this.xValues = xValues;
		this.yValues = yValues;
	}

	/**
	 * Constructor for a Series containing values to construct series from.
	 * 
	 * @param label A label for the series.
	 * @param xValues X-values in an ArrayList object.
	 * @param yValues Y-values in an ArrayList object.
	 */
	public Series(final String label, final ArrayList xValues, final ArrayList yValues) {
		this.xValues = xValues;
		this.yValues = yValues;
		this.label = label;
	}

	/**
	 * Set the label of this data series.
	 * 
	 * @param newLabel A label for the series.
	 */
	public final void setLabel(final String newLabel) {
		label = newLabel;
	}

	/**
	 * Set the border color of this data series.
	 * 
	 * @param color The border color for the series.
	 */
	public final void setBorderColor(final Color color) {
		borderColor = color;
	}
	
	/**
	 * Resets the series stroke to a plain stroke of width 1.
	 * 
	 * @param lineWidth Not used.
	 */
	public final void resetStroke(final double lineWidth) {
		// The argument is ignored; the result is always width 1.
		stroke = new BasicStroke(1f);
	}
	
	/**
	 * Sets the series stroke physically.
	 * 
	 * @param stroke The new stroke.
	 */
	public final void setStroke(final Stroke stroke) {
		this.stroke = stroke;
	}
}
