package Scheduler;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * Static helpers for entry files, text, number lists and this host's network addresses.
 */
public final class DesktopUtils
{
   /**
    * The answer of the address lookups when there is nothing to report.
    */
   private static final String NONE = "unavailable";

   /**
    * Reads the file's name=command entries (java.util.Properties format); a missing or unreadable
    * file gives an empty map.
    */
   public static Map readEntryMap(File file)
   {
      Properties entries = new Properties();
      if(file.isFile())
      {
         try(Reader reader = new FileReader(file))
         {
            entries.load(reader);
         }
         catch(IOException e)
         {
            System.out.println("The entries could not be loaded: " + e);
         }
      }
      return entries;
   }

   /**
    * Trims the text and turns every run of white space into a single space.
    */
   public static String normalizeSpaces(String text)
   {
      return text.trim().replaceAll("\\s+", " ");
   }

   public static double maxValue(List<? extends Number> values)
   {
      double max = Double.NEGATIVE_INFINITY;
      for(Number value : values) max = Math.max(max, value.doubleValue());
      return max;
   }

   public static double minValue(List<? extends Number> values)
   {
      double min = Double.POSITIVE_INFINITY;
      for(Number value : values) min = Math.min(min, value.doubleValue());
      return min;
   }

   /**
    * The first count bytes as text.
    */
   public static String bytesToString(byte[] bytes, int count)
   {
      return new String(bytes, 0, count);
   }

   /**
    * This host's address, or with external set the first address of an up, non-loopback interface
    * that is neither site-local nor link-local. No outside service is asked.
    */
   public static String lookupHostAddress(boolean external)
   {
      try
      {
         if(!external) return InetAddress.getLocalHost().getHostAddress();
         for(NetworkInterface face : Collections.list(NetworkInterface.getNetworkInterfaces()))
         {
            if(!face.isUp() || face.isLoopback()) continue;
            for(InetAddress address : Collections.list(face.getInetAddresses()))
               if(!address.isSiteLocalAddress() && !address.isLinkLocalAddress()) return address.getHostAddress();
         }
      }
      catch(IOException e)
      {
         System.out.println("The address could not be found: " + e);
      }
      return NONE;
   }

   /**
    * The hardware address of this host's first up, non-loopback interface that has one, as hex
    * pairs joined by '-'.
    */
   public static String getMacAddress()
   {
      try
      {
         for(NetworkInterface face : Collections.list(NetworkInterface.getNetworkInterfaces()))
         {
            byte[] mac = face.getHardwareAddress();
            if(!face.isUp() || face.isLoopback() || mac == null) continue;
            StringBuilder text = new StringBuilder();
            for(byte part : mac) text.append(text.length() > 0 ? "-" : "").append(String.format("%02X", part));
            return text.toString();
         }
      }
      catch(IOException e)
      {
         System.out.println("The hardware address could not be found: " + e);
      }
      return NONE;
   }
}
