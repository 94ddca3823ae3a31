package flage;

import java.awt.Graphics2D;
import java.awt.geom.Point2D;

import app.spatial.Vector3D;

/**
 * One particle of an aggregate. Subclasses set the shape; this class holds the state that every
 * particle shares and the helpers that copy it and move its points.
 */
public abstract class Particle {

    /**
     * Never null, so the constructors of the subclasses can write its components directly.
     */
    public Vector3D position = new Vector3D();
    public double radius;
    public double mass;
    /**
     * 0 to 4, picks the colour and the image of the particle.
     */
    public int state;
    /**
     * 1 to 5, the view mode the particle is drawn in.
     */
    public int drawIndex = 1;
    /**
     * The refractive index of the particle.
     */
    public int layer;
    public int linkId;
    public boolean selected;

    public abstract Particle copyParticle();

    public abstract boolean scaleBy(double factor);

    public abstract boolean translateBy(Vector3D distance);

    public abstract void applyTransform(double[] matrix);

    public abstract void draw(Graphics2D graphics, Point2D offset);

    public abstract void drawHighlight(Graphics2D graphics, Point2D offset);

    public abstract void updateShape();

    /**
     * Draws nothing unless a subclass has a label to draw.
     */
    public void drawLabel(Graphics2D graphics, Point2D offset) {
    }

    /**
     * Gives the copy everything but its position and shape, which copyParticle hands in.
     */
    protected final void copyStateTo(Particle copy) {
        copy.radius = radius;
        copy.mass = mass;
        copy.state = state;
        copy.drawIndex = drawIndex;
        copy.layer = layer;
        copy.linkId = linkId;
        copy.selected = selected;
    }

    /**
     * Multiplies the point in place by the row-major 3x3 matrix m.
     */
    protected final void transformPoint(double[] m, Vector3D p) {
        p.set(m[0] * p.x + m[1] * p.y + m[2] * p.z,
              m[3] * p.x + m[4] * p.y + m[5] * p.z,
              m[6] * p.x + m[7] * p.y + m[8] * p.z);
    }
}
