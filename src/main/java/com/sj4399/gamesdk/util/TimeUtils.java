/*
 * Turns a Unix timestamp in seconds into a short relative label in Chinese. timeAgo formats the
 * timestamp as a local date-time string, slices out the year, month, day, hour and minute, and
 * passes them to describeRelativeTime. That method rebuilds a Calendar from the parts and sorts
 * the minute difference from now into buckets.
 */
package com.sj4399.gamesdk.util;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimeUtils {

    // 网页返回时间 时间戳
    public static String timeAgo(int time) {
        String timeAgo = null;
        String result = "";
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        try {
            long nowSeconds = new Date().getTime() / 1000;
            long minutesAgo = (nowSeconds - time) / 60;
            Timestamp now = new Timestamp(System.currentTimeMillis());
            // The substring offsets depend on the fixed yyyy-MM-dd HH:mm:ss pattern: year at 0–4,
            // month at 5–7, day at 8–10, hour at 11–13 and minute at 14–16. Any exception leaves
            // null as the returned value.
            String dateTime = format.format(new Timestamp(toMillis(time)));
            result = dateTime.substring(11,16);

            timeAgo = describeRelativeTime(dateTime.substring(0, 4), dateTime.substring(5, 7),
                    dateTime.substring(8, 10), dateTime.substring(11, 13),
                    dateTime.substring(14, 16));

        } catch (Exception e) {

        }

        return timeAgo;
    }

    public static String describeRelativeTime(String year, String month, String day,
            String hour, String minute) {
        String result = "";
        Calendar then = Calendar.getInstance();
        long now = then.getTimeInMillis();
        // Seconds are set to 0, so the difference counts whole minutes. A time less than one day
        // ahead gives a negative difference, which lands in the under-30-minutes label.
        then.set(Integer.parseInt(year), Integer.parseInt(month) - 1,
                Integer.parseInt(day), Integer.parseInt(hour),
                Integer.parseInt(minute), 0);
        // 相差的分钟数
        long differMinutes = (now - then.getTimeInMillis()) / 60000;
        if (differMinutes < 30 * 24 * 60) {
            // 30天内，相差天数
            // 天相减
            long differDay = differMinutes / (24 * 60);

            if (differDay == 0) {
                // 一天内,相差小时或分钟
                // 小时相减
                long differHour = differMinutes / 60;
                // Any difference from two hours up to just under a day gets the two-hour label:
                // 150 minutes gives differHour 2.
                if (differHour > 0) {
                    if (differHour >= 1 && differHour < 2) {
                        result = "1小时前";
                    } else {
                        result = "2小时前";
                    }
                } else {
                    // 分钟相减
                    if (differMinutes < 30) {
                        result = "30分钟内";
                    } else {
                        result = "30分钟前";
                    }

                }
            } else {
                // 1天,3天,每周

                if (differDay >= 1 && differDay < 3) {
                    // 一天
                    result = "1天前";
                } else if (differDay >= 3 && differDay < 7) {
                    // 三天
                    result = "3天前";
                } else {
                    // 一周
                    result = "1周前";
                }
            }

        } else {
            result = "1个月前";

        }

        return result;
    }

    public static long toMillis(int timestampe) {
        // Widens to long before multiplying, so timestamps above 2147483 seconds don't overflow
        // int.
        return (long) timestampe * 1000;
    }

}
