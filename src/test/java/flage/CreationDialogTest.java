/*
 * Calls each particle and connector creation routine by reflection, answers its dialog through
 * Dialogs, and checks the object it returns. A valid entry yields a particle whose position,
 * radius, mass and layer are asserted. An invalid entry leads to an error dialog, which is
 * dismissed with Continue and gives a null result. Dialogs.seen holds the texts shown in order, so
 * index 1 is the message shown after the creation dialog.
 */
package flage;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static support.Dialogs.press;

import java.util.List;

import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

import app.images.ImageResources;
import app.spatial.Vector3D;
import support.Dialogs;

/** Drives each creation program's own dialog, through the creation method its main calls. */
class CreationDialogTest {

    private static final String CREATE = "Create a new particle";

    private static Object create(Class<?> program, String method, Dialogs.Answer... answers) throws Exception {
        // The reflective call runs while the given answers are fed, in order, to the dialogs it
        // opens, and its return value is handed back.
        return Dialogs.run(() -> Reflect.call(program, method), answers);
    }

    private static void assertParticle(Object created, Vector3D position, double radius, double mass, int layer) {
        // Only values are compared: position by equals, and radius and mass to within 1e-9.
        Particle particle = (Particle) created;
        assertEquals(position, particle.position);
        assertEquals(radius, particle.radius, 1e-9);
        assertEquals(mass, particle.mass, 1e-9);
        assertEquals(layer, particle.layer);
    }

    private static void assertShown(int dialog, String text) {
        assertTrue(Dialogs.seen.get(dialog).contains(text), Dialogs.seen.toString());
    }

    @Test
    void sphere() throws Exception {
        // Fields 0 to 2 are the centre. Radius 4 also gives mass 4, and field 4 sets layer 2.
        assertParticle(create(Particle_Sphere.class, "showCreateDialog", press(CREATE, 0, "1.5", 1, "-2", 2, "3", 3, "4", 4, "2")),
                new Vector3D(1.5, -2, 3), 4, 4, 2);
        // The create button's star icon loads from the class path.
        assertNotNull(ImageResources.starIcon);
        // A radius of 0 and a radius that is not a number both bring the same error.
        assertNull(create(Particle_Sphere.class, "showCreateDialog", press(CREATE, 3, "0"), press("Continue")));
        assertShown(1, "Error: The radius of the particle must be greater than zero!");
        assertNull(create(Particle_Sphere.class, "showCreateDialog", press(CREATE, 3, "four"), press("Continue")));
        assertShown(1, "Error: The radius of the particle must be greater than zero!");
    }

    @Test
    void coatedSphere() throws Exception {
        // Field 4 is the core's index, giving layer 1. Fields 5 and 6, then 7 and 8, are each
        // coat's thickness and index. Each coat's third value is the radius left inside it: 2 −
        // 0.5 = 1.5, then 1.5 − 0.25 = 1.25.
        Object created = create(Particle_Coated_Sphere.class, "createWithDialog",
                press(CREATE, 0, "1", 1, "2", 2, "3", 3, "2", 4, "1", 5, "0.5", 6, "2", 7, "0.25", 8, "3"));
        assertParticle(created, new Vector3D(1, 2, 3), 2, 2, 1);
        assertEquals(List.of(new Vector3D(0.5, 2, 1.5), new Vector3D(0.25, 3, 1.25)), Reflect.field(created, "coats"));

        // A coat index not above the core's only warns: Continue creates the particle, Cancel does not.
        created = create(Particle_Coated_Sphere.class, "createWithDialog", press(CREATE, 4, "3"), press("Continue"));
        // Only field 4 is set here, yet the expected position and radius are those of the first
        // call. Core index 3 becomes layer 3.
        assertShown(1, "Warning: The refractive index of the core element should be larger");
        assertParticle(created, new Vector3D(1, 2, 3), 2, 2, 3);
        // Pressing Cancel gives null.
        assertNull(create(Particle_Coated_Sphere.class, "createWithDialog", press(CREATE), press("Cancel")));
        // A coat thickness that is not a number brings the combined number-and-integer message.
        assertNull(create(Particle_Coated_Sphere.class, "createWithDialog", press(CREATE, 5, "thin"), press("Continue")));
        assertShown(1, "Error: Each value must be a number, and each refractive index an integer!");
    }

