package com.renbevan.talk.util;

import com.renbevan.talk.vo.CalendarInfo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Date helpers; dates travel as text such as "yyyyMMdd", days of week as Calendar codes.
 */
public class DateUtil {
    private static final int BOOKING_DAYS = 30;
    /**
     * Sunday comes first, so index + 1 is the Calendar day code.
     */
    private static final String[] DAY_NAMES = {"일", "월", "화", "수", "목", "금", "토"};

    /**
     * Calendar day code (Calendar.SUNDAY = 1 … SATURDAY = 7) of a Korean day name such as "월".
     */
    public static int calendarDayCode(String dayOfWeek) {
        for (int i = 0; i < DAY_NAMES.length; i++) {
            // startsWith lets "월요일" match as well. Null or an unknown name gives 0.
            if (dayOfWeek != null && dayOfWeek.startsWith(DAY_NAMES[i])) {
                return i + 1;
            }
        }
        return 0;
    }

    /**
     * Korean day name of a Calendar day code; an unknown code gives "".
     */
    public static String dayOfWeekToString(int dayOfWeekCode) {
        return dayOfWeekCode >= 1 && dayOfWeekCode <= 7 ? DAY_NAMES[dayOfWeekCode - 1] : "";
    }

    /**
     * Today, with the current hour and minute.
     */
    public static CalendarInfo getCurrentDate() {
        return getCalendarInfo(Calendar.getInstance());
    }

    /**
     * The days that can be booked, from today on, as "yyyyMMdd".
     */
    public static String[] getNormalDateStrArray() {
        // Today and the next 29 days. e.g. from 20200305 the dates run to 20200403.
        String[] dates = new String[BOOKING_DAYS];
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.KOREA);
        for (int i = 0; i < dates.length; i++) {
            dates[i] = format.format(calendar.getTime());
            calendar.add(Calendar.DATE, 1);
        }
        return dates;
    }

    /**
     * The day after a "yyyyMMddHHmmss" time, from its start: {"yyyyMMdd", "000000"}.
     */
    public static String[] getNextDate(String dateTime) {
        // An unreadable time counts as now, so the next day from today is given.
        Calendar calendar = getCalendarFromString(dateTime, "yyyyMMddHHmmss");
        calendar.add(Calendar.DATE, 1);
        return new String[]{new SimpleDateFormat("yyyyMMdd", Locale.KOREA).format(calendar.getTime()), "000000"};
    }

    /**
     * The day of a "yyyyMMdd" text, at its start.
     */
    public static Calendar getCalendarFromDateString(String date) {
        return getCalendarFromString(date, "yyyyMMdd");
    }

    /**
     * The time of a text in the given pattern; now when the text does not match it.
     */
    public static Calendar getCalendarFromString(String date, String pattern) {
        Calendar calendar = Calendar.getInstance();
        try {
            // On a parse failure, the time stays at now.
            calendar.setTime(new SimpleDateFormat(pattern, Locale.KOREA).parse(date));
        } catch (ParseException e) {
            Logger.e("오류발생", e);
        }
        return calendar;
    }

    public static boolean isToday(Calendar calendar) {
        Calendar today = Calendar.getInstance();
        // Same year and day of year, in the phone's time zone.
        return calendar.get(Calendar.YEAR) == today.get(Calendar.YEAR) && calendar.get(Calendar.DAY_OF_YEAR) == today.get(Calendar.DAY_OF_YEAR);
    }

    public static CalendarInfo getCalendarInfo(Calendar calendar) {
        // Calendar months count from 0, hence + 1. e.g. 5 March 09:07 gives "2020", "03", "05",
        // "09", "07" and the day code.
        return new CalendarInfo(String.valueOf(calendar.get(Calendar.YEAR)),
                String.format(Locale.KOREA, "%02d", calendar.get(Calendar.MONTH) + 1),
                String.format(Locale.KOREA, "%02d", calendar.get(Calendar.DATE)),
                String.format(Locale.KOREA, "%02d", calendar.get(Calendar.HOUR_OF_DAY)),
                String.format(Locale.KOREA, "%02d", calendar.get(Calendar.MINUTE)),
                calendar.get(Calendar.DAY_OF_WEEK));
    }

    /**
     * Re-formats a date text, e.g. ("20200305", "yyyyMMdd", "MM월 dd일") gives "03월 05일"; text
     * that does not match the source pattern comes back unchanged.
     */
    public static String convertFormat(String date, String fromFormat, String toFormat) {
        try {
            return new SimpleDateFormat(toFormat, Locale.KOREA)
                    .format(new SimpleDateFormat(fromFormat, Locale.KOREA).parse(date));
        } catch (ParseException | NullPointerException e) {
            return date;
        }
    }

    /**
     * Like convertFormat, parsed and formatted in Korea's time zone whatever the phone's is, so
     * that a day (such as a birth date) never moves by a zone offset.
     */
    public static String convertFormatTimeZone(String date, String fromFormat, String toFormat) {
        try {
            SimpleDateFormat from = new SimpleDateFormat(fromFormat, Locale.KOREA);
            SimpleDateFormat to = new SimpleDateFormat(toFormat, Locale.KOREA);
            from.setTimeZone(TimeZone.getTimeZone("Asia/Seoul"));
            to.setTimeZone(from.getTimeZone());
            return to.format(from.parse(date));
        } catch (ParseException | NullPointerException e) {
            return date;
        }
    }

    /**
     * Today moved by the given months, in the given pattern, e.g. ("yyyyMMdd", -1).
     */
    public static String addMonth(String format, int months) {
        Calendar calendar = Calendar.getInstance();
        // A missing day is clamped. e.g. 31 March 2020 minus one month gives 29 February 2020.
        calendar.add(Calendar.MONTH, months);
        return new SimpleDateFormat(format, Locale.KOREA).format(calendar.getTime());
    }

    /**
     * Today moved by the given days, in the given pattern, e.g. ("yyyyMMdd", -14).
     */
    public static String addDay(String format, int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return new SimpleDateFormat(format, Locale.KOREA).format(calendar.getTime());
    }
}
