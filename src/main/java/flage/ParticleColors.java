package flage;

import java.awt.Color;

/**
 * The colours of the particle states 0 to 4, and of the refractive indices 1 to 5 of the coats.
 */
public final class ParticleColors {
    public static final Color colorA = new Color(230, 80, 80);
    public static final Color colorB = new Color(80, 180, 80);
    public static final Color colorC = new Color(80, 120, 230);
    public static final Color colorD = new Color(230, 200, 60);
    public static final Color colorE = new Color(170, 90, 200);
}
