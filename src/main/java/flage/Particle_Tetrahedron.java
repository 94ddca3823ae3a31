/*
 * Models a tetrahedral particle from a centre position and four 3D vertices. From the vertices it
 * derives an outer size (radius: the largest vertex distance from the centroid) and an inner size
 * (mass: the smallest distance from the centroid to a face plane). Scaling, translation and matrix
 * transforms move the position and all four vertices together. Drawing uses drawIndex: values 1
 * and 2 paint one of two class-wide image sets, values 3 and 4 draw a vector outline, and
 * updateShape must run after drawIndex changes so the instance image fields match. A static dialog
 * collects the centre, four reference points and a positive integer index, keeps them in static
 * fields as the next defaults, and builds the particle.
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

import app.images.ImageResources;
import app.spatial.Vector3D;
import app.spatial.VectorMath;
import scomponent.OptionDialog;
import scomponent.ThemedButton;

/**
 * This class represents a tetrahedron monomer.
 */
public class Particle_Tetrahedron extends Particle
{
	/**
	 * Static defaults for the creation dialog, shared by all calls. The reference points start as
	 * the regular tetrahedron (1,1,1), (1,-1,-1), (-1,1,-1), (-1,-1,1), centred at the origin, and
	 * each successful parse overwrites them.
	 */
	private static double centerX          = 0, centerY          = 0, centerZ         = 0;
	private static double refPointAX       = 1, refPointAY       = 1, refPointAZ      = 1;
	private static double refPointBX       = 1, refPointBY       =-1, refPointBZ      =-1;
    private static double refPointCX       =-1, refPointCY       = 1, refPointCZ      =-1;
    private static double refPointDX       =-1, refPointDY       =-1, refPointDZ      = 1;

    /**
     * Last index typed into the dialog. It is overwritten on every dialog close, even a cancel,
     * and becomes 0 when the text is not an integer.
     */
    private static int    refractiveIndex    = 1;

    /**
     * Per-instance references into one of the static image sets. updateShape chooses the set, and
     * until it runs with drawIndex 1 or 2 these stay null.
     */
    private BufferedImage stateImage0, stateImage1, stateImage2, stateImage3, stateImage4, coreImage;

    /* image buffers */
    private static BufferedImage setAImage0, setAImage1, setAImage2, setAImage3, setAImage4;
    private static BufferedImage setBImage0, setBImage1, setBImage2, setBImage3, setBImage4;
    /**
     * Core images are drawn at the inner size (mass), on top of the state image, which is drawn at
     * the outer radius.
     */
    private static BufferedImage setACoreImage;
    private static BufferedImage setBCoreImage;

    /**
     * Loads all twelve images once, when the class loads. An IOException is rethrown as
     * NullPointerException, which makes class initialization fail, so no instance can be created
     * without the graphics.
     */
    static
    {
        try
        {
            setAImage0 = ImageIO.read(Particle_Tetrahedron.class.getResource("/image/monomer_tetrahedron/set_a/a.png"));
            setAImage1 = ImageIO.read(Particle_Tetrahedron.class.getResource("/image/monomer_tetrahedron/set_a/b.png"));
            setAImage2 = ImageIO.read(Particle_Tetrahedron.class.getResource("/image/monomer_tetrahedron/set_a/c.png"));
            setAImage3 = ImageIO.read(Particle_Tetrahedron.class.getResource("/image/monomer_tetrahedron/set_a/d.png"));
            setAImage4 = ImageIO.read(Particle_Tetrahedron.class.getResource("/image/monomer_tetrahedron/set_a/e.png"));

            setBImage0 = ImageIO.read(Particle_Tetrahedron.class.getResource("/image/monomer_tetrahedron/set_b/a.png"));
            setBImage1 = ImageIO.read(Particle_Tetrahedron.class.getResource("/image/monomer_tetrahedron/set_b/b.png"));
            setBImage2 = ImageIO.read(Particle_Tetrahedron.class.getResource("/image/monomer_tetrahedron/set_b/c.png"));
            setBImage3 = ImageIO.read(Particle_Tetrahedron.class.getResource("/image/monomer_tetrahedron/set_b/d.png"));
            setBImage4 = ImageIO.read(Particle_Tetrahedron.class.getResource("/image/monomer_tetrahedron/set_b/e.png"));

            setACoreImage = ImageIO.read(Particle_Tetrahedron.class.getResource("/image/monomer_tetrahedron/set_a/core.png"));
            setBCoreImage = ImageIO.read(Particle_Tetrahedron.class.getResource("/image/monomer_tetrahedron/set_b/core.png"));
        }
        catch(IOException e)
        {
            throw new NullPointerException("Particle graphics cannot be loaded - please check the file consistency");
        }
    }

