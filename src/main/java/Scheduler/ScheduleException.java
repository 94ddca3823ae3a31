package Scheduler;

/**
 * Thrown when a schedule line cannot be parsed; the message says what is wrong.
 */
public class ScheduleException extends Exception
{
   public ScheduleException(String message)
   {
      super(message);
   }
}
