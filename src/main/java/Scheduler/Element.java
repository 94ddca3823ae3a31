/*
 * Turns one schedule line into an entry that knows when it fires and what it runs, and tests
 * calendar moments against it. A line starts with an HH:MM time and may carry weekday and month
 * names, a date: word holding fixed days/months/years, and either an -o target (a URL or an
 * existing file) or a -c name. Each -c name is looked up in a command table loaded once per class
 * from a text file chosen by operating system. parseAll builds one entry per string; matches,
 * runIfDue and matchesFlags test calendar values against the parsed fields, and compareTo orders
 * entries by time of day through hashCode.
 */
package Scheduler;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JFrame;

/**
 * Natural ordering depends only on hour and minute, so two entries with different actions at the
 * same time compare as 0.
 */
public class Element implements Comparable
{
   /**
    * Maps command names to the command strings run for -c; it is filled once, when the class
    * loads.
    */
   private static final Map commands;

   private Runnable action      = null;

   private boolean[] weekdayFlags = new boolean[7];    //  0 - sunday, ..., 6 - saturday
   private boolean[] monthFlags   = new boolean[12];   //  0 - january, ..., 11 - december
   /**
    * Stays true when the line names no weekday, which switches the weekday filter off; anyMonth
    * plays the same role for months.
    */
   private boolean   anyWeekday   = true;
   private boolean   anyMonth     = true;
   private int       minute       = 0;
   private int       hour         = 0;
   /**
    * Integer sets that start empty. An empty set puts no limit on the date, and duplicates such as
    * "1,1-3" collapse to {1,2,3}.
    */
   private Set       fixedDays    = new HashSet();
   private Set       fixedMonths  = new HashSet();
   private Set       fixedYears   = new HashSet();
   /**
    * Holds the time word plus the action target, for example "07:05 backup"; toString returns it.
    */
   private String    commandLine  = null;

   /**
    * The table file is opened by a bare relative name, so it is resolved against the working
    * directory. The file is command_win.txt when os.name contains "Windows" or "windows", and
    * command.txt otherwise.
    */
   static
   {
      String command = "command.txt";
      String os      = System.getProperty("os.name");
      if(os.contains("Windows") || os.contains("windows")) command = "command_win.txt";
      commands = DesktopUtils.readEntryMap(new File(command));
   }

