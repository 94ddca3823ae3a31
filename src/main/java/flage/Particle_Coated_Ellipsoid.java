/*
 * Defines a coated ellipsoid particle and a Swing dialog that builds one from typed values.
 * showParticleDialog parses and checks the entries, keeps them in static fields as the next
 * defaults, and calls the raw constructor. That constructor derives radius and mass from the
 * semi-axes, turns the axis end points about X, then Y, then Z, and moves them to world
 * coordinates. setCoatLayers then hands the coat list to ChainLayout. Before draw is used with
 * drawIndex 1 or 2, updateShape must pick the shared image set.
 */
package flage;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.GridLayout;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.util.ArrayList;

import javax.imageio.ImageIO;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

import app.images.ImageResources;
import app.spatial.OperationMode;
import app.spatial.Quaternion;
import app.spatial.Vector3D;
import scomponent.OptionDialog;
import scomponent.ThemedButton;

/** The isotropic three-dimensional ellipsoidal element with optional shell coatings */
public class Particle_Coated_Ellipsoid extends Particle implements ChainLayout
{
	/**
	 * Dialog defaults for the position; each successful parse overwrites them, so the next dialog
	 * opens with the last values entered.
	 */
	private static double positionX = 0;
	private static double positionY = 0;
	private static double positionZ = 0;	
	
	/**
	 * Default lengths, used by the constructor as the semi-axes A, B and C.
	 */
	private static double lengthX = 2;
	private static double lengthY = 1;
	private static double lengthZ = 1;
	
	/**
	 * Default rotation angles, read as degrees by the constructor's quaternions.
	 */
	private static double rotationX = 0;
	private static double rotationY = 0;
	private static double rotationZ = 0;
	
	/**
	 * Parsed with Integer.parseInt, so only whole numbers are accepted; it becomes the particle's
	 * layer.
	 */
	private static int particleRefractiveIndex = 1;	
	
	/**
	 * A negative thickness marks a coat as absent, so with these defaults only coat 1 is created.
	 */
	private static double coat1Thickness = 0.5;
	private static int coat1RefractiveIndex = 2;
	private static double coat2Thickness = -1;
	private static int coat2RefractiveIndex = 3;
	private static double coat3Thickness = -1;	
	private static int coat3RefractiveIndex = 4;
	private static double coat4Thickness = -1;	
	private static int coat4RefractiveIndex = 5;
    
	/**
	 * Holds one Vector3D per coat, created with x as the thickness, y as the refractive index and
	 * z as -1, in order from the outer surface inward.
	 */
	private ArrayList coatLayers = new ArrayList();
	
	/**
	 * Per-particle references to one of the two shared image sets, chosen in updateShape and null
	 * for any other drawIndex.
	 */
	private BufferedImage shellImage1,shellImage2,shellImage3,shellImage4,shellImage5,coreImage;
	
	/**
	 * Loaded once per class and shared by every particle, so no instance should change their
	 * pixels.
	 */
	private static BufferedImage	setAImage1,setAImage2,setAImage3,setAImage4,setAImage5,
									setBImage1,setBImage2,setBImage3,setBImage4,setBImage5,
									setACoreImage,setBCoreImage;
	
	/**
	 * Runs when the class is first used, so a missing or unreadable image stops class
	 * initialisation, not just one particle.
	 */
	static
	{
		try
		{
			setAImage1 = ImageIO.read(Particle_Coated_Ellipsoid.class.getResource("/image/monomer_ellipsoid/set_a/a.png"));
			setAImage2 = ImageIO.read(Particle_Coated_Ellipsoid.class.getResource("/image/monomer_ellipsoid/set_a/b.png"));
			setAImage3 = ImageIO.read(Particle_Coated_Ellipsoid.class.getResource("/image/monomer_ellipsoid/set_a/c.png"));
			setAImage4 = ImageIO.read(Particle_Coated_Ellipsoid.class.getResource("/image/monomer_ellipsoid/set_a/d.png"));
			setAImage5= ImageIO.read(Particle_Coated_Ellipsoid.class.getResource("/image/monomer_ellipsoid/set_a/e.png"));

			setBImage1 = ImageIO.read(Particle_Coated_Ellipsoid.class.getResource("/image/monomer_ellipsoid/set_b/a.png"));
			setBImage2 = ImageIO.read(Particle_Coated_Ellipsoid.class.getResource("/image/monomer_ellipsoid/set_b/b.png"));
			setBImage3 = ImageIO.read(Particle_Coated_Ellipsoid.class.getResource("/image/monomer_ellipsoid/set_b/c.png"));
			setBImage4 = ImageIO.read(Particle_Coated_Ellipsoid.class.getResource("/image/monomer_ellipsoid/set_b/d.png"));
			setBImage5= ImageIO.read(Particle_Coated_Ellipsoid.class.getResource("/image/monomer_ellipsoid/set_b/e.png"));

			setACoreImage = ImageIO.read(Particle_Coated_Ellipsoid.class.getResource("/image/monomer_ellipsoid/set_a/core.png"));
			setBCoreImage = ImageIO.read(Particle_Coated_Ellipsoid.class.getResource("/image/monomer_ellipsoid/set_b/core.png"));
	    }
		
		catch(IOException e)
		{
			// The checked IOException is rethrown as an unchecked exception because a static
			// initialiser cannot declare checked exceptions.
			throw new NullPointerException("Particle graphics cannot be loaded - please check the file consistency");
		}
	}
	
