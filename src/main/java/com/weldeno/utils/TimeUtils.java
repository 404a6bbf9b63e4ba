package com.weldeno.utils;

import com.weldeno.base.MuuConsts;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Function:时间工具
 */
public class TimeUtils {

    /**
     * 今天的日期, e.g. 2024-05-20
     */
    public static String getTimeString() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
    }

    /**
     * 评分记录: times, date and shown flag joined by MuuConsts.SPLIT_STRING
     */
    public static String saveCoreInfo(String times, String date, String isShow) {
        return times + MuuConsts.SPLIT_STRING + date + MuuConsts.SPLIT_STRING + isShow;
    }

    /**
     * 剩余天数 of a time left in seconds
     */
    public static String getTimeDay(int limitTime) {
        return String.valueOf(limitTime / 86400);
    }

    /**
     * 剩余小时 (after the whole days) of a time left in seconds
     */
    public static String getTimeHour(int limitTime) {
        return String.valueOf(limitTime % 86400 / 3600);
    }
}
