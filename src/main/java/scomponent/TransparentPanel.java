/*
 * Panel that paints no background, so its parent shows through.
 */
package scomponent;

import javax.swing.JPanel;

@SuppressWarnings("serial")
public class TransparentPanel extends JPanel {

	  public TransparentPanel() {
		  super();
		  this.setOpaque(false);
	  }  
}
