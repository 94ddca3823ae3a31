package flage;

import java.util.ArrayList;

import app.spatial.Vector3D;

/**
 * Layout of the coats of a particle, laid one inside the other from its outer radius.
 */
public interface ChainLayout {

    /**
     * Adds the coats to target in order. Each coat is a Vector3D (thickness, refractive index, -1)
     * whose z becomes its inner edge: the outer radius less the thicknesses up to and including it.
     */
    static void setAccumulatedPositions(ArrayList target, ArrayList coats, double outerRadius) {
        double edge = outerRadius;
        for (Object coat : coats) {
            Vector3D layer = (Vector3D) coat;
            edge -= layer.x;
            layer.z = edge;
            target.add(layer);
        }
    }
}
