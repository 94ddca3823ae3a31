/*
 * Models a particle shaped by eight 3D corners, four on one face (a1 to d1) and four on the
 * opposite face (a2 to d2). The nine-vector constructor centres the corners on their average and
 * sets radius to the farthest corner distance and mass to the nearest face-plane distance. It then
 * places the corners around the given position. scaleBy, translateBy and applyTransform move
 * position and corners together, while draw and drawHighlight render circles for radius and mass
 * plus a wireframe of the corners projected onto x and y. Image sets are loaded once per class and
 * picked per instance by updateShape from drawIndex, which draw needs in modes 1 and 2.
 * askParticle builds a new particle from a dialog whose defaults are the last entered values, kept
 * in static fields.
 */
package flage;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.GridLayout;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.util.ArrayList;

import javax.imageio.ImageIO;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

import app.images.ImageResources;
import app.spatial.Vector3D;
import app.spatial.VectorMath;
import scomponent.OptionDialog;
import scomponent.ThemedButton;

public class Particle_Cuboid extends Particle {

    /**
     * Defaults shown in the creation dialog. askParticle overwrites them with each accepted entry,
     * so the next dialog opens with the last values. The corner defaults form a cube from -1 to 1
     * on each axis, with face 1 at x = -1 and face 2 at x = +1.
     */
    private static double massCenterX = 0;
    private static double massCenterY = 0;
    private static double massCenterZ = 0;
    private static double refA1X = -1;
    private static double refA1Y = -1;
    private static double refA1Z = 1;
    private static double refB1X = -1;
    private static double refB1Y = -1;
    private static double refB1Z = -1;
    private static double refC1X = -1;
    private static double refC1Y = 1;
    private static double refC1Z = -1;
    private static double refD1X = -1;
    private static double refD1Y = 1;
    private static double refD1Z = 1;
    private static double refA2X = 1;
    private static double refA2Y = -1;
    private static double refA2Z = 1;
    private static double refB2X = 1;
    private static double refB2Y = -1;
    private static double refB2Z = -1;
    private static double refC2X = 1;
    private static double refC2Y = 1;
    private static double refC2Z = -1;
    private static double refD2X = 1;
    private static double refD2Y = 1;
    private static double refD2Z = 1;
    /**
     * Dialog default for the value that askParticle stores into layer; only positive integers are
     * accepted there.
     */
    private static int refractiveIndex = 1;
    /**
     * Per-instance image references set by updateShape. draw uses image1 to image5 for states 0 to
     * 4 and paints coreImage on top of each.
     */
    private BufferedImage image1;
    private BufferedImage image2;
    private BufferedImage image3;
    private BufferedImage image4;
    private BufferedImage image5;
    private BufferedImage coreImage;
    /**
     * Shared image sets loaded once by the static block; set A serves drawIndex 1 and set B serves
     * drawIndex 2.
     */
    private static BufferedImage setAImage1;
    private static BufferedImage setAImage2;
    private static BufferedImage setAImage3;
    private static BufferedImage setAImage4;
    private static BufferedImage setAImage5;
    private static BufferedImage setBImage1;
    private static BufferedImage setBImage2;
    private static BufferedImage setBImage3;
    private static BufferedImage setBImage4;
    private static BufferedImage setBImage5;
    private static BufferedImage setACoreImage;
    private static BufferedImage setBCoreImage;

    static {
        // Runs once when the class is initialised. An IOException is rethrown as a
        // NullPointerException, so class initialisation fails and no particle of this type can be
        // created.
        try {
            setAImage1 = ImageIO.read(Particle_Cuboid.class.getResource("/image/monomer_cuboid/set_a/a.png"));
            setAImage2 = ImageIO.read(Particle_Cuboid.class.getResource("/image/monomer_cuboid/set_a/b.png"));
            setAImage3 = ImageIO.read(Particle_Cuboid.class.getResource("/image/monomer_cuboid/set_a/c.png"));
            setAImage4 = ImageIO.read(Particle_Cuboid.class.getResource("/image/monomer_cuboid/set_a/d.png"));
            setAImage5 = ImageIO.read(Particle_Cuboid.class.getResource("/image/monomer_cuboid/set_a/e.png"));
            setBImage1 = ImageIO.read(Particle_Cuboid.class.getResource("/image/monomer_cuboid/set_b/a.png"));
            setBImage2 = ImageIO.read(Particle_Cuboid.class.getResource("/image/monomer_cuboid/set_b/b.png"));
            setBImage3 = ImageIO.read(Particle_Cuboid.class.getResource("/image/monomer_cuboid/set_b/c.png"));
            setBImage4 = ImageIO.read(Particle_Cuboid.class.getResource("/image/monomer_cuboid/set_b/d.png"));
            setBImage5 = ImageIO.read(Particle_Cuboid.class.getResource("/image/monomer_cuboid/set_b/e.png"));
            setACoreImage = ImageIO.read(Particle_Cuboid.class.getResource("/image/monomer_cuboid/set_a/core.png"));
            setBCoreImage = ImageIO.read(Particle_Cuboid.class.getResource("/image/monomer_cuboid/set_b/core.png"));
        } catch (IOException ex) {
            throw new NullPointerException("Particle graphics cannot be loaded - please check the file consistency");
        }
    }
    /**
     * Absolute corner positions. Corners a, b, c and d are in ring order around each face, since
     * draw joins a-b, b-c, c-d and d-a, and each corner with suffix 1 is joined to the same letter
     * with suffix 2.
     */
    private Vector3D a1;
    private Vector3D b1;
    private Vector3D c1;
    private Vector3D d1;
    private Vector3D a2;
    private Vector3D b2;
    private Vector3D c2;
    private Vector3D d2;