    /* tetrahedron vertices */
    private Vector3D vertex0, vertex1, vertex2, vertex3;

    /* constructor used for internal creation (no calculations are made) */
    private Particle_Tetrahedron(Vector3D position)
    {
        // Used only by copyParticle. Vertices stay null here, and this constructor does not set
        // radius or mass, so the caller must fill them in.
        this.position = position;

    }

    /**
     * Creates an instance of this class.
     * @param position Position of the monomer.
     * @param vertex0 First reference point of the monomer.
     * @param vertex1 Second reference point of the monomer.
     * @param vertex2 Third reference point of the monomer.
     * @param vertex3 Fourth reference point of the monomer.
     */
    private Particle_Tetrahedron(Vector3D position, Vector3D vertex0, Vector3D vertex1, Vector3D vertex2, Vector3D vertex3)
    {
        // The centroid is the plain mean of the four vertices. For example, (2,2,2), (2,0,0),
        // (0,2,0), (0,0,2) average to (1,1,1). Shifting every vertex by it turns that input into
        // the default regular tetrahedron.
        this.position = position;
        this.vertex0    = vertex0;
        this.vertex1    = vertex1;
        this.vertex2    = vertex2;
        this.vertex3    = vertex3;

        /* particle center point */
        Vector3D centrePoint = new Vector3D(0, 0, 0);

        /* compute centroid of tetrahedron */
        Vector3D vector3Centroid = new Vector3D((vertex0.x + vertex1.x + vertex2.x + vertex3.x)*0.25,
                                                (vertex0.y + vertex1.y + vertex2.y + vertex3.y)*0.25,
                                                (vertex0.z + vertex1.z + vertex2.z + vertex3.z)*0.25);

        /* center tetrahedron at origin */
        vertex0.subtract(vector3Centroid);
        // After this shift the centroid sits at the origin, so centrePoint (0,0,0) can stand for
        // it in the distance tests below. Only the shape of the entered points matters; where they
        // were in space is lost, and they are re-placed around position at the end.
        vertex1.subtract(vector3Centroid);
        vertex2.subtract(vector3Centroid);
        vertex3.subtract(vector3Centroid);

        /* radius and mass */
        radius = Double.NEGATIVE_INFINITY;
        // Starting at negative infinity makes the first vertex always win. For the default shape
        // each vertex is sqrt(3), about 1.732, from the centre, so radius is 1.732.
        double d;
        if((d = vertex0.distance(centrePoint))>  radius)
            radius = d;
        if((d = vertex1.distance(centrePoint))>  radius)
            radius = d;
        if((d = vertex2.distance(centrePoint))>  radius)
            radius = d;
        if((d = vertex3.distance(centrePoint))>  radius)
            radius = d;

        // mass takes the smallest distance from the centre to the planes of the four faces, one
        // per choice of three vertices. For the default shape every face gives 1/sqrt(3), about
        // 0.577. A face with three collinear points yields NaN, which fails the comparison and is
        // skipped.
        mass = Double.POSITIVE_INFINITY;
        if((d = pointPlaneDistance(vertex0, vertex1, vertex2, centrePoint)) <  mass)
            mass = d;
        if((d = pointPlaneDistance(vertex0, vertex1, vertex3, centrePoint)) <  mass)
            mass = d;
        if((d = pointPlaneDistance(vertex0, vertex2, vertex3, centrePoint)) <  mass)
            mass = d;
        if((d = pointPlaneDistance(vertex1, vertex2, vertex3, centrePoint)) <  mass)
            mass = d;

        /* move by particle center's real position */
        vertex0.add(position);
        // Radius and mass are already fixed and do not depend on position. Adding position puts
        // the vertices in world coordinates; for example, position (10,0,0) turns (1,1,1) into
        // (11,1,1).
        vertex1.add(position);
        vertex2.add(position);
        vertex3.add(position);
    }

