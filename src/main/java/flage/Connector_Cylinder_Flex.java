package flage;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Point2D;
import java.util.ArrayList;

import app.images.ImageResources;
import scomponent.OptionDialog;
import scomponent.ThemedButton;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.UIManager;

/**
 * The Connector_Cylinder_Flex class stores the data stucture and routines behind a flexible cylindrical
 * connector, relating two sphere-shaped particles together.
 */
public class Connector_Cylinder_Flex extends Constraint {
    public Connector_Cylinder_Flex() {}

    private Connector_Cylinder_Flex(Particle a, Particle b) {
        super(a, b);
    }

    @Override
    public String toString() {
        return "Type: ConnectorCylinder_Flex" + "\nParticle A: " + firstParticle.linkId
                + " Particle B: " + lastParticle.linkId;
    }

    @Override
    public final void draw(Graphics2D graph, Point2D offset) {
        graph.setColor(Color.BLUE);
        // Only x and y of each position are drawn, shifted by offset and truncated to int after
        // the shift.
        graph.drawLine((int) (offset.getX() + firstParticle.position.x), (int) (offset.getY() + firstParticle.position.y),
                       (int) (offset.getX() + lastParticle.position.x), (int) (offset.getY() + lastParticle.position.y));
    }

    @Override
    public final void drawHighlight(Graphics2D graph, Point2D offset) {
        // Same segment as draw, only in black, so a highlight exactly covers the normal line.
        graph.setColor(Color.BLACK);
        graph.drawLine((int) (offset.getX() + firstParticle.position.x), (int) (offset.getY() + firstParticle.position.y),
                       (int) (offset.getX() + lastParticle.position.x), (int) (offset.getY() + lastParticle.position.y));
    }

    @Override
    public final void setLength(double newlen) {
        // Stiffness scales with the heavier particle; on equal masses firstParticle is used, which
        // gives the same value. Example: masses 2 and 5 with length 0.5 give stiffness 5 * 0.5 =
        // 2.5.
        double largerMass = (firstParticle.mass < lastParticle.mass) ? lastParticle.mass : firstParticle.mass;
        this.length = newlen;
        this.stiffness = (largerMass * this.length);
    }

    @Override
    public final Constraint copyWithParticles(ArrayList<Particle> partNew) {
        // The copy starts with no particles; everything it ends up holding comes from copyInto and
        // partNew.
        Connector_Cylinder_Flex c = new Connector_Cylinder_Flex();

        copyInto(c, partNew);

        return c;
    }

    /**
     * This is a static method that will generate an user input prompt in order to define the geometry parameters for
     * the new cylindrical connector. After that the geometry will be returned so it can be added to the graph.
     * @return The geometry containing the cylindrical connector.
     */
    private static Geometry promptNew() {
        // Define the input text fields.
        JTextField radAField = new JTextField("1");
        JTextField radBField = new JTextField("2");
        JTextField curvatureField = new JTextField("0.5");
        JTextField distanceField = new JTextField("4");

        radAField.setHorizontalAlignment(JTextField.CENTER);
        radBField.setHorizontalAlignment(JTextField.CENTER);
        curvatureField.setHorizontalAlignment(JTextField.CENTER);
        distanceField.setHorizontalAlignment(JTextField.CENTER);

        ThemedButton newConnectorButton = new ThemedButton("Create a new connector");
        // starIcon is null if image loading failed.
        newConnectorButton.setIcon(ImageResources.starIcon);

        // Prepare options for the prompt.
        ArrayList<JComponent> options = new ArrayList<JComponent>();
        options.add(new JLabel("Radius of the first sphere:"));
        options.add(radAField);
        options.add(new JLabel("Radius of the second sphere:"));
        options.add(radBField);
        options.add(new JLabel("Curvature (0;1):"));
        options.add(curvatureField);
        options.add(new JLabel("Distance between particles:"));
        options.add(distanceField);
        options.add(newConnectorButton);

        OptionDialog op = new OptionDialog("Connector");
        op.setDefaultButton(newConnectorButton);
        // Only a result of 1 leads to a geometry; any other value falls through to null.
        int result = op.showWithComponents(options, true);

        // Load the parameters. Text that is not a number leaves its value, and those after it, at
        // 0, which the check below rejects.
        double radiusA = 0, radiusB = 0, curvature = 0, distance = 0;
        try {
            radiusA = Double.parseDouble(radAField.getText());
            radiusB = Double.parseDouble(radBField.getText());
            curvature = Double.parseDouble(curvatureField.getText());
            distance = Double.parseDouble(distanceField.getText());
        } catch (NumberFormatException e) {
        }

        // Check for validation!
        if (radiusA <= 0 || radiusB <= 0 || curvature <= 0 || curvature >= 1 || distance <= 0) {
            //If the values are bad (0 or less, or a curvature of 1 or more), register an error and don't allow for the creation of the geometry!
            ArrayList<JComponent> errorMessage = new ArrayList<JComponent>();
            errorMessage.add(new JLabel("The geometry cannot be generated!"));
            OptionDialog errorDialog = new OptionDialog("Error");
            errorDialog.showWithButton(errorMessage, "Continue");
            // Any value other than 1 works here; -1 just guarantees the creation branch is
            // skipped.
            result = -1; // reset that answer so it won't create a geometry!
        }

        if (result == 1) {
            try
            {
                // The spheres sit symmetrically on the x axis. Example: the default distance 4
                // puts them at -2 and 2.
                double sphereSeparation = distance / 2.0d;

                // Generate the first sphere, preset it's radius!
                Particle_Sphere sphere_a = new Particle_Sphere(-sphereSeparation, 0, 0, radiusA);
                sphere_a.linkId = 0;

                // Generate the second sphere, preset it's radius!
                Particle_Sphere sphere_b = new Particle_Sphere(sphereSeparation, 0, 0, radiusB);
                sphere_b.linkId = 1;

                // Generate the connector and assign the target spheres for it's ends!
                Connector_Cylinder_Flex r = new Connector_Cylinder_Flex(sphere_a, sphere_b);
                r.linkId = 0;
                // setLength reads both particles' masses, so it must run after the constructor has
                // attached them.
                r.setLength(curvature);
                Geometry geoNew = new Geometry();

                geoNew.addParticle(sphere_a);
                geoNew.addParticle(sphere_b);

                geoNew.addConstraint(r);

                return geoNew;
            }
            catch(Exception e)
            {
            }
        }

        // Reached when the dialog was not confirmed, the input was rejected, or building the
        // geometry threw.
        return null;
    }

    public static void main(String args[]) {
        try {
            // Set nimbus as the current theme for all the windows
            for (UIManager.LookAndFeelInfo info : UIManager.getInstalledLookAndFeels()) {
                // Matched by display name; if Nimbus is not installed, the current look and feel
                // stays.
                if ("Nimbus".equals(info.getName())) {
                    UIManager.setLookAndFeel(info.getClassName());
                    break;
                }
            }
        }
        catch(Exception e) {};

        // The returned geometry is discarded; main only shows the dialog.
        promptNew();
    }

}