    /**
     * Sets only position; radius, mass and the corners stay unset. copyParticle fills them after
     * calling copyStateTo.
     */
    private Particle_Cuboid(Vector3D aposition) {
        position = aposition;
    }

    /**
     * Builds the shape from eight corners; the passed vectors are stored and then shifted, so
     * callers should not reuse them. Radius becomes the circumscribed distance and mass the
     * inscribed distance, both measured from the corner average, not from aposition. Example with
     * the default cube: the average is (0,0,0), every corner lies sqrt(3) ≈ 1.732 away so radius
     * is 1.732, and every face plane lies 1 away so mass is 1.
     */
    private Particle_Cuboid(Vector3D aposition, Vector3D aa1, Vector3D ab1, Vector3D ac1, Vector3D ad1, Vector3D aa2,
            Vector3D ab2, Vector3D ac2, Vector3D ad2) {
        position = aposition;
        a1 = aa1;
        b1 = ab1;
        c1 = ac1;
        d1 = ad1;
        a2 = aa2;
        b2 = ab2;
        c2 = ac2;
        d2 = ad2;

        double tempDist;
        Vector3D centerPosition = new Vector3D(0, 0, 0);
        // Average of the eight corners. It serves as the centre for the radius and face distances
        // even when it differs from aposition.
        Vector3D pos = new Vector3D((a1.x + b1.x + c1.x + d1.x + a2.x + b2.x + c2.x + d2.x) / 8,
                (a1.y + b1.y + c1.y + d1.y + a2.y + b2.y + c2.y + d2.y) / 8,
                (a1.z + b1.z + c1.z + d1.z + a2.z + b2.z + c2.z + d2.z) / 8);
        // Moves every corner so the average lands on the origin, which is the point centerPosition
        // stands for in the distance checks below.
        a1.subtract(pos);
        b1.subtract(pos);
        c1.subtract(pos);
        d1.subtract(pos);
        a2.subtract(pos);
        b2.subtract(pos);
        c2.subtract(pos);
        d2.subtract(pos);
        // Starting at negative infinity lets the first corner always win, so radius ends as the
        // largest of the eight corner distances.
        radius = Double.NEGATIVE_INFINITY;
        if ((tempDist = a1.distance(centerPosition)) > radius) {
            radius = tempDist;
        }
        if ((tempDist = b1.distance(centerPosition)) > radius) {
            radius = tempDist;
        }
        if ((tempDist = c1.distance(centerPosition)) > radius) {
            radius = tempDist;
        }
        if ((tempDist = d1.distance(centerPosition)) > radius) {
            radius = tempDist;
        }
        if ((tempDist = a2.distance(centerPosition)) > radius) {
            radius = tempDist;
        }
        if ((tempDist = b2.distance(centerPosition)) > radius) {
            radius = tempDist;
        }
        if ((tempDist = c2.distance(centerPosition)) > radius) {
            radius = tempDist;
        }
        if ((tempDist = d2.distance(centerPosition)) > radius) {
            radius = tempDist;
        }
        // Starting at positive infinity, mass ends as the smallest distance from the centre to the
        // six face planes. A face whose three chosen points are collinear yields NaN from
        // distanceToPlane, and NaN < mass is false, so that face is skipped. If all six are
        // degenerate, mass stays infinite.
        mass = Double.POSITIVE_INFINITY;
        //faces
        //abc1
        if ((tempDist = Particle_Cuboid.distanceToPlane(a1, b1, c1, centerPosition)) < mass) {
            mass = tempDist;
        }
        //abc2
        if ((tempDist = Particle_Cuboid.distanceToPlane(a2, b2, c2, centerPosition)) < mass) {
            mass = tempDist;
        }
        //cbb2
        if ((tempDist = Particle_Cuboid.distanceToPlane(c1, b1, b2, centerPosition)) < mass) {
            mass = tempDist;
        }
        //dac2
        if ((tempDist = Particle_Cuboid.distanceToPlane(d1, a1, a2, centerPosition)) < mass) {
            mass = tempDist;
        }
        //dcc2
        if ((tempDist = Particle_Cuboid.distanceToPlane(d1, c1, c2, centerPosition)) < mass) {
            mass = tempDist;
        }
        //abb2
        if ((tempDist = Particle_Cuboid.distanceToPlane(a1, b1, b2, centerPosition)) < mass) {
            mass = tempDist;
        }
        // Places the centred corners around the given position, so the corner average of the
        // stored shape equals position whatever offset the input had. Example: corners averaging
        // (5,5,5) with position (0,0,0) end up averaging (0,0,0).
        a1.add(position);
        b1.add(position);
        c1.add(position);
        d1.add(position);
        a2.add(position);
        b2.add(position);
        c2.add(position);
        d2.add(position);
    }