    /**
     * Creates an exact copy of the particle.
     * @return Exact copy of the particle.
     */
    @Override
    public final Particle copyParticle()
    {
        // The copy gets its own position and vertex vectors, so moving or scaling the copy leaves
        // the original in place. The image references are shared rather than duplicated.
        Particle_Tetrahedron p = new Particle_Tetrahedron(position.duplicate());
        copyStateTo(p);

        /* copy vertex */
        p.vertex0 = vertex0.duplicate();
        p.vertex1 = vertex1.duplicate();
        p.vertex2 = vertex2.duplicate();
        p.vertex3 = vertex3.duplicate();

        /* images */
        p.stateImage0 = stateImage0;
        p.stateImage1 = stateImage1;
        p.stateImage2 = stateImage2;
        p.stateImage3 = stateImage3;
        p.stateImage4 = stateImage4;
        p.coreImage   = coreImage;

        return p;
    }

    /**
     * Scales the particle.
     * @param factor Particle scale factor.
     * @return Always returns 'true'.
     */
    @Override
    public final boolean scaleBy(double factor)
    {
        // Scales about the world origin, not about the particle, so the particle moves as well as
        // grows. With factor 2, position (10,0,0) becomes (20,0,0) and radius 1.732 becomes 3.464;
        // mass scales the same way.
        vertex0.scale(factor);
        vertex1.scale(factor);
        vertex2.scale(factor);
        vertex3.scale(factor);

        position.scale(factor);

        radius*=factor;
        mass*=factor;
        return true;
    }

    /**
     * Translates the particle.
     * @param translationVector Translation vector.
     * @return Always returns 'true'.
     */
    @Override
    public final boolean translateBy(Vector3D translationVector)
    {
        // The shape does not change here, so radius and mass stay as they are.
        position.add(translationVector);
        vertex0.add(translationVector);
        vertex1.add(translationVector);
        vertex2.add(translationVector);
        vertex3.add(translationVector);

        return true;
    }

    /**
     * Applies a matrix transform on the particle.
     * @param transformMatrix Transform matrix that is used to transform the particle.
     */
    @Override
    public final void applyTransform(double[] transformMatrix)
    {
        /* transform */
        transformPoint(transformMatrix, position);
        // Radius and mass are not recomputed, so they keep describing the shape only while the
        // matrix preserves lengths, as rotations do.
        transformPoint(transformMatrix, vertex0);
        transformPoint(transformMatrix, vertex1);
        transformPoint(transformMatrix, vertex2);
        transformPoint(transformMatrix, vertex3);
    }

    /**
     * Returns a text description of the particle.
     * @return Returns a text description of the particle.
     */
    @Override
    public String toString()
    {
        // Only position and radius are reported; vertices and mass are left out.
        return "Type: MonomerTetrahedron"+ "\n" +
                "Position: " + position.toString() + "\n" +
                "Radius: " + radius;
    }

