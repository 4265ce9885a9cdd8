/*
 * Holds shared date patterns and two helpers. parseDateTime reads "yyyy-MM-dd HH:mm:ss" text into
 * epoch milliseconds. formatRelativeTime turns a past timestamp into a Chinese "time ago" phrase.
 * Every format is a single static instance shared by all callers, built with the device's default
 * locale and time zone.
 */
package com.tortavan.jxb.util;

import android.annotation.SuppressLint;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

@SuppressLint("SimpleDateFormat")
public class TimeUtils {

    public static final SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    private static SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    private static SimpleDateFormat dateTimeSecondFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private static SimpleDateFormat chineseDateTimeFormat = new SimpleDateFormat("yyyy年MM月dd号 HH:mm:ss");
    private static SimpleDateFormat monthDayFormat = new SimpleDateFormat("MMMdd日");
    private static SimpleDateFormat shortDateTimeFormat = new SimpleDateFormat("MM-dd HH:mm");
    private static SimpleDateFormat dayFormat = new SimpleDateFormat("dd");
    private static SimpleDateFormat monthFormat = new SimpleDateFormat("MM月");
    private static SimpleDateFormat weekdayFormat = new SimpleDateFormat("EEE");
    /**
     * The Chinese prefixes are not pattern letters, so they pass through as literal text before
     * the weekday name; prevWeekdayFormat below works the same way.
     */
    private static SimpleDateFormat nextWeekdayFormat = new SimpleDateFormat("下EEE");
    private static SimpleDateFormat prevWeekdayFormat = new SimpleDateFormat("上EEE");
    private static SimpleDateFormat dateTimeWeekdayFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm E");

    private static SimpleDateFormat dottedDateWeekFormat = new SimpleDateFormat("MM.dd E HH:mm:ss");

    public static long parseDateTime(String date) throws ParseException {

        // Throws ParseException when the text does not begin with the seconds pattern. The text is
        // read in the default time zone.
        return dateTimeSecondFormat.parse(date).getTime();
    }

    public static String formatRelativeTime(long timestamp) {

        // Each unit is the truncated quotient of the one before it, with months counted as 30 days
        // and years as 12 such months. So 90 minutes gives "1小时前", and 400 days gives 13 months
        // and then "1年前".
        final long timeThreshold = 60 * 1000;

        long currentTimestamp = Calendar.getInstance().getTimeInMillis();
        long delta = currentTimestamp - timestamp;
        long deltaInMinutes = delta / timeThreshold;
        String result;

        if (deltaInMinutes < 60) {
            // Under one minute gives "刚刚". A future timestamp makes the delta negative, so it
            // always lands here, for example as "-5分钟前" when five minutes ahead.
            result = deltaInMinutes == 0 ? "刚刚" : deltaInMinutes + "分钟前";
        } else {
            long deltaInHours = deltaInMinutes / 60;
            if (deltaInHours < 24) {
                result = deltaInHours + "小时前";
            } else {
                long deltaInDays = deltaInHours / 24;
                if (deltaInDays < 30) {
                    result = deltaInDays + "天前";
                } else {
                    long deltaInMonths = deltaInDays / 30;
                    if(deltaInMonths < 12){
                        result = deltaInMonths + "个月前";
                    }else{
                        long deltaInYear = deltaInMonths / 12;
                        result = deltaInYear + "年前";
                    }
                }
            }
        }
        return result;
    }
}