   private Element(String line) throws ScheduleException
   {
      // A null line raises an unchecked RuntimeException rather than ScheduleException, so callers
      // catching only ScheduleException will not see it.
      if(line == null) throw new RuntimeException("No data to process!");

            line       = DesktopUtils.normalizeSpaces(line);
      // A line that is blank after space normalization is rejected before any field is read.
      if(line.trim().equals("")) throw new ScheduleException("Empty input file!");

      // weekdays
      if(line.contains(" sunday ")    || line.contains(" sun ") ||
         line.contains(" Sunday ")    || line.contains(" Sun "))  weekdayFlags[0] = true;
      // A name counts only with a space on both sides, so a name at the very end of the line is
      // missed unless a space follows it. Only lowercase, capitalised, full and three-letter forms
      // match; "MONDAY" does not.
      if(line.contains(" monday ")    || line.contains(" mon ") ||
         line.contains(" Monday ")    || line.contains(" Mon "))  weekdayFlags[1] = true;
      if(line.contains(" tuesday ")   || line.contains(" tue ") ||
         line.contains(" Tuesday ")   || line.contains(" Tue "))  weekdayFlags[2] = true;
      if(line.contains(" wednesday ") || line.contains(" wed ") ||
         line.contains(" Wednesday ") || line.contains(" Wed "))  weekdayFlags[3] = true;
      if(line.contains(" thursday ")  || line.contains(" thu ") ||
         line.contains(" Thursday ")  || line.contains(" Thu "))  weekdayFlags[4] = true;
      if(line.contains(" friday ")    || line.contains(" fri ") ||
         line.contains(" Friday ")    || line.contains(" Fri "))  weekdayFlags[5] = true;
      if(line.contains(" saturday ")  || line.contains(" sat ") ||
         line.contains(" Saturday ")  || line.contains(" Sat ")) weekdayFlags[6] = true;

      // Any set flag turns the weekday filter on; with no names, every weekday passes.
      for(Boolean flag : weekdayFlags) if(flag) { anyWeekday = false; break; }

      // months
      if(line.contains(" january ")   || line.contains(" jan ") ||
         line.contains(" January ")   || line.contains(" Jan ")) monthFlags[0] = true;
      if(line.contains(" february ")  || line.contains(" feb ") ||
         line.contains(" February ")  || line.contains(" Feb ")) monthFlags[1] = true;
      if(line.contains(" march ")     || line.contains(" mar ") ||
         line.contains(" March ")     || line.contains(" Mar ")) monthFlags[2] = true;
      if(line.contains(" april ")     || line.contains(" apr ") ||
         line.contains(" April ")     || line.contains(" Apr ")) monthFlags[3] = true;
      // May has a single form because its three-letter abbreviation equals the full name.
      if(line.contains(" may ")       || line.contains(" May ")) monthFlags[4] = true;
      if(line.contains(" june ")      || line.contains(" jun ") ||
         line.contains(" June ")      || line.contains(" Jun ")) monthFlags[5] = true;
      if(line.contains(" july ")      || line.contains(" jul ") ||
         line.contains(" July ")      || line.contains(" Jul ")) monthFlags[6] = true;
      if(line.contains(" august ")    || line.contains(" aug ") ||
         line.contains(" August ")    || line.contains(" Aug ")) monthFlags[7] = true;
      if(line.contains(" september ") || line.contains(" sep ") ||
         line.contains(" September ") || line.contains(" Sep ")) monthFlags[8] = true;
      if(line.contains(" october ")   || line.contains(" oct ") ||
         line.contains(" October ")   || line.contains(" Oct ")) monthFlags[9] = true;
      if(line.contains(" november ")  || line.contains(" nov ") ||
         line.contains(" November ")  || line.contains(" Nov ")) monthFlags[10] = true;
      if(line.contains(" december ")  || line.contains(" dec ") ||
         line.contains(" December ")  || line.contains(" Dec ")) monthFlags[11] = true;

      // Same rule as for weekdays: one named month makes only the named months pass.
      for(Boolean flag : monthFlags) if(flag) { anyMonth = false; break; }

      // Splitting on single spaces makes words[0] the time, so the time must come first on the
      // line.
      String[] words = line.split(" ");
      if(words.length == 0) throw new ScheduleException("Wrong data format!");
      // A lone time word has nothing after it that could name an action.
      if(words.length == 1) throw new ScheduleException("No action defined!");
      if(!words[0].contains(":"))           throw new ScheduleException("Wrong time format!");

      // "07:05" splits into ["07","05"]; "7:05:00" gives three parts and is rejected.
      String[] time     = words[0].split(":");
      if(time.length!=2) throw new ScheduleException("Wrong data format (HH:MM)!");

      // A non-numeric hour or minute throws NumberFormatException from parseShort, not
      // ScheduleException. For "07:05", hour becomes 7 and minute becomes 5.
      hour   = Short.parseShort(time[0]);
      if(hour<0 || hour>23)                 throw new ScheduleException("Wrong time constraints (hours)!");
      minute = Short.parseShort(time[1]);
      if(minute<0 || minute>59)             throw new ScheduleException("Wrong time constraints (minutes)!");

      // The -o and -c branches break out of the loop, so a date: word placed after the action word
      // is never read.
      for(int i = 0; i < words.length; i++)
      {
         if(words[i].contains("date:"))
         {
            // "date:1-3,15/6" splits into ["date","1-3,15/6"]. A bare "date:" gives a single part
            // because trailing empty strings are dropped, and so it fails the check below.
            String[] data = words[i].split(":");
            if(data.length<2)
               throw new ScheduleException("Wrong date format (not enough input parameters)!");
            if(data.length>2)
               throw new ScheduleException("Wrong date format (to many input parameters)!");

            // The parts are days/months/years in that order. Omitted trailing parts leave their
            // sets empty, so "date:15" limits only the day.
            String[] dates = data[1].split("/");
            if(dates.length==0)
               throw new ScheduleException("Wrong date format (not enough input parameters)!");

            // fixed days
            if(dates.length>0)
            {
               String[] days  = dates[0].split(",");
               if(days.length==0)
                  throw new ScheduleException("Wrong data format (fixed day - no values)!");

               for(String day : days)
               {
                  String[] data2 = day.split("-");

                  // "1-2-3" has three parts and is rejected; "1-3" is a range and "15" is a single
                  // day.
                  if(data2.length>2) throw new ScheduleException("Wrong data format (fixed day - invalid constraints)!");

                  if(data2.length>=2)
                  {
                     // Days are checked only against 1..31, not against the length of any month.
                     // For "1-3", the values 1, 2 and 3 are added.
                     Integer left  = Integer.parseInt(data2[0]);
                     if(left>31 || left<=0) throw new ScheduleException("Wrong data format (fixed day - out of bounds)!");
                     Integer right = Integer.parseInt(data2[1]);
                     if(right>31 || right<=0) throw new ScheduleException("Wrong data format (fixed day - out of bounds)!");
                     if(left>right) throw new ScheduleException("Wrong data format (fixed day - min > max)!");
                     for(int i2=left;i2<=right;i2++) this.fixedDays.add(i2);
                  }
                  else
                  {
                     Integer right = Integer.parseInt(day);
                     if(right>31 || right<=0) throw new ScheduleException("Wrong data format (fixed day - out of bounds)!");
                     this.fixedDays.add(right);
                  }
               }
            }

            // fixed months
            if(dates.length>1)
            {
               // Months here are numbered 1..12, unlike monthFlags, which is indexed 0..11.
               String[] months     = dates[1].split(",");
               if(months.length==0)
                  throw new ScheduleException("Wrong data format (fixed month - no values)!");

               for(String month : months)
               {
                  String[] data2 = month.split("-");

                  if(data2.length>2) throw new ScheduleException("Wrong data format (fixed month - invalid constraints)!");

                  if(data2.length>=2)
                  {
                     Integer left  = Integer.parseInt(data2[0]);
                     if(left>12 || left<=0) throw new ScheduleException("Wrong data format (fixed month - out of bounds)!");
                     Integer right = Integer.parseInt(data2[1]);
                     if(right>12 || right<=0) throw new ScheduleException("Wrong data format (fixed month - out of bounds)!");
                     if(left>right) throw new ScheduleException("Wrong data format (fixed month - min > max)!");
                     for(int i2=left;i2<=right;i2++) this.fixedMonths.add(i2);
                  }
                  else
                  {
                     Integer right = Integer.parseInt(month);
                     if(right>12 || right<=0) throw new ScheduleException("Wrong data format (fixed month - out of bounds)!");
                     this.fixedMonths.add(right);
                  }
               }
            }

            // fixed years
            if(dates.length>2)
            {
               // Years are accepted only within 1900..2100; a range such as "2000-2002" adds each
               // year in it.
               String[] years  = dates[2].split(",");
               if(years.length==0)
                  throw new ScheduleException("Wrong data format (fixed year - no values)!");

               for(String year : years)
               {
                  String[] data2 = year.split("-");

                  if(data2.length>2) throw new ScheduleException("Wrong data format (fixed year - invalid constraints)!");

                  if(data2.length>=2)
                  {
                     Integer left  = Integer.parseInt(data2[0]);
                     if(left<1900 || left>2100) throw new ScheduleException("Wrong data format (fixed year - out of bounds)!");
                     Integer right = Integer.parseInt(data2[1]);
                     if(right<1900 || right>2100) throw new ScheduleException("Wrong data format (fixed year - out of bounds)!");
                     if(left>right) throw new ScheduleException("Wrong data format (fixed year - min > max)!");
                     for(int i2=left;i2<=right;i2++) this.fixedYears.add(i2);
                  }
                  else
                  {
                     Integer right = Integer.parseInt(year);
                     if(right<1900 || right>2100) throw new ScheduleException("Wrong data format (fixed year - out of bounds)!");
                     this.fixedYears.add(right);
                  }
               }
            }
         }

         // start file/url
         else if(words[i].contains("-o") || words[i].contains("-O"))
         {
            // Matching uses contains, so any word that includes "-o" or "-O" selects this branch,
            // and the word after it is the target.
            if((i+1)>=words.length) throw new ScheduleException("No action defined!");
            this.commandLine = words[0] + " " + words[i+1];

            // URL
            if((words[i+1].contains("http")))
            {
               // Any target containing "http" anywhere is treated as a URL, without checking
               // whether a file of that name exists.
               String url   = words[i+1];
               this.action  = new UrlOpener(this, url);
            }

            // local file
            else
            {
               File file   = new File(words[i+1]); // here is the name of a file
               // The file must already exist when the line is parsed; a relative path is resolved
               // against the working directory.
               if(!file.exists()) throw new ScheduleException("The selected file doesn't exist!");
               this.action = new FileOpener(this, file);
            }

            // Only the first action word on a line is used.
            break;
         }

         // run predefined command
         else if(words[i].contains("-c") || words[i].contains("-C"))
         {
            if((i+1)>=words.length) throw new ScheduleException("No action defined!");
            this.commandLine = words[0] + " " + words[i+1];
            // The name must be a key in the table loaded by the static block; an unknown name
            // rejects the whole line.
            String command   = (String) commands.get(words[i+1]);
            if(command == null)
               throw new ScheduleException("Unknown command (" + words[i+1] + ")!");

            this.action = new CommandRunner(this, command);
            break;
         }
      }

      // This is reached when no word selected -o or -c, for example a time followed only by day
      // names.
      if(this.action == null) throw new ScheduleException("No action defined!");
   }

