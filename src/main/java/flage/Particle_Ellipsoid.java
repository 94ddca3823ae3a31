/*
 * An ellipsoidal particle is defined by a center and three half-axes, and the six endpoints of its
 * axes are kept in world coordinates so that scaling, moving and matrix transforms only move
 * points. Drawing has two modes: bitmap mode paints a shell image and a core image, and vector
 * mode draws circle outlines plus a wireframe joining the endpoints, projected onto x-y. A static
 * block loads two image sets that all instances share, and updateShape points each instance at the
 * set for its drawIndex, so it must run after drawIndex changes and before draw in bitmap mode.
 * createFromInput builds a particle from a dialog, using the static fields as remembered defaults.
 */
package flage;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics2D;
import java.awt.GridLayout;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.util.ArrayList;

import javax.imageio.ImageIO;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import app.images.ImageResources;
import app.spatial.OperationMode;
import app.spatial.Quaternion;
import app.spatial.Vector3D;
import scomponent.OptionDialog;
import scomponent.ThemedButton;

/**
 * The constructor sets radius to the largest half-axis and mass to the smallest, and draw and
 * drawHighlight use them as the outer and inner circle radii.
 */
public class Particle_Ellipsoid extends Particle {
	/**
	 * These statics pre-fill the dialog fields in createFromInput and are overwritten by what the
	 * user enters, so each dialog opens with the last values. They are shared by every call and
	 * are not per particle.
	 */
	private static double positionX = 0;
	private static double positionY = 0;
	private static double positionZ = 0;
	private static double axisLengthX = 2;
	private static double axisLengthY = 1;
	private static double axisLengthZ = 1;
	private static double rotationX = 0;
	private static double rotationY = 0;
	private static double rotationZ = 0;
	/**
	 * The value is entered as an integer and is stored in the new particle's layer field.
	 */
	private static int refractiveIndex = 1;
	
	/**
	 * Each of the per-instance image fields refers to one of the shared static images chosen by
	 * updateShape, so copyParticle copies the references and not the pixels.
	 */
	private BufferedImage shellImage0;
	private BufferedImage coreImage;
	/**
	 * These images are loaded once when the class loads. Set A serves drawIndex 1 and set B serves
	 * drawIndex 2.
	 */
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
	private static BufferedImage setACoreImage;
	private static BufferedImage setBCoreImage;
	private BufferedImage shellImage1;
	private BufferedImage shellImage2;
	private BufferedImage shellImage3;
	private BufferedImage shellImage4;
	
	/**
	 * Each vertex is an axis endpoint in world coordinates after rotation and translation. Every
	 * transform method below updates all six together with position, which keeps them consistent
	 * with the center.
	 */
	private double halfAxisX, halfAxisY, halfAxisZ;
	private Vector3D vertexNegX, vertexPosX;
	private Vector3D vertexNegY, vertexPosY;
	private Vector3D vertexNegZ, vertexPosZ;

