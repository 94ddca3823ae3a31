/*
 * Models a sphere particle with a core and up to four concentric coats. Each coat is stored as a
 * Vector3D whose x is a thickness and whose y is a refractive index. A static block loads shared
 * image sets once, and updateShape copies one set into per-particle fields that draw then picks
 * from by state. Other draw modes paint nested ovals or a randomly rotated microscopy image
 * instead. createWithDialog collects position, radius, core index and coat values, keeps them as
 * static defaults for the next dialog, validates them and builds the particle, setting its coats
 * only after its radius.
 */
package flage;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.GridLayout;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.image.AffineTransformOp;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.util.ArrayList;

import javax.imageio.ImageIO;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.UIManager;

import app.images.ImageResources;
import app.spatial.Vector3D;
import scomponent.OptionDialog;
import scomponent.SException;
import scomponent.ThemedButton;

/**
 * Class for a multi-layered sphere particle.
 */
public class Particle_Coated_Sphere extends Particle implements ChainLayout {

    /** The default X. */
    private static double defaultX = 0;

    /** The default Y. */
    private static double defaultY = 0;

    /** The default Z. */
    private static double defaultZ = 0;

    /** The default radius of the particle. */
    private static double defaultRadius = 1.0d;

    /** The default core index. */
    private static int defaultCoreIndex = 1;

    /** The default coat 1 thickness. */
    private static double defaultCoat1Thickness = 0.5;

    /** The default coat 1 index. */
    private static int defaultCoat1Index = 2;

    /** The default coat 2 thickness. */
    private static double defaultCoat2Thickness = -1;

    /** The default coat 2 index. */
    private static int defaultCoat2Index = 3;

    /** The default coat 3 thickness. */
    private static double defaultCoat3Thickness = -1;

    /** The default coat 3 index. */
    private static int defaultCoat3Index = 4;

    /** The default coat 4 thickness. */
    private static double defaultCoat4Thickness = -1;

    /** The default coat 4 index. */
    private static int defaultCoat4Index = 5;

    /** The cached coat descriptions (thickness, index, -1). */
    private ArrayList coats = new ArrayList();

    /** The cached images for each layer. */
    private BufferedImage layerImage0, layerImage1, layerImage2, layerImage3, layerImage4;

    /** The image0 for set A. */
    private static BufferedImage setAImage0;

    /** The image1 for set A. */
    private static BufferedImage setAImage1;

    /** The image2 for set A. */
    private static BufferedImage setAImage2;

    /** The image3 for set A. */
    private static BufferedImage setAImage3;

    /** The image4 for set A. */
    private static BufferedImage setAImage4;

    /** The image0 for set B. */
    private static BufferedImage setBImage0;

    /** The image1 for set B. */
    private static BufferedImage setBImage1;

    /** The image2 for set B. */
    private static BufferedImage setBImage2;

    /** The image3 for set B. */
    private static BufferedImage setBImage3;

    /** The image4 for set B. */
    private static BufferedImage setBImage4;

    /** The plain label image. */
    private static BufferedImage plainImage;

    /** The alternative microscopy images. */
    private static BufferedImage[] microscopyImages;

    /**
     * Instantiates a new multi-sphere particle based on the position.
     *
     * @param position
     *            the position
     */
    private Particle_Coated_Sphere(final Vector3D position) {
        // Sets only the position; copyParticle uses this and then relies on copyStateTo and
        // copyCoats to fill in the rest of the particle.
        super();
        this.position = position;
    }

    /**
     * Instantiates a new multi-sphere particle based on the coordinates.
     *
     * @param x
     *            the xCoord
     * @param y
     *            the yCoord
     * @param z
     *            the z
     * @param radius
     *            the radius
     */
    private Particle_Coated_Sphere(final double x, final double y, final double z, final double radius) {
        super();

        // A zero radius is accepted; only negatives are rejected, and this happens before any
        // field is written.
        if (radius < 0) {
            throw new IllegalArgumentException("The radius cannot be lower than zero");
        }

        this.radius = radius;
        // Mass tracks the radius one to one, the same rule scaleBy keeps after rescaling.
        this.mass = radius;
        // The coordinates are written into the position object the instance already holds rather
        // than into a new vector.
        this.position.x = x;
        this.position.y = y;
        this.position.z = z;
    }