    /**
     * Builds the copy through the position-only constructor, so nothing here recomputes radius or
     * mass from the corners. Each corner goes through duplicate() so the copy holds its own
     * vectors to move. The image fields are assigned as the same references, letting the copy draw
     * in modes 1 and 2 without calling updateShape first.
     */
    @Override
    public final Particle copyParticle() {
        Particle_Cuboid newParticle = new Particle_Cuboid(position.duplicate());
        copyStateTo(newParticle);
        newParticle.a1 = a1.duplicate();
        newParticle.b1 = b1.duplicate();
        newParticle.c1 = c1.duplicate();
        newParticle.d1 = d1.duplicate();
        newParticle.a2 = a2.duplicate();
        newParticle.b2 = b2.duplicate();
        newParticle.c2 = c2.duplicate();
        newParticle.d2 = d2.duplicate();
        newParticle.image1 = image1;
        newParticle.image2 = image2;
        newParticle.image3 = image3;
        newParticle.image4 = image4;
        newParticle.image5 = image5;
        newParticle.coreImage = coreImage;
        return newParticle;
    }

    /**
     * Multiplies position, corners, radius and mass by one factor. The shape therefore grows about
     * the origin and its sizes stay in step with the corners. Example: value 2 on the default cube
     * gives radius 3.464 and mass 2. Always returns true.
     */
    @Override
    public final boolean scaleBy(double value) {
        position.scale(value);
        radius = radius * value;
        mass = mass * value;
        a1.scale(value);
        b1.scale(value);
        c1.scale(value);
        d1.scale(value);
        a2.scale(value);
        b2.scale(value);
        c2.scale(value);
        d2.scale(value);
        return true;
    }

    /**
     * Adds the same vector to position and all eight corners; the shape moves rigidly, so radius
     * and mass need no update. Always returns true.
     */
    @Override
    public final boolean translateBy(Vector3D vect) {
        position.add(vect);
        a1.add(vect);
        b1.add(vect);
        c1.add(vect);
        d1.add(vect);
        a2.add(vect);
        b2.add(vect);
        c2.add(vect);
        d2.add(vect);
        return true;
    }

    /**
     * Applies the base-class point transform to position and to each corner in turn. Radius and
     * mass are left unchanged here.
     */
    @Override
    public final void applyTransform(double[] trans) {
        transformPoint(trans, position);
        transformPoint(trans, a1);
        transformPoint(trans, b1);
        transformPoint(trans, c1);
        transformPoint(trans, d1);
        transformPoint(trans, a2);
        transformPoint(trans, b2);
        transformPoint(trans, c2);
        transformPoint(trans, d2);
    }

    @Override
    public String toString() {
        // Reports type, position and radius only; mass and the corners are not included.
        String s = "Type: MonomerCuboid";
        s = s + "\nPosition: " + position.toString();
        s = s + "\nRadius: " + radius;
        return s;
    }

