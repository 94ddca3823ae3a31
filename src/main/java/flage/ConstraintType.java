package flage;

public enum ConstraintType {
    Type_Linear,
    Type_Quadratic,
    Type_Cylinder,
    Type_Cylinder_Flex
}