	/** Semi-axis lengths along the X, Y and Z-axis */
	private double semiAxisA, semiAxisB, semiAxisC;

	/** End points of the rotated X-axis */
	private Vector3D negXVertex, posXVertex;
	
	/** End points of the rotated Y-axis */
	private Vector3D negYVertex, posYVertex;
	
	/** End points of the rotated Z-axis */
	private Vector3D negZVertex, posZVertex;
	
	/** Creates the particle at the given position */
	private Particle_Coated_Ellipsoid(Vector3D pos)
	{
		// Used only by copyParticle, which fills in every other field afterwards.
		this.position = pos;
	}

	/** Creates an Particle-Ellipsoid using a set of raw parameters */	
	private Particle_Coated_Ellipsoid(double x, double y, double z, 
			double lx, double ly, double lz,
			double dx, double dy, double dz)
	{
		// Writes into the existing position object, not a new one, so that object must already
		// exist when this runs.
		this.position.x = x;
		this.position.y = y;
		this.position.z = z;
		
		this.semiAxisA = lx;
		this.semiAxisB = ly;
		this.semiAxisC = lz;

		//The largest semi-axis becomes the radius, the smallest one the core size
		if(semiAxisA > semiAxisB)
		{
			if(semiAxisA > semiAxisC)
				radius = semiAxisA;
			else
				radius = semiAxisC;
			
			// With the defaults 2, 1, 1: A > B and A > C give radius 2, and B > C is false, so
			// mass is C = 1. In the else branch A <= B, so C > A leaves A as the smallest, and
			// otherwise C is.
			if(semiAxisB > semiAxisC)
				this.mass = semiAxisC;
			else
				this.mass = semiAxisB;
		}
		else
		{
			if(semiAxisB > semiAxisC)
				radius = semiAxisB;
			else
				radius = semiAxisC;
			
			if(semiAxisC > semiAxisA)
				mass = semiAxisA;
			else
				mass = semiAxisC;
		}

		// Holds the three angles in degrees, applied one axis at a time below.
		Vector3D rotation = new Vector3D(dx,dy,dz);
		
		// The end points start around the origin, so all three rotations turn them about the
		// particle centre; translating first would turn them about the world origin.
		negXVertex = new Vector3D(-semiAxisA,0,0);
		posXVertex = new Vector3D(semiAxisA,0,0);	
	
		negYVertex = new Vector3D(0,-semiAxisB,0);
		posYVertex = new Vector3D(0,semiAxisB,0);
		
		negZVertex = new Vector3D(0,0,-semiAxisC);
		posZVertex = new Vector3D(0,0,semiAxisC);
		
		//1. Rotation around the X-axis
		Quaternion aroundX = new Quaternion(
				new Vector3D(1,0,0),
				OperationMode.DEGREE,
				rotation.x);
		
		// The order X, then Y, then Z matters because rotations about different axes do not
		// commute; swapping the steps gives other end points for the same angles.
		negXVertex.rotate(aroundX);
		posXVertex.rotate(aroundX);
		
		negYVertex.rotate(aroundX);
		posYVertex.rotate(aroundX);
			
		negZVertex.rotate(aroundX);
		posZVertex.rotate(aroundX);
		
		//2. Rotation around the Y-axis
		Quaternion aroundY = new Quaternion(
				new Vector3D(0,1,0),
				OperationMode.DEGREE,
				rotation.y);
		
		negXVertex.rotate(aroundY);
		posXVertex.rotate(aroundY);
		
		negYVertex.rotate(aroundY);
		posYVertex.rotate(aroundY);
			
		negZVertex.rotate(aroundY);
		posZVertex.rotate(aroundY);
		
		//3. Rotation around the Z-axis
		Quaternion aroundZ = new Quaternion(
				new Vector3D(0,0,1),
				OperationMode.DEGREE,
				rotation.z);
		
		negXVertex.rotate(aroundZ);
		posXVertex.rotate(aroundZ);
		
		negYVertex.rotate(aroundZ);
		posYVertex.rotate(aroundZ);
			
		negZVertex.rotate(aroundZ);
		posZVertex.rotate(aroundZ);
	
	
		//Translate the A, B and C-points to the world coordinates
		negXVertex.add(position);
		posXVertex.add(position);
	
		negYVertex.add(position);
		posYVertex.add(position);
		
		negZVertex.add(position);
		posZVertex.add(position);
	}
	
