/*
 * Checks behaviour shared by all eight particle kinds and the connectors: drawing in each display
 * mode, copying, moving and scaling, rotating by a quaternion, copying connectors, and the coat
 * layers of coated particles. oneOfEachKind builds one particle of each kind by reflection. render
 * sets the display mode, rebuilds the shape and draws it into a small image, so colours and pixel
 * shifts can be compared.
 */
package flage;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

import app.spatial.OperationMode;
import app.spatial.Quaternion;
import app.spatial.Vector3D;
import app.spatial.VectorMath;

class ParticleTest {

    private static Vector3D v(double x, double y, double z) {
        return new Vector3D(x, y, z);
    }

    /** One particle of each kind centred at (40, 40, 0), built by the constructors the dialogs use. */
    static List<Particle> oneOfEachKind() throws Exception {
        // Every kind is centred at (40, 40, 0) with extents of 20. That is the sphere's radius,
        // the ellipsoids' half axes 20, 15 and 10 with angles 0, 0 and 30, and vertex offsets of
        // ±20 for the polyhedra.
        return List.of(
                new Particle_Sphere(40, 40, 0, 20),
                Reflect.construct(Particle_Coated_Sphere.class, 40.0, 40.0, 0.0, 20.0),
                Reflect.construct(Particle_Ellipsoid.class, 40.0, 40.0, 0.0, 20.0, 15.0, 10.0, 0.0, 0.0, 30.0),
                Reflect.construct(Particle_Coated_Ellipsoid.class, 40.0, 40.0, 0.0, 20.0, 15.0, 10.0, 0.0, 0.0, 30.0),
                Reflect.construct(Particle_Cuboid.class, v(40, 40, 0), v(-20, -20, 20), v(-20, -20, -20), v(-20, 20, -20),
                        v(-20, 20, 20), v(20, -20, 20), v(20, -20, -20), v(20, 20, -20), v(20, 20, 20)),
                Reflect.construct(Particle_Tetrahedron.class, v(40, 40, 0), v(20, 20, 20), v(20, -20, -20), v(-20, 20, -20),
                        v(-20, -20, 20)),
                Reflect.construct(Particle_Octahedron.class, v(40, 40, 0), v(-20, 0, 0), v(0, 0, -20), v(20, 0, 0), v(0, 0, 20),
                        v(0, 20, 0), v(0, -20, 0)),
                Reflect.construct(Particle_Dipole.class, 40.0, 40.0, 0.0));
    }

    static BufferedImage render(Particle particle, int mode) {
        // updateShape is called after the mode is set and before any drawing.
        particle.drawIndex = mode;
        particle.updateShape();
        BufferedImage image = new BufferedImage(100, 100, BufferedImage.TYPE_INT_RGB);
        Graphics2D graphics = image.createGraphics();
        // The offset is (0, 0), so model x and y land directly on pixels, as the translation test
        // relies on.
        particle.draw(graphics, new Point2D.Double(0, 0));
        particle.drawHighlight(graphics, new Point2D.Double(0, 0));
        particle.drawLabel(graphics, new Point2D.Double(0, 0));
        graphics.dispose();
        return image;
    }