	static {
		// If any read fails with an IOException, it is rethrown as a NullPointerException from the
		// static initializer, so class initialization fails and the class cannot be used.
		try {
			setAImage0 = ImageIO.read(Particle_Ellipsoid.class.getResource("/image/monomer_ellipsoid/set_a/a.png"));
			setAImage1 = ImageIO.read(Particle_Ellipsoid.class.getResource("/image/monomer_ellipsoid/set_a/b.png"));
			setAImage2 = ImageIO.read(Particle_Ellipsoid.class.getResource("/image/monomer_ellipsoid/set_a/c.png"));
			setAImage3 = ImageIO.read(Particle_Ellipsoid.class.getResource("/image/monomer_ellipsoid/set_a/d.png"));
			setAImage4 = ImageIO.read(Particle_Ellipsoid.class.getResource("/image/monomer_ellipsoid/set_a/e.png"));
			setBImage0 = ImageIO.read(Particle_Ellipsoid.class.getResource("/image/monomer_ellipsoid/set_b/a.png"));
			setBImage1 = ImageIO.read(Particle_Ellipsoid.class.getResource("/image/monomer_ellipsoid/set_b/b.png"));
			setBImage2 = ImageIO.read(Particle_Ellipsoid.class.getResource("/image/monomer_ellipsoid/set_b/c.png"));
			setBImage3 = ImageIO.read(Particle_Ellipsoid.class.getResource("/image/monomer_ellipsoid/set_b/d.png"));
			setBImage4 = ImageIO.read(Particle_Ellipsoid.class.getResource("/image/monomer_ellipsoid/set_b/e.png"));
			setACoreImage = ImageIO.read(Particle_Ellipsoid.class.getResource("/image/monomer_ellipsoid/set_a/core.png"));
			setBCoreImage = ImageIO.read(Particle_Ellipsoid.class.getResource("/image/monomer_ellipsoid/set_b/core.png"));
		} catch (IOException ex) {
			throw new java.lang.NullPointerException("Particle graphics cannot be loaded - please check the file consistency");
		}
	}
	
	/**
	 * Only copyParticle calls this constructor. The half-axes are left at zero and the vertices at
	 * null until the caller fills them in.
	 */
	private Particle_Ellipsoid(Vector3D position) {
		this.position = position;
	}
	
	/**
	 * The axis lengths are stored unchanged as the half-axes. Position components are written into
	 * the existing position object and not into a new vector.
	 */
	private Particle_Ellipsoid(double positionX, double positionY, double positionZ, double axisLengthX, double axisLengthY, double axisLengthZ,
			double rotationX, double rotationY, double rotationZ) {
		this.position.x = positionX;
		this.position.y = positionY;
		this.position.z = positionZ;
		
		this.halfAxisX = axisLengthX;
		this.halfAxisY = axisLengthY;
		this.halfAxisZ = axisLengthZ;
		
		// Worked example with the default lengths (2,1,1): X>Y and X>Z, so radius=2; Y>Z is false,
		// so mass=Y=1. When X equals Y, the else branch runs and still finds the largest and
		// smallest of the three.
		if (halfAxisX > halfAxisY) {
			if (halfAxisX > halfAxisZ)
				radius = halfAxisX;
			else
				radius = halfAxisZ;
			
			if (halfAxisY > halfAxisZ)
				mass = halfAxisZ;
			else
				mass = halfAxisY;
		} else {
			if (halfAxisY > halfAxisZ)
				radius = halfAxisY;
			else
				radius = halfAxisZ;
			
			if (halfAxisZ > halfAxisX)
				mass = halfAxisX;
			else
				mass = halfAxisZ;
		}
		
		Vector3D rotation = new Vector3D(rotationX, rotationY, rotationZ);
		
		// The endpoints are built around the origin, so rotating them about the coordinate axes
		// rotates them about the particle's own center.
		vertexNegX = new Vector3D(-halfAxisX, 0, 0);
		vertexPosX = new Vector3D(halfAxisX, 0, 0);
		vertexNegY = new Vector3D(0, -halfAxisY, 0);
		vertexPosY = new Vector3D(0, halfAxisY, 0);
		vertexNegZ = new Vector3D(0, 0, -halfAxisZ);
		vertexPosZ = new Vector3D(0, 0, halfAxisZ);
		
		// Rotation
		Quaternion quaternion = new Quaternion(new Vector3D(1,0,0), OperationMode.DEGREE, rotation.x);
		// The rotations are applied about X, then Y, then Z, each in degrees. Rotations do not
		// commute, so changing this order changes the final orientation for any input with more
		// than one nonzero angle.
		vertexNegX.rotate(quaternion);
		vertexPosX.rotate(quaternion);
		vertexNegY.rotate(quaternion);
		vertexPosY.rotate(quaternion);
		vertexNegZ.rotate(quaternion);
		vertexPosZ.rotate(quaternion);
		
		quaternion = new Quaternion(new Vector3D(0,1,0), OperationMode.DEGREE, rotation.y);
		vertexNegX.rotate(quaternion);
		vertexPosX.rotate(quaternion);
		vertexNegY.rotate(quaternion);
		vertexPosY.rotate(quaternion);
		vertexNegZ.rotate(quaternion);
		vertexPosZ.rotate(quaternion);
		
		quaternion = new Quaternion(new Vector3D(0,0,1), OperationMode.DEGREE, rotation.z);
		vertexNegX.rotate(quaternion);
		vertexPosX.rotate(quaternion);
		vertexNegY.rotate(quaternion);
		vertexPosY.rotate(quaternion);
		vertexNegZ.rotate(quaternion);
		vertexPosZ.rotate(quaternion);
		
		// Translation
		vertexNegX.add(position);
		// The endpoints are translated only after all three rotations. Doing it earlier would
		// swing the whole particle around the origin instead of turning it in place.
		vertexPosX.add(position);
		vertexNegY.add(position);
		vertexPosY.add(position);
		vertexNegZ.add(position);
		vertexPosZ.add(position);
	}

