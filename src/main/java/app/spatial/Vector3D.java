/*
 * A mutable 3D vector whose instance methods change its own components and return true, while
 * VectorMath supplies versions that leave their inputs unchanged. norm and setLength delegate to
 * VectorMath. rotate turns the vector by a quaternion through a 3×3 matrix. Equality uses a 1E-10
 * distance tolerance.
 */
package app.spatial;

public final class Vector3D extends NormedElement {
	public double x;
	public double y;
	public double z;
	public final boolean add(Vector3D b) {
		this.x=this.x+b.x;
		this.y=this.y+b.y;
		this.z=this.z+b.z;
		return true;
	}
	public final boolean subtract(Vector3D b) {
		this.x=this.x-b.x;
		this.y=this.y-b.y;
		this.z=this.z-b.z;
		return true;
	}
	public final boolean scale(double len) {
		this.x=this.x*len;
		this.y=this.y*len;
		this.z=this.z*len;
		return true;
	}
	public final double norm() {
		return(VectorMath.magnitude(this));
	}
	/**
	 * Keeps the direction and sets the length to len, and a negative len reverses it; a zero
	 * vector gets NaN components because scale divides by its magnitude.
	 */
	public final boolean setLength(double len) {
		Vector3D v=VectorMath.scale(this, len);
		this.x=v.x;
		this.y=v.y;
		this.z=v.z;
		return true;
	}
	public final double distance(Vector3D a) {
		return Math.sqrt(Math.pow(this.x-a.x,2)+Math.pow(this.y-a.y,2)+Math.pow(this.z-a.z,2));
	}
	
	public Vector3D() {

	}
	
	// random point on the unit sphere
	public Vector3D(boolean rand) {
			double x1;
			double x2;

			       double d=10.0;
			           do {
			               x1 = (2 * Math.random()) -1.0;
			               x2 = (2 * Math.random()) -1.0;
			               d = x1*x1 + x2*x2;
			           } while (d >= 1);
			       // Rejection keeps (x1,x2) inside the unit disk, and 4d(1−d)+(1−2d)²=1 puts the
			       // result on the sphere; x1=0.5, x2=0, d=0.25 gives (0.866, 0, 0.5).
			       x=2* x1* Math.sqrt(1-d);
			       y=2* x2* Math.sqrt(1-d);
			       z=1-2*d;
		
	}
	public Vector3D(Vector3D a) {
		this.x=a.x;
		this.y=a.y;
		this.z=a.z;
	}
	public Vector3D(double x1,double y1,double z1) {
		this.x=x1;
		this.y=y1;
		this.z=z1;
	}
	
	public boolean rotate(Quaternion quat) {
		Quaternion q=quat;

		// without a usable axis, rotate by the same angle around a random axis perpendicular to this vector
		if(VectorMath.isZero(quat.getAxis())) {
			Vector3D axis;
			if(!VectorMath.isZero(this)) {
				Vector3D r=new Vector3D(true);
				// A sample parallel to this vector gives a zero cross product, so resample until
				// it does not; the cross product is then perpendicular to this.
				while(VectorMath.isZero(VectorMath.cross(r,this))) {
					r=new Vector3D(true);
				}
				axis=VectorMath.normalize(VectorMath.cross(this,r));
			}
			else {
				axis=new Vector3D(true);
			}
			q=new Quaternion(axis,quat.getAngle(OperationMode.DEGREE).doubleValue(),OperationMode.DEGREE);
		}
		// Entries come from q's components and form a rotation only when q has unit norm; a, b and
		// c all read the old components before any are assigned.
		double m00 =1-2*q.y*q.y-2*q.z*q.z;
		double m01 =2*(q.x*q.y+q.w*q.z);
		double m02 =2*(q.x*q.z-q.w*q.y);
		double m10 =2*(q.x*q.y-q.w*q.z);
		double m11 =1-2*q.x*q.x-2*q.z*q.z;
		double m12 =2*(q.y*q.z+q.w*q.x);
		double m20 =2*(q.x*q.z+q.w*q.y);
		double m21 =2*(q.y*q.z-q.w*q.x);
		double m22 =1-2*q.x*q.x-2*q.y*q.y;
		double a=(m00*this.x)+(m01*this.y)+(m02*this.z);
		double b=(m10*this.x)+(m11*this.y)+(m12*this.z);
		double c=(m20*this.x)+(m21*this.y)+(m22*this.z);
		this.x=a;
		this.y=b;
		this.z=c;
		return true;
	}
	
	public String toString() {
		return "Vector V3D: "+this.x+" "+this.y+" "+this.z;
	}
	public Vector3D duplicate() {
		return new Vector3D(this.x,this.y,this.z);
	}
	public boolean set(double xnew,double ynew,double znew) {
		this.x=xnew;
		this.y=ynew;
		this.z=znew;
		return true;
	}
	@Override
	public boolean equals(Object o) {
		if(!(o instanceof Vector3D)) {
			return false;
		}
		if(this.distance((Vector3D)o)<1E-10) {
			return true;
		}
		return false;
	}
	// constant, since equality is tolerance based
	@Override
	public int hashCode() {
		return 0;
	}
	public Object copy() {
		return duplicate();
	}
}
