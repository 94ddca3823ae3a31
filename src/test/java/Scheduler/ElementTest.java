/*
 * Checks how schedule lines are parsed into Elements and matched against calendar times. A line
 * holds an HH:MM time, optional weekday and month names or a date: range, and an action flag with
 * its target. The tests cover running a due command, filtering by day, month and date, ordering by
 * time, and the exact message each malformed line raises.
 */
package Scheduler;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.GregorianCalendar;
import java.util.List;

import org.junit.jupiter.api.Test;

class ElementTest {

    private static Element parse(String line) throws ScheduleException {
        // parseAll takes a list of lines, so a one-line list gives one element.
        return (Element) Element.parseAll(List.of(line)).get(0);
    }

    private static Calendar at(int year, int month, int day, int hour, int minute) {
        // Calendar months count from 0, so subtracting 1 lets the tests write December as 12.
        return new GregorianCalendar(year, month - 1, day, hour, minute);
    }

    @Test
    void aCommandLineRunsItsCommandFromCommandTxtWhenDue() throws Exception {
        Element element = parse("  07:30\t mon  -c   hello ");
        // toString keeps only the time and the target. hashCode is hours × 100 + minutes: 7 × 100
        // + 30 = 730.
        assertEquals("07:30 hello", element.toString());
        assertEquals(730, element.hashCode());

        PrintStream console = System.out;
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        System.setOut(new PrintStream(output, true));
        try {
            // One minute past 07:30 is not due, while exactly 07:30 is.
            assertFalse(element.runIfDue(at(2026, 12, 14, 7, 31)));
            assertTrue(element.runIfDue(at(2026, 12, 15, 7, 30)));
            // The output may arrive after runIfDue returns, so it is polled for up to 100 × 50 ms
            // = 5 s.
            for (int i = 0; i < 100 && !output.toString().contains("Hello from command.txt"); i++) {
                Thread.sleep(50);
            }
        } finally {
            System.setOut(console);
        }
        assertTrue(output.toString().contains("Hello from command.txt"), output.toString());
    }

    @Test
    void weekdaysAndMonthsLimitTheDaysAndTheTimeIsALatestMinute() throws ScheduleException {
        // Weekday and month names match regardless of case. The time is the latest minute of the
        // day, so 13:59 and 14:05 match and 14:06 does not.
        Element element = parse("14:05 Mon fri dec January -o command.txt");
        // 14 and 18 December 2026 are a Monday and a Friday, 15 December a Tuesday.
        assertTrue(element.matches(at(2026, 12, 14, 13, 59)));
        assertTrue(element.matches(at(2026, 12, 18, 14, 5)));
        assertFalse(element.matches(at(2026, 12, 18, 14, 6)));
        // Tuesday is not listed, 16 November 2026 is a Monday in an unlisted month, and 4 January
        // 2027 is a Monday in a listed month.
        assertFalse(element.matches(at(2026, 12, 15, 9, 0)));
        assertFalse(element.matches(at(2026, 11, 16, 9, 0)));
        assertTrue(element.matches(at(2027, 1, 4, 9, 0)));

        // By these results, (1, 11) and (−1, 0) are accepted, while (2, −1) and (5, 5) are
        // rejected.
        assertTrue(element.matchesFlags(1, 11));
        assertTrue(element.matchesFlags(-1, 0));
        assertFalse(element.matchesFlags(2, -1));
        assertFalse(element.matchesFlags(5, 5));

        // With no weekday or month every day matches, and the -o target appears in toString.
        Element everyDay = parse("08:00 -o http://localhost/");
        assertEquals("08:00 http://localhost/", everyDay.toString());
        assertTrue(everyDay.matchesFlags(3, 7));
        assertTrue(everyDay.matches(at(2026, 7, 1, 7, 0)));
    }

    @Test
    void dateRangesFixTheDaysMonthsAndYears() throws ScheduleException {
        // The range means days 1 to 3 and 10, months 2 to 3 and 12, and years 2026 to 2027. Commas
        // separate the parts of a range, and / separates day, month and year.
        Element element = parse("10:00 date:1-3,10/2-3,12/2026-2027 -c hello");
        assertTrue(element.matches(at(2026, 3, 2, 9, 0)));
        assertTrue(element.matches(at(2027, 12, 10, 10, 0)));
        // 4 March fails the day, 2 April fails the month, and 2028 fails the year.
        assertFalse(element.matches(at(2026, 3, 4, 9, 0)));
        assertFalse(element.matches(at(2026, 4, 2, 9, 0)));
        assertFalse(element.matches(at(2028, 3, 2, 9, 0)));
        // Any fixed date makes matchesFlags false.
        assertFalse(element.matchesFlags(-1, -1));
    }

    @Test
    void elementsSortByTheirTimeOfDay() throws ScheduleException {
        List<Element> elements = new ArrayList<>(Element.parseAll(List.of("10:00 -c hello", "07:30 -c hello", "12:15 -c hello", "08:00 -c hello")));
        // Sorting uses the elements' natural order, earliest time of day first.
        Collections.sort(elements);
        assertEquals("[07:30 hello, 08:00 hello, 10:00 hello, 12:15 hello]", elements.toString());
    }

    @Test
    void badLinesThrowScheduleExceptionsThatSayWhatIsWrong() {
        // Messages are compared character for character, so their wording must stay exactly as it
        // is. A time with no colon gives the time-format error, while a time with three parts
        // gives the HH:MM data-format error.
        String[][] cases = {
            {"   ", "Empty input file!"},
            {"07:30", "No action defined!"},
            {"07:30 mon", "No action defined!"},
            {"07:30 -c", "No action defined!"},
            {"0730 -c hello", "Wrong time format!"},
            {"07:30:10 -c hello", "Wrong data format (HH:MM)!"},
            {"24:00 -c hello", "Wrong time constraints (hours)!"},
            {"07:60 -c hello", "Wrong time constraints (minutes)!"},
            {"07:30 -c nosuch", "Unknown command (nosuch)!"},
            {"07:30 -o no/such/file.txt", "The selected file doesn't exist!"},
            {"07:30 date:1:2 -c hello", "Wrong date format (to many input parameters)!"},
            {"07:30 date:32 -c hello", "Wrong data format (fixed day - out of bounds)!"},
            {"07:30 date:5-1 -c hello", "Wrong data format (fixed day - min > max)!"},
            {"07:30 date:1-2-3 -c hello", "Wrong data format (fixed day - invalid constraints)!"},
            {"07:30 date:1/13 -c hello", "Wrong data format (fixed month - out of bounds)!"},
            {"07:30 date:1/5-2 -c hello", "Wrong data format (fixed month - min > max)!"},
            {"07:30 date:1/1/1899 -c hello", "Wrong data format (fixed year - out of bounds)!"},
            {"07:30 date:1/1/2030-2020 -c hello", "Wrong data format (fixed year - min > max)!"},
        };
        for (String[] c : cases) {
            // The input line is passed as the failure message, so a failing case names itself.
            ScheduleException e = assertThrows(ScheduleException.class, () -> parse(c[0]), c[0]);
            assertEquals(c[1], e.getMessage(), c[0]);
        }
    }
}
