/*
 * Prints a kernel matrix, rotates it by four quarter turns, and prints it again, so the two
 * printouts should be identical.
 */
package Imagex;

public class Kernel
{
   /**
    * Each call writes matrix[i][j] to dst[j][rows-1-i], which is a clockwise quarter turn, so
    * [[a,b],[c,d]] becomes [[c,a],[d,b]]. Each loop pass adds one more turn, so an nAngle of 0 and
    * an nAngle of 1 both give a single turn.
    */
   private static double[][] rotate(double[][] matrix, int nAngle)
   {
      double dst[][] = new double[matrix[0].length][matrix.length]; // target matrix

      for(int i=0;i<matrix.length;i++)
      {
         for(int j=0;j<matrix[0].length;j++)
            dst[j][dst[0].length-1-i] = matrix[i][j];
      }

      for(int i=1;i<nAngle;i++)
         dst = rotate(dst,0);

      return dst;
   }

   private static void printMatrix(double[][] matrix)
   {
      for(int i=0;i<matrix.length;i++)
      {
         for(int j=0;j<matrix.length;j++)
            System.out.print(matrix[i][j] + " ");
         System.out.print("\n");
      }
   }

   public static void main(String[] args)
   {
      double[][] matrix = ImageG.kernel;
      printMatrix(matrix);
      double[][] dMatrix = Kernel.rotate(matrix,4);
      System.out.println();
      printMatrix(dMatrix);
   }
}
