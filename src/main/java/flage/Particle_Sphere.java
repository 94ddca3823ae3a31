package flage;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics2D;
import java.awt.GridLayout;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.image.AffineTransformOp;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.util.ArrayList;

import javax.imageio.ImageIO;
import javax.swing.JPanel;
import javax.swing.JTextField;

import app.images.ImageResources;
import app.spatial.Vector3D;
import scomponent.OptionDialog;
import scomponent.SException;
import scomponent.ThemedButton;

/**
 * A spherical particle with a radius, a position and a material.
 *
 */
public class Particle_Sphere extends Particle {
    // Default values
    private static double defaultX = 0.0;
    private static double defaultY = 0.0;
    private static double defaultZ = 0.0;
    private static double defaultRadius = 0.5;
    /**
     * This value is stored into layer on creation and printed as the material.
     */
    private static int refractiveIndex = 1;
    // Single particle images
    private BufferedImage sphereImage0;
    private BufferedImage sphereImage1;
    private BufferedImage sphereImage2;
    private BufferedImage sphereImage3;
    private BufferedImage sphereImage4;
    // Available images
    private static BufferedImage setAImage0;
    private static BufferedImage setAImage1;
    private static BufferedImage setAImage2;
    private static BufferedImage setAImage3;
    private static BufferedImage setAImage4;
    private static BufferedImage setBImage0;
    private static BufferedImage setBImage1;
    private static BufferedImage setBImage2;
    private static BufferedImage setBImage3;
    private static BufferedImage setBImage4;
    private static BufferedImage plainImage;
    private static BufferedImage[] microscopyImages;

    // Image init
    static {
        try {
            setAImage0 = ImageIO.read(Particle_Sphere.class.getResource("/image/monomer_sphere/set_a/a.png"));
            setAImage1 = ImageIO.read(Particle_Sphere.class.getResource("/image/monomer_sphere/set_a/b.png"));
            setAImage2 = ImageIO.read(Particle_Sphere.class.getResource("/image/monomer_sphere/set_a/c.png"));
            setAImage3 = ImageIO.read(Particle_Sphere.class.getResource("/image/monomer_sphere/set_a/d.png"));
            setAImage4 = ImageIO.read(Particle_Sphere.class.getResource("/image/monomer_sphere/set_a/e.png"));
            setBImage0 = ImageIO.read(Particle_Sphere.class.getResource("/image/monomer_sphere/set_b/a.png"));
            setBImage1 = ImageIO.read(Particle_Sphere.class.getResource("/image/monomer_sphere/set_b/b.png"));
            setBImage2 = ImageIO.read(Particle_Sphere.class.getResource("/image/monomer_sphere/set_b/c.png"));
            setBImage3 = ImageIO.read(Particle_Sphere.class.getResource("/image/monomer_sphere/set_b/d.png"));
            setBImage4 = ImageIO.read(Particle_Sphere.class.getResource("/image/monomer_sphere/set_b/e.png"));
            plainImage = ImageIO.read(Particle_Sphere.class.getResource("/image/microscopy/plain.png"));
            // Size 5 matches the index range used when drawing in mode 5.
            microscopyImages = new BufferedImage[5];
            microscopyImages[0] = ImageIO.read(Particle_Sphere.class.getResource("/image/microscopy/p0.png"));
            microscopyImages[1] = ImageIO.read(Particle_Sphere.class.getResource("/image/microscopy/p1.png"));
            microscopyImages[2] = ImageIO.read(Particle_Sphere.class.getResource("/image/microscopy/p2.png"));
            microscopyImages[3] = ImageIO.read(Particle_Sphere.class.getResource("/image/microscopy/p3.png"));
            microscopyImages[4] = ImageIO.read(Particle_Sphere.class.getResource("/image/microscopy/p4.png"));
        } catch (IOException ex) {
            // Any read failure aborts class initialisation, so no sphere can be created without
            // these images.
            throw new SException(ex, "The required images could not be loaded!", "The required images could not be loaded!", true);
        }
    }

    // Internal constructor; only the position is set
    private Particle_Sphere(Vector3D position) {
        // This keeps the given vector itself, and no radius or mass is set.
        this.position = position;
    }

    /**
     * Constructor. Sets the initial variable values.
     *
     * @param x The x component of the position of the particle.
     * @param y The y component of the position of the particle.
     * @param z The z component of the position of the particle.
     * @param r The radius of the particle as a double.
     */
    public Particle_Sphere(double x, double y, double z, double r) {
        // Zero is accepted here, while the creation dialog requires a strictly positive radius.
        if (r < 0) {
            throw new IllegalArgumentException("The radius cannot be lower than zero");
        }
        this.radius = r;
        // Mass is kept equal to the radius. scaleBy restores this after scaling.
        this.mass = r;
        this.position.x = x;
        this.position.y = y;
        this.position.z = z;
    }

