/*
 * Models a particle shaped as an octahedron with six corner points, and draws it with Graphics2D
 * either as scaled bitmap images or as a wireframe. askForParticle reads a centre and six
 * reference points from a Swing dialog, stores them in static defaults and passes them to the full
 * constructor. That constructor centres the corners on their average and measures radius as the
 * farthest corner and mass as the nearest face plane, using planeDistance. It then moves the
 * corners onto the given position. After construction, scaleBy, translateBy and applyTransform
 * change position and corners together, and copyParticle duplicates the vectors while sharing the
 * images. updateShape must run after drawIndex changes so that draw finds the image set for
 * drawIndex 1 or 2; state 0 to 4 picks the face image or fill colour.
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
import javax.swing.UIManager;

import scomponent.OptionDialog;
import scomponent.ThemedButton;
import app.spatial.Vector3D;
import app.spatial.VectorMath;

public class Particle_Octahedron extends Particle {

    /**
     * Images this instance draws in bitmap mode, one for each state 0 to 4. updateShape points
     * them at one of the two shared static sets, or sets them to null for any other drawIndex.
     * Copies share the same image objects.
     */
    private BufferedImage faceImageA, faceImageB, faceImageC, faceImageD, faceImageE;
    /**
     * Overlay drawn on top of the face image, sized by mass rather than by radius.
     */
    private BufferedImage coreImage;
    
    /**
     * Shared image sets loaded once by the static block. Set A serves drawIndex 1 and set B serves
     * drawIndex 2.
     */
    private static BufferedImage setAFaceImageA, setAFaceImageB, setAFaceImageC,
                                 setAFaceImageD, setAFaceImageE;    
    private static BufferedImage setBFaceImageA, setBFaceImageB, setBFaceImageC,
                                 setBFaceImageD, setBFaceImageE;    
    /**
     * Core overlays that belong to sets A and B.
     */
    private static BufferedImage setACoreImage, setBCoreImage;
    
    /**
     * Last values accepted by the dialog. They pre-fill the next dialog and start with the centre
     * at the origin.
     */
    private static double massCenterX = 0;
    private static double massCenterY = 0;
    private static double massCenterZ = 0;
    /**
     * Default reference points lie one unit along the axes. A and C on x and B and D on z form a
     * square ring in the y = 0 plane, and E and F sit above and below it on y. Together they give
     * a regular octahedron with radius 1 and an average of (0,0,0).
     */
    private static double refAX = -1;
    private static double refAY = 0;
    private static double refAZ = 0;
    private static double refBX = 0;
    private static double refBY = 0;
    private static double refBZ = -1;
    private static double refCX = 1;
    private static double refCY = 0;
    private static double refCZ = 0;
    private static double refDX = 0;
    private static double refDY = 0;
    private static double refDZ = 1;
    private static double refEX = 0;
    private static double refEY = 1;
    private static double refEZ = 0;
    private static double refFX = 0;
    private static double refFY = -1;
    private static double refFZ = 0;

    /**
     * Overwritten from the dialog every time the dialog closes, even after a cancel. The dialog's
     * own field always starts at 1, not at this value.
     */
    private static int refractiveIndex = 1;

    /**
     * Corner points in absolute coordinates once constructed. Points 1 to 4 must run in order
     * around one ring and 5 and 6 must be the opposite tips, because the face list in the
     * constructor and the edge lists in draw pair them that way.
     */
    private Vector3D vertex1, vertex2, vertex3, vertex4, vertex5, vertex6;

    static {
        // All twelve images load when the class is first initialised. A read failure therefore
        // ends class initialisation before any particle exists, and Java then reports it as an
        // ExceptionInInitializerError.
        try {
            setAFaceImageA = ImageIO.read(Particle_Octahedron.class.getResource("/image/monomer_octahedron/set_a/a.png"));
            setAFaceImageB = ImageIO.read(Particle_Octahedron.class.getResource("/image/monomer_octahedron/set_a/b.png"));
            setAFaceImageC = ImageIO.read(Particle_Octahedron.class.getResource("/image/monomer_octahedron/set_a/c.png"));
            setAFaceImageD = ImageIO.read(Particle_Octahedron.class.getResource("/image/monomer_octahedron/set_a/d.png"));
            setAFaceImageE = ImageIO.read(Particle_Octahedron.class.getResource("/image/monomer_octahedron/set_a/e.png"));
            setBFaceImageA = ImageIO.read(Particle_Octahedron.class.getResource("/image/monomer_octahedron/set_b/a.png"));
            setBFaceImageB = ImageIO.read(Particle_Octahedron.class.getResource("/image/monomer_octahedron/set_b/b.png"));
            setBFaceImageC = ImageIO.read(Particle_Octahedron.class.getResource("/image/monomer_octahedron/set_b/c.png"));
            setBFaceImageD = ImageIO.read(Particle_Octahedron.class.getResource("/image/monomer_octahedron/set_b/d.png"));
            setBFaceImageE = ImageIO.read(Particle_Octahedron.class.getResource("/image/monomer_octahedron/set_b/e.png"));
            setACoreImage = ImageIO.read(Particle_Octahedron.class.getResource("/image/monomer_octahedron/set_a/core.png"));
            setBCoreImage = ImageIO.read(Particle_Octahedron.class.getResource("/image/monomer_octahedron/set_b/core.png"));
        } catch (IOException ex) {
            // The IOException is replaced by a NullPointerException that carries only this
            // message; the original exception is not attached as its cause.
            throw new NullPointerException("Particle graphics cannot be loaded - please "
                    + "check the file consistency");
        }
    }

    /**
     * Creates a particle with only its position set; used for copying
     * @param position - position of the center of mass
     */
    private Particle_Octahedron(Vector3D position) {
        // Sets only the position. It does not centre corners or compute radius and mass;
        // copyParticle calls copyStateTo and then fills in the vertices and images itself.
        this.position = position;
    }
    
    private Particle_Octahedron(Vector3D position, Vector3D vertex1, Vector3D vertex2,
            Vector3D vertex3, Vector3D vertex4, Vector3D vertex5, Vector3D vertex6) {
        
        // Set the position and vertices
        
        this.position = position;
        // The Vector3D objects passed in are kept, not copied, and the steps below shift them with
        // subtract and add. A caller that reuses these vectors elsewhere will see them change.
        this.vertex1 = vertex1;
        this.vertex2 = vertex2;
        this.vertex3 = vertex3;
        this.vertex4 = vertex4;
        this.vertex5 = vertex5;
        this.vertex6 = vertex6;
        
        // Center the vertices on their centroid by subtracting the
        // average vertex position
        
        final Vector3D origin = new Vector3D(0, 0, 0);
        
        // Average of the six corners. The default points average to (0,0,0), so they do not move.
        // If every point were shifted by (2,0,0), the correction would be (2,0,0) and would bring
        // them back around the origin.
        final Vector3D correctionVector = new Vector3D(
                (this.vertex1.x + this.vertex2.x + this.vertex3.x +
                this.vertex4.x + this.vertex5.x + this.vertex6.x)/6,
                (this.vertex1.y + this.vertex2.y + this.vertex3.y +
                this.vertex4.y + this.vertex5.y + this.vertex6.y)/6,
                (this.vertex1.z + this.vertex2.z + this.vertex3.z +
                this.vertex4.z + this.vertex5.z + this.vertex6.z)/6);
        
        // Centring first lets radius and mass be measured against the origin, no matter where the
        // reference points were typed. Only their shape matters, not their placement.
        this.vertex1.subtract(correctionVector);
        this.vertex2.subtract(correctionVector);
        this.vertex3.subtract(correctionVector);
        this.vertex4.subtract(correctionVector);
        this.vertex5.subtract(correctionVector);
        this.vertex6.subtract(correctionVector);
        
        // Radius is the largest length from center to vertex
        
        double len;
        
        // Starting at negative infinity makes sure the first corner sets a real value. For the
        // default points every corner is 1 from the centre, so radius ends at 1.
        this.radius = Double.NEGATIVE_INFINITY;
        
        if ((len = this.vertex1.distance(origin)) > this.radius)
            this.radius = len;
        if ((len = this.vertex2.distance(origin)) > this.radius)
            this.radius = len;
        if ((len = this.vertex3.distance(origin)) > this.radius)
            this.radius = len;
        if ((len = this.vertex4.distance(origin)) > this.radius)
            this.radius = len;
        if ((len = this.vertex5.distance(origin)) > this.radius)
            this.radius = len;
        if ((len = this.vertex6.distance(origin)) > this.radius)
            this.radius = len;

        // Mass is the shortest distance from the center to a face plane
        
        this.mass = Double.POSITIVE_INFINITY;
        
        // Eight faces: each ring edge 1-2, 2-3, 3-4 and 4-1 joins tip 5, and again tip 6. For the
        // default points every face plane lies 1/sqrt(3), about 0.577, from the centre, so mass is
        // about 0.577. If a face's three corners are collinear, planeDistance returns NaN, which
        // never compares below mass, so that face is skipped. If every face is skipped, mass stays
        // positive infinity.
        if ((len = planeDistance(this.vertex1, this.vertex2, this.vertex5, origin)) < this.mass)
            this.mass = len;
        if ((len = planeDistance(this.vertex2, this.vertex3, this.vertex5, origin)) < this.mass)
            this.mass = len;
        if ((len = planeDistance(this.vertex3, this.vertex4, this.vertex5, origin)) < this.mass)
            this.mass = len;
        if ((len = planeDistance(this.vertex4, this.vertex1, this.vertex5, origin)) < this.mass)
            this.mass = len;

        if ((len = planeDistance(this.vertex1, this.vertex2, this.vertex6, origin)) < this.mass)
            this.mass = len;
        if ((len = planeDistance(this.vertex2, this.vertex3, this.vertex6, origin)) < this.mass)
            this.mass = len;
        if ((len = planeDistance(this.vertex3, this.vertex4, this.vertex6, origin)) < this.mass)
            this.mass = len;
        if ((len = planeDistance(this.vertex4, this.vertex1, this.vertex6, origin)) < this.mass)
            this.mass = len;

        // Re-apply position to the vertices
        
        this.vertex1.add(this.position);
        // The corners are moved only after radius and mass have been measured about the origin.
        // Their centroid then lands exactly on position, whatever centroid the reference points
        // had.
        this.vertex2.add(this.position);
        this.vertex3.add(this.position);
        this.vertex4.add(this.position);
        this.vertex5.add(this.position);
        this.vertex6.add(this.position);
    }

    @Override
    public final Particle copyParticle() {
        // Uses the position-only constructor so the corners, which are already centred, are not
        // centred and measured again. The position is duplicated, so moving the copy leaves this
        // particle where it is.
        final Particle_Octahedron thisCopy = new Particle_Octahedron(this.position.duplicate());
        this.copyStateTo(thisCopy);
        
        // The corners are duplicated for the same reason: a later translate, scale or transform on
        // one particle does not move the other.
        thisCopy.vertex1 = this.vertex1.duplicate();
        thisCopy.vertex2 = this.vertex2.duplicate();
        thisCopy.vertex3 = this.vertex3.duplicate();
        thisCopy.vertex4 = this.vertex4.duplicate();
        thisCopy.vertex5 = this.vertex5.duplicate();
        thisCopy.vertex6 = this.vertex6.duplicate();
        
        // Images are shared by reference, the same way updateShape assigns them from the static
        // sets.
        thisCopy.faceImageA = this.faceImageA;
        thisCopy.faceImageB = this.faceImageB;
        thisCopy.faceImageC = this.faceImageC;
        thisCopy.faceImageD = this.faceImageD;
        thisCopy.faceImageE = this.faceImageE;        
        thisCopy.coreImage = this.coreImage;        
        
        return thisCopy;
    }
    
    @Override
    public final boolean scaleBy(double scaleFactor) {
        // Position and every corner are multiplied about the coordinate origin, not about the
        // particle's centre. For example, a particle at (10,0,0) with radius 1 scaled by 2 ends at
        // (20,0,0) with radius 2 and keeps its shape.
        this.vertex1.scale(scaleFactor);
        this.vertex2.scale(scaleFactor);
        this.vertex3.scale(scaleFactor);
        this.vertex4.scale(scaleFactor);
        this.vertex5.scale(scaleFactor);
        this.vertex6.scale(scaleFactor);
        this.position.scale(scaleFactor);

        // Both lengths grow in proportion to the corners, so they are scaled rather than measured
        // again.
        this.radius *= scaleFactor;
        this.mass *= scaleFactor;

        // Returns true in every case; nothing here can reject a factor.
        return true;
    }

    @Override
    public final boolean translateBy(Vector3D positionChange) {
        // Position and all six corners shift by the same vector. Radius and mass are distances
        // between those points, so they stay the same.
        this.position.add(positionChange);

        this.vertex1.add(positionChange);
        this.vertex2.add(positionChange);
        this.vertex3.add(positionChange);
        this.vertex4.add(positionChange);
        this.vertex5.add(positionChange);
        this.vertex6.add(positionChange);

        return true;
    }

    @Override
    public final void applyTransform(double[] transform) {
        // transformPoint is applied to the position and to each corner alike. Radius and mass are
        // not recomputed here.
        transformPoint(transform, this.position);
        transformPoint(transform, this.vertex1);
        transformPoint(transform, this.vertex2);
        transformPoint(transform, this.vertex3);
        transformPoint(transform, this.vertex4);
        transformPoint(transform, this.vertex5);
        transformPoint(transform, this.vertex6);
    }

    @Override
    public String toString() {
        // Reports only the type, position and radius; corners and mass are not included.
        return "Type: MonomerOctahedron"
                + "\nPosition: " + this.position.toString()
                + "\nRadius: " + this.radius;
    }

    @Override
    public final void draw(Graphics2D graphics, Point2D perceptualOriginPosition) {
        // drawIndex 1 and 2 draw bitmaps, and 3 and 4 draw a wireframe; any other value draws
        // nothing. Only x and y are used, so z has no effect on where anything is drawn.
        if (this.drawIndex == 1 || this.drawIndex == 2) {
            if (this.state == 0) {
                // The face image fills the square around the outer circle. With origin (0,0),
                // position (100,50) and radius 10, it starts at (90,40), and 2 * 10 + 1 makes it
                // 21 pixels wide. The int casts truncate every value.
                graphics.drawImage(faceImageA, (int) (perceptualOriginPosition.getX() + this.position.x - this.radius),
                                               (int) (perceptualOriginPosition.getY() + this.position.y - this.radius),
                                               (int) (2 * this.radius + 1), (int) (2 * this.radius + 1), null);

                // The core image is drawn second so it lies over the face image, inside the inner
                // circle. With mass 5.77 at the same position, it starts at (94,44), and 2 * 5.77
                // + 1 = 12.54 truncates to 12 pixels.
                graphics.drawImage(coreImage, (int) (perceptualOriginPosition.getX() + this.position.x - this.mass),
                                              (int) (perceptualOriginPosition.getY() + this.position.y - this.mass),
                                              (int) (2 * this.mass + 1), (int) (2 * this.mass + 1), null);
            } else if (this.state == 1) {
                graphics.drawImage(faceImageB, (int) (perceptualOriginPosition.getX() + this.position.x - this.radius),
                                               (int) (perceptualOriginPosition.getY() + this.position.y - this.radius),
                                               (int) (2 * this.radius + 1), (int) (2 * this.radius + 1), null);

                graphics.drawImage(coreImage, (int) (perceptualOriginPosition.getX() + this.position.x - this.mass),
                                              (int) (perceptualOriginPosition.getY() + this.position.y - this.mass),
                                              (int) (2 * this.mass + 1), (int) (2 * this.mass + 1), null);
            } else if (this.state == 2) {
                graphics.drawImage(faceImageC, (int) (perceptualOriginPosition.getX() + this.position.x - this.radius),
                                               (int) (perceptualOriginPosition.getY() + this.position.y - this.radius),
                                               (int) (2 * this.radius + 1), (int) (2 * this.radius + 1), null);

                graphics.drawImage(coreImage, (int) (perceptualOriginPosition.getX() + this.position.x - this.mass),
                                              (int) (perceptualOriginPosition.getY() + this.position.y - this.mass),
                                              (int) (2 * this.mass + 1), (int) (2 * this.mass + 1), null);
            } else if (this.state == 3) {
                graphics.drawImage(faceImageD, (int) (perceptualOriginPosition.getX() + this.position.x - this.radius),
                                               (int) (perceptualOriginPosition.getY() + this.position.y - this.radius),
                                               (int) (2 * this.radius + 1), (int) (2 * this.radius + 1), null);

                graphics.drawImage(coreImage, (int) (perceptualOriginPosition.getX() + this.position.x - this.mass),
                                              (int) (perceptualOriginPosition.getY() + this.position.y - this.mass),
                                              (int) (2 * this.mass + 1), (int) (2 * this.mass + 1), null);
            } else if (this.state == 4) {
                // State 4 is the last branch handled. Any other state matches none of them and
                // draws no image in this mode.
                graphics.drawImage(faceImageE, (int) (perceptualOriginPosition.getX() + this.position.x - this.radius),
                                               (int) (perceptualOriginPosition.getY() + this.position.y - this.radius),
                                               (int) (2 * this.radius + 1), (int) (2 * this.radius + 1), null);

                graphics.drawImage(coreImage, (int) (perceptualOriginPosition.getX() + this.position.x - this.mass),
                                              (int) (perceptualOriginPosition.getY() + this.position.y - this.mass),
                                              (int) (2 * this.mass + 1), (int) (2 * this.mass + 1), null);
            }
        }
        else if (this.drawIndex == 3 || this.drawIndex == 4) {
            // The fill colour follows state, as the face image does. For a state outside 0 to 4,
            // the graphics keeps whatever colour it already had.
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
            
            // The fill covers only the inner mass circle. The outer radius circle is drawn next as
            // an outline only.
            graphics.fillOval(  (int) (perceptualOriginPosition.getX() + this.position.x - this.mass),
                                (int) (perceptualOriginPosition.getY() + this.position.y - this.mass),
                                (int) (2 * this.mass + 1), (int) (2 * this.mass + 1));

            graphics.setColor(Color.BLACK);
            // Dashed stroke one pixel wide, with two pixels on and two off, for the outer circle.
            // Ten is the miter limit, which does not matter for a single-pixel oval.
            graphics.setStroke(new BasicStroke(1, BasicStroke.CAP_BUTT,
                BasicStroke.JOIN_MITER, 10, new float[]{2}, 0));
            graphics.drawOval(   (int) (perceptualOriginPosition.getX() + this.position.x - this.radius),
                                 (int) (perceptualOriginPosition.getY() + this.position.y - this.radius),
                                 (int) (2 * this.radius + 1), (int) (2 * this.radius + 1));

            // Going back to the default solid stroke keeps the dash out of the inner outline and
            // the edges. It also leaves this Graphics2D solid and black for whatever draws next.
            graphics.setStroke(new BasicStroke());
            graphics.drawOval(   (int) (perceptualOriginPosition.getX() + this.position.x - this.mass),
                                 (int) (perceptualOriginPosition.getY() + this.position.y - this.mass),
                                 (int) (2 * this.mass + 1), (int) (2 * this.mass + 1));
            
            // Twelve edges: four join ring corners 1 to 4 to tip 5, four join them to tip 6, and
            // four run around the ring. The corners are already absolute, so only the perceptual
            // origin offset is added.
            graphics.drawLine((int) (perceptualOriginPosition.getX() + this.vertex1.x),
                              (int) (perceptualOriginPosition.getY() + this.vertex1.y),
                              (int) (perceptualOriginPosition.getX() + this.vertex5.x),
                              (int) (perceptualOriginPosition.getY() + this.vertex5.y));

            graphics.drawLine((int) (perceptualOriginPosition.getX() + this.vertex2.x),
                              (int) (perceptualOriginPosition.getY() + this.vertex2.y),
                              (int) (perceptualOriginPosition.getX() + this.vertex5.x),
                              (int) (perceptualOriginPosition.getY() + this.vertex5.y));

            graphics.drawLine((int) (perceptualOriginPosition.getX() + this.vertex3.x),
                              (int) (perceptualOriginPosition.getY() + this.vertex3.y),
                              (int) (perceptualOriginPosition.getX() + this.vertex5.x),
                              (int) (perceptualOriginPosition.getY() + this.vertex5.y));

            graphics.drawLine((int) (perceptualOriginPosition.getX() + this.vertex4.x),
                             (int) (perceptualOriginPosition.getY() + this.vertex4.y),
                             (int) (perceptualOriginPosition.getX() + this.vertex5.x),
                             (int) (perceptualOriginPosition.getY() + this.vertex5.y));

            graphics.drawLine((int) (perceptualOriginPosition.getX() + this.vertex1.x),
                              (int) (perceptualOriginPosition.getY() + this.vertex1.y),
                              (int) (perceptualOriginPosition.getX() + this.vertex6.x),
                              (int) (perceptualOriginPosition.getY() + this.vertex6.y));

            graphics.drawLine((int) (perceptualOriginPosition.getX() + this.vertex2.x),
                             (int) (perceptualOriginPosition.getY() + this.vertex2.y),
                             (int) (perceptualOriginPosition.getX() + this.vertex6.x),
                             (int) (perceptualOriginPosition.getY() + this.vertex6.y));

            graphics.drawLine((int) (perceptualOriginPosition.getX() + this.vertex3.x),
                             (int) (perceptualOriginPosition.getY() + this.vertex3.y),
                             (int) (perceptualOriginPosition.getX() + this.vertex6.x),
                             (int) (perceptualOriginPosition.getY() + this.vertex6.y));

            graphics.drawLine((int) (perceptualOriginPosition.getX() + this.vertex4.x),
                             (int) (perceptualOriginPosition.getY() + this.vertex4.y),
                             (int) (perceptualOriginPosition.getX() + this.vertex6.x),
                             (int) (perceptualOriginPosition.getY() + this.vertex6.y));

            // Ring edges 1-2, 2-3, 3-4 and 4-1 close the square that both tips connect to.
            graphics.drawLine((int) (perceptualOriginPosition.getX() + this.vertex1.x),
                             (int) (perceptualOriginPosition.getY() + this.vertex1.y),
                             (int) (perceptualOriginPosition.getX() + this.vertex2.x),
                             (int) (perceptualOriginPosition.getY() + this.vertex2.y));

            graphics.drawLine((int) (perceptualOriginPosition.getX() + this.vertex2.x),
                             (int) (perceptualOriginPosition.getY() + this.vertex2.y),
                             (int) (perceptualOriginPosition.getX() + this.vertex3.x),
                             (int) (perceptualOriginPosition.getY() + this.vertex3.y));

            graphics.drawLine((int) (perceptualOriginPosition.getX() + this.vertex3.x),
                             (int) (perceptualOriginPosition.getY() + this.vertex3.y),
                             (int) (perceptualOriginPosition.getX() + this.vertex4.x),
                             (int) (perceptualOriginPosition.getY() + this.vertex4.y));

            graphics.drawLine((int) (perceptualOriginPosition.getX() + this.vertex4.x),
                             (int) (perceptualOriginPosition.getY() + this.vertex4.y),
                             (int) (perceptualOriginPosition.getX() + this.vertex1.x),
                             (int) (perceptualOriginPosition.getY() + this.vertex1.y));

        }
    }
    
    @Override
    public final void drawHighlight(Graphics2D graphics, Point2D perceptualOriginPosition) {
        // Draws the same outline as wireframe mode, without the fill. It does not check drawIndex
        // or state, so it can go over either display mode.
        graphics.setColor(Color.BLACK);
        graphics.setStroke(new BasicStroke(1, BasicStroke.CAP_BUTT, 
            BasicStroke.JOIN_MITER, 10, new float[]{2}, 0));        
        // Unlike draw, these squares are 2 * radius wide with no added 1. Radius 10 gives 20
        // pixels here against 21 in draw, so the highlight can sit up to a pixel inside the drawn
        // circle.
        graphics.drawOval(   (int) (perceptualOriginPosition.getX() + this.position.x - this.radius),
                             (int) (perceptualOriginPosition.getY() + this.position.y - this.radius),
                             (int) (2 * this.radius), (int) (2 * this.radius));

        // Leaves the graphics with a solid stroke and black colour afterwards.
        graphics.setStroke(new BasicStroke());
        graphics.drawOval(   (int) (perceptualOriginPosition.getX() + this.position.x - this.mass),
                             (int) (perceptualOriginPosition.getY() + this.position.y - this.mass),
                             (int) (2 * this.mass), (int) (2 * this.mass));                     
        
        // The same twelve edges in the same order as the wireframe in draw.
        graphics.drawLine((int) (perceptualOriginPosition.getX() + this.vertex1.x),
                          (int) (perceptualOriginPosition.getY() + this.vertex1.y),
                          (int) (perceptualOriginPosition.getX() + this.vertex5.x),
                          (int) (perceptualOriginPosition.getY() + this.vertex5.y));

        graphics.drawLine((int) (perceptualOriginPosition.getX() + this.vertex2.x),
                          (int) (perceptualOriginPosition.getY() + this.vertex2.y),
                          (int) (perceptualOriginPosition.getX() + this.vertex5.x),
                          (int) (perceptualOriginPosition.getY() + this.vertex5.y));

        graphics.drawLine((int) (perceptualOriginPosition.getX() + this.vertex3.x),
                          (int) (perceptualOriginPosition.getY() + this.vertex3.y),
                          (int) (perceptualOriginPosition.getX() + this.vertex5.x),
                          (int) (perceptualOriginPosition.getY() + this.vertex5.y));

        graphics.drawLine((int) (perceptualOriginPosition.getX() + this.vertex4.x),
                         (int) (perceptualOriginPosition.getY() + this.vertex4.y),
                         (int) (perceptualOriginPosition.getX() + this.vertex5.x),
                         (int) (perceptualOriginPosition.getY() + this.vertex5.y));

        graphics.drawLine((int) (perceptualOriginPosition.getX() + this.vertex1.x),
                          (int) (perceptualOriginPosition.getY() + this.vertex1.y),
                          (int) (perceptualOriginPosition.getX() + this.vertex6.x),
                          (int) (perceptualOriginPosition.getY() + this.vertex6.y));

        graphics.drawLine((int) (perceptualOriginPosition.getX() + this.vertex2.x),
                         (int) (perceptualOriginPosition.getY() + this.vertex2.y),
                         (int) (perceptualOriginPosition.getX() + this.vertex6.x),
                         (int) (perceptualOriginPosition.getY() + this.vertex6.y));

        graphics.drawLine((int) (perceptualOriginPosition.getX() + this.vertex3.x),
                         (int) (perceptualOriginPosition.getY() + this.vertex3.y),
                         (int) (perceptualOriginPosition.getX() + this.vertex6.x),
                         (int) (perceptualOriginPosition.getY() + this.vertex6.y));

        graphics.drawLine((int) (perceptualOriginPosition.getX() + this.vertex4.x),
                         (int) (perceptualOriginPosition.getY() + this.vertex4.y),
                         (int) (perceptualOriginPosition.getX() + this.vertex6.x),
                         (int) (perceptualOriginPosition.getY() + this.vertex6.y));

        graphics.drawLine((int) (perceptualOriginPosition.getX() + this.vertex1.x),
                         (int) (perceptualOriginPosition.getY() + this.vertex1.y),
                         (int) (perceptualOriginPosition.getX() + this.vertex2.x),
                         (int) (perceptualOriginPosition.getY() + this.vertex2.y));

        graphics.drawLine((int) (perceptualOriginPosition.getX() + this.vertex2.x),
                         (int) (perceptualOriginPosition.getY() + this.vertex2.y),
                         (int) (perceptualOriginPosition.getX() + this.vertex3.x),
                         (int) (perceptualOriginPosition.getY() + this.vertex3.y));

        graphics.drawLine((int) (perceptualOriginPosition.getX() + this.vertex3.x),
                         (int) (perceptualOriginPosition.getY() + this.vertex3.y),
                         (int) (perceptualOriginPosition.getX() + this.vertex4.x),
                         (int) (perceptualOriginPosition.getY() + this.vertex4.y));

        graphics.drawLine((int) (perceptualOriginPosition.getX() + this.vertex4.x),
                         (int) (perceptualOriginPosition.getY() + this.vertex4.y),
                         (int) (perceptualOriginPosition.getX() + this.vertex1.x),
                         (int) (perceptualOriginPosition.getY() + this.vertex1.y));
    }
    
    @Override
    public final void updateShape() {
        // Copies references from the static set chosen by drawIndex. draw reads only the instance
        // fields, so this must be called again whenever drawIndex changes.
        if (this.drawIndex == 1) {
            this.faceImageA = Particle_Octahedron.setAFaceImageA;
            this.faceImageB = Particle_Octahedron.setAFaceImageB;
            this.faceImageC = Particle_Octahedron.setAFaceImageC;
            this.faceImageD = Particle_Octahedron.setAFaceImageD;
            this.faceImageE = Particle_Octahedron.setAFaceImageE;
            this.coreImage = Particle_Octahedron.setACoreImage;
        } else if (this.drawIndex == 2) {
            this.faceImageA = Particle_Octahedron.setBFaceImageA;
            this.faceImageB = Particle_Octahedron.setBFaceImageB;
            this.faceImageC = Particle_Octahedron.setBFaceImageC;
            this.faceImageD = Particle_Octahedron.setBFaceImageD;
            this.faceImageE = Particle_Octahedron.setBFaceImageE;
            this.coreImage = Particle_Octahedron.setBCoreImage;
        } else {
            // Modes other than 1 and 2 draw no bitmaps, so the references are cleared.
            this.faceImageA = null;
            this.faceImageB = null;
            this.faceImageC = null;
            this.faceImageD = null;
            this.faceImageE = null;
            this.coreImage = null;
        }
    }

    /**
     * Builds a dialog pre-filled with the last accepted values. It returns a new particle, or null
     * when the dialog is not confirmed, when the index is not positive, or when any coordinate
     * fails to parse.
     */
    private static Particle askForParticle() {
        // Each field shows its static default as text, so refAX starts as -1.0 on the first run.
        JTextField massCenterXField = new JTextField(massCenterX + "");
        JTextField massCenterYField = new JTextField(massCenterY + "");
        JTextField massCenterZField = new JTextField(massCenterZ + "");
        JTextField refAXField = new JTextField(refAX + "");
        JTextField refAYField = new JTextField(refAY + "");
        JTextField refAZField = new JTextField(refAZ + "");
        JTextField refBXField = new JTextField(refBX + "");
        JTextField refBYField = new JTextField(refBY + "");
        JTextField refBZField = new JTextField(refBZ + "");
        JTextField refCXField = new JTextField(refCX + "");
        JTextField refCYField = new JTextField(refCY + "");
        JTextField refCZField = new JTextField(refCZ + "");
        JTextField refDXField = new JTextField(refDX + "");
        JTextField refDYField = new JTextField(refDY + "");
        JTextField refDZField = new JTextField(refDZ + "");
        JTextField refEXField = new JTextField(refEX + "");
        JTextField refEYField = new JTextField(refEY + "");
        JTextField refEZField = new JTextField(refEZ + "");
        JTextField refFXField = new JTextField(refFX + "");
        JTextField refFYField = new JTextField(refFY + "");
        JTextField refFZField = new JTextField(refFZ + "");
        
        // Starts at 1 every time, not at the stored refractiveIndex.
        JTextField refractiveIndexField = new JTextField("1");

        JPanel massCenterPositionPanel = new JPanel();
        // Zero rows and three columns place the X, Y and Z fields side by side, in one row.
        massCenterPositionPanel.setLayout(new GridLayout(0, 3));
        massCenterPositionPanel.add(massCenterXField);
        massCenterPositionPanel.add(massCenterYField);
        massCenterPositionPanel.add(massCenterZField);

        JPanel refAPositionPanel = new JPanel();
        refAPositionPanel.setLayout(new GridLayout(0, 3));
        refAPositionPanel.add(refAXField);
        refAPositionPanel.add(refAYField);
        refAPositionPanel.add(refAZField);
        
        JPanel refBPositionPanel = new JPanel();
        refBPositionPanel.setLayout(new GridLayout(0, 3));
        refBPositionPanel.add(refBXField);
        refBPositionPanel.add(refBYField);
        refBPositionPanel.add(refBZField);
        
        JPanel refCPositionPanel = new JPanel();
        refCPositionPanel.setLayout(new GridLayout(0, 3));
        refCPositionPanel.add(refCXField);
        refCPositionPanel.add(refCYField);
        refCPositionPanel.add(refCZField);
        
        JPanel refDPositionPanel = new JPanel();
        refDPositionPanel.setLayout(new GridLayout(0, 3));
        refDPositionPanel.add(refDXField);
        refDPositionPanel.add(refDYField);
        refDPositionPanel.add(refDZField);
        
        JPanel refEPositionPanel = new JPanel();
        refEPositionPanel.setLayout(new GridLayout(0, 3));
        refEPositionPanel.add(refEXField);
        refEPositionPanel.add(refEYField);
        refEPositionPanel.add(refEZField);

        JPanel refFPositionPanel = new JPanel();
        refFPositionPanel.setLayout(new GridLayout(0, 3));
        refFPositionPanel.add(refFXField);
        refFPositionPanel.add(refFYField);
        refFPositionPanel.add(refFZField);
        
        massCenterXField.setHorizontalAlignment(JTextField.CENTER);
        massCenterYField.setHorizontalAlignment(JTextField.CENTER);
        massCenterZField.setHorizontalAlignment(JTextField.CENTER);
        refAXField.setHorizontalAlignment(JTextField.CENTER);
        refAYField.setHorizontalAlignment(JTextField.CENTER);
        refAZField.setHorizontalAlignment(JTextField.CENTER);
        refBXField.setHorizontalAlignment(JTextField.CENTER);
        refBYField.setHorizontalAlignment(JTextField.CENTER);
        refBZField.setHorizontalAlignment(JTextField.CENTER);
        refCXField.setHorizontalAlignment(JTextField.CENTER);
        refCYField.setHorizontalAlignment(JTextField.CENTER);
        refCZField.setHorizontalAlignment(JTextField.CENTER);
        refDXField.setHorizontalAlignment(JTextField.CENTER);
        refDYField.setHorizontalAlignment(JTextField.CENTER);
        refDZField.setHorizontalAlignment(JTextField.CENTER);
        refEXField.setHorizontalAlignment(JTextField.CENTER);
        refEYField.setHorizontalAlignment(JTextField.CENTER);
        refEZField.setHorizontalAlignment(JTextField.CENTER);
        refFXField.setHorizontalAlignment(JTextField.CENTER);
        refFYField.setHorizontalAlignment(JTextField.CENTER);
        refFZField.setHorizontalAlignment(JTextField.CENTER);

        refractiveIndexField.setHorizontalAlignment(JTextField.CENTER);
        
        ThemedButton b1 = new ThemedButton("Create a new particle");
        b1.setIcon(app.images.ImageResources.starIcon);
        // Components are added in display order: a label above each coordinate row, then the index
        // label and field, and last the create button.
        ArrayList<JComponent> objectList = new ArrayList<>();
        objectList.add(new JLabel("(X,Y,Z) Mass center position:"));
        objectList.add(massCenterPositionPanel);
        objectList.add(new JLabel("(X,Y,Z) Reference point A:"));
        objectList.add(refAPositionPanel);
        objectList.add(new JLabel("(X,Y,Z) Reference point B:"));
        objectList.add(refBPositionPanel);
        objectList.add(new JLabel("(X,Y,Z) Reference point C:"));
        objectList.add(refCPositionPanel);
        objectList.add(new JLabel("(X,Y,Z) Reference point D:"));
        objectList.add(refDPositionPanel);
        objectList.add(new JLabel("(X,Y,Z) Reference point E:"));
        objectList.add(refEPositionPanel);
        objectList.add(new JLabel("(X,Y,Z) Reference point F:"));
        objectList.add(refFPositionPanel);
        objectList.add(new JLabel("Refractive index:"));
        objectList.add(refractiveIndexField);
        objectList.add(b1);
        
        OptionDialog od = new OptionDialog("Particle");
        od.setDefaultButton(b1);

        // A return value of 1 is treated as confirmation; any other value leads to null below.
        int n = od.showWithComponents(objectList, true);
        // Text that is not an integer counts as an index of 0, which is rejected below.
        try {
            // The index is parsed before the dialog result is checked, so refractiveIndex is
            // overwritten even when the dialog was cancelled.
            refractiveIndex = Integer.parseInt(refractiveIndexField.getText());
        } catch (NumberFormatException e) {
            refractiveIndex = 0;
        }
        
        // Only a confirmed dialog is validated, since a cancelled one already returns null.
        // Setting n to -1 sends rejected input through that same return.
        if (n == 1 && refractiveIndex <= 0) {
            ArrayList<JComponent> errorList = new ArrayList<>();
            errorList.add(new JLabel("The refractive index must be a positive, integer value!"));
            OptionDialog ep = new OptionDialog("Error");
            ep.showContinue(errorList);
            n = -1;
        }
        
        if (n != 1) {
            return null;
        }

        try {
            // The static values are overwritten one at a time as they parse. An entry that fails
            // shows an error and returns null but keeps the values parsed before it for the next
            // dialog.
            massCenterX = Double.parseDouble(massCenterXField.getText());
            massCenterY = Double.parseDouble(massCenterYField.getText());
            massCenterZ = Double.parseDouble(massCenterZField.getText());
            refAX = Double.parseDouble(refAXField.getText());
            refAY = Double.parseDouble(refAYField.getText());
            refAZ = Double.parseDouble(refAZField.getText());
            refBX = Double.parseDouble(refBXField.getText());
            refBY = Double.parseDouble(refBYField.getText());
            refBZ = Double.parseDouble(refBZField.getText());
            refCX = Double.parseDouble(refCXField.getText());
            refCY = Double.parseDouble(refCYField.getText());
            refCZ = Double.parseDouble(refCZField.getText());
            refDX = Double.parseDouble(refDXField.getText());
            refDY = Double.parseDouble(refDYField.getText());
            refDZ = Double.parseDouble(refDZField.getText());
            refEX = Double.parseDouble(refEXField.getText());
            refEY = Double.parseDouble(refEYField.getText());
            refEZ = Double.parseDouble(refEZField.getText());
            refFX = Double.parseDouble(refFXField.getText());
            refFY = Double.parseDouble(refFYField.getText());
            refFZ = Double.parseDouble(refFZField.getText());

            // The centre fields give the final position. The six points fix only the shape,
            // because the constructor removes their average before moving them there.
            Particle_Octahedron octahedron = new Particle_Octahedron(
                    new Vector3D(massCenterX, massCenterY, massCenterZ),
                    new Vector3D(refAX, refAY, refAZ),
                    new Vector3D(refBX, refBY, refBZ),
                    new Vector3D(refCX, refCY, refCZ),
                    new Vector3D(refDX, refDY, refDZ),
                    new Vector3D(refEX, refEY, refEZ),
                    new Vector3D(refFX, refFY, refFZ)
            );
            // The index text, which already parsed as a positive integer above, is parsed again
            // and stored in layer.
            octahedron.layer = Integer.parseInt(refractiveIndexField.getText());
            return octahedron;
            
        } catch (Exception ex) {
            // Any failure while parsing or building is reported and gives null.
            ArrayList<JComponent> errorList = new ArrayList<>();
            errorList.add(new JLabel("Each value must be a number!"));
            new OptionDialog("Error").showContinue(errorList);
            return null;
        }
        
    }
    
    /**
     * Returns the distance from point px4 to the plane through
     * px1, px2 and px3
     */
    private static double planeDistance(Vector3D px1, Vector3D px2, Vector3D px3, Vector3D px4) {
        Vector3D normal;
        double a, b, c, d;

        // The cross product of two edge vectors from px1 is perpendicular to the plane. Its length
        // cancels in the final division, so it need not be unit length.
        normal = VectorMath.cross(VectorMath.subtract(px1, px2), VectorMath.subtract(px1, px3));
        a = normal.x;        
        b = normal.y;        
        c = normal.z;
        // d is chosen so that px1 satisfies a*x + b*y + c*z + d = 0.
        d = -1 * (normal.x * px1.x + normal.y * px1.y + normal.z * px1.z);
        
        // Point-to-plane distance: the absolute value of a*x + b*y + c*z + d, divided by the
        // length of the normal. For the default face through (-1,0,0), (0,0,-1) and (0,1,0), with
        // px4 at the origin, the normal is (1,-1,1) up to sign and d is 1 up to the same sign,
        // which gives 1/sqrt(3), about 0.577. Collinear corners give a zero normal, and the result
        // is NaN.
        return Math.abs((a * px4.x + b * px4.y + c * px4.z + d) / Math.sqrt(a * a + b * b + c * c));
    }

    /**
     * Entry point that opens the dialog once on its own.
     */
    public static void main(String args[]) {
        try {
            // Switches to Nimbus if it is installed. If it is missing or fails to load, the
            // default look and feel stays.
            for (UIManager.LookAndFeelInfo info : UIManager.getInstalledLookAndFeels()) {
                if ("Nimbus".equals(info.getName())) {
                    UIManager.setLookAndFeel(info.getClassName());
                    break;
                }
            }
        } catch (Exception e) {
            // Use default look and feel
        }
        // The returned particle, or null, is not kept.
        Particle_Octahedron.askForParticle();
    }

}