	@Override
	public final Particle copyParticle() {
		// The copy gets its own position vector. copyStateTo carries over the inherited state, and
		// the fields this class adds are copied below.
		Particle_Ellipsoid returnValue = new Particle_Ellipsoid(position.duplicate());
		this.copyStateTo(returnValue);
		// The vertices are duplicated because the transform methods change them in place. Shared
		// vectors would let a transform of one particle move the other.
		returnValue.vertexNegX = vertexNegX.duplicate();
		returnValue.vertexPosX = vertexPosX.duplicate();
		returnValue.vertexNegY = vertexNegY.duplicate();
		returnValue.vertexPosY = vertexPosY.duplicate();
		returnValue.vertexNegZ = vertexNegZ.duplicate();
		returnValue.vertexPosZ = vertexPosZ.duplicate();
		returnValue.halfAxisX = halfAxisX;
		returnValue.halfAxisY = halfAxisY;
		returnValue.halfAxisZ = halfAxisZ;
		returnValue.shellImage0 = shellImage0;
		returnValue.shellImage1 = shellImage1;
		returnValue.shellImage2 = shellImage2;
		returnValue.shellImage3 = shellImage3;
		returnValue.shellImage4 = shellImage4;
		returnValue.coreImage = coreImage;
		return returnValue;
	}
	
	@Override
	public final boolean scaleBy(double factor) {
		// Everything, including position and the vertices, is scaled about the origin. Example:
		// position (10,0,0) and halfAxisX 2 give vertexPosX (12,0,0). With a factor of 2 these
		// become (20,0,0), 4 and (24,0,0), so the endpoint stays at center plus half-axis.
		halfAxisX *= factor;
		halfAxisY *= factor;
		halfAxisZ *= factor;
		position.scale(factor);
		radius *= factor;
		mass *= factor;
		vertexNegX.scale(factor);
		vertexPosX.scale(factor);
		vertexNegY.scale(factor);
		vertexPosY.scale(factor);
		vertexNegZ.scale(factor);
		vertexPosZ.scale(factor);
		return true;
	}
	
	@Override
	public final boolean translateBy(Vector3D vector) {
		// Moving the center and all six endpoints by the same vector keeps every endpoint's offset
		// from the center unchanged.
		position.add(vector);
		vertexNegX.add(vector);
		vertexPosX.add(vector);
		vertexNegY.add(vector);
		vertexPosY.add(vector);
		vertexNegZ.add(vector);
		vertexPosZ.add(vector);
		return true;
	}
	
	@Override
	public final void applyTransform(double[] matrix) {
		// Only the center and the six endpoints are passed to transformPoint. The half-axes,
		// radius and mass are not changed here.
		transformPoint(matrix, position);
		transformPoint(matrix, vertexNegX);
		transformPoint(matrix, vertexPosX);
		transformPoint(matrix, vertexNegY);
		transformPoint(matrix, vertexPosY);
		transformPoint(matrix, vertexNegZ);
		transformPoint(matrix, vertexPosZ);
	}