    /**
     * Set the coats from the given list, relative to the current radius.
     *
     * @param c the coat list
     */
    private void copyCoats(final ArrayList c) {
        // The coats are laid out against the radius held at call time, so radius must be set
        // first; both callers run this last, after the constructor or after copyStateTo.
        ChainLayout.setAccumulatedPositions(coats, c, radius);
    }

    /**
     * Builds a copy from a duplicated position, copies the inherited state, shares the five layer
     * image references and gives the copy its own list of coat vectors, each passed through
     * duplicate().
     */
    @Override
    public final Particle copyParticle() {
        // The position-only constructor sets neither radius nor mass, so these come from
        // copyStateTo on the next line.
        Particle_Coated_Sphere cps = new Particle_Coated_Sphere(position.duplicate());
        this.copyStateTo(cps);

        // Only references are assigned here; these fields only ever hold images from the static
        // sets or null, so the copy draws in modes 1 and 2 without its own updateShape call.
        cps.layerImage0 = layerImage0;
        cps.layerImage1 = layerImage1;
        cps.layerImage2 = layerImage2;
        cps.layerImage3 = layerImage3;
        cps.layerImage4 = layerImage4;

        // A new list is built so the copy and this particle never hold the same list object.
        ArrayList temp = new ArrayList();
        for (Object ocoat : coats) {
            Vector3D c = (Vector3D) ocoat;
            temp.add(c.duplicate());
        }

        // This is called after copyStateTo so the coats are laid out against the copy's radius as
        // that call leaves it.
        cps.copyCoats(temp);

        return cps;
    }

    /**
     * Scales the position, the radius and each coat's x and z by s, leaving y, the refractive
     * index, unchanged. With s = 2, a radius of 1 with a 0.5 coat becomes a radius of 2 with a 1.0
     * coat, so the coat stays at half the radius.
     */
    @Override
    public final boolean scaleBy(final double s) {
        position.scale(s);
        radius *= s;
        this.mass = radius;

        for (Object c : coats) {
            Vector3D ch = (Vector3D) c;
            ch.x *= s;
            ch.z *= s;
        }
        return true;
    }

    /**
     * Only the centre moves; the radius and coats are left untouched. The call reports false,
     * whereas scaleBy reports true.
     */
    @Override
    public final boolean translateBy(final Vector3D transform) {
        position.add(transform);
        return false;
    }

    /**
     * Only the centre point goes through the matrix; radius and coat values keep their numbers, so
     * any scaling in the matrix does not resize the drawn sphere.
     */
    @Override
    public final void applyTransform(final double[] matrix) {
        this.transformPoint(matrix, position);
    }

