/*
 * Orders Point2D.Double objects by x coordinate alone, returning -1, 1 or 0, so points that share
 * an x compare as equal whatever their y; the GetChart argument is ignored.
 */
import java.awt.geom.Point2D;
import java.util.Comparator;

final class PointXComparator implements Comparator
{
   PointXComparator(GetChart chart) {}

   public final int compare(Object first, Object second)
   {
      Point2D.Double point1 = (Point2D.Double) first;
      Point2D.Double point2 = (Point2D.Double) second;

      if (point1.x < point2.x)
      {
         return -1;
      }
      else if (point1.x > point2.x)
      {
         return 1;
      }
      else
      {
         return 0;
      }
   }
}