    @Override
    public final void draw(Graphics2D g2d, Point2D offset) {
        if ((drawIndex == 1) || (drawIndex == 2)) {
            // Only states 0 to 4 have images; any other state draws nothing in this mode. The
            // image fields stay null until updateShape has run with drawIndex 1 or 2.
            if (state == 0) {
                // The shell image fills a square of side 2*radius+1 centred on the position, and
                // the core image fills a square of side 2*mass+1 on top of it. Example: radius 10
                // at x 50 with offset x 0 gives left edge 40 and width 21.
                g2d.drawImage(image1, (int) (offset.getX() + position.x - radius), (int) (offset.getY() + position.y - radius),
                        (int) (2 * radius + 1), (int) (2 * radius + 1), null);
                g2d.drawImage(coreImage, (int) (offset.getX() + position.x - mass), (int) (offset.getY() + position.y - mass),
                        (int) (2 * mass + 1), (int) (2 * mass + 1), null);
            } else if (state == 1) {
                g2d.drawImage(image2, (int) (offset.getX() + position.x - radius), (int) (offset.getY() + position.y - radius),
                        (int) (2 * radius + 1), (int) (2 * radius + 1), null);
                g2d.drawImage(coreImage, (int) (offset.getX() + position.x - mass), (int) (offset.getY() + position.y - mass),
                        (int) (2 * mass + 1), (int) (2 * mass + 1), null);
            } else if (state == 2) {
                g2d.drawImage(image3, (int) (offset.getX() + position.x - radius), (int) (offset.getY() + position.y - radius),
                        (int) (2 * radius + 1), (int) (2 * radius + 1), null);
                g2d.drawImage(coreImage, (int) (offset.getX() + position.x - mass), (int) (offset.getY() + position.y - mass),
                        (int) (2 * mass + 1), (int) (2 * mass + 1), null);
            } else if (state == 3) {
                g2d.drawImage(image4, (int) (offset.getX() + position.x - radius), (int) (offset.getY() + position.y - radius),
                        (int) (2 * radius + 1), (int) (2 * radius + 1), null);
                g2d.drawImage(coreImage, (int) (offset.getX() + position.x - mass), (int) (offset.getY() + position.y - mass),
                        (int) (2 * mass + 1), (int) (2 * mass + 1), null);
            } else if (state == 4) {
                g2d.drawImage(image5, (int) (offset.getX() + position.x - radius), (int) (offset.getY() + position.y - radius),
                        (int) (2 * radius + 1), (int) (2 * radius + 1), null);
                g2d.drawImage(coreImage, (int) (offset.getX() + position.x - mass), (int) (offset.getY() + position.y - mass),
                        (int) (2 * mass + 1), (int) (2 * mass + 1), null);
            }
        } else if ((drawIndex == 3) || (drawIndex == 4)) {
            // For a state outside 0 to 4 no colour is set, so the fill uses whatever colour g2d
            // already had.
            if (state == 0) {
                g2d.setColor(ParticleColors.colorA);
            } else if (state == 1) {
                g2d.setColor(ParticleColors.colorB);
            } else if (state == 2) {
                g2d.setColor(ParticleColors.colorC);
            } else if (state == 3) {
                g2d.setColor(ParticleColors.colorD);
            } else if (state == 4) {
                g2d.setColor(ParticleColors.colorE);
            }
            // Fills the inner circle of diameter 2*mass+1. Example: mass 1 at position x 50 with
            // offset x 0 fills from x 49 with width 3.
            g2d.fillOval((int) (offset.getX() + position.x - mass), (int) (offset.getY() + position.y - mass),
                    (int) (2 * mass + 1), (int) (2 * mass + 1));
            g2d.setColor(Color.BLACK);
            // The dashed stroke, with dashes and gaps of 2 units, marks the outer radius circle.
            // The plain stroke set after it is used for the core circle and every edge.
            g2d.setStroke(new BasicStroke(1, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10, new float[]{2}, 0));
            g2d.drawOval((int) (offset.getX() + position.x - radius), (int) (offset.getY() + position.y - radius),
                    (int) (2 * radius + 1), (int) (2 * radius + 1));
            g2d.setStroke(new BasicStroke());
            g2d.drawOval((int) (offset.getX() + position.x - mass), (int) (offset.getY() + position.y - mass),
                    (int) (2 * mass + 1), (int) (2 * mass + 1));
            // Edges of face 1 in ring order, then face 2, then the four edges joining matching
            // corners. Corners are absolute, so only offset is added, not position.
            g2d.drawLine((int) (offset.getX() + a1.x), (int) (offset.getY() + a1.y), (int) (offset.getX() + d1.x), (int) (offset.getY() + d1.y));
            g2d.drawLine((int) (offset.getX() + a1.x), (int) (offset.getY() + a1.y), (int) (offset.getX() + b1.x), (int) (offset.getY() + b1.y));
            g2d.drawLine((int) (offset.getX() + c1.x), (int) (offset.getY() + c1.y), (int) (offset.getX() + d1.x), (int) (offset.getY() + d1.y));
            g2d.drawLine((int) (offset.getX() + c1.x), (int) (offset.getY() + c1.y), (int) (offset.getX() + b1.x), (int) (offset.getY() + b1.y));

            g2d.drawLine((int) (offset.getX() + a2.x), (int) (offset.getY() + a2.y), (int) (offset.getX() + d2.x), (int) (offset.getY() + d2.y));
            g2d.drawLine((int) (offset.getX() + a2.x), (int) (offset.getY() + a2.y), (int) (offset.getX() + b2.x), (int) (offset.getY() + b2.y));
            g2d.drawLine((int) (offset.getX() + c2.x), (int) (offset.getY() + c2.y), (int) (offset.getX() + d2.x), (int) (offset.getY() + d2.y));
            g2d.drawLine((int) (offset.getX() + c2.x), (int) (offset.getY() + c2.y), (int) (offset.getX() + b2.x), (int) (offset.getY() + b2.y));

            g2d.drawLine((int) (offset.getX() + a1.x), (int) (offset.getY() + a1.y), (int) (offset.getX() + a2.x), (int) (offset.getY() + a2.y));
            g2d.drawLine((int) (offset.getX() + b1.x), (int) (offset.getY() + b1.y), (int) (offset.getX() + b2.x), (int) (offset.getY() + b2.y));
            g2d.drawLine((int) (offset.getX() + c1.x), (int) (offset.getY() + c1.y), (int) (offset.getX() + c2.x), (int) (offset.getY() + c2.y));
            g2d.drawLine((int) (offset.getX() + d1.x), (int) (offset.getY() + d1.y), (int) (offset.getX() + d2.x), (int) (offset.getY() + d2.y));
        }

    }