	/** Stores the given coatings through the setAccumulatedPositions method of the ChainLayout interface */
	private void setCoatLayers(ArrayList newCoats)
	{
		// The smallest semi-axis, held in mass, is passed as the base for the accumulated coat
		// values.
		ChainLayout.setAccumulatedPositions(coatLayers,newCoats,mass);
	}
	
	/** Returns a newly created particle of this type with the same properties */
	@Override
	public final Particle copyParticle()
	{
		// The copy starts with a duplicated position so that moving it leaves the original in
		// place; copyStateTo carries over the state the parent type holds.
		Particle_Coated_Ellipsoid copy = new Particle_Coated_Ellipsoid(position.duplicate());
		copyStateTo(copy);

		// Each end point is duplicated for the same reason, because translateBy and scaleBy change
		// the vectors in place.
		copy.negXVertex = negXVertex.duplicate();
		copy.posXVertex = posXVertex.duplicate();
	
		copy.negYVertex = negYVertex.duplicate();
		copy.posYVertex = posYVertex.duplicate();
		
		copy.negZVertex = negZVertex.duplicate();
		copy.posZVertex = posZVertex.duplicate();
		
		copy.semiAxisA = semiAxisA;
		copy.semiAxisB = semiAxisB;
		copy.semiAxisC = semiAxisC;
				
		// Image references are shared, not copied, since they point at the static image sets.
		copy.shellImage1 = shellImage1;
		copy.shellImage2 = shellImage2;
		copy.shellImage3 = shellImage3;
		copy.shellImage4 = shellImage4;
		copy.shellImage5 = shellImage5;
		
		copy.coreImage = coreImage;
		
		// Coats are duplicated one by one and then pass through setCoatLayers again, so the copy
		// gets its own vectors.
		ArrayList newCoats = new ArrayList();
		
		Vector3D coat;
		
		for(int i=0;i<coatLayers.size();i++)
		{
			coat = (Vector3D)coatLayers.get(i);
			
			newCoats.add(coat.duplicate());
		}
		
		copy.setCoatLayers(newCoats);
		
		return copy;
	}

	/** Scales the particle according to the scaling factor provided*/
	@Override
	public final boolean scaleBy(double s)
	{
		// Every length and point is multiplied about the world origin, so a particle at (10,0,0)
		// with radius 2 and s = 2 moves to (20,0,0) with radius 4.
		semiAxisA *= s;
		semiAxisB *= s;
		semiAxisC *= s;
		
		position.scale(s);

		radius *= s;
		mass *= s;
		
		negXVertex.scale(s);
		posXVertex.scale(s);
		
		negYVertex.scale(s);
		posYVertex.scale(s);
		
		negZVertex.scale(s);
		posZVertex.scale(s);
		
		Vector3D alias;
		
		// Only x and z of each coat are scaled; y keeps the refractive index, which must not
		// change with size.
		for(int i=0;i<coatLayers.size();i++)
		{
			alias = ((Vector3D)coatLayers.get(i));
			alias.x *= s;
			alias.z *= s;
			
		}
		
		// Scaling always reports success; no value of s is rejected.
		return true;
	}
	
	/** Translates the particle according to the Vector3D provided*/
	@Override
	public final boolean translateBy(Vector3D trl)
	{
		// Position and all six end points move by the same vector, so the axis marks stay centred;
		// radius, mass and the coat list do not change.
		position.add(trl);
		negXVertex.add(trl);
		posXVertex.add(trl);
		
		negYVertex.add(trl);
		posYVertex.add(trl);

		negZVertex.add(trl);
		posZVertex.add(trl);
		
		return true;
	}