    /**
     * Chooses a look by drawIndex. Modes 1 and 2 draw the cached layer image for the current
     * state, and modes 3 and 4 paint a filled oval with a black outline plus coat circles. Mode 5
     * draws a randomly chosen, randomly rotated microscopy image, and any other value draws
     * nothing.
     */
    @Override
    public final void draw(final Graphics2D g, final Point2D offset) {
        if (drawIndex == 1 || drawIndex == 2) {
            if (this.state == 0) {
                // The box is centred on the particle: with offset 0, position (10, 20) and radius
                // 3, the top-left is (7, 17) and both sides are (int)(7.0) = 7 pixels. A state
                // outside 0 to 4 draws no image.
                g.drawImage(layerImage0, (int) (offset.getX() + position.x - radius), (int) (offset.getY() + position.y
                        - radius), (int) (radius * 2d + 1), (int) (radius * 2d + 1), null);
            } else if (this.state == 1) {
                g.drawImage(layerImage1, (int) (offset.getX() + position.x - radius), (int) (offset.getY() + position.y
                        - radius), (int) (radius * 2d + 1), (int) (radius * 2d + 1), null);
            } else if (this.state == 2) {
                g.drawImage(layerImage2, (int) (offset.getX() + position.x - radius), (int) (offset.getY() + position.y
                        - radius), (int) (radius * 2d + 1), (int) (radius * 2d + 1), null);
            } else if (this.state == 3) {
                g.drawImage(layerImage3, (int) (offset.getX() + position.x - radius), (int) (offset.getY() + position.y
                        - radius), (int) (radius * 2d + 1), (int) (radius * 2d + 1), null);
            } else if (this.state == 4) {
                g.drawImage(layerImage4, (int) (offset.getX() + position.x - radius), (int) (offset.getY() + position.y
                        - radius), (int) (radius * 2d + 1), (int) (radius * 2d + 1), null);
            }
        } else if (drawIndex == 3 || drawIndex == 4) {
            // A state outside 0 to 4 sets no colour, so the oval is filled with whatever colour g
            // last held.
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

            // Same box as the image modes, so switching modes keeps the particle in place.
            g.fillOval((int) (offset.getX() + position.x - radius), (int) (offset.getY() + position.y - radius),
                    (int) (radius * 2d + 1), (int) (radius * 2d + 1));

            // The outline is drawn after the fill so the edge stays visible on top of it.
            g.setColor(Color.BLACK);

            g.drawOval((int) (offset.getX() + position.x - radius), (int) (offset.getY() + position.y - radius),
                    (int) (radius * 2d + 1), (int) (radius * 2d + 1));

            // When selected, each coat in turn shrinks r by its x and fills a disc of that radius
            // in the colour for its y. Each disc is painted over the one before, so a band between
            // two radii shows the colour of the outer of the two discs.
            if (selected == true) {
                if (coats != null) {
                    // r starts at the outer radius and shrinks in list order, so the list is read
                    // from the outside inward. With radius 1.0 and one 0.5 coat, the inner disc
                    // has r = 0.5 and a side of (int)(2.0) = 2 pixels.
                    double r = radius;
                    for (int c = 0; c < coats.size(); c++) {
                        // Get the coat colour:
                        switch ((int) ((Vector3D) coats.get(c)).y) {
                        case 1:
                            g.setColor(ParticleColors.colorA);
                            break;
                        case 2:
                            g.setColor(ParticleColors.colorB);
                            break;
                        case 3:
                            g.setColor(ParticleColors.colorC);
                            break;
                        case 4:
                            g.setColor(ParticleColors.colorD);
                            break;
                        case 5:
                            g.setColor(ParticleColors.colorE);
                            break;
                        }

                        r -= ((Vector3D) coats.get(c)).x;
                        g.fillOval((int) (offset.getX() + position.x - r), (int) (offset.getY() + position.y - r),
                                (int) (r * 2d + 1), (int) (r * 2d + 1));

                        // Each disc gets a black outline, so the layer borders stay visible
                        // whatever their colours are.
                        g.setColor(Color.BLACK);
                        g.drawOval((int) (offset.getX() + position.x - r), (int) (offset.getY() + position.y - r),
                                (int) (r * 2d + 1), (int) (r * 2d + 1));
                    }
                }
            } else {
                // Here, the non-selected state pertains
                if (coats != null) {
                    // Unselected particles get only black outlines at each coat boundary, using
                    // the same shrinking radius as the selected case.
                    double r = radius;

                    g.setColor(Color.BLACK);
                    // Now do the coat circles.
                    for (int c = 0; c < coats.size(); c++) {
                        // If the coats add up to more than the radius, r turns negative and the
                        // oval size computed below becomes zero or negative.
                        r -= ((Vector3D) coats.get(c)).x;
                        g.drawOval((int) (offset.getX() + position.x - r), (int) (offset.getY() + position.y - r),
                                (int) (r * 2d + 1), (int) (r * 2d + 1));
                    }
                }
            }
        } else if (drawIndex == 5) {
            // Microscopy mode
            BufferedImage toDraw = microscopyImages[(int) (Math.random() * 5d)];

            // Math.random() is below 1, so the index above falls in 0 to 4. Both the image choice
            // and the angle are drawn anew on every paint, so the picture changes with each
            // repaint.
            AffineTransform at = new AffineTransform();
            // The scale maps the source to 2 * radius on each side. Because rotate is added after
            // scale, points are first rotated about the source image's centre in source pixels and
            // then scaled.
            at.scale((radius * 2d / toDraw.getWidth()), (radius * 2d / toDraw.getHeight()));
            at.rotate(Math.toRadians(Math.random() * 360d), toDraw.getWidth() / 2, toDraw.getHeight() / 2);
            AffineTransformOp op = new AffineTransformOp(at, AffineTransformOp.TYPE_BILINEAR);
            // filter with a null destination creates a new image, so the shared source image is
            // not altered.
            toDraw = op.filter(toDraw, null);

            // The result starts 5 pixels up and left of the particle's box and is drawn at its own
            // size plus 10, the same corner drawLabel uses for the plain overlay.
            g.drawImage(toDraw, (int) (offset.getX() + position.x - radius - 5d), (int) (offset.getY() + position.y
                    - radius - 5d), toDraw.getWidth() + 10, toDraw.getHeight() + 10, null);
        }
    }