    /**
     * Draws the same dashed radius circle, solid mass circle and twelve edges as modes 3 and 4 of
     * draw, with no fill and regardless of drawIndex or state. The circles use side 2*radius
     * rather than 2*radius+1, so they are one pixel smaller than the ones draw paints. The
     * graphics context is left black with a default stroke.
     */
    @Override
    public final void drawHighlight(Graphics2D g2d, Point2D offset) {
        g2d.setColor(Color.BLACK);
        g2d.setStroke(new BasicStroke(1, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10, new float[]{2}, 0));
        g2d.drawOval((int) (offset.getX() + position.x - radius), (int) (offset.getY() + position.y - radius),
                (int) (2 * radius), (int) (2 * radius));
        g2d.setStroke(new BasicStroke());
        g2d.drawOval((int) (offset.getX() + position.x - mass), (int) (offset.getY() + position.y - mass),
                (int) (2 * mass), (int) (2 * mass));
        g2d.drawLine((int) (offset.getX() + a1.x), (int) (offset.getY() + a1.y), (int) (offset.getX() + d1.x), (int) (offset.getY() + d1.y));
        g2d.drawLine((int) (offset.getX() + a1.x), (int) (offset.getY() + a1.y), (int) (offset.getX() + b1.x), (int) (offset.getY() + b1.y));
        g2d.drawLine((int) (offset.getX() + c1.x), (int) (offset.getY() + c1.y), (int) (offset.getX() + d1.x), (int) (offset.getY() + d1.y));
        g2d.drawLine((int) (offset.getX() + c1.x), (int) (offset.getY() + c1.y), (int) (offset.getX() + b1.x), (int) (offset.getY() + b1.y));

        g2d.drawLine((int) (offset.getX() + a2.x), (int) (offset.getY() + a2.y), (int) (offset.getX() + d2.x), (int) (offset.getY() + d2.y));
        g2d.drawLine((int) (offset.getX() + a2.x), (int) (offset.getY() + a2.y), (int) (offset.getX() + b2.x), (int) (offset.getY() + b2.y));
        g2d.drawLine((int) (offset.getX() + c2.x), (int) (offset.getY() + c2.y), (int) (offset.getX() + d2.x), (int) (offset.getY() + d2.y));
        g2d.drawLine((int) (offset.getX() + c2.x), (int) (offset.getY() + c2.y), (int) (offset.getX() + b2.x), (int) (offset.getY() + b2.y));

        g2d.drawLine((int) (offset.getX() + a1.x), (int) (offset.getY() + a1.y), (int) (offset.getX() + a2.x), (int) (offset.getY() + a2.y));
        g2d.drawLine((int) (offset.getX() + b1.x), (int) (offset.getY() + b1.y), (int) (offset.getX() + b2.x), (int) (offset.getY() + b2.y));
        g2d.drawLine((int) (offset.getX() + c1.x), (int) (offset.getY() + c1.y), (int) (offset.getX() + c2.x), (int) (offset.getY() + c2.y));
        g2d.drawLine((int) (offset.getX() + d1.x), (int) (offset.getY() + d1.y), (int) (offset.getX() + d2.x), (int) (offset.getY() + d2.y));
    }

