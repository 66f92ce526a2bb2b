package com.evtaria.chashangtong.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date helpers for the server time format yyyy-MM-dd HH:mm:ss.
 */
public class TimeUtil {
    private static final String FORMAT = "yyyy-MM-dd HH:mm:ss";
    private static final String[] WEEKS = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

    private static Date parse(String time) {
        if (time == null) {
            return null;
        }
        try {
            return new SimpleDateFormat(FORMAT, Locale.CHINA).parse(time);
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * millis -> yyyy-MM-dd HH:mm:ss
     */
    public static String getContentTime(long millis) {
        return new SimpleDateFormat(FORMAT, Locale.CHINA).format(new Date(millis));
    }

    /**
     * end - now as "2天3小时15分" (leading zero units left out); "0分" when unknown or past.
     */
    public static String getRemainTime(String end, String now) {
        Date e = parse(end);
        Date n = parse(now);
        if (e == null || n == null || e.getTime() <= n.getTime()) {
            return "0分";
        }
        long minutes = (e.getTime() - n.getTime()) / (60 * 1000);
        long days = minutes / (24 * 60);
        long hours = minutes % (24 * 60) / 60;
        long mins = minutes % 60;
        StringBuilder sb = new StringBuilder();
        if (days > 0) {
            sb.append(days).append("天");
        }
        if (days > 0 || hours > 0) {
            sb.append(hours).append("小时");
        }
        sb.append(mins).append("分");
        return sb.toString();
    }

    /**
     * date plus days, same format; "" when date cannot be read.
     */
    public static String getSumDay(String date, int days) {
        Date d = parse(date);
        if (d == null) {
            return "";
        }
        Calendar c = Calendar.getInstance();
        c.setTime(d);
        c.add(Calendar.DAY_OF_MONTH, days);
        return new SimpleDateFormat(FORMAT, Locale.CHINA).format(c.getTime());
    }

    /**
     * True when a is later than b (false if either cannot be read).
     */
    public static boolean compare(String a, String b) {
        Date da = parse(a);
        Date db = parse(b);
        if (da == null || db == null) {
            return false;
        }
        return da.after(db);
    }

    /**
     * Current month without leading zero ("3").
     */
    public static String getSystemMonth() {
        return String.valueOf(Calendar.getInstance().get(Calendar.MONTH) + 1);
    }

    /**
     * Current day of month without leading zero ("5").
     */
    public static String getSystemDay() {
        return String.valueOf(Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
    }

    /**
     * Weekday label ("周三") of that day of the current month; day itself if it is not a number.
     */
    public static String getWeek(String day) {
        int d;
        try {
            d = Integer.parseInt(day.trim());
        } catch (NumberFormatException e) {
            return day;
        }
        Calendar c = Calendar.getInstance();
        c.set(Calendar.DAY_OF_MONTH, d);
        return WEEKS[c.get(Calendar.DAY_OF_WEEK) - 1];
    }

    /**
     * Two-digit day plus a space ("05 "), to match PaymentesInfo.getToday().
     */
    public static String getDay() {
        return new SimpleDateFormat("dd ", Locale.CHINA).format(new Date());
    }
}