    private static boolean showsColour(BufferedImage image, Color colour) {
        // Only the 21 × 21 square from 30 to 50 around pixel (40, 40) is searched.
        for (int x = 30; x <= 50; x++) {
            for (int y = 30; y <= 50; y++) {
                if (image.getRGB(x, y) == colour.getRGB()) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    void eachKindDrawsInItsStateColourInModes3And4AndItsImagesInTheOthers() throws Exception {
        for (Particle particle : oneOfEachKind()) {
            String kind = particle.getClass().getSimpleName();
            // In mode 3 the default state draws colorA. With state 2, mode 4 shows colorC and no
            // colorA.
            assertTrue(showsColour(render(particle, 3), ParticleColors.colorA), kind);
            particle.state = 2;
            BufferedImage image = render(particle, 4);
            assertTrue(showsColour(image, ParticleColors.colorC) && !showsColour(image, ParticleColors.colorA), kind);
            // Modes 1, 2 and 5 are only drawn, with no check beyond not throwing.
            for (int mode : new int[] {1, 2, 5}) {
                render(particle, mode);
            }
        }
    }

    @Test
    void aCopyIsEqualButMovesOnItsOwn() throws Exception {
        for (Particle particle : oneOfEachKind()) {
            String kind = particle.getClass().getSimpleName();
            // Non-default state, layer, link id and selection make the field comparison below
            // meaningful.
            particle.state = 1;
            particle.layer = 7;
            particle.linkId = 5;
            particle.selected = true;
            BufferedImage before = render(particle, 3);
            Particle copy = particle.copyParticle();
            assertSame(particle.getClass(), copy.getClass(), kind);
            assertEquals(particle.position, copy.position, kind);
            // The positions are equal but not the same object, so moving the copy cannot move the
            // original.
            assertNotSame(particle.position, copy.position, kind);
            assertEquals(Arrays.asList(particle.radius, particle.mass, particle.state, particle.drawIndex, particle.layer, particle.linkId, particle.selected),
                    Arrays.asList(copy.radius, copy.mass, copy.state, copy.drawIndex, copy.layer, copy.linkId, copy.selected), kind);
            // The copy is moved and scaled, and the original's position and every pixel of its
            // picture must stay as before.
            copy.translateBy(v(9, 4, 0));
            copy.scaleBy(3);
            assertEquals(v(40, 40, 0), particle.position, kind);
            BufferedImage after = render(particle, 3);
            for (int x = 0; x < 100; x++) {
                for (int y = 0; y < 100; y++) {
                    assertEquals(before.getRGB(x, y), after.getRGB(x, y), kind);
                }
            }
        }
    }

    @Test
    void scaleByScalesAboutTheOriginAndTranslateByMovesEveryPoint() throws Exception {
        for (Particle particle : oneOfEachKind()) {
            String kind = particle.getClass().getSimpleName();
            BufferedImage before = render(particle, 3);
            // (40, 40, 0) + (7, 3, 5) = (47, 43, 5). The z part changes no pixel, so the picture
            // shifts 7 right and 3 down.
            particle.translateBy(v(7, 3, 5));
            assertEquals(v(47, 43, 5), particle.position, kind);
            BufferedImage moved = render(particle, 3);
            // The compared window of 10 to 69 keeps x + 7 and y + 3 inside the 100-pixel image.
            for (int x = 10; x < 70; x++) {
                for (int y = 10; y < 70; y++) {
                    assertEquals(before.getRGB(x, y), moved.getRGB(x + 7, y + 3), kind + " at " + x + "," + y);
                }
            }
            double radius = particle.radius;
            double mass = particle.mass;
            // Scaling is about the origin: (47, 43, 5) × 0.5 = (23.5, 21.5, 2.5), and radius and
            // mass also halve.
            particle.scaleBy(0.5);
            assertEquals(v(23.5, 21.5, 2.5), particle.position, kind);
            assertEquals(radius / 2, particle.radius, 1e-12, kind);
            assertEquals(mass / 2, particle.mass, 1e-12, kind);
        }
    }

    @Test
    void rotateMatricesTurnsEachParticleThroughApplyTransform() throws Exception {
        // A 90° turn about z, whose clone must keep the same angle.
        Quaternion quarterTurn = new Quaternion(v(0, 0, 1), 90, OperationMode.DEGREE);
        assertEquals(90, ((Quaternion) quarterTurn.clone()).getAngle(OperationMode.DEGREE), 1e-9);
        List<Particle> particles = oneOfEachKind();
        VectorMath.rotateMatrices(new ArrayList<>(particles), quarterTurn);
        Vector3D expected = v(40, 40, 0);
        expected.rotate(quarterTurn);
        // The turn sends (40, 40, 0) to (40, −40, 0), so each centre turns about the origin, not
        // about itself.
        assertEquals(v(40, -40, 0), expected);
        for (Particle particle : particles) {
            assertEquals(expected, particle.position, particle.getClass().getSimpleName());
            assertEquals(v(40, -40, 0), particle.position);
        }
        // The points of the shape turn with the centre: the tip of the ellipsoid's x half axis, 20 from it.
        Vector3D tip = (Vector3D) Reflect.field(particles.get(2), "vertexPosX");
        assertEquals(20, tip.distance(particles.get(2).position), 1e-9);
        // The turn maps (x, y) to (y, −x). So the tip's offset (17.32, −10) before the turn, which
        // comes from the ellipsoid's 30° setting, becomes (−10, −17.32) from the new centre.
        assertEquals(v(40 - 20 * Math.sin(Math.PI / 6), -40 - 20 * Math.cos(Math.PI / 6), 0), tip);
    }

    @Test
    void aConnectorCopyJoinsTheNewParticlesOfItsEnds() throws Exception {
        for (Class<? extends Constraint> type : List.of(Connector_Linear.class, Connector_Quadratic.class,
                Connector_Cylinder.class, Connector_Cylinder_Flex.class)) {
            Particle a = new Particle_Sphere(-2, 0, 0, 1);
            a.linkId = 4;
            Particle b = new Particle_Sphere(2, 0, 0, 2);
            b.linkId = 9;
            // The connector joins a and b, whose link ids are 4 and 9. It then gets link id 3 and
            // length 0.5.
            Constraint connector = Reflect.construct(type, a, b);
            connector.linkId = 3;
            connector.setLength(0.5);
            // The copies are listed b first, so the ends cannot be taken as the list's first and
            // second entries. Each copy keeps its original's link id.
            ArrayList<Particle> copies = new ArrayList<>(List.of(b.copyParticle(), a.copyParticle()));
            Constraint copy = connector.copyWithParticles(copies);
            assertSame(type, copy.getClass());
            assertSame(copies.get(1), copy.firstParticle, type.getSimpleName());
            assertSame(copies.get(0), copy.lastParticle, type.getSimpleName());
            // Link id, length and stiffness carry over unchanged.
            assertEquals(List.of(3.0, 0.5, connector.stiffness), List.of((double) copy.linkId, copy.length, copy.stiffness));
        }
    }

    @Test
    void coatsLieInsideTheOuterRadiusOneAfterTheOtherAndScaleWithTheirCopy() throws Exception {
        Particle sphere = Reflect.construct(Particle_Coated_Sphere.class, 0.0, 0.0, 0.0, 2.0);
        // The third value of each coat passed in is −1 and is replaced by the radius left inside
        // that coat: 2 − 0.5 = 1.5, then 1.5 − 0.25 = 1.25.
        Reflect.call(sphere, "copyCoats", new ArrayList<>(List.of(v(0.5, 2, -1), v(0.25, 3, -1))));
        assertEquals(List.of(v(0.5, 2, 1.5), v(0.25, 3, 1.25)), Reflect.field(sphere, "coats"));
        Particle copy = sphere.copyParticle();
        // Scaling the copy by 2 doubles thickness and inner radius but keeps the index, so (0.5,
        // 2, 1.5) becomes (1, 2, 3). The original's coats stay unchanged.
        copy.scaleBy(2);
        assertEquals(List.of(v(1, 2, 3), v(0.5, 3, 2.5)), Reflect.field(copy, "coats"));
        assertEquals(List.of(v(0.5, 2, 1.5), v(0.25, 3, 1.25)), Reflect.field(sphere, "coats"));

        // The coated ellipsoid lays its coats inside its smallest half axis.
        Particle ellipsoid = Reflect.construct(Particle_Coated_Ellipsoid.class, 0.0, 0.0, 0.0, 4.0, 3.0, 2.0, 0.0, 0.0, 0.0);
        // With half axes 4, 3 and 2, the coat's inner radius is 2 − 0.5 = 1.5.
        Reflect.call(ellipsoid, "setCoatLayers", new ArrayList<>(List.of(v(0.5, 2, -1))));
        assertEquals(List.of(v(0.5, 2, 1.5)), Reflect.field(ellipsoid, "coatLayers"));
    }
}