    /**
     * Points the instance image fields at set A for drawIndex 1, at set B for drawIndex 2, or at
     * null otherwise. It must run after drawIndex changes and before draw in modes 1 and 2, since
     * draw reads only these fields.
     */
    @Override
    public final void updateShape() {
        if (drawIndex == 1) {
            image1 = setAImage1;
            image2 = setAImage2;
            image3 = setAImage3;
            image4 = setAImage4;
            image5 = setAImage5;
            coreImage = setACoreImage;
        } else if (drawIndex == 2) {
            image1 = setBImage1;
            image2 = setBImage2;
            image3 = setBImage3;
            image4 = setBImage4;
            image5 = setBImage5;
            coreImage = setBCoreImage;
        } else {
            image1 = null;
            image2 = null;
            image3 = null;
            image4 = null;
            image5 = null;
            coreImage = null;
        }
    }

    /**
     * Shows a dialog with one row of x, y and z fields per point and a field for the refractive
     * index, prefilled from the static defaults. Returns a new particle when the dialog result is
     * 1 and every field parses, or null on cancel or bad input. Accepted values replace the static
     * defaults for the next call.
     */
    private static Particle askParticle() {
        // Each field starts with the current default as text; doubles appear with a decimal part,
        // such as -1.0.
        JTextField fSX = new JTextField(massCenterX + "");
        JTextField fSY = new JTextField(massCenterY + "");
        JTextField fSZ = new JTextField(massCenterZ + "");
        JTextField f1X = new JTextField(refA1X + "");
        JTextField f1Y = new JTextField(refA1Y + "");
        JTextField f1Z = new JTextField(refA1Z + "");
        JTextField f2X = new JTextField(refB1X + "");
        JTextField f2Y = new JTextField(refB1Y + "");
        JTextField f2Z = new JTextField(refB1Z + "");
        JTextField f3X = new JTextField(refC1X + "");
        JTextField f3Y = new JTextField(refC1Y + "");
        JTextField f3Z = new JTextField(refC1Z + "");
        JTextField f4X = new JTextField(refD1X + "");
        JTextField f4Y = new JTextField(refD1Y + "");
        JTextField f4Z = new JTextField(refD1Z + "");
        JTextField f5X = new JTextField(refA2X + "");
        JTextField f5Y = new JTextField(refA2Y + "");
        JTextField f5Z = new JTextField(refA2Z + "");
        JTextField f6X = new JTextField(refB2X + "");
        JTextField f6Y = new JTextField(refB2Y + "");
        JTextField f6Z = new JTextField(refB2Z + "");
        JTextField f7X = new JTextField(refC2X + "");
        JTextField f7Y = new JTextField(refC2Y + "");
        JTextField f7Z = new JTextField(refC2Z + "");
        JTextField f8X = new JTextField(refD2X + "");
        JTextField f8Y = new JTextField(refD2Y + "");
        JTextField f8Z = new JTextField(refD2Z + "");
        JTextField fRefractiveIndex = new JTextField(refractiveIndex + "");
        JPanel pSolutionPosition = new JPanel();
        // GridLayout with 0 rows and 3 columns puts each point's x, y and z side by side in a
        // single row.
        pSolutionPosition.setLayout(new GridLayout(0, 3));
        pSolutionPosition.add(fSX);
        pSolutionPosition.add(fSY);
        pSolutionPosition.add(fSZ);
        JPanel p1Position = new JPanel();
        p1Position.setLayout(new GridLayout(0, 3));
        p1Position.add(f1X);
        p1Position.add(f1Y);
        p1Position.add(f1Z);
        JPanel p2Position = new JPanel();
        p2Position.setLayout(new GridLayout(0, 3));
        p2Position.add(f2X);
        p2Position.add(f2Y);
        p2Position.add(f2Z);
        JPanel p3Position = new JPanel();
        p3Position.setLayout(new GridLayout(0, 3));
        p3Position.add(f3X);
        p3Position.add(f3Y);
        p3Position.add(f3Z);
        JPanel p4Position = new JPanel();
        p4Position.setLayout(new GridLayout(0, 3));
        p4Position.add(f4X);
        p4Position.add(f4Y);
        p4Position.add(f4Z);
        JPanel p5Position = new JPanel();
        p5Position.setLayout(new GridLayout(0, 3));
        p5Position.add(f5X);
        p5Position.add(f5Y);
        p5Position.add(f5Z);
        JPanel p6Position = new JPanel();
        p6Position.setLayout(new GridLayout(0, 3));
        p6Position.add(f6X);
        p6Position.add(f6Y);
        p6Position.add(f6Z);
        JPanel p7Position = new JPanel();
        p7Position.setLayout(new GridLayout(0, 3));
        p7Position.add(f7X);
        p7Position.add(f7Y);
        p7Position.add(f7Z);
        JPanel p8Position = new JPanel();
        p8Position.setLayout(new GridLayout(0, 3));
        p8Position.add(f8X);
        p8Position.add(f8Y);
        p8Position.add(f8Z);
        fSX.setHorizontalAlignment(SwingConstants.CENTER);
        fSY.setHorizontalAlignment(SwingConstants.CENTER);
        fSZ.setHorizontalAlignment(SwingConstants.CENTER);
        f1X.setHorizontalAlignment(SwingConstants.CENTER);
        f1Y.setHorizontalAlignment(SwingConstants.CENTER);
        f1Z.setHorizontalAlignment(SwingConstants.CENTER);
        f2X.setHorizontalAlignment(SwingConstants.CENTER);
        f2Y.setHorizontalAlignment(SwingConstants.CENTER);
        f2Z.setHorizontalAlignment(SwingConstants.CENTER);
        f3X.setHorizontalAlignment(SwingConstants.CENTER);
        f3Y.setHorizontalAlignment(SwingConstants.CENTER);
        f3Z.setHorizontalAlignment(SwingConstants.CENTER);
        f4X.setHorizontalAlignment(SwingConstants.CENTER);
        f4Y.setHorizontalAlignment(SwingConstants.CENTER);
        f4Z.setHorizontalAlignment(SwingConstants.CENTER);
        f5X.setHorizontalAlignment(SwingConstants.CENTER);
        f5Y.setHorizontalAlignment(SwingConstants.CENTER);
        f5Z.setHorizontalAlignment(SwingConstants.CENTER);
        f6X.setHorizontalAlignment(SwingConstants.CENTER);
        f6Y.setHorizontalAlignment(SwingConstants.CENTER);
        f6Z.setHorizontalAlignment(SwingConstants.CENTER);
        f7X.setHorizontalAlignment(SwingConstants.CENTER);
        f7Y.setHorizontalAlignment(SwingConstants.CENTER);
        f7Z.setHorizontalAlignment(SwingConstants.CENTER);
        f8X.setHorizontalAlignment(SwingConstants.CENTER);
        f8Y.setHorizontalAlignment(SwingConstants.CENTER);
        f8Z.setHorizontalAlignment(SwingConstants.CENTER);
        fRefractiveIndex.setHorizontalAlignment(SwingConstants.CENTER);
        ThemedButton bAdd = new ThemedButton("Create a new particle");
        bAdd.setIcon(ImageResources.starIcon);
        // Labels and panels alternate in this list, and the dialog shows them in this order with
        // the create button last.
        ArrayList<JComponent> arl = new ArrayList<>();
        arl.add(new JLabel("(X,Y,Z) Mass center position:"));
        arl.add(pSolutionPosition);
        arl.add(new JLabel("(X,Y,Z) Reference point A1:"));
        arl.add(p1Position);
        arl.add(new JLabel("(X,Y,Z) Reference point B1:"));
        arl.add(p2Position);
        arl.add(new JLabel("(X,Y,Z) Reference point C1:"));
        arl.add(p3Position);
        arl.add(new JLabel("(X,Y,Z) Reference point D1:"));
        arl.add(p4Position);
        arl.add(new JLabel("(X,Y,Z) Reference point A2:"));
        arl.add(p5Position);
        arl.add(new JLabel("(X,Y,Z) Reference point B2:"));
        arl.add(p6Position);
        arl.add(new JLabel("(X,Y,Z) Reference point C2:"));
        arl.add(p7Position);
        arl.add(new JLabel("(X,Y,Z) Reference point D2:"));
        arl.add(p8Position);
        arl.add(new JLabel("Refractive index:"));
        arl.add(fRefractiveIndex);
        arl.add(bAdd);
        OptionDialog od = new OptionDialog("Particle");
        od.setDefaultButton(bAdd);
        // A result of 1 is treated as acceptance below; any other value leads to null.
        int result = od.showWithComponents(arl, true);
        // This is parsed and stored before the result is checked, so the entered index is kept
        // even when the dialog is cancelled.
        // Text that is not an integer counts as an index of 0, which is rejected below.
        try {
            refractiveIndex = Integer.parseInt(fRefractiveIndex.getText());
        } catch (NumberFormatException e) {
            refractiveIndex = 0;
        }
        // Example: entering 0, -3 or text like 1.5 gives an index of 0 or below, so an error
        // dialog is shown and result is forced to -1, which the next check turns into null.
        if ((result == 1) && (refractiveIndex <= 0)) {
            arl = new ArrayList<>();
            arl.add(new JLabel("The refractive index must be a positive, integer value!"));
            od = new OptionDialog("Error");
            od.showContinue(arl);
            result = -1;
        }
        if (result != 1) {
            return null;
        }
        try {
            // The static fields are overwritten in order. If a later field fails to parse, the
            // earlier ones keep their new values, an error is shown and null is returned.
            massCenterX = Double.parseDouble(fSX.getText());
            massCenterY = Double.parseDouble(fSY.getText());
            massCenterZ = Double.parseDouble(fSZ.getText());
            refA1X = Double.parseDouble(f1X.getText());
            refA1Y = Double.parseDouble(f1Y.getText());
            refA1Z = Double.parseDouble(f1Z.getText());
            refB1X = Double.parseDouble(f2X.getText());
            refB1Y = Double.parseDouble(f2Y.getText());
            refB1Z = Double.parseDouble(f2Z.getText());
            refC1X = Double.parseDouble(f3X.getText());
            refC1Y = Double.parseDouble(f3Y.getText());
            refC1Z = Double.parseDouble(f3Z.getText());
            refD1X = Double.parseDouble(f4X.getText());
            refD1Y = Double.parseDouble(f4Y.getText());
            refD1Z = Double.parseDouble(f4Z.getText());
            refA2X = Double.parseDouble(f5X.getText());
            refA2Y = Double.parseDouble(f5Y.getText());
            refA2Z = Double.parseDouble(f5Z.getText());
            refB2X = Double.parseDouble(f6X.getText());
            refB2Y = Double.parseDouble(f6Y.getText());
            refB2Z = Double.parseDouble(f6Z.getText());
            refC2X = Double.parseDouble(f7X.getText());
            refC2Y = Double.parseDouble(f7Y.getText());
            refC2Z = Double.parseDouble(f7Z.getText());
            refD2X = Double.parseDouble(f8X.getText());
            refD2Y = Double.parseDouble(f8Y.getText());
            refD2Z = Double.parseDouble(f8Z.getText());
            // The mass-centre fields become the position and the eight reference points become the
            // corners. The constructor then re-centres the corners on their own average around
            // that position.
            Particle_Cuboid sn = new Particle_Cuboid(new Vector3D(massCenterX, massCenterY, massCenterZ),
                    new Vector3D(refA1X, refA1Y, refA1Z), new Vector3D(refB1X, refB1Y, refB1Z),
                    new Vector3D(refC1X, refC1Y, refC1Z), new Vector3D(refD1X, refD1Y, refD1Z),
                    new Vector3D(refA2X, refA2Y, refA2Z), new Vector3D(refB2X, refB2Y, refB2Z),
                    new Vector3D(refC2X, refC2Y, refC2Z), new Vector3D(refD2X, refD2Y, refD2Z));
            // The refractive index is stored in the base-class layer field.
            sn.layer = refractiveIndex;
            return sn;
        } catch (Exception ex) {
            arl = new ArrayList<>();
            arl.add(new JLabel("Each value must be a number!"));
            new OptionDialog("Error").showContinue(arl);
            return null;
        }
    }

