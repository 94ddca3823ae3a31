package Imagex;

/**
 * Image kernels.
 */
public final class ImageG
{
   /**
    * Sobel's 3x3 kernel for edges across the x direction.
    */
   public static double[][] kernel =
   {
      {-1, 0, 1},
      {-2, 0, 2},
      {-1, 0, 1}
   };
}