	@Override
	public String toString() {
		// Only the largest half-axis (radius) is reported, not the three separate lengths.
		return "Type: MonomerEllipsoid" + "\n" +
			   "Position: " + position.toString() + "\n" +
			   "Radius: " + radius;
	}
	
	@Override
	public final void draw(Graphics2D graphics, Point2D offset) {
		// Bitmap mode draws a square of side 2*radius+1 for the shell and 2*mass+1 for the core,
		// centered on position's x and y. Example: radius 2 at (10,5) with zero offset gives
		// top-left (8,3) and size 5. A state outside 0 to 4 draws nothing.
		if (drawIndex == 1 || drawIndex == 2) {
			if (state == 0) {
				graphics.drawImage(shellImage0, (int)(offset.getX() + position.x - radius), (int)(offset.getY() + position.y - radius), (int)(2 * radius + 1), (int)(2 * radius + 1), null);
				graphics.drawImage(coreImage, (int)(offset.getX() + position.x - mass), (int)(offset.getY() + position.y - mass), (int)(2 * mass + 1), (int)(2 * mass + 1), null);
			} else if (state == 1) {
				graphics.drawImage(shellImage1, (int)(offset.getX() + position.x - radius), (int)(offset.getY() + position.y - radius), (int)(2 * radius + 1), (int)(2 * radius + 1), null);
				graphics.drawImage(coreImage, (int)(offset.getX() + position.x - mass), (int)(offset.getY() + position.y - mass), (int)(2 * mass + 1), (int)(2 * mass + 1), null);
			} else if (state == 2) {
				graphics.drawImage(shellImage2, (int)(offset.getX() + position.x - radius), (int)(offset.getY() + position.y - radius), (int)(2 * radius + 1), (int)(2 * radius + 1), null);
				graphics.drawImage(coreImage, (int)(offset.getX() + position.x - mass), (int)(offset.getY() + position.y - mass), (int)(2 * mass + 1), (int)(2 * mass + 1), null);
			} else if (state == 3) {
				graphics.drawImage(shellImage3, (int)(offset.getX() + position.x - radius), (int)(offset.getY() + position.y - radius), (int)(2 * radius + 1), (int)(2 * radius + 1), null);
				graphics.drawImage(coreImage, (int)(offset.getX() + position.x - mass), (int)(offset.getY() + position.y - mass), (int)(2 * mass + 1), (int)(2 * mass + 1), null);
			} else if (state == 4) {
				graphics.drawImage(shellImage4, (int)(offset.getX() + position.x - radius), (int)(offset.getY() + position.y - radius), (int)(2 * radius + 1), (int)(2 * radius + 1), null);
				graphics.drawImage(coreImage, (int)(offset.getX() + position.x - mass), (int)(offset.getY() + position.y - mass), (int)(2 * mass + 1), (int)(2 * mass + 1), null);
			}
		} else if (drawIndex == 3 || drawIndex == 4) {
			// In vector mode the state picks the core fill color. For a state outside 0 to 4 the
			// fill uses whatever color the graphics already had.
			if (state == 0) {
				graphics.setColor(ParticleColors.colorA);
			} else if (state == 1) {
				graphics.setColor(ParticleColors.colorB);
			} else if (state == 2) {
				graphics.setColor(ParticleColors.colorC);
			} else if (state == 3) {
				graphics.setColor(ParticleColors.colorD);
			} else if (state == 4) {
				graphics.setColor(ParticleColors.colorE);
			}
			// The core is filled first, so the outlines drawn after it stay visible on top.
			graphics.fillOval((int)(offset.getX() + position.x - mass), (int)(offset.getY() + position.y - mass), (int)(2 * mass + 1), (int)(2 * mass + 1));
			graphics.setColor(Color.BLACK);
			// The outer circle of radius radius uses a short-dash stroke, and the solid stroke
			// restored next is for the core outline.
			graphics.setStroke(new BasicStroke(1.0f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10.0f, new float[] {2.0f}, 0.0f));
			graphics.drawOval((int)(offset.getX() + position.x - radius), (int)(offset.getY() + position.y - radius), (int)(2 * radius + 1), (int)(2 * radius + 1));
			graphics.setStroke(new BasicStroke());
			graphics.drawOval((int)(offset.getX() + position.x - mass), (int)(offset.getY() + position.y - mass), (int)(2 * mass + 1), (int)(2 * mass + 1));
			// Twelve long-dash lines join each X endpoint to the four Y and Z endpoints, and each
			// Y endpoint to both Z endpoints, which forms an octahedron wireframe. The z
			// coordinates are ignored. This dashed stroke is still set on graphics when the method
			// returns.
			graphics.setStroke(new BasicStroke(1.0f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10.0f, new float[] {10.0f}, 0.0f));
			graphics.drawLine((int)(offset.getX() + vertexNegX.x), (int)(offset.getY() + vertexNegX.y), (int)(offset.getX() + vertexNegY.x), (int)(offset.getY() + vertexNegY.y));
			graphics.drawLine((int)(offset.getX() + vertexNegX.x), (int)(offset.getY() + vertexNegX.y), (int)(offset.getX() + vertexPosY.x), (int)(offset.getY() + vertexPosY.y));
			graphics.drawLine((int)(offset.getX() + vertexNegX.x), (int)(offset.getY() + vertexNegX.y), (int)(offset.getX() + vertexNegZ.x), (int)(offset.getY() + vertexNegZ.y));
			graphics.drawLine((int)(offset.getX() + vertexNegX.x), (int)(offset.getY() + vertexNegX.y), (int)(offset.getX() + vertexPosZ.x), (int)(offset.getY() + vertexPosZ.y));
			graphics.drawLine((int)(offset.getX() + vertexPosX.x), (int)(offset.getY() + vertexPosX.y), (int)(offset.getX() + vertexNegY.x), (int)(offset.getY() + vertexNegY.y));
			graphics.drawLine((int)(offset.getX() + vertexPosX.x), (int)(offset.getY() + vertexPosX.y), (int)(offset.getX() + vertexPosY.x), (int)(offset.getY() + vertexPosY.y));
			graphics.drawLine((int)(offset.getX() + vertexPosX.x), (int)(offset.getY() + vertexPosX.y), (int)(offset.getX() + vertexNegZ.x), (int)(offset.getY() + vertexNegZ.y));
			graphics.drawLine((int)(offset.getX() + vertexPosX.x), (int)(offset.getY() + vertexPosX.y), (int)(offset.getX() + vertexPosZ.x), (int)(offset.getY() + vertexPosZ.y));
			graphics.drawLine((int)(offset.getX() + vertexNegY.x), (int)(offset.getY() + vertexNegY.y), (int)(offset.getX() + vertexNegZ.x), (int)(offset.getY() + vertexNegZ.y));
			graphics.drawLine((int)(offset.getX() + vertexNegY.x), (int)(offset.getY() + vertexNegY.y), (int)(offset.getX() + vertexPosZ.x), (int)(offset.getY() + vertexPosZ.y));
			graphics.drawLine((int)(offset.getX() + vertexPosY.x), (int)(offset.getY() + vertexPosY.y), (int)(offset.getX() + vertexNegZ.x), (int)(offset.getY() + vertexNegZ.y));
			graphics.drawLine((int)(offset.getX() + vertexPosY.x), (int)(offset.getY() + vertexPosY.y), (int)(offset.getX() + vertexPosZ.x), (int)(offset.getY() + vertexPosZ.y));
		}
	}