    /**
     * Duplicates the current object and returns the new version. The position,
     * state and displayed images are duplicated.
     *
     * @return The copied Particle object.
     */
    @Override
    public final Particle copyParticle() {
        // The position is duplicated so the copy does not move with the original.
        Particle_Sphere p = new Particle_Sphere(this.position.duplicate());
        this.copyStateTo(p);
        // The sprites are shared references to the static images, so only the fields are copied.
        p.sphereImage0 = this.sphereImage0;
        p.sphereImage1 = this.sphereImage1;
        p.sphereImage2 = this.sphereImage2;
        p.sphereImage3 = this.sphereImage3;
        p.sphereImage4 = this.sphereImage4;
        return p;
    }

    /**
     * Scales the position and size of this particle by the passed factor.
     *
     * @param factor The amount to scale by to be applied to all values that
     * represent a position or size.
     * @return Always true.
     */
    @Override
    public final boolean scaleBy(double factor) {
        this.position.scale(factor);
        this.radius *= factor;
        // For example, radius 0.5 scaled by 4 gives radius 2 and mass 2.
        this.mass = this.radius;
        return true;
    }

    /**
     * Translates the position of this particle by the passed amount.
     *
     * @param distance The amount to move by to be applied to all values that
     * represent a position.
     * @return Always true.
     */
    @Override
    public final boolean translateBy(Vector3D distance) {
        this.position.add(distance);
        return true;
    }

    /**
     * Draws the label for the Particle_Sphere to the screen.
     *
     * @param graphics The location on screen that will be painted onto.
     * @param screen The screen offset.
     */
    @Override
    public final void drawLabel(Graphics2D graphics, Point2D screen) {
        // The label is drawn only in draw mode 5, 5 px larger on each side than the sphere. For
        // example, radius 10 gives a 30 x 30 image starting 15 px left and up of the centre.
        if (this.drawIndex == 5) {
            graphics.drawImage(plainImage, (int) (screen.getX() + this.position.x - this.radius - 5), (int) (screen.getY() + this.position.y - this.radius - 5), (int) (2 * this.radius + 10), (int) (2 * this.radius + 10), null);
        }
    }

    /**
     * Applies the transform passed onto this particle. Scales, translates and
     * rotates the particle.
     *
     * @param transform A matrix that holds the transform to be applied.
     */
    @Override
    public final void applyTransform(double[] transform) {
        // Only the centre is transformed; the radius stays unchanged.
        this.transformPoint(transform, this.position);
    }

