/*
 * Holds a quaternion as four public components plus a private type flag that decides how it is
 * read. The axis-angle constructors set w to cos(θ/2) and x, y, z to sin(θ/2) times the axis, and
 * mark the result graphic. getAxis and getAngle invert that mapping but return null for the
 * classic type, which the no-argument constructor leaves. copy carries the type over.
 */
package app.spatial;

public final class Quaternion extends NormedElement{
	public double w;
	public double x;
	public double y;
	public double z;
	/**
	 * Only the graphic or universal type yields an axis and angle; no code in this class assigns
	 * universal.
	 */
	private OperationMode type=OperationMode.TYPE_CLASSIC;
	public Quaternion() { }
	private Quaternion(double w1,double x1,double y1,double z1) {
		w=w1;
		x=x1;
		y=y1;
		z=z1;
	}
	/**
	 * Degrees are converted to radians, and the axis is used as given, so the result has unit norm
	 * only if the axis does; 180° about (0,0,1) gives w=0, z=1.
	 */
	public Quaternion(Vector3D axis,double angle,OperationMode t) {
		type=OperationMode.TYPE_GRAPHIC;
		double radians;
		if(t==OperationMode.DEGREE) {
			radians=Math.PI*angle/180;
		}
		else {
			radians=angle;
		}
		double sin_d_2=Math.sin(radians/2);
		
		w=Math.cos(radians/2);
		x=sin_d_2*axis.x;
		y=sin_d_2*axis.y;
		z=sin_d_2*axis.z;
	}
	public Quaternion(Vector3D axis,OperationMode t,double angle) {
		type=OperationMode.TYPE_GRAPHIC;
		double radians;
		if(t==OperationMode.DEGREE) {
			radians=Math.PI*angle/180;
		}
		else {
			radians=angle;
		}
		double sin_d_2=Math.sin(radians/2);
		
		w=Math.cos(radians/2);
		x=sin_d_2*axis.x;
		y=sin_d_2*axis.y;
		z=sin_d_2*axis.z;
	}
	public final Vector3D getAxis() {
		
		if(type!=OperationMode.TYPE_GRAPHIC&&type!=OperationMode.TYPE_UNIVERSAL) {
			return null;
		}
		// For a unit quaternion p is sin²(θ/2); when |w|≥1 the zero axis is returned instead of
		// dividing by zero.
		final double p=1-w*w;
		if(p<=0) {
			return new Vector3D(0,0,0);
		}
		final double sq=1/Math.sqrt(p);
		return new Vector3D(x*sq,y*sq,z*sq);
	}
	public final Double getAngle(OperationMode t) {
		if(t==OperationMode.DEGREE) {
			if(type!=OperationMode.TYPE_GRAPHIC&&type!=OperationMode.TYPE_UNIVERSAL) {
				return null;
			}
			if(w<=-1) {
				return 360d;
			}
			else if(w>=1) {
				return 0d;
			}
			// This is 2·acos(w) in degrees, so w=0 gives 180; the clamps above keep acos inside
			// its domain.
			return 360*Math.acos(w)/Math.PI;
		}
		else {
			if(type!=OperationMode.TYPE_GRAPHIC&&type!=OperationMode.TYPE_UNIVERSAL) {
				return null;
			}
			if(w<=-1) {
				return (2*Math.PI);
			}
			else if(w>=1) {
				return (double)0;
			}
			return 2*Math.acos(w);
		}
	}
	public final double norm() {
		return Math.sqrt(Math.pow(w,2)+Math.pow(x,2)+Math.pow(y,2)+Math.pow(z,2));
	}
	public final String toString() {
		String typ;
		if(type==OperationMode.TYPE_CLASSIC) {
			typ="Classic";
		}
		else if(type==OperationMode.TYPE_GRAPHIC) {
			typ="Graphic";
		}
		else if(type==OperationMode.TYPE_UNIVERSAL) {
			typ="Universal";
		}
		else {
			typ="Unknown";
		}
		String t;
		if(type==OperationMode.TYPE_CLASSIC||type==OperationMode.TYPE_UNIVERSAL) {
			t=" "+w+" , "+x+" i, "+y+" j, "+z+" k";
		}
		else if(type==OperationMode.TYPE_GRAPHIC) {
			Vector3D axis=this.getAxis();
			t=" "+axis.x+" X, "+axis.y+" Y, "+axis.z+" Z, "+this.getAngle(OperationMode.RADIAN)+" Angle "; 
		}	
		else {
			t="";
		}
		return "Quaternion: Type " +typ+t;
	}
	public final Object copy() {
		final Quaternion c=new Quaternion(w,x,y,z);
		c.type=type;
		return c;
	}
}