	@Override
	public final void drawHighlight(Graphics2D graphics, Point2D offset) {
		// The highlight uses the same outlines and wireframe as vector mode but without a fill.
		// Its circles use 2*radius and 2*mass without the +1, so they come out one pixel smaller
		// than in draw.
		graphics.setColor(Color.BLACK);
		graphics.setStroke(new BasicStroke(1.0f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10.0f, new float[] {2.0f}, 0.0f));
		graphics.drawOval((int)(offset.getX() + position.x - radius), (int)(offset.getY() + position.y - radius), (int)(2 * radius), (int)(2 * radius));
		graphics.setStroke(new BasicStroke());
		graphics.drawOval((int)(offset.getX() + position.x - mass), (int)(offset.getY() + position.y - mass), (int)(2 * mass), (int)(2 * mass));
		graphics.setStroke(new BasicStroke(1.0f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10.0f, new float[] {10.0f}, 0.0f));
		graphics.drawLine((int)(offset.getX() + vertexNegX.x), (int)(offset.getY() + vertexNegX.y), (int)(offset.getX() + vertexNegY.x), (int)(offset.getY() + vertexNegY.y));
		graphics.drawLine((int)(offset.getX() + vertexNegX.x), (int)(offset.getY() + vertexNegX.y), (int)(offset.getX() + vertexPosY.x), (int)(offset.getY() + vertexPosY.y));
		graphics.drawLine((int)(offset.getX() + vertexNegX.x), (int)(offset.getY() + vertexNegX.y), (int)(offset.getX() + vertexNegZ.x), (int)(offset.getY() + vertexNegZ.y));
		graphics.drawLine((int)(offset.getX() + vertexNegX.x), (int)(offset.getY() + vertexNegX.y), (int)(offset.getX() + vertexPosZ.x), (int)(offset.getY() + vertexPosZ.y));
		graphics.drawLine((int)(offset.getX() + vertexPosX.x), (int)(offset.getY() + vertexPosX.y), (int)(offset.getX() + vertexNegY.x), (int)(offset.getY() + vertexNegY.y));
		graphics.drawLine((int)(offset.getX() + vertexPosX.x), (int)(offset.getY() + vertexPosX.y), (int)(offset.getX() + vertexPosY.x), (int)(offset.getY() + vertexPosY.y));
		graphics.drawLine((int)(offset.getX() + vertexPosX.x), (int)(offset.getY() + vertexPosX.y), (int)(offset.getX() + vertexNegZ.x), (int)(offset.getY() + vertexNegZ.y));
		graphics.drawLine((int)(offset.getX() + vertexPosX.x), (int)(offset.getY() + vertexPosX.y), (int)(offset.getX() + vertexPosZ.x), (int)(offset.getY() + vertexPosZ.y));
		graphics.drawLine((int)(offset.getX() + vertexNegY.x), (int)(offset.getY() + vertexNegY.y), (int)(offset.getX() + vertexNegZ.x), (int)(offset.getY() + vertexNegZ.y));
		graphics.drawLine((int)(offset.getX() + vertexNegY.x), (int)(offset.getY() + vertexNegY.y), (int)(offset.getX() + vertexPosZ.x), (int)(offset.getY() + vertexPosZ.y));
		graphics.drawLine((int)(offset.getX() + vertexPosY.x), (int)(offset.getY() + vertexPosY.y), (int)(offset.getX() + vertexNegZ.x), (int)(offset.getY() + vertexNegZ.y));
		graphics.drawLine((int)(offset.getX() + vertexPosY.x), (int)(offset.getY() + vertexPosY.y), (int)(offset.getX() + vertexPosZ.x), (int)(offset.getY() + vertexPosZ.y));
	}