	/** Applies a linear transformation to every meaningful point of the particle*/
	@Override
	public final void applyTransform(double[] matrix)
	{
		//Transformation on position
		transformPoint(matrix,position);
		
		//Transformation on the rotational points
		transformPoint(matrix,negXVertex);
		// Only points pass through transformPoint; radius, mass, the semi-axes and the coat list
		// keep their values.
		transformPoint(matrix,posXVertex);

		transformPoint(matrix,negYVertex);
		transformPoint(matrix,posYVertex);
		
		transformPoint(matrix,negZVertex);
		transformPoint(matrix,posZVertex);
	}	
	
	/** Returns a String with all the parameters of this particle */
	@Override
	public String toString()
	{
		// Reports only type, position and radius; coats and axes are left out.
		return "Type: MonomerEllipsoid\n"+
		"Position: "+this.position.toString()+"\n"+
		"Radius: "+this.radius;
	}
	
	/** Draws the particle onto a graphics context */
	@Override
	public final void draw(Graphics2D targetGraph, Point2D offset)
	{
		// Both branches project onto the XY plane and ignore z. Indices 1 and 2 draw images, 3 and
		// 4 draw circles, and other indices draw nothing. For images, a particle at (10,10) with
		// radius 2 and zero offset fills a 5 by 5 square from (8,8).
		if(drawIndex == 1 || drawIndex == 2)
		{
			//Image sets A or B
			if(state == 0)
				targetGraph.drawImage(shellImage1,(int)(offset.getX()+position.x-radius),(int)(offset.getY()+position.y-radius),(int)(radius*2+1),(int)(radius*2+1),null);
			else
			if(state == 1)
				targetGraph.drawImage(shellImage2,(int)(offset.getX()+position.x-radius),(int)(offset.getY()+position.y-radius),(int)(radius*2+1),(int)(radius*2+1),null);
			else
			if(state == 2)
				targetGraph.drawImage(shellImage3,(int)(offset.getX()+position.x-radius),(int)(offset.getY()+position.y-radius),(int)(radius*2+1),(int)(radius*2+1),null);
			else
			if(state == 3)
				targetGraph.drawImage(shellImage4,(int)(offset.getX()+position.x-radius),(int)(offset.getY()+position.y-radius),(int)(radius*2+1),(int)(radius*2+1),null);
			else
			if(state == 4)
				targetGraph.drawImage(shellImage5,(int)(offset.getX()+position.x-radius),(int)(offset.getY()+position.y-radius),(int)(radius*2+1),(int)(radius*2+1),null);
			else
				return;
			
			// The core is drawn after the shell so it lies on top, sized by mass (the smallest
			// semi-axis); a state outside 0 to 4 has already returned, so neither image is drawn.
			targetGraph.drawImage(coreImage,(int)(offset.getX()+position.x-mass),(int)(offset.getY()+position.y-mass),(int)(mass*2+1),(int)(mass*2+1),null);
		}
		else
		if(drawIndex == 3 || drawIndex == 4)
		{
	        // A state outside 0 to 4 sets no color, so the fill uses whatever color the graphics
	        // context already had.
	        if(state == 0)
	        	 targetGraph.setColor(ParticleColors.colorA);
	         else
	         if(state == 1)
	        	 targetGraph.setColor(ParticleColors.colorB);
	         else
	         if(state == 2)
	        	 targetGraph.setColor(ParticleColors.colorC);
	         else
	         if(state == 3)
	        	 targetGraph.setColor(ParticleColors.colorD);
	         else
	         if(state == 4)
	        	 targetGraph.setColor(ParticleColors.colorE);
	     
	        // The outer disc uses radius, the largest semi-axis.
	        targetGraph.fillOval((int)(offset.getX()+position.x-radius),(int)(offset.getY()+position.y-radius),(int)(radius*2+1),(int)(radius*2+1));
            
			targetGraph.setColor(Color.BLACK);
			targetGraph.drawOval((int)(offset.getX()+position.x-radius),(int)(offset.getY()+position.y-radius),(int)(radius*2+1),(int)(radius*2+1));
			
	        if(selected)
	        {
	        	//Draw each of the outlining layers in a different color
	        	if(coatLayers != null)
		        {
		        	// Each coat's thickness is taken off before its circle is drawn, so the
		        	// circles nest inward: radius 2 and one coat of 0.5 give a disc of radius 1.5.
		        	double currentRadius = radius;
		        	
		        	for(int i=0;i<coatLayers.size();i++)
		        	{
						// Picks the color from the coat's refractive index stored in y; a value
						// outside 1 to 5 keeps the previous color, which is black after the first
						// coat.
						switch((int)((Vector3D)coatLayers.get(i)).y)
				        {
				        case 1 :
				        	 targetGraph.setColor(ParticleColors.colorA);
				        	break;
				        case 2 :
				        	 targetGraph.setColor(ParticleColors.colorB);
				        	break;
				        case 3 :
				        	 targetGraph.setColor(ParticleColors.colorC);
				        	break;
				        case 4 :
				        	 targetGraph.setColor(ParticleColors.colorD);
				        	break;
				        case 5 :
				        	 targetGraph.setColor(ParticleColors.colorE);
				        	break;
				        }
			        	currentRadius -= ((Vector3D)coatLayers.get(i)).x;
			        	targetGraph.fillOval((int)(offset.getX()+position.x-currentRadius),(int)(offset.getY()+position.y-currentRadius),(int)(currentRadius*2+1),(int)(currentRadius*2+1));
		            
			        	targetGraph.setColor(Color.BLACK);
						targetGraph.drawOval((int)(offset.getX()+position.x-currentRadius),(int)(offset.getY()+position.y-currentRadius),(int)(currentRadius*2+1),(int)(currentRadius*2+1));
		        	}
		        }
	        }
	        else
	        {
	        	//Draw each of the outlining layers in black color
	        	if(coatLayers != null)
		        {
		        	// Unselected particles get only black outlines at the same nested radii, with
		        	// no fill.
		        	double currentRadius = radius;		        	
		        	targetGraph.setColor(Color.BLACK);
		        	
		        	for(int i=0;i<coatLayers.size();i++)
		        	{
			        	currentRadius -= ((Vector3D)coatLayers.get(i)).x;
			        	
						targetGraph.drawOval(
								(int)(offset.getX()+position.x-currentRadius),
								(int)(offset.getY()+position.y-currentRadius),
								(int)(currentRadius*2+1),
								(int)(currentRadius*2+1));
		        	}
		        }
	        }
	        
	        // Resets the color so the axis marks are black even when the last coat changed it.
	        targetGraph.setColor(Color.BLACK);
	        
	        //Rotational marks
			targetGraph.drawLine((int)(offset.getX()+negXVertex.x),(int)(offset.getY()+negXVertex.y),(int)(offset.getX()+posXVertex.x),(int)(offset.getY()+posXVertex.y));
			// Each segment joins the two projected end points; an axis that points along z after
			// rotation shows as a short or zero-length line.
			targetGraph.drawLine((int)(offset.getX()+negYVertex.x),(int)(offset.getY()+negYVertex.y),(int)(offset.getX()+posYVertex.x),(int)(offset.getY()+posYVertex.y));
			targetGraph.drawLine((int)(offset.getX()+negZVertex.x),(int)(offset.getY()+negZVertex.y),(int)(offset.getX()+posZVertex.x),(int)(offset.getY()+posZVertex.y));
		}
	}