   /**
    * Returns true when every active filter accepts the calendar and its time of day has not passed
    * the scheduled hour and minute.
    */
   public final boolean matches(Calendar calendar)
   {
      if(this.fixedDays.size()>0)
      {
         boolean found = false;
         for(Integer day : (Set<Integer>) this.fixedDays)
         {
            // The Integer from the set is unboxed against the int from the calendar, so values are
            // compared, not references.
            if(day == calendar.get(Calendar.DATE))
            {
               found = true;
               break;
            }
         }
         if(!found) return false;
      }

      if(this.fixedMonths.size()>0)
      {
         boolean found = false;
         for(Integer month : (Set<Integer>) this.fixedMonths)
         {
            // Calendar.MONTH counts from 0, so adding 1 lines it up with the 1-based months stored
            // in fixedMonths.
            if((month) == (calendar.get(Calendar.MONTH)+1))
            {
               found = true;
               break;
            }
         }
         if(!found) return false;
      }

      if(this.fixedYears.size()>0)
      {
         boolean found = false;
         for(Integer year : (Set<Integer>) this.fixedYears)
         {
            if((year) == (calendar.get(Calendar.YEAR)))
            {
               found = true;
               break;
            }
         }
         if(!found) return false;
      }

      // monthFlags uses the same 0-based index as Calendar.MONTH directly, so no offset is needed.
      if(!this.anyMonth)    if(!this.monthFlags[calendar.get(Calendar.MONTH)])       return false;
      // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday); subtracting 1 gives the 0..6 index used
      // by weekdayFlags.
      if(!this.anyWeekday)  if(!this.weekdayFlags[calendar.get(Calendar.DAY_OF_WEEK)-1]) return false;
      // For an entry at 9:30, 8:59 and 9:30 pass, while 9:31 and 10:00 fail, so a match means the
      // time is now or still ahead that day.
      if(calendar.get(Calendar.HOUR_OF_DAY)>this.hour)                      return false;
      if(calendar.get(Calendar.HOUR_OF_DAY)==this.hour)
         if(calendar.get(Calendar.MINUTE)>this.minute)                      return false;

      return true;
   }