	@Override
	public final void updateShape() {
		// The image fields must match drawIndex before draw runs in modes 1 and 2. Calling this
		// after every drawIndex change keeps them in step.
		if (drawIndex == 1) {
			shellImage0 = setAImage0;
			shellImage1 = setAImage1;
			shellImage2 = setAImage2;
			shellImage3 = setAImage3;
			shellImage4 = setAImage4;
			coreImage = setACoreImage;
		} else if (drawIndex == 2) {
			shellImage0 = setBImage0;
			shellImage1 = setBImage1;
			shellImage2 = setBImage2;
			shellImage3 = setBImage3;
			shellImage4 = setBImage4;
			coreImage = setBCoreImage;
		} else {
			// Vector modes never read the images, so the references are cleared.
			shellImage0 = null;
			shellImage1 = null;
			shellImage2 = null;
			shellImage3 = null;
			shellImage4 = null;
			coreImage = null;
		}
	}
	
	private static Particle createFromInput() {
		// Each field starts from the matching static default, so it shows the value from the
		// previous dialog or the initial value.
		JTextField fieldPosX = new JTextField(Double.toString(positionX));
		JTextField fieldPosY = new JTextField(Double.toString(positionY));
		JTextField fieldPosZ = new JTextField(Double.toString(positionZ));
		JTextField fieldLenX = new JTextField(Double.toString(axisLengthX));
		JTextField fieldLenY = new JTextField(Double.toString(axisLengthY));
		JTextField fieldLenZ = new JTextField(Double.toString(axisLengthZ));
		JTextField fieldRotX = new JTextField(Double.toString(rotationX));
		JTextField fieldRotY = new JTextField(Double.toString(rotationY));
		JTextField fieldRotZ = new JTextField(Double.toString(rotationZ));
		JTextField fieldRefIndex = new JTextField(Integer.toString(refractiveIndex));
		
		JPanel panelPos = new JPanel();
		panelPos.setLayout(new GridLayout(0,3));
		panelPos.add(fieldPosX);
		panelPos.add(fieldPosY);
		panelPos.add(fieldPosZ);
		
		JPanel panelLength = new JPanel();
		panelLength.setLayout(new GridLayout(0,3));
		panelLength.add(fieldLenX);
		panelLength.add(fieldLenY);
		panelLength.add(fieldLenZ);
		
		JPanel panelRotation = new JPanel();
		panelRotation.setLayout(new GridLayout(0,3));
		panelRotation.add(fieldRotX);
		panelRotation.add(fieldRotY);
		panelRotation.add(fieldRotZ);
		
		fieldPosX.setHorizontalAlignment(JTextField.CENTER);
		fieldPosY.setHorizontalAlignment(JTextField.CENTER);
		fieldPosZ.setHorizontalAlignment(JTextField.CENTER);
		fieldLenX.setHorizontalAlignment(JTextField.CENTER);
		fieldLenY.setHorizontalAlignment(JTextField.CENTER);
		fieldLenZ.setHorizontalAlignment(JTextField.CENTER);
		fieldRotX.setHorizontalAlignment(JTextField.CENTER);
		fieldRotY.setHorizontalAlignment(JTextField.CENTER);
		fieldRotZ.setHorizontalAlignment(JTextField.CENTER);
		fieldRefIndex.setHorizontalAlignment(JTextField.CENTER);
		
		ThemedButton buttonCreate = new ThemedButton("Create a new particle");
		buttonCreate.setIcon(ImageResources.starIcon);
		
		// The components are added in display order: each label is followed by its row of three X,
		// Y and Z fields, then the index field, then the create button.
		ArrayList<Component> message = new ArrayList<Component>();
		message.add(new JLabel("(X,Y,Z) Particle position:"));
		message.add(panelPos);
		message.add(new JLabel("(X,Y,Z) Particle length:"));
		message.add(panelLength);
		message.add(new JLabel("(X,Y,Z) Rotation vector:"));
		message.add(panelRotation);
		message.add(new JLabel("Refractive index:"));
		message.add(fieldRefIndex);
		message.add(buttonCreate);
		
		OptionDialog dialog = new OptionDialog("Particle");
		dialog.setDefaultButton(buttonCreate);
		// A result of 1 is treated as confirmation, and any other value leads to a null return
		// below.
		int result = dialog.showWithComponents(message, true);
		
		// These parses run before the result is checked and outside the try. Text that is not a
		// number counts as 0, which the checks below reject, so an unreadable axis sets all three
		// to 0. The axis values are stored in the statics even when rejected below.
		try {
			// Example: "1.5" fails Integer.parseInt, so the index becomes 0, and the check below
			// rejects it with an error.
			refractiveIndex = Integer.parseInt(fieldRefIndex.getText());
		} catch (NumberFormatException e) {
			refractiveIndex = 0;
		}
		
		try {
			axisLengthX = Double.parseDouble(fieldLenX.getText());
			axisLengthY = Double.parseDouble(fieldLenY.getText());
			axisLengthZ = Double.parseDouble(fieldLenZ.getText());
		} catch (NumberFormatException e) {
			axisLengthX = axisLengthY = axisLengthZ = 0;
		}
		
		// This check does not look at result, so an invalid axis shows the error dialog even when
		// the dialog was not confirmed.
		if (axisLengthX <= 0 || axisLengthY <= 0 || axisLengthZ <= 0) {
			ArrayList<Component> errorMessage = new ArrayList<Component>();
			errorMessage.add(new JLabel("Each axis of the particle must be greater than zero!"));
			OptionDialog errorDialog = new OptionDialog("Error");
			errorDialog.showContinue(errorMessage);
			result = -1;
		}
		
		// The index is checked only when the dialog was confirmed and the axes passed, so at most
		// one error dialog appears.
		if (result == 1) {
			if (refractiveIndex <= 0) {
				ArrayList<java.awt.Component> errorMessage = new ArrayList<java.awt.Component>();
				errorMessage.add(new JLabel("The refractive index must be a positive, integer value!"));
				OptionDialog errorDialog = new OptionDialog("Error");
				errorDialog.showContinue(errorMessage);
				result = -1;
			}
		}
		
		// Rejected input and unconfirmed dialogs both end here with null and create no particle.
		if (result != 1)
			return null;
		
		try {
			// A parse failure in this block shows an error and returns null. Fields assigned
			// before the failing one keep their new values as defaults.
			positionX = Double.parseDouble(fieldPosX.getText());
			positionY = Double.parseDouble(fieldPosY.getText());
			positionZ = Double.parseDouble(fieldPosZ.getText());
			
			rotationX = Double.parseDouble(fieldRotX.getText());
			rotationY = Double.parseDouble(fieldRotY.getText());
			rotationZ = Double.parseDouble(fieldRotZ.getText());
			
			// The values are passed in the constructor's order: position, then axis lengths, then
			// rotation angles in degrees.
			Particle_Ellipsoid p = new Particle_Ellipsoid(positionX, positionY, positionZ, axisLengthX, axisLengthY, axisLengthZ, rotationX, rotationY, rotationZ);
			// The validated refractive index becomes the particle's layer.
			p.layer = refractiveIndex;
			return p;
		} catch (Exception e) {
			ArrayList<Component> errorMessage = new ArrayList<Component>();
			errorMessage.add(new JLabel("Each value must be a number!"));
			new OptionDialog("Error").showContinue(errorMessage);
			return null;
		}
	}
	
	public static void main(String[] args) {
		// Nimbus is applied only if it is installed. Any failure is ignored and the default look
		// and feel stays.
		try {
		    for (javax.swing.UIManager.LookAndFeelInfo info : javax.swing.UIManager.getInstalledLookAndFeels()) {
		        if ("Nimbus".equals(info.getName())) {
		        	javax.swing.UIManager.setLookAndFeel(info.getClassName());
		            break;
		        }
		    }
		} catch (Exception ex) {}
		
		// The returned particle, or null, is discarded, so this entry point only shows the dialog.
		createFromInput();
    }
	
}