    /**
     * Paints the Particle_Sphere to the screen as required.
     *
     * @param graphics The location on screen that will be painted onto.
     * @param screenPos The screen offset.
     */
    @Override
    public final void draw(Graphics2D graphics, Point2D screenPos) {
        if ((this.drawIndex == 1) || (this.drawIndex == 2)) {
            if (this.state == 0) {
                // Each sprite spans 2r+1 pixels from centre minus r. For example, radius 10 at x
                // 100 draws from 90 with width 21. A state outside 0 to 4 draws nothing.
                graphics.drawImage(this.sphereImage0, (int) (screenPos.getX() + this.position.x - this.radius), (int) (screenPos.getY() + this.position.y - this.radius), (int) (2 * this.radius + 1), (int) (2 * this.radius + 1), null);
            } else if (this.state == 1) {
                graphics.drawImage(this.sphereImage1, (int) (screenPos.getX() + this.position.x - this.radius), (int) (screenPos.getY() + this.position.y - this.radius), (int) (2 * this.radius + 1), (int) (2 * this.radius + 1), null);
            } else if (this.state == 2) {
                graphics.drawImage(this.sphereImage2, (int) (screenPos.getX() + this.position.x - this.radius), (int) (screenPos.getY() + this.position.y - this.radius), (int) (2 * this.radius + 1), (int) (2 * this.radius + 1), null);
            } else if (this.state == 3) {
                graphics.drawImage(this.sphereImage3, (int) (screenPos.getX() + this.position.x - this.radius), (int) (screenPos.getY() + this.position.y - this.radius), (int) (2 * this.radius + 1), (int) (2 * this.radius + 1), null);
            } else if (this.state == 4) {
                graphics.drawImage(this.sphereImage4, (int) (screenPos.getX() + this.position.x - this.radius), (int) (screenPos.getY() + this.position.y - this.radius), (int) (2 * this.radius + 1), (int) (2 * this.radius + 1), null);
            }
        } else if ((this.drawIndex == 3) || (this.drawIndex == 4)) {
            // A state outside 0 to 4 keeps whatever colour the graphics already had.
            if (this.state == 0) {
                graphics.setColor(ParticleColors.colorA);
            } else if (this.state == 1) {
                graphics.setColor(ParticleColors.colorB);
            } else if (this.state == 2) {
                graphics.setColor(ParticleColors.colorC);
            } else if (this.state == 3) {
                graphics.setColor(ParticleColors.colorD);
            } else if (this.state == 4) {
                graphics.setColor(ParticleColors.colorE);
            }
            graphics.fillOval((int) (screenPos.getX() + this.position.x - this.radius), (int) (screenPos.getY() + this.position.y - this.radius), (int) (2 * this.radius + 1), (int) (2 * this.radius + 1));
            graphics.setColor(Color.BLACK);
            graphics.drawOval((int) (screenPos.getX() + this.position.x - this.radius), (int) (screenPos.getY() + this.position.y - this.radius), (int) (2 * this.radius + 1), (int) (2 * this.radius + 1));
        } else if (this.drawIndex == 5) {
            // Math.random() is below 1, so the index is always 0 to 4, matching the five loaded
            // images. A new image and angle are picked on every paint, so the view changes with
            // each repaint.
            BufferedImage randomImage = microscopyImages[(int) (Math.random() * 5)];
            AffineTransform transform = new AffineTransform();
            // This fits the image to the diameter. For example, a 100 px wide image with radius 10
            // is scaled by 0.2.
            transform.scale(2 * this.radius / randomImage.getWidth(), 2 * this.radius / randomImage.getHeight());
            // The pivot is given in source pixels because the rotation is applied to the image
            // before the scale, so it turns about the unscaled image's centre. Integer division
            // drops half a pixel on odd sizes.
            transform.rotate(Math.toRadians(Math.random() * 360), randomImage.getWidth() / 2, randomImage.getHeight() / 2);
            AffineTransformOp scaleOp = new AffineTransformOp(transform, AffineTransformOp.TYPE_BILINEAR);
            // A null destination makes the filter allocate a fresh image on each call.
            BufferedImage image = scaleOp.filter(randomImage, null);
            // The 5 px offset and 10 px of extra size match the rectangle drawLabel uses for the
            // plain image in the same mode.
            graphics.drawImage(image, (int) (screenPos.getX() + this.position.x - this.radius - 5), (int) (screenPos.getY() + this.position.y - this.radius - 5), image.getWidth() + 10, image.getHeight() + 10, null);
        }
    }

    /**
     * Draws the highlight outline for this object onto the screen.
     *
     * @param graphics The location on screen that will be painted onto.
     * @param screen The screen offset.
     */
    @Override
    public final void drawHighlight(Graphics2D graphics, Point2D screen) {
        // This uses the current graphics colour and the same bounds as the sphere drawing.
        graphics.drawOval((int) (screen.getX() + this.position.x - this.radius), (int) (screen.getY() + this.position.y - this.radius), (int) (2 * this.radius + 1), (int) (2 * this.radius + 1));
    }

    /**
     * Returns all the information stored by this particle in a format that is
     * suitable to be displayed in a text file.
     *
     * @return returns a text string that represents the object in a format
     * suitable to be written to a text file.
     */
    @Override
    public String toString() {
        String message = "Type: MonomerSphere\n";
        message += "Position: " + this.position.toString() + "\n";
        message += "Radius: " + this.radius + "\n";
        message += "Material: " + this.layer;
        return message;
    }

    /**
     * A method that updates the displayed images for the particle according
     * to the current draw index.
     */
    @Override
    public final void updateShape() {
        // This must run after drawIndex changes and before draw. Modes 1 and 2 read the sprite
        // fields set here, and every other mode clears them.
        if (this.drawIndex == 1) {
            this.sphereImage0 = Particle_Sphere.setAImage0;
            this.sphereImage1 = Particle_Sphere.setAImage1;
            this.sphereImage2 = Particle_Sphere.setAImage2;
            this.sphereImage3 = Particle_Sphere.setAImage3;
            this.sphereImage4 = Particle_Sphere.setAImage4;
        } else if (this.drawIndex == 2) {
            this.sphereImage0 = Particle_Sphere.setBImage0;
            this.sphereImage1 = Particle_Sphere.setBImage1;
            this.sphereImage2 = Particle_Sphere.setBImage2;
            this.sphereImage3 = Particle_Sphere.setBImage3;
            this.sphereImage4 = Particle_Sphere.setBImage4;
        } else {
            this.sphereImage0 = null;
            this.sphereImage1 = null;
            this.sphereImage2 = null;
            this.sphereImage3 = null;
            this.sphereImage4 = null;
        }
    }

