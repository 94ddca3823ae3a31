/*
 * Builds modal dialogs that stack the caller's components in one column over a gradient
 * background, usually above a button row. Each show method resets result, wires button listeners
 * that close the window and set result, then calls showDialog. Because the dialog is
 * application-modal, showDialog blocks until it closes, so the value returned is whatever a
 * listener wrote. defaultButton is state shared between calls and becomes the button Enter
 * activates.
 */
package scomponent;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.GridLayout;
import java.awt.Window;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import app.images.ImageResources;

public final class OptionDialog {
	
	/**
	 * Written by button listeners on the event thread and read after the modal dialog returns;
	 * stays CLOSED_OPTION when the window frame closes the dialog.
	 */
	private volatile int result = JOptionPane.CLOSED_OPTION;
	private String title = "";
	private Color startColor;
	private Color endColor;
	/**
	 * showWithCancel and showWithButton overwrite this with their own confirm button.
	 */
	private JButton defaultButton = null;
	
	private OptionDialog(String title, Color startColor, Color endColor) {
		this.title = title;
		this.startColor = startColor;
    	this.endColor = endColor;
	}
	
	public OptionDialog(String title) {
		this(title, Theme.buttonColor, Theme.lightColor);
	}
	
	public final void setDefaultButton(JButton defaultButton) {
		this.defaultButton = defaultButton;
	}
	
	/**
	 * setVisible(true) on an application-modal dialog blocks until the dialog is hidden, which
	 * lets callers read result right after this returns.
	 */
	private void showDialog(JPanel panel) {
		JDialog dialog = new JDialog();
		dialog.setTitle(this.title);
		dialog.setIconImage(ImageResources.logoImage);
		dialog.setContentPane(panel);
		// Packing before setLocationRelativeTo(null) lets the dialog be centred on screen using
		// its final size.
		dialog.pack();
		dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		dialog.setModalityType(Dialog.ModalityType.APPLICATION_MODAL);
		dialog.setLocationRelativeTo(null);
		
		if(defaultButton != null) {
			// Relies on setContentPane above: a button only has a root pane once the panel holding
			// it is inside the dialog.
			defaultButton.getRootPane().setDefaultButton(defaultButton);
		}
		
		dialog.setResizable(false);
		dialog.setVisible(true);
	}
	
	//display - continue - cancel
    public final int showWithCancel(ArrayList<? extends Component> components) {
    	String buttonName1 = "Continue";
    	String buttonName2 = "Cancel";
    	
    	// Reset on every call, so a previous answer never leaks into this one.
    	result = JOptionPane.CLOSED_OPTION;
		
		JButton actionButton1 = new ThemedButton(buttonName1);
		JButton actionButton2 = new ThemedButton(buttonName2);
		
		actionButton1.addActionListener(e -> {
		   Window toDispose = SwingUtilities.getWindowAncestor(actionButton1);
		   toDispose.setVisible(false);
		   result = JOptionPane.OK_OPTION;
		   toDispose.dispose();
		});
		
		// Enter activates Continue.
		defaultButton = actionButton1;
		
		if(Theme.iconsEnabled)
			actionButton1.setIcon(ImageResources.starIcon);
		
		// Cancel only closes, so result stays CLOSED_OPTION, the same as closing the window.
		actionButton2.addActionListener(e -> {
		   Window toDispose = SwingUtilities.getWindowAncestor(actionButton2);
		   toDispose.setVisible(false);
		   toDispose.dispose();
		});
		
		JPanel finalPanel = new GradientPanel(startColor, endColor);
		finalPanel.setLayout(new BorderLayout());
		finalPanel.setBorder(BorderFactory.createEmptyBorder(0, 5, 5, 5));
		
		JPanel panelB = new JPanel();
		panelB.setOpaque(false);
		// Zero rows and one column put each component on its own row of equal height.
		panelB.setLayout(new GridLayout(0, 1));
		
		for(Component component : components) {
			panelB.add(component);
		}
		
		JPanel southPanel = new JPanel();
		southPanel.setLayout(new GridLayout(0, 1));
		southPanel.setBorder(BorderFactory.createEmptyBorder(5, 0, 0, 0));
		southPanel.setOpaque(false);
		southPanel.add(actionButton1);
		southPanel.add(actionButton2);
		
		finalPanel.add(southPanel, BorderLayout.SOUTH);
		finalPanel.add(panelB, BorderLayout.CENTER);
		
		showDialog(finalPanel);
		return result;
	}
    