    /**
     * Draws the particle to the indicated graphics.
     * @param graphics Graphics buffer.
     * @param offset Offset point.
     */
    @Override
    public final void draw(Graphics2D graphics,
                           Point2D offset)
    {
        /* draw shape */
        switch(drawIndex)
        {
            // Image modes draw a square of side radius*2+1 centred on the x,y position, ignoring
            // z. For example, position (100,50), radius 10 and offset (0,0) give a 21-pixel image
            // at (90,40). States outside 0..4 draw nothing, and drawIndex values other than 1..4
            // draw nothing at all.
            case 1: case 2:
            {
                if(state==0)
                {
                    graphics.drawImage(stateImage0,
                            (int)(offset.getX()+position.x-radius), (int)(offset.getY()+position.y-radius),
                            (int)(radius*2+1), (int)(radius*2+1),
                            null);
                    // The core is drawn second so it lies over the state image, with side
                    // mass*2+1.
                    graphics.drawImage(coreImage,
                            (int)(offset.getX()+position.x-mass), (int)(offset.getY()+position.y-mass),
                            (int)(mass*2+1), (int)(mass*2+1),
                            null);
                }
                else if(state==1)
                {
                    graphics.drawImage(stateImage1,
                            (int)(offset.getX()+position.x-radius), (int)(offset.getY()+position.y-radius),
                            (int)(radius*2+1), (int)(radius*2+1),
                            null);
                    graphics.drawImage(coreImage,
                            (int)(offset.getX()+position.x-mass), (int)(offset.getY()+position.y-mass),
                            (int)(mass*2+1), (int)(mass*2+1),
                            null);
                }
                else if(state==2)
                {
                    graphics.drawImage(stateImage2,
                            (int)(offset.getX()+position.x-radius), (int)(offset.getY()+position.y-radius),
                            (int)(radius*2+1), (int)(radius*2+1),
                            null);
                    graphics.drawImage(coreImage,
                            (int)(offset.getX()+position.x-mass), (int)(offset.getY()+position.y-mass),
                            (int)(mass*2+1), (int)(mass*2+1),
                            null);
                }
                else if(state==3)
                {
                    graphics.drawImage(stateImage3,
                            (int)(offset.getX()+position.x-radius), (int)(offset.getY()+position.y-radius),
                            (int)(radius*2+1), (int)(radius*2+1),
                            null);
                    graphics.drawImage(coreImage,
                            (int)(offset.getX()+position.x-mass), (int)(offset.getY()+position.y-mass),
                            (int)(mass*2+1), (int)(mass*2+1),
                            null);
                }
                else if(state==4)
                {
                    graphics.drawImage(stateImage4,
                            (int)(offset.getX()+position.x-radius), (int)(offset.getY()+position.y-radius),
                            (int)(radius*2+1), (int)(radius*2+1),
                            null);
                    graphics.drawImage(coreImage,
                            (int)(offset.getX()+position.x-mass), (int)(offset.getY()+position.y-mass),
                            (int)(mass*2+1), (int)(mass*2+1),
                            null);
                }
                break;
            }

            // Vector mode fills the core in the state colour, then draws black outlines and edges.
            // A state outside 0..4 fills the core in whatever colour the graphics already held.
            case 3: case 4:
            {
                if(state==0) graphics.setColor(ParticleColors.colorA);
                else if(state==1)graphics.setColor(ParticleColors.colorB);
                else if(state==2)graphics.setColor(ParticleColors.colorC);
                else if(state==3)graphics.setColor(ParticleColors.colorD);
                else if(state==4)graphics.setColor(ParticleColors.colorE);

                /* core */
                graphics.fillOval((int)(offset.getX()+position.x-mass),
                        (int)(offset.getY()+position.y-mass),
                        (int)(mass*2+1), (int)(mass*2+1));
                // All outlines are black. The stroke set next is 1 pixel wide and dashed, 2 pixels
                // on and 2 off, for the outer circle only.
                graphics.setColor(Color.BLACK);

                /* outer pattern */
                graphics.setStroke(new BasicStroke(1, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10, new float[]{2}, 0));
                graphics.drawOval((int)(offset.getX()+position.x-radius),
                        (int)(offset.getY()+position.y-radius),
                        (int)(radius*2+1), (int)(radius*2+1));
                // Restores the default solid stroke, so the core and edges are solid and the
                // caller does not inherit the dashes.
                graphics.setStroke(new BasicStroke());

                /* core */
                graphics.drawOval((int)(offset.getX()+position.x-mass),
                        (int)(offset.getY()+position.y-mass),
                        (int)(mass*2+1), (int)(mass*2+1));

                /* tetrahedron edges */
                graphics.drawLine((int)(offset.getX()+ vertex0.x),(int)(offset.getY()+ vertex0.y), (int)(offset.getX()+ vertex1.x),(int)(offset.getY()+ vertex1.y));
                // Together with the line above, these six lines cover each of the 4*3/2 vertex
                // pairs once. They use only x and y, projecting along z, and position is not added
                // because the vertices are already in world coordinates.
                graphics.drawLine((int)(offset.getX()+ vertex0.x),(int)(offset.getY()+ vertex0.y), (int)(offset.getX()+ vertex3.x),(int)(offset.getY()+ vertex3.y));
                graphics.drawLine((int)(offset.getX()+ vertex0.x),(int)(offset.getY()+ vertex0.y), (int)(offset.getX()+ vertex2.x),(int)(offset.getY()+ vertex2.y));
                graphics.drawLine((int)(offset.getX()+ vertex1.x),(int)(offset.getY()+ vertex1.y), (int)(offset.getX()+ vertex3.x),(int)(offset.getY()+ vertex3.y));
                graphics.drawLine((int)(offset.getX()+ vertex1.x),(int)(offset.getY()+ vertex1.y), (int)(offset.getX()+ vertex2.x),(int)(offset.getY()+ vertex2.y));
                graphics.drawLine((int)(offset.getX()+ vertex2.x),(int)(offset.getY()+ vertex2.y), (int)(offset.getX()+ vertex3.x),(int)(offset.getY()+ vertex3.y));

                break;
            }
        }
    }

