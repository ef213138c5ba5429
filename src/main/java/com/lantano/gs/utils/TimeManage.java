/*
 * Static and instance helpers that turn timestamps into display strings. They reformat the current
 * time, millisecond values and 14-digit yyyyMMddHHmmss strings into several date patterns, turn a
 * second count into a countdown text, and compare or age "yyyy-MM-dd HH:mm:ss" strings. Every
 * method builds its own SimpleDateFormat on each call, so no formatter state is shared between
 * callers or threads. When a string converter cannot parse its input, it prints the stack trace
 * and returns the input unchanged instead of throwing.
 */
package com.lantano.gs.utils;

import android.content.Context;

import com.lantano.gs.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeManage {
    public static String getCurrentTime() {
        // Two spaces separate the date part from the time part in this pattern, unlike the single
        // space in the other patterns.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd  HH:mm:ss");
        Date curDate = new Date(System.currentTimeMillis());//获取当前时间  
        return formatter.format(curDate);
    }

    public static String getDateTime() {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日");
        Date curDate = new Date(System.currentTimeMillis());//获取当前时间  
        return formatter.format(curDate);
    }

    public static String getDateTime(long time) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy.MM.dd");
        Date curDate = new Date(time);
        return formatter.format(curDate);
    }

    /**
     * Turns a 14-digit yyyyMMddHHmmss value into a dotted date with HH:mm:ss. On ParseException
     * the reassignment is skipped, so the original string comes back.
     */
    public static String formatTime(String time) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
        try {
            java.util.Date dDate = format.parse(time);
            SimpleDateFormat format2 = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss");
            time = format2.format(dDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return time;
    }

    public static String getDateTimeToDay(String time) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
        try {
            java.util.Date dDate = format.parse(time);
            SimpleDateFormat format2 = new SimpleDateFormat("yyyy.MM.dd");
            time = format2.format(dDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return time;
    }

    /**
     * Splits a seconds total into days, leftover hours, minutes and seconds, which fill the
     * countdown_info resource in that order. For 90061 seconds: day 1, hours 25 - 24 = 1, minutes
     * (90061 % 3600 = 61) / 60 = 1, seconds 1. Minutes and seconds come from the remainder modulo
     * 3600, so they need no day term.
     */
    public static String getTimeToString(Context context, long totalSeconds) {
        long day = totalSeconds / (24 * 60 * 60);
        long hours = (totalSeconds / 3600) - (day * 24);
        long minutes = (totalSeconds % 3600) / 60;
        long seconds = (totalSeconds % 3600) % 60;
        return String.format(context.getString(R.string.countdown_info), day, hours, minutes, seconds);
    }

    public static String getDateTime(String time) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
        try {
            java.util.Date dDate = format.parse(time);
            SimpleDateFormat format2 = new SimpleDateFormat("yyyy.MM.dd HH:mm");
            time = format2.format(dDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return time;
    }
    /**
     * Unlike its neighbours, this converter expects the dashed yyyy-MM-dd HH:mm:ss input and keeps
     * only the dotted date.
     */
    public static String getDateTimeToString(String time) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try {
			java.util.Date dDate = format.parse(time);
			SimpleDateFormat format2 = new SimpleDateFormat("yyyy.MM.dd");
			time = format2.format(dDate);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return time;
	}
	 public static String getConvertDateTime(String time) {
			SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
			try {
				java.util.Date dDate = format.parse(time);
				SimpleDateFormat format2 = new SimpleDateFormat("yyyy/MM/dd");
				time = format2.format(dDate);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			return time;
		}
    public static String getConvertToDateTime(String time) {
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
		try {
			java.util.Date dDate = format.parse(time);
			// The output pattern puts spaces around the colon, giving text such as "09 : 30".
			SimpleDateFormat format2 = new SimpleDateFormat("HH : mm");
			time = format2.format(dDate);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return time;
	}
    // 检查时间
    public String getTime(String endtime) throws Throwable {
        SimpleDateFormat formatter1 = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat formatter = new SimpleDateFormat(
                "yyyy-MM-dd ");
        Long gettime = formatter1.parse(endtime).getTime();
        // 天
        String time = "";
        long nn = (System.currentTimeMillis() - gettime) / (24 * 60 * 60 * 1000);
        // Integer division truncates toward zero, so a future timestamp gives zero or a negative
        // count at every level and lands in the minute branch, which reports 1 minute; any
        // difference under one minute also reports 1.
        if (nn < 1) {
            nn = (System.currentTimeMillis() - gettime) / (60 * 60 * 1000);
            if (nn < 1) {
                nn = (System.currentTimeMillis() - gettime) / (60 * 1000);
                if (nn == 0) {
                    time = 1 + "分钟前";
                } else if (nn < 0) {
                    time = 1 + "分钟前";

                } else {
                    time = nn + "分钟前";
                }
            } else {
                time = nn + "小时前";
            }

        } else {
            Date newTime = formatter.parse(endtime);
            time = formatter.format(newTime);
        }
        return time;
    }

    // 检查时间
    public boolean compare(String newTime, String nowTime) throws Throwable {
        SimpleDateFormat formatter1 = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss");
        Long getNewTime = formatter1.parse(newTime).getTime();
        Long getNowTime = formatter1.parse(nowTime).getTime();
        // True only when newTime is strictly later. Equal times give false.
        return (getNewTime - getNowTime > 0);
    }

    // 检查时间
    public static boolean compareTime(String newTime, String nowTime) throws Throwable {
        SimpleDateFormat formatter1 = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss");
        Long getNewTime = formatter1.parse(newTime).getTime();
        Long getNowTime = formatter1.parse(nowTime).getTime();
        return (getNewTime - getNowTime > 0);
    }

    /**
     * 是否检查更新
     */
    public static boolean isCheckUpdate(Long lastTime) {
        long now = System.currentTimeMillis();
        // 减去24小时
        if (now - lastTime - (24 * 60 * 60 * 1000) > 0) {
            return true;
        } else {
            return false;
        }
    }
}
