package flage;

import java.awt.Graphics2D;
import java.awt.geom.Point2D;
import java.util.ArrayList;

/**
 * A connector that joins two particles of an aggregate.
 */
public abstract class Constraint {

    public Particle firstParticle;
    public Particle lastParticle;
    public int linkId;
    public double length;
    public double stiffness;

    public Constraint() {
    }

    public Constraint(Particle a, Particle b) {
        firstParticle = a;
        lastParticle = b;
    }

    public abstract void draw(Graphics2D graph, Point2D offset);

    public abstract void drawHighlight(Graphics2D graph, Point2D offset);

    public abstract void setLength(double newlen);

    public abstract Constraint copyWithParticles(ArrayList<Particle> particles);

    /**
     * Gives the copy this connector's values, and as its ends the particles of the list whose
     * linkIds are those of this connector's ends.
     */
    protected final void copyInto(Constraint copy, ArrayList<Particle> particles) {
        copy.linkId = linkId;
        copy.length = length;
        copy.stiffness = stiffness;
        for (Particle particle : particles) {
            if (particle.linkId == firstParticle.linkId) {
                copy.firstParticle = particle;
            }
            if (particle.linkId == lastParticle.linkId) {
                copy.lastParticle = particle;
            }
        }
    }
}
