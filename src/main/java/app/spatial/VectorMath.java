/*
 * Static vector operations that return new Vector3D objects instead of changing their inputs, plus
 * helpers that apply one quaternion to many vectors or particles. Each rotation helper computes
 * the nine matrix entries once from the quaternion and reuses them for every element.
 */
package app.spatial;

import flage.Particle;

import java.io.Serializable;
import java.util.ArrayList;

public class VectorMath implements Serializable {
	public static Vector3D add(Vector3D a,Vector3D b) {
		return new Vector3D(a.x+b.x,a.y+b.y, a.z+b.z);
	}
	public static Vector3D subtract(Vector3D a,Vector3D b) {
		return new Vector3D(a.x-b.x,a.y-b.y, a.z-b.z);
	}
	private static double dot(Vector3D a,Vector3D b) {
		return a.x*b.x+a.y*b.y+a.z*b.z;
	}
	public static Vector3D cross(Vector3D b,Vector3D h) {
		double x=b.y*h.z-b.z*h.y;
		double y=b.z*h.x-b.x*h.z;
		double z=b.x*h.y-b.y*h.x;
		return new Vector3D(x,y,z);
	}
	public static double magnitude(Vector3D v) {
		return Math.sqrt(Math.pow(v.x,2)+Math.pow(v.y,2)+Math.pow(v.z,2));
	}
	/**
	 * Unlike normalize there is no zero check, so a zero v gives NaN components.
	 */
	public static Vector3D scale(Vector3D v,double len) {
		double p=Math.sqrt(Math.pow(v.x,2)+Math.pow(v.y,2)+Math.pow(v.z,2));
		return new Vector3D((v.x/p)*len,(v.y/p)*len,(v.z/p)*len);
	}
	/**
	 * A vector shorter than 1E-10 is returned as the same instance, not a copy.
	 */
	public static Vector3D normalize(Vector3D v) {
		double len=Math.sqrt(Math.pow(v.x,2)+Math.pow(v.y,2)+Math.pow(v.z,2));
		if(len>1E-10) {
			return new Vector3D(v.x/len,v.y/len,v.z/len);
		}
		return v;
	}
	public static boolean isZero(Vector3D v) {
		if(Math.abs(v.x)<1E-10&&Math.abs(v.y)<1E-10&&Math.abs(v.z)<1E-10) {
			return true;
		}
		return false;
	}
	/**
	 * Zero vectors pass through normalize unchanged, so their dot product is 0 and the angle is
	 * 90° (π/2); modes other than DEGREE and RADIAN return 0.
	 */
	public static double angle(Vector3D v1,Vector3D v2,OperationMode t) {
		final Vector3D un1=normalize(v1);
		final Vector3D un2=normalize(v2);
		if(t==OperationMode.DEGREE) {
			return (Math.acos(dot(un1,un2))*180)/Math.PI;
		}
		else if(t==OperationMode.RADIAN) {
			return Math.acos(dot(un1,un2));
		}
		else {
			return 0d;
		}
	}
	/**
	 * The scalar projection dot/|v2| becomes the length along v2; v1=(1,1,0), v2=(2,0,0) gives
	 * 2/2=1, so (1,0,0). A negative value points against v2.
	 */
	public static Vector3D project(Vector3D v1,Vector3D v2) {
		final double val=dot(v1,v2)/magnitude(v2);
		final Vector3D p=v2.duplicate();
		p.setLength(val);
		return p;
	}
	/**
	 * The input array and its vectors are left unchanged; the same entries as Vector3D.rotate
	 * build a new vector per element.
	 */
	public static Vector3D[] rotateAll(Vector3D[] vects,Quaternion q) {
		Vector3D[] out=new Vector3D[vects.length];
		double m00 =1-2*q.y*q.y-2*q.z*q.z;
		double m01 =2*(q.x*q.y+q.w*q.z);
		double m02 =2*(q.x*q.z-q.w*q.y);
		double m10 =2*(q.x*q.y-q.w*q.z);
		double m11 =1-2*q.x*q.x-2*q.z*q.z;
		double m12 =2*(q.y*q.z+q.w*q.x);
		double m20 =2*(q.x*q.z+q.w*q.y);
		double m21 =2*(q.y*q.z-q.w*q.x);
		double m22 =1-2*q.x*q.x-2*q.y*q.y;
		for(int c=0;c<out.length;c++) {
			double a=(m00*vects[c].x)+(m01*vects[c].y)+(m02*vects[c].z);
			double b=(m10*vects[c].x)+(m11*vects[c].y)+(m12*vects[c].z);
			double cc=(m20*vects[c].x)+(m21*vects[c].y)+(m22*vects[c].z);
			out[c]=new Vector3D(a,b,cc);
		}
		
		return out;
	}
	/**
	 * Every element must be a Particle, or the cast throws; each one gets its own row-major array
	 * of the nine entries, and the method returns true.
	 */
	public static boolean rotateMatrices(ArrayList mats,Quaternion q) {
		double m00 =1-2*q.y*q.y-2*q.z*q.z;
		double m01 =2*(q.x*q.y+q.w*q.z);
		double m02 =2*(q.x*q.z-q.w*q.y);
		double m10 =2*(q.x*q.y-q.w*q.z);
		double m11 =1-2*q.x*q.x-2*q.z*q.z;
		double m12 =2*(q.y*q.z+q.w*q.x);
		double m20 =2*(q.x*q.z+q.w*q.y);
		double m21 =2*(q.y*q.z-q.w*q.x);
		double m22 =1-2*q.x*q.x-2*q.y*q.y;
		for(Object m:mats) {
			Particle g=(Particle)m;
			double[] m1=new double[] {m00,m01,m02,m10,m11,m12,m20,m21,m22};
			g.applyTransform(m1);
		}
		return true;
	}
}