    /**
     * Draws a highlight on the particle.
     * @param graphics Graphics buffer.
     * @param offset Offset point.
     */
    @Override
    public final void drawHighlight(Graphics2D graphics,
                                    Point2D offset)
    {
        // Draws the same outline whatever drawIndex and state are, and leaves the graphics black
        // with a solid stroke.
        graphics.setColor(Color.BLACK);
        graphics.setStroke(new BasicStroke(1, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10, new float[]{2}, 0));

        /* outer pattern */
        graphics.drawOval((int)(offset.getX()+position.x-radius),
                (int)(offset.getY()+position.y-radius),
                (int)(2*radius),
                (int)(2*radius));
        graphics.setStroke(new BasicStroke());

        /* core */
        graphics.drawOval((int)(offset.getX()+position.x-mass),
                (int)(offset.getY()+position.y-mass),
                (int)(2*mass),
                (int)(2*mass));

        // The six edges repeat those of vector mode in draw. The circles above use 2*radius
        // without the +1, so they are one pixel smaller than in draw.
        graphics.drawLine((int)(offset.getX()+ vertex0.x),(int)(offset.getY()+ vertex0.y), (int)(offset.getX()+ vertex1.x),(int)(offset.getY()+ vertex1.y));
        graphics.drawLine((int)(offset.getX()+ vertex0.x),(int)(offset.getY()+ vertex0.y), (int)(offset.getX()+ vertex3.x),(int)(offset.getY()+ vertex3.y));
        graphics.drawLine((int)(offset.getX()+ vertex0.x),(int)(offset.getY()+ vertex0.y), (int)(offset.getX()+ vertex2.x),(int)(offset.getY()+ vertex2.y));
        graphics.drawLine((int)(offset.getX()+ vertex1.x),(int)(offset.getY()+ vertex1.y), (int)(offset.getX()+ vertex3.x),(int)(offset.getY()+ vertex3.y));
        graphics.drawLine((int)(offset.getX()+ vertex1.x),(int)(offset.getY()+ vertex1.y), (int)(offset.getX()+ vertex2.x),(int)(offset.getY()+ vertex2.y));
        graphics.drawLine((int)(offset.getX()+ vertex2.x),(int)(offset.getY()+ vertex2.y), (int)(offset.getX()+ vertex3.x),(int)(offset.getY()+ vertex3.y));
    }