    /**
     * Outlines only the outer circle in whatever colour g already holds; coat circles are not
     * outlined.
     */
    @Override
    public final void drawHighlight(final Graphics2D g, final Point2D offset) {
        g.drawOval((int) (offset.getX() + position.x - radius), (int) (offset.getY() + position.y - radius),
                (int) (radius * 2d + 1), (int) (radius * 2d + 1));
    }

    /**
     * Draws the plain overlay only in microscopy mode, starting at the same corner as draw: for
     * radius 3 the side is 2 * 3 + 10 = 16 pixels.
     */
    @Override
    public final void drawLabel(final Graphics2D g, final Point2D offset) {
        if (drawIndex == 5) {
            g.drawImage(plainImage, (int) (offset.getX() + position.x - radius - 5d), (int) (offset.getY()
                    + position.y - radius - 5d), (int) (2 * radius + 10), (int) (2 * radius + 10), null);
        }
    }

    @Override
    public String toString() {
        // Only type, position and radius are reported; coats and refractive indices are not
        // included.
        String s = "Type: MonomerSphereMulti";
        s += "\nPosition: " + this.position.toString();
        s += "\nRadius: " + this.radius;

        return s;
    }

    /**
     * Picks the image set for drawIndex 1 or 2 and clears the references otherwise. draw reads
     * these fields in modes 1 and 2, so this must run after drawIndex changes and before such
     * drawing.
     */
    @Override
    public final void updateShape() {
        if (drawIndex == 1) {
            layerImage0 = setAImage0;
            layerImage1 = setAImage1;
            layerImage2 = setAImage2;
            layerImage3 = setAImage3;
            layerImage4 = setAImage4;
        } else if (drawIndex == 2) {
            layerImage0 = setBImage0;
            layerImage1 = setBImage1;
            layerImage2 = setBImage2;
            layerImage3 = setBImage3;
            layerImage4 = setBImage4;
        } else {
            // Modes other than 1 and 2 never read these fields, so clearing them changes no
            // output.
            layerImage0 = null;
            layerImage1 = null;
            layerImage2 = null;
            layerImage3 = null;
            layerImage4 = null;
        }
    }

