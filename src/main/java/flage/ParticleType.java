package flage;

public enum ParticleType {
    Type_Sphere,
    Type_Sphere_Multi,
    Type_Ellipsoid,
    Type_Ellipsoid_Multi,
    Type_Cuboid,
    Type_Tetrahedron,
    Type_Octahedron,
    Type_Dipole
}