    /**
     * Updates the shape of the particle.
     */
    @Override
    public final void updateShape()
    {
        // draw reads these fields in modes 1 and 2, so this must run after each drawIndex change.
        // Every other value clears them, which vector modes 3 and 4 can afford because they use no
        // images.
        if(drawIndex==1)
        {
            stateImage0 = setAImage0;
            stateImage1 = setAImage1;
            stateImage2 = setAImage2;
            stateImage3 = setAImage3;
            stateImage4 = setAImage4;
            coreImage = setACoreImage;
        }
        else if(drawIndex==2)
        {
            stateImage0 = setBImage0;
            stateImage1 = setBImage1;
            stateImage2 = setBImage2;
            stateImage3 = setBImage3;
            stateImage4 = setBImage4;
            coreImage = setBCoreImage;
        }
        else
        {
            stateImage0 = null;
            stateImage1 = null;
            stateImage2 = null;
            stateImage3 = null;
            stateImage4 = null;
            coreImage = null;
        }
    }

    /**
     * Shows the tetrahedron creation dialog.
     * @return Returns the created particle.
     */
    private static Particle showCreateDialog()
    {
        // Stays null unless the dialog is confirmed and every value parses, so null means no
        // particle was created.
        Particle particle = null;

        /* reuse values from last tetrahedron creation */
        JTextField fieldCenterX = new JTextField(""+centerX);
        JTextField fieldCenterY = new JTextField(""+centerY);
        JTextField fieldCenterZ = new JTextField(""+centerZ);

        JTextField fieldAX = new JTextField(""+refPointAX);
        JTextField fieldAY = new JTextField(""+refPointAY);
        JTextField fieldAZ = new JTextField(""+refPointAZ);

        JTextField fieldBX = new JTextField(""+refPointBX);
        JTextField fieldBY = new JTextField(""+refPointBY);
        JTextField fieldBZ = new JTextField(""+refPointBZ);

        JTextField fieldCX = new JTextField(""+refPointCX);
        JTextField fieldCY = new JTextField(""+refPointCY);
        JTextField fieldCZ = new JTextField(""+refPointCZ);

        JTextField fieldDX = new JTextField(""+refPointDX);
        JTextField fieldDY = new JTextField(""+refPointDY);
        JTextField fieldDZ = new JTextField(""+refPointDZ);

        /* reuse values from last tetrahedron creation */
        JTextField fieldIndex = new JTextField(""+refractiveIndex);

        /* particle center */
        JPanel centerPanel = new JPanel();
        // Zero rows with three columns lets the grid add rows as needed, placing x, y and z side
        // by side.
        centerPanel.setLayout(new GridLayout(0,3));
        centerPanel.add(fieldCenterX);
        centerPanel.add(fieldCenterY);
        centerPanel.add(fieldCenterZ);

        /* reference points */
        JPanel refAPanel = new JPanel();
        refAPanel.setLayout(new GridLayout(0,3));
        refAPanel.add(fieldAX);
        refAPanel.add(fieldAY);
        refAPanel.add(fieldAZ);

        JPanel refBPanel = new JPanel();
        refBPanel.setLayout(new GridLayout(0,3));
        refBPanel.add(fieldBX);
        refBPanel.add(fieldBY);
        refBPanel.add(fieldBZ);

        JPanel refCPanel = new JPanel();
        refCPanel.setLayout(new GridLayout(0,3));
        refCPanel.add(fieldCX);
        refCPanel.add(fieldCY);
        refCPanel.add(fieldCZ);

        JPanel refDPanel = new JPanel();
        refDPanel.setLayout(new GridLayout(0,3));
        refDPanel.add(fieldDX);
        refDPanel.add(fieldDY);
        refDPanel.add(fieldDZ);

        fieldCenterX.setHorizontalAlignment(JTextField.CENTER);
        fieldCenterY.setHorizontalAlignment(JTextField.CENTER);
        fieldCenterZ.setHorizontalAlignment(JTextField.CENTER);

        fieldAX.setHorizontalAlignment(JTextField.CENTER);
        fieldAY.setHorizontalAlignment(JTextField.CENTER);
        fieldAZ.setHorizontalAlignment(JTextField.CENTER);

        fieldBX.setHorizontalAlignment(JTextField.CENTER);
        fieldBY.setHorizontalAlignment(JTextField.CENTER);
        fieldBZ.setHorizontalAlignment(JTextField.CENTER);

        fieldCX.setHorizontalAlignment(JTextField.CENTER);
        fieldCY.setHorizontalAlignment(JTextField.CENTER);
        fieldCZ.setHorizontalAlignment(JTextField.CENTER);

        fieldDX.setHorizontalAlignment(JTextField.CENTER);
        fieldDY.setHorizontalAlignment(JTextField.CENTER);
        fieldDZ.setHorizontalAlignment(JTextField.CENTER);

        fieldIndex.setHorizontalAlignment(JTextField.CENTER);

        ThemedButton buttonCreate = new ThemedButton("Create a new particle");
        // The button is added last to the component list and is also the dialog's default button.
        buttonCreate.setIcon(ImageResources.starIcon);

        ArrayList<JComponent> componentsArrayList = new ArrayList<>();
        componentsArrayList.add(new JLabel("(X,Y,Z) Mass center position:"));
        componentsArrayList.add(centerPanel);
        componentsArrayList.add(new JLabel("(X,Y,Z) Reference point A:"));
        componentsArrayList.add(refAPanel);
        componentsArrayList.add(new JLabel("(X,Y,Z) Reference point B:"));
        componentsArrayList.add(refBPanel);
        componentsArrayList.add(new JLabel("(X,Y,Z) Reference point C:"));
        componentsArrayList.add(refCPanel);
        componentsArrayList.add(new JLabel("(X,Y,Z) Reference point D:"));
        componentsArrayList.add(refDPanel);
        componentsArrayList.add(new JLabel("Refractive index:"));
        componentsArrayList.add(fieldIndex);
        componentsArrayList.add(buttonCreate);

        OptionDialog optionDialog = new OptionDialog("Particle");
        optionDialog.setDefaultButton(buttonCreate);
        // Only a result of 1 leads to creation below; any other value returns null.
        int result = optionDialog.showWithComponents(componentsArrayList, true);

        // Text that is not an integer counts as an index of 0, which is rejected below.
        try {
            // Parsed before result is checked, so the typed index is remembered as the next
            // default even when the dialog is cancelled.
            refractiveIndex = Integer.parseInt(fieldIndex.getText());
        } catch (NumberFormatException e) {
            refractiveIndex = 0;
        }
        
        /* check refractive index */
        if(result==1 && refractiveIndex<=0)
        {
            // Shows the error, then sets result to -1 so the creation step below is skipped.
            ArrayList<JComponent> componentsArrayList1 = new ArrayList<>();
            componentsArrayList1.add(new JLabel("The refractive index must be a positive, integer value!"));

            OptionDialog optionDialog1 = new OptionDialog("Error");
            optionDialog1.showContinue(componentsArrayList1);
            result = -1;
        }

        if(result==1)
        {

            /* create particle */
            try
            {
                // Static defaults are assigned one by one as they parse. If a later field fails,
                // the earlier statics already hold the new values while the rest keep their old
                // ones.
                centerX      = Double.parseDouble(fieldCenterX.getText());
                centerY      = Double.parseDouble(fieldCenterY.getText());
                centerZ      = Double.parseDouble(fieldCenterZ.getText());

                refPointAX      = Double.parseDouble(fieldAX.getText());
                refPointAY      = Double.parseDouble(fieldAY.getText());
                refPointAZ      = Double.parseDouble(fieldAZ.getText());

                refPointBX      = Double.parseDouble(fieldBX.getText());
                refPointBY      = Double.parseDouble(fieldBY.getText());
                refPointBZ      = Double.parseDouble(fieldBZ.getText());

                refPointCX      = Double.parseDouble(fieldCX.getText());
                refPointCY      = Double.parseDouble(fieldCY.getText());
                refPointCZ      = Double.parseDouble(fieldCZ.getText());

                refPointDX      = Double.parseDouble(fieldDX.getText());
                refPointDY      = Double.parseDouble(fieldDY.getText());
                refPointDZ      = Double.parseDouble(fieldDZ.getText());

                // Fresh vectors are passed because the constructor shifts its vertex arguments;
                // the static doubles themselves cannot change.
                particle = new Particle_Tetrahedron(new Vector3D(centerX, centerY, centerZ),
                                         new Vector3D(refPointAX,refPointAY,refPointAZ),
                                         new Vector3D(refPointBX,refPointBY,refPointBZ),
                                         new Vector3D(refPointCX,refPointCY,refPointCZ),
                                         new Vector3D(refPointDX,refPointDY,refPointDZ));
                // Parses the same text again; it is already known to be a positive integer because
                // the check above passed.
                particle.layer = Integer.parseInt(fieldIndex.getText());
                
            }
            catch(Exception e)
            {
                // invalid input - no particle is created, and the error is shown
                ArrayList<JComponent> componentsArrayList1 = new ArrayList<>();
                // Catches any exception from parsing or construction, shows one message for all of
                // them and returns null.
                componentsArrayList1.add(new JLabel("Each value must be a number!"));
                new OptionDialog("Error").showContinue(componentsArrayList1);
                particle = null;
            }
        }
        
        /* set return value */
        return particle;
    }

