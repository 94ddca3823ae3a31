/*
 * Models a dipole particle whose radius and mass are both fixed at 0.5 when it is built, with one
 * shared image loaded when the class loads. Rendering depends on drawIndex: modes 1 and 2 draw the
 * image, but only in state 0, and modes 3 and 4 fill a square coloured by state. createWithDialog
 * reads a position and an integer refractive index and keeps them as static defaults for the next
 * dialog. It returns a particle with the index in layer, or null on cancel or bad input.
 */
package flage;

import java.awt.Graphics2D;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.util.ArrayList;

import javax.imageio.ImageIO;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.UIManager;

import app.images.ImageResources;
import app.spatial.Vector3D;
import scomponent.OptionDialog;
import scomponent.ThemedButton;

/**
 * Class for a dipole particle.
 */
public class Particle_Dipole extends Particle {

    /** The default X. */
    private static double defaultX = 0;

    /** The default Y. */
    private static double defaultY = 0;

    /** The default Z. */
    private static double defaultZ = 0;

    /** The default index of the particle. */
    private static int defaultIndex = 1;

    /** The image used with the particle. */
    private BufferedImage image;

    /** The shared dipole image. */
    private static BufferedImage dipoleImage;

    /**
     * Instantiates a dipole particle based on the position.
     *
     * @param position
     *            the position
     */
    private Particle_Dipole(final Vector3D position) {
        super();
        // Radius and mass both start at 0.5; the dialog offers no way to set a size.
        this.radius = 0.5;
        this.mass = 0.5;
        this.position = position;
    }

    /**
     * Instantiates a dipole particle based on the coordinates.
     *
     * @param x
     *            the xCoord
     * @param y
     *            the yCoord
     * @param z
     *            the z
     */
    private Particle_Dipole(final double x, final double y, final double z) {
        super();
        this.radius = 0.5;
        this.mass = 0.5;
        // The coordinates are written into the position object the instance already holds.
        this.position.x = x;
        this.position.y = y;
        this.position.z = z;
    }

    /**
     * The copy shares the image reference, so it draws in modes 1 and 2 without its own
     * updateShape call.
     */
    @Override
    public final Particle copyParticle() {
        Particle_Dipole cps = new Particle_Dipole(position.duplicate());
        this.copyStateTo(cps);

        cps.image = image;

        return cps;
    }

    /**
     * After scaling, mass equals the new radius: s = 4 turns 0.5 into 2 for both values.
     */
    @Override
    public final boolean scaleBy(final double s) {
        position.scale(s);
        radius *= s;
        this.mass = radius;
        return true;
    }

    /**
     * Only the centre moves, and unlike in the coated sphere, the move reports true.
     */
    @Override
    public final boolean translateBy(final Vector3D transform) {
        position.add(transform);
        return true;
    }

    /**
     * Both image modes use the same image. Other modes clear it, so drawing in modes 1 and 2 needs
     * this to run after drawIndex changes.
     */
    @Override
    public final void updateShape() {
        if (drawIndex == 1 || drawIndex == 2) {
            image = Particle_Dipole.dipoleImage;
        } else {
            image = null;
        }
    }

    @Override
    public final void applyTransform(final double[] matrix) {
        this.transformPoint(matrix, position);
    }

    @Override
    public String toString() {
        String s = "Type: MonomerDipole";
        s += "\nPosition: " + this.position.toString();

        return s;
    }

    @Override
    public final void draw(final Graphics2D g, final Point2D offset) {
        // With the default radius of 0.5, the side is (int)(2.0) = 2 pixels.
        int describedWidth = (int) (radius * 2d + 1);

        if (drawIndex == 1 || drawIndex == 2) {
            // Only state 0 is drawn in the image modes; other states leave nothing on screen.
            if (this.state == 0) {
                g.drawImage(image, (int) (offset.getX() + position.x - radius), (int) (offset.getY() + position.y
                        - radius), describedWidth, describedWidth, null);
            }
        } else if (drawIndex == 3 || drawIndex == 4) {
            // A state outside 0 to 4 fills with whatever colour g last held.
            if (this.state == 0) {
                g.setColor(ParticleColors.colorA);
            } else if (this.state == 1) {
                g.setColor(ParticleColors.colorB);
            } else if (this.state == 2) {
                g.setColor(ParticleColors.colorC);
            } else if (this.state == 3) {
                g.setColor(ParticleColors.colorD);
            } else if (this.state == 4) {
                g.setColor(ParticleColors.colorE);
            }

            // No outline is drawn here; drawHighlight outlines the same box.
            g.fillRect((int) (offset.getX() + position.x - radius), (int) (offset.getY() + position.y - radius),
                    describedWidth, describedWidth);
        }
    }