	/** Draws the highlited particle onto a graphics context */
	@Override
	public final void drawHighlight(Graphics2D targetGraph, Point2D offset)
	{
		// Draws the outer and core outlines at exactly 2 times radius and 2 times mass, without
		// the extra pixel that draw adds.
		targetGraph.setColor(Color.BLACK);
		targetGraph.drawOval((int)(offset.getX()+position.x-radius),(int)(offset.getY()+position.y-radius),(int)(radius*2),(int)(radius*2));
		targetGraph.drawOval((int)(offset.getX()+position.x-mass),(int)(offset.getY()+position.y-mass),(int)(mass*2),(int)(mass*2));
	}
	
	/** Defines the images used to represent this element*/
	@Override
	public final void updateShape()
	{
		// Must run after drawIndex changes, because draw with index 1 or 2 reads only the images
		// chosen here.
		if(drawIndex == 1)
		{
			shellImage1 =  setAImage1;
			shellImage2 = setAImage2;
			shellImage3 = setAImage3;
			shellImage4 = setAImage4;
			shellImage5 = setAImage5;
			
			coreImage = setACoreImage;
		}
		else
		if(drawIndex == 2)
		{
			shellImage1 = setBImage1;
			shellImage2 = setBImage2;
			shellImage3 = setBImage3;
			shellImage4 = setBImage4;
			shellImage5 = setBImage5;
			
			coreImage = setBCoreImage;
		}
		else
		{
			// Clearing the references for circle modes keeps the image fields empty when no image
			// set applies.
			shellImage1 = null;
			shellImage2 = null;
			shellImage3 = null;
			shellImage4 = null;
			shellImage5 = null;
			
			coreImage = null;
		}
	}