    /**
     * Calculates the shortest distance between a plane and a point.
     * @param p0 First reference point of the plane.
     * @param p1 Second reference point of the plane.
     * @param p2 Third reference point of the plane.
     * @param point A point outside the plane, tetrahedron, etc.
     * @return Returns the shortest distance between the plane and the point.
     */
    private static double pointPlaneDistance(Vector3D p0, Vector3D p1, Vector3D p2, Vector3D point)
    {
        // The cross product of two edges gives the plane normal. Its sign does not matter because
        // of the absolute value, and it is not unit length, so the result is divided by its length.
        // Example: face (1,-1,-1),(-1,1,-1),(-1,-1,1) gives normal (4,4,4) and d = 4. The origin
        // is then 4/sqrt(48), about 0.577, away.
        Vector3D vector3A = VectorMath.subtract(p0, p1);
        Vector3D vector3B = VectorMath.subtract(p0, p2);
        Vector3D vector3N = VectorMath.cross(vector3A,vector3B);
        double nA = vector3N.x, nB = vector3N.y, nC = vector3N.z;
        // d makes the plane equation zero at p0, since nA*p0.x + nB*p0.y + nC*p0.z + d = 0.
        double d = -1*(nA*p0.x + nB*p0.y + nC*p0.z);

        // A point on the plane gives 0. Three collinear points give a zero normal and so 0/0,
        // which is NaN.
        return Math.abs((nA*point.x + nB*point.y + nC*point.z + d)/Math.sqrt(nA*nA + nB*nB + nC*nC));
    }

    /**
     * Main method that is used to execute local tests.
     * @param args Command-line arguments.
     */
    public static void main(String[] args)
    {
        // Switches to the Nimbus look and feel when it is installed, and keeps the default on any
        // failure.
        try
        {
            for(UIManager.LookAndFeelInfo info : UIManager.getInstalledLookAndFeels())
            {
                if ("Nimbus".equals(info.getName()))
                {
                    UIManager.setLookAndFeel(info.getClassName());
                    break;
                }
            }
        }
        catch(Exception e)
        {
            // do nothing
        }
        // Opens the creation dialog on its own for a local test; the returned particle is
        // discarded.
        showCreateDialog();
    }
}