    /**
     * Distance of point p from the plane through a, b and c.
     */
    private static double distanceToPlane(Vector3D a, Vector3D b, Vector3D c, Vector3D p) {
        // The plane normal is the cross product of two edge vectors from a, and dd puts the plane
        // through a, giving n·x + dd = 0. The distance is |n·p + dd| / |n|, so the normal need not
        // be unit length and its sign does not matter. Example: a (0,0,1), b (1,0,1) and c (0,1,1)
        // give normal (0,0,1) and dd -1, so p at the origin is 1 away. Collinear points give a
        // zero normal and a NaN result.
        Vector3D tempV1 = VectorMath.subtract(a, b);
        Vector3D tempV2 = VectorMath.subtract(a, c);
        Vector3D normal = VectorMath.cross(tempV1, tempV2);
        double normalX = normal.x;
        double normalY = normal.y;
        double normalZ = normal.z;
        double dd = -1 * (normalX * a.x + normalY * a.y + normalZ * a.z);
        return Math.abs((normalX * p.x + normalY * p.y + normalZ * p.z + dd) / Math.sqrt(normalX * normalX + normalY * normalY + normalZ * normalZ));
    }

    /**
     * Standalone entry that tries the Nimbus look and feel, keeping the default when it is missing
     * or fails to load, then opens the creation dialog; the returned particle is discarded.
     */
    public static void main(String[] args) {
        try {
            for (UIManager.LookAndFeelInfo info : UIManager.getInstalledLookAndFeels()) {
                if ("Nimbus".equals(info.getName())) {
                    UIManager.setLookAndFeel(info.getClassName());
                    break;
                }
            }
        } catch (Exception ex) {
        }
        Particle_Cuboid.askParticle();
    }
}
