package com.page.eventmanagement.Helpers;

import static org.junit.Assert.assertEquals;

import com.page.eventmanagement.R;

import org.junit.Test;

public class DateTimeTest {

    @Test
    public void serverFormsAreShownAsTheScreensShowThem() {
        // event start/end, message sendOn, reservation scheduleDate: with or without a fraction
        assertEquals("05.03.2021.", DateTime.getDate("2021-03-05T14:30:00"));
        assertEquals("05.03.2021.", DateTime.getDate("2021-03-05T14:30:00.123"));
        assertEquals("14:30 | 05.03.2021.", DateTime.getTimeAndDate("2021-03-05T14:30:00.123"));
        // a fraction finer than milliseconds is not read as milliseconds
        assertEquals("14:30 | 05.03.2021.", DateTime.getTimeAndDate("2021-03-05T14:30:00.999999"));
        assertEquals("14:30 | 05.03.2021.", DateTime.getTimeAndDate("2021-03-05T14:30:00"));
        // session times carry a fraction, reservation times do not
        assertEquals("09:05", DateTime.getCorrectTimeFormat("09:05:00.0000000"));
        assertEquals("09:05", DateTime.getCorrectTimeFormat("09:05:59.9999999"));
        assertEquals("18:45", DateTime.getTimeWithoutSeconds("18:45:00"));
        // the schedule's calendar range: ScheduleFragment takes 1 from the month
        assertEquals(2021, DateTime.getYear("2021-03-05T00:00:00"));
        assertEquals(3, DateTime.getMonth("2021-03-05T00:00:00"));
        assertEquals(5, DateTime.getDay("2021-03-05T00:00:00"));
        // a form the app cannot read shows nothing
        assertEquals("", DateTime.getDate("05.03.2021"));
    }

    @Test
    public void pickedDatesAreSentInTheServerForm() {
        String shown = DateTime.getDateFormat(5, 3, 2021);
        assertEquals("05.03.2021.", shown);
        assertEquals("2021-03-05", DateTime.getDateForEventFiltering(shown));
        assertEquals("2021-03-05", DateTime.longToString(DateTime.toLong(shown)));
        assertEquals("05.03.2021.", DateTime.getDateFormatForView("2021-03-05"));
        assertEquals("", DateTime.getDateForEventFiltering("2021-03-05"));
    }

    @Test
    public void sessionDayGivesItsWeekday() {
        // 1 to 7 March 2021 run from Monday to Sunday
        int[] expected = {R.string.Monday, R.string.Tuesday, R.string.Wednesday, R.string.Thursday,
                R.string.Friday, R.string.Saturday, R.string.Sunday};
        for (int day = 1; day <= 7; day++) {
            assertEquals("day " + day, expected[day - 1],
                    DateTime.getDayOfWeek("2021-03-0" + day + "T10:00:00"));
        }
    }
}