    /**
     * Creates a particle with a dialog.
     *
     * @return the particle
     */
    private static Particle createWithDialog() {
        // Each field starts from a static default, so values parsed on an earlier call reappear,
        // even when that call later failed a check.
        JTextField xVal = new JTextField("" + Particle_Coated_Sphere.defaultX);
        JTextField yVal = new JTextField("" + Particle_Coated_Sphere.defaultY);
        JTextField zVal = new JTextField("" + Particle_Coated_Sphere.defaultZ);

        JTextField rad = new JTextField("" + Particle_Coated_Sphere.defaultRadius);
        JTextField coreI = new JTextField("" + Particle_Coated_Sphere.defaultCoreIndex);

        JTextField coat1T = new JTextField("" + Particle_Coated_Sphere.defaultCoat1Thickness);
        JTextField coat1I = new JTextField("" + Particle_Coated_Sphere.defaultCoat1Index);

        JTextField coat2T = new JTextField("" + Particle_Coated_Sphere.defaultCoat2Thickness);
        JTextField coat2I = new JTextField("" + Particle_Coated_Sphere.defaultCoat2Index);

        JTextField coat3T = new JTextField("" + Particle_Coated_Sphere.defaultCoat3Thickness);
        JTextField coat3I = new JTextField("" + Particle_Coated_Sphere.defaultCoat3Index);

        JTextField coat4T = new JTextField("" + Particle_Coated_Sphere.defaultCoat4Thickness);
        JTextField coat4I = new JTextField("" + Particle_Coated_Sphere.defaultCoat4Index);

        JPanel tempPanel = null;

        // Position goes in a three-column row, and each coat gets a two-column row with the
        // thickness first and the index second.
        tempPanel = new JPanel(new GridLayout(0, 3));
        tempPanel.add(xVal);
        tempPanel.add(yVal);
        tempPanel.add(zVal);

        final JPanel positionPanel = tempPanel;

        tempPanel = new JPanel(new GridLayout(0, 2));
        tempPanel.add(coat1T);
        tempPanel.add(coat1I);
        final JPanel coat1Panel = tempPanel;
        tempPanel = new JPanel(new GridLayout(0, 2));
        tempPanel.add(coat2T);
        tempPanel.add(coat2I);
        final JPanel coat2Panel = tempPanel;
        tempPanel = new JPanel(new GridLayout(0, 2));
        tempPanel.add(coat3T);
        tempPanel.add(coat3I);
        final JPanel coat3Panel = tempPanel;
        tempPanel = new JPanel(new GridLayout(0, 2));
        tempPanel.add(coat4T);
        tempPanel.add(coat4I);
        final JPanel coat4Panel = tempPanel;

        xVal.setHorizontalAlignment(JTextField.CENTER);
        yVal.setHorizontalAlignment(JTextField.CENTER);
        zVal.setHorizontalAlignment(JTextField.CENTER);

        rad.setHorizontalAlignment(JTextField.CENTER);
        coreI.setHorizontalAlignment(JTextField.CENTER);
        coat1T.setHorizontalAlignment(JTextField.CENTER);
        coat1I.setHorizontalAlignment(JTextField.CENTER);
        coat2T.setHorizontalAlignment(JTextField.CENTER);
        coat2I.setHorizontalAlignment(JTextField.CENTER);
        coat3T.setHorizontalAlignment(JTextField.CENTER);
        coat3I.setHorizontalAlignment(JTextField.CENTER);
        coat4T.setHorizontalAlignment(JTextField.CENTER);
        coat4I.setHorizontalAlignment(JTextField.CENTER);

        // The same button is set as the dialog default below, so pressing Enter presumably chooses
        // create.
        final ThemedButton okButton = new ThemedButton("Create a new particle");
        okButton.setIcon(ImageResources.starIcon);

        ArrayList items = new ArrayList();

        items.add(new JLabel("(X,Y,Z) Particle position"));
        items.add(positionPanel);
        items.add(new JLabel("Particle radius:"));
        items.add(rad);
        items.add(new JLabel("Particle refractive index:"));
        items.add(coreI);
        items.add(new JLabel("Nr 1 - Thickness / Refractive index:"));
        items.add(coat1Panel);
        items.add(new JLabel("Nr 2 - Thickness / Refractive index:"));
        items.add(coat2Panel);
        items.add(new JLabel("Nr 3 - Thickness / Refractive index:"));
        items.add(coat3Panel);
        items.add(new JLabel("Nr 4 - Thickness / Refractive index:"));
        items.add(coat4Panel);
        items.add(okButton);

        OptionDialog od = new OptionDialog("Particle");
        od.setDefaultButton(okButton);
        // A result of 1 is the only one treated as create below; every other result ends with a
        // null return.
        int op = od.showWithComponents(items, true);

        // Set defaults. Text that is not a number creates no particle, and the error is shown
        // only when create was chosen.
        try {
            // Integers are parsed before doubles, and each value is stored as soon as it parses. A
            // bad entry therefore stops the sequence, and only the defaults parsed before it keep
            // their new values.
            Particle_Coated_Sphere.defaultCoreIndex = Integer.parseInt(coreI.getText());
            Particle_Coated_Sphere.defaultCoat1Index = Integer.parseInt(coat1I.getText());
            Particle_Coated_Sphere.defaultCoat2Index = Integer.parseInt(coat2I.getText());
            Particle_Coated_Sphere.defaultCoat3Index = Integer.parseInt(coat3I.getText());
            Particle_Coated_Sphere.defaultCoat4Index = Integer.parseInt(coat4I.getText());

            Particle_Coated_Sphere.defaultRadius = Double.parseDouble(rad.getText());
            Particle_Coated_Sphere.defaultCoat1Thickness = Double.parseDouble(coat1T.getText());
            Particle_Coated_Sphere.defaultCoat2Thickness = Double.parseDouble(coat2T.getText());
            Particle_Coated_Sphere.defaultCoat3Thickness = Double.parseDouble(coat3T.getText());
            Particle_Coated_Sphere.defaultCoat4Thickness = Double.parseDouble(coat4T.getText());
        } catch (NumberFormatException e) {
            if (op == 1) {
                items = new ArrayList();
                items.add(new JLabel("Each value must be a number, and each refractive index an integer!"));
                OptionDialog od2 = new OptionDialog("Error");
                od2.showContinue(items);
            }
            // Returning here skips every later check, so no further dialog appears.
            return null;
        }

        // Run sanity checks:
        double remainingRadius = Particle_Coated_Sphere.defaultRadius;

        // First, check if the radius of the particle is greater than 0:
        if (Particle_Coated_Sphere.defaultCoat1Thickness >= 0) {
            // Only non-negative thicknesses are subtracted, so -1 marks an unused coat. With the
            // defaults, 1.0 - 0.5 leaves 0.5 and the check passes, while a coat 1 of 1.0 would
            // leave 0 and fail.
            remainingRadius -= Particle_Coated_Sphere.defaultCoat1Thickness;
        }
        if (Particle_Coated_Sphere.defaultCoat2Thickness >= 0) {
            remainingRadius -= Particle_Coated_Sphere.defaultCoat2Thickness;
        }
        if (Particle_Coated_Sphere.defaultCoat3Thickness >= 0) {
            remainingRadius -= Particle_Coated_Sphere.defaultCoat3Thickness;
        }
        if (Particle_Coated_Sphere.defaultCoat4Thickness >= 0) {
            remainingRadius -= Particle_Coated_Sphere.defaultCoat4Thickness;
        }

        // The core must keep a positive radius after every counted coat is taken away.
        if (remainingRadius <= 0) {
            items = new ArrayList();
            items.add(new JLabel("The radius of the particle is less or equal to zero!"));
            OptionDialog od2 = new OptionDialog("Error");
            od2.showContinue(items);
            // Setting op to -1 makes each later check skip and the method return null.
            op = -1;
        }

        // Secondly, check the refractive indices:
        if (op == 1) {
            // All five indices are checked, including those of coats left out because of a
            // negative thickness.
            if (Particle_Coated_Sphere.defaultCoreIndex <= 0 || Particle_Coated_Sphere.defaultCoat1Index <= 0
                    || Particle_Coated_Sphere.defaultCoat2Index <= 0 || Particle_Coated_Sphere.defaultCoat3Index <= 0
                    || Particle_Coated_Sphere.defaultCoat4Index <= 0) {
                items = new ArrayList();
                items.add(new JLabel("Each refractive index must be greater than zero!"));
                OptionDialog od2 = new OptionDialog("Error");
                od2.showContinue(items);
                op = -1;
            }
        }

        // Thirdly, check the refractive indices relative positions.
        if (op == 1) {
            // Each index must exceed the one inside it, core first; the defaults 1, 2, 3, 4, 5
            // pass. This is only a warning: Continue keeps op at 1, so the user can still go on,
            // while Cancel or closing the dialog gives up.
            if (Particle_Coated_Sphere.defaultCoat1Index != -1
                    && Particle_Coated_Sphere.defaultCoat1Index <= Particle_Coated_Sphere.defaultCoreIndex
                    || Particle_Coated_Sphere.defaultCoat2Index != -1
                    && Particle_Coated_Sphere.defaultCoat2Index <= Particle_Coated_Sphere.defaultCoat1Index
                    || Particle_Coated_Sphere.defaultCoat3Index != -1
                    && Particle_Coated_Sphere.defaultCoat3Index <= Particle_Coated_Sphere.defaultCoat2Index
                    || Particle_Coated_Sphere.defaultCoat4Index != -1
                    && Particle_Coated_Sphere.defaultCoat4Index <= Particle_Coated_Sphere.defaultCoat3Index) {
                items = new ArrayList();
                items.add(new JLabel(
                        "The refractive index of the core element should be larger than the refractive index of the coat. Proceed anyway?"));
                OptionDialog od2 = new OptionDialog("Warning");
                // showWithCancel is compared with JOptionPane.OK_OPTION, which is 0, not with the
                // 1 used for create.
                if (od2.showWithCancel(items) != JOptionPane.OK_OPTION) {
                    op = -1;
                }
            }
        }

        if (op != 1) {
            return null;
        } else {
            try {
                // Position parsing is inside the try, so a non-numeric coordinate shows an error
                // and returns null instead of throwing.
                Particle_Coated_Sphere.defaultX = Double.parseDouble(xVal.getText());
                Particle_Coated_Sphere.defaultY = Double.parseDouble(yVal.getText());
                Particle_Coated_Sphere.defaultZ = Double.parseDouble(zVal.getText());

                // The constructor receives the outer radius, which copyCoats below measures the
                // coats against.
                Particle_Coated_Sphere newP = new Particle_Coated_Sphere(Particle_Coated_Sphere.defaultX,
                        Particle_Coated_Sphere.defaultY, Particle_Coated_Sphere.defaultZ, Particle_Coated_Sphere.defaultRadius);

                // The core's refractive index is stored in the inherited layer field.
                newP.layer = Particle_Coated_Sphere.defaultCoreIndex;

                // Each coat vector holds thickness as x, index as y and -1 as z, the layout draw
                // and scaleBy read.
                ArrayList temp = new ArrayList();
                // Coat 1 is added with a thickness of 0 or more, as the check above counts it.
                // Coats 2 to 4 are added only with a positive thickness, so their -1 defaults
                // leave them out.
                if (Particle_Coated_Sphere.defaultCoat1Thickness >= 0) {
                    temp.add(new Vector3D(Particle_Coated_Sphere.defaultCoat1Thickness,
                            Particle_Coated_Sphere.defaultCoat1Index, -1));
                }
                if (Particle_Coated_Sphere.defaultCoat2Thickness > 0) {
                    temp.add(new Vector3D(Particle_Coated_Sphere.defaultCoat2Thickness,
                            Particle_Coated_Sphere.defaultCoat2Index, -1));
                }
                if (Particle_Coated_Sphere.defaultCoat3Thickness > 0) {
                    temp.add(new Vector3D(Particle_Coated_Sphere.defaultCoat3Thickness,
                            Particle_Coated_Sphere.defaultCoat3Index, -1));
                }
                if (Particle_Coated_Sphere.defaultCoat4Thickness > 0) {
                    temp.add(new Vector3D(Particle_Coated_Sphere.defaultCoat4Thickness,
                            Particle_Coated_Sphere.defaultCoat4Index, -1));
                }

                // copyCoats runs only after the constructor has set the outer radius, as its rule
                // requires.
                newP.copyCoats(temp);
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
        // Runs once when the class loads, and every image is shared by all instances. A read
        // failure becomes an SException, which stops class initialisation, so the class cannot be
        // used without these images.
        try {
            // Set A
            setAImage0 = ImageIO.read(Particle_Coated_Sphere.class.getResource(
                    "/image/monomer_sphere/set_a/a.png"));
            setAImage1 = ImageIO.read(Particle_Coated_Sphere.class.getResource(
                    "/image/monomer_sphere/set_a/b.png"));
            setAImage2 = ImageIO.read(Particle_Coated_Sphere.class.getResource(
                    "/image/monomer_sphere/set_a/c.png"));
            setAImage3 = ImageIO.read(Particle_Coated_Sphere.class.getResource(
                    "/image/monomer_sphere/set_a/d.png"));
            setAImage4 = ImageIO.read(Particle_Coated_Sphere.class.getResource(
                    "/image/monomer_sphere/set_a/e.png"));

            // Set B
            setBImage0 = ImageIO.read(Particle_Coated_Sphere.class.getResource(
                    "/image/monomer_sphere/set_b/a.png"));
            setBImage1 = ImageIO.read(Particle_Coated_Sphere.class.getResource(
                    "/image/monomer_sphere/set_b/b.png"));
            setBImage2 = ImageIO.read(Particle_Coated_Sphere.class.getResource(
                    "/image/monomer_sphere/set_b/c.png"));
            setBImage3 = ImageIO.read(Particle_Coated_Sphere.class.getResource(
                    "/image/monomer_sphere/set_b/d.png"));
            setBImage4 = ImageIO.read(Particle_Coated_Sphere.class.getResource(
                    "/image/monomer_sphere/set_b/e.png"));

            // Microscopy mode:
            plainImage = ImageIO.read(Particle_Coated_Sphere.class.getResource(
                    "/image/microscopy/plain.png"));
            // Five microscopy variants, matching the 0 to 4 random index used in draw.
            microscopyImages = new BufferedImage[5];
            microscopyImages[0] = ImageIO.read(Particle_Coated_Sphere.class.getResource(
                    "/image/microscopy/p0.png"));
            microscopyImages[1] = ImageIO.read(Particle_Coated_Sphere.class.getResource(
                    "/image/microscopy/p1.png"));
            microscopyImages[2] = ImageIO.read(Particle_Coated_Sphere.class.getResource(
                    "/image/microscopy/p2.png"));
            microscopyImages[3] = ImageIO.read(Particle_Coated_Sphere.class.getResource(
                    "/image/microscopy/p3.png"));
            microscopyImages[4] = ImageIO.read(Particle_Coated_Sphere.class.getResource(
                    "/image/microscopy/p4.png"));
        } catch (IOException e) {
            // The same message is passed twice; the flag's meaning is defined by SException.
            throw new SException(e, "The required images could not be loaded!",
                    "The required images could not be loaded!", true);
        }
    }

    /**
     * Test code.
     *
     * @param args
     *            the arguments
     */
    public static void main(final String[] args) {
        try {
            // Any look-and-feel failure is ignored, so the dialog still opens with the default
            // look.
            for (UIManager.LookAndFeelInfo info : UIManager.getInstalledLookAndFeels()) {
                if ("Nimbus".equals(info.getName())) {
                    UIManager.setLookAndFeel(info.getClassName());
                    break;
                }
            }
        } catch (Exception e) {
        }

        // Opens the dialog once; the returned particle is not used.
        Particle_Coated_Sphere.createWithDialog();

    }

}