    @Override
    public final void drawHighlight(final Graphics2D g, final Point2D offset) {
        int describedWidth = (int) (radius * 2d + 1);
        g.drawRect((int) (offset.getX() + position.x - radius), (int) (offset.getY() + position.y - radius),
                describedWidth, describedWidth);
    }

    /**
     * Creates a particle with a dialog.
     *
     * @return the particle
     */
    private static Particle createWithDialog() {
        // The position fields open with the last accepted position, and the index field opens with
        // the last parsed index.
        JTextField xVal = new JTextField("" + Particle_Dipole.defaultX);
        JTextField yVal = new JTextField("" + Particle_Dipole.defaultY);
        JTextField zVal = new JTextField("" + Particle_Dipole.defaultZ);
        JTextField rIndex = new JTextField("" + Particle_Dipole.defaultIndex);

        xVal.setHorizontalAlignment(JTextField.CENTER);
        yVal.setHorizontalAlignment(JTextField.CENTER);
        zVal.setHorizontalAlignment(JTextField.CENTER);
        rIndex.setHorizontalAlignment(JTextField.CENTER);

        final ThemedButton okButton = new ThemedButton("Create a new particle");
        okButton.setIcon(ImageResources.starIcon);

        ArrayList items = new ArrayList();

        items.add(new JLabel("Particle position (X):"));
        items.add(xVal);
        items.add(new JLabel("Particle position (Y):"));
        items.add(yVal);
        items.add(new JLabel("Particle position (Z):"));
        items.add(zVal);
        items.add(new JLabel("Refractive index:"));
        items.add(rIndex);
        items.add(okButton);

        OptionDialog od = new OptionDialog("Particle");
        od.setDefaultButton(okButton);
        int op = od.showWithComponents(items, true);

        // The index is parsed and stored before the cancel result is checked.
        // Text that is not an integer counts as an index of 0, which is rejected below.
        try {
            Particle_Dipole.defaultIndex = Integer.parseInt(rIndex.getText());
        } catch (NumberFormatException e) {
            Particle_Dipole.defaultIndex = 0;
        }

        // An index of 0 or below, including the 0 set for bad text, shows an error and forces the
        // null return. That value is also kept as the next default.
        if (Particle_Dipole.defaultIndex <= 0) {
            items = new ArrayList();
            items.add(new JLabel("The refractive index must be a positive, integer value!"));
            OptionDialog od2 = new OptionDialog("Error");
            od2.showContinue(items);
            op = -1;
        }

        if (op != 1) {
            return null;
        } else {
            try {
                // Non-numeric coordinates are caught below, shown as an error, and return null.
                Particle_Dipole.defaultX = Double.parseDouble(xVal.getText());
                Particle_Dipole.defaultY = Double.parseDouble(yVal.getText());
                Particle_Dipole.defaultZ = Double.parseDouble(zVal.getText());

                Particle newP = new Particle_Dipole(Particle_Dipole.defaultX, Particle_Dipole.defaultY,
                        Particle_Dipole.defaultZ);
                // The refractive index is stored in the inherited layer field.
                newP.layer = Particle_Dipole.defaultIndex;
                return newP;
            } catch (Exception e) {
                items = new ArrayList();
                items.add(new JLabel("Each value must be a number!"));
                new OptionDialog("Error").showContinue(items);
                return null;
            }
        }
    }

    static {
        // Runs once when the class loads, and all dipoles share the one image. An IOException is
        // rethrown as a NullPointerException that carries a message.
        BufferedImage temp = null;

        try {
            temp = ImageIO.read(Particle_Dipole.class
                    .getResource("/image/monomer_dipole/set_a/a.png"));
        } catch (IOException e) {
            throw new NullPointerException("Particle graphics cannot be loaded - please check the file consistency");
        }

        dipoleImage = temp;
    }

    /**
     * Test code.
     *
     * @param args
     *            the arguments
     */
    public static void main(final String[] args) {
        // Any look-and-feel error is ignored, and the dialog then opens with the default look.
        try {
            for (UIManager.LookAndFeelInfo info : UIManager.getInstalledLookAndFeels()) {
                if ("Nimbus".equals(info.getName())) {
                    UIManager.setLookAndFeel(info.getClassName());
                    break;
                }
            }
        } catch (Exception e) {
        }

        Particle_Dipole.createWithDialog();

    }

}
