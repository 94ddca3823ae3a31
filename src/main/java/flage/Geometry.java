package flage;

import java.util.ArrayList;

/**
 * An aggregate: its particles and the connectors between them.
 */
public class Geometry {

    public ArrayList<Particle> particles = new ArrayList<>();
    public ArrayList<Constraint> constraints = new ArrayList<>();

    public void addParticle(Particle particle) {
        particles.add(particle);
    }

    public void addConstraint(Constraint constraint) {
        constraints.add(constraint);
    }
}