   /**
    * Compares only hour and minute, not the day, month, year or weekday filters. Each call that
    * lands in the matching minute starts another thread running the action.
    */
   public final boolean runIfDue(Calendar calendar)
   {
      if(this.hour   != calendar.get(Calendar.HOUR_OF_DAY)) return false;
      if(this.minute != calendar.get(Calendar.MINUTE))      return false;

      new Thread(action).start();
      return true;
   }

   public final boolean matchesFlags(int weekday, int month)
   {
      // An entry with any fixed day, month or year never matches here, whatever the arguments are.
      if((this.fixedDays.size()>0) || (fixedMonths.size()>0) || (fixedYears.size()>0)) return false;
      // Passing -1 skips that check. Otherwise weekday must be 0..6 (Sunday first) and month must
      // be 0..11 to index the flag arrays.
      if((!this.anyWeekday) && (weekday!=-1)) if(!this.weekdayFlags[weekday]) return false;
      if((!this.anyMonth)   && (month!=-1))   if(!this.monthFlags[month])     return false;
      return true;
   }

   public String toString() { return commandLine; }

   public int hashCode()
   {
       // Encodes the time of day, so 7:05 gives 705. Because minute is at most 59, different times
       // never share a code, while entries at the same time always do.
       return hour * 100 + minute;
   }

   public static List parseAll(Collection data) throws ScheduleException
   {
      // A null collection is rejected, while an empty one yields an empty list.
      if(data == null) throw new NullPointerException("No collection entry!");

      List list = new ArrayList();

      // Lines are parsed in order, and the first invalid line throws, so no partial list is
      // returned. Each item must be a String.
      for(String scheduleString : (Collection<String>) data)
         list.add(new Element(scheduleString));

      return list;
   }

   public static void main(String[] args)
   {
      new JFrame().getContentPane();
   }

   /**
    * Orders elements by their time code: 1 when this one is later, -1 when it is earlier, 0 when
    * both share a time.
    */
   public int compareTo(Object object)
   {
      // A non-Element argument throws ClassCastException. For example, 9:05 (code 905) against
      // 10:00 (code 1000) returns -1.
      Element that = (Element) object;

      if(that.hashCode() != hashCode())
      {
         if(that.hashCode()<hashCode()) return 1;
         return -1;
      }

      return 0;
   }
}
