/*
 * Converts dates and times between the server timestamp form yyyy-MM-dd'T'HH:mm:ss, the display
 * form dd.MM.yyyy., a plain yyyy-MM-dd form, HH:mm times and epoch milliseconds. The conversions
 * make new SimpleDateFormat objects on every call, in the default locale and time zone, so no
 * formatter is shared between calls. Most conversions parse with one pattern and format with
 * another. On a ParseException, the methods that return a String print the trace and return an
 * empty string, and the long methods return 0. The int methods then throw from Integer parsing.
 */
package com.page.eventmanagement.Helpers;

import com.page.eventmanagement.R;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateTime {

    /**
     * The patterns in use are dd.MM.yyyy. (with a trailing dot) for display and
     * yyyy-MM-dd'T'HH:mm:ss for the timestamps that most methods read.
     */
    private static String DATE_FORMAT = "yyyy-MM-dd";
    private static String DAY_FORMAT = "dd";
    private static String MONTH_FORMAT = "MM";
    private static String YEAR_FORMAT = "yyyy";
    private static String NEW_DATE_FORMAT = "dd.MM.yyyy.";
    /**
     * The pattern letter u is the day number of the week, from 1 for Monday to 7 for Sunday.
     */
    private static String DAY = "u" ;
    private static String CURRENT_DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSSSSS";
    private static String DATE_TYPE = "yyyy-MM-dd'T'HH:mm:ss.SS";
    private static String DATE = "yyyy-MM-dd'T'HH:mm:ss";
    private static String CORRECT_TIME_FORMAT = "HH:mm";
    private static String TIME_FORMAT = "HH:mm:ss";
    private static String TIME = "HH:mm:ss.SSSSSS";
    private static String DAY_OF_WEEK_INPUT_FORMAT = "yyyy-MM-dd'T'HH:mm:ss";

    /**
     * A fraction after the seconds is ignored, e.g. "2021-03-05T14:30:00.000045" gives
     * "05.03.2021.".
     */
    public static String getFullDate(String date){

        SimpleDateFormat inputFormat = new SimpleDateFormat(DATE);
        DateFormat sdf = new SimpleDateFormat(NEW_DATE_FORMAT);
        String returnStr = "";
        try {
            // parse(String) reads from the start and stops after the seconds. Parsing is lenient
            // by default, so out-of-range fields roll over: month 13 becomes January of the next
            // year.
            Date dateTime = inputFormat.parse(date);
            returnStr = sdf.format(dateTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return returnStr;
    }

    /**
     * Does the same conversion as getFullDate: "2021-03-05T14:30:00" gives "05.03.2021.".
     */
    public static String getDate(String date){

        SimpleDateFormat inputFormat = new SimpleDateFormat(DATE);
        DateFormat sdf = new SimpleDateFormat(NEW_DATE_FORMAT);
        String returnStr = "";
        try {
            Date dateTime = inputFormat.parse(date);
            returnStr = sdf.format(dateTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return returnStr;
    }

    /**
     * getDate and getTimeFormat accept input with or without a fraction.
     */
    public static String getTimeAndDate(String date){
        // Gives, for example, "14:30 | 05.03.2021.". If parsing fails, both parts are empty and
        // the result is " | ".
        String date_str = getDate(date);
        String time = getTimeFormat(date);
        return time + " | " + date_str;
    }

    /**
     * Reads a month-name date such as "Mar 05, 2021" and gives "05.03.2021.". Month names are
     * matched in the default locale because no Locale is passed.
     */
    public static String convertMaterialDate(String dateStr) {

        SimpleDateFormat inputFormat = new SimpleDateFormat("MMM dd, yyyy");
        DateFormat sdf = new SimpleDateFormat(NEW_DATE_FORMAT);
        String returnStr = "";
        try {
            Date dateTime = inputFormat.parse(dateStr);
            returnStr = sdf.format(dateTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return returnStr;
    }

    public static int getMonth(String date){

        SimpleDateFormat inputFormat = new SimpleDateFormat(DATE);
        DateFormat sdf = new SimpleDateFormat(MONTH_FORMAT);
        String returnStr = "";
        try {
            Date dateTime = inputFormat.parse(date);
            returnStr = sdf.format(dateTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // MM formats March as "03", removeZero makes it "3", and the result is 3. If parsing
        // failed, the empty string reaches parseInt, which throws NumberFormatException.
        return Integer.parseInt(removeZero(returnStr));
    }

    public static int getDay(String date){

        SimpleDateFormat inputFormat = new SimpleDateFormat(DATE);
        DateFormat sdf = new SimpleDateFormat(DAY_FORMAT);
        String returnStr = "";
        try {
            Date dateTime = inputFormat.parse(date);
            returnStr = sdf.format(dateTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // parseInt accepts the leading zero itself, so "05" gives 5. A failed parse throws
        // NumberFormatException here too.
        return Integer.parseInt(returnStr);
    }

    /**
     * Strips every leading '0' character: "007" gives "7", and both "000" and "" give "". cur
     * counts the zeros, and replacing the range 0 to cur removes exactly those.
     */
    public static String removeZero(String str){
        int cur = 0;
        while(cur < str.length() && str.charAt(cur) == '0')
            cur++;

        StringBuffer sb = new StringBuffer(str);
        sb = sb.replace(0, cur, "");

        return sb.toString();
    }

    public static int getYear(String date){

        SimpleDateFormat inputFormat = new SimpleDateFormat(DATE);
        DateFormat sdf = new SimpleDateFormat(YEAR_FORMAT);
        String returnStr = "";
        try {
            Date dateTime = inputFormat.parse(date);
            returnStr = sdf.format(dateTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return Integer.parseInt(returnStr);
    }

    /**
     * Turns the display form back into the sortable form: "05.03.2021." gives "2021-03-05".
     */
    public static String getDateForEventFiltering(String date){

        SimpleDateFormat inputFormat = new SimpleDateFormat(NEW_DATE_FORMAT);
        DateFormat sdf = new SimpleDateFormat(DATE_FORMAT);
        String returnStr = "";
        try {
            Date dateTime = inputFormat.parse(date);
            returnStr = sdf.format(dateTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return returnStr;
    }

    /**
     * Formats epoch milliseconds in the default time zone, so one instant can fall on different
     * days on devices in different zones.
     */
    public static String convertLongToString(long longDate){
        Date date = new Date(longDate);
        SimpleDateFormat sdf = new SimpleDateFormat(NEW_DATE_FORMAT);
        return sdf.format(date);
    }

    public static String longToString(long longDate){

        Date date = new Date(longDate);
        SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT);

        return sdf.format(date);
    }

    /**
     * The server's form with a fraction, so the output can be fed back into getFullDate and
     * getTimeFormat.
     */
    public static String getCurrentDate(){
        Date date = Calendar.getInstance().getTime();
        // SSSSSS pads the milliseconds to six digits, so 45 ms prints as "000045".
        SimpleDateFormat dateFormat = new SimpleDateFormat(CURRENT_DATE_FORMAT, Locale.getDefault());

        return dateFormat.format(date);
    }

    /**
     * Both ends are inclusive: a date equal to dateFrom or to dateTo counts as in range.
     */
    public static boolean isInRange(Date date, Date dateFrom, Date dateTo) {
        return !(date.before(dateFrom) || date.after(dateTo));
    }

    /**
     * Returns a string resource id, not a day number. For "2021-03-05T14:30:00", u gives "5" and
     * the result is R.string.Friday. Any value outside 1 to 6 falls through to Sunday. If parsing
     * fails, returnStr stays null and Integer.valueOf throws NumberFormatException.
     */
    public static int getDayOfWeek(String dateString){

        SimpleDateFormat inputFormat = new SimpleDateFormat(DAY_OF_WEEK_INPUT_FORMAT);
        DateFormat sdf = new SimpleDateFormat(DAY);
        String returnStr = null;
        try {
            Date dateTime = inputFormat.parse(dateString);
            returnStr = sdf.format(dateTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        if(Integer.valueOf(returnStr).equals(1)){
            return R.string.Monday;
        }else if(Integer.valueOf(returnStr).equals(2)){
            return R.string.Tuesday;
        }else if(Integer.valueOf(returnStr).equals(3)){
            return R.string.Wednesday;
        }else if(Integer.valueOf(returnStr).equals(4)){
            return R.string.Thursday;
        }else if(Integer.valueOf(returnStr).equals(5)){
            return R.string.Friday;
        }else if(Integer.valueOf(returnStr).equals(6)){
            return R.string.Saturday;
        }else {
            return R.string.Sunday;
        }
    }

    /**
     * Drops the seconds from a bare time: "14:30:00" gives "14:30".
     */
    public static String getCorrectTimeFormat(String time){

        SimpleDateFormat inputFormat = new SimpleDateFormat(TIME_FORMAT);
        DateFormat sdf = new SimpleDateFormat(CORRECT_TIME_FORMAT);
        String returnStr = "";
        try {
            Date dateTime = inputFormat.parse(time);
            returnStr = sdf.format(dateTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return returnStr;
    }

    /**
     * Expects a full timestamp rather than a bare time: "2021-03-05T14:30:00" gives "14:30".
     */
    public static String getTimeFormat(String time){

        SimpleDateFormat inputFormat = new SimpleDateFormat(DATE);
        DateFormat sdf = new SimpleDateFormat(CORRECT_TIME_FORMAT);
        String returnStr = "";
        try {
            Date dateTime = inputFormat.parse(time);
            returnStr = sdf.format(dateTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return returnStr;
    }

    /**
     * %02d pads the day and month to two digits and the year is used as given, so (5, 3, 2021)
     * gives "05.03.2021.". That is the form getDateForEventFiltering and toLong parse.
     */
    public static String getDateFormat(int day, int month, int year){
        String day_format = String.format("%02d", day);
        String month_format = String.format("%02d", month);
        return day_format + "." + month_format + "." + year + ".";
    }

    /**
     * Does the inverse of getDateForEventFiltering: "2021-03-05" gives "05.03.2021.".
     */
    public static String getDateFormatForView(String date){

        SimpleDateFormat inputFormat = new SimpleDateFormat(DATE_FORMAT);
        DateFormat sdf = new SimpleDateFormat(NEW_DATE_FORMAT);
        String returnStr = "";
        try {
            Date dateTime = inputFormat.parse(date);
            returnStr = sdf.format(dateTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return returnStr;
    }

    /**
     * Does the same conversion as getCorrectTimeFormat.
     */
    public static String getTimeWithoutSeconds(String date){

        SimpleDateFormat inputFormat = new SimpleDateFormat(TIME_FORMAT);
        DateFormat sdf = new SimpleDateFormat(CORRECT_TIME_FORMAT);
        String returnStr = "";
        try {
            Date dateTime = inputFormat.parse(date);
            returnStr = sdf.format(dateTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return returnStr;
    }

    /**
     * Gives local midnight of the given day in epoch milliseconds. A failed parse returns 0, which
     * is the epoch itself.
     */
    public static long toLong(String date) {
        long milliseconds = 0;
        SimpleDateFormat f = new SimpleDateFormat(NEW_DATE_FORMAT);
        try {
            milliseconds = f.parse(date).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return milliseconds;
    }

    /**
     * Does the same conversion as getTimeFormat.
     */
    public static String getTime(String date){

        SimpleDateFormat inputFormat = new SimpleDateFormat(DATE);
        DateFormat sdf = new SimpleDateFormat(CORRECT_TIME_FORMAT);
        String returnStr = "";
        try {
            Date dateTime = inputFormat.parse(date);
            returnStr = sdf.format(dateTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return returnStr;
    }

    /**
     * With only hours and minutes, the date fields default to 1970-01-01 in the default time zone,
     * so the value is a time on that day. In a UTC zone, "01:30" gives 5400000. Such values order
     * times of day against each other.
     */
    public static long timeToLong(String date) {
        long milliseconds = 0;
        SimpleDateFormat f = new SimpleDateFormat(CORRECT_TIME_FORMAT);
        try {
            milliseconds = f.parse(date).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return milliseconds;
    }
}
