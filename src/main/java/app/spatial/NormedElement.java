/*
 * Base for values ordered by their norm: compareTo compares two norms, and clone delegates to each
 * subclass's copy method.
 */
package app.spatial;

import java.io.Serializable;

public abstract class NormedElement implements Serializable,Cloneable,Comparable{

	@Override
	public Object clone() {
		return copy();
	}
	
	public abstract double norm();
	public int compareTo(Object nn) {
		final NormedElement n=(NormedElement)nn;
		if(norm()<n.norm()) {
			return -1;
		}
		else if(norm()>n.norm()) {
			return 1;
		}
		return 0;
	}
	public abstract Object copy();
}