    //display - self - no cancel
    public final int showWithComponents(ArrayList<? extends Component> components, boolean cancelable) {
    	// Any JButton among the components becomes a closer that sets result to 1.
    	result = JOptionPane.CLOSED_OPTION;
    	
    	boolean containsButton = false;
    	for(Component component : components) {
    		if(component instanceof JButton) {
    			containsButton = true;
    			// Final copy lets each lambda capture its own button.
    			final Component current = component;
       		
    			((JButton)current).addActionListener(e -> {
     		   	Window toDispose = SwingUtilities.getWindowAncestor(current);
     		   	toDispose.setVisible(false);
     		   	toDispose.dispose();
     		   	result = 1;
     			});
    		}
       	}
    	
    	// The stored default button gets a closing listener only when no component is a button.
    	if(!containsButton) {
    		if(defaultButton != null) {
    			defaultButton.addActionListener(e -> {
       		   	Window toDispose = SwingUtilities.getWindowAncestor(defaultButton);
       		   	toDispose.setVisible(false);
       		   	toDispose.dispose();
       		   	result = 1;
       			});
    		}
    	}
		
		JPanel finalPanel = new GradientPanel(startColor, endColor);
		finalPanel.setLayout(new BorderLayout());
		finalPanel.setBorder(BorderFactory.createEmptyBorder(0, 5, 5, 5));
		
		JPanel panelB = new JPanel();
		panelB.setOpaque(false);
		panelB.setLayout(new GridLayout(0, 1));
		
		for(Component component : components) {
			panelB.add(component);
		}
		
		// No button row is added here; closing comes from component buttons, the default button or
		// the window frame.
		finalPanel.add(panelB, BorderLayout.CENTER);
		
		showDialog(finalPanel);
		return result;
	}
	    
    //display - continue - no cancel
	public final int showContinue(ArrayList<? extends Component> components) {
		// Same as showWithButton with the label Continue.
		return this.showWithButton(components, "Continue");
	}
    
    //display - custom - no cancel
	public final int showWithButton(ArrayList<? extends Component> components, String buttonName) {
		result = JOptionPane.CLOSED_OPTION;
		
		JButton actionButton1 = new ThemedButton(buttonName);
		
		actionButton1.addActionListener(e -> {
		   Window toDispose = SwingUtilities.getWindowAncestor(actionButton1);
		   toDispose.setVisible(false);
		   result = JOptionPane.OK_OPTION;
		   toDispose.dispose();
		});
		
		// Making the sole button the default lets Enter confirm and return OK_OPTION.
		defaultButton = actionButton1;
		
		if(Theme.iconsEnabled)
			actionButton1.setIcon(ImageResources.starIcon);
		
		JPanel finalPanel = new GradientPanel(startColor, endColor);
		finalPanel.setLayout(new BorderLayout());
		finalPanel.setBorder(BorderFactory.createEmptyBorder(0, 5, 5, 5));
		
		JPanel panelB = new JPanel();
		panelB.setOpaque(false);
		panelB.setLayout(new GridLayout(0, 1));
		
		for(Component component : components) {
			panelB.add(component);
		}
		
		JPanel southPanel = new JPanel();
		southPanel.setLayout(new GridLayout(0, 1));
		southPanel.setBorder(BorderFactory.createEmptyBorder(5, 0, 0, 0));
		southPanel.setOpaque(false);
		southPanel.add(actionButton1);
		
		finalPanel.add(southPanel, BorderLayout.SOUTH);
		finalPanel.add(panelB, BorderLayout.CENTER);
		
		showDialog(finalPanel);
		// OK_OPTION if the button was pressed, CLOSED_OPTION if the window was closed instead.
		return result;
	}

}
