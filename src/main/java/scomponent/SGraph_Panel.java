/*
 * Lays out a chart: a PlotPanel in the centre with a HeaderPanel, HorizontalRuler, VerticalRuler
 * and ColorStrip around it, each built from this panel, on a gradient background. It observes the
 * plot's logger and repaints only the ruler a refresh message names.
 */
package scomponent;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

import javax.swing.JFrame;

@SuppressWarnings("serial")
public class SGraph_Panel extends GradientPanel implements Observer {

	//graphic elements
	   public PlotPanel graph;
	   
	   public String title = "";
	   private HeaderPanel northPanel;
	   
	   public String xLabel = "";
	   private HorizontalRuler southPanel;
	   
	   public String yLabel = "";
	   private VerticalRuler westPanel;
	   private ColorStrip eastPanel;
	   
	   //customization
	   public Color backgroundColor = new Color(0, 0, 0, 0);
	   /**
	    * Opaque black, while the background above has alpha 0 and is fully transparent.
	    */
	   public Color foregroundColor = new Color(0, 0, 0, 255);
	   public Font font;
	   
	   
	   /**
	    * Private, so only main in this class builds one.
	    */
	   private SGraph_Panel(PlotPanel graph, String title, String xLabel, String yLabel) {
		   this.graph = graph;
		   
		   // Messages from the plot's logger arrive through update below.
		   this.graph.logger.addObserver(this);
		   
		   // Bold copy of the plot's font, same name and size.
		   this.font = new Font(graph.font.getFontName(), Font.BOLD, graph.font.getSize());
		   
		   // title, xLabel and yLabel are each assigned before the child panel built from this
		   // panel is created.
		   this.title = title;
		   this.northPanel = new HeaderPanel(this);
		   
		   this.xLabel = xLabel;
		   this.southPanel = new HorizontalRuler(this);
		   
		   this.yLabel = yLabel;
		   this.westPanel = new VerticalRuler(this);
		   
		   this.eastPanel = new ColorStrip(this);
		   
		   this.setLayout(new BorderLayout());
		   
		   this.add(graph, BorderLayout.CENTER);
		   this.add(northPanel, BorderLayout.NORTH);
		   this.add(southPanel, BorderLayout.SOUTH);
		   this.add(westPanel, BorderLayout.WEST);
		   this.add(eastPanel, BorderLayout.EAST);
		   
		   
	   }

	@Override
	public void update(Observable observable, Object arg) {
		// Matched case-insensitively on toString: refreshX repaints the bottom ruler, refreshY the
		// left one, anything else is ignored; a null argument throws NullPointerException.
		if(arg.toString().equalsIgnoreCase("refreshX"))
			this.southPanel.repaint();
		else if(arg.toString().equalsIgnoreCase("refreshY"))
			this.westPanel.repaint();
	}
	
	//test code
	public static void main(String[] args) {
		   ArrayList<Double> xValues = new ArrayList<Double>();
	       ArrayList<Double> yValues = new ArrayList<Double>();
	       
	       // i runs 1 to 249, giving 249 points with x from 2 to 250 and y in [1, 201).
	       for(int i = 1; i < 250; i ++) {
	           xValues.add((double) (i + 1));
	           yValues.add(1 + (Math.random() * 200));
	       }
	       
		   PlotPanel plot = new PlotPanel();
		   
		   Series series = new Series(xValues, yValues);
		   series.setLabel("Default");
		   series.setBorderColor(Color.BLACK);
		   series.resetStroke(1.0);
		   plot.addCurve(series);
		   plot.setGridSteps(2.0, 2.0);
		   plot.updateBounds();
		   
		   SGraph_Panel panel = new SGraph_Panel(plot, "Test graph", "X axis", "Y axis");
		   panel.setPreferredSize(new Dimension(500, 300));
		   
		   JFrame frame = new JFrame();
		   frame.setContentPane(panel);
		   frame.pack();
		   frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		   frame.setVisible(true);
	   }
	   
	
}
