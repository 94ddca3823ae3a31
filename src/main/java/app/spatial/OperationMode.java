/*
 * Flags selecting division side, axis, quaternion type or angle unit.
 */
package app.spatial;

public enum OperationMode {


	LEFT_DIVISION,
	RIGHT_DIVISION,



	AXIS_X,
	AXIS_Y,
	AXIS_Z,



	TYPE_CLASSIC,
	TYPE_GRAPHIC,
	TYPE_UNIVERSAL,
	RADIAN,
	DEGREE

}