    // Show the standard dialog for creation of the particle.
    private static Particle showCreateDialog() {
        JTextField xPos = new JTextField(defaultX + "");
        JTextField yPos = new JTextField(defaultY + "");
        JTextField zPos = new JTextField(defaultZ + "");
        JTextField radius = new JTextField(defaultRadius + "");
        JTextField index = new JTextField(refractiveIndex + "");
        JPanel position = new JPanel();
        // Zero rows with three columns lays the three coordinate fields out side by side.
        position.setLayout(new GridLayout(0, 3));
        position.add(xPos);
        position.add(yPos);
        position.add(zPos);
        xPos.setHorizontalAlignment(JTextField.CENTER);
        yPos.setHorizontalAlignment(JTextField.CENTER);
        zPos.setHorizontalAlignment(JTextField.CENTER);
        radius.setHorizontalAlignment(JTextField.CENTER);
        index.setHorizontalAlignment(JTextField.CENTER);
        ThemedButton create = new ThemedButton("Create a new particle");
        create.setIcon(ImageResources.starIcon);
        ArrayList<Component> components = new ArrayList<Component>();
        components.add(new javax.swing.JLabel("(X,Y,Z) Particle position:"));
        components.add(position);
        components.add(new javax.swing.JLabel("Sphere radius:"));
        components.add(radius);
        components.add(new javax.swing.JLabel("Refractive index:"));
        components.add(index);
        components.add(create);
        OptionDialog od = new OptionDialog("Particle");
        od.setDefaultButton(create);
        int result = od.showWithComponents(components, true);
        // The radius and index become the new defaults even when the dialog was not confirmed.
        // Text that is not a number counts as 0, which the checks below reject.
        try {
            defaultRadius = Double.parseDouble(radius.getText());
        } catch (NumberFormatException e) {
            defaultRadius = 0;
        }
        try {
            refractiveIndex = Integer.parseInt(index.getText());
        } catch (NumberFormatException e) {
            refractiveIndex = 0;
        }

        // Setting result to -1 skips the index check below, so at most one error message is shown.
        if (defaultRadius <= 0) {
            ArrayList<Component> messageList = new ArrayList<Component>();
            messageList.add(new javax.swing.JLabel("The radius of the particle must be greater than zero!"));
            OptionDialog msgod = new OptionDialog("Error");
            msgod.showContinue(messageList);
            result = -1;
        }
        if ((result == 1) && (refractiveIndex <= 0)) {
            ArrayList<Component> messageList = new ArrayList<Component>();
            messageList.add(new javax.swing.JLabel("The refractive index must be a positive, integer value!"));
            OptionDialog msgod = new OptionDialog("Error");
            msgod.showContinue(messageList);
            result = -1;
        }

        // Only a result of 1 creates a particle. Every other outcome returns null.
        if (result == 1) {
            try {
                // X and Y may already be stored as defaults when a later field fails to parse.
                // Such a failure shows an error and returns null.
                defaultX = Double.parseDouble(xPos.getText());
                defaultY = Double.parseDouble(yPos.getText());
                defaultZ = Double.parseDouble(zPos.getText());
                Particle_Sphere p = new Particle_Sphere(defaultX, defaultY, defaultZ, defaultRadius);
                p.layer = refractiveIndex;
                return p;
            } catch (Exception ex) {
                ArrayList<Component> messageList = new ArrayList<Component>();
                messageList.add(new javax.swing.JLabel("Each value must be a number!"));
                new OptionDialog("Error").showContinue(messageList);
                return null;
            }
        } else {
            return null;
        }
    }

    public static void main(String[] args) {
        try {
            for (javax.swing.UIManager.LookAndFeelInfo info : javax.swing.UIManager.getInstalledLookAndFeels()) {
                // Nimbus is used only if it is installed. Any failure leaves the default look and
                // feel in place.
                if ("Nimbus".equals(info.getName())) {
                    javax.swing.UIManager.setLookAndFeel(info.getClassName());
                    break;
                }
            }
        } catch (Exception e) {
        }
        Particle_Sphere.showCreateDialog();
    }
}