    @Test
    void ellipsoid() throws Exception {
        // Axes 3, 2 and 1 are expected to give radius 3 and mass 1. Field 9 sets layer 2, and
        // field 8 takes 90.
        assertParticle(create(Particle_Ellipsoid.class, "createFromInput",
                press(CREATE, 0, "1", 1, "0", 2, "-1", 3, "3", 4, "2", 5, "1", 8, "90", 9, "2")),
                new Vector3D(1, 0, -1), 3, 1, 2);
        // A zero axis and an axis that is not a number both bring the axis error.
        assertNull(create(Particle_Ellipsoid.class, "createFromInput", press(CREATE, 4, "0"), press("Continue")));
        assertShown(1, "Error: Each axis of the particle must be greater than zero!");
        assertNull(create(Particle_Ellipsoid.class, "createFromInput", press(CREATE, 4, "long"), press("Continue")));
        assertShown(1, "Error: Each axis of the particle must be greater than zero!");
    }

    @Test
    void coatedEllipsoid() throws Exception {
        // Axes 4, 3 and 2 give radius 4 and mass 2. The coat (0.5, 2) is stored with inner radius
        // 2 − 0.5 = 1.5, and the −1 typed in field 12 does not appear in it.
        Object created = create(Particle_Coated_Ellipsoid.class, "showParticleDialog",
                press(CREATE, 0, "0", 1, "5", 2, "0", 3, "4", 4, "3", 5, "2", 9, "1", 10, "0.5", 11, "2", 12, "-1"));
        assertParticle(created, new Vector3D(0, 5, 0), 4, 2, 1);
        assertEquals(List.of(new Vector3D(0.5, 2, 1.5)), Reflect.field(created, "coatLayers"));

        // A closed dialog keeps the defaults; text that is not a number is reported.
        assertNull(create(Particle_Coated_Ellipsoid.class, "showParticleDialog", dialog -> {
            // Editing field 3 and then disposing the dialog without pressing a button still gives
            // null.
            Dialogs.all(dialog, JTextField.class).get(3).setText("9");
            dialog.dispose();
        }));
        assertNull(create(Particle_Coated_Ellipsoid.class, "showParticleDialog", press(CREATE, 10, "thin"), press("Continue")));
        assertShown(1, "Error: Each value must be a number, and each refractive index an integer!");
        // A coat index of 1, equal to the core's, only warns, and Continue keeps layer 1.
        created = create(Particle_Coated_Ellipsoid.class, "showParticleDialog", press(CREATE, 11, "1"), press("Continue"));
        assertShown(1, "Warning: The refractive index of the core element should be larger");
        assertParticle(created, new Vector3D(0, 5, 0), 4, 2, 1);
        assertNull(create(Particle_Coated_Ellipsoid.class, "showParticleDialog", press(CREATE), press("Cancel")));
    }

    @Test
    void cuboid() throws Exception {
        // 27 = 3 + 8 × 3, the centre plus eight vertices of three values each, so field 27 holds
        // the index. With the vertex fields unchanged, the result has radius √3 ≈ 1.732 and mass
        // 1.
        assertParticle(create(Particle_Cuboid.class, "askParticle", press(CREATE, 0, "5", 1, "0", 2, "0", 27, "3")),
                new Vector3D(5, 0, 0), Math.sqrt(3), 1, 3);
        // Index 0 and index 1.5 are both rejected, because the index must be a positive integer.
        assertNull(create(Particle_Cuboid.class, "askParticle", press(CREATE, 27, "0"), press("Continue")));
        assertShown(1, "Error: The refractive index must be a positive, integer value!");
        assertNull(create(Particle_Cuboid.class, "askParticle", press(CREATE, 27, "1.5"), press("Continue")));
        assertShown(1, "Error: The refractive index must be a positive, integer value!");
    }

    @Test
    void tetrahedron() throws Exception {
        // Field 15 = 3 + 4 × 3 comes after four vertices. With the vertex fields unchanged, the
        // result has radius √3 and mass 1/√3 ≈ 0.577.
        assertParticle(create(Particle_Tetrahedron.class, "showCreateDialog", press(CREATE, 0, "0", 1, "1", 2, "0", 15, "2")),
                new Vector3D(0, 1, 0), Math.sqrt(3), 1 / Math.sqrt(3), 2);
        assertNull(create(Particle_Tetrahedron.class, "showCreateDialog", press(CREATE, 15, "0"), press("Continue")));
        assertShown(1, "Error: The refractive index must be a positive, integer value!");
        assertNull(create(Particle_Tetrahedron.class, "showCreateDialog", press(CREATE, 15, "1.5"), press("Continue")));
        assertShown(1, "Error: The refractive index must be a positive, integer value!");
    }

