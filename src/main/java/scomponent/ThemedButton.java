/*
 * JButton coloured from Theme that registers itself for its own mouse and focus events; it swaps
 * background and foreground while the pointer is over it and restores them on exit. The other
 * callbacks do nothing.
 */
package scomponent;

import java.awt.Color;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JButton;

@SuppressWarnings("serial")
public final class ThemedButton extends JButton implements MouseListener, FocusListener {
	
	//appearance settings
	private Color normalBackground;
	/**
	 * The original colours are kept so the hover swap can be undone.
	 */
	private Color normalForeground;
	
	private ThemedButton(String name, Color buttonColor, Color textColor) {
		super(name);
		this.normalBackground = buttonColor;
		this.normalForeground = textColor;
		setBackground(this.normalBackground);
		setForeground(this.normalForeground);
		setVerticalTextPosition(JButton.CENTER);
		setDoubleBuffered(true);
		
		// Self-registration means the hover effect needs no outside wiring.
		this.addMouseListener(this);
		this.addFocusListener(this);
	}
	
	public ThemedButton(String name) {
		this(name, Theme.buttonColor, Theme.textColor);
	}
	
	//themed button appearance listeners
	@Override
	public final void mouseClicked(MouseEvent e) { }
	@Override
	public final void mouseEntered(MouseEvent e) {	
		// Inverts, e.g. grey background with black text becomes black background with grey text.
		setBackground(normalForeground);
		setForeground(normalBackground);
	}
	@Override
	public final void mouseExited(MouseEvent e) {
		setBackground(normalBackground);
		setForeground(normalForeground);
	}
	@Override
	public final void mousePressed(MouseEvent e) { }
	@Override
	public final void mouseReleased(MouseEvent e) { }
	@Override
	public final void focusGained(FocusEvent e) { }
	@Override
	public final void focusLost(FocusEvent e) { }
	
}
