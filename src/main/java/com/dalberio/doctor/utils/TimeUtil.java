/*
 * Turns timestamps into display strings. Three methods take seconds since the epoch and compare
 * them against calendar boundaries built from the current moment: end of today, midnight today, a
 * day or a week back, and a point early in the year. Each returns the format tied to the first
 * boundary the timestamp falls after. The other three reparse "yyyy-MM-dd HH:mm:ss" text into a
 * shorter pattern. Year, month and day suffixes come from app string resources through
 * AppController, so those methods need the application instance available. No state is shared:
 * each call builds its own Calendar and formatters, which use the device's default time zone and
 * locale.
 */
package com.dalberio.doctor.utils;

import android.text.TextUtils;


import com.dalberio.doctor.AppController;
import com.dalberio.doctor.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimeUtil {
    /**
     * Private, so the class, which holds only static methods, cannot be instantiated.
     */
    private TimeUtil() {
    }

    /**
     * Formats a seconds-based timestamp for general display. Later days get the full date, today
     * gets hour and minute, and yesterday gets a localized word. Earlier dates this year get month
     * and day, and older ones the full date. Zero yields an empty string.
     */
    public static String getTimeStr(long time) {
        if (time == 0) {
            return "";
        }
        String timeStr = "";
        Calendar timeStamp = Calendar.getInstance();
        // The input is in seconds; multiplying by 1000 gives the milliseconds Calendar expects.
        timeStamp.setTimeInMillis(time * 1000);
        Date date = timeStamp.getTime();
        Calendar now = Calendar.getInstance();
        // Moves now to 23:59 today, keeping the current seconds and milliseconds, so only times
        // past that point are treated as a later day.
        now.set(Calendar.HOUR_OF_DAY, 23);
        now.set(Calendar.MINUTE, 59);
        if (now.before(timeStamp)) {//时间戳在今天之后
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy"
                    + AppController.getInstance().getResources().getString(R.string.time_year) + "MM"
                    + AppController.getInstance().getResources().getString(R.string.time_month)
                    + "dd" + AppController.getInstance().getResources().getString(R.string.time_day));
            timeStr = formatter.format(date);
            return timeStr;
        }
        // Each later check moves now to an earlier boundary, so a timestamp is matched by the
        // latest boundary it comes after.
        now.set(Calendar.HOUR_OF_DAY, 0);
        now.set(Calendar.MINUTE, 0);
        now.set(Calendar.SECOND, 0);
        now.set(Calendar.MILLISECOND, 0);
        if (now.before(timeStamp)) { //此刻在时间戳0:0:0之后，时间戳发生在今天
            SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
            timeStr = formatter.format(date);
            return timeStr;
        }
        // Midnight yesterday: a timestamp between this and midnight today counts as yesterday.
        now.add(Calendar.DAY_OF_MONTH, -1);
        if (now.before(timeStamp)) { //此刻在时间戳前一天0:0:0之后，时间戳发生在前一天
            timeStr = AppController.getInstance().getResources().getString(R.string.time_yesterday);
            return timeStr;
        }
        // With the time fields already zeroed, this yields midnight on 1 January of the current
        // year.
        now.set(Calendar.DAY_OF_MONTH, 1);
        now.set(Calendar.MONTH, Calendar.JANUARY);
        if (now.before(timeStamp)) { //时间戳发生在今年
            SimpleDateFormat formatter = new SimpleDateFormat("M"
                    + AppController.getInstance().getResources().getString(R.string.time_month)
                    + "d" + AppController.getInstance().getResources().getString(R.string.time_day));
            timeStr = formatter.format(date);
            return timeStr;
        }
        // Anything before this year shows year, month and day.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy"
                + AppController.getInstance().getResources().getString(R.string.time_year) + "MM"
                + AppController.getInstance().getResources().getString(R.string.time_month)
                + "dd" + AppController.getInstance().getResources().getString(R.string.time_day));
        timeStr = formatter.format(date);
        return timeStr;
    }

    /**
     * Chat-message variant. It treats only times after this exact moment as future. For the last
     * seven days it shows a weekday name instead of "yesterday", and it appends HH:mm to older
     * dates.
     */
    public static String getChatTimeStr(long time) {
        if (time == 0) {
            return "";
        }
        String timeStr = "";
        Calendar timeStamp = Calendar.getInstance();
        timeStamp.setTimeInMillis(time * 1000);
        Date date = timeStamp.getTime();
        Calendar now = Calendar.getInstance();
        if (now.before(timeStamp)) {//时间戳在此刻之后
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy"
                    + AppController.getInstance().getResources().getString(R.string.time_year) + "MM"
                    + AppController.getInstance().getResources().getString(R.string.time_month)
                    + "dd" + AppController.getInstance().getResources().getString(R.string.time_day));
            timeStr = formatter.format(date);
            return timeStr;
        }
        now.set(Calendar.HOUR_OF_DAY, 0);
        now.set(Calendar.MINUTE, 0);
        now.set(Calendar.SECOND, 0);
        now.set(Calendar.MILLISECOND, 0);
        if (now.before(timeStamp)) { //此刻在时间戳0:0:0之后，时间戳发生在今天
            SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
            timeStr = formatter.format(date);
            return timeStr;
        }
        now.add(Calendar.DAY_OF_MONTH, -1);
        // Together with the line above, this leaves now at midnight seven days before today.
        // Called on a Wednesday, it points to the previous Wednesday at 00:00, so that day through
        // yesterday show a weekday name.
        now.add(Calendar.DAY_OF_MONTH, -6);
        if (now.before(timeStamp)) { //时间戳发生在最近7天内
            now.add(Calendar.DAY_OF_MONTH, 7);
            SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
            // Calendar numbers weekdays from 1 for Sunday to 7 for Saturday, and the chain maps
            // each to its Chinese weekday character. A Monday timestamp (2) therefore gives 星期一.
            String week = String.valueOf(timeStamp.get(Calendar.DAY_OF_WEEK));
            if ("1".equals(week)) {
                week = "日";
            } else if ("2".equals(week)) {
                week = "一";
            } else if ("3".equals(week)) {
                week = "二";
            } else if ("4".equals(week)) {
                week = "三";
            } else if ("5".equals(week)) {
                week = "四";
            } else if ("6".equals(week)) {
                week = "五";
            } else if ("7".equals(week)) {
                week = "六";
            }
            timeStr = String.format("星期%s", week);
            return timeStr;
        }
        // now is still the midnight seven days back, so the year used is that date's year. With
        // the time fields zeroed, this gives 00:00 on 7 January.
        now.set(Calendar.DAY_OF_MONTH, 7);
        now.set(Calendar.MONTH, Calendar.JANUARY);
        if (now.before(timeStamp)) { //时间戳在今年1月7日之后
            SimpleDateFormat formatter = new SimpleDateFormat("M"
                    + AppController.getInstance().getResources().getString(R.string.time_month)
                    + "d" + AppController.getInstance().getResources().getString(R.string.time_day) + " HH:mm");
            timeStr = formatter.format(date);
            return timeStr;
        }
        // Timestamps up to that 7 January boundary show year, month, day and time.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy"
                + AppController.getInstance().getResources().getString(R.string.time_year) + "MM"
                + AppController.getInstance().getResources().getString(R.string.time_month)
                + "dd" + AppController.getInstance().getResources().getString(R.string.time_day) + " HH:mm");
        timeStr = formatter.format(date);
        return timeStr;
    }


    /**
     * Conversation-list variant with the same bands as getChatTimeStr but no future check. Any
     * timestamp after midnight today, including later days, shows as HH:mm.
     */
    public static String getChatListTimeStr(long time) {
        if (time == 0) {
            return "";
        }
        String timeStr = "";
        Calendar timeStamp = Calendar.getInstance();
        timeStamp.setTimeInMillis(time * 1000);
        Date date = timeStamp.getTime();
        Calendar now = Calendar.getInstance();
        now.set(Calendar.HOUR_OF_DAY, 0);
        now.set(Calendar.MINUTE, 0);
        now.set(Calendar.SECOND, 0);
        now.set(Calendar.MILLISECOND, 0);
        if (now.before(timeStamp)) { //此刻在时间戳0:0:0之后，时间戳发生在今天
            SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
            timeStr = formatter.format(date);
            return timeStr;
        }
        // A single seven-day step from midnight today reaches the same weekday boundary that
        // getChatTimeStr reaches in two steps.
        now.add(Calendar.DAY_OF_MONTH, -7);
        if (now.before(timeStamp)) { //时间戳发生在最近7天内
            now.add(Calendar.DAY_OF_MONTH, 7);
            SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
            String week = String.valueOf(timeStamp.get(Calendar.DAY_OF_WEEK));
            if ("1".equals(week)) {
                week = "日";
            } else if ("2".equals(week)) {
                week = "一";
            } else if ("3".equals(week)) {
                week = "二";
            } else if ("4".equals(week)) {
                week = "三";
            } else if ("5".equals(week)) {
                week = "四";
            } else if ("6".equals(week)) {
                week = "五";
            } else if ("7".equals(week)) {
                week = "六";
            }
            timeStr = String.format("星期%s", week);
            return timeStr;
        }
        // As in getChatTimeStr, the year here comes from the date seven days back.
        now.set(Calendar.DAY_OF_MONTH, 7);
        now.set(Calendar.MONTH, Calendar.JANUARY);
        if (now.before(timeStamp)) { //时间戳在今年1月7日之后
            SimpleDateFormat formatter = new SimpleDateFormat("M"
                    + AppController.getInstance().getResources().getString(R.string.time_month)
                    + "d" + AppController.getInstance().getResources().getString(R.string.time_day) + " HH:mm");
            timeStr = formatter.format(date);
            return timeStr;
        }
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy"
                + AppController.getInstance().getResources().getString(R.string.time_year) + "MM"
                + AppController.getInstance().getResources().getString(R.string.time_month)
                + "dd" + AppController.getInstance().getResources().getString(R.string.time_day) + " HH:mm");
        timeStr = formatter.format(date);
        return timeStr;
    }


    /**
     * Keeps only the date part of a "yyyy-MM-dd HH:mm:ss" string. Null or empty input is returned
     * as is. Text that fails to parse is also returned unchanged after its stack trace is printed.
     */
    public static String format2Date(String input) {
        if (TextUtils.isEmpty(input)) {
            return input;
        }
        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat outputFormat = new SimpleDateFormat("yyyy-MM-dd");
        try {
            // parse reads from the start of the string, so text after the seconds is ignored
            // rather than rejected.
            Date date = inputFormat.parse(input);
            return outputFormat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return input;
    }

    /**
     * Drops only the seconds and otherwise handles input exactly as format2Date does.
     */
    public static String format2Time(String input) {
        if (TextUtils.isEmpty(input)) {
            return input;
        }
        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat outputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        try {
            Date date = inputFormat.parse(input);
            return outputFormat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return input;
    }

    /**
     * Reformats the same input layout into a pattern the caller supplies. The output formatter is
     * built before the try, so an invalid pattern throws IllegalArgumentException to the caller
     * instead of falling back to the input.
     */
    public static String formatDate(String input, String pattern) {
        if (TextUtils.isEmpty(input)) {
            return input;
        }
        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat outputFormat = new SimpleDateFormat(pattern);
        try {
            Date date = inputFormat.parse(input);
            return outputFormat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return input;
    }
}