	/*----------THE STATIC UTILITY METHODS FOR MANAGING PARTICLES-------------*/
	
	/** Creates a new Particle using a dialog window */
	private static Particle showParticleDialog()
	{
		// Fields are filled from the static defaults, so the dialog shows the last accepted
		// entries.
		JTextField newPositionX = new JTextField(positionX+"");
		JTextField newPositionY = new JTextField(positionY+"");
		JTextField newPositionZ = new JTextField(positionZ+"");
		
		JTextField newLengthX = new JTextField(lengthX+"");
		JTextField newLengthY = new JTextField(lengthY+"");
		JTextField newLengthZ = new JTextField(lengthZ+"");
	
	    JTextField newRotationX = new JTextField(rotationX+"");
		JTextField newRotationY = new JTextField(rotationY+"");
		JTextField newRotationZ = new JTextField(rotationZ+"");

		JTextField newRefractiveIndex = new JTextField(particleRefractiveIndex+"");		
		
		JTextField newCoat1Thickness = new JTextField(coat1Thickness+"");
		JTextField newCoat1RefractiveIndex = new JTextField(coat1RefractiveIndex+"");		
		
		JTextField newCoat2Thickness = new JTextField(coat2Thickness+"");
		JTextField newCoat2RefractiveIndex = new JTextField(coat2RefractiveIndex+"");		
		
		JTextField newCoat3Thickness = new JTextField(coat3Thickness+"");
		JTextField newCoat3RefractiveIndex = new JTextField(coat3RefractiveIndex+"");		

		JTextField newCoat4Thickness = new JTextField(coat4Thickness+"");
		JTextField newCoat4RefractiveIndex = new JTextField(coat4RefractiveIndex+"");		
		
		// Each row is a grid with three columns for X, Y, Z or two for thickness and index; the
		// zero row count lets the layout add rows as needed.
		JPanel positionPanel = new JPanel(new GridLayout(0,3));
		positionPanel.add(newPositionX);
		positionPanel.add(newPositionY);
		positionPanel.add(newPositionZ);
		
		JPanel lengthPanel = new JPanel(new GridLayout(0,3));
		lengthPanel.add(newLengthX);
		lengthPanel.add(newLengthY);
		lengthPanel.add(newLengthZ);

		JPanel rotationPanel = new JPanel(new GridLayout(0,3));
		rotationPanel.add(newRotationX);
		rotationPanel.add(newRotationY);
		rotationPanel.add(newRotationZ);

		JPanel coat1Panel = new JPanel(new GridLayout(0,2));
		coat1Panel.add(newCoat1Thickness);
		coat1Panel.add(newCoat1RefractiveIndex);

		JPanel coat2Panel = new JPanel(new GridLayout(0,2));
		coat2Panel.add(newCoat2Thickness);
		coat2Panel.add(newCoat2RefractiveIndex);

		JPanel coat3Panel = new JPanel(new GridLayout(0,2));
		coat3Panel.add(newCoat3Thickness);
		coat3Panel.add(newCoat3RefractiveIndex);

		JPanel coat4Panel = new JPanel(new GridLayout(0,2));
		coat4Panel.add(newCoat4Thickness);
		coat4Panel.add(newCoat4RefractiveIndex);
		
		newPositionX.setHorizontalAlignment(SwingConstants.CENTER);
		newPositionY.setHorizontalAlignment(SwingConstants.CENTER);
		newPositionZ.setHorizontalAlignment(SwingConstants.CENTER);
		
		newLengthX.setHorizontalAlignment(SwingConstants.CENTER);
		newLengthY.setHorizontalAlignment(SwingConstants.CENTER);
		newLengthZ.setHorizontalAlignment(SwingConstants.CENTER);

		newRotationX.setHorizontalAlignment(SwingConstants.CENTER);
		newRotationY.setHorizontalAlignment(SwingConstants.CENTER);
		newRotationZ.setHorizontalAlignment(SwingConstants.CENTER);
		
		newRefractiveIndex.setHorizontalAlignment(SwingConstants.CENTER);
		newCoat1Thickness.setHorizontalAlignment(SwingConstants.CENTER);
		newCoat1RefractiveIndex.setHorizontalAlignment(SwingConstants.CENTER);

		newCoat2Thickness.setHorizontalAlignment(SwingConstants.CENTER);
		newCoat2RefractiveIndex.setHorizontalAlignment(SwingConstants.CENTER);

		newCoat3Thickness.setHorizontalAlignment(SwingConstants.CENTER);
		newCoat3RefractiveIndex.setHorizontalAlignment(SwingConstants.CENTER);

		newCoat4Thickness.setHorizontalAlignment(SwingConstants.CENTER);
		newCoat4RefractiveIndex.setHorizontalAlignment(SwingConstants.CENTER);
		
		//Display as an option pane
		ThemedButton doneButton = new ThemedButton("Create a new particle");
    	// The button is also made the default, so pressing Enter confirms the dialog.
    	doneButton.setIcon(ImageResources.starIcon);
		
		// Labels and panels alternate, and OptionDialog shows them in this order.
		ArrayList messages = new ArrayList();
		messages.add(new JLabel("(X,Y,Z) Particle position"));
		messages.add(positionPanel);
		    
		messages.add(new JLabel("(X,Y,Z) Particle length:"));
		messages.add(lengthPanel);
		    
		messages.add(new JLabel("(X,Y,Z) Rotation vector:"));
		messages.add(rotationPanel);
		
		messages.add(new JLabel("Particle refractive index:"));
		messages.add(newRefractiveIndex);
		    
		messages.add(new JLabel("Nr 1 - Thickness / Refractive index:"));
		messages.add(coat1Panel);
		    
		messages.add(new JLabel("Nr 2 - Thickness / Refractive index:"));
		messages.add(coat2Panel);
		    
		messages.add(new JLabel("Nr 3 - Thickness / Refractive index:"));
		messages.add(coat3Panel);
		    
		messages.add(new JLabel("Nr 4 - Thickness / Refractive index:"));
		messages.add(coat4Panel);
		    
		messages.add(doneButton);
		
		OptionDialog answerPanel = new OptionDialog("Particle");
		answerPanel.setDefaultButton(doneButton);
		// A result of 1 is the confirm path; any other value ends without a particle.
		int result = answerPanel.showWithComponents(messages, true);
		
		// A cancelled dialog keeps the stored defaults. Text that is not a number creates no
		// particle and shows an error.
		if(result != 1)
			return null;
		
		try
		{
			// Indices and lengths are parsed before any check, so the static defaults change even
			// if a later check rejects the entry.
			particleRefractiveIndex = Integer.parseInt(newRefractiveIndex.getText());
		
			coat1RefractiveIndex = Integer.parseInt(newCoat1RefractiveIndex.getText());
			coat2RefractiveIndex = Integer.parseInt(newCoat2RefractiveIndex.getText());
			coat3RefractiveIndex = Integer.parseInt(newCoat3RefractiveIndex.getText());
			coat4RefractiveIndex = Integer.parseInt(newCoat4RefractiveIndex.getText());
		
			//Parse the other data
			lengthX = Double.parseDouble(newLengthX.getText());
			lengthY = Double.parseDouble(newLengthY.getText());
			lengthZ = Double.parseDouble(newLengthZ.getText());

			coat1Thickness = Double.parseDouble(newCoat1Thickness.getText());
			coat2Thickness = Double.parseDouble(newCoat2Thickness.getText());
			coat3Thickness = Double.parseDouble(newCoat3Thickness.getText());
			coat4Thickness = Double.parseDouble(newCoat4Thickness.getText());
		}
		catch (NumberFormatException ex)
		{
			messages = new ArrayList();
			messages.add(new JLabel("Each value must be a number, and each refractive index an integer!"));
			
			answerPanel = new OptionDialog("Error");
			answerPanel.showContinue(messages);
			
			return null;
		}
		
		//Avoid larger coatings then core radii
		double dimension = (lengthX < lengthY ? lengthX : lengthY);
		       // With the defaults, the smallest length is 1 and only coat 1 (0.5) counts, leaving
		       // 0.5, so the check passes; a coat of 1.0 would leave 0 and fail.
		       dimension = (dimension < lengthZ ? dimension : lengthZ);
		       
		if(coat1Thickness>=0)
			dimension -= coat1Thickness;
		if(coat2Thickness>=0)
			dimension -= coat2Thickness;
		if(coat3Thickness>=0)
			dimension -= coat3Thickness;
		if(coat4Thickness>=0)
			dimension -= coat4Thickness;
	
		// A core of zero or less is refused and shown as an error.
		if(dimension <= 0)
		{
			messages = new ArrayList();
			messages.add(new JLabel("The radius of the particle is less or equal to zero!"));
			
			answerPanel = new OptionDialog("Error");
			answerPanel.showContinue(messages);
			
			result = -1;
		}
		
		// Every index field is checked, including those of coats whose thickness marks them
		// absent.
		if(result == 1)
		{
			//Make sure all of the refractive indexes is greater than 0
			if(particleRefractiveIndex <= 0 ||
					coat1RefractiveIndex <= 0 ||
					coat2RefractiveIndex <= 0 ||
					coat3RefractiveIndex <= 0 ||
					coat4RefractiveIndex <= 0)
			{
				messages = new ArrayList();
				messages.add(new JLabel("Each refractive index must be greater than zero!"));
			
				answerPanel = new OptionDialog("Error");
				answerPanel.showContinue(messages);
			
				result = -1;
			}
		}
		
		// Each index should exceed the one before it, and the defaults 1, 2, 3, 4, 5 pass. The
		// user may proceed anyway with Continue; Cancel or closing the dialog gives up.
		if(result == 1)
		{
			//Refractive indexes should increase with each layer
			if((coat1RefractiveIndex != -1 && coat1RefractiveIndex <= particleRefractiveIndex) ||
					(coat2RefractiveIndex != -1 && coat2RefractiveIndex <= coat1RefractiveIndex) ||
					(coat3RefractiveIndex != -1 && coat3RefractiveIndex <= coat2RefractiveIndex) ||
					(coat4RefractiveIndex != -1 && coat4RefractiveIndex <= coat3RefractiveIndex))
			{
				messages = new ArrayList();
				messages.add(new JLabel("The refractive index of the core element should be larger than the refractive index of the coat. Proceed anyway?"));
				answerPanel = new OptionDialog("Warning");	
				// Anything but OK_OPTION cancels creation, and the particle is built only if the
				// user confirms.
				if(answerPanel.showWithCancel(messages) != JOptionPane.OK_OPTION)
					result = -1;
			}
		}
		
		// Reached with a result other than 1 after any failed check or a declined warning.
		if(result != 1)
			return null;
		
		//Parse the raw data
		try
		{
			// Position and rotation are parsed only after the checks, so invalid text here leaves
			// the earlier defaults already updated.
			positionX = Double.parseDouble(newPositionX.getText());
		    positionY = Double.parseDouble(newPositionY.getText());
			positionZ = Double.parseDouble(newPositionZ.getText());
		    
			rotationX = Double.parseDouble(newRotationX.getText());
			rotationY = Double.parseDouble(newRotationY.getText());
			rotationZ = Double.parseDouble(newRotationZ.getText());
			
			Particle_Coated_Ellipsoid particle = new Particle_Coated_Ellipsoid(
					positionX,positionY,positionZ,
					lengthX,lengthY,lengthZ,
					rotationX,rotationY,rotationZ);
			
			// The core refractive index is stored as the particle's layer.
			particle.layer = particleRefractiveIndex;

			//A temporary array with coatings
			ArrayList newCoats = new ArrayList();
			// Coat 1 is added with a thickness of 0 or more; a negative one marks it absent, as the
			// check above counts it. Coats 2 to 4 are added only when their thickness is above 0.
			if(coat1Thickness>=0)
				newCoats.add(new Vector3D(coat1Thickness,coat1RefractiveIndex,-1));
			
			if(coat2Thickness>0)
				newCoats.add(new Vector3D(coat2Thickness,coat2RefractiveIndex,-1));
			if(coat3Thickness>0)
				newCoats.add(new Vector3D(coat3Thickness,coat3RefractiveIndex,-1));
			if(coat4Thickness>0)
				newCoats.add(new Vector3D(coat4Thickness,coat4RefractiveIndex,-1));
			
			// Must come after the constructor, because setCoatLayers reads mass, which the
			// constructor sets.
			particle.setCoatLayers(newCoats);
			
			return particle;
	    }
		catch (Exception ex)
		{
			// A non-numeric position or rotation is reported and gives null.
			messages = new ArrayList();
			messages.add(new JLabel("Each value must be a number!"));
			new OptionDialog("Error").showContinue(messages);
			return null;
		}
	}

	/**
	 * Opens the creation dialog alone and ignores the particle it returns.
	 */
	public static void main(String args[])
	{
		//Use the Nimbus look and feel if it is installed
		try
		{
            // Takes the first installed look and feel named Nimbus; if none exists or setting it
            // fails, the default remains.
            for (UIManager.LookAndFeelInfo info : UIManager.getInstalledLookAndFeels())
                if ("Nimbus".equals(info.getName()))
                {
                    UIManager.setLookAndFeel(info.getClassName());
                    break;
                }
		}
		catch (Exception e) 
		{
           
		}

		// Runs after the look and feel is set so the dialog is built with it.
		showParticleDialog();
	}

}
