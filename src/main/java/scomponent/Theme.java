package scomponent;

import java.awt.Color;

/***
 * This class allows you to easily customize the components that adopt this theme.
 */

public final class Theme {

	/**
	 * Mutable defaults that components copy when they are constructed, so a change affects only
	 * components built afterwards.
	 */
	public static Color panelColor = new Color(180, 180, 190);
	public static Color buttonColor = new Color(200, 200, 200);
	public static Color lightColor = new Color(250, 250, 250);
	public static Color textColor = new Color(0, 0, 0);
	
	//enable / disable logos
	public static boolean iconsEnabled = true;
}