    @Test
    void octahedron() throws Exception {
        // Field 21 = 3 + 6 × 3 comes after six vertices. The expected radius is 1 and the expected
        // mass is 1/√3.
        assertParticle(create(Particle_Octahedron.class, "askForParticle", press(CREATE, 0, "1", 1, "1", 2, "1", 21, "4")),
                new Vector3D(1, 1, 1), 1, 1 / Math.sqrt(3), 4);
        assertNull(create(Particle_Octahedron.class, "askForParticle", press(CREATE, 21, "0"), press("Continue")));
        assertShown(1, "Error: The refractive index must be a positive, integer value!");
        assertNull(create(Particle_Octahedron.class, "askForParticle", press(CREATE, 21, "1.5"), press("Continue")));
        assertShown(1, "Error: The refractive index must be a positive, integer value!");
    }

    @Test
    void dipole() throws Exception {
        // Field 3 comes straight after the centre, and the dipole comes out with radius 0.5 and
        // mass 0.5.
        assertParticle(create(Particle_Dipole.class, "createWithDialog", press(CREATE, 0, "1", 1, "2", 2, "3", 3, "2")),
                new Vector3D(1, 2, 3), 0.5, 0.5, 2);
        assertNull(create(Particle_Dipole.class, "createWithDialog", press(CREATE, 3, "0"), press("Continue")));
        assertShown(1, "Error: The refractive index must be a positive, integer value!");
        assertNull(create(Particle_Dipole.class, "createWithDialog", press(CREATE, 3, "1.5"), press("Continue")));
        assertShown(1, "Error: The refractive index must be a positive, integer value!");
    }

    /** A connector dialog's geometry: two spheres at -distance/2 and +distance/2 on x, joined by the connector. */
    private static void assertConnector(Class<? extends Constraint> type, double stiffness) throws Exception {
        // The entries are radii 1 and 2, connector length 0.5 and distance 4, which puts the
        // spheres at x = −2 and x = 2. Each sphere's mass equals its radius, and its layer is 0.
        Geometry geometry = (Geometry) create(type, "promptNew",
                press("Create a new connector", 0, "1", 1, "2", 2, "0.5", 3, "4"));
        assertParticle(geometry.particles.get(0), new Vector3D(-2, 0, 0), 1, 1, 0);
        assertParticle(geometry.particles.get(1), new Vector3D(2, 0, 0), 2, 2, 0);
        Constraint connector = geometry.constraints.get(0);
        assertSame(type, connector.getClass());
        assertSame(geometry.particles.get(0), connector.firstParticle);
        assertSame(geometry.particles.get(1), connector.lastParticle);
        assertEquals(0.5, connector.length);
        // With masses 1 and 2 and length 0.5, stiffness depends on the type: the smaller mass
        // gives 1, the smaller mass × length gives 0.5, and the larger mass × length gives 1.
        assertEquals(stiffness, connector.stiffness, 1e-12);

        // A distance of 0 and an empty radius field both bring the generation error.
        assertNull(create(type, "promptNew", press("Create a new connector", 3, "0"), press("Continue")));
        assertShown(1, "Error: The geometry cannot be generated!");
        assertNull(create(type, "promptNew", press("Create a new connector", 0, ""), press("Continue")));
        assertShown(1, "Error: The geometry cannot be generated!");
    }

    @Test
    void linearConnectorStiffnessIsTheSmallerMass() throws Exception {
        assertConnector(Connector_Linear.class, 1);
    }

    @Test
    void quadraticConnectorStiffnessIsTheSmallerMass() throws Exception {
        assertConnector(Connector_Quadratic.class, 1);
    }

    @Test
    void cylinderConnectorStiffnessIsTheSmallerMassTimesTheLength() throws Exception {
        assertConnector(Connector_Cylinder.class, 0.5);
    }

    @Test
    void flexibleCylinderConnectorStiffnessIsTheLargerMassTimesTheLength() throws Exception {
        assertConnector(Connector_Cylinder_Flex.class, 1);
    }
}
